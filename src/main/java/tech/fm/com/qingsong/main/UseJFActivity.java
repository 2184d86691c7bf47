/*
 * Shows a list of goods priced in points. On creation it reads the logged-in phone number from the
 * LOGIN preferences, posts it as ACCOUNT to the goods-list endpoint, and parses the reply with
 * Gson into the nested ShopBean classes. The parsed rows sit in one field that both the inner
 * adapter and the row-click listener read, so that field is filled before the adapter is attached.
 * Tapping a row opens jfscActivity with that row's ID as an extra.
 */
package tech.fm.com.qingsong.main;

import android.content.Intent;
import android.content.SharedPreferences;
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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.BEAN.mainBean;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.jfscActivity;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.ToastUtils;
import tech.fm.com.qingsong.utils.Xutils;

@ContentView(R.layout.activity_mycollect)
public class UseJFActivity extends ActivityDirector implements Xutils.XCallBack {

    @ViewInject(R.id.titlebarid)
    TextView titlebarid;
    @ViewInject(R.id.addid)
    ImageView addid;
    /**
     * Key handed to Xutils with the request and echoed back to onResponse, whose switch routes the
     * reply by this value.
     */
    public final int GET_DATA = 1;
    @ViewInject(R.id.lv)
    ListView lv;

    /**
     * Phone number stored under SJHM, or an empty string when nothing was stored; the request is
     * sent either way.
     */
    private String sjhm;
    private List<mainBean.DataBean.TJArticleBean> lvlist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toinit();
    }

    private void toinit() {
        titlebarid.setText("积分商城");
        addid.setVisibility(View.GONE);

        SharedPreferences spf = SharedpreUtils.getSpf(this, "LOGIN");
        sjhm = spf.getString("SJHM", "");
        // The request fires as soon as the screen opens, and the list stays blank until onResponse
        // delivers data.
        sendHttp();

    }

    private void sendHttp() {
        JSONObject jsonObject = new JSONObject();
        // If put throws, the exception is only printed and the request still goes out without
        // ACCOUNT.
        try {
            jsonObject.put("ACCOUNT",sjhm);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply arrives in onResponse with GET_DATA as its key.
        Xutils.getInstance().postsyJson("http://api.service.example:9002/api/Sale/GetJFGodsList", jsonObject, this, GET_DATA, this);
    }
    /**
     * Current goods rows, replaced on every GET_DATA reply. The adapter and the click listener
     * both read this field at call time, so a click always indexes the latest list.
     */
    private List<ShopBean.DataBean> list ;
    @Override
    public void onResponse(JSONObject result, int key) {
        switch (key) {
            case GET_DATA:
                Gson gson = new Gson();
                // Gson matches JSON keys to field names exactly and case-sensitively, so a key
                // SXJF fills the int SXJF. Absent numeric keys leave 0, and absent string keys
                // leave null.
                ShopBean shopBean = gson.fromJson(result.toString(), ShopBean.class);
                list = shopBean.getData();
                // A missing or null data array counts as failure, and the server's msg is toasted.
                // An empty array is not caught here and simply yields an empty list.
                if (list == null) {
                    ToastUtils.showToast(this, result.optString("msg"));
                    break;
                }
                // Each reply attaches a new adapter instead of updating an existing one.
                lv.setAdapter(new Myadapter());
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(UseJFActivity.this,jfscActivity.class);
                        // position maps straight onto list because the adapter has no headers and
                        // getCount mirrors list.size().
                        intent.putExtra("ID",list.get(position).getID());
                        startActivity(intent);
                    }
                });
                break;
        }
    }
    /**
     * Renders rows from list. getItem and getItemId return placeholders, so callers read list
     * themselves, as the click listener does.
     */
    class Myadapter extends BaseAdapter{

        @Override
        public int getCount() {
            return list.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so no image or text
            // carries over from another row.
            View shopitem = View.inflate(UseJFActivity.this, R.layout.shop_item, null);
            ImageView iv = shopitem.findViewById(R.id.iv_shop);
            TextView tv_name = shopitem.findViewById(R.id.tv_name);
            TextView tv_local = shopitem.findViewById(R.id.tv_local);
            TextView tv_price = shopitem.findViewById(R.id.tv_price);
            TextView tv_xl = shopitem.findViewById(R.id.tv_xl);

            // The load is skipped for a null or empty SELL_PIC, which leaves the layout's own
            // image in the freshly inflated row.
            if (!TextUtils.isEmpty(list.get(position).getSELL_PIC()))
                Glide.with(UseJFActivity.this).load(list.get(position).getSELL_PIC()).into(iv);
            tv_name.setText(list.get(position).getNAME());
            tv_local.setText(list.get(position).getAREA());
            // Shows the int SXJF followed by a fixed suffix, so a value of 300 renders as "300"
            // plus that suffix.
            tv_price.setText(list.get(position).getSXJF()+"积分");
            // The sales field from the shared row layout is hidden on this screen.
            tv_xl.setVisibility(View.GONE);
            return shopitem;
        }
    }
    /**
     * Gson target for the whole reply: the state and msg strings plus the data array of rows.
     */
    static class ShopBean {

        private String state;
        private String msg;
        private List<DataBean> data;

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
         * One goods row, of which only ID, NAME, AREA, SELL_PIC and SXJF are read here. VOLAMOUN
         * and GodsPic are untyped, so Gson fills them with whatever JSON arrives: a map, list,
         * number, string or null.
         */
        public static class DataBean {

            private String ID;
            private String NAME;
            private String DESCRIBE;
            private String SALES;
            private int FREIGHT;
            private int PRICE;
            private Object VOLAMOUN;
            private String AREA;
            private String ZBPZ;
            private String GYSH;
            private String SELL_PIC;
            private int GODS_TYPE;
            private int SXJF;
            private Object GodsPic;

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getNAME() {
                return NAME;
            }

            public void setNAME(String NAME) {
                this.NAME = NAME;
            }

            public String getDESCRIBE() {
                return DESCRIBE;
            }

            public void setDESCRIBE(String DESCRIBE) {
                this.DESCRIBE = DESCRIBE;
            }

            public String getSALES() {
                return SALES;
            }

            public void setSALES(String SALES) {
                this.SALES = SALES;
            }

            public int getFREIGHT() {
                return FREIGHT;
            }

            public void setFREIGHT(int FREIGHT) {
                this.FREIGHT = FREIGHT;
            }

            public int getPRICE() {
                return PRICE;
            }

            public void setPRICE(int PRICE) {
                this.PRICE = PRICE;
            }

            public Object getVOLAMOUN() {
                return VOLAMOUN;
            }

            public void setVOLAMOUN(Object VOLAMOUN) {
                this.VOLAMOUN = VOLAMOUN;
            }

            public String getAREA() {
                return AREA;
            }

            public void setAREA(String AREA) {
                this.AREA = AREA;
            }

            public String getZBPZ() {
                return ZBPZ;
            }

            public void setZBPZ(String ZBPZ) {
                this.ZBPZ = ZBPZ;
            }

            public String getGYSH() {
                return GYSH;
            }

            public void setGYSH(String GYSH) {
                this.GYSH = GYSH;
            }

            public String getSELL_PIC() {
                return SELL_PIC;
            }

            public void setSELL_PIC(String SELL_PIC) {
                this.SELL_PIC = SELL_PIC;
            }

            public int getGODS_TYPE() {
                return GODS_TYPE;
            }

            public void setGODS_TYPE(int GODS_TYPE) {
                this.GODS_TYPE = GODS_TYPE;
            }

            public int getSXJF() {
                return SXJF;
            }

            public void setSXJF(int SXJF) {
                this.SXJF = SXJF;
            }

            public Object getGodsPic() {
                return GodsPic;
            }

            public void setGodsPic(Object GodsPic) {
                this.GodsPic = GodsPic;
            }
        }
    }
}
