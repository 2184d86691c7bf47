/*
 * Shows three medication reminder slots (TX_NO 1 to 3), each with a time, a repeat label and an
 * on/off switch, lets the user switch one on or off on the server, and opens cytxdelActivity to
 * edit a slot. On every resume getcytxlist posts the device XLH, and onResponse with key GET_DATA
 * replaces lists with the parsed cytxBean entries and calls init, which resets the views through
 * cshinit and then fills them in. Tapping a switch of a slot that exists flips it at once, records
 * the slot in mtype and the new state in mkgtype, and posts through sznzhttp. The NZSZ_CODE reply
 * either stores mkgtype in SAVESBSZ.sbsz or flips the switch back. Slots that have no entry in
 * lists show defaults, and tapping their switch opens the editor instead.
 */
package tech.fm.com.qingsong.about;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.BEAN.cytxBean;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.UI.MyToggleButton;
import tech.fm.com.qingsong.about.model.SAVESBSZ;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.StringUtils;
import tech.fm.com.qingsong.utils.Xutils;

@ContentView(R.layout.activity_cytx)
public class cytxActivity extends ActivityDirector implements Xutils.XCallBack {

    @ViewInject(R.id.ll_nl_one)
    LinearLayout ll_nl_one;

    @ViewInject(R.id.ll_nl_two)
    LinearLayout ll_nl_two;

    @ViewInject(R.id.ll_nl_three)
    LinearLayout ll_nl_three;

    @ViewInject(R.id.tv_ms1)
    TextView tv_ms1;

    @ViewInject(R.id.tv_ms2)
    TextView tv_ms2;

    @ViewInject(R.id.tv_ms3)
    TextView tv_ms3;

    @ViewInject(R.id.tv_sj1)
    TextView tv_sj1;

    @ViewInject(R.id.tv_sj2)
    TextView tv_sj2;

    @ViewInject(R.id.tv_sj3)
    TextView tv_sj3;

    @ViewInject(R.id.tb_kg1)
    MyToggleButton tb_kg1;

    @ViewInject(R.id.tb_kg2)
    MyToggleButton tb_kg2;

    @ViewInject(R.id.tb_kg3)
    MyToggleButton tb_kg3;

