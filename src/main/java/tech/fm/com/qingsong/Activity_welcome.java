/*
 * Splash screen that asks the server whether a newer version exists, then either forces an update
 * or signs the user back in before opening MapMainActivity. onCreate calls gethttpversion, and its
 * BB_CODE reply in onResponse either shows the update dialog or calls pageto; pageto replays saved
 * credentials through toLogin. The LOGIN_CODE reply stores the profile in the LOGIN preferences,
 * registers a JPush alias and moves on. The update path runs through showUpdateDialog,
 * requestPermission, onRequestPermissionsResult and httpdownload, and installs the APK only when
 * hasSameSignature accepts it. The fields username, pwd, bbsm, xzdz and state carry data between
 * these asynchronous steps.
 */
package tech.fm.com.qingsong;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tech.fm.com.qingsong.UI.CustomDialog;
import tech.fm.com.qingsong.main.MapMainActivity;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.StringUtils;
import tech.fm.com.qingsong.utils.Xutils;
import tech.fm.com.qingsong.utils.md5utils;

//主界面 闪屏界面
@ContentView(R.layout.activity_welcome)
public class Activity_welcome extends ActivityDirector implements Xutils.XCallBack {
    private final static String TAG = "Activity_login";
    @ViewInject(R.id.bacg_iv)
    ImageView bacg_iv;

    /**
     * Request keys passed to Xutils and handed back to onResponse, so the version check (1) can be
     * told apart from the auto login (2).
     */
    public final int BB_CODE = 1;//获取版本信息

    public final int LOGIN_CODE = 2;//自动登录
    private Handler handler = new Handler();

    /**
     * Created in the download's onStarted and then updated and dismissed by the later download
     * callbacks, so it stays null until a download begins.
     */
    ProgressDialog progressDialog = null;


    /**
     * Saved credentials read in pageto, sent by toLogin and written back to the LOGIN preferences
     * when the login succeeds.
     */
    private String username, pwd;


    public static final int EXTERNAL_STORAGE_REQ_CODE = 10;


    /**
     * Update text and download path taken from the version reply; showUpdateDialog shows bbsm and
     * httpdownload builds the APK URL from xzdz.
     */
    String bbsm, xzdz;
    /**
     * Set to 1 only when storage permission is denied with no rationale to show; onKeyDown then
     * lets the back key close the screen.
     */
    int state = 0;

