/*
 * Edits one of three alarm slots, chosen by the "type" extra, for the device given by the "xlh"
 * extra, and posts the change to a server. onCreate reads the extras and calls init, which loads
 * the hour and minute pickers and the repeat mode from the shared SAVESBSZ.sbsz settings object.
 * Taps on the mode buttons and the seven weekday icons update mscount and the icons' drawables,
 * which together hold the current selection. Pressing add_hm encodes the time and mode into nztime
 * and cfmsStr, and sznzhttp sends them. onResponse copies those same fields back into
 * SAVESBSZ.sbsz only when the server reports success.
 */
package tech.fm.com.qingsong.about;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;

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
import tech.fm.com.qingsong.utils.StringUtils;
import tech.fm.com.qingsong.utils.Xutils;

@ContentView(R.layout.activity_gynz)
public class gynzActivity extends ActivityDirector implements NumberPicker.OnValueChangeListener, NumberPicker.OnScrollListener, NumberPicker.Formatter, Xutils.XCallBack {
    @ViewInject(R.id.hourpicker)
    NumberPicker hourPicker;
    @ViewInject(R.id.minuteicker)
    NumberPicker minutePicker;
    @ViewInject(R.id.add_hm)
    Button add_hm;

    @ViewInject(R.id.yici)
    SelectorImageView yici;
    @ViewInject(R.id.meitian)
    SelectorImageView meitian;
    @ViewInject(R.id.zidingyi)
    SelectorImageView zidingyi;
    @ViewInject(R.id.iv_xq1)
    ImageView iv_xq1;
    @ViewInject(R.id.iv_xq2)
    ImageView iv_xq2;
    @ViewInject(R.id.iv_xq3)
    ImageView iv_xq3;
    @ViewInject(R.id.iv_xq4)
    ImageView iv_xq4;
    @ViewInject(R.id.iv_xq5)
    ImageView iv_xq5;
    @ViewInject(R.id.iv_xq6)
    ImageView iv_xq6;

    @ViewInject(R.id.iv_xq7)
    ImageView iv_xq7;


    String sf_zjhr;
    /**
     * Device serial, sent as XLH in the request body.
     */
    String xlh;
    /**
     * Selects which NZ_*1/2/3 getters, setters and JSON keys are used; it is 0 when the extra is
     * absent, and then no slot fields are loaded or sent.
     */
    int type;//1,2,3，3个闹钟

