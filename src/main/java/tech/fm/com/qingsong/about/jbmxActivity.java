/*
 * Lists step detail records for the time and xlh received in the intent. onCreate creates the list
 * and sends the request, then binds an adapter to that same list. Each reply clears and refills
 * the list in place and notifies the adapter. Pulling to refresh sends the request again.
 */
package tech.fm.com.qingsong.about;

import android.content.Intent;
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
import tech.fm.com.qingsong.Adapter.JBAdapter;
import tech.fm.com.qingsong.BEAN.jbmxBean;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.UI.MyListView;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.Xutils;

@ContentView(R.layout.activity_jbmx)
public class jbmxActivity extends ActivityDirector implements Xutils.XCallBack {
    @ViewInject(R.id.jb_list)
    MyListView jb_list;

/**
 * Request key matched in onResponse.
 */
private final int LIST_CODE=1;
String time;
String xlh;
    List<jbmxBean> myjblst;
    private JBAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("计步信息",R.drawable.back,-1);
        Intent intent = getIntent();
        time = intent.getStringExtra("time");
        xlh = intent.getStringExtra("xlh");
        // The adapter keeps this same list object, so onResponse changes its contents rather than
        // replacing it.
        myjblst= new ArrayList<>();
        getJBlist();

        // onResponse calls notifyDataSetChanged on this adapter, so it must exist before a reply
        // is handled.
        adapter = new JBAdapter(myjblst, this);
       jb_list.setAdapter(adapter);

        jb_list.setonRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getJBlist();
                // The refresh indicator is ended right after the request is sent, not when the
                // reply arrives.
                jb_list.onRefreshComplete();
            }
        });
    }
    public String getStringData(int id) {
        return getResources().getString(id);
    }

    public void getJBlist() {
        // When offline only a snackbar is shown and the list keeps its current entries.
        if (!isNetWorkConnected) {
            SnackbarUtils.getInstance().setonesnackbar(jb_list, getResources().getColor(R.color.cusmucolor),
                    getStringData(R.string.network_no_ag),
                    getResources().getColor(R.color.white));
        } else {
            JSONObject submitObj = new JSONObject();
            try {
                submitObj.put("XLH", xlh);
                submitObj.put("TIME", time);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Xutils.getInstance().postJson("http://server.example:9002/api/Business/GetBSDetail", submitObj, this, LIST_CODE, this);

        }
    }

    @Override
    public void onResponse(JSONObject result, int key) {
        Log.i("BASE64====", "result:" + result);

        switch (key) {
            case LIST_CODE:
                String state = result.optString("state");
                // State "3" shows the server-error string, "0" rebuilds the list, and any other
                // state shows a fixed query-failed message.
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(jb_list, getResources().getColor(R.color.cusmucolor),
                            getStringData(R.string.fwqyc),
                            getResources().getColor(R.color.white));
                    return;
                }
                if (state.equals("0")) {
                    JSONArray data = result.optJSONArray("data");
                    // Clearing first keeps repeated refreshes from duplicating entries.
                    myjblst.clear();
                    Gson gson=new Gson();
                    for(int i=0;i<data.length();i++){
		      // Each array element is turned back into a JSON string and mapped by Gson onto
		      // jbmxBean.
		      jbmxBean jbbean= gson.fromJson(data.optJSONObject(i).toString(),jbmxBean.class);
                        myjblst.add(jbbean);
                    }
                    adapter.notifyDataSetChanged();
                }else{
                    SnackbarUtils.getInstance().setonesnackbar(jb_list, getResources().getColor(R.color.cusmucolor),
                            "查询失败，请重试",
                            getResources().getColor(R.color.white));
                }
                break;
        }
        Log.i("BASE64====", "result:" + result);
    }
}
