/*
 * Edits two SMS alert switches (SB_DDL and SB_SOS) for the device given by the xlh extra and saves
 * them to a server. Their starting state comes from the shared SAVESBSZ.sbsz object, where "1"
 * means on. Tapping a selector only flips it locally. The right title button posts both values
 * through Xutils, and onResponse writes them back into SAVESBSZ.sbsz after a success. The left
 * title button closes the screen without sending anything.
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
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.Xutils;

@ContentView(R.layout.activity_dxtx)
public class dxtxActivity extends ActivityDirector implements Xutils.XCallBack {

    @ViewInject(R.id.sostx_selector)
    SelectorImageView sostx_selector;

    @ViewInject(R.id.ddl_selector)
    SelectorImageView ddl_selector;

    /**
     * Switch values read from SAVESBSZ.sbsz at start; after that the selectors' checked state is
     * what gets saved.
     */
    String ddlkg, soskg;

    String sf_zjhr, xlh;

    /**
     * Key given to postJson and echoed to onResponse for the save request.
     */
    public final int DXSZ_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle2("短信提醒", -1, -1, "取消", "保存");
        Intent intent = getIntent();
        sf_zjhr = intent.getStringExtra("sf_zjhr");
        xlh = intent.getStringExtra("xlh");
        ddlkg = SAVESBSZ.sbsz.getSB_DDL();
        soskg = SAVESBSZ.sbsz.getSB_SOS();
        // Only the exact string "1" turns a selector on; any other value leaves it off.
        ddl_selector.toggle(ddlkg.equals("1") ? true : false);
        sostx_selector.toggle(soskg.equals("1") ? true : false);
    }

    @Override
    public void leftTextClick() {
        super.leftTextClick();
        dxtxActivity.this.finish();
    }

    @Override
    public void rightclick() {
        super.rightclick();
        if (!isNetWorkConnected) {
            SnackbarUtils.getInstance().setonesnackbar(sostx_selector,
                    getResources().getColor(R.color.cusmucolor),
                    getStringData(R.string.network_no_ag),
                    getResources().getColor(R.color.white));
        } else {
            szdxtx();
        }
    }

    @Event({R.id.sostx_selector, R.id.ddl_selector})
    private void onClick(View view) {
        if (!isNetWorkConnected) {
            SnackbarUtils.getInstance().setonesnackbar(sostx_selector,
                    getResources().getColor(R.color.cusmucolor),
                    getStringData(R.string.network_no_ag),
                    getResources().getColor(R.color.white));
        } else {
            switch (view.getId()) {
                case R.id.ddl_selector:
                    ddl_selector.toggle(ddl_selector.isChecked() ? false : true);
                    break;
                case R.id.sostx_selector:
                    sostx_selector.toggle(sostx_selector.isChecked() ? false : true);
                    break;
            }
        }
    }

    /**
     * Values are taken from the selectors at the moment of sending and encoded as "1" for checked,
     * "0" otherwise.
     */
    public void szdxtx() {
        JSONObject Obj = new JSONObject();
        try {
            Obj.put("XLH", xlh);
            Obj.put("SB_DDL", ddl_selector.isChecked() ? "1" : "0");
            Obj.put("SB_SOS", sostx_selector.isChecked() ? "1" : "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Xutils.getInstance().postJson("http://server.example:9002/api/Business/SetSosLowbatSMS", Obj, dxtxActivity.this,
                DXSZ_CODE, dxtxActivity.this);
    }

    public String getStringData(int id) {
        return getResources().getString(id);
    }

    @Override
    public void onResponse(JSONObject result, int key) {
        String state = result.optString("state");
        switch (key) {
            case DXSZ_CODE:
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(ddl_selector,
                            getResources().getColor(R.color.cusmucolor),
                            getStringData(R.string.fwqyc),
                            getResources().getColor(R.color.white));
                    break;
                } else if(state.equals("0")){
                    SAVESBSZ.sbsz.setSB_DDL(ddl_selector.isChecked() ? "1" : "0");
                    SAVESBSZ.sbsz.setSB_SOS (sostx_selector.isChecked() ? "1" : "0");
                    SnackbarUtils.getInstance().setonesnackbar(ddl_selector,
                            getResources().getColor(R.color.cusmucolor),
                            result.optString("msg"),
                            getResources().getColor(R.color.white));
                    break;
                }else {
                    SnackbarUtils.getInstance().setonesnackbar(ddl_selector,
                            getResources().getColor(R.color.cusmucolor),
                            result.optString("msg"),
                            getResources().getColor(R.color.white));
                }
            default:
                Log.e("result====", "" + result.toString());
                break;
        }
    }
}
