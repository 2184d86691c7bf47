/*
 * Shows one product and places an order for it, paid in points. initData posts the host activity's
 * ID for the product detail. onResponse with DETAIL_CODE fills the text views, builds the image
 * carousel through setLB, and stores the unit price and product id. The user changes the quantity,
 * picks an address through mylocationActivity (results come back in onActivityResult), then
 * submits. onClick checks login, the click interval and the address, then posts the order, whose
 * reply comes back to onResponse under DCRATE_CODE. The fields shared between these steps are the
 * unit price, the product id and the address strings.
 */
package tech.fm.com.qingsong.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import tech.fm.com.qingsong.jfscActivity;
import tech.fm.com.qingsong.login.Activity_login;
import tech.fm.com.qingsong.mylocationActivity;
import tech.fm.com.qingsong.utils.HintSet;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.ToastUtils;
import tech.fm.com.qingsong.utils.Xutils;

/**
 * Implements Xutils.XCallBack so that every request posted with `this` answers through onResponse,
 * told apart by the integer key passed with the request.
 */
@SuppressLint("ValidFragment")
public class sp2fragment extends BasetabFragment implements Xutils.XCallBack {

    @ViewInject(R.id.vp)
    ViewPager vp;
    @ViewInject(R.id.name)
    TextView name;
    @ViewInject(R.id.tv_xl)
    TextView tv_xl;
    @ViewInject(R.id.freight)
    TextView freight;
    @ViewInject(R.id.price)
    TextView price;
    @ViewInject(R.id.tv_sl)
    TextView tv_sl;
    @ViewInject(R.id.tv_describe)
    TextView tv_describe;
    @ViewInject(R.id.tv_sl_add)
    TextView tv_sl_add;
    @ViewInject(R.id.edt_sm)
    EditText edt_sm;
    @ViewInject(R.id.tv_spje)
    TextView tv_spje;//商品金额
    @ViewInject(R.id.tv_spyf)
    TextView tv_spyf;//运费
    @ViewInject(R.id.tv_sl_j)
    TextView tv_sl_j;
    @ViewInject(R.id.btn_ljgm)
    Button btn_ljgm;
    @ViewInject(R.id.tv_xxdz)
    TextView tv_xxdz;//详细地址
    @ViewInject(R.id.tv_xmandtel)
    TextView tv_xmandtel;//姓名和电话号码
    @ViewInject(R.id.ll_dz)
    LinearLayout ll_dz;
    @ViewInject(R.id.ll_tjshdz)
    LinearLayout ll_tjshdz;
    @ViewInject(R.id.ll_dot)
    LinearLayout ll_dot;
    spinter spin;
    /**
     * Product id taken from the detail response, not the id posted in getxqdetail; the order
     * submits this value.
     */
    private int id;
    private String namestr;
    private JSONArray lbArray;
    /**
     * Unit price in points, read from SXJF; every total shown in tv_spje is this value times the
     * quantity.
     */
    int pricestr;
    List<ImageView> mDots;
    List<ImageView> pageList;
    int[] pagerarray;
    /**
     * Read from the "LOGIN" preferences in onStart; an empty value makes the address rows open the
     * login screen and blocks order submission.
     */
    private String sjhm;
    /**
     * Request code for the address picker; onActivityResult matches on it.
     */
    public final  int RESULT_CODE=8;
    /**
     * Window in milliseconds used by isFastDoubleClick.
     */
    private long DELAY_TIME=700;
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Filled only from the address picker result; submission needs PROVINCE, CITY, AREA, RECEIVER
     * and TEL to be non-null, but FULL_ADDRESS is not checked.
     */
    String  PROVINCE;
    String  CITY;
    String  AREA;
    String  FULL_ADDRESS;
    String  RECEIVER;
    String  TEL;
    String  APP_ACCOUNT;

    /**
     * The framework rebuilds fragments with this no-argument constructor, and in that case spin
     * stays null.
     */
    public sp2fragment(){
    }

