/*
 * Shows a pull-to-refresh list of FSBbean records for the xlh value passed in the launching
 * Intent. getfsblist posts the stored login phone number and xlh as JSON through Xutils.
 * onResponse, for LIST_CODE, refills the shared myfsblst list in place and notifies GzAdapter,
 * which holds that same list. The activity is also the adapter's Isxlist callback, so the adapter
 * can trigger a reload or reach the empty-list hint view.
 */
package tech.fm.com.qingsong.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.Adapter.GzAdapter;
import tech.fm.com.qingsong.BEAN.FSBbean;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.UI.MyListView;
import tech.fm.com.qingsong.main.view.Isxlist;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.Xutils;

@ContentView(R.layout.activity_gl)
public class glActivity extends ActivityDirector implements Xutils.XCallBack, Isxlist {

    @ViewInject(R.id.gz_list)
    MyListView gz_list;
    @ViewInject(R.id.tv_ts)
    TextView tv_ts;

    /**
     * Read once from the Intent; if the extra is absent it is null, and JSONObject.put with a null
     * value drops the XLH key from the request.
     */
    String xlh;
    private GzAdapter adapter;
    /**
     * The same instance is handed to GzAdapter, so it must be cleared and refilled, never
     * reassigned, or the adapter would keep showing the old list.
     */
    List<FSBbean> myfsblst;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("设备管理",R.drawable.back,-1);
        xlh = getIntent().getStringExtra("xlh");
        myfsblst = new ArrayList<>();
        // Runs after myfsblst is created because init gives that list to the adapter.
        init();
    }

    public void init() {
        getfsblist();
        adapter = new GzAdapter(myfsblst, this,this);
        gz_list.setAdapter(adapter);
        gz_list.setonRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getfsblist();
                // Called as soon as getfsblist returns, so the refresh indicator is not tied to
                // the arrival of onResponse.
                gz_list.onRefreshComplete();
            }
        });
    }


    public void getfsblist() {
        // isNetWorkConnected comes from ActivityDirector; when it is false only a snackbar is
        // shown and no request is made.
        if (isNetWorkConnected == false) {
            SnackbarUtils.getInstance().setonesnackbar(
                    gz_list,
                    getResources().getColor(
                            R.color.cusmucolor),
                    getStringData(R.string.network_no_ag),
                    getResources().getColor(R.color.white));
        } else {
            JSONObject Obj = new JSONObject();
            try {
                // A missing SJHM entry sends an empty ACCOUNT; a JSONException is only logged, so
                // the request still goes out with whatever fields were set.
                String sjhm = SharedpreUtils.getSpf(this, "LOGIN").getString("SJHM", "");
                Obj.put("ACCOUNT", sjhm);
                Obj.put("XLH", xlh);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Xutils.getInstance().postJson("http://api.service.example:9002/api/Business/GetOtherJHRlist", Obj,
                    this, LIST_CODE, this);
        }
    }

    public String getStringData(int id) {
        return getResources().getString(id);
    }

    /**
     * Tags the list request so onResponse can route it; any other code falls through the switch
     * untouched.
     */
    public final int LIST_CODE = 1;
    @Override
    public void onResponse(JSONObject result, int reponseCode) {
        switch (reponseCode) {
            case LIST_CODE:
                // optString gives "" when state is missing, so that case falls to the final else
                // branch, like any value other than "3" or "0".
                String state = result.optString("state");
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(gz_list,
                            getResources().getColor(R.color.cusmucolor),
                            getStringData(R.string.fwqyc),
                            getResources().getColor(R.color.white));
                } else if (state.equals("0")) {
                    JSONArray data = result.optJSONArray("data");
                    myfsblst.clear();
                    Gson gson = new Gson();
                    // Each array element is mapped to an FSBbean by Gson from its JSON text; a
                    // null data array skips the loop.
                    for (int i = 0; data != null && i < data.length(); i++) {
                        JSONObject object = data.optJSONObject(i);
                        FSBbean sBbean = gson.fromJson(
                                object.toString(),
                                FSBbean.class);
                        myfsblst.add(sBbean);
                    }
                    adapter.notifyDataSetChanged();
                    // The hint view is shown only when the server returned zero rows; e.g. 2 rows
                    // hide it.
                    if (data.length()==0){
                        tv_ts.setVisibility(View.VISIBLE);
                    }else{
                        tv_ts.setVisibility(View.GONE);
                    }
                } else {
                    SnackbarUtils.getInstance().setonesnackbar(gz_list,
                            getResources().getColor(R.color.cusmucolor), "查询失败，请重试",
                            getResources().getColor(R.color.white));
                }
                break;
        }
    }

    /**
     * Isxlist hook that lets the adapter reload the list through the same request path.
     */
    @Override
    public void sxlist() {
        getfsblist();
    }

    /**
     * Gives the adapter the empty-list hint view.
     */
    @Override
    public View getview() {
        return tv_ts;
    }
}
