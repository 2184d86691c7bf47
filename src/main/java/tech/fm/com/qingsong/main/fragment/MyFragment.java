/*
 * Shows the "我的" page: the user's profile header, balance and points, and a menu whose entries
 * open other screens. Login state comes from the "LOGIN" SharedPreferences, and an empty SJHM
 * means logged out. onCreateView binds views through xUtils, reads the installed versionCode and
 * asks the server for the newest version; onResume calls init, which redraws the header and
 * requests balance and points. Every network reply returns through onResponse, branched by the
 * integer key sent with the request, and logout clears the stored keys and then re-runs init.
 */
package tech.fm.com.qingsong.main.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.My.MyJFActivity;
import tech.fm.com.qingsong.My.bzActivity;
import tech.fm.com.qingsong.My.ddActivity.Activity_dd;
import tech.fm.com.qingsong.My.grxx.Activity_rxinxi;
import tech.fm.com.qingsong.My.updatemmActivity;
import tech.fm.com.qingsong.My.yjfkActivity;
import tech.fm.com.qingsong.MyddActivity;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.UI.ivleftrightivitem;
import tech.fm.com.qingsong.login.Activity_login;
import tech.fm.com.qingsong.login.webviewActivity;
import tech.fm.com.qingsong.main.AboutQSActivity;
import tech.fm.com.qingsong.main.MyCollectActivity;
import tech.fm.com.qingsong.message.MessageActivity;
import tech.fm.com.qingsong.scActivity;
import tech.fm.com.qingsong.utils.ActivityUtils;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.Xutils;
import tech.fm.com.qingsong.utils.appUtils;
import tech.fm.com.qingsong.utils.imageUtil;
import tech.fm.com.qingsong.utils.view.idialogcallback;
import tech.fm.com.qingsong.webviews.cyysWebviewActivity;

/**
 * 功能：我的fragment
 */
public class MyFragment extends Fragment implements Xutils.XCallBack,idialogcallback{

    /************************************主界面*************************************/
    @ViewInject(R.id.relative3)
    ivleftrightivitem relative3;//我的订单
    @ViewInject(R.id.relative16)
    ivleftrightivitem relative16;//全部订单
    @ViewInject(R.id.relative15)
    ivleftrightivitem relative15;//我的收藏
    /**
     * Entry for 春雨约诊: a click fetches a link from the server for logged-in users and then opens it
     * in a web view.
     */
    @ViewInject(R.id.relative17)
    ivleftrightivitem relative17;

    @ViewInject(R.id.relative4)
    ivleftrightivitem relative4;//我的消息
    @ViewInject(R.id.relative5)
    ivleftrightivitem relative5;//意见反馈
    @ViewInject(R.id.relative6)
    ivleftrightivitem relative6;//安装许可协议
    @ViewInject(R.id.relative7)
    ivleftrightivitem relative7;//帮助
    @ViewInject(R.id.relative8)
    ivleftrightivitem relative8;//关于我们
    @ViewInject(R.id.a_href)
    TextView a_href;



    @ViewInject(R.id.relative9)
    ivleftrightivitem relative9;//修改密码
    /**
     * Shown only while SJHM is non-empty; init toggles it opposite to tv_dl.
     */
    @ViewInject(R.id.exitid)
    Button exitid;//退出登录
    /*******************************************************************************/

   /*****************************user信息区*****************************/
   @ViewInject(R.id.peopleimage)
   ImageView peopleimage;//人像
   @ViewInject(R.id.usernameid)
   TextView usernameid;//用户昵称
   @ViewInject(R.id.userzh)
   TextView userzh;//用户账号
   @ViewInject(R.id.lastlogintime)
   TextView lastlogintime;//上次登录时间
   /**
    * Visible only when logged out; init attaches a click listener that opens Activity_login.
    */
   @ViewInject(R.id.tv_dl)
   TextView tv_dl;//登录

    /*********************************************************************/
    /*****************************变量区*****************************/
    public final int BB_CODE=1;//版本号
    /**
     * Each key is passed to Xutils together with its request and handed back as key in onResponse,
     * so the three values must stay distinct for the switch there to pick the right branch.
     */
    public final int CYYS_CODE=2;//春雨约诊
    public final int MY_JF = 3;//我的积分

