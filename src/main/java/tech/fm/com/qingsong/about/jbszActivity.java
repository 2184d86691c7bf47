/*
 * Lets the user view and change a device's step-counting settings: the on/off switch, up to three
 * daily counting periods, body weight and the target step count. Shown values come from the shared
 * SAVESBSZ.sbsz object through init(), which runs on every onStart and again after most handled
 * replies. Each change goes through a dialog or the toggle to one of three JSON posts keyed by the
 * xlh extra. All replies arrive in onResponse, told apart by request code, and only a state of "0"
 * writes the new value into SAVESBSZ.sbsz before the screen is redrawn.
 */
package tech.fm.com.qingsong.about;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.UI.MyToggleButton;
import tech.fm.com.qingsong.UI.bottompopfragmenttime.BottomTimeFragment;
import tech.fm.com.qingsong.UI.bottompopfragmenttime.MenutimeOnClickListener;
import tech.fm.com.qingsong.UI.ivleftrightivitem;
import tech.fm.com.qingsong.UI.timeDialog;
import tech.fm.com.qingsong.about.model.SAVESBSZ;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.StringUtils;
import tech.fm.com.qingsong.utils.Xutils;

/**
 * The activity is also the Xutils callback for every request it sends, so onResponse has to handle
 * each request code declared below.
 */
