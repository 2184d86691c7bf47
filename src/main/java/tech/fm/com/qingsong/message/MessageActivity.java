/*
 * Shows the message list for the logged-in phone number and lets the user confirm alert messages.
 * getxxlist posts the number through Xutils, passing this activity as the callback and a request
 * key; onResponse then branches on that key. A LIST_CODE reply replaces the shared lists and
 * refreshes the adapter, while a qr_CODE reply, sent from a row's button, reloads the list on
 * success. MyAdapter builds each row from lists with a ViewHolder, picking icon, type colour and
 * button visibility from the message type and its ZT value. Pull-to-refresh on the list also calls
 * getxxlist.
 */
package tech.fm.com.qingsong.message;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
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
import tech.fm.com.qingsong.BEAN.xxbean;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.UI.MyListView;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.Xutils;
import tech.fm.com.qingsong.utils.imageUtil;

@ContentView(R.layout.activity_message)
public class MessageActivity extends ActivityDirector implements Xutils.XCallBack{

    @ViewInject(R.id.xx_list)
    MyListView xx_list;

    /**
     * Filled only by onResponse and read by MyAdapter for its count and row contents.
     */
    List<xxbean> lists;

    MyAdapter adpater;

    /**
     * Request keys given to postJson and returned as the key argument of onResponse, which uses
     * them to tell a list load from a confirm reply.
     */
    public final int LIST_CODE=1;
    public final int qr_CODE=2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("消息",R.drawable.back,-1);
        lists=new ArrayList<>();

        // The reply arrives later through onResponse, which fills lists and calls
        // notifyDataSetChanged on the adapter.
        getxxlist();

        lists=new ArrayList<xxbean>();

         xx_list.setAdapter(adpater=new MyAdapter());

