/*
 * Shows the orders of the signed-in account and lets the user confirm receipt of one. getmyddlist
 * posts the SJHM from the LOGIN preferences under LIST_CODE, and onResponse turns each element of
 * the data array into a myddBean with Gson and refreshes the adapter; pull-to-refresh runs the
 * same call again. qrshfun, the ddlistview callback handed to MYDDAdapter, asks for confirmation
 * before qrshhttp posts that row's ORDER_NUMBER under QR_CODE, and a successful reply reloads the
 * list. State "3" in either reply shows a server error snackbar.
 */
package tech.fm.com.qingsong;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import tech.fm.com.qingsong.Adapter.MYDDAdapter;
import tech.fm.com.qingsong.BEAN.myddBean;
import tech.fm.com.qingsong.UI.CustomDialog;
import tech.fm.com.qingsong.UI.MyListView;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.Xutils;
import tech.fm.com.qingsong.view.ddlistview;

@ContentView(R.layout.activity_mydd)
public class MyddActivity extends ActivityDirector implements Xutils.XCallBack,ddlistview {
    @ViewInject(R.id.czdz_list)
    MyListView czdz_list;

    /**
     * Keys that route each reply in onResponse: 2 for the receipt confirmation, 1 for the order
     * list.
     */
    public final int QR_CODE=2;//确认收货
    public final int LIST_CODE=1;//获取订单列表

    /**
     * Cleared and refilled in place on every successful list reply before the adapter is notified;
     * qrshhttp reads order numbers from it by row position.
     */
    List<myddBean>myddbeanlist;
    private MYDDAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("我的订单", R.drawable.back, -1);
        myddbeanlist=new ArrayList<>();
        getmyddlist();
        adapter = new MYDDAdapter(myddbeanlist, this,this);
        czdz_list.setAdapter(adapter);
        czdz_list.setonRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getmyddlist();
                // Called as soon as getmyddlist returns, not from onResponse, so the refresh
                // header closes without waiting for the reply.
                czdz_list.onRefreshComplete();
            }
        });

    }


    public String getStringData(int id) {
        return getResources().getString(id);
    }

    public void getmyddlist(){
        if (!isNetWorkConnected) {
            SnackbarUtils.getInstance().setonesnackbar(czdz_list, getResources().getColor(R.color.cusmucolor), getStringData(R.string.network_no_ag), getResources().getColor(R.color.white));
        } else {
            SharedPreferences spf = SharedpreUtils.getSpf(MyddActivity.this, "LOGIN");
            // Without a stored SJHM the account defaults to an empty string, and the request is
            // still sent.
            String sjhm = spf.getString("SJHM", "");
            JSONObject submitObj = new JSONObject();
            try {
                submitObj.put("ACCOUNT", sjhm);// 请求参数
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Xutils.getInstance().postJson("http://www.appserver.example:9002/api/Sale/GetOrderList", submitObj, this, LIST_CODE, this);
        }
    }
    @Override
    public void onResponse(JSONObject result, int key) {
        String state = result.optString("state");

        switch (key) {
            case LIST_CODE:
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(czdz_list, getResources().getColor(R.color.cusmucolor), getStringData(R.string.fwqyc), getResources().getColor(R.color.white));

                } else if (state.equals("0")) {
                    Log.e("LIST_CODE====", result.toString() + "");
                    JSONArray data = result.optJSONArray("data");
                    myddbeanlist.clear();
                    Gson gson = new Gson();
                    // A missing or non-array data field leaves the list empty after the clear;
                    // three objects in data give three myddBean rows.
                    for (int i = 0; data != null && i < data.length(); i++) {
                        myddBean ddbean = gson.fromJson(data.optJSONObject(i).toString(), myddBean.class);
                        myddbeanlist.add(ddbean);
                    }
                    adapter.notifyDataSetChanged();

                } else {
                    SnackbarUtils.getInstance().setonesnackbar(czdz_list, getResources().getColor(R.color.cusmucolor), "查询失败，请重试", getResources().getColor(R.color.white));
                }

                break;
            case QR_CODE:
                Log.e("LIST_CODE====", result.toString() + "");
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(czdz_list, getResources().getColor(R.color.cusmucolor), getStringData(R.string.fwqyc), getResources().getColor(R.color.white));

                } else if (state.equals("0")) {
                    // A confirmed receipt reloads the whole list instead of changing the row
                    // locally.
                    getmyddlist();
                } else {
                    SnackbarUtils.getInstance().setonesnackbar(czdz_list, getResources().getColor(R.color.cusmucolor), "请求失败，请重试", getResources().getColor(R.color.white));
                }



                break;
        }
    }

    /**
     * Only the positive button sends the request; cancel just closes the dialog.
     */
    @Override
    public void qrshfun(final int position) {


        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("请确保收到商品并且检查无损坏再确认");

        builder.setTitle("温馨提示");

        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        qrshhttp(position);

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
    /**
     * position must index myddbeanlist as it stands when the user confirms, because List.get
     * throws for an index outside it. The reply comes back under QR_CODE.
     */
    public void qrshhttp(int position)
    {
        JSONObject submitObj = new JSONObject();
        try {
            submitObj.put("ORDER_NUMBER", myddbeanlist.get(position).getORDER_NUMBER());// 请求参数
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Xutils.getInstance().postJson("http://www.appserver.example:9002/api/Sale/ConfirmGods", submitObj, this, QR_CODE, this);

    }
}
