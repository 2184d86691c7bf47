/*
 * Shows a pull-to-refresh list of saved addresses for the xlh passed in the launching Intent,
 * loads it from a server, and can hand one back to the caller. getCZDZlist and deleteWZ post JSON
 * through Xutils with this activity as the callback. onResponse tells the replies apart by the
 * LIST_CODE or DELETE_CODE key that comes back with each one. myczdzlst is the state shared by the
 * adapter, the click handlers and onResponse, which refills it after each successful load.
 * Deleting runs long-click, confirmation dialog, delete request, then a reload; adding opens
 * addxdzActivity and reloads when onActivityResult reports a change.
 */
package tech.fm.com.qingsong.about;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.Adapter.CZDZAdapter;
import tech.fm.com.qingsong.BEAN.CZDZbean;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.UI.CustomDialog;
import tech.fm.com.qingsong.UI.MyListView;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.Xutils;

@ContentView(R.layout.activity_czdz)
public class czdzActivity extends ActivityDirector implements Xutils.XCallBack {
    @ViewInject(R.id.czdz_list)
    MyListView czdz_list;

    @ViewInject(R.id.add_xdz)
    Button add_xdz;

    @ViewInject(R.id.tv_ts)
    TextView tv_ts;

    private CZDZAdapter adapter;

    /**
     * Request code for the add screen; onActivityResult only reacts when it sees this same value,
     * 9.
     */
    public final int RESULT_CODE = 9;
    /**
     * Keys passed to postJson and handed back to onResponse, so one callback can route list
     * replies (1) and delete replies (2) to the right branch.
     */
    public final int LIST_CODE = 1;
    public final int DELETE_CODE = 2;

    /**
     * Entries behind the list view; click handlers index it with the list position minus one, so
     * position 1 reads index 0.
     */
    List<CZDZbean> myczdzlst;
    /**
     * type decides whether tapping an item returns it to the caller; sf_zjhr and xlh are forwarded
     * to the add screen, and xlh is also sent to the server.
     */
    String type, sf_zjhr, xlh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("常驻地址", R.drawable.back, -1);

        Intent intent = getIntent();
        sf_zjhr = intent.getStringExtra("sf_zjhr");
        xlh = intent.getStringExtra("xlh");
        type = intent.getStringExtra("type");//0 管理地址 1 选择地址

        myczdzlst = new ArrayList<>();


        // The first load is started here; any later reload goes through the same method.
        getCZDZlist();

        adapter = new CZDZAdapter(myczdzlst, czdzActivity.this);
        czdz_list.setAdapter(adapter);
        // The refresh indicator is closed right after the request is sent, not when the reply
        // arrives.
        czdz_list.setonRefreshListener(
                new MyListView.OnRefreshListener() {
                    public void onRefresh() {
                        getCZDZlist();
                        czdz_list.onRefreshComplete();
                    }
                });

