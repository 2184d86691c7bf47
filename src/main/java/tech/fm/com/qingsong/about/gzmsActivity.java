/*
 * Screen for choosing one of four work modes for the device identified by the "xlh" extra and
 * sending the choice to the server. sxpage() reads the cached SJSC value from SAVESBSZ.sbsz and
 * checks the matching selector, mapping "0" to gb, "1" to gsms, "10" to zcms and "60" to sdms.
 * Clicks keep at most one selector checked. The title's right button calls szgzms(), which turns
 * the checked selector back into its SJSC code and posts it. onResponse() writes that code into
 * the cache only when the server answers state "0". gzmsStr carries the value from the send step
 * to the response step.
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

@ContentView(R.layout.activity_gzms)
public class gzmsActivity extends ActivityDirector implements Xutils.XCallBack {

    String xlh;
    String sf_zjhr;

    @ViewInject(R.id.zcms_selector)
    SelectorImageView zcms_selector;

    @ViewInject(R.id.sdms_selector)
    SelectorImageView sdms_selector;

    @ViewInject(R.id.gsms_selector)
    SelectorImageView gsms_selector;

    @ViewInject(R.id.gb_selector)
    SelectorImageView gb_selector;
    String gzmsStr;
    /**
     * Request key passed to postJson and matched in onResponse, so the reply is routed to the
     * work-mode branch.
     */
    private final int SZ_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        sf_zjhr = intent.getStringExtra("sf_zjhr");
        xlh = intent.getStringExtra("xlh");
        sxpage();

        // "0" opens the screen read-only: the title gets no save text and all four selectors are
        // disabled. They still show the mode that sxpage() checked just above.
        if(sf_zjhr.equals("0")){
            initTitle2("工作模式",-1,-1,"取消","");
            zcms_selector.setEnabled(false);
            sdms_selector.setEnabled(false);
            gsms_selector.setEnabled(false);
            gb_selector.setEnabled(false);
        }else{
            initTitle2("工作模式",-1,-1,"取消","保存");
        }
    }

    public void sxpage(){
        gzmsStr = SAVESBSZ.sbsz.getSJSC();
        Log.i("BASE64====1","result:" +gzmsStr);
        if(gzmsStr!= null){
            if(gzmsStr.equals("0")){
                gb_selector.toggle(true);
            }else if(gzmsStr.equals("1")){
                gsms_selector.toggle(true);
            }else if(gzmsStr.equals("10")){
                zcms_selector.toggle(true);
            }else if(gzmsStr.equals("60")){
                sdms_selector.toggle(true);
            }
        }
    }

    @Event(value = {R.id.zcms_selector, R.id.sdms_selector, R.id.gsms_selector, R.id.gb_selector})
    private void onClick(View view) {
        // Without a network no selector changes, so the screen keeps showing the saved mode.
        if(!isNetWorkConnected){
            SnackbarUtils.getInstance().setonesnackbar(zcms_selector, getResources().getColor(R.color.cusmucolor), getStringData(R.string.network_no_ag), getResources().getColor(R.color.white));
        }else{
            switch (view.getId()) {
                case R.id.zcms_selector:
                    // Clicking an already checked selector unchecks it. All four can therefore end
                    // up unchecked, which szgzms() reports instead of sending anything.
                    zcms_selector.toggle(zcms_selector.isChecked() ? false : true);
                    // The other three are cleared explicitly, which gives the selectors
                    // radio-button behaviour.
                    sdms_selector.toggle(false);
                    gsms_selector.toggle(false);
                    gb_selector.toggle(false);
                    break;
                case R.id.sdms_selector:
                    sdms_selector.toggle(sdms_selector.isChecked() ? false : true);
                    zcms_selector.toggle(false);
                    gsms_selector.toggle(false);
                    gb_selector.toggle(false);
                    break;
                case R.id.gsms_selector:
                    gsms_selector.toggle(gsms_selector.isChecked() ? false : true);
                    sdms_selector.toggle(false);
                    zcms_selector.toggle(false);
                    gb_selector.toggle(false);
                    break;
                case R.id.gb_selector:
                    gb_selector.toggle(gb_selector.isChecked() ? false : true);
                    gsms_selector.toggle(false);
                    sdms_selector.toggle(false);
                    zcms_selector.toggle(false);
                    break;
                default:
                    break;
            }
        }

    }

    public void  szgzms(){
        JSONObject submitObj = new JSONObject();
        SharedpreUtils.getSpf(this, "LOGIN").getString("SJHM", "");

        try {
            submitObj.put("XLH",xlh);

            // Reverse of the mapping in sxpage(). For example, a checked sdms selector yields
            // "60".
            if(zcms_selector.isChecked()){
                gzmsStr="10";
            }else if(sdms_selector.isChecked()){
                gzmsStr="60";
            }else if(gsms_selector.isChecked()){
                gzmsStr="1";
            }else if(gb_selector.isChecked()){
                gzmsStr="0";
            }else{
                gzmsStr="";
            }
            // With nothing checked, the method returns before any request is built or sent, and
            // the cache stays unchanged.
            if(gzmsStr.equals("")){
                SnackbarUtils.getInstance().setonesnackbar(zcms_selector, getResources().getColor(R.color.cusmucolor), "请选择一个模式", getResources().getColor(R.color.white));
                return;
            }

            // If put() throws, the exception is only printed and the request below is still sent
            // with whatever fields were added.
            submitObj.put("SJSC", gzmsStr);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The activity itself is passed as the callback, so the reply arrives in onResponse with
        // key SZ_CODE.
        Xutils.getInstance().postJson("http://www.app.example:9002/api/Business/SetUDDataInterval", submitObj, this, SZ_CODE, this);

    }

    @Override
    public void onResponse(JSONObject result, int key) {

        String state = result.optString("state");
        switch (key) {
            case SZ_CODE:
                // State "3" shows the app's server-error string instead of the server's message.
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(zcms_selector, getResources().getColor(R.color.cusmucolor), getStringData(R.string.fwqyc), getResources().getColor(R.color.white));
                    break;
                }
                if(state.equals("0")){
                    // The cache is updated only on success. It receives the value chosen at send
                    // time, because only szgzms() assigns gzmsStr.
                    SAVESBSZ.sbsz.setSJSC(gzmsStr);
                    Log.i("BASE64====","result:" +gzmsStr);
                    SnackbarUtils.getInstance().setonesnackbar(zcms_selector, getResources().getColor(R.color.cusmucolor), result.optString("msg"), getResources().getColor(R.color.white));
                    break;
                }
                SnackbarUtils.getInstance().setonesnackbar(zcms_selector, getResources().getColor(R.color.cusmucolor), result.optString("msg"), getResources().getColor(R.color.white));
                // any other state also logs the result below

            default:
                Log.i("BASE64====","result:" +result);
                break;
        }


    }

    public String getStringData(int id) {
        return getResources().getString(id);
    }

    @Override
    public void leftTextClick() {
        super.leftTextClick();
        finish();
    }

    @Override
    public void rightclick() {
        super.rightclick();

        // Saving needs a network, the same check as in onClick.
        if(!isNetWorkConnected){
            SnackbarUtils.getInstance().setonesnackbar(zcms_selector, getResources().getColor(R.color.cusmucolor), getStringData(R.string.network_no_ag), getResources().getColor(R.color.white));
        }else{
            szgzms();
        }

    }
}
