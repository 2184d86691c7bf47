/*
 * A shop screen fragment fetches a goods list and a set of filter attributes from a server, shows
 * the goods in either a vertical RecyclerView or a GridView, and lets the user re-sort, filter by
 * price range and attributes, search, or open messages. Both requests go through Xutils.postsyJson
 * with this fragment as the callback, and onResponse tells them apart by the GET_DATA or GET_SX
 * key. The fields type, price and attr hold the current query; click handlers change them and then
 * call sendHttp again. goodsList is shared by both list adapters, and sxList is shared by the
 * filter popup's grid and its confirm button.
 */
package tech.fm.com.qingsong.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tech.fm.com.qingsong.BEAN.ShopListBean;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.main.SearchActivity;
import tech.fm.com.qingsong.message.MessageActivity;
import tech.fm.com.qingsong.scActivity;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.Xutils;

public class SCFragment extends Fragment implements View.OnClickListener, Xutils.XCallBack {
    @ViewInject(R.id.tv_search)
    TextView tv_search;
    @ViewInject(R.id.iv_lvorgv)
    ImageView iv_lvorgv;
    @ViewInject(R.id.gv)
    GridView gv;
    @ViewInject(R.id.rv)
    RecyclerView rv;
    @ViewInject(R.id.tv_sx)
    TextView tv_sx;
    @ViewInject(R.id.tv_ajg)
    TextView tv_ajg;
    @ViewInject(R.id.tv_axl)
    TextView tv_axl;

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

    private Gson gson;
    /**
     * Replaced as a whole on each list response; Myadapter and the grid click handler both read it
     * at call time.
     */
    private List<ShopListBean.DataBean.SellGodsDetailListBean> goodsList;
    private ArrayList<String> list;
    /**
     * Request keys handed to postsyJson and given back as the key argument of onResponse, which
     * switches on them.
     */
    public final int GET_DATA = 1;
    public final int GET_SX = 2;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Injection must run before init, because init sets listeners and text on the injected
        // fields.
        View view = inflater.inflate(R.layout.frag_sc, null);
        x.view().inject(this, view);
        init();

