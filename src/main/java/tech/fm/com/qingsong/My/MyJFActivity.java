/*
 * Shows the signed-in account's points balance, its sign-in status and its points history, with
 * the history split across three tabs. On creation it reads the account from the LOGIN preferences
 * and posts it to the detail endpoint. onResponse parses the reply with Gson, fills in the balance
 * and the sign-in label, and splits the history into income (positive amounts) and expense (zero
 * or negative amounts). The tab listener copies one of those lists into the single list that the
 * adapter displays. The sign-in button posts to a second endpoint whose reply is handled the same
 * way, unless bs already marks the day as signed.
 */
package tech.fm.com.qingsong.My;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.BEAN.JFbean;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.main.UseJFActivity;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.ToastUtils;
import tech.fm.com.qingsong.utils.Xutils;

/**
 * 积分详情
 */
@ContentView(R.layout.activity_myjf)
public class MyJFActivity extends ActivityDirector implements Xutils.XCallBack,View.OnClickListener{
    @ViewInject(R.id.titlebarid)
    TextView titlebarid;
    @ViewInject(R.id.tablayout)
    TabLayout tablayout;
    @ViewInject(R.id.rv)
    RecyclerView rv;
    @ViewInject(R.id.righttext)
    TextView righttext;//积分规则
    @ViewInject(R.id.btn_qd)
    TextView btn_qd;//签到按钮
    @ViewInject(R.id.ll_usejf)
    LinearLayout ll_usejf;
    @ViewInject(R.id.tv_jf)
    TextView tv_jf;//可用积分
    @ViewInject(R.id.ll_qd)
    LinearLayout ll_qd;//签到
    @ViewInject(R.id.tv_qd)
    TextView tv_qd;//签到
    /**
     * Holds the full history from the last reply. It stays null until a reply carries a non-null
     * list, and the tab listener uses that null as its guard.
     */
    private List<JFbean.DataBean.ListIntegralDetailBean> alllist;
    /**
     * The adapter is bound to list, so tab switches and replies change its contents in place
     * rather than replacing it. zclist and getlist are rebuilt on each reply that has a history.
     */
    private ArrayList<JFbean.DataBean.ListIntegralDetailBean> list,zclist,getlist;
    private CommonAdapter<JFbean.DataBean.ListIntegralDetailBean> adapter;
    /**
     * Request keys passed to postJson and returned as the key argument of onResponse, which
     * switches on them to tell the detail reply from the sign-in reply.
     */
    public final int GET_DATA=1;
    public final int QD=2;
    private String sjhm;
    private Gson gson;
    /**
     * Set to 1 when the last reply had ISSIGN "1" and to 0 otherwise. onClick sends no sign-in
     * request while it is 1.
     */
    private int bs=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toinit();
    }

    private void toinit() {
        gson=new Gson();
        righttext.setText("积分规则");
        initTitle("积分", R.drawable.back, -1);
        ll_usejf.setOnClickListener(this);
        btn_qd.setOnClickListener(this);
        tablayout.addTab(tablayout.newTab().setText("全部"));
        tablayout.addTab(tablayout.newTab().setText("支出"));
        tablayout.addTab(tablayout.newTab().setText("收入"));
        // Becomes an empty string when nothing is stored under SJHM, and that empty value is still
        // sent as ACCOUNT.
        sjhm= SharedpreUtils.getSpf(this,"LOGIN").getString("SJHM","");
        list=new ArrayList<>();
        sendHttp();
        tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Before the first reply with a history, alllist, adapter and the split lists are
                // all unset, so tab taps are ignored until data arrives.
                if (alllist!=null){
                    // Matches on the visible tab text, so these case labels must stay identical to
                    // the texts passed to addTab above.
                    switch (tab.getText().toString()){
                        case "全部":
                            list.clear();
                            list.addAll(alllist);
                            adapter.notifyDataSetChanged();
                            break;
                        case "支出":
                            list.clear();
                            list.addAll(zclist);
                            adapter.notifyDataSetChanged();
                            break;
                        case "收入":
                            list.clear();
                            list.addAll(getlist);
                            adapter.notifyDataSetChanged();
                            break;
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public void sendHttp() {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("ACCOUNT",sjhm);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Xutils.getInstance().postJson("http://api.service.example:9002/api/Main/GetMyJfDetail",jsonObject,this,GET_DATA,this);
    }

    @Override
    public void onResponse(JSONObject result, int key) {
        switch (key){
            case GET_DATA:
                JFbean jFbean=gson.fromJson(result.toString(),JFbean.class);
                tv_jf.setText(""+jFbean.getData().getJFYE());
                if (jFbean.getData().getISSIGN().equals("1")){
                    tv_qd.setText("已签到");
                    bs=1;
                }else {
                    tv_qd.setText("未签到");
                    bs=0;
                }
                alllist=jFbean.getData().getList_IntegralDetail();
                if (alllist!=null){
                    list.clear();
                    list.addAll(alllist);
                    zclist=new ArrayList<>();
                    getlist=new ArrayList<>();
                    // Splits the history by sign: an entry with JFNUMS 5 goes to getlist (收入),
                    // while entries with -3 or 0 both go to zclist (支出).
                    for (int i=0;i<alllist.size();i++){
                        if (alllist.get(i).getJFNUMS()>0){
                            getlist.add(alllist.get(i));
                        }else {
                            zclist.add(alllist.get(i));
                        }
                    }
                    // A fresh adapter over list is created and attached on every detail reply that
                    // has a history.
                    adapter = new CommonAdapter<JFbean.DataBean.ListIntegralDetailBean>(this,R.layout.jf_list_item,list) {
                        @Override
                        protected void convert(ViewHolder holder, JFbean.DataBean.ListIntegralDetailBean bean, int position) {
                            holder.setText(R.id.tv_type,bean.getJFTYPE());
                            holder.setText(R.id.tv_time,bean.getJFTIME());
                            // Positive amounts get an explicit plus sign, so 5 shows as "+5".
                            // Negative amounts keep their own minus, so -3 shows as "-3", and zero
                            // shows as "0".
                            holder.setText(R.id.tv_num,bean.getJFNUMS()>0?("+"+bean.getJFNUMS()):(bean.getJFNUMS()+""));
                        }
                    };
                    rv.setAdapter(adapter);
                    rv.setLayoutManager(new LinearLayoutManager(this));
                }
                break;
            case QD:
                JFbean jFbean1=gson.fromJson(result.toString(),JFbean.class);
                ToastUtils.showToast(this,jFbean1.getMsg());
                tv_jf.setText(""+jFbean1.getData().getJFYE());
                if (jFbean1.getData().getISSIGN().equals("1")){
                    tv_qd.setText("已签到");
                    bs=1;
                }else {
                    tv_qd.setText("未签到");
                    bs=0;
                }
                alllist=jFbean1.getData().getList_IntegralDetail();
                if (alllist!=null){
                    list.clear();
                    list.addAll(alllist);
                    zclist=new ArrayList<>();
                    getlist=new ArrayList<>();
                    for (int i=0;i<alllist.size();i++){
                        if (alllist.get(i).getJFNUMS()>0){
                            getlist.add(alllist.get(i));
                        }else {
                            zclist.add(alllist.get(i));
                        }
                    }
                    // A sign-in reply can arrive before any detail reply with a history, so the
                    // adapter may not exist yet and is created here. Otherwise the existing
                    // adapter only needs a refresh because list was refilled.
                    if (adapter==null){
                        adapter = new CommonAdapter<JFbean.DataBean.ListIntegralDetailBean>(this,R.layout.jf_list_item,list) {
                            @Override
                            protected void convert(ViewHolder holder, JFbean.DataBean.ListIntegralDetailBean bean, int position) {
                                holder.setText(R.id.tv_type,bean.getJFTYPE());
                                holder.setText(R.id.tv_time,bean.getJFTIME());
                                holder.setText(R.id.tv_num,bean.getJFNUMS()>0?("+"+bean.getJFNUMS()):(bean.getJFNUMS()+""));
                            }
                        };
                        rv.setAdapter(adapter);
                        rv.setLayoutManager(new LinearLayoutManager(this));
                    }else {
                        adapter.notifyDataSetChanged();
                    }
                    //列表已是全部积分，标签回到"全部"
                    tablayout.getTabAt(0).select();
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_usejf:
                startActivity(new Intent(this, UseJFActivity.class));
                break;
            case R.id.btn_qd:
                // Relies on the ISSIGN value from the last reply, so the server is not asked again
                // while bs is 1.
                if (bs==1){
                    ToastUtils.showToast(this,"你今天已经签到过了，明天再来吧");
                    break;
                }
                JSONObject jsonObject=new JSONObject();
                try {
                    jsonObject.put("ACCOUNT",sjhm);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Xutils.getInstance().postJson("http://api.service.example:9002/api/Main/SignIN",jsonObject,this,QD,this);
                break;
        }
    }
}
