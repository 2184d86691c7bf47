/*
 * Shows three alarm rows and lets the user switch each alarm on or off on the server. Each time
 * the screen resumes, every row's time, repeat mode and switch are redrawn from the shared model
 * SAVESBSZ.sbsz. Tapping a row opens gynzActivity with the row number. Tapping a switch flips it
 * at once, records which row and which new value in mtype and mkgtype, and posts an update.
 * onResponse then either writes that value into the model or flips the switch back.
 */
package tech.fm.com.qingsong.about;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.UI.MyToggleButton;
import tech.fm.com.qingsong.about.model.SAVESBSZ;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.StringUtils;
import tech.fm.com.qingsong.utils.Xutils;

/***
 * 闹钟列表界面
 */

@ContentView(R.layout.activity_nzlist)
public class nzlistActivity extends ActivityDirector implements Xutils.XCallBack {
    @ViewInject(R.id.ll_nl_one)
    LinearLayout ll_nl_one;
    @ViewInject(R.id.ll_nl_two)
    LinearLayout ll_nl_two;
    @ViewInject(R.id.ll_nl_three)
    LinearLayout ll_nl_three;

    @ViewInject(R.id.tv_sj1)
    TextView tv_sj1;
    @ViewInject(R.id.tv_ms1)
    TextView tv_ms1;
    @ViewInject(R.id.tb_kg1)
    MyToggleButton tb_kg1;
    @ViewInject(R.id.tv_sj2)
    TextView tv_sj2;
    @ViewInject(R.id.tv_ms2)
    TextView tv_ms2;
    @ViewInject(R.id.tb_kg2)
    MyToggleButton tb_kg2;
    @ViewInject(R.id.tv_sj3)
    TextView tv_sj3;
    @ViewInject(R.id.tv_ms3)
    TextView tv_ms3;
    @ViewInject(R.id.tb_kg3)
    MyToggleButton tb_kg3;

