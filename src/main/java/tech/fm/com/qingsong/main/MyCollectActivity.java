package tech.fm.com.qingsong.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.Adapter.ListViewAdapter;
import tech.fm.com.qingsong.BEAN.mainBean;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.Xutils;
import tech.fm.com.qingsong.webviews.WebviewActivity;

/**
 * 我的收藏
 */
@ContentView(R.layout.activity_mycollect)
public class MyCollectActivity extends ActivityDirector implements Xutils.XCallBack {
    private String sjhm;
    @ViewInject(R.id.titlebarid)TextView titlebarid;
    @ViewInject(R.id.addid)ImageView addid;
    @ViewInject(R.id.lv)ListView lv;
    private List<mainBean.DataBean.TJArticleBean> lvlist;

    public final int GET_DATA =1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toinit();
    }

    private void toinit() {
        titlebarid.setText("我的收藏");
        addid.setVisibility(View.GONE);
        // An empty phone number is still sent, so a logged-out user gets whatever the server
        // returns for an empty ACCOUNT.
        sjhm = SharedpreUtils.getSpf(this,"LOGIN").getString("SJHM","");
        sendHttp();
    }

    private void sendHttp() {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("ACCOUNT",sjhm);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Xutils.getInstance().postsyJson("http://api.example:9002/api/Business/GetMyArticleList",jsonObject, this, GET_DATA,this);
    }

    private void setListView() {
        lv.setAdapter(new ListViewAdapter(this, lvlist));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(MyCollectActivity.this,WebviewActivity.class);
                // The detail page is identified by article ID, category code and account. The same
                // ID and code are also passed as separate extras for WebviewActivity.
                intent.putExtra("url","http://news.example:9002/News/News.html?id="+lvlist.get(position).getID()+"&CTcode="+lvlist.get(position).getCAT_CODE()+"&ACCOUNT="+sjhm);
                intent.putExtra("id",lvlist.get(position).getID());
                intent.putExtra("type",lvlist.get(position).getCAT_CODE());
                intent.putExtra("title","收藏");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResponse(JSONObject result, int key) {
        switch (key){
            case GET_DATA:
                // If "data" is missing, optJSONArray returns null and String.valueOf gives "null",
                // which Gson parses to a null list. getCount then reports 0 rows.
                Gson gson=new Gson();
                JSONArray rd=result.optJSONArray("data");
                Type type=new TypeToken<ArrayList<mainBean.DataBean.TJArticleBean>>(){}.getType();
                lvlist = gson.fromJson(String.valueOf(rd),type);
                // A new adapter is set on every response rather than refreshing an existing one.
                setListView();
                break;
        }
    }
}
