/*
 * Edits one stored reminder and sends the edited version back to the server. onCreate copies the
 * reminder's fields from the launching Intent, and init uses them to prefill the mode selectors,
 * the weekday images, the hour and minute pickers and the text line. Clicks in onClick change the
 * mode held in mscount and the weekday images. A press-and-hold on tv_cyyytx records audio, and
 * the recorder callback stores the file path in nowFilepath. The add_hm click turns the pickers
 * and the images into a time string and a TX_MS code, then passes them to sznzhttp, which builds
 * the JSON, posts it and gets the reply in onResponse.
 */
package tech.fm.com.qingsong.about;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.UI.CustomDialog;
import tech.fm.com.qingsong.UI.SelectorImageView;
import tech.fm.com.qingsong.chatui.util.AudioRecoderUtils;
import tech.fm.com.qingsong.utils.HintSet;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.Xutils;

@ContentView(R.layout.activity_cytxdel)
public class cytxdelActivity extends ActivityDirector implements NumberPicker.OnValueChangeListener,
     NumberPicker.OnScrollListener, NumberPicker.Formatter , Xutils.XCallBack {


    @ViewInject(R.id.add_hm)
    Button add_hm;

    @ViewInject(R.id.hourpicker)
    NumberPicker hourPicker;
    @ViewInject(R.id.minuteicker)
    NumberPicker minutePicker;
    @ViewInject(R.id.yici)
    SelectorImageView yici;
    @ViewInject(R.id.meitian)
    SelectorImageView meitian;
    @ViewInject(R.id.zidingyi)
    SelectorImageView zidingyi;

    @ViewInject(R.id.ll_cfcs)
    LinearLayout ll_cfcs;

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

    @ViewInject(R.id.tv_cfs)
    TextView tv_cfs;
    @ViewInject(R.id.tv_cywztx)
    TextView tv_cywztx;
    @ViewInject(R.id.tv_cfs_s)
    TextView tv_cfs_s;

    /**
     * Holds the TX_NO extra, default 0, and is sent back unchanged as TX_NO.
     */
    int type;

    String sf_zjhr;
    String xlh;
    String TX_WZ;
    int TX_YYSJ;

    /**
     * Set when add_hm is clicked to the zero-padded picker time, for example "08:05".
     */
    String nztime;
    /**
     * The TX_MS code built when add_hm is clicked: "1", "2", or "3-" followed by seven 0/1 flags.
     */
    String cfmsStr;
    /**
     * ID is sent back only when it is non-empty. TX_SJ must look like "H:M" for init to parse it.
     */
    String ID,TX_SJ;

    /**
     * Request key passed to Xutils.postJson, which hands it back as the key argument of
     * onResponse.
     */
    public  final int NZSZ_CODE = 1;

    /**
     * Path of the last finished recording, set by the recorder's onStop callback. sznzhttp
     * attaches the file only when this is non-null and non-empty.
     */
    String nowFilepath;


    private AudioRecoderUtils mAudioRecoderUtils;


    String TX_MS;
    /**
     * Current repeat mode: 0 matches yici, 1 meitian and 2 zidingyi. The default of 0 is kept when
     * TX_MS is "1".
     */
    int mscount = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("吃药提醒",R.drawable.back,-1);
        Intent intent=getIntent();
        sf_zjhr=intent.getStringExtra("sf_zjhr");
        xlh=intent.getStringExtra("xlh");
        type=intent.getIntExtra("TX_NO",0);
        TX_MS=intent.getStringExtra("TX_MS");
        ID=intent.getStringExtra("ID");
        TX_SJ=intent.getStringExtra("TX_SJ");
        TX_WZ=intent.getStringExtra("TX_WZ");
        TX_YYSJ=intent.getIntExtra("TX_YYSJ",0);
        // init reads TX_SJ, TX_MS and TX_WZ, so the extras must be copied into the fields before
        // this call.
        init();
        // Recordings are written under a "voice" directory inside the app's private files
        // directory.
        mAudioRecoderUtils = new AudioRecoderUtils(new File(getFilesDir(), "voice"));
        mAudioRecoderUtils.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener() {
            @Override
            public void onStop(String filePath, long time) {
                nowFilepath = filePath;
            }
        });
        // Holding the view down records audio, and lifting the finger stops it. Returning true
        // consumes the gesture, so this listener also receives the matching ACTION_UP.
        findViewById(R.id.tv_cyyytx).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mAudioRecoderUtils.startRecord();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mAudioRecoderUtils.stopRecord();
                }
                return true;
            }
        });

    }

    /**
     * Prefills the screen from the Intent fields. TX_SJ must contain a colon with integers on both
     * sides, or Integer.valueOf throws.
     */
    private void init() {

        int  hour = Integer.valueOf(TX_SJ.split(":")[0]);
        int  minute = Integer.valueOf(TX_SJ.split(":")[1]);

        // TX_MS is compared directly, so it must not be null. Any value other than "1" or "2" is
        // treated as the custom form "3-xxxxxxx", which needs a '-' and at least seven characters
        // after it.
        if(TX_MS.equals("1")){
            yici.toggle(true);
            tv_cfs_s.setText("一次");
        }else if (TX_MS.equals("2")){
            meitian.toggle(true);
            tv_cfs_s.setText("每天");
            mscount = 1;
        }else {
            zdyms(TX_MS);
            zidingyi.toggle(true);
            mscount = 2;
            // Flag position 0 belongs to iv_xq7 and positions 1 to 6 belong to iv_xq1 to iv_xq6,
            // the same order add_hm writes. For "3-0100011", positions 1, 5 and 6 are '1', so
            // iv_xq1, iv_xq5 and iv_xq6 are shown selected.
            String xqstr=TX_MS.split("-")[1];
            if (xqstr.substring(0,1).equals("1")){
                iv_xq7.setImageDrawable(getResources().getDrawable(R.drawable.xq7_click));
            }
            if (xqstr.substring(1,2).equals("1")){
                iv_xq1.setImageDrawable(getResources().getDrawable(R.drawable.xq1_click));
            }
            if (xqstr.substring(2,3).equals("1")){
                iv_xq2.setImageDrawable(getResources().getDrawable(R.drawable.xq2_click));
            }
            if (xqstr.substring(3,4).equals("1")){
                iv_xq3.setImageDrawable(getResources().getDrawable(R.drawable.xq3_click));
            }
            if (xqstr.substring(4,5).equals("1")){
                iv_xq4.setImageDrawable(getResources().getDrawable(R.drawable.xq4_click));
            }
            if (xqstr.substring(5,6).equals("1")){
                iv_xq5.setImageDrawable(getResources().getDrawable(R.drawable.xq5_click));
            }
            if (xqstr.substring(6,7).equals("1")){
                iv_xq6.setImageDrawable(getResources().getDrawable(R.drawable.xq6_click));
            }
        }


        hourPicker.setFormatter(this);
        hourPicker.setOnValueChangedListener(this);
        hourPicker.setOnScrollListener(this);
        // The range is set before setValue so the parsed hour falls inside 0–23. The minute picker
        // below uses 0–59 the same way.
        hourPicker.setMaxValue(23);
        hourPicker.setMinValue(0);
        hourPicker.setValue(hour);


        minutePicker.setFormatter(this);
        minutePicker.setOnValueChangedListener(this);
        minutePicker.setOnScrollListener(this);
        minutePicker.setMaxValue(59);
        minutePicker.setMinValue(0);
        minutePicker.setValue(minute);

        tv_cywztx.setText(TX_WZ);

    }



    /**
     * Builds the label for a custom TX_MS by joining the names of the flagged days, reading
     * positions 1 to 6 first and position 0 last. For "3-1000001", position 6 and then position 0
     * are added, giving "周六周日".
     */
    public void zdyms(String nzms1){
        String xqstr = "";
        String xqszStr="";
        xqstr=nzms1.split("-")[1];
        if (xqstr.substring(1,2).equals("1")){
            xqszStr+="周一";
        }
        if (xqstr.substring(2,3).equals("1")){
            xqszStr+="周二";
        }
        if (xqstr.substring(3,4).equals("1")){
            xqszStr+="周三";
        }
        if (xqstr.substring(4,5).equals("1")){
            xqszStr+="周四";
        }
        if (xqstr.substring(5,6).equals("1")){
            xqszStr+="周五";
        }
        if (xqstr.substring(6,7).equals("1")){
            xqszStr+="周六";
        }
        if (xqstr.substring(0,1).equals("1")){
            xqszStr+="周日";
        }
        tv_cfs_s.setText(xqszStr);
    }





    /**
     * Pads values below 10 with a leading zero, so 7 becomes "07". The same method formats the
     * picker labels and builds the submitted time.
     */
    @Override
    public String format(int value) {
        String tmpStr = String.valueOf(value);
        if (value < 10) {
            tmpStr = "0" + tmpStr;
        }
        return tmpStr;
    }

    /**
     * Left empty because the picker values are read directly when add_hm is clicked.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

    }

    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {
        switch (scrollState) {
        }
    }



    /**
     * A single handler serves the mode selectors, the seven weekday images, the submit button and
     * the text views that open the repeat panel or the text editor.
     */
    @Event({R.id.yici, R.id.meitian, R.id.zidingyi, R.id.iv_xq1,
    R.id.iv_xq2,R.id.iv_xq3,R.id.iv_xq4,R.id.iv_xq5,R.id.iv_xq6,R.id.iv_xq7,R.id.add_hm,R.id.tv_cfs,R.id.tv_cfs_s,R.id.tv_cywztx})
    private void  onClick(View view){
        // With no network, only the snackbar is shown and the click has no other effect.
        if (!isNetWorkConnected) {
            SnackbarUtils.getInstance().setonesnackbar(yici, getResources().getColor(R.color.cusmucolor), getStringData(R.string.network_no_ag), getResources().getColor(R.color.white));
        }else{

        switch (view.getId()){

            case R.id.yici:

                tv_cfs_s.setText("一次");
                // Clears the other two selectors, sets the mode to 0 and resets all seven weekday
                // images to their unselected drawables. The meitian case below does the same with
                // mode 1.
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

                tv_cfs_s.setText("每天");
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



            // Unlike the other two modes, this keeps the current weekday images, so days chosen
            // earlier stay selected.
            case R.id.zidingyi:
                mscount = 2;
                yici.toggle(false);
                meitian.toggle(false);
                zidingyi.toggle(!zidingyi.isChecked());
                tv_cfs_s.setText("自定义");
                break;


            // Tapping a day forces custom mode. The image is then flipped by comparing the
            // ConstantState of its current drawable with that of the selected drawable. The image
            // is the only record of whether a day is chosen. The other six day cases work the same
            // way.
            case R.id.iv_xq1:
                tv_cfs_s.setText("自定义");
                yici.toggle(false);
                meitian.toggle(false);
                zidingyi.toggle(true);
                mscount = 2;
                if (iv_xq1.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.xq1_click).getConstantState())){
                    iv_xq1.setImageDrawable(getResources().getDrawable(R.drawable.xq1));
                }else {
                    iv_xq1.setImageDrawable(getResources().getDrawable(R.drawable.xq1_click));
                }
                break;


            case R.id.iv_xq2:
                tv_cfs_s.setText("自定义");
                yici.toggle(false);
                meitian.toggle(false);
                zidingyi.toggle(true);
                mscount = 2;
                if (iv_xq2.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.xq2_click).getConstantState())){
                    iv_xq2.setImageDrawable(getResources().getDrawable(R.drawable.xq2));
                }else {
                    iv_xq2.setImageDrawable(getResources().getDrawable(R.drawable.xq2_click));
                }

                break;



            case R.id.iv_xq3:
                tv_cfs_s.setText("自定义");
                yici.toggle(false);
                meitian.toggle(false);
                zidingyi.toggle(true);
                mscount = 2;
                if (iv_xq3.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.xq3_click).getConstantState())){
                    iv_xq3.setImageDrawable(getResources().getDrawable(R.drawable.xq3));
                }else {
                    iv_xq3.setImageDrawable(getResources().getDrawable(R.drawable.xq3_click));
                }

                break;



            case R.id.iv_xq4:
                tv_cfs_s.setText("自定义");
                yici.toggle(false);
                meitian.toggle(false);
                zidingyi.toggle(true);
                mscount = 2;
                if (iv_xq4.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.xq4_click).getConstantState())){
                    iv_xq4.setImageDrawable(getResources().getDrawable(R.drawable.xq4));
                }else {
                    iv_xq4.setImageDrawable(getResources().getDrawable(R.drawable.xq4_click));
                }

                break;



            case R.id.iv_xq5:
                tv_cfs_s.setText("自定义");
                yici.toggle(false);
                meitian.toggle(false);
                zidingyi.toggle(true);
                mscount = 2;
                if (iv_xq5.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.xq5_click).getConstantState())){
                    iv_xq5.setImageDrawable(getResources().getDrawable(R.drawable.xq5));
                }else {
                    iv_xq5.setImageDrawable(getResources().getDrawable(R.drawable.xq5_click));
                }

                break;



            case R.id.iv_xq6:
                tv_cfs_s.setText("自定义");
                yici.toggle(false);
                meitian.toggle(false);
                zidingyi.toggle(true);
                mscount = 2;
                if (iv_xq6.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.xq6_click).getConstantState())){
                    iv_xq6.setImageDrawable(getResources().getDrawable(R.drawable.xq6));
                }else {
                    iv_xq6.setImageDrawable(getResources().getDrawable(R.drawable.xq6_click));
                }

                break;



            case R.id.iv_xq7:
                tv_cfs_s.setText("自定义");
                yici.toggle(false);
                meitian.toggle(false);
                zidingyi.toggle(true);
                mscount = 2;
                if (iv_xq7.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.xq7_click).getConstantState())){
                    iv_xq7.setImageDrawable(getResources().getDrawable(R.drawable.xq7));
                }else {
                    iv_xq7.setImageDrawable(getResources().getDrawable(R.drawable.xq7_click));
                }

                break;
            case R.id.add_hm:
                // For example, picker values 8 and 5 give "08:05".
                nztime = format(hourPicker.getValue()) + ":" + format(minutePicker.getValue());

                String cfms = "";
                if (mscount == 0) {
                    cfms = "一次";
                    cfmsStr = "1";

                } else if (mscount == 1) {
                    cfms = "每天";
                    cfmsStr = "2";
                } else if (mscount == 2) {
                    cfms = "";
                    // Appends one flag per day in the order iv_xq7 and then iv_xq1 to iv_xq6,
                    // matching the positions that init and zdyms read. For example, only iv_xq1
                    // and iv_xq5 selected gives "3-0100010".
                    cfmsStr = "3-";
                    if (iv_xq7.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.xq7_click).getConstantState())) {
                        cfms += "周日";
                        cfmsStr += "1";
                    }else {
                        cfmsStr += "0";
                    }
                    if (iv_xq1.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.xq1_click).getConstantState())) {
                        cfms += "周一  ";
                        cfmsStr += "1";
                    }else {
                        cfmsStr += "0";
                    }
                    if (iv_xq2.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.xq2_click).getConstantState())) {
                        cfms += "周二  ";
                        cfmsStr += "1";
                    }else {
                        cfmsStr += "0";
                    }
                    if (iv_xq3.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.xq3_click).getConstantState())) {
                        cfms += "周三  ";
                        cfmsStr += "1";
                    }else {
                        cfmsStr += "0";
                    }
                    if (iv_xq4.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.xq4_click).getConstantState())) {
                        cfms += "周四  ";
                        cfmsStr += "1";
                    }else {
                        cfmsStr += "0";
                    }
                    if (iv_xq5.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.xq5_click).getConstantState())) {
                        cfms += "周五  ";
                        cfmsStr += "1";
                    }else {
                        cfmsStr += "0";
                    }
                    if (iv_xq6.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.xq6_click).getConstantState())) {
                        cfms += "周六  ";
                        cfmsStr += "1";
                    }else {
                        cfmsStr += "0";
                    }
                    // cfms stays empty only when no day is selected. The break then leaves the
                    // switch before sznzhttp, so no request is sent.
                    if (cfms.equals("")) {
                        SnackbarUtils.getInstance().setonesnackbar(iv_xq6, getResources().getColor(R.color.cusmucolor), "请选择星期", getResources().getColor(R.color.white));
                        break;
                    }
                }

                Log.e("=====", cfms + ";;;" + nztime);

                // The reply arrives asynchronously in onResponse.
                sznzhttp(cfmsStr, nztime);
                //提交闹钟服务器，接收回调
                break;


            case R.id.tv_cfs:
                // Both tv_cfs and tv_cfs_s switch the repeat panel between shown and hidden.
                ll_cfcs.setVisibility(ll_cfcs.getVisibility()==View.GONE?View.VISIBLE:View.GONE);
                break;


            case R.id.tv_cfs_s:
                ll_cfcs.setVisibility(ll_cfcs.getVisibility()==View.GONE?View.VISIBLE:View.GONE);
                break;


            case R.id.tv_cywztx:
                //文字补充自定义
                final CustomDialog.Builder builders = new CustomDialog.Builder(this);
                builders.setTitle("提示内容");
                View views = LayoutInflater.from(this).inflate(R.layout.layout_wztx_edit, null);
                builders.setContentView(views);
                // The editor starts with the current text. Only input that is non-empty and at
                // most 15 characters long replaces tv_cywztx and closes the dialog; other input
                // only shows a snackbar.
                final EditText viewById = views.findViewById(R.id.jtsjhm);
                viewById.setText(tv_cywztx.getText().toString());
                HintSet.sethint(viewById,"请输入文字内容（15字以内）");
                builders.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (viewById.getText().toString().isEmpty()) {
                            SnackbarUtils.getInstance().setonesnackbar(tv_cywztx, getResources().getColor(R.color.cusmucolor), "文字内容不能为空", getResources().getColor(R.color.white));
                        } else if (viewById.getText().toString().length() > 15) {
                            SnackbarUtils.getInstance().setonesnackbar(tv_cywztx, getResources().getColor(R.color.cusmucolor), "文字内容不能超过15字", getResources().getColor(R.color.white));
                        } else {
                            tv_cywztx.setText(viewById.getText().toString());
                            dialog.dismiss();
                        }
                    }
                });

                builders.setNegativeButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builders.create().show();
                break;
            }
        }
        }



    public String getStringData(int resID) {
        return getResources().getString(resID);
    }


    /**
     * Checks the network again, because this method can be called on its own. It then builds the
     * request and posts it with NZSZ_CODE as the key.
     */
    public void sznzhttp( String nzmsStr, String nzsj ) {

        if (!isNetWorkConnected) {
            SnackbarUtils.getInstance().setonesnackbar(iv_xq6, getResources().getColor(R.color.cusmucolor), getStringData(R.string.network_no_ag), getResources().getColor(R.color.white));
        }else {



            JSONObject submitObj = new JSONObject();
            SharedPreferences login = SharedpreUtils.getSpf(cytxdelActivity.this, "LOGIN");
            login.getString("SJHM", "");
        try {
            Log.e("=============", nzsj+nzmsStr);

            submitObj.put("XLH",xlh);
            // ID comes straight from the Intent and is dereferenced here, so a missing extra would
            // throw.
            if (!ID.equals("")){
                submitObj.put("ID",ID);
            }
            submitObj.put("TX_MS", nzmsStr);
            submitObj.put("TX_NO", type);
            submitObj.put("TX_SJ", nzsj);
            // TX_KG is always sent as 1 and TX_YYSJ as the literal "00". The TX_YYSJ field read
            // from the Intent is not used here.
            submitObj.put("TX_KG", 1);
            submitObj.put("TX_YYSJ", "00");
            // The text is read from the view, so edits made in the dialog are included.
            submitObj.put("TX_WZ",tv_cywztx.getText().toString());

            if (nowFilepath != null&&!nowFilepath.equals("")) {

                // Reads the whole recording into memory in 1024-byte chunks. Any failure in this
                // block is caught, and the request is still posted without TX_YY.
                try {
                    File file = new File(nowFilepath);
                    FileInputStream fis = new FileInputStream(file);
                    byte[] b = new byte[1024];
                    int len = 0;
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    while ((len = fis.read(b)) != -1) {
                        bos.write(b, 0, len);
                    }
                    bos.close();
                    fis.close();
                    byte[] buffer = bos.toByteArray();

                    StringBuffer buffer1 = new StringBuffer();
                    for (int i = 0; i < buffer.length; i++) {
                        // Masking with 255 turns a signed byte into 0–255 before hex conversion,
                        // so -1 becomes "ff". Single digits get a leading zero. Each byte is
                        // written as "-" plus two lowercase hex digits, so the bytes 0x0A and 0xFF
                        // give "-0a-ff".
                        String s = Integer.toHexString(buffer[i] & 255);
                        if (s.length() < 2) {
                            s = '0' + s;
                        }
                        buffer1.append("-" + s);
                    }


                    submitObj.put("TX_YY", buffer1);
                    Log.i("======sd", buffer1+";;;");
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }



        } catch (JSONException e) {
            // A JSONException is only logged, and the post below still goes out with whatever
            // fields were added before it.
            e.printStackTrace();

        }


        Xutils.getInstance().postJson("http://service.example:9002/api/Business/SetTAKEPILLS", submitObj, cytxdelActivity.this, NZSZ_CODE,this);


    }
    }




    /**
     * The key is not checked, since NZSZ_CODE is the only request this screen sends. optString
     * returns "" for a missing state, which falls through to the last branch.
     */
    @Override
    public void onResponse(JSONObject result, int key) {
        Log.e("=============", result+"");
        String state = result.optString("state");

        if (state.equals("3")) {
            SnackbarUtils.getInstance().setonesnackbar(iv_xq6, getResources().getColor(R.color.cusmucolor), getStringData(R.string.fwqyc), getResources().getColor(R.color.white));
        } else if (state.equals("0")) {

            // On success the server's msg is shown. A background thread then waits 3000 ms and
            // calls finish, so the message stays visible briefly before the screen closes.
            SnackbarUtils.getInstance().setonesnackbar(iv_xq6, getResources().getColor(R.color.cusmucolor), result.optString("msg"), getResources().getColor(R.color.white));

            // Close the screen after the success message has been shown for a while
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    finish();

                }
            }).start();
        } else  {
            SnackbarUtils.getInstance().setonesnackbar(iv_xq6, getResources().getColor(R.color.cusmucolor), result.optString("msg"), getResources().getColor(R.color.white));

        }

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



}
