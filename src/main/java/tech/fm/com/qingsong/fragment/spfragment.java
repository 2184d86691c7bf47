/*
 * Shows one product and lets the user order it. On data init it posts the product ID from the
 * hosting scActivity, and the DETAIL_CODE reply fills the text views, keeps the name, ID and unit
 * price, and builds an image carousel with dot indicators from the GodsPic array. The quantity
 * buttons recompute the total as unit price times quantity with BigDecimal. Picking an address
 * runs mylocationActivity for a result whose extras are kept in fields. The buy button then posts
 * an order built from those fields, and a DCRATE_CODE reply carrying data opens fkActivity.
 */
package tech.fm.com.qingsong.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tech.fm.com.qingsong.BaseActivity.BasetabFragment;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.fkActivity;
import tech.fm.com.qingsong.login.Activity_login;
import tech.fm.com.qingsong.mylocationActivity;
import tech.fm.com.qingsong.scActivity;
import tech.fm.com.qingsong.utils.HintSet;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.Xutils;

/**
 * 我的商品
 */

@SuppressLint("ValidFragment")
public class spfragment extends BasetabFragment implements Xutils.XCallBack {

    @ViewInject(R.id.vp)
    ViewPager vp;
    @ViewInject(R.id.ll_dot)
    LinearLayout ll_dot;
    /**
     * One ImageView per carousel image, built in setLB and indexed in step with lbArray and mDots,
     * so position n in the pager, the dot list and the JSON array all refer to the same picture.
     */
    List<ImageView>pageList;
    List<ImageView> mDots;
    int pagerarray[];
    /**
     * GodsPic array from the detail reply; each element's PIC string is what Glide loads, and its
     * length sets both the page count and the dot count.
     */
    private JSONArray lbArray;
    @ViewInject(R.id.tv_xl)
    TextView tv_xl;
    @ViewInject(R.id.name)
    TextView name;
    @ViewInject(R.id.freight)
    TextView freight;
    @ViewInject(R.id.price)
    TextView price;
    @ViewInject(R.id.tv_sl)
    TextView tv_sl;
    @ViewInject(R.id.edt_sm)
    EditText edt_sm;
    @ViewInject(R.id.btn_ljgm)
    Button btn_ljgm;
    @ViewInject(R.id.ll_dz)
    LinearLayout ll_dz;
    @ViewInject(R.id.ll_tjshdz)
    LinearLayout ll_tjshdz;
    @ViewInject(R.id.tv_spje)
    TextView tv_spje;
    @ViewInject(R.id.tv_spyf)
    TextView tv_spyf;
    @ViewInject(R.id.tv_describe)
    TextView tv_describe;
    @ViewInject(R.id.tv_xmandtel)
    TextView tv_xmandtel;
    @ViewInject(R.id.tv_xxdz)
    TextView tv_xxdz;
    @ViewInject(R.id.tv_sl_j)
    TextView tv_sl_j;
    @ViewInject(R.id.tv_sl_add)
    TextView tv_sl_add;

    spinter spin;
    private String namestr;
    private String id;
    /**
     * Request code for the address picker; onActivityResult reacts only to replies carrying this
     * code.
     */
    public final int RESULT_CODE = 8;
    private final static int SDK_PAY_FLAG = 1;
    private final static int SDK_AUTH_FLAG = 2;
    /**
     * DETAIL_CODE and DCRATE_CODE are passed to Xutils.postJson and come back as the key argument
     * of onResponse, which is how the two replies are told apart.
     */
    private final static int DETAIL_CODE = 3;//商品详情
    private final static int DCRATE_CODE = 4;//立即购买
    /**
     * Phone number of the logged-in user, refreshed in onStart; an empty value makes the click
     * handlers treat the user as logged out.
     */
    private String sjhm;
    /**
     * The address fields below stay null until onActivityResult fills them from the picker, and
     * the order is refused while any of province, city, area, receiver or phone is null.
     */
    String APP_ACCOUNT;
    String PROVINCE;
    String CITY;
    String AREA;
    String FULL_ADDRESS;
    String RECEIVER;
    String TEL;
    /**
     * Unit price as sent by the server, null until the detail reply arrives; it is parsed with
     * BigDecimal so totals keep exact decimals.
     */
    String pricestr;

    public spfragment()
    {
    }

