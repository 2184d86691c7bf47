/*
 * Password change screen with three fields: old password, new password and the new password
 * repeated. Each field's key listener limits typing to the characters in the login_only_can_input
 * string and keeps a masked password input type. On the button, it checks connectivity, validates
 * the old and new lengths and checks that the repeat matches. It then posts the account with MD5
 * hashes of the old and new passwords. onResponse turns the reply's state into a snackbar and
 * closes the screen about a second after the success message.
 */
package tech.fm.com.qingsong.My;

import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.UI.ClearEditText;
import tech.fm.com.qingsong.utils.HintSet;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.StringUtils;
import tech.fm.com.qingsong.utils.Xutils;
import tech.fm.com.qingsong.utils.md5utils;

//修改密码
@ContentView(R.layout.activity_updatemm)
public class updatemmActivity extends ActivityDirector implements Xutils.XCallBack {
    /**
     * Request key that onResponse receives back to identify this password update.
     */
    private final int UPDATE_CODE=1;
    @ViewInject(R.id.jmm)
    ClearEditText jmm;
    @ViewInject(R.id.xmm)
    ClearEditText xmm;
    @ViewInject(R.id.cfxmm)
    ClearEditText cfxmm;
    @ViewInject(R.id.btn_qd)
    Button btn_qd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("密码修改",R.drawable.back,-1);
        HintSet.sethint(jmm,"请输入旧密码");
        HintSet.sethint(xmm,"请输入新密码");
        HintSet.sethint(cfxmm,"请再次输入新密码");
        // DigitsKeyListener normally reports a numeric input type. Overriding getInputType keeps a
        // masked text keyboard, while getAcceptedChars filters each typed character against the
        // string resource.
        jmm.setKeyListener(new DigitsKeyListener(){
            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }

            @Override
            protected char[] getAcceptedChars() {
                return getStringData(R.string.login_only_can_input).toCharArray();
            }
        });
        xmm.setKeyListener(new DigitsKeyListener(){
            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }

            @Override
            protected char[] getAcceptedChars() {
                return getStringData(R.string.login_only_can_input).toCharArray();
            }
        });
        cfxmm.setKeyListener(new DigitsKeyListener(){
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
    public String getStringData(int id){
        return getResources().getString(id);
    }
    @Event(R.id.btn_qd)
    private void onClick(View view){
        if (!isNetWorkConnected){
            SnackbarUtils.getInstance().setonesnackbar(jmm,getResources().getColor(R.color.cusmucolor),getStringData(R.string.network_no),getResources().getColor(R.color.white));
        }else {
            // The && short-circuits, so only the first failing check shows its snackbar. For
            // example, an empty old password stops the chain before the new one is looked at.
            if (yz_Mm(jmm,"旧密码")&&yz_Mm(xmm,"新密码")&&yz_tMm()){//修改密码
                JSONObject submitObj = new JSONObject();
                String sjhm= SharedpreUtils.getSpf(this,"LOGIN").getString("SJHM","");
                try {
                    submitObj.put("ACCOUNT", sjhm);
                    // Both passwords go into the request only as MD5 hashes from md5utils, never
                    // as the typed text.
                    submitObj.put("OLDPWD", md5utils.getMD5(jmm.getText().toString()));
                    submitObj.put("NEWPWD", md5utils.getMD5(xmm.getText().toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Xutils.getInstance().postJson("http://api.service.example:9002/api/Business/UpdatePWD", submitObj, this, UPDATE_CODE, this);
            }
        }
    }
    /**
     * Returns true only for a length from 6 to 20 inclusive, so "abc12" (5 characters) fails and
     * "abc123" (6 characters) passes. The snackbar is anchored on jmm whichever field is checked,
     * and passwordStr names the field in the length message.
     */
    public boolean yz_Mm(ClearEditText editText, String passwordStr) {
        boolean flag = false;
        if (StringUtils.StrisNullorEmpty(editText.getText().toString())) {
            SnackbarUtils.getInstance().setonesnackbar(jmm,getResources().getColor(R.color.cusmucolor),getStringData(R.string.yz_mm_empty),getResources().getColor(R.color.white));
        } else if (editText.getText().toString().length() > 20 || editText.getText().toString().length() < 6) {
            SnackbarUtils.getInstance().setonesnackbar(jmm,getResources().getColor(R.color.cusmucolor),passwordStr + getStringData(R.string.yz_mm),getResources().getColor(R.color.white));
        } else {
            flag = true;
        }
        return flag;
    }
    /**
     * Only checks that the repeat field is non-empty and exactly equal to the new password. The
     * length rule was already applied to the new password by yz_Mm.
     */
    public boolean yz_tMm() {
        boolean flag = false;
        if (StringUtils.StrisNullorEmpty(cfxmm.getText().toString())){
            SnackbarUtils.getInstance().setonesnackbar(cfxmm,getResources().getColor(R.color.cusmucolor),getStringData(R.string.yz_mm_empty),getResources().getColor(R.color.white));
        }else if (!cfxmm.getText().toString().equals(xmm.getText().toString())) {
            SnackbarUtils.getInstance().setonesnackbar(cfxmm,getResources().getColor(R.color.cusmucolor),getStringData(R.string.yz_tmm),getResources().getColor(R.color.white));
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    public void onResponse(JSONObject result, int key) {
        result.optString("data");
        switch (key){
            case UPDATE_CODE:
                String state = result.optString("state");
                // State "3" shows the fwqyc message, state "0" shows the server's msg, and any
                // other state shows a generic retry text.
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(jmm,getResources().getColor(R.color.cusmucolor),getStringData(R.string.fwqyc),getResources().getColor(R.color.white));
                    return;
                } else if (state.equals("0")) {
                    SnackbarUtils.getInstance().setonesnackbar(jmm,getResources().getColor(R.color.cusmucolor),result.optString("msg"),getResources().getColor(R.color.white));
                    // Closing depends on the exact text of msg, so other state-0 messages leave
                    // the screen open.
                    if (result.optString("msg").equals("密码修改成功")){
                        // The sleep runs on a separate thread so the snackbar stays visible for
                        // about a second before finish is reached.
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                finish();
                            }
                        }).start();
                    }
                }else {
                    SnackbarUtils.getInstance().setonesnackbar(jmm,getResources().getColor(R.color.cusmucolor),"请求失败，请重试",getResources().getColor(R.color.white));
                }

                break;
        }
        // Logs every reply, whatever its key.
        Log.i("BASE64====","result:"+result);
    }
}
