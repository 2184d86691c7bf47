/*
 * Registration screen: the user fills in a nickname, a password, the repeated password, a phone
 * number and an SMS code, and each is checked locally before any request goes out. Clicks reach
 * onClick through the xUtils @Event binding. When the inherited network flag is set, a click
 * either asks the server to text a code and starts the TimeCount countdown on the code button, or
 * posts the registration JSON. Both replies return through onResponse, told apart by the REG_CODE
 * or YZM_CODE key passed with each request. Every yz* check works the same way: on failure it
 * shows a snackbar and the label under the field and returns false, and on success it hides that
 * label.
 */
package tech.fm.com.qingsong.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import tech.fm.com.qingsong.utils.md5utils;

/**
 * 注册页面
 */
@ContentView(R.layout.activity_regest)
public class Activity_regest extends ActivityDirector implements Xutils.XCallBack {
    @ViewInject(R.id.Cedit_nc)
    ClearEditText Cedit_nc;
    @ViewInject(R.id.tv_nc)
    TextView tv_nc;
    @ViewInject(R.id.Cedit_mm)
    ClearEditText Cedit_mm;
    @ViewInject(R.id.tv_mm)
    TextView tv_mm;
    @ViewInject(R.id.Cedit_tmm)
    ClearEditText Cedit_tmm;
    @ViewInject(R.id.tv_tmm)
    TextView tv_tmm;
    @ViewInject(R.id.Cedit_sjhm)
    ClearEditText Cedit_sjhm;
    @ViewInject(R.id.tv_sjhm)
    TextView tv_sjhm;
    @ViewInject(R.id.btn_yzm)
    TextView btn_yzm;
    @ViewInject(R.id.edit_yzm)
    EditText edit_yzm;
    @ViewInject(R.id.tv_yzm)
    TextView tv_yzm;
    @ViewInject(R.id.checkbox_xy)
    CheckBox checkbox_xy;
    @ViewInject(R.id.btn_regestid)
    Button btn_regestid;
    @ViewInject(R.id.btn_ljlogin)
    TextView btn_ljlogin;
    @ViewInject(R.id.xieyi1)
    TextView xieyi1;
    /**
     * Request keys handed to Xutils with each call and switched on in onResponse; they only need
     * to differ from each other within this activity.
     */
    public final int REG_CODE = 1;
    public final int YZM_CODE = 2;
    /**
     * Created anew on each code request and cancelled in onDestroy; it stays null until the first
     * request.
     */
    TimeCount timeCount;//验证码倒计时

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    //初始化
    public void init() {
        // Placeholder text for each input comes from string resources through HintSet.
        HintSet.sethint(Cedit_nc, getStringData(R.string.regex_nc));
        HintSet.sethint(Cedit_mm, getStringData(R.string.regex_mm));
        HintSet.sethint(Cedit_tmm, getStringData(R.string.regex_tmm));
        HintSet.sethint(Cedit_sjhm, getStringData(R.string.regex_sjhm));
        HintSet.sethint(edit_yzm, getStringData(R.string.regex_yzm));
        initTitle("注册", R.drawable.back, -1);
        // Subclassing DigitsKeyListener limits the password box to the characters of the
        // login_only_can_input resource. Overriding getInputType keeps a text keyboard with masked
        // password entry, instead of the number pad that DigitsKeyListener reports by default.
        Cedit_mm.setKeyListener(new DigitsKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }

            @Override
            protected char[] getAcceptedChars() {
                return getStringData(R.string.login_only_can_input).toCharArray();
            }
        });
        // Same filter for the repeat box, so both fields accept identical characters and the
        // equality test in yz_tMm compares like with like.
        Cedit_tmm.setKeyListener(new DigitsKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }

            @Override
            protected char[] getAcceptedChars() {
                return getStringData(R.string.login_only_can_input).toCharArray();
            }
        });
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

    @Event(value = {R.id.btn_yzm, R.id.checkbox_xy, R.id.btn_regestid, R.id.btn_ljlogin, R.id.xieyi1})
    private void onClick(View view) {
        // isNetWorkConnected is inherited from ActivityDirector; when it is false, every button
        // only shows the no-network snackbar, even the back-to-login one.
        if (!isNetWorkConnected) {
            SnackbarUtils.getInstance().setonesnackbar(Cedit_nc,
                    getResources().getColor(R.color.cusmucolor),
                    getStringData(R.string.network_no),
                    getResources().getColor(R.color.white));
        } else {
            JSONObject submitObj;
            switch (view.getId()) {
                // Opens the licence page in webviewActivity, passing the link's own text as the
                // title and the page address under key dz.
                case R.id.xieyi1:
                    HashMap<String, String> maps = new HashMap<>();
                    maps.put("title", xieyi1.getText().toString());
                    maps.put("dz", "http://www.regserver.example:9002/HTML/Installlicense.html");
                    ActivityUtils.getInstance().intonextactivity(Activity_regest.this, webviewActivity.class, maps);
                    break;
                case R.id.btn_yzm://获取短信验证码
                    // && stops at the first failing check, so each click shows only one field's
                    // message; the SMS code field is not checked here, since no code has been sent
                    // yet.
                    if (yzNc() && yz_Mm() && yz_tMm() && yz_Sjhm()) {
                        HashMap<String, String> myhash = new HashMap<>();
                        myhash.put("hm", Cedit_sjhm.getText().toString());
                        // The phone number goes as query parameter hm, and YZM_CODE marks the
                        // reply for onResponse.
                        Xutils.getInstance().get("http://www.regserver.example:9002/api/Message/ALYMessageCode", myhash, Activity_regest.this, YZM_CODE, Activity_regest.this);
                        //显示秒数
                        timeCount = new TimeCount(60000, 1000);
                        timeCount.start();
                    }
                    break;
                case R.id.btn_regestid:
                    // Registration needs all five field checks to pass, then the agreement box to
                    // be ticked.
                    if (yzNc() && yz_Mm() && yz_tMm() && yz_Sjhm() && yz_Yzm()) {
                        if (!checkbox_xy.isChecked()) {//未勾选用户协议
                            SnackbarUtils.getInstance().setonesnackbar(Cedit_nc,
                                    getResources().getColor(R.color.cusmucolor),
                                    getStringData(R.string.agree_xy),
                                    getResources().getColor(R.color.white));
                            // This break leaves the switch, so nothing is submitted until the box
                            // is ticked.
                            break;
                        }
                        //提交注册信息
                        submitObj = new JSONObject();
                        JSONObject Obj = new JSONObject();
                        try {
                            Obj.put("SJHM", Cedit_sjhm.getText().toString());
                            Obj.put("MM", md5utils.getMD5(Cedit_mm.getText().toString()));
                            Obj.put("NC", Cedit_nc.getText().toString());
                            submitObj.put("Jhr", Obj);
                            submitObj.put("YZM", edit_yzm.getText().toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The JSON body is posted, and the answer arrives in onResponse under
                        // REG_CODE.
                        Xutils.getInstance().postJson("http://www.regserver.example:9002/api/Main/Register", submitObj, Activity_regest.this, REG_CODE, Activity_regest.this);
                    }
                    break;
                case R.id.btn_ljlogin:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onResponse(JSONObject result, int key) {
        switch (key) {
            case REG_CODE://注册返回值
                // optString yields an empty string when data is missing, and that falls to the
                // default unknown-error branch. The server signals success with the text true and
                // known failures with the codes 1 to 3.
                String data = result.optString("data");
                Log.e("result===", result.toString() + "");
                switch (data) {
                    case "true":
                        SnackbarUtils.getInstance().setonesnackbar(Cedit_nc,
                                getResources().getColor(R.color.cusmucolor),
                                getStringData(R.string.reg_agree),
                                getResources().getColor(R.color.white));
                        // Waits one second off the main thread before finish, so the success
                        // snackbar is seen briefly before the screen closes.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                //注册成功后关闭页面
                                finish();
                            }
                        }).start();
                        break;
                    case "1"://昵称已经存在
                        SnackbarUtils.getInstance().setonesnackbar(Cedit_nc,
                                getResources().getColor(R.color.cusmucolor),
                                getStringData(R.string.code_nc),
                                getResources().getColor(R.color.white));
                        // Reveals the nickname label, which keeps whatever text the last failing
                        // yzNc call left in it; the same holds for the phone and code labels
                        // below.
                        tv_nc.setVisibility(View.VISIBLE);
                        break;
                    case "2"://手机号码已被注册
                        SnackbarUtils.getInstance().setonesnackbar(Cedit_nc,
                                getResources().getColor(R.color.cusmucolor),
                                getStringData(R.string.code_sjhm),
                                getResources().getColor(R.color.white));
                        tv_sjhm.setVisibility(View.VISIBLE);
                        break;
                    case "3"://验证码不正确
                        SnackbarUtils.getInstance().setonesnackbar(Cedit_nc,
                                getResources().getColor(R.color.cusmucolor),
                                getStringData(R.string.code_yzm),
                                getResources().getColor(R.color.white));
                        tv_yzm.setVisibility(View.VISIBLE);
                        break;
                    default://未知错误
                        SnackbarUtils.getInstance().setonesnackbar(Cedit_nc,
                                getResources().getColor(R.color.cusmucolor),
                                getStringData(R.string.code_wzcw),
                                getResources().getColor(R.color.white));
                        break;
                }
                break;
            case YZM_CODE://获取验证码返回值
                Log.e("result===", result.toString() + "");
                // A state of 3 shows the fixed server-error text, and 0 means success and shows
                // nothing. Any other value shows the server's own msg, including a missing state,
                // which reads as empty.
                String state = result.optString("state");
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(Cedit_nc,
                            getResources().getColor(R.color.cusmucolor),
                            getStringData(R.string.fwqyc),
                            getResources().getColor(R.color.white));
                } else if (!state.equals("0")) {
                    SnackbarUtils.getInstance().setonesnackbar(Cedit_nc,
                            getResources().getColor(R.color.cusmucolor),
                            result.optString("msg"),
                            getResources().getColor(R.color.white));
                }
                break;
        }
    }

    // 昵称验证
    public boolean yzNc() {
        // The nickname must be non-empty and at most 20 characters; a 21-character nickname fails
        // the second test.
        if (StringUtils.StrisNullorEmpty(Cedit_nc.getText().toString())) {
            SnackbarUtils.getInstance().setonesnackbar(Cedit_nc,
                    getResources().getColor(R.color.cusmucolor),
                    getStringData(R.string.yz_nc_empty),
                    getResources().getColor(R.color.white));
            tv_nc.setText(getStringData(R.string.yz_nc_empty));
            tv_nc.setVisibility(View.VISIBLE);
            return false;
        } else if (Cedit_nc.getText().toString().length() > 20) {
            SnackbarUtils.getInstance().setonesnackbar(Cedit_nc,
                    getResources().getColor(R.color.cusmucolor),
                    getStringData(R.string.yz_nc_long),
                    getResources().getColor(R.color.white));
            tv_nc.setText(getStringData(R.string.yz_nc_long));
            tv_nc.setVisibility(View.VISIBLE);
            return false;
        }
        // Hiding the label on success clears any error left from an earlier attempt.
        tv_nc.setVisibility(View.GONE);
        return true;
    }

    //密码验证
    public boolean yz_Mm() {
        // The password must be 6 to 20 characters inclusive: abc12 (5 characters) fails and abc123
        // (6) passes.
        if (StringUtils.StrisNullorEmpty(Cedit_mm.getText().toString())) {
            SnackbarUtils.getInstance().setonesnackbar(Cedit_nc,
                    getResources().getColor(R.color.cusmucolor),
                    getStringData(R.string.yz_mm_empty),
                    getResources().getColor(R.color.white));
            tv_mm.setText(getStringData(R.string.yz_mm_empty));
            tv_mm.setVisibility(View.VISIBLE);
            return false;
        } else if (Cedit_mm.getText().toString().length() > 20 || Cedit_mm.getText().toString().length() < 6) {
            SnackbarUtils.getInstance().setonesnackbar(Cedit_nc,
                    getResources().getColor(R.color.cusmucolor),
                    getStringData(R.string.yz_mm),
                    getResources().getColor(R.color.white));
            tv_mm.setText(getStringData(R.string.yz_mm));
            tv_mm.setVisibility(View.VISIBLE);
            return false;
        }
        tv_mm.setVisibility(View.GONE);
        return true;
    }

    //重密码验证
    public boolean yz_tMm() {
        // An empty repeat reuses the empty-password message; otherwise the repeat must equal the
        // password exactly, case included.
        if (StringUtils.StrisNullorEmpty(Cedit_tmm.getText().toString())) {
            SnackbarUtils.getInstance().setonesnackbar(Cedit_nc,
                    getResources().getColor(R.color.cusmucolor),
                    getStringData(R.string.yz_mm_empty),
                    getResources().getColor(R.color.white));
            tv_tmm.setText(getStringData(R.string.yz_mm_empty));
            tv_tmm.setVisibility(View.VISIBLE);
            return false;
        } else if (!Cedit_tmm.getText().toString().equals(Cedit_mm.getText().toString())) {
            SnackbarUtils.getInstance().setonesnackbar(Cedit_nc,
                    getResources().getColor(R.color.cusmucolor),
                    getStringData(R.string.yz_tmm),
                    getResources().getColor(R.color.white));
            tv_tmm.setText(getStringData(R.string.yz_tmm));
            tv_tmm.setVisibility(View.VISIBLE);
            return false;
        }
        tv_tmm.setVisibility(View.GONE);
        return true;
    }

    //手机号码验证
    public boolean yz_Sjhm() {
        // An empty phone and a badly formatted one get different messages; the format rule is
        // whatever StringUtils.isNubmerNo accepts.
        if (StringUtils.StrisNullorEmpty(Cedit_sjhm.getText().toString())) {
            SnackbarUtils.getInstance().setonesnackbar(Cedit_nc,
                    getResources().getColor(R.color.cusmucolor),
                    getStringData(R.string.yz_sjhmthree),
                    getResources().getColor(R.color.white));
            tv_sjhm.setText(getStringData(R.string.yz_sjhmthree));
            tv_sjhm.setVisibility(View.VISIBLE);
            return false;
        } else if (!StringUtils.isNubmerNo(Cedit_sjhm.getText().toString())) {
            SnackbarUtils.getInstance().setonesnackbar(Cedit_nc,
                    getResources().getColor(R.color.cusmucolor),
                    getStringData(R.string.yz_sjhm),
                    getResources().getColor(R.color.white));
            tv_sjhm.setText(getStringData(R.string.yz_sjhm));
            tv_sjhm.setVisibility(View.VISIBLE);
            return false;
        }
        tv_sjhm.setVisibility(View.GONE);
        return true;
    }

    //验证码验证
    public boolean yz_Yzm() {
        // The code must be exactly 6 characters, so 12345 fails; length is the only local rule,
        // and the server decides whether the value is right.
        if (StringUtils.StrisNullorEmpty(edit_yzm.getText().toString())) {
            SnackbarUtils.getInstance().setonesnackbar(Cedit_nc,
                    getResources().getColor(R.color.cusmucolor),
                    getStringData(R.string.yz_yzm_empty),
                    getResources().getColor(R.color.white));
            tv_yzm.setText(getStringData(R.string.yz_yzm_empty));
            tv_yzm.setVisibility(View.VISIBLE);
            return false;
        } else if (edit_yzm.getText().toString().length() != 6) {
            SnackbarUtils.getInstance().setonesnackbar(Cedit_nc,
                    getResources().getColor(R.color.cusmucolor),
                    getStringData(R.string.yz_yzm),
                    getResources().getColor(R.color.white));
            tv_yzm.setText(getStringData(R.string.yz_yzm));
            tv_yzm.setVisibility(View.VISIBLE);
            return false;
        }
        tv_yzm.setVisibility(View.GONE);
        return true;
    }

    //重新获取验证码时间设置
    class TimeCount extends CountDownTimer {
        /**
         * Countdown that drives btn_yzm: each tick disables the button and shows the whole seconds
         * left, and onFinish enables it again.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长，和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // The button becomes usable again with a retry label.
            btn_yzm.setText("重新验证");
            btn_yzm.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            btn_yzm.setClickable(false);
            // Integer division floors the value: with 45800 ms left, the button shows 45秒.
            btn_yzm.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
