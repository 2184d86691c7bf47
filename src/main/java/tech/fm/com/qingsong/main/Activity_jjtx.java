/*
 * Shows, adds and deletes a list of up to three named phone numbers tied to the `xlh` value and
 * the logged-in account, and can dial any of them. onCreate reads the launch extras, and init
 * attaches the adapter and fetches the list. Every request is a JSON POST through Xutils that
 * reports back to onResponse with one of the three request codes. A successful add or delete
 * triggers a fresh fetch. The fetch replaces the shared `getphonelist` array that MyAdapter draws
 * from. Dialing goes from a row's call button, to a confirm dialog, to callPhone, which either
 * calls at once or waits for the permission result.
 */
package tech.fm.com.qingsong.main;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.UI.ClearEditText;
import tech.fm.com.qingsong.UI.CustomDialog;
import tech.fm.com.qingsong.utils.HintSet;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.StringUtils;
import tech.fm.com.qingsong.utils.Xutils;
import tech.fm.com.qingsong.utils.view.idialogcallback;

@ContentView(R.layout.activity_jjtx)
public class Activity_jjtx extends ActivityDirector  implements Xutils.XCallBack, idialogcallback {
    /**
     * add call
     */
    public final int ADD_CODE = 1;
    /**
     * select call
     */
    public final int LIST_CODE = 2;
    /**
     * delete call
     */
    public final int DELETE_CODE = 3;

