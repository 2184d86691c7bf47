/*
 * Shows the user's device list in a pull-to-refresh list. getsblist posts the account's phone
 * number from the LOGIN preferences, and onResponse turns the returned data array into SBbean rows
 * inside the static peopleBean.mysblst list that LvAdapter displays. The Iupdatesb passed at
 * construction is notified through sxlist, which also reloads the list. tv_ts is shown only when
 * the reply holds no devices, and getview exposes it.
 */
package tech.fm.com.qingsong.main.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tech.fm.com.qingsong.Adapter.LvAdapter;
import tech.fm.com.qingsong.BEAN.SBbean;
import tech.fm.com.qingsong.BaseActivity.BasetabFragment;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.UI.MyListView;
import tech.fm.com.qingsong.main.model.peopleBean;
import tech.fm.com.qingsong.main.view.Isxlist;
import tech.fm.com.qingsong.main.view.Iupdatesb;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.Xutils;

@SuppressLint("ValidFragment")
public class mysbfragment extends BasetabFragment implements Xutils.XCallBack, Isxlist {
    @ViewInject(R.id.sb_list)
    MyListView lv;
    public final int LIST_CODE = 1;
    @ViewInject(R.id.tv_ts)
    TextView tv_ts;

    private LvAdapter adapter;

    /**
     * Set only by the constructor and called from sxlist before each reload.
     */
    Iupdatesb myupdatesb;//设备列表刷新时的回调

    @SuppressLint("ValidFragment")
    public mysbfragment(Iupdatesb iupdatesb) {
        this.myupdatesb = iupdatesb;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_mysb, null);
        // Starts the shared device list empty. initData wraps this same list in LvAdapter, and
        // onResponse refills it in place, so the adapter sees new rows without being rebuilt.
        peopleBean.mysblst = new ArrayList<SBbean>();
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getsblist();
        // The fragment itself is passed to LvAdapter as its Isxlist.
        adapter = new LvAdapter(peopleBean.mysblst, getContext(), this);
        lv.setAdapter(adapter);
        lv.setonRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getsblist();
                // onRefreshComplete runs right after the request is sent, not when its reply
                // reaches onResponse.
                lv.onRefreshComplete();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Redraws from peopleBean.mysblst on every start so the rows reflect its current contents.
        adapter.notifyDataSetChanged();
    }

    /*****
     * 字符串id转字符串
     *********/
    public String getStringData(int id) {
        return getResources().getString(id);
    }

    public void getsblist() {
        JSONObject Obj = new JSONObject();
        try {
            String sjhm = SharedpreUtils.getSpf(getActivity(), "LOGIN").getString("SJHM", "");
            // The body is {"ACCOUNT": phone}, holding an empty string when no SJHM is stored.
            Obj.put("ACCOUNT", sjhm);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply comes back to onResponse with LIST_CODE as its key.
        Xutils.getInstance().postJson("http://api.shop.example:9002/api/Business/GetDeviceList", Obj, this, LIST_CODE, getActivity());
    }

    @Override
    public void onResponse(JSONObject result, int key) {
        Log.e("result========", "" + result);
        switch (key) {
            case LIST_CODE:
                // state selects the branch: "3" shows the fwqyc string resource and "0" rebuilds
                // the list. Any other value, including a missing one (optString gives ""), shows
                // the retry message.
                String state = result.optString("state");
                if (state.equals("3")) {
                    // 服务器异常
                    SnackbarUtils.getInstance().setonesnackbar(lv, getResources().getColor(R.color.cusmucolor), getStringData(R.string.fwqyc), getResources().getColor(R.color.white));
                } else if (state.equals("0")) {
                    JSONArray data = result.optJSONArray("data");
                    // Cleared before the loop so a reload replaces the rows rather than appending
                    // to them; each array element is converted to an SBbean with Gson.
                    peopleBean.mysblst.clear();
                    Gson gson = new Gson();
                    for (int i = 0; i < data.length(); i++) {
                        SBbean sBbean = gson.fromJson(data.optJSONObject(i).toString(), SBbean.class);
                        peopleBean.mysblst.add(sBbean);
                    }
                    adapter.notifyDataSetChanged();
                    // An empty array shows tv_ts and any rows hide it again, so the hint follows
                    // the latest reply.
                    if (data.length() == 0) {
                        tv_ts.setVisibility(View.VISIBLE);
                    } else {
                        tv_ts.setVisibility(View.GONE);
                    }
                } else {
                    // 请重试
                    SnackbarUtils.getInstance().setonesnackbar(lv, getResources().getColor(R.color.cusmucolor), "查询失败，请重试", getResources().getColor(R.color.white));
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentview = super.onCreateView(inflater, container, savedInstanceState);
        // Injection runs on the view the base class returns, so the @ViewInject fields are set
        // only after super.onCreateView.
        x.view().inject(this, contentview);
        return contentview;
    }

    @Override
    public void sxlist() {
        // Notifies the owner first, then requests the device list again.
        myupdatesb.uodatesb();
        getsblist();
    }

    @Override
    public View getview() {
        return tv_ts;
    }
}