    /**
     * Request key handed to Xutils with the post.
     */
    public final int NZSZ_CODE = 1;
    /**
     * Set by the add_hm click and read later in onResponse, so the values cached on success are
     * the ones most recently submitted.
     */
    String nztime, cfmsStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("闹钟设置", R.drawable.back, -1);
        Intent intent = getIntent();
        sf_zjhr = intent.getStringExtra("sf_zjhr");
        xlh = intent.getStringExtra("xlh");
        type = intent.getIntExtra("type", 0);
        // init must run after the extras are read because it branches on type.
        init();
    }


    private void init() {
        // Defaults used when the saved time is empty, so the pickers start at 00:00.
        int hour = 0, minute = 0;
        String nzms = "";
        if (type == 1) {
            nzms = SAVESBSZ.sbsz.getNZ_MS1();
            String nz_sj1 = SAVESBSZ.sbsz.getNZ_SJ1();
            if (!StringUtils.StrisNullorEmpty(nz_sj1)) {
                // Saved times use the form "HH:mm"; for example, "07:30" splits into hour 7 and
                // minute 30.
                hour = Integer.valueOf(nz_sj1.split(":")[0]);
                minute = Integer.valueOf(nz_sj1.split(":")[1]);
            }
        } else if (type == 2) {
            nzms = SAVESBSZ.sbsz.getNZ_MS2();
            String nz_sj2 = SAVESBSZ.sbsz.getNZ_SJ2();
            if (!StringUtils.StrisNullorEmpty(nz_sj2)) {
                hour = Integer.valueOf(nz_sj2.split(":")[0]);
                minute = Integer.valueOf(nz_sj2.split(":")[1]);
            }
        } else if (type == 3) {
            nzms = SAVESBSZ.sbsz.getNZ_MS3();
            String nz_sj3 = SAVESBSZ.sbsz.getNZ_SJ3();
            if (!StringUtils.StrisNullorEmpty(nz_sj3)) {
                hour = Integer.valueOf(nz_sj3.split(":")[0]);
                minute = Integer.valueOf(nz_sj3.split(":")[1]);
            }
        }
        // Mode codes: "1" means once and "2" means daily. Any other value is treated as custom, in
        // the form "3-" followed by seven 0/1 flags. mscount is set to match, so a submit without
        // further taps resends the same mode; for "1" it keeps its initial 0.
        if (!StringUtils.StrisNullorEmpty(nzms)) {
            if (nzms.equals("1")) {
                yici.toggle(true);
            } else if (nzms.equals("2")) {
                meitian.toggle(true);
                mscount = 1;
            } else {
                zidingyi.toggle(true);
                mscount = 2;
                // The flags after the dash run from Sunday, then Monday to Saturday; for example,
                // "3-0100010" lights Monday and Friday.
                String xqstr = nzms.split("-")[1];
                if (xqstr.substring(0, 1).equals("1")) {//周日
                    iv_xq7.setImageDrawable(getResources().getDrawable(R.drawable.xq7_click));
                }
                if (xqstr.substring(1, 2).equals("1")) {//周一
                    iv_xq1.setImageDrawable(getResources().getDrawable(R.drawable.xq1_click));
                }
                if (xqstr.substring(2, 3).equals("1")) {//周二
                    iv_xq2.setImageDrawable(getResources().getDrawable(R.drawable.xq2_click));
                }
                if (xqstr.substring(3, 4).equals("1")) {//周三
                    iv_xq3.setImageDrawable(getResources().getDrawable(R.drawable.xq3_click));
                }
                if (xqstr.substring(4, 5).equals("1")) {//周四
                    iv_xq4.setImageDrawable(getResources().getDrawable(R.drawable.xq4_click));
                }
                if (xqstr.substring(5, 6).equals("1")) {//周五
                    iv_xq5.setImageDrawable(getResources().getDrawable(R.drawable.xq5_click));
                }
                if (xqstr.substring(6, 7).equals("1")) {//周六
                    iv_xq6.setImageDrawable(getResources().getDrawable(R.drawable.xq6_click));
                }
            }
        } else {
            // An empty or missing mode falls back to once, which matches mscount's initial 0.
            yici.toggle(true);
        }

        // The formatter pads the labels. The range is set before setValue, so the saved value is
        // placed within 0–23 or 0–59.
        hourPicker.setFormatter(this);
        hourPicker.setOnValueChangedListener(this);
        hourPicker.setOnScrollListener(this);
        hourPicker.setMaxValue(23);
        hourPicker.setMinValue(0);
        hourPicker.setValue(hour);

        minutePicker.setFormatter(this);
        minutePicker.setOnValueChangedListener(this);
        minutePicker.setOnScrollListener(this);
        minutePicker.setMaxValue(59);
        minutePicker.setMinValue(0);
        minutePicker.setValue(minute);
    }

    @Override
    public String format(int value) {
        String tmpStr = String.valueOf(value);
        if (value < 10) {
            tmpStr = "0" + tmpStr;
        }
        return tmpStr;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
    }

    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {
        // Every branch is empty, so the scroll state has no effect.
        switch (scrollState) {
            case SCROLL_STATE_IDLE://空闲使即空状态
                break;
            case SCROLL_STATE_FLING://开始滚动

                break;
            case SCROLL_STATE_TOUCH_SCROLL://触摸后滚动
                break;
        }

    }

    /**
     * Current repeat mode. This value, not the SelectorImageView checked state, decides what
     * add_hm encodes.
     */
    int mscount = 0;//0一次，1每天，2自定义星期


    @Event({R.id.add_hm, R.id.yici, R.id.meitian, R.id.zidingyi, R.id.iv_xq1, R.id.iv_xq2, R.id.iv_xq3, R.id.iv_xq4, R.id.iv_xq5, R.id.iv_xq6, R.id.iv_xq7})
    private void onClick(View view) {
        // The network check comes first, so while offline no tap changes any selection or sends
        // anything.
        if (!isNetWorkConnected) {
            SnackbarUtils.getInstance().setonesnackbar(yici, this.getResources().getColor(R.color.cusmucolor), getStringData(R.string.network_no_ag), this.getResources().getColor(R.color.white));
            return;
        }
        switch (view.getId()) {
            case R.id.add_hm:
                // For example, pickers at 7 and 5 give "07:05".
                nztime = format(hourPicker.getValue()) + ":" + format(minutePicker.getValue());
                // cfms is a readable label used only for logging and for detecting that no weekday
                // is selected; cfmsStr is the code that is sent and later cached.
                String cfms = "";
                if (mscount == 0) {//一次
                    cfms = "一次";
                    cfmsStr = "1";
                } else if (mscount == 1) {
                    cfms = "每天";
                    cfmsStr = "2";
                } else if (mscount == 2) {
                    // Builds the same layout that init parses, appending day flags from Sunday,
                    // then Monday to Saturday. With Sunday and Wednesday lit, the result is
                    // "3-1001000".
                    cfmsStr = "3-";//自定义多个
                    cfms = "";
                    // A day counts as selected when its current drawable shares a constant state
                    // with the matching _click resource, so the image is where this selection is
                    // stored.
                    if (iv_xq7.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.xq7_click).getConstantState())) {
                        cfms += "周日";
                        cfmsStr += "1";
                    } else {
                        cfmsStr += "0";
                    }
                    if (iv_xq1.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.xq1_click).getConstantState())) {
                        cfms += "周一  ";
                        cfmsStr += "1";
                    } else {
                        cfmsStr += "0";
                    }
                    if (iv_xq2.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.xq2_click).getConstantState())) {
                        cfms += "周二  ";
                        cfmsStr += "1";
                    } else {
                        cfmsStr += "0";
                    }
                    if (iv_xq3.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.xq3_click).getConstantState())) {
                        cfms += "周三  ";
                        cfmsStr += "1";
                    } else {
                        cfmsStr += "0";
                    }
                    if (iv_xq4.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.xq4_click).getConstantState())) {
                        cfms += "周四  ";
                        cfmsStr += "1";
                    } else {
                        cfmsStr += "0";
                    }
                    if (iv_xq5.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.xq5_click).getConstantState())) {
                        cfms += "周五  ";
                        cfmsStr += "1";
                    } else {
                        cfmsStr += "0";
                    }
                    if (iv_xq6.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.xq6_click).getConstantState())) {
                        cfms += "周六  ";
                        cfmsStr += "1";
                    } else {
                        cfmsStr += "0";
                    }
                    // No lit day means custom mode with nothing to schedule, so the request is not
                    // sent.
                    if (cfms.equals("")) {
                        SnackbarUtils.getInstance().setonesnackbar(iv_xq6, gynzActivity.this.getResources().getColor(R.color.cusmucolor), "请选择星期", gynzActivity.this.getResources().getColor(R.color.white));
                        return;
                    }
                }
                Log.e("=====", cfms + ";;;" + nztime);
                // sznzhttp repeats the network check before building the request.
                sznzhttp(cfmsStr,nztime);
                break;
            case R.id.yici:

                // Tapping flips the once button's checked look, but mscount is set to 0 either
                // way, and all weekday icons return to their unselected drawables.
                yici.toggle(!yici.isChecked());
                meitian.toggle(false);
                zidingyi.toggle(false);
                mscount = 0;
                iv_xq1.setImageDrawable(getResources().getDrawable(R.drawable.xq1));
                iv_xq2.setImageDrawable(getResources().getDrawable(R.drawable.xq2));
                iv_xq3.setImageDrawable(getResources().getDrawable(R.drawable.xq3));
                iv_xq4.setImageDrawable(getResources().getDrawable(R.drawable.xq4));
                iv_xq5.setImageDrawable(getResources().getDrawable(R.drawable.xq5));
                iv_xq6.setImageDrawable(getResources().getDrawable(R.drawable.xq6));
                iv_xq7.setImageDrawable(getResources().getDrawable(R.drawable.xq7));
                break;
            case R.id.meitian:

                // Same reset as the once button, but it selects daily mode with mscount 1.
                yici.toggle(false);
                meitian.toggle(!meitian.isChecked());
                zidingyi.toggle(false);
                mscount = 1;
                iv_xq1.setImageDrawable(getResources().getDrawable(R.drawable.xq1));
                iv_xq2.setImageDrawable(getResources().getDrawable(R.drawable.xq2));
                iv_xq3.setImageDrawable(getResources().getDrawable(R.drawable.xq3));
                iv_xq4.setImageDrawable(getResources().getDrawable(R.drawable.xq4));
                iv_xq5.setImageDrawable(getResources().getDrawable(R.drawable.xq5));
                iv_xq6.setImageDrawable(getResources().getDrawable(R.drawable.xq6));
                iv_xq7.setImageDrawable(getResources().getDrawable(R.drawable.xq7));
                break;
            case R.id.zidingyi:
                // Unlike the other two mode buttons, this case keeps whatever weekday icons are
                // already lit.
                mscount = 2;
                yici.toggle(false);
                meitian.toggle(false);
                zidingyi.toggle(!zidingyi.isChecked());
                break;
            case R.id.iv_xq1:

                // Tapping any weekday forces custom mode on and flips only that day between its
                // plain and _click drawables; the cases for iv_xq2 to iv_xq7 follow the same
                // pattern.
                yici.toggle(false);
                meitian.toggle(false);
                zidingyi.toggle(true);
                mscount = 2;
                // The current drawable decides the direction of the flip: a lit day is cleared and
                // an unlit day is lit.
                if (iv_xq1.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.xq1_click).getConstantState())) {
                    iv_xq1.setImageDrawable(getResources().getDrawable(R.drawable.xq1));
                } else {
                    iv_xq1.setImageDrawable(getResources().getDrawable(R.drawable.xq1_click));
                }
                break;
            case R.id.iv_xq2:

                yici.toggle(false);
                meitian.toggle(false);
                zidingyi.toggle(true);
                mscount = 2;
                if (iv_xq2.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.xq2_click).getConstantState())) {
                    iv_xq2.setImageDrawable(getResources().getDrawable(R.drawable.xq2));
                } else {
                    iv_xq2.setImageDrawable(getResources().getDrawable(R.drawable.xq2_click));
                }
                break;
            case R.id.iv_xq3:

                yici.toggle(false);
                meitian.toggle(false);
                zidingyi.toggle(true);
                mscount = 2;
                if (iv_xq3.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.xq3_click).getConstantState())) {
                    iv_xq3.setImageDrawable(getResources().getDrawable(R.drawable.xq3));
                } else {
                    iv_xq3.setImageDrawable(getResources().getDrawable(R.drawable.xq3_click));
                }
                break;
            case R.id.iv_xq4:

                yici.toggle(false);
                meitian.toggle(false);
                zidingyi.toggle(true);
                mscount = 2;
                if (iv_xq4.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.xq4_click).getConstantState())) {
                    iv_xq4.setImageDrawable(getResources().getDrawable(R.drawable.xq4));
                } else {
                    iv_xq4.setImageDrawable(getResources().getDrawable(R.drawable.xq4_click));
                }
                break;
            case R.id.iv_xq5:

                yici.toggle(false);
                meitian.toggle(false);
                zidingyi.toggle(true);
                mscount = 2;
                if (iv_xq5.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.xq5_click).getConstantState())) {
                    iv_xq5.setImageDrawable(getResources().getDrawable(R.drawable.xq5));
                } else {
                    iv_xq5.setImageDrawable(getResources().getDrawable(R.drawable.xq5_click));
                }
                break;
            case R.id.iv_xq6:

                yici.toggle(false);
                meitian.toggle(false);
                zidingyi.toggle(true);
                mscount = 2;
                if (iv_xq6.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.xq6_click).getConstantState())) {
                    iv_xq6.setImageDrawable(getResources().getDrawable(R.drawable.xq6));
                } else {
                    iv_xq6.setImageDrawable(getResources().getDrawable(R.drawable.xq6_click));
                }
                break;
            case R.id.iv_xq7:

                yici.toggle(false);
                meitian.toggle(false);
                zidingyi.toggle(true);
                mscount = 2;
                if (iv_xq7.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.xq7_click).getConstantState())) {
                    iv_xq7.setImageDrawable(getResources().getDrawable(R.drawable.xq7));
                } else {
                    iv_xq7.setImageDrawable(getResources().getDrawable(R.drawable.xq7_click));
                }
                break;
        }
    }

    /**
     * Resolves a string resource for the snackbar messages.
     */
    public String getStringData(int id) {
        return getResources().getString(id);
    }


    public void sznzhttp(String nzmsStr,String nzsj) {
        if (!isNetWorkConnected) {
            SnackbarUtils.getInstance().setonesnackbar(iv_xq6, this.getResources().getColor(R.color.cusmucolor), getStringData(R.string.network_no_ag), this.getResources().getColor(R.color.white));
            return;
        }
        // The body carries the device serial, the phone number saved under "SJHM" in the "LOGIN"
        // preferences (empty if none), and the slot-suffixed mode, time and switch fields.
        JSONObject submitObj=new JSONObject();
        // The phone number is read at send time, so it reflects the current login preferences.
        String sjhm= SharedpreUtils.getSpf(this,"LOGIN").getString("SJHM","");
        try {
            submitObj.put("XLH",xlh);
            submitObj.put("ZJHR_HM",sjhm);
            // The switch field is sent as 1 in each slot branch, so saving an alarm also turns it
            // on. For a type outside 1–3, only XLH and ZJHR_HM are sent.
            if (type==1){
                submitObj.put("NZ_MS1",nzmsStr);
                submitObj.put("NZ_SJ1",nzsj);
                submitObj.put("NZ_KG1",1);
            }else if (type==2){
                submitObj.put("NZ_MS2",nzmsStr);
                submitObj.put("NZ_SJ2",nzsj);
                submitObj.put("NZ_KG2",1);
            }else if (type==3){
                submitObj.put("NZ_MS3",nzmsStr);
                submitObj.put("NZ_SJ3",nzsj);
                submitObj.put("NZ_KG3",1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This activity is passed as the callback, so the reply is handled in onResponse along
        // with the NZSZ_CODE key.
        Xutils.getInstance().postJson("http://www.server.example:9002/api/Business/UpdateNZSZ", submitObj, this, NZSZ_CODE, this);
    }

    @Override
    public void onResponse(JSONObject result, int key) {
        Log.e("=============",""+result);
        // optString returns an empty string for a missing state, which falls through to the final
        // branch.
        String state=result.optString("state");
        if (state.equals("3")){//服务器异常
            SnackbarUtils.getInstance().setonesnackbar(iv_xq6,this.getResources().getColor(R.color.cusmucolor), gynzActivity.this.getStringData(R.string.fwqyc),this. getResources().getColor(R.color.white));
        }else if (state.equals("0")){//成功
            SnackbarUtils.getInstance().setonesnackbar(iv_xq6,this.getResources().getColor(R.color.cusmucolor),result.optString("msg"),this.getResources().getColor(R.color.white));
            // Updating the shared settings object lets the next opening of this screen preload the
            // new values through init; the switch value of 1 matches what was sent.
            if (type==1){//1,2,3，3个闹钟
                SAVESBSZ.sbsz.setNZ_KG1(1);
                SAVESBSZ.sbsz.setNZ_MS1(cfmsStr);
                SAVESBSZ.sbsz.setNZ_SJ1(nztime);
            }else if (type==2){
                SAVESBSZ.sbsz.setNZ_KG2(1);
                SAVESBSZ.sbsz.setNZ_MS2(cfmsStr);
                SAVESBSZ.sbsz.setNZ_SJ2(nztime);
            }else if(type==3){
                SAVESBSZ.sbsz.setNZ_KG3(1);
                SAVESBSZ.sbsz.setNZ_MS3(cfmsStr);
                SAVESBSZ.sbsz.setNZ_SJ3(nztime);
            }
        }else{//其他状态
            // Any other state shows the server's msg and leaves the cached settings unchanged.
            SnackbarUtils.getInstance().setonesnackbar(iv_xq6,this.getResources().getColor(R.color.cusmucolor),result.optString("msg"),this.getResources().getColor(R.color.white));
        }
    }
}
