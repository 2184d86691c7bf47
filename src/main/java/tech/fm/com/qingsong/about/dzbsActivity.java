/*
 * Shows a pull-to-refresh list of medical-history entries loaded from the server, and lets the
 * user open them, add new ones and, unless sf_zjhr is "0", delete them. getbslist and deletebs
 * each post a JSON body built from the stored login account and the xlh extra, tagged with a key.
 * Both replies arrive in the single onResponse callback, which branches on that key. A list reply
 * rebuilds mybslst, which the adapter displays, and a successful delete reply calls getbslist
 * again. The detail screen is opened for result, and onActivityResult reloads the list when it
 * reports a nonzero sf_sx.
 */
package tech.fm.com.qingsong.about;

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
import tech.fm.com.qingsong.Adapter.BSAdapter;
import tech.fm.com.qingsong.BEAN.BSbean;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.UI.CustomDialog;
import tech.fm.com.qingsong.UI.MyListView;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.Xutils;

@ContentView(R.layout.activity_dzbs)
public class dzbsActivity extends ActivityDirector implements Xutils.XCallBack {
    @ViewInject(R.id.bs_list)
    MyListView bs_list;
    @ViewInject(R.id.tv_ts)
    TextView tv_ts;
    @ViewInject(R.id.add_bs)
    Button add_bs;
    private BSAdapter adapter;
    /**
     * The same list instance is handed to BSAdapter, so onResponse clears and refills it in place
     * before notifying the adapter; assigning a new list here would leave the adapter showing the
     * old one.
     */
    List<BSbean> mybslst;
    String sf_zjhr;
    String xlh;

    /**
     * RESULT_CODE is the request code for the detail screen. LIST_CODE and DELETE_CODE are passed
     * to postJson and read back in onResponse to tell the two replies apart, so they must stay
     * distinct.
     */
    public final int RESULT_CODE = 9;
    public final int LIST_CODE = 1;
    public final int DELETE_CODE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("病史", R.drawable.back, -1);
        Intent intent = getIntent();
        // Both extras are taken from the launching intent and passed on unchanged to the detail
        // screen; sf_zjhr is compared with "0" below, so the caller is expected to supply it.
        sf_zjhr = intent.getStringExtra("sf_zjhr");
        xlh = intent.getStringExtra("xlh");
        mybslst = new ArrayList<>();
        // The list request is sent before the adapter exists; the adapter is attached on the
        // following lines and is filled when the reply reaches onResponse.
        getbslist();