    /**
     * bbsm and xzdz are filled from the BBSM and XZDZ fields of the version reply.
     */
    String bbsm;//版本描述
    String xzdz;//下载地址
    /**
     * Installed versionCode read in onCreateView; it stays 0 if the package lookup fails, so any
     * positive BBH from the server then counts as newer.
     */
    int myversionCode;//版本号
    /**
     * Avatar decoded from the Base64 text stored under TX, refreshed on each logged-in init.
     */
    Bitmap bitmap;
    /**
     * Copied from the "ID" preference on every init, empty when logged out.
     */
    String Id;//用户ID

    /**
     * Header area; clicking it opens the personal info screen only when a phone number is stored.
     */
    @ViewInject(R.id.relativeid1)
    RelativeLayout relativeid1;

    @ViewInject(R.id.ll_jf)
    LinearLayout ll_jf;

    /**
     * Set to 1 in onResponse when the server BBH is above myversionCode, otherwise 0.
     */
    int sf_sj=0;//是否升级
    /**************************************************************/

    /**********************************Title*********************************/
    @ViewInject(R.id.backid)
    ImageView backid;//back
    @ViewInject(R.id.righttext)
    TextView righttext;//rigth text
    @ViewInject(R.id.titlebarid)
    TextView titlebarid;//本页名称
    @ViewInject(R.id.lefttext)
    TextView lefttext;
    @ViewInject(R.id.addid)
    ImageView addid;//添加
    /*************************************************************************/
    ProgressDialog progressDialog=null;
    /**
     * 我的积分
     */
    @ViewInject(R.id.tv_jf)
    TextView tv_jf;
    /**
     * 我的余额
     */
    @ViewInject(R.id.tv_ye)
    TextView tv_ye;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_my, null);
        // Fills every @ViewInject field and binds MyonClick through its @Event ids; it must run
        // before the fields are touched on the following lines, which would otherwise still be
        // null.
        x.view().inject(this, view);
        titlebarid.setText("我的");
        addid.setVisibility(View.VISIBLE);
        backid.setVisibility(View.GONE);

        PackageManager pm = getActivity().getPackageManager();
        PackageInfo info;
        try {
            info =pm.getPackageInfo(getActivity().getPackageName(), 0);
            // The installed versionName is shown as the right-hand text of the about entry.
            relative8.setRightText(info.versionName);
            myversionCode=info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // On lookup failure the about entry gets no version text and myversionCode keeps 0.
            e.printStackTrace();
        }
        // The version check runs once per view creation, not on each resume; its reply is handled
        // in the BB_CODE branch of onResponse.
        gethttpversion();
        return view;

    }

    /**
     * Requests balance and points only when a phone number is stored; the body is an empty JSON
     * object and the reply lands in the MY_JF branch.
     */
    private void getMyJF() {
        String sjhm=SharedpreUtils.getSpf(getContext(),"LOGIN").getString("SJHM" ,"");
        if (!TextUtils.isEmpty(sjhm)){
            JSONObject jsonObject=new JSONObject();
            Xutils.getInstance().postJson("http://www.app.example:9002/api/Business/GetJhYeJf",jsonObject,this,MY_JF, getContext());
        }

    }

    @Override
    public void onResume() {
        // Re-reading the login data on every resume makes the header current after returning from
        // login, profile or logout.
        super.onResume();
        init();
    }
    public void init()
    {
        // Every value defaults to "" when its key is absent, and SJHM alone decides which branch
        // runs below.
        SharedPreferences spf= SharedpreUtils.getSpf(getContext(),"LOGIN");
        Id= spf.getString("ID", "");
        String SJHM= spf.getString("SJHM", "");
        String NC= spf.getString("NC", "");
        String XM= spf.getString("XM", "");
        String XB= spf.getString("XB", "");
        String TX= spf.getString("TX", "");
        String ZJDLRQ= spf.getString("ZJDLRQ", "");

        // 手机号为空就显示登录，否则显示信息
        if (SJHM.equals("")) {
            tv_dl.setVisibility(View.VISIBLE);
            // A new listener is set on each init, replacing the previous one.
            tv_dl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getContext(), Activity_login.class));
                }
            });
            // Logged out: default avatar, cleared text, zero balance and points, and no logout
            // button.
            imageUtil.getInstance().glidetoimage(getContext(),peopleimage, getResources(), true, R.drawable.defaulttx);
            usernameid.setText("");
            userzh.setText("");
            lastlogintime.setText("");
            tv_ye.setText("0");
            tv_jf.setText("0");
            exitid.setVisibility(View.GONE);
        }else {
            // TX holds a Base64-encoded image; see base64ToBitmap for what happens when it cannot
            // be decoded.
            bitmap=base64ToBitmap(TX);
            imageUtil.getInstance().glidetoimagewithBitmap(getContext(), peopleimage, getResources(), true, bitmap);
            usernameid.setText(NC);
            userzh.setText(SJHM);
            // ZJDLRQ is shown after the fixed prefix "上次登录:".
            lastlogintime.setText("上次登录:"+ZJDLRQ);
            tv_dl.setVisibility(View.GONE);
            exitid.setVisibility(View.VISIBLE);
        }
        // Balance and points are refreshed on every init while logged in; logged out they show 0.
        getMyJF();

    }
    /*************************************************进入下一个页面******************************************************/
    public void EnternextActivity(Class tocalss)
    {
        // Explicit intent with no extras and no login check; callers that need a logged-in user
        // test SJHM before calling.
        Intent intent=new Intent();
        intent.setClass(getContext(),tocalss);
        startActivity(intent);
    }
    /*************************************************进入下一个页面(结束)******************************************************/


    /**********************************回调监听区*********************************/
    @Event({R.id.addid,R.id.exitid,R.id.relative9, R.id.relative17, R.id.relative16, R.id.relative15, R.id.relative7, R.id.relative8, R.id.relative3, R.id.relative4,R.id.relative5,R.id.relative6,R.id.backid,R.id.relativeid1
            ,R.id.ll_jf})
    private void MyonClick(View v) {

        // A view reaches this switch only if its id is listed both in the @Event annotation and as
        // a case here.
        switch (v.getId()) {
            case R.id.addid://消息
            {   String sjhm=SharedpreUtils.getSpf(getActivity(),"LOGIN").getString("SJHM" ,"");
                if (!TextUtils.isEmpty(sjhm)){
                    Intent intent  =new Intent(getActivity(),MessageActivity.class);
                    startActivity(intent);
                }else {
                    Toast.makeText(getActivity(),"请先登录!",Toast.LENGTH_SHORT).show();
                }
            }
                break;
            case R.id.exitid://退出登录
            {
                // Logout overwrites each login key, including GUID and CYACCOUNT, with an empty
                // string instead of removing it.
                SharedPreferences spf= SharedpreUtils.getSpf(getContext(),"LOGIN");
                SharedPreferences.Editor edit=spf.edit();
                edit.putString("ID", "");
                edit.putString("SJHM", "");
                edit.putString("NC", "");
                edit.putString("XM", "");
                edit.putString("XB", "");
                edit.putString("TX", "");
                edit.putString("ZJDLRQ", "");
                edit.putString("GUID", "");
                edit.putString("CYACCOUNT","");
                // commit writes synchronously before init re-reads the same keys, so the empty
                // SJHM switches the page to its logged-out state at once.
                edit.commit();
                init();
            }

                break;
            case R.id.relative9://修改密码
                EnternextActivity(updatemmActivity.class);
                break;
            case R.id.relative3://我的订单
                EnternextActivity(Activity_dd.class);
                break;
            case R.id.relative16://全部订单
                EnternextActivity(MyddActivity.class);
                break;
            case R.id.relative15://我的收藏
                EnternextActivity(scActivity.class);
                break;
            case R.id.relative17://春雨约诊
                // Same login gate as the message centre; the actual navigation waits for the
                // server reply handled under CYYS_CODE.
                String sjhm=SharedpreUtils.getSpf(getActivity(),"LOGIN").getString("SJHM" ,"");
                if (!TextUtils.isEmpty(sjhm)){
                    getcyyshttp();
                }else {
                    Toast.makeText(getActivity(),"请先登录!",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.relative4://我的消息
                EnternextActivity(MyCollectActivity.class);
                break;
            case R.id.relative5://意见反馈
                EnternextActivity(yjfkActivity.class);
                break;
            case R.id.relative6://安装许可协议
            {
                // ActivityUtils receives the page title under "title" and the page address under
                // "dz" for webviewActivity.
                HashMap<String,String> maps=new HashMap<>();
                maps.put("title","安装许可协议");
                maps.put("dz","http://www.app.example:9002/HTML/Installlicense.html");
                ActivityUtils.getInstance().intonextactivity(getActivity(),webviewActivity.class,maps);
            }
                break;
            case R.id.relative7://帮助
                EnternextActivity(bzActivity.class);
                break;
            case R.id.relative8://关于平台
                Intent intent  =new Intent(getContext(),AboutQSActivity.class);
                startActivity(intent);

                break;

            // backid is hidden in onCreateView, so this case does nothing.
            case R.id.backid:

                break;
            case R.id.relativeid1://个人信息
            {
                // Unlike the other gated entries, a missing phone number here produces no toast,
                // only no navigation.
                String sjhm1=SharedpreUtils.getSpf(getContext(),"LOGIN").getString("SJHM" ,"");
                if (!TextUtils.isEmpty(sjhm1)){
                    EnternextActivity(Activity_rxinxi.class);
                }
            }

                break;
            case R.id.ll_jf:{
                //我的积分
                if (!TextUtils.isEmpty(SharedpreUtils.getSpf(getActivity(),"LOGIN").getString("SJHM" ,""))){
                    startActivity(new Intent(getContext(), MyJFActivity.class));
                }else {
                    Toast.makeText(getActivity(),"请先登录!",Toast.LENGTH_SHORT).show();
                }



            }
                break;
            default:
                break;
        }

    }

    /***********************************************************************************************/

    /********************************************************春雨约诊接口*****************************************************/
    public void getcyyshttp()
    {
        // ActivityDirector.isNetWorkConnected is read as a flag; offline, a snackbar anchored on
        // relative17 is shown and no request is sent.
        if (!ActivityDirector.isNetWorkConnected)
        {
            SnackbarUtils.getInstance().setonesnackbar(relative17,getResources().getColor(R.color.cusmucolor),getStringData(R.string.network_no_ag),getResources().getColor(R.color.white));
        }else {

           JSONObject submitObj=new   JSONObject();

            // CYACCOUNT is sent as "" when the preference is missing or was cleared by logout.
            String CYACCOUNT=SharedpreUtils.getSpf(getContext(),"LOGIN").getString("CYACCOUNT" ,"");
            try {
                submitObj.put("CYACCOUNT",CYACCOUNT);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Xutils.getInstance().postJson("http://www.app.example:9002/api/Message/CHUNYuYISHEN",submitObj,this,CYYS_CODE, getContext());

        }
    }
    /********************************************************春雨约诊接口***************************************************/
    public static Bitmap base64ToBitmap(String base64Data) {
        // Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
        // returns null when the bytes are not a decodable image, so an empty TX ends as a null
        // bitmap.
        byte[] bytes = Base64.decode(base64Data,Base64.DEFAULT );
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length );
    }

    public void gethttpversion()
    {
        // Offline, the snackbar is anchored on peopleimage and no version request is made.
        if (!ActivityDirector.isNetWorkConnected)
        {
            SnackbarUtils.getInstance().setonesnackbar(peopleimage,getResources().getColor(R.color.cusmucolor),getStringData(R.string.network_no),getResources().getColor(R.color.white));
        }else {


            // Sent with null parameters; the reply arrives with key BB_CODE.
            Xutils.getInstance().post("http://www.app.example:9002/api/Business/GetNEWVERSION",null,this,BB_CODE, getContext());

        }
    }

    /**************************获取******资源****************************/
    public String getStringData(int id)
    {
        return getResources().getString(id);
    }
    /********************************************************************/

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
    /**
     * Routes the reply by the request key passed to Xutils: BB_CODE for the version check,
     * CYYS_CODE for the consultation link, MY_JF for balance and points.
     */
    @Override
    public void onResponse(JSONObject result, int key) {
        // optString gives "" when state is missing, which falls into the generic failure branch
        // for the version and link replies.
        String state=result.optString("state");
        // The whole reply is written to the log at error level.
        Log.e("result===============",""+result);
        switch (key) {
            case BB_CODE:
                // State "3" shows the fwqyc string, "0" means success, and any other value shows
                // "请求失败，请重试".
                if (state.equals("3"))
                {
                    SnackbarUtils.getInstance().setonesnackbar(peopleimage, getResources().getColor(R.color.cusmucolor), getStringData(R.string.fwqyc), getResources().getColor(R.color.white));
                }else if (state.equals("0"))
                {
                    // isNull is true both for a missing key and for JSON null, and the early
                    // return skips the version comparison.
                    if (result.isNull("data"))
                    {
                        SnackbarUtils.getInstance().setonesnackbar(peopleimage,getResources().getColor(R.color.cusmucolor),getStringData(R.string.fwqyc),getResources().getColor(R.color.white));
                        return;
                    }
                    JSONObject json=result.optJSONObject("data");
                    bbsm=json.optString("BBSM");
                    xzdz=json.optString("XZDZ");
                    // BBH defaults to 0 when absent. Example: installed versionCode 5 with BBH 6
                    // gives sf_sj 1 and the next1 arrow; BBH 5 gives sf_sj 0 and the plain next
                    // arrow.
                    int bbh_http=json.optInt("BBH");
                    //升级
                    if (bbh_http>myversionCode)
                    {
                        sf_sj=1;
                        relative8.setiv_right(getResources().getDrawable(R.drawable.next1));
                    }else {
                       sf_sj=0;
                        relative8.setiv_right(getResources().getDrawable(R.drawable.next));
                    }

                }else {
                    SnackbarUtils.getInstance().setonesnackbar(peopleimage,getResources().getColor(R.color.cusmucolor),"请求失败，请重试",getResources().getColor(R.color.white));
                }
                break;
            case CYYS_CODE:
                if (state.equals("3"))
                {
                    SnackbarUtils.getInstance().setonesnackbar(peopleimage,getResources().getColor(R.color.cusmucolor),getStringData(R.string.fwqyc),getResources().getColor(R.color.white));
                }else if (state.equals("0"))
                {
                    if (result.isNull("data"))
                    {
                        SnackbarUtils.getInstance().setonesnackbar(peopleimage,getResources().getColor(R.color.cusmucolor),getStringData(R.string.fwqyc),getResources().getColor(R.color.white));
                        return;
                    }
                        // The data string is passed unchanged as the "location" extra of
                        // cyysWebviewActivity.
                        Intent intent=new Intent(getContext(), cyysWebviewActivity.class);
                        intent.putExtra("location",result.optString("data"));
                        startActivity(intent);
                }else {
                    SnackbarUtils.getInstance().setonesnackbar(peopleimage,getResources().getColor(R.color.cusmucolor),"请求失败，请重试",getResources().getColor(R.color.white));
                }
                break;
            case MY_JF:
                // This branch ignores state; a missing or non-object data leaves the balance and
                // points text as it was, which after a logged-out init is "0".
                JSONObject data=result.optJSONObject("data");
                if (data==null)
                {
                    break;
                }
                // optString yields "" when YE or JF is missing, which blanks the field.
                tv_ye.setText(data.optString("YE"));
                tv_jf.setText(data.optString("JF"));
                break;

        }
    }

    @Override
    public void Positivecallback() {
        // Restarts the application through appUtils.restartApplication.
        appUtils.restartApplication(getContext());
    }

    @Override
    public void Negativecallback() {
    }


}
