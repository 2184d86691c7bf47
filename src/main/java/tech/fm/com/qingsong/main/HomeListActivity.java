/*
 * Shows a paged list of articles for the category code and area passed in the intent, fetching
 * each page with a JSON POST. Pull-to-refresh goes back to page 1 and load-more asks for the page
 * in countpage. onResponse turns the "data" array into beans with Gson, then either replaces the
 * list (page 1) or appends to it, and then advances countpage. ADD_DATE from the first row of each
 * reply is sent with the next request. Tapping a row opens WebviewActivity on an article address
 * built from that row and the saved phone number.
 */
package tech.fm.com.qingsong.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xw.repo.refresh.PullListView;
import com.xw.repo.refresh.PullToRefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.Adapter.ListViewAdapter;
import tech.fm.com.qingsong.BEAN.mainBean;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.ToastUtils;
import tech.fm.com.qingsong.utils.Xutils;
import tech.fm.com.qingsong.webviews.WebviewActivity;

/*
*  地区列表展示页面
*/

@ContentView(R.layout.activity_homelist)
public class HomeListActivity extends ActivityDirector implements Xutils.XCallBack, PullToRefreshLayout.OnRefreshListener {
    /**
     * Request key passed to postsyJson and matched in onResponse to pick the reply handler.
     */
    public final int GET_DATA = 1;
    private PullListView mPullListView;
    private PullToRefreshLayout mRefreshLayout;
    private ListViewAdapter adapter;
    /**
     * List the adapter is built on: replaced when page 1 arrives, appended to for later pages.
     */
    private List<mainBean.DataBean.TJArticleBean> lvlist;
    private String city;
    private String type;
    private String sjhm;
    private String title;
    /**
     * ADD_DATE of the first row of the last non-empty reply; null until one arrives.
     */
    String ADD_DATE;
    /**
     * Starts at 1 and only advances after a non-empty page, so after an empty or failed reply the
     * next load-more asks for the same page again.
     */
    private int countpage=1;//加载页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRefreshLayout = findViewById(R.id.pullToRefreshLayout);
        mPullListView = findViewById(R.id.pullListView);
        mRefreshLayout.setOnRefreshListener(this);
        init();
    }

    //加载
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // After 2000 ms the load animation ends and the page in countpage is requested, which
        // already points past the last page received.
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.loadMoreFinish(true);
                httplist();
            }
        }, 2000);
    }

    //刷新
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reset before the request so onResponse replaces lvlist instead of appending, and
                // setListView builds a new adapter.
                countpage=1;
                mRefreshLayout.refreshFinish(true);
                httplist();
            }
        }, 2000);
    }

    private void init() {
        Intent intent =getIntent();
        // Phone number from the "LOGIN" preferences, or an empty string if none is saved; it ends
        // up in each article address.
        SharedPreferences login = SharedpreUtils.getSpf(this,"LOGIN");
        sjhm=login.getString("SJHM","");
        type = intent.getStringExtra("type");
        city=intent.getStringExtra("city");
        title=intent.getStringExtra("title");
        initTitle(title,R.drawable.back,-1);
        httplist();
    }

    //查询更多信息
    public void httplist(){
        JSONObject obj = new JSONObject();
        try {
            obj.put("CTCode", type);
            obj.put("AREA", city);
            obj.put("PageIndex", countpage);
            // ADD_DATE is null on the first call, and org.json's put with a null value leaves the
            // key out of the request.
            obj.put("ADD_DATE",ADD_DATE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Xutils.getInstance().postsyJson("http://www.service.example:9002/api/Business/GetOtherArticleList",obj,this,GET_DATA,this);
    }



    @Override
    public void onResponse(JSONObject result, int key) {
        switch (key) {
            case GET_DATA:
                Gson gson = new Gson();
                JSONArray data = result.optJSONArray("data");
                // A missing data array shows the server's msg, and an empty one shows a
                // no-more-data toast; both leave lvlist and countpage unchanged.
                if(data==null){
                    ToastUtils.showToast(this,result.optString("msg"));
                }else if(data.length()==0){
                    ToastUtils.showToast(this,"暂无更多数据了...");
                }else{
                    ADD_DATE=data.optJSONObject(0).optString("ADD_DATE");
                    Type type = new TypeToken<ArrayList<mainBean.DataBean.TJArticleBean>>() {}.getType();
                    List<mainBean.DataBean.TJArticleBean> lslvlist = gson.fromJson(String.valueOf(data),type);
                    // Example: page 1 with 10 rows sets lvlist to them, builds the adapter and
                    // makes countpage 2; a load-more with 10 rows then appends to make 20, only
                    // notifies, and makes countpage 3.
                    if(countpage==1){
                        lvlist=lslvlist;
                    }else{
                        lvlist.addAll(lslvlist);
                    }
                    setListView();
                    countpage++;
                }
                break;
        }
    }

    private void setListView() {
        // Runs before countpage++, so it still holds the number of the page just received.
        if(countpage>1){
            adapter.notifyDataSetChanged();
        }else{
            adapter=new ListViewAdapter(this,lvlist);
            mPullListView.setAdapter(adapter);
            mPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent=new Intent(HomeListActivity.this,WebviewActivity.class) ;
                    // i indexes lvlist directly. The address carries the row's ID, its category
                    // code and the saved phone number as ACCOUNT.
                    intent.putExtra("url","http://www.news.example:9002/News/News.html?id="+lvlist.get(i).getID()+"&CTcode="+lvlist.get(i).getCAT_CODE()+"&ACCOUNT="+sjhm);
                    intent.putExtra("id",lvlist.get(i).getID());
                    intent.putExtra("type",lvlist.get(i).getCAT_CODE());
                    intent.putExtra("title",title);
                    startActivity(intent);
                }
            });
        }
    }

}
