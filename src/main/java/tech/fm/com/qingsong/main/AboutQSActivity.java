/*
 * Shows the "About" screen: the installed version name, a set of rows that open other screens, and
 * an in-app update. On create it asks the server for the newest version, and onResponse sets sf_sj
 * and swaps the version row's arrow icon when the server's BBH is above the installed versionCode.
 * Tapping that row while sf_sj is 1 opens a dialog, and "升级" goes through the storage permission
 * check to httpdownload. That method fetches the file named by XZDZ to a fixed path in external
 * storage and shows a progress bar. It launches the installer only if the package name and
 * signature set match the running app. xzdz is set only by a successful response, which is also
 * the only way sf_sj becomes 1, so the download path is known before any download starts.
 */
package tech.fm.com.qingsong.main;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.My.bzActivity;
import tech.fm.com.qingsong.My.cjwtActivity;
import tech.fm.com.qingsong.My.yjfkActivity;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.UI.CustomDialog;
import tech.fm.com.qingsong.UI.ivleftrightivitem;
import tech.fm.com.qingsong.login.webviewActivity;
import tech.fm.com.qingsong.utils.ActivityUtils;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.Xutils;

@ContentView(R.layout.activity_aboutqs)
public class AboutQSActivity extends ActivityDirector implements View.OnClickListener, Xutils.XCallBack {
    /**
     * Request code given to requestPermissions and matched in onRequestPermissionsResult.
     */
    public static final int EXTERNAL_STORAGE_REQ_CODE = 10;
    @ViewInject(R.id.titlebarid)
    TextView titlebarid;
    @ViewInject(R.id.addid)
    ImageView addid;
    @ViewInject(R.id.relative4) //常见问题
            ivleftrightivitem relative4;
    @ViewInject(R.id.relative5) //意见反馈
            ivleftrightivitem relative5;
    @ViewInject(R.id.relative6) //安装许可协议
            ivleftrightivitem relative6;
    @ViewInject(R.id.relative7)
            ivleftrightivitem relative7;
    @ViewInject(R.id.relative8) //版本号
            ivleftrightivitem relative8;

