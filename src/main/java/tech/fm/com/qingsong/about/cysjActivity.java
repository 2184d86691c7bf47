/*
 * Shows the phone number held in SAVESBSZ.sbsz and, when allowed, lets the user change it and post
 * the change to the server. When sf_zjhr is "0" the right button text is empty. Otherwise a tap on
 * 编辑 enables update_cysj and relabels the button 保存, and the next tap sends the update. On success
 * the new number is written back into SAVESBSZ.sbsz and the activity closes.
 */
package tech.fm.com.qingsong.about;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.UI.ClearEditText;
import tech.fm.com.qingsong.about.model.SAVESBSZ;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.Xutils;

@ContentView(R.layout.activity_cysj)
public class cysjActivity extends ActivityDirector implements Xutils.XCallBack {
    @ViewInject(R.id.update_cysj)
    ClearEditText update_cysj;
    /**
     * Taken from the launching Intent; xlh goes into the request as XLH.
     */
    String sf_zjhr, xlh;
    public final int UPDATE_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle2("常用手机",-1,-1,"取消","");
        Intent intent = getIntent();
        sf_zjhr = intent.getStringExtra("sf_zjhr");
        xlh = intent.getStringExtra("xlh");
        update_cysj.setText(SAVESBSZ.sbsz.getSB_YH_CYSJ());
        // Only "0" hides editing; any other value shows 编辑.
        if (sf_zjhr.equals("0")){
            setrighttext("");
        }else {
            setrighttext("编辑");
        }
    }

    /**
     * Sends ACCOUNT (the SJHM value from the LOGIN preferences, or "" if absent), XLH, and the
     * field's current text as HM. No format check is made on the number.
     */
    public void updatecyshjlist() {
        JSONObject submitObj = new JSONObject();
        SharedPreferences sharedPreferences = SharedpreUtils.getSpf(this, "LOGIN");
        String sjhm = sharedPreferences.getString("SJHM", "");
        try {
            submitObj.put("ACCOUNT", sjhm);
            submitObj.put("XLH", xlh);
            submitObj.put("HM", update_cysj.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Xutils.getInstance().postJson("http://api.example:9002/api/Business/UpdateSBYHCYSJ", submitObj, this, UPDATE_CODE, this);
    }

    public String getStringData(int id) {
        return getResources().getString(id);
    }

    @Override
    public void onResponse(JSONObject result, int key) {
        String state = result.optString("state");
        switch (key) {
            case UPDATE_CODE:
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(update_cysj, getResources().getColor(R.color.cusmucolor),
                            getStringData(R.string.fwqyc), getResources().getColor(R.color.white));
                    return;
                } else if (state.equals("0")) {
                    if (result.isNull("data")) {
                        SnackbarUtils.getInstance().setonesnackbar(update_cysj, getResources().getColor(R.color.cusmucolor),
                                getStringData(R.string.fwqyc), getResources().getColor(R.color.white));
                        return;
                    }
                    // Updated only after the server accepts the change, so a failed request leaves
                    // the shared value unchanged.
                    SAVESBSZ.sbsz.setSB_YH_CYSJ(update_cysj.getText().toString());
                    finish();
                } else {
                    SnackbarUtils.getInstance().setonesnackbar(update_cysj, getResources().getColor(R.color.cusmucolor),
                            "添加失败，请重试", getResources().getColor(R.color.white));
                }
        }
        // Reached only when no branch returned: after a success and after the generic failure.
        Log.i("BASE64====", "result:" + result);
    }

    @Override
    public void leftTextClick() {
        super.leftTextClick();
        finish();
    }

    @Override
    public void rightclick() {
        super.rightclick();
        if (!isNetWorkConnected) {
            SnackbarUtils.getInstance().setonesnackbar(update_cysj, getResources().getColor(R.color.cusmucolor),
                    getStringData(R.string.network_no_ag), getResources().getColor(R.color.white));
        } else if (getrighttext().equals("编辑")) {
            update_cysj.setEnabled(true);
            setrighttext("保存");
        } else if (getrighttext().equals("保存")) {
            updatecyshjlist();
        }
    }
}
