/*
 * Runs the "我的" profile screen. On create it shows the installed version name and asks the server
 * for the newest version; on each resume it fills the name, account, avatar and last-login views
 * from the "LOGIN" preferences. Clicks open other screens, log out, fetch a web address, or offer
 * an update once the version reply has set sf_sj to 1. The update goes from dialog to storage
 * permission, then downloads the APK to external storage, checks its signature and opens the
 * installer. Both HTTP replies arrive in onResponse, told apart by BB_CODE and LIST_CODE.
 */
package tech.fm.com.qingsong.My;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.My.ddActivity.Activity_dd;
import tech.fm.com.qingsong.My.grxx.Activity_rxinxi;
import tech.fm.com.qingsong.MyApplication;
import tech.fm.com.qingsong.MyddActivity;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.UI.CustomDialog;
import tech.fm.com.qingsong.UI.ivleftrightivitem;
import tech.fm.com.qingsong.login.Activity_login;
import tech.fm.com.qingsong.login.webviewActivity;
import tech.fm.com.qingsong.scActivity;
import tech.fm.com.qingsong.utils.ActivityUtils;
import tech.fm.com.qingsong.utils.Dialog;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.Xutils;
import tech.fm.com.qingsong.utils.appUtils;
import tech.fm.com.qingsong.utils.imageUtil;
import tech.fm.com.qingsong.utils.view.idialogcallback;
import tech.fm.com.qingsong.webviews.cyysWebviewActivity;

/**
 * 我
 */
