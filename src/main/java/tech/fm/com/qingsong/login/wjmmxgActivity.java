/*
 * Lets the user set a new password and send it to the server. Both password fields accept only the
 * characters listed in a string resource. On the confirm tap the code checks the network, checks
 * the new password's length and that the confirm field matches, then posts the "HM" value from the
 * launching intent with the MD5 of the password. The reply comes back to onResponse under
 * UPDATE_CODE. On state "0" with data "true", it clears the "remeberpwd" flag in the "LOGIN"
 * preferences and closes the screen about one second later.
 */
package tech.fm.com.qingsong.login;

import android.content.SharedPreferences;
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

@ContentView(R.layout.activity_wjmmxg)
public class wjmmxgActivity extends ActivityDirector implements Xutils.XCallBack {
    /**
     * Holds the "HM" intent extra read in onCreate and is sent unchanged as the "HM" field; it is
     * null if the extra was not supplied.
     */
    String hm;
    @ViewInject(R.id.xmm)  ClearEditText xmm;
    @ViewInject(R.id.cfxmm) ClearEditText cfxmm;
    @ViewInject(R.id.btn_qd)  Button btn_qd;
    /**
     * Request key passed to postJson and matched again in the switch of onResponse.
     */
    private final  int UPDATE_CODE=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("密码修改",-1,-1);
        HintSet.sethint( xmm,getStringData(R.string.regex_mm));
        HintSet.sethint( cfxmm,getStringData(R.string.regex_mm));
        hm=getIntent().getStringExtra("HM");
        // getAcceptedChars limits typed characters to those in the resource string, while
        // getInputType keeps a masked text keyboard instead of the numeric one that
        // DigitsKeyListener would give by default.
        xmm.setKeyListener(new DigitsKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
            @Override
            protected char[] getAcceptedChars() {
                return getStringData(R.string.login_only_can_input).toCharArray();
            }
        });
        cfxmm.setKeyListener(new DigitsKeyListener() {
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
        if(!isNetWorkConnected){
            SnackbarUtils.getInstance().setonesnackbar(xmm, getResources().getColor(R.color.cusmucolor),getStringData(R.string.network_no), getResources().getColor(R.color.white));
            return;
        }
        // The length rule is checked on the first field only; the confirm field just has to be
        // non-empty and equal, so it inherits that rule.
        if(!yz_Mm(xmm,"新密码")){return;}
        if(!yz_tMm()){return;}
        JSONObject submitObj=new JSONObject();
        try {
            submitObj.put("HM",hm);
            // Hashes the confirm field, which at this point equals the new password because yz_tMm
            // passed.
            submitObj.put("PWD",md5utils.getMD5(cfxmm.getText().toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Xutils.getInstance().postJson("http://www.app-server.example:9002/api/Main/ResetPassword",submitObj,this,UPDATE_CODE,this);
    }
    /**
     * Rejects empty text, then any length outside 6 to 20 inclusive: 5 characters fails, 6 and 20
     * pass, 21 fails; Strname is prefixed to the length message, and the snackbar is always
     * anchored on cfxmm whatever field is passed.
     */
    public boolean yz_Mm(ClearEditText mmk,String Strname){
        if( StringUtils.StrisNullorEmpty(mmk.getText().toString())){
            SnackbarUtils.getInstance().setonesnackbar(cfxmm, getResources().getColor(R.color.cusmucolor), getStringData(R.string.yz_mm_empty), getResources().getColor(R.color.white));
            return false;
        }else if(mmk.getText().toString().length()>20||mmk.getText().toString().length()<6){
            SnackbarUtils.getInstance().setonesnackbar(cfxmm, getResources().getColor(R.color.cusmucolor), Strname+getStringData(R.string.yz_mm), getResources().getColor(R.color.white));
            return false;
        }
        return true;
    }
    public boolean yz_tMm(){
        if( StringUtils.StrisNullorEmpty(cfxmm.getText().toString())){
            SnackbarUtils.getInstance().setonesnackbar(cfxmm,  getResources().getColor(R.color.cusmucolor), getStringData(R.string.yz_mm_empty), getResources().getColor(R.color.white));
            return false;
        }else if(!cfxmm.getText().toString().equals(xmm.getText().toString())){
            SnackbarUtils.getInstance().setonesnackbar(cfxmm,  getResources().getColor(R.color.cusmucolor), getStringData(R.string.yz_tmm), getResources().getColor(R.color.white));
            return false;
        }
        return true;
    }
    @Override
    public void onResponse(JSONObject result, int key) {
        String state=result.optString("state");
        String data= result.optString("data");
        switch (key){
            case UPDATE_CODE:
                if(state.equals("3")){
                    SnackbarUtils.getInstance().setonesnackbar(xmm, getResources().getColor(R.color.cusmucolor), getStringData(R.string.fwqyc), getResources().getColor(R.color.white));
                    return;
                }else if(state.equals("0")){
                    SnackbarUtils.getInstance().setonesnackbar(xmm,
                            getResources().getColor(R.color.cusmucolor), result.optString("msg"), getResources().getColor(R.color.white));
                    // Only the exact string "true" in data counts as a completed change; other "0"
                    // replies just show msg.
                    if(data.equals("true")) {
                        final SharedPreferences sharedPreferences = SharedpreUtils.getSpf(this, "LOGIN");//获取sharedpreference对象
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("remeberpwd", "0");
                        editor.commit();
                        // The one-second wait runs on a worker thread so the UI thread is not
                        // blocked, and the snackbar shown above stays up for that time before
                        // finish.
                        new Thread(new Runnable() {
                            @Override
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
                    SnackbarUtils.getInstance().setonesnackbar(xmm, getResources().getColor(R.color.cusmucolor), result.optString("msg"), getResources().getColor(R.color.white));
                }
                break;
        }
        // Skipped when state is "3", because that branch returns before reaching it.
        Log.i("BASE64====", "result:"+result);
    }
}
