/*
 * Shows a shop screen that fetches a goods list by posting a JSON filter to a sale API, then shows
 * it as either a list or a grid. The filter lives in four fields: type, price, key and attr. Each
 * control changes some of them and calls sendHttp again, so every request carries all the current
 * choices. The HTTP helper reports back through onResponse with a request code. A GET_DATA reply
 * rebuilds both adapters and the deduplicated attribute list behind the filter popup, which reads
 * and writes check flags and price bounds on the parsed bean before the next request.
 */
package tech.fm.com.qingsong.main.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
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
import tech.fm.com.qingsong.BEAN.ShopListBean;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.main.SearchActivity;
import tech.fm.com.qingsong.message.MessageActivity;
import tech.fm.com.qingsong.scActivity;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.Xutils;

/**
 * 商城
 */
@ContentView(R.layout.frag_sc)
public class SCActivity extends ActivityDirector implements View.OnClickListener, Xutils.XCallBack {

    @ViewInject(R.id.titlebarid)
    TextView titlebarid;
    @ViewInject(R.id.backid)
    ImageView backid;
    @ViewInject(R.id.lefttext)
    TextView lefttext;
    @ViewInject(R.id.righttext)
    TextView righttext;
    @ViewInject(R.id.addid)
    ImageView addid;
    @ViewInject(R.id.tv_ajg)
    TextView tv_ajg;
    @ViewInject(R.id.tv_search)
    TextView tv_search;
    @ViewInject(R.id.tv_axl)
    TextView tv_axl;
    @ViewInject(R.id.iv_lvorgv)
    ImageView iv_lvorgv;
    @ViewInject(R.id.rv)
    RecyclerView rv;
    @ViewInject(R.id.gv)
    GridView gv;
    @ViewInject(R.id.tv_sx)
    TextView tv_sx;
    @ViewInject(R.id.ll_sx)
    LinearLayout ll_sx;
    @ViewInject(R.id.parent)
    LinearLayout parent;


    /**
     * Request codes passed to postsyJson and switched on in onResponse to tell replies apart.
     */
    public final int GET_DATA = 1;
    public final int GET_SX = 2;
    private Gson gson;
    private ArrayList<String> list;
    /**
     * Last parsed GET_DATA reply; null until the first reply arrives, and replaced by each later
     * one.
     */
    private ShopListBean shopListBean;
    /**
     * Goods from the current reply, read by both the RecyclerView adapter and Myadapter.
     */
    private List<ShopListBean.DataBean.SellGodsDetailListBean> goodsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Sent as "type": starts at 1, becomes 1 after a tap on tv_ajg and 2 after a tap on tv_axl.
     */
    int type = 1;
    /**
     * Sent as "PRICE": either "all" or the popup's bounds joined by a comma, e.g. "10,50", or
     * "10," when only a minimum was typed.
     */
    String price = "all";
    /**
     * Sent as "ATTRIBUTE": either "all" or the AT_CODEs of the checked attributes joined by
     * commas.
     */
    String attr = "all";

    /**
     * Overwritten in init by the "key" extra, so it is null when the activity was started without
     * one.
     */
    String key="";

