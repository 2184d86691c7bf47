/*
 * Login screen. A tap on the login button checks the network, account and password, then calls
 * Xutils.get with the account, the MD5 of the password and device details. onResponse acts on the
 * reply's state: "3" and "1" show a snackbar, while "0" saves the profile and the
 * remember-password choice in the "LOGIN" preferences, registers a JPush alias and tag, and closes
 * the screen. onResume reads the same preferences to prefill the fields. Alias registration goes
 * through a Handler built in setjpush, which the result callback reuses to retry after a timeout.
 */
package tech.fm.com.qingsong.login;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.BEAN.errinfo;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.utils.ActivityUtils;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.StringUtils;
import tech.fm.com.qingsong.utils.UIutils;
import tech.fm.com.qingsong.utils.Xutils;
import tech.fm.com.qingsong.utils.md5utils;
import tech.fm.com.qingsong.utils.view.icallback;
import tech.fm.com.qingsong.utils.view.idialogcallback;

/** * 登录 *  */
@ContentView(R.layout.activity_login)
public class Activity_login extends ActivityDirector implements icallback, idialogcallback, Xutils.XCallBack {

	@ViewInject(R.id.bacg_iv)
	ImageView bacg_iv;


	private  static final String TAG = "Activity_login";
	/**
	 * Message code used both for the first alias request and for the timed retry after a timeout.
	 */
	private static final int MSG_SET_ALIAS = 1001;
	@Event(value = {R.id.login_btn,R.id.wjmm,R.id.kszc,R.id.regest_qq})
	private void MyonClick(View v) {
		switch (v.getId()) {
			case R.id.login_btn:
				// isNetWorkConnected is inherited from ActivityDirector; without a connection the
				// inputs are not even read.
				if(!isNetWorkConnected){
					SnackbarUtils.getInstance().setonesnackbar(bacg_iv, getResources().getColor(R.color.cusmucolor),getStringData(R.string.network_no), getResources().getColor(R.color.white));
					return;
				}
				String username_text=username.getText().toString();
				String pwd_text=pwd.getText().toString();
				// The account must be non-empty and pass StringUtils.isNubmerNo; otherwise the
				// phone-number message is shown and no request is sent.
				if(StringUtils.StrisNullorEmpty(username_text)||!StringUtils.isNubmerNo(username_text)){
					SnackbarUtils.getInstance().setonesnackbar(bacg_iv,getResources().getColor(R.color.cusmucolor),getStringData(R.string.login_phone_empty),getResources().getColor(R.color.white));
					return;
				}
				// Password length must be within 6 to 20 inclusive: 5 characters is rejected, 6
				// and 20 are accepted, 21 is rejected.
				if(StringUtils.StrisNullorEmpty(pwd_text)||pwd_text.length()<6||pwd_text.length()>20){
					SnackbarUtils.getInstance().setonesnackbar(bacg_iv,getResources().getColor(R.color.cusmucolor),getStringData(R.string.pwd_phone_empty),getResources().getColor(R.color.white));
					return;
				}
				TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
				String DEVICE_ID = tm.getDeviceId();
				HashMap<String,String> submitMap=new HashMap<String, String>();
				submitMap.put("ACCOUNT",username_text);
				// Only the MD5 digest of the password goes into the request; the remaining entries
				// describe the device, app version, OS release and platform.
				submitMap.put("PWD", md5utils.getMD5(pwd_text));
				submitMap.put("SJSERVICE",DEVICE_ID);
				submitMap.put("BBH",getVersionName());
				submitMap.put("SJXH", android.os.Build.MODEL);
				submitMap.put("SJXTBB",android.os.Build.VERSION.RELEASE);
				submitMap.put("CZXT","Android");


				// LOGIN_CODE is the key handed back to onResponse, which does not branch on it;
				// this activity serves as both the context and the callback.
				Xutils.getInstance().get("http://www.server.example:9002/api/Main/Login",submitMap,Activity_login.this,LOGIN_CODE,Activity_login.this);
				break;
			case R.id.wjmm:
				ActivityUtils.getInstance().intonextactivity(this, wjmmActivity.class,null);
				break;
			case R.id.kszc:
				ActivityUtils.getInstance().intonextactivity(this, Activity_regest.class,null);
				break;
			case  R.id.regest_qq:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}


	/**
	 * Returns true as soon as a running service has the qsSystem class name, and false when none
	 * match, including when the list is empty.
	 */
	private boolean isServiceRunning() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> infos = am.getRunningServices(Integer.MAX_VALUE);
		for (ActivityManager.RunningServiceInfo info : infos) {
			if ("tech.fm.com.qingsong.service.qsSystem"
					.equals(info.service.getClassName()))
				return true;
		}
		return false;
	}