    @SuppressLint("ValidFragment")
    public sp2fragment(spinter spin){
        this.spin=spin;

    }

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_mysp, null);
    }

    @SuppressLint("NewApi")
    @Override
    public void initData(Bundle savedInstanceState) {
        //设置hint
        HintSet.sethint(edt_sm,"说明\n例:我要1件黑色2件粉色");
        // The detail request is asynchronous, so the carousel and product texts stay empty until
        // onResponse handles DETAIL_CODE.
        getxqdetail();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-read on each onStart so that returning from Activity_login picks up a newly saved
        // login.
        sjhm = SharedpreUtils.getSpf(getActivity(),"LOGIN").getString("SJHM","");
    }
    //设置轮播
    public void setLB(){
        // Builds one page ImageView and one indicator dot per entry in lbArray, so positions line
        // up between the pager and the dots. lbArray must be set before this runs, and each call
        // appends another set of dots to ll_dot.
        pageList = new ArrayList<>();
        pagerarray =new int[]{R.drawable.watch_hs,R.drawable.watch_fs,R.drawable.watch_js};
        for (int i = 0; i < lbArray.length(); i++) {
            ImageView pagerImage = new ImageView(getContext());
            pageList.add(pagerImage);
        }

        mDots = new ArrayList<>();
        for (int i = 0; i < lbArray.length(); i++) {
            ImageView imageView = new ImageView(getContext());

            // Dots are 10dp square with 5dp margins; at density 2.0 that is 20px squares with 10px
            // margins.
            int w = Dp2Px(getContext(), 10);
            int h = Dp2Px(getContext(), 10);
            int m = Dp2Px(getContext(), 5);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
            params.setMargins(m, m, m, m);
            imageView.setLayoutParams(params);

            imageView.setImageResource(R.drawable.dot_normal);

            ll_dot.addView(imageView);
            mDots.add(imageView);
        }

        // The pager opens on page 0, so the first dot starts focused; the size check skips this
        // when GodsPic is empty.
        if (mDots.size() > 0) {//设置轮播图指示器
            mDots.get(0).setImageResource(R.drawable.dot_focused);
        }

        vp.setAdapter(new MypageAdaper());

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clears every dot before focusing the selected one, so exactly one dot is
                // highlighted.
                for (ImageView iv : mDots) {
                    iv.setImageResource(R.drawable.dot_normal);
                }
                mDots.get(position).setImageResource(R.drawable.dot_focused);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // 适配器
    class MypageAdaper extends PagerAdapter {

        @Override
        public int getCount() {
            return lbArray.length();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page's image loads from the entry's "PIC" URL only when the page is
            // instantiated, into the cached ImageView for that position.
            Glide.with(getContext()).load(lbArray.optJSONObject(position).optString("PIC")).into(pageList.get(position));

            container.addView(pageList.get(position));

            return pageList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the cached view from the container but keeps it in pageList, so
            // instantiateItem can add it again later.
            container.removeView(pageList.get(position));
        }
    }

    public int Dp2Px(Context context, float dp){
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel; 5dp at density 2.75 gives
        // 13.75 + 0.5 = 14.25, which becomes 14.
        return (int)(dp * scale + 0.5f);
    }

    //获取商品详情
    public void getxqdetail(){
        JSONObject submitObj=new JSONObject();
        try {
            // The host activity must be a jfscActivity, or this cast throws.
            submitObj.put("ID",((jfscActivity)getActivity()).getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply reaches onResponse with key DETAIL_CODE.
        Xutils.getInstance().postJson("http://shop.example:9002/api/Sale/GetGodsdetails",submitObj,this,DETAIL_CODE,getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // xUtils fills the @ViewInject fields and binds the @Event onClick handler on rootView;
        // the views are unusable until this runs.
        x.view().inject(this,rootView);
        return rootView;
    }
    /**
     * Static, so the click interval is shared by every instance of this fragment.
     */
    private static long lastClickTime;
    private static final int DETAIL_CODE = 3;
    private static final int DCRATE_CODE = 4;

    @SuppressLint("NewApi")
    @Event(value = {R.id.btn_ljgm,R.id.tv_sl_add,R.id.ll_dz,R.id.ll_tjshdz,R.id.tv_sl_j})
    private void onClick(View view){
        switch (view.getId()){
            // Both address rows act the same: without a login they open Activity_login; otherwise
            // they open the picker for a result under RESULT_CODE.
            case R.id.ll_dz://收货地址
                if(TextUtils.isEmpty(sjhm)){
                    startActivity(new Intent(getContext(),Activity_login.class));
                }else{
                    Intent intent=new Intent(getActivity(),mylocationActivity.class);
                    startActivityForResult(intent,RESULT_CODE);
                }
                break;
            case R.id.ll_tjshdz://收货地址
                if(TextUtils.isEmpty(sjhm)){
                    startActivity(new Intent(getContext(),Activity_login.class));
                }else{
                    Intent intent=new Intent(getActivity(),mylocationActivity.class);
                    startActivityForResult(intent,RESULT_CODE);
                }
                break;
            case R.id.tv_sl_add://数量➕
                // The quantity is parsed back from tv_sl's text and the total is recomputed with
                // BigDecimal; with pricestr 120 and quantity 2, tapping gives 3 and 360积分.
                int aslStr = Integer.parseInt(tv_sl.getText().toString());
                aslStr+=1;
                tv_sl.setText(String.valueOf(aslStr));
                BigDecimal bjStr=new BigDecimal(pricestr);
                BigDecimal lvStr=new BigDecimal(aslStr);
                BigDecimal multiply = bjStr.multiply(lvStr);
                tv_spje.setText(multiply.toString()+"积分");
                break;
            case R.id.tv_sl_j://数量➖
                int slStr = Integer.parseInt(tv_sl.getText().toString());
                // Quantity never drops below 1; a tap at 1 changes nothing.
                if(slStr!=1){
                    int s = slStr - 1;
                    tv_sl.setText(String.valueOf(s));
                    BigDecimal bjStr1=new BigDecimal(pricestr);
                    BigDecimal lvStr1=new BigDecimal(s);
                    BigDecimal multiply1 = bjStr1.multiply(lvStr1);
                    tv_spje.setText(multiply1.toString()+"积分");
                }
                break;
            case R.id.btn_ljgm://订单提交
                if(TextUtils.isEmpty(sjhm)){
                    Toast.makeText(getContext(),"请先登录！",Toast.LENGTH_SHORT).show();
                }else{
                    //防止重复点击
                    if (isFastDoubleClick()) {
                        String num = tv_sl.getText().toString();
                        String spbz = edt_sm.getText().toString();
                        String spje = tv_spje.getText().toString().replace("￥","");
                        // Without a chosen address the order is not sent and a snackbar asks for
                        // one.
                        if (PROVINCE!=null&&CITY!=null&&AREA!=null&&RECEIVER!=null&&TEL!=null){
                            JSONObject submitObj = new JSONObject();
                                try {
                                    submitObj.put("REMARKS", spbz);
                                    submitObj.put("TEL", TEL);
                                    submitObj.put("ACCOUNT", sjhm);
                                    submitObj.put("PROVINCE", PROVINCE);
                                    submitObj.put("CITY", CITY);
                                    submitObj.put("AREA", AREA);
                                    submitObj.put("FULL_ADDRESS", FULL_ADDRESS);
                                    submitObj.put("RECEIVER", RECEIVER);
                                    // Quantity is sent as the text string from tv_sl, not as a
                                    // number.
                                    submitObj.put("ID", id);
                                    submitObj.put("QUANTITY", num);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The reply reaches onResponse with key DCRATE_CODE.
                                Xutils.getInstance().postJson("http://shop.example:9002/api/Sale/JFGodsBuy", submitObj, this, DCRATE_CODE, getActivity());
                        }else{
                            SnackbarUtils.getInstance().setonesnackbar(ll_tjshdz, getResources().getColor(R.color.cusmucolor),"请先选择收货地址",getResources().getColor(R.color.white));
                        }
                    }
                }
                break;
        }
    }

    /**
     * Returns false when a click comes within (0, DELAY_TIME) ms of the last accepted click. Only
     * accepted clicks move lastClickTime: with one accepted at 1000, a click at 1500 (gap 500) is
     * refused and one at 1800 (gap 800) is accepted. A zero or negative gap is accepted.
     */
    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        Log.e("time=====",time+";;;"+timeD);

        if ( 0 < timeD && timeD < DELAY_TIME) {
            return false;
        }
        lastClickTime = time;
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==RESULT_CODE){
            // RESULT_OK is a static Activity constant, reached here through the activity instance;
            // a cancelled picker leaves the address fields untouched.
            if(getActivity().RESULT_OK==resultCode){
                if(data!=null) {
                    APP_ACCOUNT = data.getStringExtra("APP_ACCOUNT");
                    PROVINCE = data.getStringExtra("PROVINCE");
                    CITY = data.getStringExtra("CITY");
                    AREA = data.getStringExtra("AREA");
                    FULL_ADDRESS = data.getStringExtra("FULL_ADDRESS");
                    RECEIVER = data.getStringExtra("RECEIVER");
                    TEL = data.getStringExtra("TEL");

                    // Shows the filled address row and hides the add-address prompt.
                    ll_dz.setVisibility(View.VISIBLE);// 展示
                    tv_xmandtel.setText(RECEIVER+"   "+TEL);
                    tv_xxdz.setText(PROVINCE+CITY+AREA+FULL_ADDRESS);
                    ll_tjshdz.setVisibility(View.GONE);
                }
            }
        }
    }

    public String getStringData(int id) {
        return getResources().getString(id);
    }

    @Override
    public void onResponse(JSONObject result, int key) {
        // For both keys, "3" shows the fwqyc string resource and "0" means success. Other detail
        // states show a generic retry message. For orders, "2" reports insufficient points and any
        // other state shows nothing.
        String state = result.optString("state");
        Log.e("========",""+result);
        switch (key){
            //获取商品详情
            case DETAIL_CODE:
                if (state.equals("3")){
                    SnackbarUtils.getInstance().setonesnackbar(ll_tjshdz, getResources().getColor(R.color.cusmucolor),getStringData(R.string.fwqyc),getResources().getColor(R.color.white));
                }else if (state.equals("0")){

                    //解析数据
                    namestr = result.optJSONObject("data").optString("NAME");
                    String salesstr = result.optJSONObject("data").optString("SALES");
                    // Kept for the order request.
                    id=result.optJSONObject("data").optInt("ID");
                    String freightstr = result.optJSONObject("data").optString("FREIGHT");
                    String DESCRIBE = result.optJSONObject("data").optString("DESCRIBE");
                    lbArray = result.optJSONObject("data").optJSONArray("GodsPic");
                    // setLB runs as soon as GodsPic is read, so the response must contain that
                    // array for the carousel to build.
                    setLB();
                    // optInt yields 0 when SXJF is absent, which makes every computed total 0.
                    pricestr = result.optJSONObject("data").optInt("SXJF");

                    name.setText(namestr);
                    tv_xl.setText("销量"+salesstr+"件");
                    freight.setText("运费："+freightstr);
                    price.setText(pricestr+"积分");
                    // The starting total equals one unit's price.
                    tv_spje.setText(pricestr+"积分");
                    tv_spyf.setText("￥"+freightstr);
                    tv_describe.setText(DESCRIBE);
                }else {
                    SnackbarUtils.getInstance().setonesnackbar(ll_tjshdz, getResources().getColor(R.color.cusmucolor),"请求失败，请重试",getResources().getColor(R.color.white));
                }
                break;
            case DCRATE_CODE:
                if (state.equals("3")){
                    SnackbarUtils.getInstance().setonesnackbar(ll_tjshdz, getResources().getColor(R.color.cusmucolor),getStringData(R.string.fwqyc),getResources().getColor(R.color.white));
                }else if (state.equals("0")){
                    ToastUtils.showToast(getContext(),"兑换成功!");
                    // A successful order closes the whole host activity, not just this fragment.
                    getActivity().finish();
                }else if (state.equals("2")){
                    ToastUtils.showToast(getContext(),"积分不足!");
                }
                break;
        }
    }
}