        // Each pull-to-refresh sends a new list request, and the header is reset as soon as the
        // request is issued.
        xx_list.setonRefreshListener(new MyListView.OnRefreshListener(){
            @Override
            public void onRefresh() {
               getxxlist();
                xx_list.onRefreshComplete();
            }
        });

    }

    public void getxxlist(){
        // With no network, only a snackbar is shown and no request is sent, so the list keeps
        // whatever it last held.
        if (!isNetWorkConnected) {
            SnackbarUtils.getInstance().setonesnackbar(xx_list,getResources().getColor(R.color.cusmucolor),
                    getStringData(R.string.network_no_ag),getResources().getColor(R.color.white));

        }else {
            JSONObject Obj=new JSONObject();
            String sjhm="";
            try {
                // The phone number comes from the LOGIN preferences; with no stored SJHM the
                // request is sent with an empty HM.
                sjhm = SharedpreUtils.getSpf(this,"LOGIN").getString("SJHM", "");
                Obj.put("HM",sjhm);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Xutils.getInstance().postJson("http://api.example:9002/api/Business/GetMessageList",Obj,this,LIST_CODE,this);
        }
    }

    public String getStringData(int id){
        return getResources().getString(id);
    }

    @Override
    public void onResponse(JSONObject result, int key) {
        Log.e("LIST_CODE====",""+result.toString());
        // optString returns an empty string when state is missing, so such a reply falls to the
        // final branch and shows its msg text.
        String state = result.optString("state");
        switch (key){
            case (LIST_CODE):
                //获取数据返回
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(xx_list,getResources().getColor(R.color.cusmucolor),
                            getStringData(R.string.fwqyc),getResources().getColor(R.color.white));
                }else if (state.equals("0")) {
                    // A success reply without data, or with data set to JSON null, is reported
                    // like a server error, and the list is left unchanged.
                    if(result.isNull("data")){
                        SnackbarUtils.getInstance().setonesnackbar(xx_list,getResources().getColor(R.color.cusmucolor),
                                getStringData(R.string.fwqyc),getResources().getColor(R.color.white));
                        break;
                    }
                    JSONArray data = result.optJSONArray("data");
                    // Clearing first makes each reload replace the rows instead of appending to
                    // them.
                    lists.clear();
                    xxbean sBbean;
                    Gson gson = new Gson();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject object = data.optJSONObject(i);
                        // Each array element is turned back into a string so Gson can map its
                        // fields onto xxbean.
                        sBbean = gson.fromJson(object.toString(), xxbean.class);
                        lists.add(sBbean);
                    }
                    adpater.notifyDataSetChanged();
                }else{
                    SnackbarUtils.getInstance().setonesnackbar(xx_list,getResources().getColor(R.color.cusmucolor),
                            result.optString("msg"),getResources().getColor(R.color.white));
                }
                break;
            case (qr_CODE):
                //更新数据提示
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(xx_list,getResources().getColor(R.color.cusmucolor),
                            getStringData(R.string.fwqyc),getResources().getColor(R.color.white));
                }else if (state.equals("0")) {
                    // After a confirm succeeds, the list is fetched again so the row's ZT state
                    // and button visibility match the server.
                    getxxlist();
                }else{
                    SnackbarUtils.getInstance().setonesnackbar(xx_list,getResources().getColor(R.color.cusmucolor),
                            result.optString("msg"),getResources().getColor(R.color.white));
                }
                break;

        }

    }

    /**
     * Renders lists into rows; getCount follows the list size, so the view shows nothing until the
     * first list reply has been applied.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder= null;
            // A recycled row already carries its ViewHolder as its tag, so the findViewById
            // lookups happen only when a row is first inflated.
            if(convertView!=null){
                //有缓存
                holder= (ViewHolder) convertView.getTag();
            }else {
                //无缓存
                holder=new ViewHolder();
                //1、获取convertView；
                convertView = getLayoutInflater().inflate(R.layout.xxlist, null,true);
                //2、findViewById进行查找
                //3、给ViewHolder进行赋值
                holder.image_type= convertView.findViewById(R.id.image_type);
                holder.time_text= convertView.findViewById(R.id.time_text);
                holder.xxtype= convertView.findViewById(R.id.xxtype);
                holder.xxcontent= convertView.findViewById(R.id.xxcontent);
                holder.xxbtn= convertView.findViewById(R.id.xxbtn);

                //4、设置Tag;
                convertView.setTag(holder);
            }
            //5、赋值
            if(position%2==0){
                convertView.setBackgroundColor(Color.parseColor("#F4F4F4"));
            }else{
                convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            //图标设置
            if(lists.get(position).getMSGTYPE().equals("心率异常警告")){
                imageUtil.getInstance().GlideToImage(getApplicationContext(), holder.image_type, getResources(),
                        false, R.drawable.bj,
                        R.drawable.bj, R.drawable.bj);
                holder.xxtype.setTextColor(Color.parseColor("#EB4F38"));
                if(lists.get(position).getZT()==0){
                    holder.xxbtn.setVisibility(View.VISIBLE);
                }else  if(lists.get(position).getZT()==1){
                    holder.xxbtn.setVisibility(View.GONE);
                }
            }else if(lists.get(position).getMSGTYPE().equals("SOS未接听")){
                imageUtil.getInstance().GlideToImage(getApplicationContext(), holder.image_type, getResources(),
                        false, R.drawable.bj,
                        R.drawable.bj, R.drawable.bj);
                holder.xxtype.setTextColor(Color.parseColor("#FF800D"));
                if(lists.get(position).getZT()==0){
                    holder.xxbtn.setVisibility(View.VISIBLE);
                }else  if(lists.get(position).getZT()==1){
                    holder.xxbtn.setVisibility(View.GONE);
                }
            }else if(lists.get(position).getMSGTYPE().equals("紧急探寻")){
                imageUtil.getInstance().GlideToImage(getApplicationContext(), holder.image_type, getResources(),
                        false, R.drawable.bj,
                        R.drawable.bj, R.drawable.bj);
                holder.xxtype.setTextColor(Color.parseColor("#FF800D"));
                if(lists.get(position).getZT()==0){
                    holder.xxbtn.setVisibility(View.VISIBLE);
                }else  if(lists.get(position).getZT()==1){
                    holder.xxbtn.setVisibility(View.GONE);
                }
            }else if(lists.get(position).getMSGTYPE().equals("SOS已接听")){
                imageUtil.getInstance().GlideToImage(getApplicationContext(), holder.image_type, getResources(),
                        false, R.drawable.bj,
                        R.drawable.bj, R.drawable.bj);
                holder.xxtype.setTextColor(Color.parseColor("#FF800D"));
                holder.xxbtn.setVisibility(View.GONE);
            }else if(lists.get(position).getMSGTYPE().equals("公告")){
                imageUtil.getInstance().GlideToImage(getApplicationContext(), holder.image_type, getResources(),
                        false, R.drawable.gg,
                        R.drawable.gg, R.drawable.gg);
                holder.xxtype.setTextColor(Color.parseColor("#11CD6D"));
                holder.xxbtn.setVisibility(View.GONE);
            }else if(lists.get(position).getMSGTYPE().equals("客服")){
                imageUtil.getInstance().GlideToImage(getApplicationContext(), holder.image_type, getResources(),
                        false, R.drawable.kf,
                        R.drawable.kf, R.drawable.kf);
                holder.xxtype.setTextColor(Color.parseColor("#11CD6D"));
                holder.xxbtn.setVisibility(View.GONE);
            }else if(lists.get(position).getMSGTYPE().equals("通知")){
                imageUtil.getInstance().GlideToImage(getApplicationContext(), holder.image_type, getResources(),
                        false, R.drawable.kf,
                        R.drawable.kf, R.drawable.kf);
                holder.xxtype.setTextColor(Color.parseColor("#11CD6D"));
                holder.xxbtn.setVisibility(View.GONE);
            }

            //时间设置
            holder.time_text.setText(lists.get(position).getCREATETIME().replace(" ","\n"));
            //类型
            holder.xxtype.setText(lists.get(position).getMSGTYPE());
            //消息内容
            holder.xxcontent.setText(lists.get(position).getMESSAGE());



            // A new listener is set on every bind so a recycled button sends the ID and PID of the
            // row it now shows rather than an earlier one.
            holder.xxbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSONObject Obj=new JSONObject();
                    try {
                        Obj.put("ID",lists.get(position).getID());
                        Obj.put("PID",lists.get(position).getPID());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The confirm result returns to onResponse under qr_CODE.
                    Xutils.getInstance().postJson("http://api.example:9002/api/Business/UpdateSOS",Obj,MessageActivity.this,qr_CODE,MessageActivity.this);
                }
            });

            return convertView;
        }
    }

    /**
     * Holds the five child views of one row, stored as the row's tag so later binds reuse them
     * without searching the layout.
     */
    class ViewHolder{
        ImageView image_type;
        TextView time_text;
        TextView xxtype;
        TextView xxcontent;
        Button xxbtn;
    }
}
