/*
 * Loads the SQBean records for the logged-in account into a pull-to-refresh list. getsqlist posts
 * the stored phone number as ACCOUNT, and onResponse parses the returned data array into rows held
 * in mysqlst, which SQAdapter displays. tv_ts is shown only when the reply contains no rows.
 */
package tech.fm.com.qingsong.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tech.fm.com.qingsong.Adapter.SQAdapter;
import tech.fm.com.qingsong.BEAN.SQBean;
import tech.fm.com.qingsong.BaseActivity.BasetabFragment;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.UI.MyListView;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.Xutils;

public class mysqfragment extends BasetabFragment implements Xutils.XCallBack {
    @ViewInject(R.id.sq_list)
    MyListView sq_list;
    public final int LIST_CODE = 1;
    @ViewInject(R.id.tv_ts)
    TextView tv_ts;

    /**
     * Owned by this fragment: created in initView, handed to SQAdapter in initData, and refilled
     * in place by onResponse, so the adapter never needs replacing.
     */
    List<SQBean> mysqlst;
    private SQAdapter adapter;

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_mysq, null);
        mysqlst = new ArrayList<SQBean>();
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getsqlist();
        adapter = new SQAdapter(mysqlst, getContext());
        sq_list.setAdapter(adapter);
        sq_list.setonRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getsqlist();
                // Closed as soon as the request is sent; the rows update later, in onResponse.
                sq_list.onRefreshComplete();
            }
        });
    }

    public void getsqlist() {
        JSONObject Obj = new JSONObject();
        try {
            String sjhm = SharedpreUtils.getSpf(getActivity(), "LOGIN").getString("SJHM", "");
            // Uses the SJHM value from the LOGIN preferences, or an empty string if none is
            // stored.
            Obj.put("ACCOUNT", sjhm);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is delivered to onResponse under LIST_CODE.
        Xutils.getInstance().postJson("http://api.shop.example:9002/api/Business/GetMyClientApplication", Obj, this, LIST_CODE, getActivity());
    }

    /*****
     * 字符串id转字符串
     *********/
    public String getStringData(int id) {
        return getResources().getString(id);
    }

    @Override
    public void onResponse(JSONObject result, int key) {
        switch (key) {
            case LIST_CODE:
                // optString returns "" when state is missing, which falls through to the retry
                // message; "3" shows fwqyc and "0" loads the rows.
                String state = result.optString("state");
                if (state.equals("3")) {
                    // 服务器异常
                    SnackbarUtils.getInstance().setonesnackbar(sq_list, getResources().getColor(R.color.cusmucolor), getStringData(R.string.fwqyc), getResources().getColor(R.color.white));
                } else if (state.equals("0")) {
                    JSONArray data = result.optJSONArray("data");
                    // Clearing first makes a refresh replace the rows instead of appending to
                    // them.
                    mysqlst.clear();
                    Gson gson = new Gson();
                    for (int i = 0; i < data.length(); i++) {
                        SQBean sqbean = gson.fromJson(data.optJSONObject(i).toString(), SQBean.class);
                        mysqlst.add(sqbean);
                    }
                    adapter.notifyDataSetChanged();
                    // For example, an empty data array shows tv_ts, while data holding two records
                    // shows two rows and hides it.
                    if (data.length() == 0) {
                        tv_ts.setVisibility(View.VISIBLE);
                    } else {
                        tv_ts.setVisibility(View.GONE);
                    }
                } else {
                    // 请重试
                    SnackbarUtils.getInstance().setonesnackbar(sq_list, getResources().getColor(R.color.cusmucolor), "查询失败，请重试", getResources().getColor(R.color.white));
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentview = super.onCreateView(inflater, container, savedInstanceState);
        // Binds sq_list and tv_ts on the view built by the base class; they stay null until this
        // runs.
        x.view().inject(this, contentview);
        return contentview;
    }
}
