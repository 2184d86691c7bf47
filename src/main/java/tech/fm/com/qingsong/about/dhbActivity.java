/*
 * Shows a pull-to-refresh list of phone-book entries for the xlh passed in the launching Intent
 * and opens adddhbActivity to create or edit an entry. getDHBlist and deletedhb post JSON through
 * Xutils, and onResponse tells the replies apart by the LIST_CODE or DELETE_CODE key. mydhblst,
 * shared by the adapter and the click handlers, is refilled in onResponse. The list is loaded in
 * onResume rather than onCreate, so it also refreshes whenever the add or edit screen closes.
 * Deleting goes long-click, confirmation dialog, delete request, then a delayed reload.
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
import tech.fm.com.qingsong.Adapter.DHBAdapter;
import tech.fm.com.qingsong.BEAN.DHBZbean;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.UI.CustomDialog;
import tech.fm.com.qingsong.UI.MyListView;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.Xutils;

@ContentView(R.layout.activity_dhb)
public class dhbActivity extends ActivityDirector implements Xutils.XCallBack {
    @ViewInject(R.id.dhb_list)
    MyListView dhb_list;

    @ViewInject(R.id.add_hm)
    Button add_hm;

    @ViewInject(R.id.tv_ts)
    TextView tv_ts;

    private DHBAdapter adapter;

    /**
     * Request code for adddhbActivity; no onActivityResult reads it here, and the refresh comes
     * from onResume instead.
     */
    public final int RESULT_CODE = 9;
    /**
     * Keys handed to postJson and echoed into onResponse to route list replies (1) and delete
     * replies (2).
     */
    public final int LIST_CODE = 1;
    public final int DELETE_CODE = 2;

    /**
     * Entries behind the list view; click handlers read index position minus one, so the item at
     * position 1 is mydhblst.get(0).
     */
    List<DHBZbean> mydhblst;
    String sf_zjhr, xlh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("电话本", R.drawable.back, -1);
        Intent intent = getIntent();
        sf_zjhr = intent.getStringExtra("sf_zjhr");
        xlh = intent.getStringExtra("xlh");
        mydhblst = new ArrayList<>();
        Log.e("xlh====", xlh + "");
        adapter = new DHBAdapter(mydhblst, dhbActivity.this);
        dhb_list.setAdapter(adapter);
        dhb_list.setonRefreshListener(
                new MyListView.OnRefreshListener() {
                    public void onRefresh() {
                        getDHBlist();
                        dhb_list.onRefreshComplete();
                    }
                });
        //-1 创建
        //1 管理
        dhb_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the list index, not the raw position, so pageTo can read mydhblst
                // directly and send the entry's fields for editing.
                pageTo(adddhbActivity.class, position - 1);

            }
        });

        dhb_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                scsbhm(mydhblst.get(position - 1).getID());
                return true;
            }
        });
    }

    /**
     * ids is final so the confirm listener can capture it; only the positive button reaches
     * deletedhb.
     */
    public void scsbhm(final String ids) {

        CustomDialog.Builder builder = new CustomDialog.Builder(dhbActivity.this);
        builder.setMessage("确认删除？");
        builder.setTitle("删除电话号码");
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deletedhb(ids);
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

    @Override
    protected void onResume() {
        super.onResume();
        getDHBlist();
    }

    /**
     * Sends both XLH and ID, so the server gets the entry id together with the xlh it belongs to.
     */
    public void deletedhb(final String ids) {
        if (!isNetWorkConnected) {
            SnackbarUtils.getInstance().setonesnackbar(dhb_list,
                    getResources().getColor(R.color.cusmucolor),
                    getStringData(R.string.network_no_ag),
                    getResources().getColor(R.color.white));
        } else {
            JSONObject Obj = new JSONObject();
            try {
                Obj.put("XLH", xlh);
                Obj.put("ID", ids);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Xutils.getInstance().postJson("http://server.example:9002/api/Business/DelDHB", Obj, dhbActivity.this,
                    DELETE_CODE, dhbActivity.this);
        }
    }

    public String getStringData(int id) {
        return getResources().getString(id);
    }

    /**
     * Posts {"XLH": xlh}; the LIST_CODE branch of onResponse replaces the whole list with the
     * reply.
     */
    public void getDHBlist() {
        if (!isNetWorkConnected) {
            SnackbarUtils.getInstance().setonesnackbar(dhb_list,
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
            Xutils.getInstance().postJson("http://server.example:9002/api/Business/GetDHBList", submitObj, dhbActivity.this,
                    LIST_CODE, dhbActivity.this);
        }
    }

    @Override
    public void onResponse(JSONObject result, int key) {
        // This log line runs before the switch, so every reply is logged at least once, even those
        // that return early.
        Log.i("BASE64====", "result:" + result);
        String state = result.optString("state");
        switch (key) {
            case LIST_CODE:
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(dhb_list,
                            getResources().getColor(R.color.cusmucolor),
                            getStringData(R.string.fwqyc),
                            getResources().getColor(R.color.white));
                    return;
                }
                if (state.equals("0")) {
                    // A null or missing data field counts as an empty book: the list is emptied
                    // and the empty hint shown, rather than showing an error.
                    if (result.isNull("data")) {
                        mydhblst.clear();
                        adapter.notifyDataSetChanged();
                        tv_ts.setVisibility(View.VISIBLE);
                        break;
                    } else {
                        Log.e("LIST_CODE====", "" + result.toString());
                        JSONArray data = result.optJSONArray("data");
                        mydhblst.clear();
                        Gson gson = new Gson();
                        // Each element is turned back into text and parsed by Gson into DHBZbean,
                        // so the reply's field names must match that class.
                        for (int i = 0; i < data.length(); i++) {
                            DHBZbean dhbbean = gson.fromJson(data.optJSONObject(i).toString(), DHBZbean.class);
                            mydhblst.add(dhbbean);
                        }
                        adapter.notifyDataSetChanged();

                        // tv_ts is the empty-list hint, shown only when the array has no elements.
                        if (data.length() == 0) {
                            tv_ts.setVisibility(View.VISIBLE);
                        } else {
                            tv_ts.setVisibility(View.GONE);
                        }
                    }

                } else {
                    SnackbarUtils.getInstance().setonesnackbar(dhb_list,
                            getResources().getColor(R.color.cusmucolor),
                            "查询失败，请重试",
                            getResources().getColor(R.color.white));
                }
                break;

            case DELETE_CODE:
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(dhb_list,
                            getResources().getColor(R.color.cusmucolor),
                            getStringData(R.string.fwqyc),
                            getResources().getColor(R.color.white));
                    return;
                }
                if (state.equals("0")) {
                    // Waits about one second on a worker thread so the UI thread stays free, then
                    // reloads on the UI thread through runOnUiThread, because getDHBlist touches
                    // views and shows snackbars.
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    getDHBlist();
                                }
                            });
                        }
                    }).start();
                } else {
                    // Failed deletes show the server's own msg text, not a fixed message.
                    SnackbarUtils.getInstance().setonesnackbar(dhb_list,
                            getResources().getColor(R.color.cusmucolor),
                            result.optString("msg"),
                            getResources().getColor(R.color.white));
                }
                break;
        }
        // Reached only by branches that break, so state "3" replies are logged just by the first
        // log call.
        Log.i("BASE64====", "result:" + result);
    }

    @Event(R.id.add_hm)
    private void onClick(View view) {
        if (!isNetWorkConnected) {
            SnackbarUtils.getInstance().setonesnackbar(dhb_list,
                    getResources().getColor(R.color.cusmucolor),
                    getStringData(R.string.network_no_ag),
                    getResources().getColor(R.color.white));
        } else {
            pageTo(adddhbActivity.class, -1);
        }
    }

    /**
     * position -1 sends type 0 with no entry data; any other position sends type 1 plus id, xm,
     * hm, tx and dhxh from mydhblst at that index.
     */
    public void pageTo(Class toclass, int position) {
        Intent intent = new Intent(dhbActivity.this, toclass);
        intent.putExtra("sf_zjhr", sf_zjhr);
        intent.putExtra("xlh", xlh);
        if (position != -1) {
            intent.putExtra("type", 1);
            intent.putExtra("id", mydhblst.get(position).getID());
            intent.putExtra("xm", mydhblst.get(position).getDHB_XM());
            intent.putExtra("hm", mydhblst.get(position).getDHB_HM());
            intent.putExtra("tx", mydhblst.get(position).getDHB_TX());
            intent.putExtra("dhxh", mydhblst.get(position).getDHXH());
        } else {
            intent.putExtra("type", 0);
        }
        startActivityForResult(intent, RESULT_CODE);
    }
}