    /**
     * Builds the request body from whatever the four filter fields hold at call time; the reply
     * comes back to onResponse under GET_DATA.
     */
    public void sendHttp() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("PRICE", price);
            jsonObject.put("key", key);
            jsonObject.put("ATTRIBUTE", attr);
        } catch (JSONException e) {
            // If a put throws, the request is still sent with only the fields added before it.
            e.printStackTrace();
        }
        Xutils.getInstance().postsyJson("http://www.store.example:9002/api/Sale/GetGodsList", jsonObject, this, GET_DATA, this);
    }

    private void init() {
        // The key extra is read before the first sendHttp so that the initial request already
        // filters by it, and gson is created before any reply needs parsing.
        key = getIntent().getStringExtra("key");
        gson = new Gson();
        sendHttp();
        tv_axl.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        iv_lvorgv.setOnClickListener(this);
        tv_sx.setOnClickListener(this);
        tv_ajg.setOnClickListener(this);
        addid.setOnClickListener(this);
        titlebarid.setText("商城");
        addid.setVisibility(View.VISIBLE);
        backid.setVisibility(View.GONE);

    }

    /**
     * Posts an empty JSON body to the attribute endpoint under request code GET_SX.
     */
    private void getSX() {
        JSONObject jsonObject = new JSONObject();
        Xutils.getInstance().postsyJson("http://www.store.example:9002/api/Sale/GetAttribute", jsonObject, this, GET_SX, this);
    }

     /**
      * Attribute list of the last GET_DATA reply after repeated names are removed; null until
      * then, and the data behind MyGvadapter.
      */
     private List<ShopListBean.DataBean.AttributeListBean> sxList;
    /**
     * Changes the alpha of the whole activity window: 1.0 is fully opaque, and lower values make
     * it translucent. Both callers here pass 1.0f.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                // Finishing after the start removes this screen from the back stack, so going back
                // from search does not return here.
                startActivity(new Intent(this,SearchActivity.class));
                finish();
                break;
            case R.id.tv_ajg:
                // Highlights the chosen label orange and greys the other; the new request keeps
                // the current price, attr and key.
                tv_ajg.setTextColor(Color.parseColor("#FF800D"));
                tv_axl.setTextColor(Color.parseColor("#626262"));
                type = 1;
                sendHttp();
                break;
            case R.id.tv_axl:
                tv_axl.setTextColor(Color.parseColor("#FF800D"));
                tv_ajg.setTextColor(Color.parseColor("#626262"));
                type = 2;
                sendHttp();
                break;
            case R.id.iv_lvorgv:
                // Switches between the list (rv) and the grid (gv). Both have adapters over the
                // same goodsList, so only visibility and the toggle icon change.
                if (rv.getVisibility() == View.GONE) {
                    iv_lvorgv.setImageResource(R.mipmap.lv_show);
                    rv.setVisibility(View.VISIBLE);
                    gv.setVisibility(View.GONE);
                } else {
                    iv_lvorgv.setImageResource(R.mipmap.gv_show);
                    rv.setVisibility(View.GONE);
                    gv.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_sx:
                if (sxList == null) { // no list has loaded yet: nothing to filter
                    break;
                }
                // 创建弹出式菜单对象
                final View sxview = getLayoutInflater().inflate(R.layout.cx_popwindow,null);
                final EditText et_min = sxview.findViewById(R.id.et_min);
                final EditText et_max = sxview.findViewById(R.id.et_max);
                // Reads shopListBean, which is assigned when a GET_DATA response arrives; sxList,
                // checked above, is set only once one has loaded.
                et_min.setText(shopListBean.getMix());
                et_max.setText(shopListBean.getMax());
                TextView ok = sxview.findViewById(R.id.ok);
                TextView qx = sxview.findViewById(R.id.qx);
                GridView sxgv = sxview.findViewById(R.id.gv);
                LinearLayout ll_trans = sxview.findViewById(R.id.ll_trans);
                // The chips are built from sxList, so they show only the first attribute of each
                // name.
                sxgv.setAdapter(new MyGvadapter());
                // The popup covers the whole screen; the setWidth and setHeight calls below repeat
                // the same MATCH_PARENT size.
                final PopupWindow popupWindow = new PopupWindow(sxview, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                setBackgroundAlpha(1.0f);
                popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);  //匹配父组件的宽度
                popupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT); //匹配父组件的高度
                // Focusable lets the EditTexts take keyboard input and lets the back key dismiss
                // the popup.
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.update();
                // Shown in parent's window with right gravity and no offset.
                popupWindow.showAtLocation(parent, Gravity.RIGHT, 0, 0);
                // Tapping ll_trans closes the popup without applying anything, just like qx.
                ll_trans.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                // Runs on every close path (ll_trans, qx, ok or back), so the window alpha is
                // reset whichever way the popup ends.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        //关闭事件
                        setBackgroundAlpha(1.0f);
                    }
                });
                qx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                // Applies the popup: it turns the typed bounds and checked chips into price and
                // attr, closes the popup and sends a new request.
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String min = et_min.getText().toString();
                        String max = et_max.getText().toString();
                        // Only two empty boxes give "all". For min "5" and max "" the value is
                        // "5,", and for "5" and "20" it is "5,20".
                        if (TextUtils.isEmpty(min) && TextUtils.isEmpty(max)) {
                            price = "all";
                        } else {
                            price = min + "," + max;
                        }
                        // Kept on the current bean so that reopening the popup before the reload
                        // replaces shopListBean shows what was typed.
                        shopListBean.setMix(min);
                        shopListBean.setMax(max);
                        StringBuffer attrs = new StringBuffer();
                        // Works on a copy, so removing entries from templist leaves the bean's
                        // attribute list and its check flags intact.
                        List<ShopListBean.DataBean.AttributeListBean> templist = new ArrayList<>();
                        templist.addAll(shopListBean.getData().getAttribute_list());
                        // Drops unchecked entries. i-- re-tests the index that the next element
                        // shifted into. For [A off, B off, C on], A is removed at i=0, i drops to
                        // -1 and then 0, B is removed, and [C] remains.
                        for(int i=0;i<templist.size();i++){
                            if(!templist.get(i).isCheck()){
                                templist.remove(i);
                                i--;
                            }
                        }
                        // Every entry left is checked, so each is appended and only the last goes
                        // without a comma; checked A and C give "A,C".
                        for (int i = 0; i < templist.size(); i++) {
                            if (templist.get(i).isCheck()) {
                                if (i == templist.size() - 1) {
                                    attrs.append(templist.get(i).getAT_CODE());
                                } else {
                                    attrs.append(templist.get(i).getAT_CODE() + ",");
                                }
                            }
                        }
                        // No checked attribute leaves attrs empty, which maps back to "all".
                        if (!TextUtils.isEmpty(attrs.toString())) {
                            attr = attrs.toString();
                        } else attr = "all";

                        // Dismissing first restores the alpha, then the request uses the
                        // just-updated price and attr.
                        popupWindow.dismiss();
                        sendHttp();
                    }
                });

                break;
            case R.id.addid:
                // Messages need a login. A missing or empty SJHM in the "LOGIN" preferences shows
                // a toast and stays on this screen.
                SharedPreferences msg=SharedpreUtils.getSpf(this,"LOGIN");
                String SJHM = msg.getString("SJHM","");
                if(TextUtils.isEmpty(SJHM)){
                    Toast.makeText(this, "请先登录!", Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent intent=new Intent(this, MessageActivity.class);
                startActivity(intent);
                break;
        }
    }


    @Override
    public void onResponse(JSONObject result, int key) {
        switch (key) {
            case GET_DATA:
                // Each GET_DATA response replaces shopListBean and goodsList and builds fresh adapters
                // for both the list and the grid. Check flags set on the previous attribute list
                // therefore do not carry into the new one, though price and attr still hold the
                // last choice.
                shopListBean = gson.fromJson(result.toString(), ShopListBean.class);
                goodsList = shopListBean.getData().getSellGodsDetail_list();
                // The list uses the shop_item layout and binds one goods entry per row in convert.
                rv.setAdapter(new CommonAdapter<ShopListBean.DataBean.SellGodsDetailListBean>(this, R.layout.shop_item, goodsList) {
                    @Override
                    protected void convert(ViewHolder holder, final ShopListBean.DataBean.SellGodsDetailListBean dataBean, int position) {
                        holder.setText(R.id.tv_name, dataBean.getNAME());
                        holder.setText(R.id.tv_local, dataBean.getAREA());
                        // Price gets a currency sign in front and sales a fixed text suffix, the
                        // same as in the grid's getView.
                        holder.setText(R.id.tv_price, "¥" + dataBean.getPRICE());
                        holder.setText(R.id.tv_xl, dataBean.getSALES() + "人付款");
                        RelativeLayout ll_parent = holder.getView(R.id.ll_parent);

                        ImageView iv = holder.getView(R.id.iv_shop);
                        // A blank SELL_PIC skips Glide, so no image is requested for that row.
                        if (!TextUtils.isEmpty(dataBean.getSELL_PIC())) {
                            Glide.with(SCActivity.this).load(dataBean.getSELL_PIC()).into(iv);
                        }
                        // Tapping a row opens scActivity with the goods ID as the "ID" extra, the
                        // same extra the grid's item click sets.
                        ll_parent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SCActivity.this, scActivity.class);
                                intent.putExtra("ID", dataBean.getID());
                                startActivity(intent);
                            }
                        });

                    }
                });
                // A new grid adapter on each reply makes the grid show the freshly assigned
                // goodsList.
                gv.setAdapter(new Myadapter());

                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(SCActivity.this, scActivity.class);
                        // Looks up the item through goodsList by position, because Myadapter's getItem
                        // returns null and getItemId returns 0.
                        intent.putExtra("ID", goodsList.get(position).getID());
                        startActivity(intent);
                    }
                });

                // Set on every reply, after the adapter; the list stays empty on screen until a
                // layout manager is present.
                rv.setLayoutManager(new LinearLayoutManager(this));
                sxList = shopListBean.getData().getAttribute_list();
                // Removes later attributes whose AT_NAME repeats an earlier one, keeping the
                // first. j runs downward so that removing at j never shifts an index still to be
                // visited, and the bounds re-read size after each removal. Names [red, blue, red]
                // lose the last entry and become [red, blue].
                for  (int i  =  0 ; i  <  sxList.size()  -   1 ; i ++ )  {
                    for  (int j  =  sxList.size()  -   1 ; j  >  i; j -- )  {
                        if (sxList.get(i).getAT_NAME().equals(sxList.get(j).getAT_NAME()))  {
                            sxList.remove(j);
                        }
                    }
                }

                break;
        }
    }

    /**
     * Grid adapter over goodsList. getView inflates a new shop_item2 view on every call and ignores
     * convertView. A blank SELL_PIC skips loading an image.
     */
    class Myadapter extends BaseAdapter {

        @Override
        public int getCount() {
            return goodsList.size();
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
            View itemView = View.inflate(SCActivity.this, R.layout.shop_item2, null);
            ImageView iv = itemView.findViewById(R.id.iv_shop);
            TextView tv_name = itemView.findViewById(R.id.tv_name);
            TextView tv_local = itemView.findViewById(R.id.tv_local);
            TextView tv_price = itemView.findViewById(R.id.tv_price);
            TextView tv_xl = itemView.findViewById(R.id.tv_xl);

            if (!TextUtils.isEmpty(goodsList.get(position).getSELL_PIC())) {
                Glide.with(SCActivity.this).load(goodsList.get(position).getSELL_PIC()).into(iv);
            }
            tv_name.setText(goodsList.get(position).getNAME());
            tv_local.setText(goodsList.get(position).getAREA());
            tv_price.setText("¥" + goodsList.get(position).getPRICE());
            tv_xl.setText(goodsList.get(position).getSALES() + "人付款");
            return itemView;
        }
    }

    /**
     * Filter-chip grid over sxList. getView inflates a fresh cx_gvitem per call and styles each
     * chip by its check flag. Tapping a chip flips the flag and restyles that chip directly
     * without notifying the adapter, and the ok handler reads the flags when the filter is
     * applied.
     */
    class MyGvadapter extends BaseAdapter {


        @Override
        public int getCount() {
            return sxList.size();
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
            View itemView = View.inflate(SCActivity.this, R.layout.cx_gvitem, null);
            final TextView tv = itemView.findViewById(R.id.tv);
            tv.setText(sxList.get(position).getAT_NAME());
            // Checked chips use radio_boder_xz with white text, and unchecked ones use radio_boder
            // with blue text. The click handler below switches between the same two styles.
            if(sxList.get(position).isCheck()){
                tv.setBackgroundResource(R.drawable.radio_boder_xz);
                tv.setTextColor(Color.parseColor("#FFFFFF"));
            }else{
                tv.setBackgroundResource(R.drawable.radio_boder);
                tv.setTextColor(Color.parseColor("#5CACEE"));
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the flag at click time rather than at bind time, so repeated taps keep
                    // alternating correctly.
                    if(sxList.get(position).isCheck()){
                        tv.setBackgroundResource(R.drawable.radio_boder);
                        tv.setTextColor(Color.parseColor("#5CACEE"));
                        sxList.get(position).setCheck(false);
                    }else{
                        tv.setBackgroundResource(R.drawable.radio_boder_xz);
                        tv.setTextColor(Color.parseColor("#FFFFFF"));
                        sxList.get(position).setCheck(true);
                    }
                }
            });

            return itemView;
        }
    }
}