	public void init(){
		UIutils.getInstance().sethint(username,getStringData(R.string.login_phone));
		UIutils.getInstance().sethint(pwd,getStringData(R.string.pwd_phone));
		// Replaces the key listener so that only characters from R.string.login_only_can_input can
		// be typed, while getInputType keeps the password variation so the text stays masked.
		pwd.setKeyListener(new DigitsKeyListener(){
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
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Prefills the fields only when the saved flag is "1"; the default "0" covers a first
		// launch with nothing saved. Because this runs in onResume, the fields are refilled each
		// time the screen returns to the foreground.
		SharedPreferences login = SharedpreUtils.getSpf(this,"LOGIN");
		if(login.getString("remeberpwd","0").equals("1")){
			zjmm.setChecked(true);
			username.setText(login.getString("username",""));
			pwd.setText(login.getString("pwd",""));
		}
	}

	public String getStringData(int id){
		return getResources().getString(id);
	}

	@Override
	public void noticeWithHttp(errinfo ef, int type) {
	}

	@ViewInject(R.id.username)
	private EditText username;

	@ViewInject(R.id.pwd)
	private EditText pwd;

	@ViewInject(R.id.zjmm)
	private CheckBox zjmm;

	@ViewInject(R.id.wjmm)
	private TextView wjmm;

	@ViewInject(R.id.login_btn)
	private Button login_btn;

	@ViewInject(R.id.kszc)
	private TextView kszc;

	@Override
	public void Positivecallback() {
		finish();
	}

	@Override
	public void Negativecallback() {
	}

	/**
	 * The result is sent as BBH; "V1.0.0" is returned when the package info cannot be looked up.
	 */
	private String getVersionName() {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "V1.0.0";
		}
		return packInfo.versionName;
	}

	public final int LOGIN_CODE=1;
	@Override
	public void onResponse(JSONObject result, int key) {
		 // optString yields an empty string when state is absent, so none of the branches match
		 // and nothing is shown.
		 String state=result.optString("state");
		if(state.equals("3")){
			SnackbarUtils.getInstance().setonesnackbar(bacg_iv, getResources().getColor(R.color.cusmucolor),getStringData(R.string.fwqyc), getResources().getColor(R.color.white));
		}else if(state.equals("0")){
			SharedPreferences login = SharedpreUtils.getSpf(this,"LOGIN");
			SharedPreferences.Editor edit=login.edit();
			// When the box is unchecked, the username is still kept but the password is blanked
			// and the flag is set to "0", so onResume will not prefill either field.
			if(zjmm.isChecked()){
				edit.putString("remeberpwd","1");
				edit.putString("username",username.getText().toString());
				edit.putString("pwd",pwd.getText().toString());
			}else{
				edit.putString("remeberpwd","0");
				edit.putString("username",username.getText().toString());
				edit.putString("pwd","");
			}
			JSONObject data=result.optJSONObject("data");
			edit.putString("ID",data.optString("ID"));
			edit.putString("SJHM",data.optString("SJHM"));
			// optString turns a JSON null into the text "null"; these profile fields store an
			// empty string instead, while ID, SJHM, GUID and CYACCOUNT are stored as returned.
			edit.putString("NC",data.optString("NC").equals("null")?"":data.optString("NC"));
			edit.putString("XM",data.optString("XM").equals("null")?"":data.optString("XM"));
			edit.putString("XB",data.optString("XB").equals("null")?"":data.optString("XB"));
			edit.putString("TX",data.optString("TX").equals("null")?"":data.optString("TX"));
			edit.putString("ZJDLRQ",data.optString("ZJDLRQ").equals("null")?"":data.optString("ZJDLRQ"));
			edit.putString("GUID", data.optString("GUID"));
			edit.putString("CYACCOUNT",data.optString("CYACCOUNT"));
			// commit writes the preferences synchronously, so the saved profile exists before the
			// screen closes.
			edit.commit();
			setjpush(username.getText().toString());
			finish();
		}else if(state.equals("1")){
			SnackbarUtils.getInstance().setonesnackbar(bacg_iv, getResources().getColor(R.color.cusmucolor),result.optString("msg"), getResources().getColor(R.color.white));
		}
	}


	/**
	 * 别名  设置标签
	 */
	public void  setjpush(String zh){
		// 这是标签
		Set<String> tags = new HashSet<String>();
		tags.add("qingsong");
		//JPush 别名
		String alias = zh;

		//debug模式
		JPushInterface.setDebugMode(false);

		// A new Handler is created on every call and replaces the previous one; each MSG_SET_ALIAS
		// message sends the alias in msg.obj together with the tag set captured here.
		mHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case MSG_SET_ALIAS:
						Log.d(TAG, "Set alias in handler.");
						//调用JPush API设置Alias
						JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, tags,mAliasCallback);
						break;
					default:
						Log.i(TAG, "Unhandled msg - " + msg.what);
				}
			}

		};
		// 这是JPush设置别名
		setAlias(alias);
		// 这是 初始化极光推送
		JPushInterface.init(this);
	}

	private Handler mHandler = null;
	/**
	 * Code 0 is logged as success. 6002 (timeout) schedules another MSG_SET_ALIAS with the same
	 * alias after 1000 * 60 = 60000 ms. Any other code is only logged as an error, with no retry.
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


	/**
	 * JPush别名设置
	 * @param alias
	 */
	private void setAlias(String alias) {
		// mHandler is null until setjpush assigns it, so this must only be reached after that
		// assignment.
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
	}

}
