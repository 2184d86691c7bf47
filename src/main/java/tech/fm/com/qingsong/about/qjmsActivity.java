/*
 * Lets the user pick one of four scene modes and saves the choice to the server. At start the
 * stored QJMS value checks one selector. Taps only change which selector is checked. The title
 * bar's save button posts the selection, and only a reply with state "0" copies the chosen mode
 * into SAVESBSZ.sbsz. Cancel closes the screen without sending anything.
 */
package tech.fm.com.qingsong.about;

import android.content.Intent;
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
import tech.fm.com.qingsong.about.model.SAVESBSZ;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.Xutils;

/***
 *  情景模式设置界面
 */
@ContentView(R.layout.activity_qjms)
public class qjmsActivity extends ActivityDirector implements Xutils.XCallBack {
    /**
     * Request key for the save call; it is the only key with its own case in onResponse.
     */
    private final int SZ_CODE = 1;
    @ViewInject(R.id.zdandxl_selector)
    SelectorImageView zdandxl_selector;
    @ViewInject(R.id.xl_selector)
    SelectorImageView xl_selector;
    @ViewInject(R.id.zd_selector)
    SelectorImageView zd_selector;
    @ViewInject(R.id.jy_selector)
    SelectorImageView jy_selector;
    String sf_zjhr;
    String xlh;
    /**
     * szqjms writes it from the checked selector, and onResponse stores it on success.
     */
    int moshi = 1;//1对应zdandxl_selector，2对应xl_selector，3对应zd_selector，4对应jy_selector

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle2("情景模式", -1, -1, "取消", "保存");
        Intent intent = getIntent();
        sf_zjhr = intent.getStringExtra("sf_zjhr");
        xlh = intent.getStringExtra("xlh");
        // Any stored value other than "1", "2" or "3" checks jy_selector.
        if (SAVESBSZ.sbsz.getQJMS().equals("1")) {
            zdandxl_selector.toggle(true);
        } else if (SAVESBSZ.sbsz.getQJMS().equals("2")) {
            xl_selector.toggle(true);
        } else if (SAVESBSZ.sbsz.getQJMS().equals("3")) {
            zd_selector.toggle(true);
        } else {
            jy_selector.toggle(true);
        }


    }

    @Event({R.id.zdandxl_selector, R.id.xl_selector, R.id.zd_selector, R.id.jy_selector})
    private void onClick(View view) {
        // The tapped selector flips and the other three are cleared, so at most one is checked.
        // Tapping the checked one leaves none checked. Nothing is sent until save.
        if (!isNetWorkConnected) {
            SnackbarUtils.getInstance().setonesnackbar(zdandxl_selector, this.getResources().getColor(R.color.cusmucolor), getStringData(R.string.network_no_ag), getResources().getColor(R.color.white));
        } else {
            switch (view.getId()) {
                case R.id.zdandxl_selector:
                    zdandxl_selector.toggle(zdandxl_selector.isChecked() ? false : true);
                    xl_selector.toggle(false);
                    zd_selector.toggle(false);
                    jy_selector.toggle(false);
                    break;
                case R.id.xl_selector:
                    xl_selector.toggle(xl_selector.isChecked() ? false : true);
                    zdandxl_selector.toggle(false);
                    zd_selector.toggle(false);
                    jy_selector.toggle(false);
                    break;
                case R.id.zd_selector:
                    zd_selector.toggle(zd_selector.isChecked() ? false : true);
                    zdandxl_selector.toggle(false);
                    xl_selector.toggle(false);
                    jy_selector.toggle(false);
                    break;
                case R.id.jy_selector:
                    jy_selector.toggle(jy_selector.isChecked() ? false : true);
                    zdandxl_selector.toggle(false);
                    xl_selector.toggle(false);
                    zd_selector.toggle(false);
                    break;

                default:
                    break;

            }
        }
    }

    public void szqjms() {
        JSONObject submitObj = new JSONObject();
        String sjhm = SharedpreUtils.getSpf(qjmsActivity.this, "LOGIN").getString("SJHM", "");
        try {
            submitObj.put("XLH", xlh);
            submitObj.put("ACCOUNT", sjhm);
            // If no selector is checked, moshi keeps its previous value, which is 1 before the
            // first save.
            if (zdandxl_selector.isChecked()) {
                moshi = 1;
            } else if (xl_selector.isChecked()) {
                moshi = 2;
            } else if (zd_selector.isChecked()) {
                moshi = 3;
            } else if (jy_selector.isChecked()) {
                moshi = 4;
            }
            // ACCOUNT is the SJHM saved in the LOGIN preferences, or an empty string if none.
            submitObj.put("QJMS", moshi);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Xutils.getInstance().postJson("http://api.example:9002/api/Business/UpdateQJMS", submitObj, this, SZ_CODE, this);
    }

    public String getStringData(int id) {
        return this.getResources().getString(id);
    }


    @Override
    public void onResponse(JSONObject result, int key) {
        String state = result.optString("state");
        switch (key) {
            case SZ_CODE:
                // State "3" shows the fwqyc string. Other non-zero states show the server's msg.
                // Neither changes the stored mode.
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(zdandxl_selector, this.getResources().getColor(R.color.cusmucolor), getStringData(R.string.fwqyc), getResources().getColor(R.color.white));
                    break;
                } else if (state.equals("0")) {
                    // Saved as text to match the string values compared in onCreate.
                    SAVESBSZ.sbsz.setQJMS(moshi + "");
                    SnackbarUtils.getInstance().setonesnackbar(zdandxl_selector, this.getResources().getColor(R.color.cusmucolor), result.optString("msg"), getResources().getColor(R.color.white));
                    break;
                } else {
                    SnackbarUtils.getInstance().setonesnackbar(zdandxl_selector, this.getResources().getColor(R.color.cusmucolor), result.optString("msg"), getResources().getColor(R.color.white));
                }
                // other states also log the result below

            default:
                Log.i("BASE64====", "result:" + result);
                break;

        }
    }

    /***
     * 左边（取消）
     */
    @Override
    public void leftTextClick() {
        super.leftTextClick();
        // Closes the screen without sending; the stored QJMS keeps its previous value.
        finish();
    }

    /***
     * 右边（保存）
     */
    @Override
    public void rightclick() {
        super.rightclick();
        // Saving is only attempted when the inherited network flag is true; otherwise a snackbar
        // is shown.
        if (!isNetWorkConnected) {
            SnackbarUtils.getInstance().setonesnackbar(zdandxl_selector, this.getResources().getColor(R.color.cusmucolor), getStringData(R.string.network_no_ag), getResources().getColor(R.color.white));
        } else {
            szqjms();
        }
    }
}
