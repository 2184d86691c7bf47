/*
 * Shows the service orders of the logged-in account and handles requests on single orders. The
 * account number is read from the "LOGIN" preferences and posted as JSON, and the reply's "data"
 * array is turned into TXFWBEAN objects in mysblst. That list is shared with DDAdapter, which is
 * also given this activity as its ddinter callback, so qxddhttp can post an order ID. Both
 * requests come back through onResponse and are told apart by LIST_CODE or CANCEL_CODE. A
 * successful CANCEL_CODE reply triggers a fresh list request.
 */
package tech.fm.com.qingsong.My.ddActivity;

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

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.Adapter.DDAdapter;
import tech.fm.com.qingsong.BEAN.TXFWBEAN;
import tech.fm.com.qingsong.My.ddinter;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.UI.MyListView;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.Xutils;

/**
 * 服务订单
 */
@ContentView(R.layout.activity_dd)
public class Activity_dd extends ActivityDirector implements Xutils.XCallBack, ddinter {

    @ViewInject(R.id.dd_list)
    MyListView dd_list;

    private DDAdapter adapter;

    /**
     * The same list instance the adapter holds; it is only ever cleared and refilled in place,
     * never reassigned, so the adapter keeps seeing the current rows.
     */
    List<TXFWBEAN> mysblst;

    /**
     * Request keys passed to postJson and handed back unchanged as the key argument of onResponse.
     */
    public final int CANCEL_CODE = 2;

    public final int LIST_CODE = 1;

    private String[] mTitle = new String[]{"全部", "待付款", "进行中", "已完成"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("服务订单", R.drawable.back, -1);
        mysblst = new ArrayList<>();
        getDDlist();
        // The adapter takes the still-empty mysblst by reference; rows appear once onResponse
        // fills it and calls notifyDataSetChanged.
        adapter = new DDAdapter(mysblst, this, this);
        dd_list.setAdapter(adapter);
        dd_list.setonRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh simply re-posts the same list request.
                getDDlist();
                dd_list.onRefreshComplete();

            }
        });
    }


    public void getDDlist() {
        JSONObject Obj = new JSONObject();
        try {
            // Falls back to an empty string if no "SJHM" value was saved, and the request is still
            // sent with that empty account.
            String sjhm = SharedpreUtils.getSpf(this, "LOGIN").getString("SJHM", "");
            Obj.put("ACCOUNT", sjhm);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Xutils.getInstance().postJson("http://www.api.example:9002/api/Business/GetTXFWList", Obj, this, LIST_CODE, this);
    }

    @Override
    public void onResponse(JSONObject result, int key) {
        // optString returns "" when "state" is absent, so such a reply matches neither "3" nor "0"
        // and goes to the branch that shows the server's "msg".
        String state = result.optString("state");
        switch (key) {
            case LIST_CODE:
                Log.e("LIST_CODE====", result.toString() + "");
                // A state of "3" gets a fixed failure message and an early return, so the list is
                // left as it was.
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(dd_list, getResources().getColor(R.color.cusmucolor), "请求失败，请稍后再试", getResources().getColor(R.color.white));
                    return;
                }
                if (state.equals("0")) {
                    JSONArray data = result.optJSONArray("data");
                    // Clearing before the loop replaces the old rows rather than appending, so a
                    // refresh never shows duplicates.
                    mysblst.clear();
                    Gson gson = new Gson();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject optJSONObject = data.optJSONObject(i);
                        // Each element is re-serialised to a string and parsed by Gson, so it maps
                        // onto TXFWBEAN field by field.
                        TXFWBEAN ddbean = gson.fromJson(optJSONObject.toString(), TXFWBEAN.class);
                        mysblst.add(ddbean);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    SnackbarUtils.getInstance().setonesnackbar(dd_list, getResources().getColor(R.color.cusmucolor), result.optString("msg"), getResources().getColor(R.color.white));
                }
                break;

            case CANCEL_CODE:
                Log.e("LIST_CODE====", result.toString() + "");
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(dd_list, getResources().getColor(R.color.cusmucolor), "请求失败，请稍后再试", getResources().getColor(R.color.white));
                    return;
                }
                if (state.equals("0")) {
                    // On success the whole list is fetched again from the server instead of
                    // editing the local row, so the shown state follows the server.
                    getDDlist();
                    SnackbarUtils.getInstance().setonesnackbar(dd_list, getResources().getColor(R.color.cusmucolor), result.optString("msg"), getResources().getColor(R.color.white));
                } else {
                    SnackbarUtils.getInstance().setonesnackbar(dd_list, getResources().getColor(R.color.cusmucolor), result.optString("msg"), getResources().getColor(R.color.white));
                }
                break;
        }
    }

    /**
     * Called through ddinter with an order ID; the reply arrives in onResponse under CANCEL_CODE.
     */
    @Override
    public void qxddhttp(String id) {
        JSONObject submitObj = new JSONObject();
        try {
            submitObj.put("ID", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Xutils.getInstance().postJson("http://www.api.example:9002/api/Business/UpdateTXFWZT", submitObj, this, CANCEL_CODE, this);
    }
}