        return view;

    }

    /**
     * Minimum and maximum price joined by a comma. The default matches the default mix and max of
     * SXBean ("0" and "1000"), so the first request and the popup's prefilled values agree.
     */
    String price = "0,1000";
    /**
     * Comma-joined AT_CODE values of the checked attributes, or "all" when none are checked.
     */
    String attr = "all";
    /**
     * Sort mode sent as "type": the tv_ajg click sets 1 and the tv_axl click sets 2.
     */
    int type = 1;

    /**
     * Sends the current type, price and attr with an empty key. The reply arrives in onResponse
     * under GET_DATA.
     */
    public void sendHttp() {

        JSONObject jsonObject = new JSONObject();

        // If a put throws, the exception is only printed and the request still goes out with
        // whatever fields were already added.
        try {
            jsonObject.put("type", type);
            jsonObject.put("PRICE", price);
            jsonObject.put("key", "");
            jsonObject.put("ATTRIBUTE", attr);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Xutils.getInstance().postsyJson("http://api.shop.example:9002/api/Sale/GetGodsList", jsonObject, this, GET_DATA, getContext());
    }

    @ViewInject(R.id.ll_sx)
    LinearLayout ll_sx;

    /**
     * Starts both requests before wiring listeners. Their replies come back asynchronously, so
     * sxBean and sxList stay null until the GET_SX reply is handled.
     */
    private void init() {

        gson = new Gson();

        sendHttp();
        getSX();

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
     * Posts an empty body. The reply fills sxBean and sxList in onResponse under GET_SX.
     */
    private void getSX() {
        JSONObject jsonObject = new JSONObject();
        Xutils.getInstance().postsyJson("http://api.shop.example:9002/api/Sale/GetAttribute", jsonObject, this, GET_SX, getContext());
    }

    //sxList 筛选列表
    private List<SXBean.DataBean> sxList;
    /**
     * Holds the last price range confirmed in the popup through its mix and max, so reopening the
     * popup shows those values again.
     */
    private SXBean sxBean;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Casts the context to Activity, so the fragment must be attached to an Activity when this is
     * called. It changes the alpha of the whole window, not only this fragment.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) getContext()).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) getContext()).getWindow().setAttributes(lp);
    }

    /**
     * Anchor view for showing the filter popup.
     */
    @ViewInject(R.id.parent)
    LinearLayout parent;

    /**
     * One listener serves every clickable view, and the case is chosen by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                startActivity(new Intent(getContext(), SearchActivity.class));
                break;
            case R.id.tv_ajg:
                // Highlights the chosen sort label, greys the other, and refetches with the new
                // type while keeping price and attr.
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
                // Shows one list view and hides the other, and swaps the icon to match. Both
                // already have adapters from the last list response.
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
                // filter attributes not loaded yet
                if (sxBean == null || sxList == null) {
                    break;
                }
                final View sxview = getActivity().getLayoutInflater().inflate(R.layout.cx_popwindow, null);
                EditText et_min = sxview.findViewById(R.id.et_min);
                EditText et_max = sxview.findViewById(R.id.et_max);
                // Prefills the last confirmed range from sxBean, which starts as "0" and "1000".
                et_min.setText(sxBean.getMix());
                et_max.setText(sxBean.getMax());
                TextView ok = sxview.findViewById(R.id.ok);
                TextView qx = sxview.findViewById(R.id.qx);
                GridView sxgv = sxview.findViewById(R.id.gv);
                LinearLayout ll_trans = sxview.findViewById(R.id.ll_trans);
                // A new MyGvadapter is created for each popup, but it reads the shared sxList, so
                // earlier check marks show again.
                sxgv.setAdapter(new MyGvadapter());
                final PopupWindow popupWindow = new PopupWindow(sxview, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                setBackgroundAlpha(1f);
                popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
                popupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
                // Being focusable and touchable outside lets a back press or a touch outside
                // dismiss the popup, as does a click on ll_trans.
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.update();
                popupWindow.showAtLocation(parent, Gravity.RIGHT, 0, 0);

                ll_trans.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        popupWindow.dismiss();
                    }
                });

                // Every way of closing the popup ends here, so the window alpha is reset to 1 no
                // matter how it was closed.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setBackgroundAlpha(1f);
                    }
                });


                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String min = et_min.getText().toString();
                        String max = et_max.getText().toString();
                        // An empty field becomes "0". For example, min "50" with max left empty
                        // gives price "50,0".
                        if (TextUtils.isEmpty(min)) {
                            min = "0";
                        }
                        if (TextUtils.isEmpty(max)) {
                            max = "0";
                        }

                        // The typed values are also saved into sxBean so the next popup shows
                        // them.
                        price = min + "," + max;
                        sxBean.setMix(min);
                        sxBean.setMax(max);
                        StringBuffer attrs = new StringBuffer();
                        List<SXBean.DataBean> templist = new ArrayList<SXBean.DataBean>();
                        templist.addAll(sxList);
                        int i;
                        // Drops the unchecked entries from a copy, so sxList itself keeps every
                        // entry. The i-- keeps the index on the element that moved into the
                        // removed slot. For example, [A checked, B unchecked, C checked] becomes
                        // [A, C].
                        for (i = 0; i < templist.size(); i++) {
                            if (!templist.get(i).ischeck()) {
                                templist.remove(i);
                                i--;
                            }
                        }

                        // Joins the remaining codes with commas and no trailing comma, so [A, C]
                        // gives "A,C".
                        for (i = 0; i < templist.size(); i++) {

                            if (templist.get(i).ischeck()) {

                                if (i == templist.size() - 1) {

                                    attrs.append(templist.get(i).getAT_CODE());

                                } else {
                                    attrs.append(templist.get(i).getAT_CODE() + ",");
                                }
                            }
                        }

                        // With nothing checked, attrs is empty and the query falls back to "all".
                        if (!TextUtils.isEmpty(attrs.toString())) {
                            attr = attrs.toString();
                        } else {
                            attr = "all";
                        }
                        popupWindow.dismiss();
                        sendHttp();


                    }
                });

                break;
            case R.id.addid:

                // Reads the "SJHM" value from the "LOGIN" preferences. An empty or missing value
                // counts as not logged in and shows a toast instead of opening MessageActivity.
                if (TextUtils.isEmpty(SharedpreUtils.getSpf(getActivity(), "LOGIN").getString("SJHM", ""))) {
                    Toast.makeText(getActivity(), "请先登录!", Toast.LENGTH_SHORT).show();
                } else {
                    Intent messageIntent = new Intent(getActivity(), MessageActivity.class);
                    startActivity(messageIntent);
                }
                break;
        }

    }

    /**
     * Dispatches on the request key passed to postsyJson. Keys other than GET_DATA and GET_SX are
     * ignored.
     */
    @Override
    public void onResponse(JSONObject result, int key) {

        switch (key) {
            case GET_DATA:


                // Every list response builds new adapters for both rv and gv from the fresh goodsList,
                // so the visible list always matches the last request that returned.
                ShopListBean shopListBean = gson.fromJson(result.toString(), ShopListBean.class);
                // Replaces goodsList. The RecyclerView adapter gets this list, and Myadapter reads
                // the field whenever it needs an item.
                goodsList = shopListBean.getData().getSellGodsDetail_list();
                rv.setAdapter(new CommonAdapter<ShopListBean.DataBean.SellGodsDetailListBean>(getContext(), R.layout.shop_item, goodsList) {
                    @Override
                    protected void convert(ViewHolder holder, final ShopListBean.DataBean.SellGodsDetailListBean dataBean, final int position) {
                        holder.setText(R.id.tv_name, dataBean.getNAME());
                        holder.setText(R.id.tv_local, dataBean.getAREA());
                        holder.setText(R.id.tv_price, "¥" + dataBean.getPRICE());
                        holder.setText(R.id.tv_xl, dataBean.getSALES() + "人付款");
                        RelativeLayout ll_parent = holder.getView(R.id.ll_parent);
                        ImageView iv = holder.getView(R.id.iv_shop);
                        if (!TextUtils.isEmpty(dataBean.getSELL_PIC())) {
                            Glide.with(getContext())
                                    .load(dataBean.getSELL_PIC())
                                    .into(iv);
                        }
                        ll_parent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), scActivity.class);
                                intent.putExtra("ID",dataBean.getID());
                                startActivity(intent);
                            }
                        });


                    }
                });
                // The grid gets a fresh adapter on each list response, so it shows the newly
                // replaced goodsList.
                gv.setAdapter(new Myadapter());
                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(getContext(), scActivity.class);
                        // Position indexes goodsList, which Myadapter also reads, so each click opens
                        // the item shown at that slot.
                        intent.putExtra("ID",goodsList.get(position).getID());
                        startActivity(intent);
                    }
                });

                rv.setLayoutManager(new LinearLayoutManager(getContext()));

                break;
            case GET_SX:

                // Gson builds SXBean through its no-argument constructor, so mix and max keep
                // their defaults unless the reply carries keys with those names. Each DataBean
                // starts unchecked.
                sxBean = gson.fromJson(result.toString(), SXBean.class);
                sxList = sxBean.getData();
                break;
        }
    }

    /**
     * Grid adapter over goodsList. getItem and getItemId return placeholders; the click handler
     * reads goodsList directly by position.
     */
    class Myadapter extends BaseAdapter {
        @Override
        public int getCount() {
            // This reads goodsList at call time, so it reflects the list of the most recent response.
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
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Inflates a new shop_item2 view on every call and ignores the view passed in. The
            // image is loaded only when SELL_PIC is non-empty.
            View itemView = View.inflate(getContext(), R.layout.shop_item2, null);
            ImageView iv = itemView.findViewById(R.id.iv_shop);
            TextView tv_name = itemView.findViewById(R.id.tv_name);
            TextView tv_local = itemView.findViewById(R.id.tv_local);
            TextView tv_price = itemView.findViewById(R.id.tv_price);
            TextView tv_xl = itemView.findViewById(R.id.tv_xl);
            if (!TextUtils.isEmpty(goodsList.get(position).getSELL_PIC())) {
                Glide.with(getContext())
                        .load(goodsList.get(position).getSELL_PIC())
                        .into(iv);
            }
            tv_name.setText(goodsList.get(position).getNAME());
            tv_local.setText(goodsList.get(position).getAREA());
            tv_price.setText("¥" + goodsList.get(position).getPRICE());
            tv_xl.setText(goodsList.get(position).getSALES() + "人付款");
            return itemView;
        }
    }

    /**
     * Filter-popup grid over sxList. Its tap handler flips the ischeck flag on the shared DataBean
     * objects, which is where the confirm button reads selections.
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
        public View getView(final int position, View view, ViewGroup viewGroup) {
            View itemView = View.inflate(getContext(), R.layout.cx_gvitem, null);
            final TextView tv = itemView.findViewById(R.id.tv);
            tv.setText(sxList.get(position).getAT_NAME());

            // The chip's look is set from the stored flag, so a rebuilt view shows the current
            // selection.
            if (sxList.get(position).ischeck()) {
                tv.setBackgroundResource(R.drawable.radio_boder_xz);
                tv.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                tv.setBackgroundResource(R.drawable.radio_boder);
                tv.setTextColor(Color.parseColor("#5CACEE"));
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Updates the chip's look and the flag together. Changes stay in sxList even
                    // if the popup is closed without confirming, and the next confirm reads them.
                    if (sxList.get(position).ischeck()) {
                        tv.setBackgroundResource(R.drawable.radio_boder);
                        tv.setTextColor(Color.parseColor("#5CACEE"));
                        sxList.get(position).setIscheck(false);
                    } else {
                        tv.setBackgroundResource(R.drawable.radio_boder_xz);
                        tv.setTextColor(Color.parseColor("#FFFFFF"));
                        sxList.get(position).setIscheck(true);
                    }
                }
            });
            return itemView;
        }
    }

    /**
     * Gson target for the attribute reply, with state, msg and data fields. mix and max are extra
     * fields held on the client that store the last confirmed price range.
     */
    public static class SXBean {

        private String state;
        private String msg;
        private List<DataBean> data;
        /**
         * Defaults that match the fragment's initial price of "0,1000".
         */
        private String mix = "0";
        private String max = "1000";

        public String getMix() {
            return mix;
        }

        public void setMix(String mix) {
            this.mix = mix;
        }

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One filter attribute. Gson fills AT_CODE and AT_NAME by field name, and ischeck holds
         * the user's selection.
         */
        public static class DataBean {
            private boolean ischeck = false;
            private String AT_CODE;
            private String AT_NAME;

            public boolean ischeck() {
                return ischeck;
            }

            public void setIscheck(boolean ischeck) {
                this.ischeck = ischeck;
            }

            public String getAT_CODE() {
                return AT_CODE;
            }

            public void setAT_CODE(String AT_CODE) {
                this.AT_CODE = AT_CODE;
            }

            public String getAT_NAME() {
                return AT_NAME;
            }

            public void setAT_NAME(String AT_NAME) {
                this.AT_NAME = AT_NAME;
            }
        }
    }
}