    /**
     * Key for the version request, matched in onResponse.
     */
    public final int BB_CODE=1;
    /**
     * Filled from the "BBSM" and "XZDZ" fields of the version reply; xzdz becomes the path segment
     * of the download URL.
     */
    String bbsm,xzdz;
    /**
     * 1 when the server reports a newer version, else 0; it starts at 0, so tapping the version
     * row before any reply arrives does nothing.
     */
    int sf_sj=0;
    /**
     * Stays 0 if the package lookup fails, in which case any positive BBH counts as newer.
     */
    int myversionCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        PackageManager pm = getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(getPackageName(), 0);
            relative8.setRightText(info.versionName);
            myversionCode= info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        gethttpversion();
    }
    private void init(){
        titlebarid.setText("关于");
        addid.setVisibility(View.GONE);
        relative4.setOnClickListener(this);
        relative5.setOnClickListener(this);
        relative6.setOnClickListener(this);
        relative7.setOnClickListener(this);
        relative8.setOnClickListener(this);
    }
    public String getStringData(int id){
        return getResources().getString(id);
    }
    public void gethttpversion() {
        if(!isNetWorkConnected){
            SnackbarUtils.getInstance().setonesnackbar(relative8, getResources().getColor(R.color.cusmucolor),getStringData(R.string.network_no), getResources().getColor(R.color.white));
            return;
        }
        // Sends no parameters; the reply comes back to onResponse under BB_CODE.
        Xutils.getInstance().post("http://www.app-server.example:9002/api/Business/GetNEWVERSION",null,this,BB_CODE,this);
    }
    public void EnternextActivity(Class toclass){
        Intent intent = new Intent(this,toclass);
        startActivity(intent);
    }
    @Override
    public void onResponse(JSONObject result, int key){
        String state=result.optString("state");
        JSONObject data;
        Log.e("result===============",""+result);
        switch (key) {
            case BB_CODE:
                if(state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(relative8, getResources().getColor(R.color.cusmucolor), getStringData(R.string.fwqyc), getResources().getColor(R.color.white));
                    return;
                }else if(state.equals("0")){
                    // isNull is true both when "data" is absent and when it is JSON null, and both
                    // cases show the server error message.
                    if(result.isNull("data")){
                        SnackbarUtils.getInstance().setonesnackbar(relative8, getResources().getColor(R.color.cusmucolor), getStringData(R.string.fwqyc), getResources().getColor(R.color.white));
                        return;
                    }
                    data=result.optJSONObject("data");
                    bbsm=data.optString("BBSM");
                    xzdz=data.optString("XZDZ");
                    // optInt gives 0 for a missing BBH. Example: installed versionCode 5 and BBH 6
                    // gives sf_sj 1 and icon next1; BBH 5 or 0 gives sf_sj 0 and icon next.
                    if (data.optInt("BBH")> myversionCode) {
                        sf_sj=1;
                        relative8.setiv_right(getResources().getDrawable(R.drawable.next1));
                    }else{
                        sf_sj=0;
                        relative8.setiv_right(getResources().getDrawable(R.drawable.next));
                    }
                }else {
                    SnackbarUtils.getInstance().setonesnackbar(relative8, getResources().getColor(R.color.cusmucolor), "请求失败，请重试", getResources().getColor(R.color.white));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.relative4: //常见问题
                EnternextActivity(cjwtActivity.class);
                break;
            case R.id.relative5: //意见反馈
                // Feedback needs a non-empty "SJHM" in the "LOGIN" preferences; if it is missing
                // or empty, a toast is shown and the screen stays.
                SharedPreferences sharedPreferences = SharedpreUtils.getSpf(AboutQSActivity.this, "LOGIN");//获取sharedpreference对象
                String sjhm = sharedPreferences.getString("SJHM", "");
                if(TextUtils.isEmpty(sjhm)) {
                    Toast.makeText(this,"请先登录!",Toast.LENGTH_SHORT).show();
                    return;
                }
                EnternextActivity(yjfkActivity.class);
                break;
            case R.id.relative6: //【安装许可协议】
                // The "title" and "dz" entries are handed to ActivityUtils as the data for
                // webviewActivity.
                HashMap<String, String> maps = new HashMap<>();
                maps.put("title", "安装许可协议");
                maps.put("dz", "http://www.app-server.example:9002/HTML/Installlicense.html");
                ActivityUtils.getInstance().intonextactivity(this, webviewActivity.class, maps);
                break;
            case R.id.relative7:
                EnternextActivity(bzActivity.class);
                break;
            case R.id.relative8:
                // There is no else branch, so tapping the row while the app is current gives no
                // feedback.
                if(sf_sj==1){//有新版本
                    showUpdateDialog("检测到新版本");
                }
                break;
        }
    }
    private void showUpdateDialog(String description) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(description);
        builder.setTitle("提示");
        builder.setPositiveButton("升级", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Either downloads at once or asks for the permission; in the second case the
                // download starts from onRequestPermissionsResult.
                requestPermission();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    /**
     * 动态申请权限
     */
    public  void requestPermission() {
        int hasWriteStoragePermission = ContextCompat.checkSelfPermission(getApplication(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED) {
            //下载新版本
            httpdownload();
        } else {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    EXTERNAL_STORAGE_REQ_CODE);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case EXTERNAL_STORAGE_REQ_CODE: {
                // grantResults can be empty if the request was interrupted; a denial falls through
                // silently with no message.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("======","申请权限成功");
                    //下载新版本
                    httpdownload();
                }
                break;
            }
            default:
                break;
        }
    }
    /**
     * Created in onStarted and used later by onLoading and onSuccess, so those two callbacks rely
     * on onStarted having run first.
     */
    ProgressDialog progressDialog=null;
    /**
     * Returns false if the archive cannot be parsed, if either side has no signatures, if the
     * package names differ, or if the lookup throws. Otherwise it compares the two signature lists
     * as sets, so their order does not matter but every certificate must appear on both sides.
     * Example: the same single certificate gives true, while one extra certificate in the archive
     * gives false.
     */
    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = getPackageManager();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            if (!getPackageName().equals(archive.packageName)) {
                return false;
            }
            return new HashSet<>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    public void httpdownload(){
        String data=null;
            try {
                // Form encoding turns "/" into %2F and spaces into "+". The replacements restore
                // the slashes as path separators and turn spaces into %20, so "v2/qing song.apk"
                // becomes "v2/qing%20song.apk". UTF-8 is always supported, so the catch is not
                // reached in practice.
                data=URLEncoder.encode(xzdz,"utf-8").replace("%2F","/").replace("+","%20");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        Log.e("data======","http://www.app-server.example:11011/app/"+data);
        RequestParams params = new RequestParams("http://www.app-server.example:11011/app/" + data);
        // With auto-rename off, the download keeps the fixed name "qingsong.apk", which onSuccess
        // rebuilds from the same directory.
        params.setAutoRename(false);
        params.setSaveFilePath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/qingsong.apk");
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                System.out.println("开始下载");
                progressDialog = new ProgressDialog(AboutQSActivity.this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置风格为水平进度条
                progressDialog.setMessage("正在下载中...");
                progressDialog.setProgress(0);
                progressDialog.setCancelable(false);// 设置进度条是否可以按退回键取消
                // A null format hides the "current/max" text and leaves only the percentage.
                progressDialog.setProgressNumberFormat(null);
                progressDialog.show();
                // Swallows only the search key; back is already blocked by setCancelable(false).
                progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_SEARCH) return true;
                        return false;
                    }
                });
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Both values are byte counts, so the bar's maximum is reset to the reported total
                // on each progress call.
                progressDialog.setMax((int) total);
                progressDialog.setProgress((int) current);
            }

            @Override
            public void onSuccess(File file) {
                progressDialog.dismiss();
                // Rebuilds the same path as the save path set above instead of using the
                // callback's file argument.
                File apkFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "qingsong.apk");
                // On a mismatch the file is deleted and a toast is shown, and the activity stays
                // open.
                if (!isSignedLikeThisApp(apkFile)) {
                    apkFile.delete();
                    Toast.makeText(AboutQSActivity.this, "安装包校验失败,请重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The installer is started on the downloaded file via a file URI, and this
                // activity then closes.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                System.out.println("更新失败,退出重试" + ex);
                CustomDialog.Builder builder = new CustomDialog.Builder(AboutQSActivity.this);
                builder.setMessage("请在权限管理中允许读取SD卡权限,否则将无法继续");
                builder.setTitle("提示");
                builder.setCancelable(false);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
                builder.create().show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