    @SuppressLint("ValidFragment")
    public spfragment(spinter spin)
    {
        // Keeps the given interface reference; the no-argument constructor leaves it null.
        this.spin=spin;
    }
    @Override
    public View initView(LayoutInflater inflater) {
        // Inflated without a parent; onCreateView injects the annotated views into the root this
        // returns.
        return inflater.inflate(R.layout.activity_mysp,null);
    }

    @SuppressLint("NewApi")
    @Override
    public void initData(Bundle savedInstanceState) {
        HintSet.sethint(edt_sm,"说明:\n输入你想购买商品的描述，方便我们给您备货。");
        getxqdetail();
    }
    @Override
    public void onStart() {
        super.onStart();
        // Read in onStart rather than once at creation, so coming back from the login screen picks
        // up a newly stored number.
        SharedPreferences spf= SharedpreUtils.getSpf(getActivity(),"LOGIN");
        sjhm=spf.getString("SJHM","");
    }
    /**
     * Builds one page view and one dot per GodsPic entry, highlights the first dot and attaches
     * the adapter; lbArray must already be set, and each call appends its dots to ll_dot.
     */
    public void setLB()
        {
           pageList = new ArrayList<>();
            pagerarray = new int[]{
                    R.drawable.watch_hs,
                    R.drawable.watch_fs,
                    R.drawable.watch_js

            };
            // Page views start empty; the picture is loaded only when the adapter instantiates
            // that page.
            for (int i=0;i<lbArray.length();i++)
            {
                ImageView image1 = new ImageView(getContext());
                pageList.add(image1);
            }
            mDots = new ArrayList<>();

            for (int i=0;i<lbArray.length();i++) {
                final ImageView dot = new ImageView(getContext());
                //设置宽高
                int width = Dp2Px(getContext(), 10);
                int heigth = Dp2Px(getContext(), 10);
                //设置间隔
                int margin = Dp2Px(getContext(), 5);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, heigth);
                layoutParams.setMargins(margin, margin, margin, margin);
                dot.setLayoutParams(layoutParams);
                //设置图片
                dot.setImageResource(R.drawable.dot_normal);
                ll_dot.addView(dot);
                mDots.add(dot);
            }
            // With an empty picture array there are no dots, so nothing is highlighted.
            if (mDots.size()>0)
            mDots.get(0).setImageResource(R.drawable.dot_focused);
            vp.setAdapter(new MypageAdaper());
            vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Every dot is reset before the selected one is focused; indexing mDots by
                    // page position works because both lists were built from the same lbArray
                    // length.
                    for (ImageView mDot : mDots) {
                        mDot.setImageResource(R.drawable.dot_normal);
                    }
                    mDots.get(position).setImageResource(R.drawable.dot_focused);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