    /**
     * Both come from the launching intent and are passed on unchanged by pageTo; xlh is also sent
     * as XLH in each update request.
     */
    String sf_zjhr;
    String xlh;
    /**
     * Request key handed to postJson; onResponse does not branch on it.
     */
    public final int NZSZ_CODE = 1;
    /**
     * Set by onClick before each request and read by onResponse, so only the most recently tapped
     * switch is remembered while a request is pending.
     */
    int mtype;//当前操作位置1，代表1行，2，代表2行，3，代表第3行
    int mkgtype;//当前操作开关，0，关闭，1，打开

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("闹钟", R.drawable.back, -1);
        Intent intent = getIntent();
        sf_zjhr = intent.getStringExtra("sf_zjhr");
        xlh = intent.getStringExtra("xlh");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * init runs here rather than in onCreate so the rows re-read SAVESBSZ.sbsz each time the user
     * comes back from the edit screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        init();
    }

    /**
     * For each row, a null or empty time shows "00:00". Mode "1" or a null or empty mode shows
     * once, and "2" shows daily. Any other mode is read as a weekday mask.
     */
    public void init() {
        tv_sj1.setText(StringUtils.StrisNullorEmpty(SAVESBSZ.sbsz.getNZ_SJ1()) ? "00:00" : SAVESBSZ.sbsz.getNZ_SJ1());
        String nz_ms1 = SAVESBSZ.sbsz.getNZ_MS1();
        if (!StringUtils.StrisNullorEmpty(nz_ms1)) {
            if (nz_ms1.equals("1")) {
                tv_ms1.setText("一次");
            } else if (nz_ms1.equals("2")) {
                tv_ms1.setText("每天");
            } else {
                String xqszStr = "";
                // The mask is the text after the first dash and needs at least seven characters.
                // Character 0 is Sunday and characters 1 to 6 are Monday to Saturday, but names
                // are appended Monday first and Sunday last. For example, a mask of 1100001 gives
                // 周一周六周日.
                String xqstr = nz_ms1.split("-")[1];
                if (xqstr.substring(1, 2).equals("1")) {
                    xqszStr += "周一";
                }
                if (xqstr.substring(2, 3).equals("1")) {
                    xqszStr += "周二";
                }
                if (xqstr.substring(3, 4).equals("1")) {
                    xqszStr += "周三";
                }
                if (xqstr.substring(4, 5).equals("1")) {
                    xqszStr += "周四";
                }
                if (xqstr.substring(5, 6).equals("1")) {
                    xqszStr += "周五";
                }
                if (xqstr.substring(6, 7).equals("1")) {
                    xqszStr += "周六";
                }
                if (xqstr.substring(0, 1).equals("1")) {
                    xqszStr += "周日";
                }

                tv_ms1.setText(xqszStr);
            }
        } else {
            tv_ms1.setText("一次");
        }

        // Only the value 1 shows the switch on; any other value shows it off. Each branch sets the
        // state and then calls flushState.
        if (SAVESBSZ.sbsz.getNZ_KG1() == 1) {
            tb_kg1.setcurrState(true);
            tb_kg1.flushState();
        } else {
            tb_kg1.setcurrState(false);
            tb_kg1.flushState();
        }

        // Row two follows the same time, mode and switch rules as row one.
        tv_sj2.setText(StringUtils.StrisNullorEmpty(SAVESBSZ.sbsz.getNZ_SJ2()) ? "00:00" : SAVESBSZ.sbsz.getNZ_SJ2());
        String nz_ms2 = SAVESBSZ.sbsz.getNZ_MS2();
        if (!StringUtils.StrisNullorEmpty(nz_ms2)) {
            if (nz_ms2.equals("1")) {
                tv_ms2.setText("一次");
            } else if (nz_ms2.equals("2")) {
                tv_ms2.setText("每天");
            } else {
                String xqszStr = "";
                String xqstr = nz_ms2.split("-")[1];

                if (xqstr.substring(1, 2).equals("1")) {
                    xqszStr += "周一";
                }
                if (xqstr.substring(2, 3).equals("1")) {
                    xqszStr += "周二";
                }
                if (xqstr.substring(3, 4).equals("1")) {
                    xqszStr += "周三";
                }
                if (xqstr.substring(4, 5).equals("1")) {
                    xqszStr += "周四";
                }
                if (xqstr.substring(5, 6).equals("1")) {
                    xqszStr += "周五";
                }
                if (xqstr.substring(6, 7).equals("1")) {
                    xqszStr += "周六";
                }
                if (xqstr.substring(0, 1).equals("1")) {
                    xqszStr += "周日";
                }
                tv_ms2.setText(xqszStr);
            }
        } else {
            tv_ms2.setText("一次");
        }
        if (SAVESBSZ.sbsz.getNZ_KG2() == 1) {
            tb_kg2.setcurrState(true);
            tb_kg2.flushState();
        } else {
            tb_kg2.setcurrState(false);
            tb_kg2.flushState();
        }

        // Row three follows the same rules as row one.
        tv_sj3.setText(StringUtils.StrisNullorEmpty(SAVESBSZ.sbsz.getNZ_SJ3()) ? "00:00" : SAVESBSZ.sbsz.getNZ_SJ3());
        String nz_ms3 = SAVESBSZ.sbsz.getNZ_MS3();
        if (!StringUtils.StrisNullorEmpty(nz_ms3)) {
            if (nz_ms3.equals("1")) {
                tv_ms3.setText("一次");
            } else if (nz_ms3.equals("2")) {
                tv_ms3.setText("每天");
            } else {
                String xqszStr = "";
                String xqstr = nz_ms3.split("-")[1];

                if (xqstr.substring(1, 2).equals("1")) {
                    xqszStr += "周一";
                }
                if (xqstr.substring(2, 3).equals("1")) {
                    xqszStr += "周二";
                }
                if (xqstr.substring(3, 4).equals("1")) {
                    xqszStr += "周三";
                }
                if (xqstr.substring(4, 5).equals("1")) {
                    xqszStr += "周四";
                }
                if (xqstr.substring(5, 6).equals("1")) {
                    xqszStr += "周五";
                }
                if (xqstr.substring(6, 7).equals("1")) {
                    xqszStr += "周六";
                }
                if (xqstr.substring(0, 1).equals("1")) {
                    xqszStr += "周日";
                }
                tv_ms3.setText(xqszStr);
            }
        } else {
            tv_ms3.setText("一次");
        }
        if (SAVESBSZ.sbsz.getNZ_KG3() == 1) {
            tb_kg3.setcurrState(true);
            tb_kg3.flushState();
        } else {
            tb_kg3.setcurrState(false);
            tb_kg3.flushState();
        }


    }

    /**
     * type is the row number 1 to 3, sent along with sf_zjhr and xlh so the target screen knows
     * which alarm it edits.
     */
    public void pageTo(Class toclass, int type) {
        Intent intent = new Intent(nzlistActivity.this, toclass);
        intent.putExtra("sf_zjhr", sf_zjhr);
        intent.putExtra("xlh", xlh);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Event({R.id.ll_nl_one, R.id.tb_kg1, R.id.ll_nl_two, R.id.tb_kg2, R.id.ll_nl_three, R.id.tb_kg3})
    private void onClick(View view) {
        // When offline, a snackbar is shown and no switch is flipped, so the display still matches
        // the model.
        if (!isNetWorkConnected) {
            SnackbarUtils.getInstance().setonesnackbar(ll_nl_one, this.getResources().getColor(R.color.cusmucolor), getStringData(R.string.network_no_ag), getResources().getColor(R.color.white));
        } else {
            switch (view.getId()) {
                case R.id.ll_nl_one:
                    pageTo(gynzActivity.class, 1);
                    break;
                case R.id.tb_kg1:
                    // The switch is flipped before the request is sent. mkgtype holds the value
                    // being sent, so onResponse can store it on success or flip the switch back on
                    // failure. For example, a switch that is on gets mkgtype 0, is shown off, and
                    // NZ_KG1=0 is posted.
                    mtype = 1;
                    if (tb_kg1.getcurrState()) {
                        mkgtype = 0;
                        tb_kg1.setcurrState(!tb_kg1.getcurrState());
                        tb_kg1.flushState();
                        sznzhttp(1, 0);
                    } else {
                        mkgtype = 1;
                        tb_kg1.setcurrState(tb_kg1.getcurrState() ? false : true);
                        tb_kg1.flushState();
                        sznzhttp(1, 1);
                    }

                    break;

                case R.id.ll_nl_two:
                    pageTo(gynzActivity.class, 2);
                    break;
                case R.id.tb_kg2:
                    mtype = 2;
                    if (tb_kg2.getcurrState()) {
                        mkgtype = 0;
                        tb_kg2.setcurrState(tb_kg2.getcurrState() ? false : true);
                        tb_kg2.flushState();
                        sznzhttp(2, 0);
                    } else {
                        mkgtype = 1;
                        tb_kg2.setcurrState(tb_kg2.getcurrState() ? false : true);
                        tb_kg2.flushState();
                        sznzhttp(2, 1);
                    }
                    break;

                case R.id.ll_nl_three:
                    pageTo(gynzActivity.class, 3);
                    break;
                case R.id.tb_kg3:
                    mtype = 3;
                    if (tb_kg3.getcurrState()) {
                        mkgtype = 0;
                        tb_kg3.setcurrState(tb_kg3.getcurrState() ? false : true);
                        tb_kg3.flushState();
                        sznzhttp(3, 0);
                    } else {
                        tb_kg3.setcurrState(tb_kg3.getcurrState() ? false : true);
                        tb_kg3.flushState();
                        mkgtype = 1;
                        sznzhttp(3, 1);
                    }

                    break;
                default:
                    break;

            }
        }
    }

    public String getStringData(int id) {
        return this.getResources().getString(id);
    }


    /**
     * Sends XLH, ZJHR_HM (the SJHM saved in the LOGIN preferences, or an empty string if none),
     * and the row's stored mode and time together with the new kgtype. The model's own switch
     * value is left unchanged here. A types value outside 1 to 3 sends only XLH and ZJHR_HM.
     */
    public void sznzhttp(int types, int kgtype) {
        if (!isNetWorkConnected) {
            SnackbarUtils.getInstance().setonesnackbar(ll_nl_one, this.getResources().getColor(R.color.cusmucolor), getStringData(R.string.network_no_ag), getResources().getColor(R.color.white));
        } else {
            JSONObject submitObj = new JSONObject();
            String sjhm = SharedpreUtils.getSpf(this, "LOGIN").getString("SJHM", "");
            try {
                submitObj.put("XLH", xlh);
                submitObj.put("ZJHR_HM", sjhm);
                if (types == 1) {
                    submitObj.put("NZ_MS1", SAVESBSZ.sbsz.getNZ_MS1());
                    submitObj.put("NZ_SJ1", SAVESBSZ.sbsz.getNZ_SJ1());
                    submitObj.put("NZ_KG1", kgtype);

                } else if (types == 2) {
                    submitObj.put("NZ_MS2", SAVESBSZ.sbsz.getNZ_MS2());
                    submitObj.put("NZ_SJ2", SAVESBSZ.sbsz.getNZ_SJ2());
                    submitObj.put("NZ_KG2", kgtype);

                } else if (types == 3) {
                    submitObj.put("NZ_MS3", SAVESBSZ.sbsz.getNZ_MS3());
                    submitObj.put("NZ_SJ3", SAVESBSZ.sbsz.getNZ_SJ3());
                    submitObj.put("NZ_KG3", kgtype);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The activity is passed as the callback, so the reply arrives in onResponse.
            Xutils.getInstance().postJson("http://api.example:9002/api/Business/UpdateNZSZ", submitObj, this, NZSZ_CODE, this);
        }
    }


    @Override
    public void onResponse(JSONObject result, int key) {
        Log.e("=============", "" + result);
        String state = result.optString("state");
        // State "3" flips the switch of row mtype back and shows the fwqyc string instead of the
        // server's msg.
        if (state.equals("3")) {
            if (mtype == 1) {
                tb_kg1.setcurrState(tb_kg1.getcurrState() ? false : true);
                tb_kg1.flushState();
            } else if (mtype == 2) {
                tb_kg2.setcurrState(tb_kg2.getcurrState() ? false : true);
                tb_kg2.flushState();
            } else if (mtype == 3) {
                tb_kg3.setcurrState(tb_kg3.getcurrState() ? false : true);
                tb_kg3.flushState();
            }
            SnackbarUtils.getInstance().setonesnackbar(ll_nl_one, this.getResources().getColor(R.color.cusmucolor), getStringData(R.string.fwqyc), getResources().getColor(R.color.white));
        } else if (state.equals("0")) {
            Log.e("mkgtype======", "" + mkgtype);
            if (mtype == 1) {
                SAVESBSZ.sbsz.setNZ_KG1(mkgtype);
            } else if (mtype == 2) {
                SAVESBSZ.sbsz.setNZ_KG2(mkgtype);
            } else if (mtype == 3) {
                SAVESBSZ.sbsz.setNZ_KG3(mkgtype);
            }
            SnackbarUtils.getInstance().setonesnackbar(ll_nl_one, this.getResources().getColor(R.color.cusmucolor), result.optString("msg"), getResources().getColor(R.color.white));
        } else {
            if (mtype == 1) {
                tb_kg1.setcurrState(tb_kg1.getcurrState() ? false : true);
                tb_kg1.flushState();
            } else if (mtype == 2) {
                tb_kg2.setcurrState(tb_kg2.getcurrState() ? false : true);
                tb_kg2.flushState();
            } else if (mtype == 3) {
                tb_kg3.setcurrState(tb_kg3.getcurrState() ? false : true);
                tb_kg3.flushState();
            }
            SnackbarUtils.getInstance().setonesnackbar(ll_nl_one, this.getResources().getColor(R.color.cusmucolor), result.optString("msg"), getResources().getColor(R.color.white));
        }
    }
}
