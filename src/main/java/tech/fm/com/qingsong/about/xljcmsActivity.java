/*
 * Heart-rate mode screen with four selectable images, each switched between checked and unchecked
 * on tap while the network is up. szgzms posts the device serial and the phone account saved under
 * login preferences to the UpdateQJMS service, and onResponse only logs whatever comes back. The
 * left title text closes the screen.
 */
package tech.fm.com.qingsong.about;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.UI.SelectorImageView;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.Xutils;

@ContentView(R.layout.activity_xljcms)
public class xljcmsActivity extends ActivityDirector implements Xutils.XCallBack {
    @ViewInject(R.id.xljcone_selector)
    SelectorImageView xljcone_selector;
    @ViewInject(R.id.xljctwo_selector)
    SelectorImageView xljctwo_selector;
    @ViewInject(R.id.xljcthree_selector)
    SelectorImageView xljcthree_selector;
    @ViewInject(R.id.xljcfour_selector)
    SelectorImageView xljcfour_selector;
    /**
     * Request key handed to postJson for the UpdateQJMS call.
     */
    private final int SZ_CODE = 1;
    String xlh;
    String sf_zjhr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle2("心率检测模式", -1, -1, "取消", "保存");
        Intent intent = getIntent();
        sf_zjhr = intent.getStringExtra("sf_zjhr");
        xlh = intent.getStringExtra("xlh");
    }


    public String getStringData(int id) {
        return getResources().getString(id);
    }

    @Event(value = {R.id.xljcone_selector, R.id.xljctwo_selector,
            R.id.xljcthree_selector, R.id.xljcfour_selector})
    private void onClick(View view) {
        // Offline taps only show the snackbar and leave every selector unchanged.
        if (!this.isNetWorkConnected) {
            SnackbarUtils.getInstance().setonesnackbar(xljcfour_selector, getResources().getColor(R.color.cusmucolor),
                    getStringData(R.string.network_no_ag), getResources().getColor(R.color.white));
        } else {
            switch (view.getId()) {
                case R.id.xljcone_selector:
                    // Each selector flips independently; several can be checked at once.
                    xljcone_selector.toggle(!xljcone_selector.isChecked());
                    break;
                case R.id.xljctwo_selector:
                    xljctwo_selector.toggle(!xljctwo_selector.isChecked());
                    break;
                case R.id.xljcthree_selector:
                    xljcthree_selector.toggle(!xljcthree_selector.isChecked());
                    break;
                case R.id.xljcfour_selector:
                    xljcfour_selector.toggle(!xljcfour_selector.isChecked());
                    break;
            }
        }
    }

    public void szgzms() {
        JSONObject SubmitObj = new JSONObject();
        // Reads SJHM from the LOGIN preferences, falling back to an empty string when nothing was
        // saved, so ACCOUNT is then sent as "".
        SharedPreferences sp1 = SharedpreUtils.getSpf(this, "LOGIN");
        String sjhm = sp1.getString("SJHM", "");
        try {
            SubmitObj.put("XLH", xlh);
            SubmitObj.put("ACCOUNT", sjhm);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Xutils.getInstance().postJson("http://service.example:9002/api/Business/UpdateQJMS", SubmitObj, this, SZ_CODE, this);
    }

    @Override
    public void onResponse(JSONObject result, int key) {

        result.optString("data");
        // The full reply is logged whatever its state; no message or screen change follows.
        Log.i("BASE64====","result:"+result);
    }

    @Override
    public void leftTextClick() {
        // Closes after the base handling, so the selections made here are dropped.
        super.leftTextClick();
        finish();
    }

    @Override
    public void rightclick() {
        super.rightclick();
    }
}