@ContentView(R.layout.activity_my)
public class MyActivity extends ActivityDirector implements idialogcallback,Xutils.XCallBack{
    //名字
    @ViewInject(R.id.usernameid)
    TextView usernameid;
    //账号
    @ViewInject(R.id.userzh)
    TextView userzh;
    @ViewInject(R.id.relativeid1)
    RelativeLayout relativeid1;
    //我的订单
    @ViewInject(R.id.relative3)
    RelativeLayout relative3;
    //公告信息
    @ViewInject(R.id.relative4)
    RelativeLayout relative4;
    //意见反馈===========================
    @ViewInject(R.id.relative5)
    RelativeLayout relative5;
    @ViewInject(R.id.relative7)
    ivleftrightivitem relative7;
    /**
     * relative8 shows the installed version name as its right text, and its right icon switches
     * between next and next1 depending on whether the server reports a newer version.
     */
    @ViewInject(R.id.relative8)
    ivleftrightivitem relative8;
    @ViewInject(R.id.relative9)
    ivleftrightivitem relative9;
    @ViewInject(R.id.relative15)
    ivleftrightivitem relative15;
    @ViewInject(R.id.relative16)
    ivleftrightivitem relative16;
    @ViewInject(R.id.relative17)
    ivleftrightivitem relative17;
    @ViewInject(R.id.peopleimage)
    ImageView peopleimage;
    @ViewInject(R.id.lastlogintime)
    TextView lastlogintime;
    @ViewInject(R.id.exitid)
    Button exitid;
    @ViewInject(R.id.a_href)
    TextView a_href;
    /**
     * Decoded avatar; init rebuilds it on every resume and onPause drops it.
     */
    Bitmap bitmap;
    String Id;
    /**
     * BB_CODE and LIST_CODE are passed to Xutils as request keys and come back to onResponse,
     * where 1 marks the version reply and 2 the web-address reply.
     */
    public final int BB_CODE=1;
    public final int LIST_CODE=2;
    /**
     * Version notes from the version reply, used as the message of the update dialog.
     */
    String bbsm;
    /**
     * Installed versionCode; it stays 0 if the package lookup fails, so any positive BBH from the
     * server would then count as newer.
     */
    int myversionCode;
    /**
     * Download path from the version reply, which httpdownload encodes and appends to the APK
     * host.
     */
    String xzdz;
    /**
     * Set to 1 only when a version reply's BBH is greater than myversionCode, and to 0 otherwise;
     * while 0, a click on the version row does nothing.
     */
    int sf_sj=0;
    /**
     * Created in the download's onStarted; onLoading and onSuccess call methods on it, so they
     * rely on onStarted having run first.
     */
    ProgressDialog progressDialog=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("我的",R.drawable.back,-1);
        //获取版本号
        PackageManager pm = this.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(this.getPackageName(), 0);
            // versionName fills the version row, and versionCode is kept for comparison with the
            // server's BBH.
            relative8.setRightText(info.versionName);
            myversionCode=info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The version check runs once per creation, not on every resume.
        gethttpversion();
    }
    public void gethttpversion(){
        // With no connection only a snackbar is shown, and sf_sj keeps its value of 0.
        if(!isNetWorkConnected){
            SnackbarUtils.getInstance().setonesnackbar(peopleimage,getResources().getColor(R.color.cusmucolor),
                    getStringData(R.string.network_no),getResources().getColor(R.color.white));
        }else{
            // The request has no parameters; its reply reaches onResponse with key BB_CODE.
            Xutils.getInstance().post("http://www.app-host.example:9002/api/Business/GetNEWVERSION", null,this,BB_CODE,this);
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // init runs on every resume, so values saved to the LOGIN preferences while another screen
        // was on top show when this screen returns.
        init();
    }
    public String getStringData(int id){
        return getResources().getString(id);
    }
    public void init(){
        SharedPreferences sharedPreferences=SharedpreUtils.getSpf(this,"LOGIN");
        // Missing keys read as "", so a cleared login gives empty strings, never null.
        Id=sharedPreferences.getString("ID","");
        String sjhm=sharedPreferences.getString("SJHM","");
        String nc=sharedPreferences.getString("NC","");
        String XM=sharedPreferences.getString("XM","");
        String XB=sharedPreferences.getString("XB","");
        String TX=sharedPreferences.getString("TX","");
        String ZJDLRQ=sharedPreferences.getString("ZJDLRQ","");
        //当登录到别处时提示登录到别处
        if(sjhm.equals("")){
            Dialog.getinstance(this).btnhintAlertDialog(this,getStringData(R.string.system_ts),
                    getStringData(R.string.system_loginover),"确定",null);
        }else {
            // TX holds the avatar as Base64 text, which base64ToBitmap turns into the bitmap shown
            // through imageUtil.
            bitmap= base64ToBitmap(TX);
            imageUtil.getInstance().glidetoimagewithBitmap(this,peopleimage,this.getResources(), true, bitmap);
            usernameid.setText(nc);
            userzh.setText(sjhm);
            lastlogintime.setText("上次登录:"+ZJDLRQ);
        }
    }
    /**
     * Starts the given activity with a plain intent that carries no extras.
     */
    public  void EnternextActivity(Class toclass){
        Intent intent=new Intent(this,toclass);
        startActivity(intent);
    }
    //退出登陆
    public void dailogshow(){
        CustomDialog.Builder builder=new CustomDialog.Builder(this);
        builder.setMessage("确定要注销吗");
        builder.setTitle("提示");
        //设置确定按钮
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // the saved login is cleared as MyFragment's 退出登录 does, so the next start is logged out
                SharedpreUtils.getSpf(MyActivity.this, "LOGIN").edit().putString("ID", "").putString("SJHM", "").putString("NC", "")
                        .putString("XM", "").putString("XB", "").putString("TX", "").putString("ZJDLRQ", "")
                        .putString("GUID", "").putString("CYACCOUNT", "").commit();
                // This runs after the synchronous commit above, so anything that reads LOGIN
                // afterwards sees the blanked values.
                MyApplication.getInstance().exit();
                Intent intent=new Intent(MyActivity.this,Activity_login.class);
                MyActivity.this.startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Releases the decoded avatar while paused; init decodes it again on resume.
        bitmap=null;
    }
    /**
     * The views that receive clicks; a view missing from this list never reaches the switch.
     */
    @Event({R.id.relativeid1, R.id.relative17, R.id.relative15, R.id.relative16, R.id.relative3, R.id.relative4,
            R.id.relative5, R.id.relative7, R.id.relative9, R.id.exitid, R.id.relative6, R.id.relative8, R.id.a_href})
    private void MyonClick(View view) {
        // Only ids listed in the @Event annotation reach this switch; relative6 is handled here
        // even though no field is injected for it.
        switch (view.getId()){
            case R.id.relativeid1://个人信息
                EnternextActivity(Activity_rxinxi.class);
                break;
            case R.id.relative3://我的订单
                EnternextActivity(Activity_dd.class);
                break;
            case R.id.relative4://公告信息
                EnternextActivity(cjwtActivity.class);
                break;
            case R.id.relative5://意见反馈
                EnternextActivity(yjfkActivity.class);
                break;
            case R.id.relative6://安装许可
                // The title and dz entries are handed through ActivityUtils to webviewActivity,
                // which opens the licence page.
                HashMap<String, String> maps=new HashMap<>();
                maps.put("title","安装许可协议");
                maps.put("dz", "http://www.app-host.example:9002/HTML/Installlicense.html");
                ActivityUtils.getInstance().intonextactivity(this,webviewActivity.class,maps);
                break;
            case R.id.relative7://关于帮助
                EnternextActivity(bzActivity.class);
                break;
            case R.id.relative8://版本更新
                // The update is offered only after onResponse has found a higher BBH; otherwise
                // the click has no effect.
                if(sf_sj==1){
                    showUpdateDialog("检测到新版本");
                }
                break;
            case R.id.relative9://修改密码
                EnternextActivity(updatemmActivity.class);
                break;
            case R.id.relative15://收藏
                EnternextActivity(scActivity.class);
                break;
            case R.id.relative16://喵喵订单
                EnternextActivity(MyddActivity.class);
                break;
            case R.id.relative17:
                // Asks the server for a web address for the saved CYACCOUNT, then opens it from
                // onResponse.
                getcyyshttp();
                break;
            case R.id.exitid://注销
                dailogshow();
                break;
        }
    }
    public void getcyyshttp(){
        if(!isNetWorkConnected){
            SnackbarUtils.getInstance().setonesnackbar(relative17,getResources().getColor(R.color.cusmucolor),
                    getStringData(R.string.network_no_ag),getResources().getColor(R.color.white));
        }else {
            JSONObject submitObj=new JSONObject();
            SharedPreferences sharedPreferences=SharedpreUtils.getSpf(this,"LOGIN");
            String cyaccount=sharedPreferences.getString("CYACCOUNT","");
            try {
                // The body holds the single key CYACCOUNT from the LOGIN preferences; a missing
                // account is sent as an empty string.
                submitObj.put("CYACCOUNT",cyaccount);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The reply reaches onResponse under LIST_CODE.
            Xutils.getInstance().postJson("http://www.app-host.example:9002/api/Message/CHUNYuYISHEN", submitObj,this, LIST_CODE,this);
        }
    }
    /***
      * 显示版本更新信息提示框
     * @param description
     */
    private void showUpdateDialog(String description){
        CustomDialog.Builder builder=new CustomDialog.Builder(this);
        builder.setMessage(bbsm);
        builder.setTitle("提示");
        //设置确定按钮
        builder.setPositiveButton("升级", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // If write permission is already granted the download starts at once; otherwise it
                // starts from onRequestPermissionsResult.
                requestPermission();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    /**
     * 申请存储写入权限
     */
    public static final int EXTERNAL_STORAGE_REQ_CODE = 10 ;
    public void requestPermission() {
        //判断当前Activity是否已经获得了该权限
        if (ContextCompat.checkSelfPermission(this.getApplication(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {
            httpdownload();
        } else {
            // The request is asynchronous; its answer arrives in onRequestPermissionsResult with
            // EXTERNAL_STORAGE_REQ_CODE.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    EXTERNAL_STORAGE_REQ_CODE);
        }
    }
    /**
     * 请求权限的回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case EXTERNAL_STORAGE_REQ_CODE: {
                //如果请求被取消了, 那么结果数组就是空的
                if (grantResults.length>0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // /如果权限被允许了, 那么我们就进行相关的操作
                    Log.e("======","申请权限成功");
                    // On refusal, or when the request was cancelled and the array is empty,
                    // nothing happens; the update dialog is already dismissed and no download
                    // starts.
                    httpdownload();
                }
                return;
            }
        }
    }
    /***
     * 下载最新apk
     */
    public void httpdownload(){
        // xzdz comes from the version response via optString, so it is never null by the time
        // sf_sj is 1. Each path segment is encoded and the slashes kept, e.g. "v2/a b.apk" becomes
        // "v2/a%20b.apk".
        String data=null;
        try {
            // URLEncoder uses form encoding, which turns a space into "+"; in a URL path "+" is
            // not read as a space, so it is changed to "%20". Restoring "%2F" to "/" keeps the
            // folder separators.
            data = URLEncoder.encode( xzdz,"utf-8").replace("%2F","/").replace("+","%20");
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        Log.e("data======","http://www.app-host.example:11011/app/"+data);
        RequestParams params = new RequestParams("http://www.app-host.example:11011/app/"+data);
        // Auto-rename is off so the file keeps the fixed name below, which onSuccess looks up
        // again.
        params.setAutoRename(false);
        // Every download overwrites qingsong.apk in the root of external storage.
        String path= Environment.getExternalStorageDirectory().getAbsolutePath()
                +"/"+"qingsong.apk";
        params.setSaveFilePath(path);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any download error shows this storage-permission message, and confirming it
                // closes the screen.
                System.out.println("更新失败,退出重试" + ex);
                CustomDialog.Builder builder=new CustomDialog.Builder(MyActivity.this);
                builder.setMessage("请在权限管理中允许读取SD卡权限,否则将无法继续");
                builder.setTitle("提示");
                builder.setCancelable(false);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        MyActivity.this.finish();
                    }
                });
                builder.create().show();
            }
            @Override
            public void onFinished() {
            }
            @Override
            public void onSuccess(File file) {
                // progressDialog was created in onStarted, which runs before success.
                progressDialog.dismiss();
                File apk = new File(
                        Environment.getExternalStorageDirectory().getAbsolutePath(),
                        "qingsong.apk");
                // An archive whose package name or signatures do not match this app is deleted and
                // not offered for install.
                if (!isSignedLikeThisApp(apk)) {
                    apk.delete();
                    SnackbarUtils.getInstance().setonesnackbar(peopleimage,getResources().getColor(R.color.cusmucolor),
                            "请求失败，请重试",getResources().getColor(R.color.white));
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK starts the installer in its own task, and this screen finishes right
                // after.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(apk),
                        "application/vnd.android.package-archive");
                MyActivity.this.startActivity(intent);
                MyActivity.this.finish();
            }
            @Override
            public void onWaiting() {
            }
            @Override
            public void onStarted() {
                System.out.println("开始下载");
                progressDialog = new ProgressDialog(MyActivity.this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMessage("正在下载中...");
                progressDialog.setProgress(0);
                progressDialog.setCancelable(false);
                // A null number format hides the current/max figures, leaving the bar and
                // percentage.
                progressDialog.setProgressNumberFormat(null);
                progressDialog.show();
                // Only the search key is consumed; back is already blocked by
                // setCancelable(false).
                progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if(keyCode == KeyEvent.KEYCODE_SEARCH){
                            return true;
                        }else{
                            return false;
                        }
                    }
                });
            }
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // total and current are cast from long to int, which keeps the true byte counts
                // only for files under about 2 GiB.
                progressDialog.setMax((int) total);
                progressDialog.setProgress((int) current);
            }
        });
    }
    //校验安装包与当前应用的包名和签名是否一致
    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = getPackageManager();
        // Reads the downloaded archive's package name and signatures without installing it; null
        // means the file could not be parsed as a package.
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two signature arrays in order, so a different count or
            // order of certificates fails the check.
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // If this app's own package info cannot be read, the archive is rejected.
            return false;
        }
    }
    @Override
    public void Positivecallback() {
        // Called when a dialog that was given this activity as its idialogcallback is confirmed.
        appUtils.restartApplication(this);//自动重启
    }
    @Override
    public void Negativecallback() {
    }
    //base64转bitmap
    public static Bitmap base64ToBitmap(String base64Data) {
        // Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
        // returns null when the bytes are not a decodable image.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
    @Override
    public void onResponse(JSONObject result, int key) {
        // optString gives "" when state is missing; that matches neither "3" nor "0", so it ends
        // in the retry snackbar.
        String state=result.optString("state");
        Log.e("result===============",""+result);
        switch (key){
            case BB_CODE:
                // State "3" and a null data both show the server-error string, while any state
                // other than "0" or "3" shows the retry message.
                if(state.equals("3")){
                    SnackbarUtils.getInstance().setonesnackbar(peopleimage,getResources().getColor(R.color.cusmucolor),
                            getStringData(R.string.fwqyc),getResources().getColor(R.color.white));
                    return;
                }
                if(state.equals("0")){
                    // isNull is true both when data is absent and when it is JSON null.
                    if(result.isNull("data")){
                        SnackbarUtils.getInstance().setonesnackbar(peopleimage,getResources().getColor(R.color.cusmucolor),
                                getStringData(R.string.fwqyc),getResources().getColor(R.color.white));
                        return;
                    }
                    JSONObject data=result.optJSONObject("data");
                    // optString returns "" for a missing key, so bbsm and xzdz are never null
                    // after this.
                    bbsm=data.optString("BBSM");
                    xzdz=data.optString("XZDZ");
                    // Example: BBH 12 against myversionCode 11 sets sf_sj to 1 and the next1 icon;
                    // a missing BBH reads as 0, which is not greater, so sf_sj becomes 0.
                    if(data.optInt("BBH")>myversionCode){
                        sf_sj=1;
                        relative8.setiv_right(getResources().getDrawable(R.drawable.next1));
                    }else{
                        sf_sj=0;
                        relative8.setiv_right(getResources().getDrawable(R.drawable.next));
                    }
                }else{
                    SnackbarUtils.getInstance().setonesnackbar(peopleimage,
                            getResources().getColor(R.color.cusmucolor),
                            "请求失败，请重试",getResources().getColor(R.color.white));
                }
            break;
            case LIST_CODE:
                if(state.equals("3")){
                    SnackbarUtils.getInstance().setonesnackbar(peopleimage,getResources().getColor(R.color.cusmucolor),
                            getStringData(R.string.fwqyc),getResources().getColor(R.color.white));
                    return;
                }
                if(state.equals("0")){
                    if(result.isNull("data")){
                        SnackbarUtils.getInstance().setonesnackbar(peopleimage,getResources().getColor(R.color.cusmucolor),
                                getStringData(R.string.fwqyc),getResources().getColor(R.color.white));
                        return;
                    }
                    Intent intent=new Intent(this,cyysWebviewActivity.class);
                    // The data string is passed as the "location" extra to cyysWebviewActivity.
                    intent.putExtra("location",result.optString("data"));
                    startActivity(intent);
                }else{
                    SnackbarUtils.getInstance().setonesnackbar(peopleimage,getResources().getColor(R.color.cusmucolor),
                            "请求失败，请重试",getResources().getColor(R.color.white));
                }
                break;
        }
    }
}