    /**
     * Holds the reminders from the last successful GET_DATA reply; it is never null after
     * onCreate, and init, pageTo, onClick and sznzhttp all look up a slot in it by TX_NO.
     */
    List<cytxBean> lists;
    /**
     * Both values come from the launching intent and are passed on to the editor; xlh is also the
     * XLH key in both requests.
     */
    String sf_zjhr,xlh;
    /**
     * They describe the most recent switch tap only (slot 1 to 3 and requested 1 or 0), and the
     * NZSZ_CODE reply is applied to whichever slot they name when it arrives.
     */
    int mtype,mkgtype;
    /**
     * Request keys passed to postJson and switched on in onResponse, so each reply reaches its own
     * branch.
     */
    public final  int NZSZ_CODE=1;
    public final  int GET_DATA=2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("吃药提醒",R.drawable.back,-1);
        Intent intent=getIntent();
        sf_zjhr=intent.getStringExtra("sf_zjhr");
        xlh=intent.getStringExtra("xlh");
        // Created empty here so that a tap before the first reply sees an empty list instead of
        // null and falls back to defaults.
        lists=new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up any change saved in cytxdelActivity when the user
        // comes back.
        getcytxlist();
    }

    public void getcytxlist(){
        if (!isNetWorkConnected){
            // When offline, no request is sent and lists keeps whatever the last reply left in it.
            SnackbarUtils.getInstance().setonesnackbar(tb_kg3,getResources().getColor(R.color.cusmucolor),getStringData(R.string.network_no_ag),getResources().getColor(R.color.white));
        }else {
            JSONObject submitObj = new JSONObject();
            try {
                submitObj.put("XLH",xlh);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The reply reaches onResponse with key GET_DATA.
            Xutils.getInstance().postJson("http://www.app-server.example:9002/api/Business/GetsbRemindList",submitObj,this,GET_DATA,this);
        }
    }

    /**
     * Fills the three slots from lists; a slot with no matching entry keeps the defaults set by
     * cshinit. If two entries share a TX_NO, the later one in the list wins, because each one
     * overwrites the same views.
     */
    public void init(){
        // The reset must come first; without it, a slot that disappeared from the server reply
        // would keep the values it showed before the refresh.
        cshinit();
        if (lists.size()>0){
            for (int i=0;i<lists.size();i++){
                if (lists.get(i).getTX_NO()==1){
                    // An empty or null TX_SJ is shown as 00:00.
                    tv_sj1.setText(StringUtils.StrisNullorEmpty(lists.get(i).getTX_SJ())?"00:00":lists.get(i).getTX_SJ());
                    String nzms1=lists.get(i).getTX_MS();

                    // TX_MS "1" reads 一次 and "2" reads 每天; an empty value also reads 一次; any other
                    // value is taken as a weekday pattern.
                    if (!StringUtils.StrisNullorEmpty(nzms1)){
                        if (nzms1.equals("1")){
                            tv_ms1.setText("一次");
                        }else if (nzms1.equals("2")){
                            tv_ms1.setText("每天");
                        }else{
                            String xqszStr="";
                            // The pattern is the part after the first dash, read as seven 0/1
                            // characters where index 0 is Sunday and indexes 1 to 6 are Monday to
                            // Saturday. For example, TX_MS "3-1000001" gives xqstr "1000001":
                            // index 6 adds 周六 and index 0 adds 周日, so the label reads 周六周日.
                            String xqstr=nzms1.split("-")[1];
                            if (xqstr.substring(1,2).equals("1")){
                                xqszStr+=("周一");
                            }
                            if (xqstr.substring(2,3).equals("1")){
                                xqszStr+=("周二");
                            }
                            if (xqstr.substring(3,4).equals("1")){
                                xqszStr+=("周三");
                            }
                            if (xqstr.substring(4,5).equals("1")){
                                xqszStr+=("周四");
                            }
                            if (xqstr.substring(5,6).equals("1")){
                                xqszStr+=("周五");
                            }
                            if (xqstr.substring(6,7).equals("1")){
                                xqszStr+=("周六");
                            }
                            // Sunday is checked last so the label lists Monday first and Sunday at
                            // the end, although it sits first in the pattern.
                            if (xqstr.substring(0,1).equals("1")){
                                xqszStr+=("周日");
                            }
                            tv_ms1.setText(xqszStr);
                        }
                    }else{
                        tv_ms1.setText("一次");
                    }

                    // Only TX_KG equal to 1 shows the switch as on; any other value shows it off.
                    // flushState is called after every setcurrState so the control redraws.
                    if (lists.get(i).getTX_KG()==1){
                        tb_kg1.setcurrState(true);
                        tb_kg1.flushState();
                    }else{
                        tb_kg1.setcurrState(false);
                        tb_kg1.flushState();
                    }
                }else if (lists.get(i).getTX_NO()==2){
                    // Slot 2 repeats the slot 1 logic with the second row of views.
                    tv_sj2.setText(StringUtils.StrisNullorEmpty(lists.get(i).getTX_SJ())?"00:00":lists.get(i).getTX_SJ());
                    String nzms2=lists.get(i).getTX_MS();

                    if (!StringUtils.StrisNullorEmpty(nzms2)){
                        if (nzms2.equals("1")){
                            tv_ms2.setText("一次");
                        }else if (nzms2.equals("2")){
                            tv_ms2.setText("每天");
                        }else{
                            String xqszStr="";
                            String xqstr=nzms2.split("-")[1];
                            if (xqstr.substring(1,2).equals("1")){
                                xqszStr+=("周一");
                            }
                            if (xqstr.substring(2,3).equals("1")){
                                xqszStr+=("周二");
                            }
                            if (xqstr.substring(3,4).equals("1")){
                                xqszStr+=("周三");
                            }
                            if (xqstr.substring(4,5).equals("1")){
                                xqszStr+=("周四");
                            }
                            if (xqstr.substring(5,6).equals("1")){
                                xqszStr+=("周五");
                            }
                            if (xqstr.substring(6,7).equals("1")){
                                xqszStr+=("周六");
                            }
                            if (xqstr.substring(0,1).equals("1")){
                                xqszStr+=("周日");
                            }
                            tv_ms2.setText(xqszStr);
                        }
                    }else{
                        tv_ms2.setText("一次");
                    }

                    if (lists.get(i).getTX_KG()==1){
                        tb_kg2.setcurrState(true);
                        tb_kg2.flushState();
                    }else{
                        tb_kg2.setcurrState(false);
                        tb_kg2.flushState();
                    }
                }else if (lists.get(i).getTX_NO()==3){
                    // Slot 3 repeats the same logic with the third row of views.
                    tv_sj3.setText(StringUtils.StrisNullorEmpty(lists.get(i).getTX_SJ())?"00:00":lists.get(i).getTX_SJ());
                    String nzms3=lists.get(i).getTX_MS();

                    if (!StringUtils.StrisNullorEmpty(nzms3)){
                        if (nzms3.equals("1")){
                            tv_ms3.setText("一次");
                        }else if (nzms3.equals("2")){
                            tv_ms3.setText("每天");
                        }else{
                            String xqszStr="";
                            String xqstr=nzms3.split("-")[1];
                            if (xqstr.substring(1,2).equals("1")){
                                xqszStr+=("周一");
                            }
                            if (xqstr.substring(2,3).equals("1")){
                                xqszStr+=("周二");
                            }
                            if (xqstr.substring(3,4).equals("1")){
                                xqszStr+=("周三");
                            }
                            if (xqstr.substring(4,5).equals("1")){
                                xqszStr+=("周四");
                            }
                            if (xqstr.substring(5,6).equals("1")){
                                xqszStr+=("周五");
                            }
                            if (xqstr.substring(6,7).equals("1")){
                                xqszStr+=("周六");
                            }
                            if (xqstr.substring(0,1).equals("1")){
                                xqszStr+=("周日");
                            }
                            tv_ms3.setText(xqszStr);
                        }
                    }else{
                        tv_ms3.setText("一次");
                    }

                    if (lists.get(i).getTX_KG()==1){
                        tb_kg3.setcurrState(true);
                        tb_kg3.flushState();
                    }else{
                        tb_kg3.setcurrState(false);
                        tb_kg3.flushState();
                    }
                }
            }
        }
    }

    /**
     * Default state for every slot: 00:00, 一次 and switched off. These match the defaults that
     * pageTo sends for a missing slot.
     */
    public void cshinit(){
        tv_sj1.setText("00:00");
        tv_ms1.setText("一次");
        tb_kg1.setcurrState(false);
        tb_kg1.flushState();

        tv_sj2.setText("00:00");
        tv_ms2.setText("一次");
        tb_kg2.setcurrState(false);
        tb_kg2.flushState();

        tv_sj3.setText("00:00");
        tv_ms3.setText("一次");
        tb_kg3.setcurrState(false);
        tb_kg3.flushState();
    }

    /**
     * Starts toclass for slot type and passes the stored fields of that slot, or fixed defaults
     * when lists has no entry for it, so the editor always receives the same set of extras.
     */
    public void pageTo(Class toclass,int type){
        Intent intent = new Intent(cytxActivity.this, toclass);
        intent.putExtra("sf_zjhr",sf_zjhr);
        intent.putExtra("xlh",xlh);
        if (lists.size()>0){
            boolean cunz=false;
            for (int i=0;i<lists.size();i++){
                // No break: if several entries share this TX_NO, the last one's extras overwrite
                // the earlier ones.
                if (lists.get(i).getTX_NO()==type){
                    intent.putExtra("TX_MS",lists.get(i).getTX_MS());
                    intent.putExtra("TX_YY",lists.get(i).getTX_YY());
                    intent.putExtra("ID",lists.get(i).getID());
                    intent.putExtra("TX_NO",type);
                    intent.putExtra("TX_KG",lists.get(i).getTX_KG());
                    intent.putExtra("TX_SJ",lists.get(i).getTX_SJ());
                    intent.putExtra("TX_WZ",lists.get(i).getTX_WZ());
                    intent.putExtra("TX_YYSJ",lists.get(i).getTX_YYSJ());
                    cunz=true;
                }
            }
            // Defaults for a new slot: TX_MS "1", empty ID, switch off (0), time 00:00 and TX_YYSJ
            // 0.
            if (!cunz){
                intent.putExtra("TX_MS","1");
                intent.putExtra("TX_YY","");
                intent.putExtra("ID","");
                intent.putExtra("TX_NO",type);
                intent.putExtra("TX_KG",0);
                intent.putExtra("TX_SJ","00:00");
                intent.putExtra("TX_WZ","");
                intent.putExtra("TX_YYSJ",0);
            }
        }else{
            intent.putExtra("TX_MS","1");
            intent.putExtra("TX_YY","");
            intent.putExtra("ID","");
            intent.putExtra("TX_NO",type);
            intent.putExtra("TX_KG",0);
            intent.putExtra("TX_SJ","00:00");
            intent.putExtra("TX_WZ","");
            intent.putExtra("TX_YYSJ",0);
        }
        startActivity(intent);
    }

    @Event(value = {R.id.ll_nl_one,R.id.ll_nl_two,R.id.ll_nl_three,R.id.tb_kg1,R.id.tb_kg2,R.id.tb_kg3})
    private void onClick(View view){
        boolean cunz;
        if (!isNetWorkConnected){
            SnackbarUtils.getInstance().setonesnackbar(ll_nl_one,getResources().getColor(R.color.cusmucolor),getStringData(R.string.network_no_ag),getResources().getColor(R.color.white));
        }else {
            switch (view.getId()) {
                case R.id.ll_nl_one:
                    pageTo(cytxdelActivity.class, 1);
                    break;
                case R.id.ll_nl_two:
                    pageTo(cytxdelActivity.class, 2);
                    break;
                case R.id.ll_nl_three:
                    pageTo(cytxdelActivity.class, 3);
                    break;
                // Here mtype is set before the existence check, so it changes even when the tap
                // only opens the editor; the slot 2 and 3 branches set it only after an entry is
                // found.
                case R.id.tb_kg1:
                    cunz = false;
                    mtype = 1;
                    for (int i = 0; i < lists.size(); i++) {
                        if (lists.get(i).getTX_NO() == 1) {
                            cunz = true;
                        }
                    }
                    if (!cunz) {
                        pageTo(cytxdelActivity.class, 1);
                    } else {
                        // The switch is flipped before the request, so the UI shows the requested
                        // state at once; onResponse flips it back if the server does not answer
                        // with state 0.
                        if (tb_kg1.getcurrState()) {
                            mkgtype = 0;
                            tb_kg1.setcurrState(!tb_kg1.getcurrState());
                            tb_kg1.flushState();
                            sznzhttp(1, 0);
                        } else {
                            mkgtype = 1;
                            // Because the switch is off in this branch, the expression always
                            // turns it on, and the request sends TX_KG 1.
                            tb_kg1.setcurrState(!tb_kg1.getcurrState() ? true : false);
                            tb_kg1.flushState();
                            sznzhttp(1, 1);
                        }
                    }
                    break;
                case R.id.tb_kg2:
                    cunz = false;
                    for (int i = 0; i < lists.size(); i++) {
                        if (lists.get(i).getTX_NO() == 2) {
                            cunz = true;
                        }
                    }
                    if (!cunz) {
                        pageTo(cytxdelActivity.class, 2);
                    } else {
                        // From here on, slot 2 follows the same steps as slot 1.
                        mtype = 2;
                        if (tb_kg2.getcurrState()) {
                            mkgtype = 0;
                            tb_kg2.setcurrState(tb_kg2.getcurrState() ? false : true);
                            tb_kg2.flushState();
                            sznzhttp(2, 0);
                        } else {
                            mkgtype = 1;
                            tb_kg2.setcurrState(!tb_kg2.getcurrState() ? true : false);
                            tb_kg2.flushState();
                            sznzhttp(2, 1);
                        }
                    }
                    break;
                case R.id.tb_kg3:
                    cunz = false;
                    for (int i = 0; i < lists.size(); i++) {
                        if (lists.get(i).getTX_NO() == 3) {
                            cunz = true;
                        }
                    }
                    if (!cunz) {
                        pageTo(cytxdelActivity.class, 3);
                    } else {
                        // Slot 3 also follows the same steps, setting mkgtype after the switch
                        // instead of before it.
                        mtype = 3;
                        if (tb_kg3.getcurrState()) {
                            mkgtype = 0;
                            tb_kg3.setcurrState(tb_kg3.getcurrState() ? false : true);
                            tb_kg3.flushState();
                            sznzhttp(3, 0);
                        } else {
                            tb_kg3.setcurrState(!tb_kg3.getcurrState() ? true : false);
                            tb_kg3.flushState();
                            mkgtype = 1;
                            sznzhttp(3, 1);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 通过资源id获取字符串
     * @param id  资源id
     * @return 字符串
     */
    public String getStringData(int id){
        return getResources().getString(id);
    }

    /**
     * Sends the full stored record of slot types with TX_KG replaced by kgtype, so the server
     * receives the unchanged time and mode along with the new switch state. The reply reaches
     * onResponse with key NZSZ_CODE.
     */
    public void sznzhttp(int types,int kgtype){
        if (!isNetWorkConnected){
            SnackbarUtils.getInstance().setonesnackbar(ll_nl_one,getResources().getColor(R.color.cusmucolor),getStringData(R.string.network_no_ag),getResources().getColor(R.color.white));
        }else {
            JSONObject submitObj = new JSONObject();
            String SJHM= SharedpreUtils.getSpf(this,"LOGIN").getString("SJHM","");
            try {
                submitObj.put("XLH",xlh);
                // When several entries match, each put overwrites the previous value, so the last
                // match is sent. When none match, only XLH, TX_NO and TX_KG are sent.
                for (int i=0;i<lists.size();i++){
                    if (lists.get(i).getTX_NO()==types){
                        submitObj.put("ID",lists.get(i).getID());
                        submitObj.put("TX_MS",lists.get(i).getTX_MS());
                        submitObj.put("TX_SJ",lists.get(i).getTX_SJ());
                        submitObj.put("TX_WZ",lists.get(i).getTX_WZ());
                        submitObj.put("TX_YY",lists.get(i).getTX_YY());
                        submitObj.put("TX_YYSJ",lists.get(i).getTX_YYSJ());
                    }
                }
                // These two are set after the loop so they are present even when the slot has no
                // entry in lists.
                submitObj.put("TX_NO",types);
                submitObj.put("TX_KG",kgtype);
            } catch (JSONException e) {
                // A JSONException is only printed, and the request is still posted with whatever
                // keys were set before it.
                e.printStackTrace();
            }
            Xutils.getInstance().postJson("http://www.app-server.example:9002/api/Business/SetTAKEPILLS",submitObj,this,NZSZ_CODE,this);
        }
    }

    @Override
    public void onResponse(JSONObject result, int key) {
        Log.e("=============",""+result);
        // optString returns an empty string when state is absent, so such a reply falls into the
        // final else branch of either case.
        String state=result.optString("state");
        JSONArray data;

        switch (key){
            case NZSZ_CODE:
            // State "3" shows the fwqyc string instead of the server message and undoes the
            // optimistic flip of the slot in mtype.
            if (state.equals("3")) {
                if (mtype==1){
                    tb_kg1.setcurrState(tb_kg1.getcurrState() ? false : true);
                    tb_kg1.flushState();
                }else if (mtype==2){
                    tb_kg2.setcurrState(tb_kg2.getcurrState() ? false : true);
                    tb_kg2.flushState();
                }else if (mtype==3){
                    tb_kg3.setcurrState(tb_kg3.getcurrState() ? false : true);
                    tb_kg3.flushState();
                }
                SnackbarUtils.getInstance().setonesnackbar(ll_nl_one, getResources().getColor(R.color.cusmucolor), getStringData(R.string.fwqyc),getResources().getColor(R.color.white));
            } else if (state.equals("0")) {
                Log.e("mkgtype======",""+mkgtype);
                if (mtype==1){
                    SAVESBSZ.sbsz.setNZ_KG1(mkgtype);
                }else if (mtype==2){
                    SAVESBSZ.sbsz.setNZ_KG2(mkgtype);
                }else if (mtype==3){
                    SAVESBSZ.sbsz.setNZ_KG3(mkgtype);
                }
                SnackbarUtils.getInstance().setonesnackbar(ll_nl_one,getResources().getColor(R.color.cusmucolor), result.optString("msg"),getResources().getColor(R.color.white));
            }else {
                if (mtype==1){
                    tb_kg1.setcurrState(tb_kg1.getcurrState() ? false : true);
                    tb_kg1.flushState();
                }else if (mtype==2){
                    tb_kg2.setcurrState(tb_kg2.getcurrState() ? false : true);
                    tb_kg2.flushState();
                }else if (mtype==3){
                    tb_kg3.setcurrState(tb_kg3.getcurrState() ? false : true);
                    tb_kg3.flushState();
                }
                SnackbarUtils.getInstance().setonesnackbar(ll_nl_one, getResources().getColor(R.color.cusmucolor), result.optString("msg"),getResources().getColor(R.color.white));
            }
                break;

            case GET_DATA:
                // On state 3, lists and the views are left as they were, and init is not called.
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(ll_nl_one, getResources().getColor(R.color.cusmucolor), getStringData(R.string.fwqyc),getResources().getColor(R.color.white));
                } else if (state.equals("0")) {
                    // On success the reply is expected to contain a data array, even an empty one.
                    // It replaces what lists held.
                    lists.clear();
                    // Each array element is mapped with Gson into a cytxBean in server order,
                    // which is the order init and the lookups walk.
                    if (result.optJSONArray("data").length()!=0){
                        data=result.optJSONArray("data");
                        Gson gson=new Gson();
                        for (int i=0;i<data.length();i++){
                            cytxBean sBbean=gson.fromJson(data.optJSONObject(i).toString(),cytxBean.class);
                            lists.add(sBbean);
                        }
                    }
                    // Runs even when the array is empty, so every slot returns to its defaults.
                    init();
                }else {
                    SnackbarUtils.getInstance().setonesnackbar(ll_nl_one, getResources().getColor(R.color.cusmucolor), result.optString("msg"),getResources().getColor(R.color.white));
                    // The error message is shown and the views are redrawn from the unchanged
                    // lists.
                    init();
                }
                break;
        }
    }
}