    /*极光推送*/
    private static final int MSG_SET_ALIAS = 1001;
    /**
     * Assigned by setjpush; it must exist before setAlias or the 6002 retry in mAliasCallback
     * posts to it.
     */
    private Handler mHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设备启动日志
        StatService.setSendLogStrategy(this,
                SendStrategyEnum.APP_START, 1, false);
        Log.e("data======", "111");
        // Everything that follows, whether update, login or navigation, is driven from the reply
        // to this check.
        gethttpversion();


    }

    public String getStringData(int id) {
        return getResources().getString(id);
    }

    public void gethttpversion() {
        Log.e("data======", "2222");
        // When isNetWorkConnected from ActivityDirector is false, only a snackbar is shown and no
        // request or navigation follows, so the user stays on the splash screen.
        if (!isNetWorkConnected) {
            SnackbarUtils.getInstance().setonesnackbar(bacg_iv, getResources().getColor(R.color.cusmucolor), getStringData(R.string.network_no_ag), getResources().getColor(R.color.white));
        } else {
            // No parameters are sent; the answer comes back through onResponse with key BB_CODE.
            Xutils.getInstance().post("http://www.appserver.example:9002/api/Business/GetNEWSJVERSION", null, this, BB_CODE, this);

        }

    }

    @Override
    public void onStop() {

        super.onStop();
    }


    @Override
    public void onResponse(JSONObject result, int key) {
        Log.e("data======", result + "");
        // This local string shadows the int field state; the server reports success as "0" and a
        // server error as "3".
        String state = result.optString("state");

        switch (key) {

            case BB_CODE: {


                if (state.equals("0")) {

                    JSONObject data = result.optJSONObject("data");
                    // A missing or JSON-null data field skips the version comparison and goes
                    // straight to pageto.
                    if (result.isNull("data")) {
                        pageto();
                    } else {
                        bbsm = data.optString("BBSM");
                        xzdz = data.optString("XZDZ");
                        int localversion = getVersionCode();
                        Log.e("data======", data.optInt("BBH") + "" + localversion);
                        // Updates only when the server's BBH is strictly greater than the
                        // installed versionCode: BBH 5 against 4 shows the dialog, while 4 against
                        // 4 continues to pageto.
                        if (data.optInt("BBH") > localversion) {
                            showUpdateDialog("检测到新版本");

                        } else {
                            pageto();
                        }
                    }


                } else if (state.equals("3")) {
                    // A server error still lets the app go on to the login or the main screen
                    // after the snackbar.
                    SnackbarUtils.getInstance().setonesnackbar(bacg_iv, getResources().getColor(R.color.cusmucolor), getStringData(R.string.system_err), getResources().getColor(R.color.white));
                    pageto();
                } else {
                    pageto();
                }

                break;
            }

            case LOGIN_CODE:

                SharedPreferences spf = SharedpreUtils.getSpf(Activity_welcome.this, "LOGIN");
                SharedPreferences.Editor edit = spf.edit();
                // On success the credentials are stored with remeberpwd "1", so pageto logs in
                // again automatically on the next launch.
                if (state.equals("0")) {

                    edit.putString("remeberpwd", "1");
                    edit.putString("username", username);
                    edit.putString("pwd", pwd);

                    JSONObject data = result.optJSONObject("data");
                    edit.putString("ID", data.optString("ID"));

                    edit.putString("SJHM", data.optString("SJHM"));
                    // Android's JSONObject.optString turns a JSON null into the text "null", so
                    // these profile fields are saved as empty strings instead.
                    edit.putString("NC", data.optString("NC").equals("null") ? "" : data.optString("NC"));

                    edit.putString("XM", data.optString("XM").equals("null") ? "" : data.optString("XM"));

                    edit.putString("XB", data.optString("XB").equals("null") ? "" : data.optString("XB"));

                    edit.putString("TX", data.optString("TX").equals("null") ? "" : data.optString("TX"));

                    edit.putString("ZJDLRQ", data.optString("ZJDLRQ").equals("null") ? "" : data.optString("ZJDLRQ"));

                    edit.putString("GUID", data.optString("GUID"));
                    edit.putString("CYACCOUNT", data.optString("CYACCOUNT"));


                    // commit writes synchronously, so the values are stored before setjpush runs
                    // and before MapMainActivity starts.
                    edit.commit();
                    setjpush(username);
                } else {
                    Toast.makeText(this, "账号已过期", Toast.LENGTH_SHORT).show();
                    // Any non-zero state wipes the whole LOGIN file, so on the next launch pageto
                    // takes the signed-out path.
                    edit.clear().commit();
                }

                // Both outcomes open MapMainActivity and close the splash screen.
                Intent intent = new Intent(Activity_welcome.this, MapMainActivity.class);
                startActivity(intent);
                finish();

                break;
        }
    }

    /**
     * Registers zh as the JPush alias with the single tag "qingsong". A no-argument Handler binds
     * to the looper of the thread that creates it, and it must be assigned before setAlias posts
     * to it. The alias message is queued, so setAliasAndTags runs later on that looper, with the
     * alias taken from msg.obj.
     */
    public void setjpush(String zh) {
        final Set<String> tags = new HashSet<>();
        tags.add("qingsong");

        //调用JPush API设置Alias
        JPushInterface.setDebugMode(false);
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_SET_ALIAS:
                        JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, tags, mAliasCallback);

                        break;


                    default:
                        Log.i(TAG, "Unhandled msg - " + msg.what);
                }
            }
        };

        setAlias(zh);
        JPushInterface.init(this);
    }

    /**
     * Code 0 only logs. Code 6002 posts the same alias again through mHandler after 1000 * 60 =
     * 60000 ms. Every other code is logged with no retry.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {



        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }

        }

    };
    private void setAlias(String alias) {
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }
    /**
     * The dialog cannot be cancelled and offers only the upgrade button, so once a newer version
     * is reported the user can only go on to requestPermission; its text comes from bbsm.
     */
    private void showUpdateDialog(String description) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(bbsm);
        builder.setCancelable(false);
        builder.setTitle("提示");
        builder.setPositiveButton("升级", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                requestPermission();
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * With WRITE_EXTERNAL_STORAGE already granted the download starts now; otherwise the answer to
     * the system prompt arrives later in onRequestPermissionsResult under
     * EXTERNAL_STORAGE_REQ_CODE.
     */
    public void requestPermission() {
        int hasWriteStoragePermission = ContextCompat.checkSelfPermission(getApplication(),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED) {

            httpdownload();
        } else {
            ActivityCompat.requestPermissions(Activity_welcome.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_REQ_CODE);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case EXTERNAL_STORAGE_REQ_CODE: {
                // An empty grantResults array counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("======", "申请权限成功");
                    httpdownload();
                } else {
                    // A denial with no rationale to show sets state to 1, which lets the back key
                    // close the screen; the download is still attempted in both denied cases, and
                    // a failure lands in onError.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(Activity_welcome.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Log.e("======", "申请权限失败");

                        state=1;
                    }
                    httpdownload();
                }
                break;
            }

            default:
                break;


        }
    }




    /**
     * Downloads the APK named by xzdz to the root of external storage and hands it to the package
     * installer once its signatures match the installed app.
     */
    public void httpdownload(){
        String xzdzStr=null;
        try {
            // Encodes xzdz for a URL path, restoring "/" so the path segments survive and turning
            // "+" into "%20": "v 2/a.apk" first encodes to "v+2%2Fa.apk" and ends as
            // "v%202/a.apk".
            xzdzStr= URLEncoder.encode(xzdz,"utf-8").replace("%2F","/").replace("+","%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Log.e("data======", "http://www.appserver.example:11011/app/" + xzdzStr);
        RequestParams params = new RequestParams("http://www.appserver.example:11011/app/" + xzdzStr);
        // Keeps the fixed save path, which onSuccess opens again by the same name.
        params.setAutoRename(false);
        params.setSaveFilePath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/qingsong.apk");
        x.http().get(params,
                new Callback.ProgressCallback<File>() {
                    @Override
                    public void onWaiting() {

                    }

                    @Override
                    public void onStarted() {
                        System.out.println("开始下载");
                        progressDialog = new ProgressDialog(Activity_welcome.this);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.setMessage("正在下载中...");
                        progressDialog.setProgress(0);
                        progressDialog.setCancelable(false); //不能手动取消下载进度对话框
                        // A null number format hides the current/max count text.
                        progressDialog.setProgressNumberFormat(null);
                        progressDialog.show();
                        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                // Consumes the search key so it cannot act while the
                                // non-cancellable dialog is showing.
                                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                                    return true;
                                }

                                return false;
                            }
                        });
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {

                        progressDialog.setMax((int) total);
                        progressDialog.setProgress((int) current);

                    }

                    @Override
                    public void onSuccess(File result) {
                        progressDialog.dismiss();

                        File apkFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "qingsong.apk");
                        // A file whose package name or signature set differs from the installed
                        // app is deleted, and the screen closes instead of installing it.
                        if (!hasSameSignature(apkFile)) {
                            apkFile.delete();
                            Toast.makeText(Activity_welcome.this, "安装包校验失败，请重试", Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // NEW_TASK lets the installer start in its own task; this activity
                        // finishes right after the hand-off.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.fromFile(apkFile),
                                "application/vnd.android.package-archive");
                        startActivity(intent);
                        finish();
                    }

                    // Any download failure shows this permission dialog, including one caused by
                    // missing storage permission, and confirming it closes the screen.
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        System.out.println("更新失败" + ",退出重试" + ex);
                        CustomDialog.Builder builder = new CustomDialog.Builder(Activity_welcome.this);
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




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the splash only when offline or after the permission was denied without a
        // rationale; otherwise nothing happens here. The method returns false for every key and
        // never calls super.
        if (KeyEvent.KEYCODE_BACK == keyCode) {

            if (!isNetWorkConnected||state==1) {
                finish();

            }
        }

        return false;
    }


    /**
     * Goes on automatically only when remeberpwd is "1" and a stored SJHM exists; otherwise the
     * LOGIN preferences are wiped and MapMainActivity opens signed out.
     */
    public void pageto() {

        SharedPreferences spf = SharedpreUtils.getSpf(Activity_welcome.this, "LOGIN");
        String remeberpwd = spf.getString("remeberpwd", "0");
        String SJHM = spf.getString("SJHM", "");


        if ("1".equals(remeberpwd) && !TextUtils.isEmpty(SJHM)) {

            username = spf.getString("username", "");
            pwd = spf.getString("pwd", "");
            toLogin();

        } else {
            spf.edit().clear().commit();
            startActivity(new Intent(Activity_welcome.this, MapMainActivity.class));
            finish();

        }


    }


    /**
     * Sends the stored account to the login endpoint after checking it. When offline, or when a
     * check fails, only a snackbar is shown and the screen stays put, because without a request
     * onResponse never navigates.
     */
    private void toLogin() {

        if (!isNetWorkConnected) {
            SnackbarUtils.getInstance().setonesnackbar(bacg_iv, getResources().getColor(R.color.cusmucolor), getStringData(R.string.network_no), getResources().getColor(R.color.white));
        } else {
            String username_text = username;
            String pwd_text = pwd;

            if (StringUtils.StrisNullorEmpty(username_text) || !StringUtils.isNubmerNo(username_text)) {
                SnackbarUtils.getInstance().setonesnackbar(bacg_iv, getResources().getColor(R.color.cusmucolor), getStringData(R.string.login_phone_empty), getResources().getColor(R.color.white));
            } else if (StringUtils.StrisNullorEmpty(pwd_text) || (pwd_text.length() < 6 || pwd_text.length() > 20)) {

                // Reached when the password is empty or its length falls outside 6 to 20, for
                // example 5 or 21 characters.
                SnackbarUtils.getInstance().setonesnackbar(bacg_iv, getResources().getColor(R.color.cusmucolor), getStringData(R.string.pwd_phone_empty), getResources().getColor(R.color.white));
            } else {

                TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                String DEVICE_ID = tm.getDeviceId();
                HashMap<String, String> submitMap = new HashMap<>();
                submitMap.put("ACCOUNT", username_text);// 请求参数
                // PWD carries the md5utils.getMD5 value of the stored password rather than the
                // password itself.
                submitMap.put("PWD", md5utils.getMD5(pwd_text));
                submitMap.put("SJSERVICE", DEVICE_ID);
                submitMap.put("BBH", getVersionName());
                submitMap.put("SJXH", Build.MODEL);
                submitMap.put("SJXTBB", android.os.Build.VERSION.RELEASE);
                submitMap.put("CZXT", "Android");
                // The reply arrives in onResponse under LOGIN_CODE.
                Xutils.getInstance().get("http://www.appserver.example:9002/api/Main/Login", submitMap, this, LOGIN_CODE, this);

            }

        }


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent with FLAG_ACTIVITY_CLEAR_TOP that reaches this running instance closes it.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            finish();
            return;
        }


    }

    /**
     * Accepts the archive only when it parses, carries at least one signature, has this app's
     * package name, and has a signature set equal to the installed one. Comparing HashSets ignores
     * order, so {A,B} matches {B,A}, but {A} does not match {A,B}. A failed lookup of the
     * installed package also returns false.
     */
    private boolean hasSameSignature(File apk) {
        PackageManager packageManager = getPackageManager();
        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null) {
                return false;
            }
            Set<Signature> installed = new HashSet<>(Arrays.asList(installedInfo.signatures));
            Set<Signature> archive = new HashSet<>(Arrays.asList(archiveInfo.signatures));
            return installed.equals(archive);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Falls back to "V1.0.0" when the package lookup fails; toLogin sends the result as BBH.
     */
    private String getVersionName() {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是你当前类的包名，0代表是获取版本信息

        String version = "V1.0.0";

        try {
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Falls back to 1 when the lookup fails; onResponse compares the result against the server's
     * BBH.
     */
    private int getVersionCode() {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是你当前类的包名，0代表是获取版本信息

        int version = 1;

        try {
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
}
