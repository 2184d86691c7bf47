/*
 * Serves as an abstract base activity. On creation it injects annotated views and click handlers,
 * tints the status bar, takes a connectivity reading and registers itself with the application's
 * activity list, which it leaves again on destruction. While resumed it stores itself in two
 * static fields typed as the receivers' callback interfaces. Those callbacks either save an
 * incoming chat message to the local database or show one of several dialogs on the application's
 * current activity. Dialog buttons send the user's choice to the server through postJson, which
 * shows a loading dialog for as long as the request runs.
 */
package tech.fm.com.qingsong;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tech.fm.com.qingsong.UI.CustomDialog;
import tech.fm.com.qingsong.UI.SystemBarTintManager;
import tech.fm.com.qingsong.UI.timeDialog;
import tech.fm.com.qingsong.chatui.enity.MessageInfo;
import tech.fm.com.qingsong.login.Activity_login;
import tech.fm.com.qingsong.login.Activity_regest;
import tech.fm.com.qingsong.receiver.NetWorkStatusReceiver;
import tech.fm.com.qingsong.receiver.zdyReceiver;
import tech.fm.com.qingsong.utils.Dialog;
import tech.fm.com.qingsong.utils.LoadingDialog;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.ToastUtils;
import tech.fm.com.qingsong.utils.network.NetWorkUtils;

/**
 * 指挥官activity父布局，父布局要做的事情：
 * 1、判断是否有网络
 * 2、沉浸式状态颜色模式
 * 3、实现网络监听
 * 4、所有activity初始化工具栏。
 */
