/*
 * Lists the articles collected by the logged-in account and opens a tapped one in a web view.
 * toinit reads SJHM from the LOGIN preferences, and sendHttp posts it as ACCOUNT through Xutils
 * with request key GET_DATA. onResponse parses the reply's data array into lvlist and only then
 * calls setListView, so lvlist stays null until a reply arrives. The list is bound with
 * ListViewAdapter; the inner Myadapter and ViewHolder describe a row adapter over the same lvlist
 * that picks a layout by how many images an article has.
 */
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
    /**
     * Account value from the LOGIN preferences; it is sent in the request and appended to each
     * opened article's address, and is an empty string when nothing is stored.
     */
    private String sjhm;
    @ViewInject(R.id.titlebarid)TextView titlebarid;
    @ViewInject(R.id.addid)ImageView addid;
    @ViewInject(R.id.lv)ListView lv;
    /**
     * Articles from the last reply in server order; ListView positions index straight into this
     * list.
     */
    private List<mainBean.DataBean.TJArticleBean> lvlist;

    /**
     * Request key passed to postsyJson and handed back to onResponse, whose switch handles only
     * this key.
     */
    public final int GET_DATA =1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toinit();
    }

    private void toinit() {
        titlebarid.setText("我的收藏");
        addid.setVisibility(View.GONE);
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
        // A new adapter and click listener are set on each reply, so a later reply replaces the
        // whole list.
        lv.setAdapter(new ListViewAdapter(this, lvlist));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(MyCollectActivity.this,WebviewActivity.class);
                // The page address carries the item's ID, its CAT_CODE as CTcode and the account;
                // ID and CAT_CODE also go as separate id and type extras, with a fixed title.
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
                Gson gson=new Gson();
                // optJSONArray yields null when data is missing or not an array; String.valueOf
                // then gives the text null, which Gson parses to a null lvlist.
                JSONArray rd=result.optJSONArray("data");
                // The anonymous TypeToken subclass keeps the generic element type at runtime, so
                // Gson builds TJArticleBean objects rather than untyped maps.
                Type type=new TypeToken<ArrayList<mainBean.DataBean.TJArticleBean>>(){}.getType();
                lvlist = gson.fromJson(String.valueOf(rd),type);
                setListView();
                break;
        }
    }
    /**
     * Row views found once when a row is inflated and kept as its tag. Type 0 rows fill the four
     * text views, type 1 also iv, and types 2 and 3 also img_1 to img_3; the other fields stay
     * null for that row.
     */
    public static class ViewHolder{
        TextView tv_title;
        TextView tv_content;
        TextView tv_type;
        TextView tv_time;
        ImageView iv;
        ImageView img_1;
        ImageView img_2;
        ImageView img_3;
    }
    /**
     * The row layout depends on how many of IMAGE1 to IMAGE3 are non-empty: 0 means text only, 1
     * means one image, 2 or 3 means the three-image row.
     */
    private class Myadapter extends BaseAdapter{

        @Override
        public int getViewTypeCount() {
            // Four because getItemViewType returns 0 to 3 and ListView needs every type below this
            // count; types 2 and 3 stay separate types even though they share a layout.
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            // Counts the non-empty image fields; for example IMAGE1 and IMAGE3 set with IMAGE2
            // empty gives 2, which selects the three-image row.
            int count = 0;
            String img1=lvlist.get(position).getIMAGE1();
            String img2=lvlist.get(position).getIMAGE2();
            String img3=lvlist.get(position).getIMAGE3();
            if(!TextUtils.isEmpty(img1)) {
                count++;
            }
            if(!TextUtils.isEmpty(img2)) {
                count++;
            }
            if(!TextUtils.isEmpty(img3)) {
                count++;
            }

            return count;

        }
        @Override
        public int getCount() {
            // A null lvlist, before any reply or after an unparsable one, counts as an empty list.
            return lvlist==null?0:lvlist.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows read lvlist by position directly, so getItem and getItemId return fixed values.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            switch (type){
                case 0:
                    MyCollectActivity.ViewHolder holder0;
                    // ListView only hands back a convertView of the same view type, so a recycled
                    // view here already carries a holder built from main_item_0.
                    if(convertView==null) {
                        convertView=View.inflate(MyCollectActivity.this,R.layout.main_item_0,null);
                        holder0 = new MyCollectActivity.ViewHolder();
                        holder0.tv_title = convertView.findViewById(R.id.tv_title);
                        holder0.tv_content = convertView.findViewById(R.id.tv_content);
                        holder0.tv_type = convertView.findViewById(R.id.tv_type);
                        holder0.tv_time = convertView.findViewById(R.id.tv_time);
                        convertView.setTag(holder0);
                    }else{
                        holder0 = (MyCollectActivity.ViewHolder) convertView.getTag();
                    }
                    holder0.tv_title.setText(lvlist.get(position).getTITLE());
                    holder0.tv_content.setText(lvlist.get(position).getCONTENTS_SUMMARY());
                    holder0.tv_time.setText(lvlist.get(position).getADD_DATE());
                    holder0.tv_type.setText(lvlist.get(position).getCAT_NAME());
                    break;
                case 1:
                    MyCollectActivity.ViewHolder holder1;
                    if(convertView==null) {
                        convertView=View.inflate(MyCollectActivity.this,R.layout.main_item_1,null);
                        holder1 = new MyCollectActivity.ViewHolder();
                        holder1.tv_title = convertView.findViewById(R.id.tv_title);
                        holder1.tv_content = convertView.findViewById(R.id.tv_content);
                        holder1.tv_type = convertView.findViewById(R.id.tv_type);
                        holder1.tv_time = convertView.findViewById(R.id.tv_time);
                        holder1.iv = convertView.findViewById(R.id.iv);
                        convertView.setTag(holder1);
                    }else{
                        holder1 = (MyCollectActivity.ViewHolder) convertView.getTag();
                    }
                    holder1.tv_title.setText(lvlist.get(position).getTITLE());
                    holder1.tv_content.setText(lvlist.get(position).getCONTENTS_SUMMARY());
                    holder1.tv_time.setText(lvlist.get(position).getADD_DATE());
                    holder1.tv_type.setText(lvlist.get(position).getCAT_NAME());
                    String iv = lvlist.get(position).getIMAGE1();
                    // Only IMAGE1 is loaded into the single image slot; Glide shows the error
                    // drawable if loading fails.
                    if(!TextUtils.isEmpty(iv)) {
                        Glide.with(MyCollectActivity.this).load(iv).error(R.drawable.error).into(holder1.iv);
                    }
                    break;
                case 2:
                // Two and three images share main_item_3; all three slots are loaded without
                // emptiness checks, each with the error drawable for a failed load.
                case 3:
                    MyCollectActivity.ViewHolder holder3;
                    if(convertView==null) {
                        convertView=View.inflate(MyCollectActivity.this,R.layout.main_item_3,null);
                        holder3 = new MyCollectActivity.ViewHolder();
                        holder3.tv_title = convertView.findViewById(R.id.tv_title);
                        holder3.tv_content = convertView.findViewById(R.id.tv_content);
                        holder3.tv_type = convertView.findViewById(R.id.tv_type);
                        holder3.tv_time = convertView.findViewById(R.id.tv_time);
                        holder3.img_1 = convertView.findViewById(R.id.img_1);
                        holder3.img_2 = convertView.findViewById(R.id.img_2);
                        holder3.img_3 = convertView.findViewById(R.id.img_3);
                        convertView.setTag(holder3);
                    }else{
                        holder3 = (MyCollectActivity.ViewHolder) convertView.getTag();
                    }
                    holder3.tv_title.setText(lvlist.get(position).getTITLE());
                    holder3.tv_content.setText(lvlist.get(position).getCONTENTS_SUMMARY());
                    holder3.tv_time.setText(lvlist.get(position).getADD_DATE());
                    holder3.tv_type.setText(lvlist.get(position).getCAT_NAME());
                    Glide.with(MyCollectActivity.this).load(lvlist.get(position).getIMAGE1()).error(R.drawable.error).into(holder3.img_1);
                    Glide.with(MyCollectActivity.this).load(lvlist.get(position).getIMAGE2()).error(R.drawable.error).into(holder3.img_2);
                    Glide.with(MyCollectActivity.this).load(lvlist.get(position).getIMAGE3()).error(R.drawable.error).into(holder3.img_3);
                    break;
            }
            // Returns the view just filled, whether newly inflated or recycled.
            return convertView;
        }
    }
}