    /**
     * Holds the last list the server returned, one JSON object per row with ID, TXR_HM and TXR_XM.
     * It is read by the adapter and by the three-entry check before an add.
     */
    JSONArray getphonelist;
    @ViewInject(R.id.Cedit_sjhm)
    ClearEditText Cedit_sjhm;
    @ViewInject(R.id.Cedit_xm)
    ClearEditText Cedit_xm;
    MyAdapter adapter;
    @ViewInject(R.id.callphonelist)
    ListView callphonelist;
    @ViewInject(R.id.btn_sqjjtxfw)
    Button btn_sqjjtxfw;
    @ViewInject(R.id.tj_btn)
    Button tj_btn;
    @ViewInject(R.id.tv_ts)
    TextView tv_ts;
    /**
     * `xlh`, `sf_zjhr`, `dw_jd` and `dw_wd` all come from the launching Intent and are handed on
     * unchanged to JJTXActivity. Only `xlh` is sent in this screen's own requests.
     */
    String xlh;
    String sf_zjhr;
    double dw_jd;
    double dw_wd;
    /**
     * Number chosen from a row's call button. It is kept in a field because the call may happen
     * later, in onRequestPermissionsResult, once the user answers the permission prompt.
     */
    String newcallno;
    /**
     * Request code for the permission prompt, matched in onRequestPermissionsResult. It is not the
     * same thing as Manifest.permission.CALL_PHONE.
     */
    private static final int CALL_PHONE = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("紧急探寻", R.drawable.back, -1);
        Intent eventintent = getIntent();
        // A missing string extra gives null here. A missing coordinate gives 0 through the default
        // passed to getDoubleExtra.
        sf_zjhr = eventintent.getStringExtra("sf_zjhr");
        xlh = eventintent.getStringExtra("xlh");
        dw_jd = eventintent.getDoubleExtra("dw_jd", 0);
        dw_wd = eventintent.getDoubleExtra("dw_wd", 0);
        // Must run after `xlh` is read, because init ends with getjjtxlist, which sends `xlh` to
        // the server.
        init();

    }

    /**
     * set up the list and hints, then load the call list
     */
    public void init() {
        // The adapter is attached before any data exists. getCount reports 0 rows while the array
        // is empty or null.
        callphonelist.setAdapter(adapter = new MyAdapter());
        // Starts as an empty array so the add check and the adapter have a list to read before the
        // first server reply arrives.
        getphonelist = new JSONArray();
        HintSet.sethint(Cedit_sjhm, getStringData(R.string.txhmhint));
        HintSet.sethint(Cedit_xm, getStringData(R.string.edit_xm));
        getjjtxlist();
    }

    public String getStringData(int id) {
        return getResources().getString(id);
    }

    /**
     * get call list
     */
    public void getjjtxlist() {
        JSONObject Obj = new JSONObject();
        // The account is the "SJHM" entry in the "LOGIN" preferences, or an empty string if it was
        // never stored.
        String sjhm = SharedpreUtils.getSpf(getApplicationContext(), "LOGIN").getString("SJHM", "");
        try {
            Obj.put("XLH", xlh);
            Obj.put("ACCOUNT", sjhm);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is handled in onResponse under LIST_CODE.
        Xutils.getInstance().postJson("http://www.service-host.example:9002/api/Business/GetJJTXList", Obj, this, LIST_CODE, this);
    }

    @Event(value = {R.id.tj_btn, R.id.btn_sqjjtxfw})
    private void MyClick(View view) {
        // `isNetWorkConnected` is inherited from ActivityDirector. When it is false, both buttons
        // only show the no-network snackbar.
        if (!isNetWorkConnected) {
            SnackbarUtils.getInstance().setonesnackbar(Cedit_sjhm,
                    getResources().getColor(R.color.cusmucolor), getStringData(R.string.network_no)
                    , getResources().getColor(R.color.white));
            return;
        }
        switch (view.getId()) {
            case R.id.tj_btn:
                //增加紧急探寻电话
                String sjhm_text = Cedit_sjhm.getText().toString();
                String xm_text = Cedit_xm.getText().toString();
                // Checks run in order: the number must be non-empty and pass isNubmerNo, then the
                // name must be non-empty, then the list must not be full. Only the first failing
                // check shows its message.
                if (StringUtils.StrisNullorEmpty(sjhm_text) || !StringUtils.isNubmerNo(sjhm_text)) {
                    SnackbarUtils.getInstance().setonesnackbar(Cedit_sjhm,
                            getResources().getColor(R.color.cusmucolor), getStringData(R.string.photo)
                            , getResources().getColor(R.color.white));
                    return;
                }
                if (StringUtils.StrisNullorEmpty(xm_text)) {
                    SnackbarUtils.getInstance().setonesnackbar(Cedit_sjhm,
                            getResources().getColor(R.color.cusmucolor), getStringData(R.string.edit_xm)
                            , getResources().getColor(R.color.white));
                    return;
                }
                // The limit is checked against the last fetched list. With three rows shown, no
                // add request is sent. If `getphonelist` is null the check is skipped and the
                // request goes out; the server's data "1" reply covers that case.
                if (getphonelist != null && getphonelist.length() == 3) {
                    SnackbarUtils.getInstance().setonesnackbar(Cedit_sjhm,
                            getResources().getColor(R.color.cusmucolor), getStringData(R.string.addcount)
                            , getResources().getColor(R.color.white));
                    return;
                }
                //add call

                JSONObject Obj = new JSONObject();
                String sjhm = SharedpreUtils.getSpf(getApplicationContext(), "LOGIN").getString("SJHM", "");
                try {
                    Obj.put("XLH", xlh);
                    Obj.put("HM", sjhm_text);
                    Obj.put("ACCOUNT", sjhm);
                    Obj.put("XM", xm_text);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The reply is handled in onResponse under ADD_CODE.
                Xutils.getInstance().postJson("http://www.service-host.example:9002/api/Business/AddJJTX", Obj, this, ADD_CODE, this);
                break;
            case R.id.btn_sqjjtxfw:
                // Opens JJTXActivity with the same four extras this screen was started with.
                Intent intent = new Intent(this, JJTXActivity.class);
                intent.putExtra("sf_zjhr", sf_zjhr);
                intent.putExtra("xlh", xlh);
                intent.putExtra("dw_jd", dw_jd);
                intent.putExtra("dw_wd", dw_wd);
                startActivity(intent);
                break;
        }


    }

    @Override
    public void onResponse(JSONObject result, int key) {
        // optString gives "" when "state" is missing. A reply with no state therefore matches
        // neither "3" nor "0" and falls through to the retry message of its branch.
        String state = result.optString("state");
        Log.e("result===", "" + result.toString());
        // `key` is the request code given to postJson, so each reply is routed to the branch for
        // the request that caused it.
        switch (key) {
            case ADD_CODE:
                //add
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(Cedit_sjhm,
                            getResources().getColor(R.color.cusmucolor), getStringData(R.string.fwqyc)
                            , getResources().getColor(R.color.white));
                    return;
                }

                if (state.equals("0")) {
                    //success

                    if (result.isNull("data")) {
                        SnackbarUtils.getInstance().setonesnackbar(Cedit_sjhm,
                                getResources().getColor(R.color.cusmucolor), getStringData(R.string.fwqyc)
                                , getResources().getColor(R.color.white));
                        return;
                    }

                    // The result code is read as a string. A value other than "0", "1" or "2"
                    // shows nothing and changes nothing.
                    String data = result.optString("data");

                    switch (data) {
                        //添加成功
                        case "0":
                            // The inputs are cleared and the list fetched again, so both the rows
                            // and the three-entry limit reflect the new entry.
                            Cedit_sjhm.setText("");
                            Cedit_xm.setText("");
                            getjjtxlist();
                            break;
                        //紧急探寻人电话数量已达上限
                        case "1":
                            SnackbarUtils.getInstance().setonesnackbar(Cedit_sjhm,
                                    getResources().getColor(R.color.cusmucolor), getStringData(R.string.addcount)
                                    , getResources().getColor(R.color.white));
                            break;
                        //电话已经被添加
                        case "2":
                            SnackbarUtils.getInstance().setonesnackbar(Cedit_sjhm,
                                    getResources().getColor(R.color.cusmucolor), getStringData(R.string.callybtj)
                                    , getResources().getColor(R.color.white));
                            break;
                    }
                } else {
                    SnackbarUtils.getInstance().setonesnackbar(Cedit_sjhm,
                            getResources().getColor(R.color.cusmucolor), "添加失败，请重试"
                            , getResources().getColor(R.color.white));
                }
                break;
            case LIST_CODE:
                //select
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(Cedit_sjhm,
                            getResources().getColor(R.color.cusmucolor), getStringData(R.string.fwqyc)
                            , getResources().getColor(R.color.white));
                    return;
                }
                if (state.equals("0")) {
                    // optJSONArray returns null when "data" is missing or not an array. In that
                    // case getCount gives 0 and the empty-list hint is shown.
                    getphonelist = result.optJSONArray("data");
                    adapter.notifyDataSetChanged();
                    // The hint `tv_ts` is visible only when the list has no rows. For example, a
                    // reply with data [] shows it, and a reply with one row hides it.
                    if (getphonelist == null || getphonelist.length() == 0) {
                        tv_ts.setVisibility(View.VISIBLE);
                    } else {
                        tv_ts.setVisibility(View.GONE);
                    }
                } else {
                    SnackbarUtils.getInstance().setonesnackbar(Cedit_sjhm,
                            getResources().getColor(R.color.cusmucolor), "查询失败，请重试"
                            , getResources().getColor(R.color.white));
                }
                break;

            case DELETE_CODE:
                //delete
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(Cedit_sjhm,
                            getResources().getColor(R.color.cusmucolor), getStringData(R.string.fwqyc)
                            , getResources().getColor(R.color.white));
                    return;
                }
                if (state.equals("0")) {
                    //success
                    if (result.isNull("data")) {
                        SnackbarUtils.getInstance().setonesnackbar(Cedit_sjhm,
                                getResources().getColor(R.color.cusmucolor), getStringData(R.string.fwqyc)
                                , getResources().getColor(R.color.white));
                        return;
                    }
                    getjjtxlist();
                } else {
                    SnackbarUtils.getInstance().setonesnackbar(Cedit_sjhm,
                            getResources().getColor(R.color.cusmucolor), "删除失败，请重试"
                            , getResources().getColor(R.color.white));
                }
                break;
        }
    }

    /**
     * Both dialog callbacks are empty. The dialogs in this class use their own button listeners
     * instead.
     */
    @Override
    public void Positivecallback() {

    }

    @Override
    public void Negativecallback() {

    }

    /**
     * Caches a row's four views in the row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView callname;
        TextView callid;
        ImageView action_delete;
        ImageView action_call;
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Rows come straight from `getphonelist`, so the adapter must be notified after each
            // replacement of that field, as onResponse does.
            return getphonelist == null ? 0 : getphonelist.length();
        }

        @Override
        public Object getItem(int position) {
            // No item object or stable id is provided. Row data is read from `getphonelist` by
            // position inside getView.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.layout_phonelist, null, true);
                holder.callid = convertView.findViewById(R.id.callid);
                holder.callname = convertView.findViewById(R.id.callname);
                holder.action_delete = convertView.findViewById(R.id.action_delete);
                holder.action_call = convertView.findViewById(R.id.action_call);
                convertView.setTag(holder);
            }

            holder.callid.setText(getphonelist.optJSONObject(position).optString("TXR_HM"));
            holder.callname.setText(getphonelist.optJSONObject(position).optString("TXR_XM"));

            // Listeners are set again on every bind, so a recycled row's buttons act on its
            // current position and not the one it was first built for.
            holder.action_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //删除
                    deletecall(getphonelist.optJSONObject(position).optString("ID"));
                }
            });
            holder.action_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The number is stored before the dialog opens, because callPhone reads it
                    // from the field and not from an argument.
                    newcallno = getphonelist.optJSONObject(position).optString("TXR_HM");
                    CustomDialog.Builder builder = new CustomDialog.Builder(Activity_jjtx.this);
                    builder.setMessage(newcallno);
                    builder.setTitle(getStringData(R.string.callphoto));
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //call
                                    callPhone();
                                    dialog.dismiss();
                                }
                            });

                    builder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }
            });
            return convertView;
        }
    }

    /**
     * delete call
     *
     * @param ID
     */
    public void deletecall(final String ID) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(getStringData(R.string.deletelxr));
        builder.setTitle(getStringData(R.string.system_ts));
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JSONObject Obj = new JSONObject();
                        String sjhm = SharedpreUtils.getSpf(getApplicationContext(), "LOGIN").getString("SJHM", "");
                        try {
                            Obj.put("ID", ID);
                            Obj.put("XLH", xlh);
                            Obj.put("ACCOUNT", sjhm);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Xutils.getInstance().postJson("http://www.service-host.example:9002/api/Business/DelJJTX", Obj, Activity_jjtx.this, DELETE_CODE, Activity_jjtx.this);
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();

    }


    public void callPhone() {
        //判断权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE);
        } else {
            call_jj_phone(newcallno);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // `grantResults` can be empty when the prompt is interrupted, so its length is checked
        // before index 0 is read. Only a grant for this request code places the call.
        if (requestCode == CALL_PHONE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            call_jj_phone(newcallno);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * call number
     *
     * @param no
     */
    public void call_jj_phone(String no) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // ACTION_CALL places the call without a dialer confirmation step, which is why CALL_PHONE
        // must be granted first. For example, the number 123 becomes the URI "tel:123".
        intent.setData(Uri.parse("tel:" + no));
        startActivity(intent);
    }
}