        adapter = new BSAdapter(mybslst, this);
        bs_list.setAdapter(adapter);
        bs_list.setonRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getbslist();
                // The refresh indicator is closed as soon as the request is issued, not when the
                // reply arrives.
                bs_list.onRefreshComplete();
            }
        });

        bs_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is reduced by one before indexing mybslst, so row 1 maps to
                // element 0; that entry's ID is passed on as the id extra.
                pageTo(bsDetailActivity.class, mybslst.get(position - 1).getID());
            }
        });

        // When sf_zjhr is "0", the add button is hidden and no long-press listener is set, so
        // entries can be viewed but not added or deleted from this screen.
        if (sf_zjhr.equals("0")) {
            add_bs.setVisibility(View.GONE);
        } else {
            bs_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    deletealert(mybslst.get(position - 1).getID());
                    return true;
                }
            });
        }
    }

    /*病史列表的删除确定*/
    public void deletealert(final int ids) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("确认删除？");
        builder.setTitle("删除当前病史");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The delete request is sent before the dialog closes; the list is refreshed later
                // only if the reply reports success.
                deletebs(ids);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /*病史列表的删除请求服务器*/
    public void deletebs(int ids) {
        // With no connection, no request is sent and the user sees only the no-network snackbar
        // anchored on the add button.
        if (!isNetWorkConnected) {
            SnackbarUtils.getInstance().setonesnackbar(add_bs, getResources().getColor(R.color.cusmucolor), getStringData(R.string.network_no_ag), getResources().getColor(R.color.white));
        } else {
            JSONObject Obj = new JSONObject();
            try {
                // The account comes from the "SJHM" entry of the "LOGIN" preferences and is an
                // empty string when nothing is stored; the body also carries XLH and the entry ID.
                String sjhm = SharedpreUtils.getSpf(this, "LOGIN").getString("SJHM", "");
                Obj.put("ACCOUNT", sjhm);
                Obj.put("XLH", xlh);
                Obj.put("ID", ids);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Xutils.getInstance().postJson("http://api.server.example:9002/api/Business/DelBS", Obj, this, DELETE_CODE, this);
        }
    }

    /*进入病史详情*/
    public void pageTo(Class toclass, int id) {
        Intent intent = new Intent(this, toclass);
        intent.putExtra("sf_zjhr", sf_zjhr);
        intent.putExtra("xlh", xlh);
        intent.putExtra("id", id);
        startActivityForResult(intent, RESULT_CODE);
    }

    //获取病史列表
    public void getbslist() {
        if (!isNetWorkConnected) {
            SnackbarUtils.getInstance().setonesnackbar(add_bs, getResources().getColor(R.color.cusmucolor), getStringData(R.string.network_no_ag), getResources().getColor(R.color.white));
        } else {
            JSONObject Obj = new JSONObject();
            try {
                String sjhm = SharedpreUtils.getSpf(this, "LOGIN").getString("SJHM", "");
                Obj.put("ACCOUNT", sjhm);
                Obj.put("XLH", xlh);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Xutils.getInstance().postJson("http://api.server.example:9002/api/Business/GetBSList", Obj, this, LIST_CODE, this);
        }
    }

    public String getStringData(int id) {
        return getResources().getString(id);
    }

    @Override
    public void onResponse(JSONObject result, int key) {
        Log.e("==============", "" + result);
        // state drives both branches. "3" shows the server-error string and "0" is success. Any
        // other value, including a missing state (optString gives ""), shows a retry message.
        String state = result.optString("state");
        switch (key) {
            case LIST_CODE:
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(bs_list, getResources().getColor(R.color.cusmucolor), getStringData(R.string.fwqyc), getResources().getColor(R.color.white));
                } else if (state.equals("0")) {
                    JSONArray data = result.optJSONArray("data");
                    // The list is cleared before parsing so that repeated refreshes replace the
                    // entries instead of appending to them.
                    mybslst.clear();
                    Gson gson = new Gson();

                    for (int i = 0; i < data.length(); i++) {
                        BSbean bsbean =gson.fromJson(data.optJSONObject(i).toString(),BSbean.class);
                        mybslst.add(bsbean);
                    }
                    adapter.notifyDataSetChanged();
                    // tv_ts is shown only for an empty array. For example, a data array of length
                    // 0 shows it, and one of length 3 hides it.
                    if (data.length() == 0) {
                        tv_ts.setVisibility(View.VISIBLE);
                    } else {
                        tv_ts.setVisibility(View.GONE);
                    }
                } else {
                    SnackbarUtils.getInstance().setonesnackbar(bs_list, getResources().getColor(R.color.cusmucolor), "查询失败，请重试", getResources().getColor(R.color.white));
                }

                break;
            case DELETE_CODE:
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(bs_list, getResources().getColor(R.color.cusmucolor), getStringData(R.string.fwqyc), getResources().getColor(R.color.white));
                } else if (state.equals("0")) {
                    // A delete reply with state "0" whose data field is absent or JSON null is
                    // still treated as a server error; only a non-null data triggers the reload.
                    if (result.isNull("data")) {
                        SnackbarUtils.getInstance().setonesnackbar(bs_list, getResources().getColor(R.color.cusmucolor), getStringData(R.string.fwqyc), getResources().getColor(R.color.white));
                    } else {
                        getbslist();
                    }
                } else {
                    SnackbarUtils.getInstance().setonesnackbar(bs_list, getResources().getColor(R.color.cusmucolor), "删除失败，请重试", getResources().getColor(R.color.white));
                }
                break;
        }
    }

    @Event(R.id.add_bs)
    private void onClick(View view) {
        if (!isNetWorkConnected) {
            SnackbarUtils.getInstance().setonesnackbar(add_bs, getResources().getColor(R.color.cusmucolor), getStringData(R.string.network_no_ag), getResources().getColor(R.color.white));
        } else {
            // Adding opens the same detail screen used for viewing, passing id 0 instead of an
            // entry's ID.
            pageTo(bsDetailActivity.class, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only replies to RESULT_CODE that carry RESULT_OK and a data intent are considered; a
        // cancelled detail screen leaves the list unchanged.
        if (requestCode == RESULT_CODE && resultCode == RESULT_OK && data != null) {
            // A missing sf_sx extra reads as 0, which skips the reload.
            int sf_sx = data.getIntExtra("sf_sx", 0);
            Log.e("=============",sf_sx+"");
            if (sf_sx != 0) {//增加或者修改会刷新
                getbslist();
            }
        }
    }
}