public abstract class ActivityDirector extends AppCompatActivity implements NetWorkStatusReceiver.NetEvevt,
        zdyReceiver.tsDialogs {

    /**
     * 是否联网
     */
    public static boolean isNetWorkConnected = false;

    /**
     * netEvent
     */
    public static NetWorkStatusReceiver.NetEvevt evevt;

    /**
     * onResume overwrites both static fields with the resuming activity, so each holds whichever
     * subclass instance resumed most recently; pausing or destroying that activity does not clear
     * them.
     */
    public static zdyReceiver.tsDialogs evevts;

    /*初始化标题控件*/
    @ViewInject(R.id.backid)
    protected ImageView titleBack;
    @ViewInject(R.id.titlebarid)
    protected TextView titleName;
    @ViewInject(R.id.addid)
    protected ImageView titleOperatRight;

    @ViewInject(R.id.lefttext)
    protected TextView lefttext;
    @ViewInject(R.id.righttext)
    protected TextView righttext;

    /*设置righttext*/
    public void setrighttext(String rightname) {
        // Expects view injection in onCreate to have filled righttext; before that, or when no
        // view with that id was found, the field is null.
        righttext.setText(rightname);
    }
    /*获取righttext文本*/
    public String getrighttext() {
        return righttext.getText().toString();
    }

    /**
     * xUtils binds this private handler to the five title-bar views during the inject call in
     * onCreate. It only routes each click to an overridable hook, so subclasses change behaviour
     * by overriding those hooks rather than this method.
     */
    @Event(value = {R.id.backid, R.id.titlebarid, R.id.addid, R.id.lefttext, R.id.righttext})
    private void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.backid:
                leftImgClick();
                break;
            case R.id.titlebarid:
                titleClick();
                break;
            case R.id.addid:
                rightImgClick();
                break;
            case R.id.lefttext:
                leftTextClick();
                break;
            case R.id.righttext:
                rightclick();
                break;
            default:
                break;
        }
    }
    zdyReceiver zdyrecerver;
    /**
     * Holds the last value passed to onNetChange, next to the static connectivity flag derived
     * from it.
     */
    private int netMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first: it fills the @ViewInject title fields and binds clickEvent,
        // so a subclass calling initTitle after super.onCreate sees populated views.
        x.view().inject(this);

        /**
         * 沉浸式状态颜色模式。在Android 4.4（对应代码中的VERSION_COES.KITKAT）
         * 之后的版本中，系统提供了沉浸式模式，能够通过添加代码设置使应用顶部的
         * 状态栏和底部的导航栏变成透明的。
         * 使用颜色作为状态栏编辑导航栏的背景,
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The translucent status bar lets the tint drawn by SystemBarTintManager show through;
            // before KitKat the flag is skipped, but the tint manager is still created.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.cusmucolor);

        // Takes an initial connectivity reading, so isNetWorkConnected has a value before any
        // onNetChange callback arrives.
        inspectNet();
        Log.e("===========", "ssssss1" + MyApplication.getInstance().getactivity());
        // Registers this instance with the application; onDestroy removes it again, and dialogs
        // later use getactivity() to pick the host for popups.
        MyApplication.getInstance().addActivity(this);
        Log.e("===========", "ssssss2" + MyApplication.getInstance().getactivity());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Setting these on resume rather than on create makes the foreground activity the target
        // again after returning from another screen.
        evevt = this;
        evevts = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("===========", "ssssss3" + MyApplication.getInstance().getactivity());
        // Balances addActivity from onCreate, so the application's list does not keep destroyed
        // activities.
        MyApplication.getInstance().deleteActivity(this);
    }

    /**
     * Parses a push payload and stores it as an incoming chat message only when its type is "1".
     * Malformed JSON ends the call after the stack trace is printed, and any other type is
     * ignored.
     */
    @Override
    public void zdyxxts(String extras) {
        Log.e("===========", extras + "ssssss" + MyApplication.getInstance().getactivity().getClass());
        JSONObject obj = null;
        try {
            obj = new JSONObject(extras);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // optString yields an empty string for a missing key, so a payload without "type" simply
        // fails this test instead of throwing.
        if (obj.optString("type").equals("1")) {
            DbManager.DaoConfig daoconfig = ((MyApplication) getApplication()).getDaoConfig();        //获取数据库配置
            DbManager mUserDB = x.getDb(daoconfig);
            MessageInfo messageinfo = new MessageInfo();
            messageinfo.setFilepath(obj.optString("FILE"));
            messageinfo.setTime(obj.optString("TIME"));
            messageinfo.setContent(obj.optString("CONTENT"));

            // An empty or missing VoiceTime becomes "0": {"VoiceTime":""} stores 0 and
            // {"VoiceTime":"12"} stores 12. A non-numeric value makes Integer.valueOf throw
            // NumberFormatException.
            messageinfo.setVoiceTime(Integer.valueOf(obj.optString("VoiceTime").equals("") ? "0" : obj.optString("VoiceTime")));

            messageinfo.setXlh(obj.optString("XLH"));
            messageinfo.setZhsjhm(obj.optString("HM"));
            // The type is set to 1 for every saved push message, whatever the payload holds beyond
            // the check above.
            messageinfo.setType(1);
            try {
                // A failed save is only printed; the push is neither retried nor reported to the
                // user.
                mUserDB.save(messageinfo);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void dialogs(String messge, String title, final String extras, String type) {
        Log.e("===========", "ssssss" + messge + ";;;;" + type);
        Class c = MyApplication.getInstance().getactivity().getClass();
        // While the welcome, login or register screen is in front, the branch on type is skipped
        // and a log-in prompt is shown instead, whatever the type.
        if (Activity_welcome.class != c
                && Activity_login.class != c
                && Activity_regest.class != c) {
            // Type "1" is a request awaiting an answer; both buttons read "hm" and "xlh" from the
            // parsed extras and post them with the user's account.
            if (type.equals("1")&&extras!=null) {

                JSONObject obj = null;
                try {
                    obj = new JSONObject(extras);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                CustomDialog.Builder builder = new CustomDialog.Builder(MyApplication.getInstance().getactivity());
                builder.setMessage(messge);
                builder.setTitle(title);
                final JSONObject finalObj = obj;
                // The positive button is labelled 拒绝 and the negative 同意; both post the same
                // fields to the same endpoint and differ only in the SFTY value.
                builder.setPositiveButton("拒绝", new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        JSONObject Obj = new JSONObject();
                        // The account is read from the LOGIN preferences at click time, so it
                        // reflects whoever is logged in when the button is pressed; a missing SJHM
                        // posts an empty string.
                        SharedPreferences config = SharedpreUtils.getSpf(MyApplication.getInstance().getactivity(), "LOGIN");
                        String sjhm = config.getString("SJHM", "");
                        try {
                            Obj.put("ACCOUNT", sjhm);
                            Obj.put("HM", finalObj.optString("hm"));
                            Obj.put("XLH", finalObj.optString("xlh"));
                            Obj.put("SFTY", "拒绝");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Passing the current activity as context makes postJson's loading dialog,
                        // toast and any re-login dialog appear on the screen now in front.
                        postJson("http://api.service.example:9002/api/Business/UpdateSFSQ", Obj,MyApplication.getInstance().getactivity());

                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton("同意", new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        JSONObject Obj = new JSONObject();
                        SharedPreferences config = SharedpreUtils.getSpf(MyApplication.getInstance().getactivity(), "LOGIN");
                        String sjhm = config.getString("SJHM", "");
                        try {
                            Obj.put("ACCOUNT", sjhm);
                            Obj.put("HM", finalObj.optString("hm"));
                            Obj.put("XLH", finalObj.optString("xlh"));
                            Obj.put("SFTY", "同意");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        postJson("http://api.service.example:9002/api/Business/UpdateSFSQ", Obj,MyApplication.getInstance().getactivity());
                        dialog.dismiss();
                    }
                });
                builder.create().show();

            } else if (type.equals("2")) {
                // Type "2" is informational: the message and title are shown with a single button
                // that only dismisses the dialog.
                CustomDialog.Builder builder = new CustomDialog.Builder(MyApplication.getInstance().getactivity());
                builder.setMessage(messge);
                builder.setTitle(title);
                builder.setPositiveButton("确定",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                builder.create().show();
            } else if (type.equals("3")) {
                // Type "3" is an acknowledgement: pressing 我知道了 posts "id" and "pid" from extras,
                // together with the stored SJHM and GUID, to the SOS update endpoint.
                JSONObject obj = null;
                try {
                    obj = new JSONObject(extras);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                timeDialog.Builder builder = new timeDialog.Builder(MyApplication.getInstance().getactivity());
                builder.setTitle(title);
                builder.setMessage(messge);
                final JSONObject finalObj = obj;
                builder.setPositiveButton("我知道了",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                JSONObject Obj = new JSONObject();
                                // This handler reads preferences through the application context,
                                // unlike the type "1" handlers, which pass the current activity.
                                SharedPreferences login = SharedpreUtils.getSpf(ActivityDirector.this.getApplicationContext(), "LOGIN");
                                String sjhm = login.getString("SJHM", "");
                                String guid = login.getString("GUID", "");
                                try {
                                    Obj.put("ID", finalObj.optString("id"));
                                    Obj.put("PID", finalObj.optString("pid"));
                                    Obj.put("GUACCOUNT", sjhm);
                                    Obj.put("GUID", guid);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                postJson("http://api.service.example:9002/api/Business/UpdateSOS", Obj,MyApplication.getInstance().getactivity());
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            } else if (type.equals("4")) {
                // Type "4" ignores the message and title arguments and uses a fixed title and the
                // ceshilayout view with a ten-second countdown.
                timeDialog.Builder builder = new timeDialog.Builder(MyApplication.getInstance().getactivity());

                builder.setTitle("紧急探寻任务");
                View view = LayoutInflater.from(MyApplication.getInstance().getactivity()).inflate(R.layout.ceshilayout, null);
                builder.setContentView(view);
                TextView tv_time = view.findViewById(R.id.time);
                ((TextView) view.findViewById(R.id.title)).setText("紧急探寻任务");
                // 10000 ms total with 1000 ms ticks gives about ten updates of the time label
                // before onFinish writes 0; the timer runs even if the dialog is dismissed early.
                TimeCount timeCount = new TimeCount(10000, 1000, tv_time);
                timeCount.start();

                builder.setPositiveButton("确定",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(MyApplication.getInstance().getactivity(), ceshiActivity.class);
                                intent.putExtra("wz", "探寻人正在您附近100m");
                                // The intent is built with the current activity but started from
                                // this one; the "wz" extra is fixed text, not taken from the
                                // payload.
                                ActivityDirector.this.startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            } else if (type.equals("5")) {
                // Type "5" likewise uses fixed titles and the ceshi2layout view, without a
                // countdown, and its confirm button opens ceshi2Activity.
                timeDialog.Builder builder = new timeDialog.Builder(MyApplication.getInstance().getactivity());

                builder.setTitle("青松关爱");
                View view = LayoutInflater.from(MyApplication.getInstance().getactivity()).inflate(R.layout.ceshi2layout, null);
                builder.setContentView(view);
                ((TextView) view.findViewById(R.id.title)).setText("SOS紧急呼叫");

                builder.setPositiveButton("确定",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(MyApplication.getInstance().getactivity(), ceshi2Activity.class);
                                intent.putExtra("wz", "探寻人正在您附近100m");
                                ActivityDirector.this.startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        } else {

            // The log-in prompt replaces the payload message with a fixed hint but keeps the given
            // title; its button only dismisses.
            CustomDialog.Builder builder = new CustomDialog.Builder(MyApplication.getInstance().getactivity());
            builder.setMessage("请先登录，点击消息查看");
            builder.setTitle(title);
            builder.setPositiveButton("确定",
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    });

            builder.create().show();

        }
    }

    /**
     * Counts down on the given TextView, showing whole seconds left. As an inner class it keeps a
     * reference to the enclosing activity until the timer ends.
     */
    class TimeCount extends CountDownTimer {
        TextView tv_time;

        public TimeCount(long millisInFuture, long countDownInterval, TextView tv_time) {
            super(millisInFuture, countDownInterval);
            this.tv_time = tv_time;
        }

        @Override
        public void onFinish() {
            tv_time.setText("0");
            tv_time.setClickable(false);


        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_time.setClickable(false);
            // Integer division drops the fraction: with 9960 ms left the label shows 9, and with
            // 950 ms left it shows 0.
            tv_time.setText(millisUntilFinished / 1000 + "");
        }
    }

    /**
     * 判断是否有网络
     */
    public void inspectNet() {
        // Overwrites the shared static flag, so a call from any activity changes the value that
        // all others read.
        isNetWorkConnected = NetWorkUtils.isNetworkConnected(this);
    }

    /**
     * 左菜单栏-图片，点击事件
     */
    public void leftImgClick() {
        // The default back action closes the screen; subclasses override it to intercept the back
        // icon.
        finish();
    }

    /**
     * 标题，点击事件
     */
    public void titleClick() {

    }

    /**
     * 右菜单栏-添加，点击事件
     */
    public void rightImgClick() {

    }

    /**
     * 左菜单栏-text，点击事件
     */
    public void leftTextClick() {

    }

    /**
     * 右菜单栏-text，点击事件
     */
    public void rightclick() {

    }


    /**
     * View初始化-菜单栏
     *
     * @param title   标题名字
     * @param leftId  初始后退图标
     * @param rightId 初始右侧图标
     */
    public void initTitle(String title,
                          int leftId,
                          int rightId) {

        // Passing -1 for an icon hides that ImageView; any other value is used as a drawable
        // resource id. Each view is touched only when injection found it, so a layout without a
        // title bar can still call this.
        if (this.titleName != null) {
            this.titleName.setText(title);
        }
        if (titleBack != null) {
            if (leftId != -1) {
                titleBack.setImageDrawable(getResources().getDrawable(leftId));
            } else {
                titleBack.setVisibility(View.GONE);
            }
        }
        if (titleOperatRight != null) {
            if (rightId != -1) {
                titleOperatRight.setImageDrawable(getResources().getDrawable(rightId));
            } else {
                titleOperatRight.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Extends initTitle with the two text buttons: a null string hides that text view, and any
     * other string, including an empty one, is set and shown.
     */
    public void initTitle2(String title,
                           int leftId,
                           int rightId,
                           String lefttextStr,
                           String righttextStr) {
        if (this.titleName != null) {
            this.titleName.setText(title);
        }
        if (titleBack != null) {
            if (leftId != -1) {
                titleBack.setImageDrawable(getResources().getDrawable(leftId));
                // This visibility is provisional, because the lefttextStr block below runs
                // afterwards and sets the final state. For example, leftId -1 with lefttextStr
                // null first shows lefttext, then hides it.
                this.lefttext.setVisibility(View.GONE);
            } else {
                titleBack.setVisibility(View.GONE);
                this.lefttext.setVisibility(View.VISIBLE);

            }
        }
        if (titleOperatRight != null) {
            if (rightId != -1) {
                titleOperatRight.setImageDrawable(getResources().getDrawable(rightId));
            } else {
                titleOperatRight.setVisibility(View.GONE);
            }
        }
        if (this.lefttext != null) {
            if (lefttextStr == null) {
                this.lefttext.setVisibility(View.GONE);
            } else {
                this.lefttext.setText(lefttextStr);
                this.lefttext.setVisibility(View.VISIBLE);
            }
        }
        if (righttext != null) {
            if (righttextStr == null) {
                this.righttext.setVisibility(View.GONE);
            } else {
                this.righttext.setText(righttextStr);
                this.righttext.setVisibility(View.VISIBLE);
            }
        }
    }

    /*隐藏软键盘*/
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press that starts outside the focused EditText hides the keyboard; the event
        // still goes through normal dispatch, so the touched view receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // The focused view's window token is used; isShouldHideInput returning true
                    // means v is a non-null EditText here.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when v is an EditText and the touch lies outside its window bounds; for
     * any other view, or none, it returns false. With the field at left 100, top 200, 300 wide and
     * 50 high, a touch at (150, 220) returns false and one at (50, 220) returns true. The
     * comparisons are strict, so a touch exactly on an edge counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 保留点击EditText的事件
                Log.i("BaseActivity", "false...................");
                return false;
            } else {
                Log.i("BaseActivity", "true...................");
                return true;
            }
        }
        return false;
    }

    @Override
    public void onNetChange(int netMobile) {
        this.netMobile = netMobile;
        // Any value above zero counts as connected; zero or a negative value counts as
        // disconnected. This writes the shared static flag.
        isNetWorkConnected = netMobile > 0 ? true : false;
    }


    @Override
    protected void onPause() {
        super.onPause();

        // The Snackbar comes from a singleton shared by all screens, so a visible one is dismissed
        // whenever any activity pauses.
        if (SnackbarUtils.getInstance().getSnackbar() != null && SnackbarUtils.getInstance().getSnackbar().isShown()) {
            Log.e("SnackbarUtils=========", "");
            SnackbarUtils.getInstance().getSnackbar().dismiss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("onStart=========", "");
    }

    /**
     * Posts obj as one JSON string under a body parameter with an empty name, using xUtils'
     * asynchronous post, so the caller returns before any reply. A loading dialog is shown on
     * context for the length of the request.
     */
    public void postJson(String url, JSONObject obj, final Context context) {
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("", obj.toString());
        Log.i("======sd", url + ";;;" + obj.toString());
        final LoadingDialog loadingDialog = Dialog.showjddialog(context);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                // A state of "4" in the reply opens a dialog that cannot be cancelled, whose only
                // button opens the login screen; any other state is only logged.
                if (result.optString("state").equals("4")) {
                    CustomDialog.Builder builder2 = new CustomDialog.Builder(context);
                    builder2.setMessage(result.optString("msg"));
                    builder2.setTitle("提示");
                    builder2.setCancelable(false);
                    builder2.setPositiveButton("重新登录",
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    Intent intent = new Intent(context, Activity_login.class);
                                    context.startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                    builder2.create().show();
                }
                Log.e("REG_URL======", "" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("ceshi===", ex.getMessage() + ";;;" + ex.toString());
                // 自定义错误信息
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                    Log.i("REG_URL===", errorResult + ";;;" + responseCode + ";;;;" + responseMsg);
                } else { // 其他错误
                    Log.i("REG_URL===", "1");
                }
                // Every failure, HTTP or otherwise, ends in the same toast; the details go only to
                // the log.
                ToastUtils.showToast(context, context.getString(R.string.fwqyc));
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Log.e("REG_URL======", "2");
            }

            @Override
            public void onFinished() {
                Log.e("REG_URL======", "3");
                // Closing here rather than in onSuccess or onError removes the loading dialog on
                // every outcome, including cancellation.
                loadingDialog.closeDialog();
            }
        });
    }
}