        // Only in selection mode do taps return an address; in the other mode tapping an item does
        // nothing.
        if (type.equals("1")) {
            czdz_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    resultback(position);
                }
            });
        }
        czdz_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long-press works in both modes and asks for confirmation before anything is
                // deleted.
                deletealert(myczdzlst.get(position - 1).getID());
                return true;
            }
        });
    }

    /**
     * Copies city, detail text and the two coordinates of the chosen entry into the result Intent
     * under the keys city, xxdz, pt_wd and pt_jd, then finishes with RESULT_OK so the caller can
     * read them in its own onActivityResult.
     */
    public void resultback(int position) {
        Intent data = new Intent();
        data.putExtra("city", myczdzlst.get(position - 1).getWZ_CS());
        data.putExtra("xxdz", myczdzlst.get(position - 1).getWZ_SM());
        data.putExtra("pt_wd", myczdzlst.get(position - 1).getWX_WD());
        data.putExtra("pt_jd", myczdzlst.get(position - 1).getWX_JD());
        Log.e("DATACOMEBACK===", myczdzlst.get(position - 1).getWZ_CS() + ";;;" + myczdzlst.get(position - 1).getWZ_SM()
                + ";;;" + myczdzlst.get(position - 1).getWX_WD() + ";;;" + myczdzlst.get(position - 1).getWX_JD());

        setResult(RESULT_OK, data);
        czdzActivity.this.finish();
    }

    /**
     * ids is final so the positive-button listener can capture it; cancelling just closes the
     * dialog and sends nothing.
     */
    public void deletealert(final int ids) {
        CustomDialog.Builder builder = new CustomDialog.Builder(czdzActivity.this);
        builder.setMessage("确认删除？");
        builder.setTitle("删除当前位置信息");
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deleteWZ(ids);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * When offline only a snackbar is shown; otherwise {"ID": ids} is posted and the outcome is
     * handled in the DELETE_CODE branch of onResponse.
     */
    public void deleteWZ(int ids) {
        if (!isNetWorkConnected) {
            SnackbarUtils.getInstance().setonesnackbar(add_xdz,
                    getResources().getColor(R.color.cusmucolor),
                    getStringData(R.string.network_no_ag),
                    getResources().getColor(R.color.white));
        } else {
            JSONObject Obj = new JSONObject();
            try {
                Obj.put("ID", ids);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Xutils.getInstance().postJson("http://server.example:9002/api/Business/Delczdz", Obj, czdzActivity.this,
                    DELETE_CODE, czdzActivity.this);
        }
    }


    /**
     * Posts {"XLH": xlh}; the reply replaces the whole list in the LIST_CODE branch of onResponse,
     * so calling this again never adds duplicate entries.
     */
    public void getCZDZlist() {
        if (!isNetWorkConnected) {
            SnackbarUtils.getInstance().setonesnackbar(add_xdz,
                    getResources().getColor(R.color.cusmucolor),
                    getStringData(R.string.network_no_ag),
                    getResources().getColor(R.color.white));
        } else {
            JSONObject submitObj = new JSONObject();
            try {
                submitObj.put("XLH", xlh);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Xutils.getInstance().postJson("http://server.example:9002/api/Business/GetCCDZList", submitObj, czdzActivity.this,
                    LIST_CODE, czdzActivity.this);
        }
    }

    public String getStringData(int id) {
        return getResources().getString(id);
    }

    @Override
    public void onResponse(JSONObject result, int key) {
        String state = result.optString("state");
        switch (key) {
            case DELETE_CODE:
                // State "3" shows the fwqyc message and returns early, so the trailing log line is
                // skipped.
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(czdz_list,
                            getResources().getColor(R.color.cusmucolor),
                            getStringData(R.string.fwqyc),
                            getResources().getColor(R.color.white));
                    return;
                }
                if (state.equals("0")) {
                    // Success with a null or missing data field is treated like state "3"; only a
                    // non-null data field triggers the reload that removes the deleted row.
                    if (result.isNull("data")) {
                        SnackbarUtils.getInstance().setonesnackbar(czdz_list,
                                getResources().getColor(R.color.cusmucolor),
                                getStringData(R.string.fwqyc),
                                getResources().getColor(R.color.white));
                        return;
                    } else {
                        getCZDZlist();
                    }
                } else {
                    SnackbarUtils.getInstance().setonesnackbar(czdz_list,
                            getResources().getColor(R.color.cusmucolor),
                            "删除失败，请重试",
                            getResources().getColor(R.color.white));
                }
                break;
            case LIST_CODE:
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(czdz_list,
                            getResources().getColor(R.color.cusmucolor),
                            getStringData(R.string.fwqyc),
                            getResources().getColor(R.color.white));
                    return;
                }
                if (state.equals("0")) {
                    Log.e("LIST_CODE====", "" + result.toString());
                    // The list is cleared before refilling, so entries that vanished on the server
                    // vanish here too.
                    JSONArray data = result.optJSONArray("data");

                    myczdzlst.clear();
                    Gson gson = new Gson();
                    for (int i = 0; i < data.length(); i++) {
                        // Each array element goes through its JSON text into Gson, so field names
                        // in the reply must match CZDZbean's fields.
                        CZDZbean czdzbean = gson.fromJson(data.optJSONObject(i).toString(), CZDZbean.class);
                        myczdzlst.add(czdzbean);
                    }
                    adapter.notifyDataSetChanged();

                    // tv_ts is the empty-list hint: an empty array shows it and any entries hide
                    // it.
                    if (data.length() == 0) {
                        tv_ts.setVisibility(View.VISIBLE);
                    } else {
                        tv_ts.setVisibility(View.GONE);
                    }
                } else {
                    SnackbarUtils.getInstance().setonesnackbar(czdz_list,
                            getResources().getColor(R.color.cusmucolor),
                            "查询失败，请重试",
                            getResources().getColor(R.color.white));

                }
                break;
        }
        Log.i("BASE64====", "result:" + result);
    }

    @Event(R.id.add_xdz)
    private void onClick(View view) {
        if (!isNetWorkConnected) {
            SnackbarUtils.getInstance().setonesnackbar(add_xdz,
                    getResources().getColor(R.color.cusmucolor),
                    getStringData(R.string.network_no_ag),
                    getResources().getColor(R.color.white));
        } else {
            pageTo(addxdzActivity.class);
        }
    }

    /**
     * Passes sf_zjhr and xlh on to the next screen and starts it for a result with RESULT_CODE.
     */
    public void pageTo(Class toclass) {
        Intent intent = new Intent(czdzActivity.this, toclass);
        intent.putExtra("sf_zjhr", sf_zjhr);
        intent.putExtra("xlh", xlh);
        startActivityForResult(intent, RESULT_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // A missing sf_sx defaults to 0 and skips the reload; any non-zero value means the
            // list has to be fetched again.
            int sf_sx = data.getIntExtra("sf_sx", 0);
            Log.e("=============", "" + sf_sx);
            if (sf_sx != 0) {
                getCZDZlist();
            }
        }
    }
}
