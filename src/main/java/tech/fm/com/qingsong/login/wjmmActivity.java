/*
 * Forgot-password first step: the user proves ownership of a phone number with an SMS code. After
 * the local phone check, the code button requests a code and starts a 100-second TimeCount, and
 * the next button posts the phone and code for server verification. Replies come back to
 * onResponse keyed by YZM_CODE or NEXT_CODE. A verified code opens wjmmxgActivity with the phone
 * under HM and closes this screen. Validation failures only show a snackbar, with no per-field
 * labels.
 */
package tech.fm.com.qingsong.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.UI.ClearEditText;
import tech.fm.com.qingsong.utils.ActivityUtils;
import tech.fm.com.qingsong.utils.HintSet;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.StringUtils;
import tech.fm.com.qingsong.utils.Xutils;

/**
 * 忘记密码
 */
@ContentView(R.layout.activity_wjmm)
public class wjmmActivity extends ActivityDirector implements Xutils.XCallBack {
    @ViewInject(R.id.Cedit_sjhm)
    ClearEditText Cedit_sjhm;

    @ViewInject(R.id.btn_yzm)
    TextView btn_yzm;
    @ViewInject(R.id.yhyz)
    LinearLayout yhyz;
    @ViewInject(R.id.edit_yzm)
    EditText edit_yzm;
    @ViewInject(R.id.btn_next)
    Button btn_next;
    /**
     * Request keys switched on in onResponse; the values only need to differ from each other
     * within this activity.
     */
    public final int YZM_CODE = 1;
    public final int NEXT_CODE = 2;
    /**
     * Replaced on each code request and cancelled in onDestroy.
     */
    TimeCount timeCount;//验证码倒计时

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("忘记密码", R.drawable.back, -1);
        HintSet.sethint(Cedit_sjhm, getStringData(R.string.regex_sjhm));
        HintSet.sethint(edit_yzm, getStringData(R.string.regex_yzm));
    }

    @Event(value = {R.id.btn_next, R.id.btn_yzm})
    private void onClick(View view) {
        // Inherited network flag; when it is false, both buttons only show the no-network
        // snackbar.
        if (!isNetWorkConnected) {
            SnackbarUtils.getInstance().setonesnackbar(Cedit_sjhm,
                    getResources().getColor(R.color.cusmucolor),
                    getStringData(R.string.network_no),
                    getResources().getColor(R.color.white));
        } else {
            JSONObject submitObj;
            switch (view.getId()) {
                case R.id.btn_yzm:
                    if (yz_Sjhm()) {
                        HashMap<String, String> myhash = new HashMap<>();
                        myhash.put("hm", Cedit_sjhm.getText().toString());
                        // The phone is sent as query parameter hm to the password-reset variant of
                        // the code service, and YZM_CODE tags the reply.
                        Xutils.getInstance().get("http://www.regserver.example:9002/api/Message/ALYMessageCodeWJMM", myhash, wjmmActivity.this, YZM_CODE, wjmmActivity.this);
                        //显示秒数
                        timeCount = new TimeCount(100000, 1000);
                        timeCount.start();
                    }
                    break;
                case R.id.btn_next:
                    // Both checks must pass, and && skips the code check when the phone is
                    // invalid.
                    if (yz_Sjhm() && yz_Yzm()) {
                        //提交验证码校验
                        submitObj = new JSONObject();
                        try {
                            submitObj.put("HM", Cedit_sjhm.getText().toString());
                            submitObj.put("YZM", edit_yzm.getText().toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Xutils.getInstance().postJson("http://www.regserver.example:9002/api/Main/VerifyYZM", submitObj, wjmmActivity.this, NEXT_CODE, wjmmActivity.this);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //离开页面时停止倒计时
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    //获取string.xml中的字符串信息
    public String getStringData(int id) {
        return getResources().getString(id);
    }

    //手机号码验证
    public boolean yz_Sjhm() {
        // An empty phone and a badly formatted one get separate messages, the format being
        // whatever StringUtils.isNubmerNo accepts.
        if (StringUtils.StrisNullorEmpty(Cedit_sjhm.getText().toString())) {
            SnackbarUtils.getInstance().setonesnackbar(Cedit_sjhm,
                    getResources().getColor(R.color.cusmucolor),
                    getStringData(R.string.yz_sjhmthree),
                    getResources().getColor(R.color.white));
            return false;
        } else if (!StringUtils.isNubmerNo(Cedit_sjhm.getText().toString())) {
            SnackbarUtils.getInstance().setonesnackbar(Cedit_sjhm,
                    getResources().getColor(R.color.cusmucolor),
                    getStringData(R.string.yz_sjhm),
                    getResources().getColor(R.color.white));
            return false;
        }
        return true;
    }

    //验证码验证
    public boolean yz_Yzm() {
        // The code must be exactly 6 characters, so 12345 fails; whether it is correct is left to
        // the server.
        if (StringUtils.StrisNullorEmpty(edit_yzm.getText().toString())) {
            SnackbarUtils.getInstance().setonesnackbar(Cedit_sjhm,
                    getResources().getColor(R.color.cusmucolor),
                    getStringData(R.string.yz_yzm_empty),
                    getResources().getColor(R.color.white));
            return false;
        } else if (edit_yzm.getText().toString().length() != 6) {
            SnackbarUtils.getInstance().setonesnackbar(Cedit_sjhm,
                    getResources().getColor(R.color.cusmucolor),
                    getStringData(R.string.yz_yzm),
                    getResources().getColor(R.color.white));
            return false;
        }
        return true;
    }

    @Override
    public void onResponse(JSONObject result, int key) {
        // Read once for both replies; a missing state becomes an empty string and lands in the
        // else branches, which show the server's msg.
        String state = result.optString("state");
        switch (key) {
            case YZM_CODE://获取手机验证码
                Log.e("result===", result.toString() + "");
                // State 3 shows the fixed server-error text, 0 confirms the send, and anything
                // else shows msg.
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(Cedit_sjhm,
                            getResources().getColor(R.color.cusmucolor),
                            getStringData(R.string.fwqyc),
                            getResources().getColor(R.color.white));
                } else if (state.equals("0")) {
                    SnackbarUtils.getInstance().setonesnackbar(Cedit_sjhm,
                            getResources().getColor(R.color.cusmucolor),
                            "验证码发送成功",
                            getResources().getColor(R.color.white));
                } else {
                    SnackbarUtils.getInstance().setonesnackbar(Cedit_sjhm,
                            getResources().getColor(R.color.cusmucolor),
                            result.optString("msg"),
                            getResources().getColor(R.color.white));
                }
                break;
            case NEXT_CODE://验证验证码
                Log.e("result===", result.toString() + "");
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(Cedit_sjhm,
                            getResources().getColor(R.color.cusmucolor),
                            getStringData(R.string.fwqyc),
                            getResources().getColor(R.color.white));
                } else if (state.equals("0")) {
                    // The phone travels to wjmmxgActivity under key HM, and finish removes this
                    // step so that Back does not return to it.
                    HashMap<String, String> myhash = new HashMap<>();
                    myhash.put("HM", Cedit_sjhm.getText().toString());
                    ActivityUtils.getInstance().intonextactivity(wjmmActivity.this, wjmmxgActivity.class, myhash);
                    finish();
                } else {
                    SnackbarUtils.getInstance().setonesnackbar(Cedit_sjhm,
                            getResources().getColor(R.color.cusmucolor),
                            result.optString("msg"),
                            getResources().getColor(R.color.white));
                }
                break;
        }
    }

    //重新获取验证码时间设置
    class TimeCount extends CountDownTimer {
        /**
         * Same countdown as on registration: each tick disables btn_yzm and shows whole seconds,
         * and onFinish enables it again with a retry label.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长，和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            btn_yzm.setText("重新验证");
            btn_yzm.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            btn_yzm.setClickable(false);
            // Floor division: with 99400 ms left, the button shows 99秒.
            btn_yzm.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