@ContentView(R.layout.activity_jbsz)
public class jbszActivity extends ActivityDirector implements NumberPicker.OnValueChangeListener
, NumberPicker.OnScrollListener, NumberPicker.Formatter, Xutils.XCallBack
{
    @ViewInject(R.id.iv_left)
    ImageView iv_left;
    @ViewInject(R.id.tv_left)
    TextView tv_left;

    @ViewInject(R.id.jb_bj)
    ivleftrightivitem jb_bj;

    @ViewInject(R.id.jb_tz)
    ivleftrightivitem jb_tz;
    /**
     * Weight text being edited or last loaded; a successful SetJB reply parses it with
     * Integer.parseInt and saves it, so by then it has to hold a whole number.
     */
    String jb_tzStr;

    @ViewInject(R.id.jb_sjd)
    ivleftrightivitem jb_sjd;
    @ViewInject(R.id.tb_jbkg)
    MyToggleButton tb_jbkg;

    @ViewInject(R.id.jb_mbbs)
    ivleftrightivitem jb_mbbs;
    /**
     * Target step text, kept the same way as jb_tzStr and parsed and saved on the same successful
     * SetJB reply.
     */
    String jb_mbbsStr;

    /**
     * Request codes sent with each post and handed back to onResponse to choose the branch; they
     * have to stay distinct.
     */
    private final int PEDO_CODE = 1;
    private final int WALKTIME_CODE = 2;
    private final int SetJB_CODE = 3;

    /**
     * Read from the launching Intent; xlh identifies the device in every request body this screen
     * sends.
     */
    String sf_zjhr,xlh;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitle("计步设置",R.drawable.back,-1);
        Intent intent = getIntent();
        sf_zjhr = intent.getStringExtra("sf_zjhr");
        xlh = intent.getStringExtra("xlh");


    }

    @Override
    protected void onStart() {
        super.onStart();
        // init runs here rather than in onCreate, so the rows are re-read from SAVESBSZ.sbsz each
        // time the screen comes back to the front.
        init();
    }

    public void init(){
        // An unset first period shows as the whole day: both values null gives "00:00 - 23:59".
        // Only period 1 appears on this row.
        String sdks1=SAVESBSZ.sbsz.getSDKS1()==null?"00:00":SAVESBSZ.sbsz.getSDKS1();
        String sdjs1=SAVESBSZ.sbsz.getSDJS1()==null?"23:59":SAVESBSZ.sbsz.getSDJS1();

        jb_sjd.setRightText(sdks1+" - "+sdjs1);


        // The string copies are reset from the saved values, so a later edit of one field submits
        // the stored number for the other, not stale text.
        jb_tzStr=String.valueOf(SAVESBSZ.sbsz.getTZ());
        jb_mbbsStr=String.valueOf(SAVESBSZ.sbsz.getMBBS());

        jb_tz.setRightText(String.valueOf(SAVESBSZ.sbsz.getTZ()));
        jb_mbbs.setRightText(String.valueOf(SAVESBSZ.sbsz.getMBBS()));

        // Any JBGN other than 0 counts as on.
        int jbgn = SAVESBSZ.sbsz.getJBGN();
        if(jbgn==0){
            tb_jbkg.setcurrState(false);
            tb_jbkg.flushState();
        }else{
            tb_jbkg.setcurrState(true);
            tb_jbkg.flushState();
        }
    }

    @Event({R.id.jb_sjd,R.id.jb_tz,R.id.jb_mbbs,R.id.jb_bj,R.id.tb_jbkg})
    private void onClick(View view){
        // Offline taps only show a snackbar: no dialog opens and the toggle does not flip.
        if(!isNetWorkConnected){
            SnackbarUtils.getInstance().setonesnackbar(jb_sjd,getResources().getColor(R.color.cusmucolor),getStringData(R.string.network_no_ag),getResources().getColor(R.color.white));
            return;
        }
        switch (view.getId()){
            case R.id.jb_sjd:
                timeselect();
                break;
            case R.id.jb_tz:
                // The current row text seeds the edit box.
                jb_tzStr=jb_tz.getRightText();
                szedit("体重(kg)",jb_tzStr);
                break;

            case R.id.jb_mbbs:
                jb_mbbsStr=jb_mbbs.getRightText();
                szedit("目标步数",jb_mbbsStr);
                break;
            case R.id.tb_jbkg:
                // The request asks for the opposite of the shown state, and the toggle then flips
                // at once; onResponse flips it back unless the server answers "0". Example: toggle
                // on, a tap sends JBGN "0" and shows off, and a failure reply turns it on again.
                if(tb_jbkg.getcurrState()){
                    szjbgn("0");
                }else{
                    szjbgn("1");
                }
                tb_jbkg.setcurrState(!tb_jbkg.getcurrState());
                tb_jbkg.flushState();
                break;
        }
    }
    /**
     * JBGN:计步功能，0为关闭，1为开启
     * */
    public void szjbgn(String type){
        JSONObject submitObj=new JSONObject();
        try {
            submitObj.put("XLH",xlh);
            submitObj.put("JBGN",type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply comes back to onResponse under PEDO_CODE.
        Xutils.getInstance().postJson("http://api.service.example:9002/api/Business/PEDO",submitObj,jbszActivity.this,PEDO_CODE,this);
    }

    public String getStringData(int id){
        return getResources().getString(id);
    }
    /**
     * Every reply passes here. State "3" shows the fwqyc string resource, "0" means accepted, and
     * any other state shows the server's msg text.
     */
    @Override
    public void onResponse(JSONObject result, int requestcode) {
        Log.e("result===========",""+result);
        String state=result.optString("state");
        switch (requestcode){
            case PEDO_CODE:
                if(state.equals("3")){
                    SnackbarUtils.getInstance().setonesnackbar(jb_sjd,getResources().getColor(R.color.cusmucolor),getStringData(R.string.fwqyc),getResources().getColor(R.color.white));
                    // Undoes the flip made in onClick, so the toggle again matches the stored
                    // setting.
                    tb_jbkg.setcurrState(!tb_jbkg.getcurrState()?true:false);
                    tb_jbkg.flushState();
                    return;
                }
                if(state.equals("0")){
                    // Stores the toggle's current position, which is already the requested one, so
                    // init redraws it unchanged.
                    SAVESBSZ.sbsz.setJBGN(tb_jbkg.getcurrState()?1:0);
                    init();
                }else{
                    tb_jbkg.setcurrState(!tb_jbkg.getcurrState()?true:false);
                    tb_jbkg.flushState();
                    SnackbarUtils.getInstance().setonesnackbar(jb_sjd,getResources().getColor(R.color.cusmucolor),result.optString("msg"),getResources().getColor(R.color.white));
                }
                break;
            case WALKTIME_CODE:
                if(state.equals("3")){
                    SnackbarUtils.getInstance().setonesnackbar(jb_sjd,getResources().getColor(R.color.cusmucolor),getStringData(R.string.fwqyc),getResources().getColor(R.color.white));
                    return;
                }
                if(state.equals("0")){
                    // The six strings were copied from the dialog just before the request, so they
                    // are the values the server accepted.
                    SAVESBSZ.sbsz.setSDKS1(sjd1_ksStr);
                    SAVESBSZ.sbsz.setSDJS1(sjd1_endStr);
                    SAVESBSZ.sbsz.setSDKS2(sjd2_ksStr);
                    SAVESBSZ.sbsz.setSDJS2(sjd2_endStr);
                    SAVESBSZ.sbsz.setSDKS3(sjd3_ksStr);
                    SAVESBSZ.sbsz.setSDJS3(sjd3_endStr);
                    init();
                }else{
                    SnackbarUtils.getInstance().setonesnackbar(jb_sjd,getResources().getColor(R.color.cusmucolor),result.optString("msg"),getResources().getColor(R.color.white));
                }
                break;
            case SetJB_CODE:
                if(state.equals("3")){
                    SnackbarUtils.getInstance().setonesnackbar(jb_sjd,getResources().getColor(R.color.cusmucolor),getStringData(R.string.fwqyc),getResources().getColor(R.color.white));
                    // A server error also drops the edit, because init reloads both text copies
                    // and rows from the saved values.
                    init();
                    return;
                }
                if(state.equals("0")){
                    // Both fields are parsed although only one was sent; the unsent one still
                    // holds the value init loaded.
                    SAVESBSZ.sbsz.setTZ(Integer.parseInt(jb_tzStr));
                    SAVESBSZ.sbsz.setMBBS(Integer.parseInt(jb_mbbsStr));
                   init();
                }else{
                    // A refused value is not kept: the next accepted update stores the saved ones.
                    init();
                    SnackbarUtils.getInstance().setonesnackbar(jb_sjd,getResources().getColor(R.color.cusmucolor),result.optString("msg"),getResources().getColor(R.color.white));
                }
                break;
        }
        Log.e("BASE64====", "result:" + result);
    }
    /************************************************时间段设置*********************************************************/

    String sjd1_ksStr,sjd1_endStr,sjd2_ksStr,sjd2_endStr,sjd3_ksStr,sjd3_endStr;

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

    }

    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {

    }

    /**
     * Pads picker labels to two digits: 7 gives "07", and 12 stays "12".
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
     * Builds the period dialog. Nothing is sent until 确定 is pressed, and 取消 leaves SAVESBSZ.sbsz
     * untouched.
     */
    public void timeselect() {
        timeDialog.Builder builder = new timeDialog.Builder(this);
        builder.setTitle("时间段设置");
        View view = LayoutInflater.from(this).inflate(R.layout.jbsjdlayout, null);

        builder.setContentView(view);

        final TextView sjd1_ks,sjd1_end,sjd2_ks,sjd2_end,sjd3_ks,sjd3_end;
        sjd1_ks  =view.findViewById(R.id.sjd1_ks);
        sjd1_end =view.findViewById(R.id.sjd1_end);
        sjd2_ks  =view.findViewById(R.id.sjd2_ks);
        sjd2_end =view.findViewById(R.id.sjd2_end);
        sjd3_ks  =view.findViewById(R.id.sjd3_ks);
        sjd3_end =view.findViewById(R.id.sjd3_end);

        // These fields are reloaded from the saved settings each time the dialog opens, so a
        // cancelled dialog leaves nothing behind in them.
        sjd1_ksStr  =SAVESBSZ.sbsz.getSDKS1();
        sjd1_endStr =SAVESBSZ.sbsz.getSDJS1();
        sjd2_ksStr  =SAVESBSZ.sbsz.getSDKS2();
        sjd2_endStr =SAVESBSZ.sbsz.getSDJS2();
        sjd3_ksStr  =SAVESBSZ.sbsz.getSDKS3();
        sjd3_endStr =SAVESBSZ.sbsz.getSDJS3();
        // The dialog shows the saved periods; one never saved keeps the layout's default time.
        if (!StringUtils.StrisNullorEmpty(sjd1_ksStr)) sjd1_ks.setText(sjd1_ksStr);
        if (!StringUtils.StrisNullorEmpty(sjd1_endStr)) sjd1_end.setText(sjd1_endStr);
        if (!StringUtils.StrisNullorEmpty(sjd2_ksStr)) sjd2_ks.setText(sjd2_ksStr);
        if (!StringUtils.StrisNullorEmpty(sjd2_endStr)) sjd2_end.setText(sjd2_endStr);
        if (!StringUtils.StrisNullorEmpty(sjd3_ksStr)) sjd3_ks.setText(sjd3_ksStr);
        if (!StringUtils.StrisNullorEmpty(sjd3_endStr)) sjd3_end.setText(sjd3_endStr);

        // Each time label opens the bottom picker preset to its own text. A picked value changes
        // only that label, not the fields, until 确定 is pressed.
        sjd1_ks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                belowmenu(sjd1_ks,sjd1_ks.getText().toString());
            }
        });
        sjd1_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                belowmenu(sjd1_end,sjd1_end.getText().toString());
            }
        });
        sjd2_ks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                belowmenu(sjd2_ks,sjd2_ks.getText().toString());
            }
        });
        sjd2_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                belowmenu(sjd2_end,sjd2_end.getText().toString());
            }
        });
        sjd3_ks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                belowmenu(sjd3_ks,sjd3_ks.getText().toString());
            }
        });
        sjd3_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                belowmenu(sjd3_end,sjd3_end.getText().toString());
            }
        });

        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The fields are filled before the request because the WALKTIME reply handler
                // saves its values from them.
                sjd1_ksStr  = sjd1_ks.getText().toString();
                sjd1_endStr = sjd1_end.getText().toString();

                sjd2_ksStr  = sjd2_ks.getText().toString();
                sjd2_endStr = sjd2_end.getText().toString();

                sjd3_ksStr  = sjd3_ks.getText().toString();
                sjd3_endStr = sjd3_end.getText().toString();
                // All six periods are sent together, unchanged ones included; a label with no
                // saved value sends the layout's default text.
                setsjd(sjd1_ksStr,sjd1_endStr,sjd2_ksStr,sjd2_endStr,sjd3_ksStr,sjd3_endStr);
                dialog.dismiss();

            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // show() does not block; setsjd runs later, from the 确定 handler.
        builder.create().show();
    }

    public void setsjd(String SDKS1,String SDJS1,String SDKS2,String SDJS2,String SDKS3,String SDJS3){
        JSONObject submitObj=new JSONObject();
        try {
            submitObj.put("XLH",xlh);
            submitObj.put("SDKS1",SDKS1);
            submitObj.put("SDJS1",SDJS1);

            submitObj.put("SDKS2",SDKS2);
            submitObj.put("SDJS2",SDJS2);

            submitObj.put("SDKS3",SDKS3);
            submitObj.put("SDJS3",SDJS3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Xutils.getInstance().postJson("http://api.service.example:9002/api/Business/WALKTIME",submitObj,this,WALKTIME_CODE,this);
    }


    /**
     * Shows a bottom time picker that starts at timestr. The listener is built with tv, and the
     * chosen time string is written into the view the listener reports back.
     */
    public void belowmenu(final TextView tv, String timestr) {
        final BottomTimeFragment bottomMenuFragment = new BottomTimeFragment();
        bottomMenuFragment.setTime(timestr);
        bottomMenuFragment.setMenutimeOnClickListener(new MenutimeOnClickListener(bottomMenuFragment, tv){
            @Override
            public void onClickMenuItem(View v, String mtimes) {
                ((TextView) v).setText(mtimes);
            }
        });
        bottomMenuFragment.show(getFragmentManager(), "BottomMenuFragment");
    }


    /************************************************设置体重和目标步数*********************************************************/
    public void szedit(final String titles,String value){
        // One edit dialog serves both weight and target steps. titles is both the heading and the
        // key the 确定 handler branches on, so a call with any other title sends nothing.
        timeDialog.Builder builder = new timeDialog.Builder(this);
        builder.setTitle(titles);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_edit, null);
        builder.setContentView(view);
        final EditText jtsjhm=view.findViewById(R.id.jtsjhm);
        jtsjhm.setText(value);

        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(titles.equals("体重(kg)")){
                    // The field is set before posting so that a successful SetJB reply stores this
                    // entry.
                    jb_tzStr=jtsjhm.getText().toString();
                    setjbxx("TZ",jtsjhm.getText().toString());
                }else if(titles.equals("目标步数")){
                    jb_mbbsStr=jtsjhm.getText().toString();
                    setjbxx("MBBS",jtsjhm.getText().toString());
                }
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Sends only XLH and the one changed key, for example {"XLH": xlh, "TZ": "65"}. The value goes
     * out as a string.
     */
    public void setjbxx(String key,String value){
        JSONObject submitObj=new JSONObject();
        try {
            submitObj.put("XLH",xlh);
            submitObj.put(key,value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Xutils.getInstance().postJson("http://api.service.example:9002/api/Business/SetJB",submitObj,this,SetJB_CODE,this);
    }
}