    public int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest instead of truncating: 5 dp at density
        // 1.5 gives 7.5 + 0.5 = 8 px.
        return (int) (dp * scale + 0.5f);
    }

    public void getxqdetail(){
        JSONObject submitObj=new JSONObject();
        try {
            // Assumes the host is scActivity; a JSONException only prints its trace and the
            // request is still sent.
            submitObj.put("ID",((scActivity)getActivity()).getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Xutils.getInstance().postJson("http://shop-api.example:9002/api/Sale/GetGodsdetails",submitObj,spfragment.this,DETAIL_CODE,getActivity());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView=super.onCreateView(inflater,container,savedInstanceState);
        // xUtils binds the @ViewInject fields and routes clicks on the @Event ids to onClick using
        // the inflated root.
        x.view().inject(this,rootView);
        return rootView;
    }

    @SuppressLint("NewApi")
    @Event({R.id.ll_tjshdz,R.id.ll_dz,R.id.btn_ljgm,R.id.tv_sl_add,R.id.tv_sl_j})
    private void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_sl_j:
                // Quantity is read back from the on-screen text; at 1 nothing changes, otherwise
                // it drops by one and the total is recomputed, e.g. price 12.50 with quantity 3
                // becomes 2 and shows ￥25.00.
                int slStr = Integer.parseInt(tv_sl.getText().toString());
                if (slStr == 1) {
                } else {
                    slStr--;
                    tv_sl.setText(slStr + "");
                    BigDecimal bjStr = new BigDecimal(pricestr);
                    BigDecimal lvStr = new BigDecimal(slStr);
                    BigDecimal multiply = bjStr.multiply(lvStr);
                    tv_spje.setText("￥" + multiply.toString());
                }
                break;
            case R.id.tv_sl_add:
                // Increasing is ignored until the detail reply has supplied a price.
                if (pricestr == null) break;
                int aslStr = Integer.parseInt(tv_sl.getText().toString());
                aslStr++;
                tv_sl.setText(aslStr + "");
                BigDecimal bjStr = new BigDecimal(pricestr);
                BigDecimal lvStr = new BigDecimal(aslStr);
                BigDecimal multiply = bjStr.multiply(lvStr);
                tv_spje.setText("￥" + multiply.toString());
                break;
            case R.id.btn_ljgm:
                // An empty phone number means not logged in, so only a toast is shown.
                if (TextUtils.isEmpty(sjhm))
                    Toast.makeText(getContext(),"请先登录！",Toast.LENGTH_SHORT).show();
                else {
                    {
                        // isFastDoubleClick returns true when the tap is allowed; a second tap
                        // inside the window falls through to break and sends nothing.
                        if (isFastDoubleClick()) {
                            String spsl=tv_sl.getText().toString();
                            String spbz=edt_sm.getText().toString();
                            // The total is taken from the displayed text with the currency sign
                            // stripped, so the server receives exactly what the user saw.
                            String spzje=tv_spje.getText().toString().replace("￥","");
                            if (pricestr ==null){
                                SnackbarUtils.getInstance().setonesnackbar(ll_tjshdz, getResources().getColor(R.color.cusmucolor),"请求失败请退出重试", getResources().getColor(R.color.white));
                            }else {
                                if (PROVINCE!=null&&CITY!=null&&AREA!=null&&RECEIVER!=null&&TEL!=null) {
                                    JSONObject submitObj=new JSONObject();
                                    try {
                                        submitObj.put("QUANTITY",spsl);
                                        submitObj.put("PRICE", pricestr);//v商品单价
                                        submitObj.put("TOTAL_PRICE",spzje);//商品总价
                                        submitObj.put("REMARKS",spbz);//备注
                                        submitObj.put("TEL",TEL);
                                        submitObj.put("APP_ACCOUNT",sjhm);
                                        submitObj.put("PROVINCE",PROVINCE);//省
                                        submitObj.put("CITY",CITY); //市
                                        submitObj.put("AREA",AREA);//区县
                                        submitObj.put("FULL_ADDRESS",FULL_ADDRESS);//详细地址
                                        submitObj.put("RECEIVER",RECEIVER);//姓名
                                        submitObj.put("GODSNAME",namestr);
                                        submitObj.put("GODSID",id);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // The reply comes back to onResponse under DCRATE_CODE.
                                    Xutils.getInstance().postJson("http://shop-api.example:9002/api/Sale/CreatOrder", submitObj, spfragment.this, DCRATE_CODE, getActivity());
                                } else {
                                    //未选择地址
                                    SnackbarUtils.getInstance().setonesnackbar(ll_tjshdz, getResources().getColor(R.color.cusmucolor), "请先选择收货地址",  getResources().getColor(R.color.white));

                                }
                            }
                        }
                        else
                            break;
                    }
                }
                break;
            case R.id.ll_dz:
                // Both address rows behave the same: logged-out users go to the login screen,
                // others open the address picker for a result.
                if (TextUtils.isEmpty(sjhm))
                    startActivity(new Intent(getContext(),Activity_login.class));
                else {
                    Intent intent=new Intent(getActivity(),mylocationActivity.class);
                    startActivityForResult(intent,RESULT_CODE);
                }
                break;
            case R.id.ll_tjshdz:
                if (TextUtils.isEmpty(sjhm))
                    startActivity(new Intent(getContext(),Activity_login.class));
                else {
                    Intent intent=new Intent(getActivity(),mylocationActivity.class);
                    startActivityForResult(intent,RESULT_CODE);
                }
                break;
        }

    }
    /**
     * Static, so the 700 ms window is shared by every instance of this fragment.
     */
    private static long lastClickTime;
    private long DELAY_TIME = 700L;
    /*
     * 两次点击间隔过短时返回 false
     */
    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        Log.e("time=====", "" + time + ";;;" + timeD);
        // Only a positive gap below 700 ms counts as too fast; then lastClickTime is not updated,
        // so the window is measured from the last accepted tap. Example: accepted at 1000, tap at
        // 1500 gives 500 and is rejected, tap at 1800 gives 800 and is accepted.
        if (0 < timeD && timeD < DELAY_TIME) {
            return false;
        }
        lastClickTime = time;
        return true;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker reply with data updates the address; a cancelled pick keeps the
        // previous values.
        if(requestCode==RESULT_CODE) {
            if (resultCode == getActivity().RESULT_OK) {
                if (data != null) {
                    APP_ACCOUNT = data.getStringExtra("APP_ACCOUNT");
                    PROVINCE = data.getStringExtra("PROVINCE");
                    CITY = data.getStringExtra("CITY");
                    AREA = data.getStringExtra("AREA");
                    FULL_ADDRESS = data.getStringExtra("FULL_ADDRESS");
                    RECEIVER = data.getStringExtra("RECEIVER");
                    TEL = data.getStringExtra("TEL");
                    // Shows the filled address row and hides the add-address row, so only one of
                    // the two is visible.
                    ll_dz.setVisibility(View.VISIBLE);
                    tv_xmandtel.setText(RECEIVER + "   " + TEL);
                    tv_xxdz.setText(PROVINCE + CITY + AREA + FULL_ADDRESS);
                    ll_tjshdz.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Pager adapter over the prebuilt page views; the page count follows lbArray's length.
     */
    class MypageAdaper extends PagerAdapter
    {

        @Override
        public int getCount() {
            return lbArray.length();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity comparison matches a page
            // to its key.
            return view==object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Glide loads the entry's PIC string into the prebuilt view each time the page is
            // instantiated.
            Glide.with(getContext()).load(lbArray.optJSONObject(position).optString("PIC")).into(pageList.get(position));
            container.addView(pageList.get(position));
            return pageList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view from the pager but keeps it in pageList, so the same view is reused
            // when the page comes back.
            container.removeView(pageList.get(position));
        }
    }

    public String getStringData(int id){
        return getResources().getString(id);
    }
    /**
     * State "0" means success, "3" shows the fwqyc string resource, and any other state shows a
     * generic retry message.
     */
    @Override
    public void onResponse(JSONObject result, int key) {
        String state = result.optString("state");
        Log.e("========",""+result);
        switch (key)
        {
            case DETAIL_CODE:
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(ll_tjshdz, getResources().getColor(R.color.cusmucolor), getStringData(R.string.fwqyc), getResources().getColor(R.color.white));
                }
                else if (state.equals("0")) {
                    // Name, ID and price are kept in fields because the order request reuses them
                    // later.
                    namestr = result.optJSONObject("data").optString("NAME");
                    String salesstr = result.optJSONObject("data").optString("SALES");//销量
                    id = result.optJSONObject("data").optString("ID");
                    String freightstr = result.optJSONObject("data").optString("FREIGHT");
                    String DESCRIBE=result.optJSONObject("data").optString("DESCRIBE");
                    lbArray = result.optJSONObject("data").optJSONArray("GodsPic");
                    // The carousel is built as soon as the picture array is known; setLB does not
                    // depend on the price fields set after it.
                    setLB();
                    pricestr= result.optJSONObject("data").optString("PRICE");
                    name.setText(namestr);
                    tv_xl.setText("销量" + salesstr + "件");
                    freight.setText("运费：" + freightstr);
                    price.setText("￥" + pricestr);
                    tv_spje.setText("￥" + pricestr);
                    tv_spyf.setText("￥" + freightstr);
                    tv_describe.setText(DESCRIBE);
                } else {
                    SnackbarUtils.getInstance().setonesnackbar(ll_tjshdz, getResources().getColor(R.color.cusmucolor), "请求失败，请重试", getResources().getColor(R.color.white));
                }
                break;
            case DCRATE_CODE://创建订单
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(ll_tjshdz, getResources().getColor(R.color.cusmucolor), getStringData(R.string.fwqyc), getResources().getColor(R.color.white));
                }
                else if (state.equals("0")) {
                    // isNull is true both when data is absent and when it is JSON null, and either
                    // case shows the order-failure message.
                    if (!result.isNull("data"))
                    {
                        JSONObject data=result.optJSONObject("data");
                        Intent intent=new Intent(getActivity(),fkActivity.class);
                        // The order reply's price, str and time strings are handed to fkActivity
                        // as extras.
                        intent.putExtra("price",data.optString("price"));
                        intent.putExtra("str",data.optString("str"));
                        intent.putExtra("time",data.optString("time"));
                        startActivity(intent);
                    }else {
                        SnackbarUtils.getInstance().setonesnackbar(ll_tjshdz, getResources().getColor(R.color.cusmucolor), "获取订单失败，请重试", getResources().getColor(R.color.white));

                    }
                }else {
                    SnackbarUtils.getInstance().setonesnackbar(ll_tjshdz, getResources().getColor(R.color.cusmucolor), "请求失败，请重试", getResources().getColor(R.color.white));

                }
                break;
        }
    }
}
