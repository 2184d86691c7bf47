/*
 * Heart-rate screen for one device, identified by the xlh value it receives in its Intent. On
 * start it fetches the latest reading. Pressing the start button sends a collect command; when the
 * server accepts it, a Runnable polls for the new reading twice, 10000 ms and 50000 ms after the
 * reply, and start_btn_count records which round each reply belongs to. The same screen edits the
 * lower and upper heart-rate limits and the check interval, each through a two-click
 * edit-then-save toggle. Every Xutils.postJson reply comes back through onResponse, told apart by
 * the request key.
 */
package tech.fm.com.qingsong.about;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.UI.CustomDialog;
import tech.fm.com.qingsong.UI.SelectorImageView;
import tech.fm.com.qingsong.about.model.SAVESBSZ;
import tech.fm.com.qingsong.main.model.peopleBean;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.Xutils;
import tech.fm.com.qingsong.utils.imageUtil;

/**
 * 心率显示页面
 */

@ContentView(R.layout.activity_xl)
public class xlActivity extends ActivityDirector implements Xutils.XCallBack {
    @ViewInject(R.id.view1)
    View view1;
    @ViewInject(R.id.iv1)
    ImageView iv1;
    @ViewInject(R.id.addid)
    ImageView addid;
    @ViewInject(R.id.btn_ks)
    Button btn_ks;
    @ViewInject(R.id.tv_xlz)
    TextView tv_xlz;
    @ViewInject(R.id.iv_savexl)
    ImageView iv_savexl;
    @ViewInject(R.id.edt_xlxx)
    EditText edt_xlxx;
    @ViewInject(R.id.edt_xlsx)
    EditText edt_xlsx;
    @ViewInject(R.id.iv_savesgsj)
    ImageView iv_savesgsj;
    @ViewInject(R.id.xljcone_selector)
    SelectorImageView xljcone_selector;
    @ViewInject(R.id.xljctwo_selector)
    SelectorImageView xljctwo_selector;
    @ViewInject(R.id.xljcthree_selector)
    SelectorImageView xljcthree_selector;
    @ViewInject(R.id.xljcfour_selector)
    SelectorImageView xljcfour_selector;


    /**
     * Request keys passed to Xutils.postJson and handed back to onResponse to tell replies apart;
     * onResponse's switch handles only FQXLJC_CODE, AUDATE_XLSXX and AUDATE_XLJGSJ.
     */
    private final int FQXLJC_CODE = 1;
    private final int GET_CODE = 2;
    private final int AUDATE_XLSXX = 5;
    private final int AUDATE_XLJGSJ = 6;
    private final int ADD_SOS_CODE = 4;
    private final int SZ_CODE = 3;

    /**
     * sf_zjhr and xlh come from the launching Intent and are passed on by pageTo; xlh goes into
     * every request body and is matched against incoming push messages.
     */
    String sf_zjhr, xlh, xlxxStr, xlsxStr;
    /**
     * xlzt and cjjgzt are 0 while the limit fields or the interval selectors are locked and 1
     * while they are being edited; jgsj holds the chosen interval; start_btn_count is the poll
     * round, reset to 0 on each start press.
     */
    int xlzt = 0, cjjgzt = 0, jgsj = 0, start_btn_count = 0;


    /**
     * The Handler is created on the main thread, so the polling Runnable posted to it runs there;
     * onPause and the dialogs cancel it through the same handler.
     */
    private Handler handler = new Handler();
    private Runnable runnable;
    /**
     * 1 until the first reply to hqxlxx has been shown, after which postxlJson switches to its
     * round-based branches.
     */
    int oneinto = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the title with a back icon on the left and an icon on the right, whose clicks
        // arrive in leftImgClick and rightImgClick.
        initTitle("心率", R.drawable.back, R.drawable.xljltb);
        Intent i = getIntent();
        sf_zjhr = i.getStringExtra("sf_zjhr");
        xlh = i.getStringExtra("xlh");
        addid.setVisibility(View.VISIBLE);

        // Locks the four interval selectors until the interval edit icon is pressed.
        initData();

        // Each run advances the round counter before requesting the reading, so the reply handler
        // sees round 1 on the first run and round 2 on the second. Only round 1 reposts itself,
        // 40000 ms later, which limits polling to two requests per start press.
        runnable = new Runnable() {
            @Override
            public void run() {
                start_btn_count += 1;
                clhqxlxx();
                if (start_btn_count == 1)
                    handler.postDelayed(this, 40000);
            }
        };


        // Fills the limit fields and the interval selection from the shared settings object
        // SAVESBSZ.sbsz; parseInt needs JCJGSJ to be a numeric string.
        xlxxStr = SAVESBSZ.sbsz.getXLXX();
        xlsxStr = SAVESBSZ.sbsz.getXLSX();
        jgsj = Integer.parseInt(SAVESBSZ.sbsz.getJCJGSJ());
        edt_xlxx.setText(xlxxStr);
        edt_xlsx.setText(xlsxStr);
        // Only 300, 600, 1800 and 3600 map to a selector; any other value, including 0, leaves all
        // four unchecked.
        if (jgsj == 300) {
            xljcone_selector.toggle(true);
        } else if (jgsj == 600) {
            xljctwo_selector.toggle(true);
        } else if (jgsj == 1800) {
            xljcthree_selector.toggle(true);
        } else if (jgsj == 3600) {
            xljcfour_selector.toggle(true);
        }

    }

    /**
     * Disables the four interval selectors so they cannot be changed until cjjgzt switches to
     * editing mode.
     */
    private void initData() {
        xljcone_selector.setEnabled(false);
        xljctwo_selector.setEnabled(false);
        xljcthree_selector.setEnabled(false);
        xljcfour_selector.setEnabled(false);
    }

    /**
     * Runs again whenever the page returns to the foreground, so the latest reading is fetched
     * anew and the start button is reset, matching onPause cancelling any pending poll.
     */
    @Override
    protected void onStart() {
        super.onStart();
        hqxlxx();
        btn_ks.setText("开始测量");
        btn_ks.setEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the polling Runnable, so leaving the page ends a measurement in progress; no
        // further poll replies are requested.
        handler.removeCallbacks(runnable);
    }


    /**
     * Opens another screen, passing on the same sf_zjhr and xlh extras this page received.
     */
    public void pageTo(Class toclass) {
        Intent i = new Intent(this, toclass);
        i.putExtra("sf_zjhr", sf_zjhr);
        i.putExtra("xlh", xlh);
        startActivity(i);
    }

    //标题右侧按钮事件
    @Override
    public void rightImgClick() {
        // Without a network connection only a snackbar is shown. While a measurement is running
        // (the button does not read "开始测量") a dialog asks before leaving; confirming resets the
        // button, cancels the pending poll and then navigates.
        super.rightImgClick();
        if (!isNetWorkConnected) {
            SnackbarUtils.getInstance().setonesnackbar(xljcfour_selector
                    , getResources().getColor(R.color.cusmucolor), getStringData(R.string.network_no_ag)
                    , getResources().getColor(R.color.white));
        } else {
            if (btn_ks.getText().toString().equals("开始测量")) {
                pageTo(xlyclsActivity.class);
            } else {
                CustomDialog.Builder builder = new CustomDialog.Builder(xlActivity.this);
                builder.setMessage("正在进行心率检测\n建议留在当前页面");
                builder.setTitle("提示");
                builder.setPositiveButton("继续跳转", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        btn_ks.setText("开始测量");
                        btn_ks.setEnabled(true);
                        handler.removeCallbacks(runnable);
                        pageTo(xlyclsActivity.class);
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        }
    }

    //发起采集心率命令
    public void fqcjxlml() {
        // The account is the SJHM value in the LOGIN preferences, or an empty string if none is
        // saved.
        String ac = SharedpreUtils.getSpf(this, "LOGIN").getString("SJHM", "");
        JSONObject submitObj = new JSONObject();
        try {
            submitObj.put("XLH", xlh);
            submitObj.put("ACCOUNT", ac);
            // An interval of "0" is sent as "600"; onResponse stores the same substitution in the
            // settings when the command succeeds.
            submitObj.put("JCJGSJ", SAVESBSZ.sbsz.getJCJGSJ().equals("0")?"600":SAVESBSZ.sbsz.getJCJGSJ());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Xutils.getInstance().postJson("http://api.example:9002/api/Business/GetXLRequest", submitObj, this, FQXLJC_CODE,this);

    }

    //设置工作模式
    public void szgzms() {
        // Builds a request carrying only XLH and ACCOUNT; its reply key SZ_CODE has no case in
        // onResponse, so the reply is only logged there.
        JSONObject submitObj = new JSONObject();
        String ac = SharedpreUtils.getSpf(this, "LOGIN").getString("SJHM", "");
        try {
            submitObj.put("XLH", xlh);
            submitObj.put("ACCOUNT", ac);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Xutils.getInstance().postJson("http://api.example:9002/api/Business/UpdateQJMS", submitObj, this, SZ_CODE,this);

    }

    //处理推送消息，更新心率值
    @Override
    public void zdyxxts(String o) {
        // Handles a pushed message. A payload that is not valid JSON is logged and ignored.
        super.zdyxxts(o);
        Log.e("===========", o + "ssssss1");
        JSONObject ob = null;
        try {
            ob = new JSONObject(o);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        String type = ob.optString("type");
        Log.e("===========", ob.optString("XLH") + "ssssss1" + xlh + ";;;;" + type);
        // Only messages for this page's device with type "2" update the display; the value is
        // shown as received, without the -1/-2 mapping used for polled readings.
        if (ob.optString("XLH").equals(xlh) && type.equals("2")) {
            String value = ob.optString("value");
            Log.e("===========", ob.optString("XLH") + "ssssss1" + value);
            tv_xlz.setText(value);
        }
    }

    public String getStringData(int id) {
        return getResources().getString(id);
    }


    //接口回调方法
    @Override
    public void onResponse(JSONObject result, int key) {
        // Every reply is logged and its state string read before dispatch. Each handled key shows
        // the fwqyc resource text for state "3", runs its success branch for state "0", and shows
        // the server's msg text for any other state.
        Log.i("BASE64====", "result:" + result);
        String state = result.optString("state");
        switch (key) {
            case FQXLJC_CODE:
                // A failed collect command re-enables the start button so the user can try again.
                if (state.equals("3")) {
                    btn_ks.setText("开始测量");
                    btn_ks.setEnabled(true);
                    SnackbarUtils.getInstance().setonesnackbar(btn_ks
                            , getResources().getColor(R.color.cusmucolor), getStringData(R.string.fwqyc)
                            , getResources().getColor(R.color.white));
                } else if (state.equals("0")) {
                    SnackbarUtils.getInstance().setonesnackbar(btn_ks
                            , getResources().getColor(R.color.cusmucolor), result.optString("msg")
                            , getResources().getColor(R.color.white));
                    // Replaces a stored interval of "0" with "600" before parsing, so the selector
                    // shown matches what fqcjxlml sent; for example "0" becomes "600" and checks
                    // the second selector.
                    SAVESBSZ.sbsz.setJCJGSJ(String.valueOf(SAVESBSZ.sbsz.getJCJGSJ().equals("0")?"600":SAVESBSZ.sbsz.getJCJGSJ()));
                    jgsj = Integer.parseInt(SAVESBSZ.sbsz.getJCJGSJ());
                    if (jgsj == 300) {
                        xljcone_selector.toggle(true);
                    } else if (jgsj == 600) {
                        xljctwo_selector.toggle(true);
                    } else if (jgsj == 1800) {
                        xljcthree_selector.toggle(true);
                    } else if (jgsj == 3600) {
                        xljcfour_selector.toggle(true);
                    }

                    // Keeps the server's data value in the static peopleBean.xldatetime; clhqxlxx
                    // sends it as TIME and skips polling while it is empty.
                    peopleBean.xldatetime = result.optString("data");
                    // Starts the first poll 10000 ms after the command is accepted; the button
                    // stays disabled until a poll reply re-enables it.
                    handler.postDelayed(runnable, 10000);
                } else {
                    btn_ks.setText("开始测量");
                    btn_ks.setEnabled(true);
                    SnackbarUtils.getInstance().setonesnackbar(btn_ks
                            , getResources().getColor(R.color.cusmucolor), result.optString("msg")
                            , getResources().getColor(R.color.white));

                }
                break;
            case AUDATE_XLSXX:
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(btn_ks
                            , getResources().getColor(R.color.cusmucolor), getStringData(R.string.fwqyc)
                            , getResources().getColor(R.color.white));
                } else if (state.equals("0")) {
                    // On a successful save the fields are locked again, the icon returns to the
                    // edit image, and the settings take the field contents, so a later screen
                    // reads the new limits.
                    edt_xlxx.setEnabled(false);
                    edt_xlsx.setEnabled(false);
                    imageUtil.getInstance().GlideToImage(getApplicationContext(), iv_savexl, getResources(), false, R.drawable.iv_bj, R.drawable.iv_bj, R.drawable.iv_bj);
                    xlzt = 0;

                    SAVESBSZ.sbsz.setXLSX(edt_xlsx.getText().toString());
                    SAVESBSZ.sbsz.setXLXX(edt_xlxx.getText().toString());

                    SnackbarUtils.getInstance().setonesnackbar(btn_ks
                            , getResources().getColor(R.color.cusmucolor), result.optString("msg")
                            , getResources().getColor(R.color.white));

                } else {
                    SnackbarUtils.getInstance().setonesnackbar(btn_ks
                            , getResources().getColor(R.color.cusmucolor), result.optString("msg")
                            , getResources().getColor(R.color.white));
                }
                break;
            case AUDATE_XLJGSJ:
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(btn_ks
                            , getResources().getColor(R.color.cusmucolor), getStringData(R.string.fwqyc)
                            , getResources().getColor(R.color.white));
                } else if (state.equals("0")) {
                    // Returns the interval section to its locked state and stores the saved jgsj
                    // as a string in the settings.
                    cjjgzt = 0;
                    SAVESBSZ.sbsz.setJCJGSJ(String.valueOf(jgsj));
                    imageUtil.getInstance().GlideToImage(getApplicationContext(), iv_savesgsj, getResources(), false, R.drawable.iv_bj, R.drawable.iv_bj, R.drawable.iv_bj);
                    SnackbarUtils.getInstance().setonesnackbar(btn_ks
                            , getResources().getColor(R.color.cusmucolor), result.optString("msg")
                            , getResources().getColor(R.color.white));
                } else {
                    SnackbarUtils.getInstance().setonesnackbar(btn_ks
                            , getResources().getColor(R.color.cusmucolor), result.optString("msg")
                            , getResources().getColor(R.color.white));
                }
                break;
        }
    }

    //发起获取心率信息command
    public void clhqxlxx() {
        if (!peopleBean.xldatetime.equals("")) {
            JSONObject submitObj = new JSONObject();
            try {
                submitObj.put("XLH", xlh);
                submitObj.put("TIME", peopleBean.xldatetime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String url = "http://api.example:9002/api/Business/GetZXXLByTime";
            postxlJsoncl(url, submitObj);
        }
    }

    public void postxlJsoncl(String url, JSONObject ob) { //参数1是链接，参数2是传递的json参数
        RequestParams params = new RequestParams(url);
        // The whole JSON text is posted as a single body parameter with an empty name; the reply
        // is parsed as a JSONObject whose data array is read.
        params.addBodyParameter("", ob.toString());
        Log.i("=====sd=", url + ";;;" + ob.toString());
        x.http().post(params,
                new Callback.CommonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        final JSONArray zxlx = result.optJSONArray("data");
                        Log.e("=====sd=1", zxlx + "");
                        // Only a data array with exactly one element is treated as a reading; its
                        // YCXL field carries the value, with "-1" and "-2" handled as special
                        // codes.
                        if (zxlx.length() == 1) {
                            Log.e("=====sd=2", zxlx.optJSONObject(0).optString("YCXL"));
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String ycxl = zxlx.optJSONObject(0).optString("YCXL");
                                    // Round 1 reacts only to "-1": it shows "设备未佩戴", restores the
                                    // button and cancels the second poll. Any other value is left
                                    // unshown until round 2.
                                    if (start_btn_count == 1) {
                                        if (ycxl.equals("-1")) {
                                            tv_xlz.setText("设备未佩戴");
                                            btn_ks.setText("开始测量");
                                            btn_ks.setEnabled(true);
                                            handler.removeCallbacks(runnable);
                                        }
                                    } else if (start_btn_count == 2) {
                                        if (ycxl.equals("-1")) {
                                            tv_xlz.setText("设备未佩戴");
                                            btn_ks.setText("开始测量");
                                            btn_ks.setEnabled(true);
                                            handler.removeCallbacks(runnable);
                                        } else if (ycxl.equals("-2")) {
                                            tv_xlz.setText("设备未正确佩戴");
                                        } else {
                                            tv_xlz.setText(ycxl);
                                        }
                                        btn_ks.setText("开始测量");
                                        btn_ks.setEnabled(true);
                                    } else {
                                        tv_xlz.setText(ycxl);
                                        btn_ks.setText("开始测量");
                                        btn_ks.setEnabled(true);
                                    }
                                }
                            });

                        } else if(start_btn_count == 2){
                            btn_ks.setText("开始测量");
                            btn_ks.setEnabled(true);
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Log.e("=====sd=3", "");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                        Log.e("=====sd=4", "");
                    }

                    @Override
                    public void onFinished() {
                        Log.e("=====sd=5", "");
                    }
                });
    }

    //获取心率信息
    public void hqxlxx() {
        JSONObject submitObj = new JSONObject();
        try {
            submitObj.put("XLH", xlh);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "http://api.example:9002/api/Business/GetZXXL";
        postxlJson(url, submitObj);
    }


    public void postxlJson(String url, JSONObject ob) { //参数1是链接，参数2是传递的json参数
        // Posts in the same format as postxlJsoncl, but its reply handler also covers the first
        // reading shown after the page opens.
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("", ob.toString());
        Log.i("=====sd=", url + ";;;" + ob.toString());
        x.http().post(params,
                new Callback.CommonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        final JSONArray zxlx = result.optJSONArray("data");
                        Log.e("=====sd=1", zxlx + "");
                        if (zxlx.length() == 1) {
                            Log.e("=====sd=2", zxlx.optJSONObject(0).optString("YCXL"));
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String ycxl = zxlx.optJSONObject(0).optString("YCXL");
                                    Log.e("=====sd=3", "；；；；" + ycxl + "；；；" + oneinto + "；；；" + start_btn_count);
                                    // The first reading after opening shows "0" instead of the
                                    // "-1" or "-2" codes. Example: a first reply of "-2" displays
                                    // 0 and sets oneinto to 2.
                                    if (oneinto == 1) {
                                        // 首次进入时，未佩戴状态显示为0
                                        if (ycxl.equals("-1") || ycxl.equals("-2")) {
                                            ycxl = "0";
                                        }
                                        oneinto += 1;
                                        tv_xlz.setText(ycxl);
                                    } else if (start_btn_count == 1) {
                                        if (ycxl.equals("-1")) {
                                            tv_xlz.setText("设备未佩戴");
                                            btn_ks.setText("开始测量");
                                            btn_ks.setEnabled(true);
                                        }
                                    } else if (start_btn_count == 2) {
                                        if (ycxl.equals("-2")) {
                                            tv_xlz.setText("设备未正确佩戴");
                                        } else {
                                            tv_xlz.setText(ycxl);
                                        }
                                        btn_ks.setText("开始测量");
                                        btn_ks.setEnabled(true);
                                    } else {
                                        tv_xlz.setText(ycxl);
                                        btn_ks.setText("开始测量");
                                        btn_ks.setEnabled(true);
                                    }
                                }
                            });

                        } else if (start_btn_count == 2) {
                            btn_ks.setText("开始测量");
                            btn_ks.setEnabled(true);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Log.e("=====sd=3", "");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                        Log.e("=====sd=4", "");
                    }

                    @Override
                    public void onFinished() {
                        Log.e("=====sd=5", "");
                    }
                });
    }

    @Event({R.id.iv_savexl, R.id.btn_ks, R.id.iv_savesgsj,
            R.id.xljcone_selector, R.id.xljctwo_selector, R.id.xljcthree_selector, R.id.xljcfour_selector})
    private void onClick(View v) {
        if (!isNetWorkConnected) {
            SnackbarUtils.getInstance().setonesnackbar(xljcfour_selector
                    , getResources().getColor(R.color.cusmucolor), getStringData(R.string.network_no_ag)
                    , getResources().getColor(R.color.white));
        } else {
            switch (v.getId()) {
                case R.id.iv_savexl:
                    // The first click unlocks both limit fields and switches the icon to the save
                    // image; the second click, with xlzt now 1, submits through szxlsxx.
                    if (xlzt == 0) {
                        edt_xlxx.setEnabled(true);
                        edt_xlsx.setEnabled(true);
                        imageUtil.getInstance().GlideToImage(getApplicationContext(), iv_savexl, getResources(), false, R.drawable.iv_bc, R.drawable.iv_bc, R.drawable.iv_bc);
                        xlzt = 1;
                    } else {
                        szxlsxx();
                    }
                    break;
                case R.id.btn_ks:
                    // Marks the measurement as running; backfun and rightImgClick compare against
                    // "开始测量", so this text also decides whether leaving asks for confirmation.
                    btn_ks.setText("检测中...");
                    btn_ks.setEnabled(false);
                    // Resets the round counter before the new command, so the Runnable's first run
                    // counts as round 1.
                    start_btn_count = 0;
                    fqcjxlml();
                    break;
                case R.id.iv_savesgsj:
                    // Same edit-then-save toggle as the limits, using cjjgzt; the second click
                    // submits the chosen interval through szsjjg.
                    if (cjjgzt == 0) {
                        xljcone_selector.setEnabled(true);
                        xljctwo_selector.setEnabled(true);
                        xljcthree_selector.setEnabled(true);
                        xljcfour_selector.setEnabled(true);
                        imageUtil.getInstance().GlideToImage(getApplicationContext(), iv_savesgsj, getResources(), false, R.drawable.iv_bc, R.drawable.iv_bc, R.drawable.iv_bc);
                        cjjgzt = 1;
                    } else {
                        szsjjg();
                    }
                    break;
                case R.id.xljcone_selector:
                    // Each selector flips its own state and unchecks the other three, so at most
                    // one interval is selected and a second click on the checked one clears all.
                    xljcone_selector.toggle(!xljcone_selector.isChecked());
                    xljctwo_selector.toggle(false);
                    xljcthree_selector.toggle(false);
                    xljcfour_selector.toggle(false);
                    break;
                case R.id.xljctwo_selector:
                    xljctwo_selector.toggle(!xljctwo_selector.isChecked());
                    xljcone_selector.toggle(false);
                    xljcthree_selector.toggle(false);
                    xljcfour_selector.toggle(false);
                    break;
                case R.id.xljcthree_selector:
                    xljcthree_selector.toggle(!xljcthree_selector.isChecked());
                    xljcone_selector.toggle(false);
                    xljctwo_selector.toggle(false);
                    xljcfour_selector.toggle(false);
                    break;
                case R.id.xljcfour_selector:
                    xljcfour_selector.toggle(!xljcfour_selector.isChecked());
                    xljcone_selector.toggle(false);
                    xljctwo_selector.toggle(false);
                    xljcthree_selector.toggle(false);
                    break;
            }
        }
    }

    //修改上下线数值
    public void szxlsxx() {
        // Both fields must be non-empty and the lower limit strictly below the upper: 60 and 100
        // are sent, while 100 and 100 or 120 and 100 show "上下线值不合理". parseInt requires
        // whole-number text.
        String xx = edt_xlxx.getText().toString().trim();
        String sx = edt_xlsx.getText().toString().trim();
        if (!xx.equals("") && !sx.equals("")) {
            if (Integer.parseInt(xx) >= Integer.parseInt(sx)) {
                SnackbarUtils.getInstance().setonesnackbar(btn_ks
                        , getResources().getColor(R.color.cusmucolor), "上下线值不合理"
                        , getResources().getColor(R.color.white));
            } else {
                JSONObject Obj = new JSONObject();
                String ac = SharedpreUtils.getSpf(this, "LOGIN").getString("SJHM", "");
                try {
                    Obj.put("XLH", xlh);
                    Obj.put("ACCOUNT", ac);
                    Obj.put("XLSX", sx);
                    Obj.put("XLXX", xx);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Xutils.getInstance().postJson("http://api.example:9002/api/Business/UpdateHeartrateinterval", Obj, this, AUDATE_XLSXX,this);
            }
        } else {
            SnackbarUtils.getInstance().setonesnackbar(btn_ks
                    , getResources().getColor(R.color.cusmucolor), "上下线不能为空"
                    , getResources().getColor(R.color.white));
        }
    }

    //设置检查时间
    public void szsjjg() {
        // Picks the interval from the one checked selector. jgsj is only overwritten when a
        // selector is checked, so the "请选择间隔时间" prompt shows only while jgsj is still 0.
        if (xljcone_selector.isChecked()) {
            jgsj = 300;
        } else if (xljctwo_selector.isChecked()) {
            jgsj = 600;
        } else if (xljcthree_selector.isChecked()) {
            jgsj = 1800;
        } else if (xljcfour_selector.isChecked()) {
            jgsj = 3600;
        }
        if (jgsj == 0) {
            SnackbarUtils.getInstance().setonesnackbar(btn_ks
                    , getResources().getColor(R.color.cusmucolor), "请选择间隔时间"
                    , getResources().getColor(R.color.white));
        } else {
            JSONObject Obj = new JSONObject();
            try {
                Obj.put("XLH", xlh);
                // JCJGSJ is put as an int here, while fqcjxlml sends it as a string.
                Obj.put("JCJGSJ", jgsj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Xutils.getInstance().postJson("http://api.example:9002/api/Business/SetXLInterval", Obj, this, AUDATE_XLJGSJ,this);
        }
    }


    @Override
    public void leftImgClick() {
        backfun();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                backfun();
                break;
        }
        return false;
    }

    /**
     * Finishes at once when no measurement is running; otherwise a dialog asks first. Exiting does
     * not cancel the Runnable here, which onPause removes when the page goes to the background.
     */
    public void backfun() {
        if (btn_ks.getText().toString().equals("开始测量")) {
            finish();
        } else {
            CustomDialog.Builder builder = new CustomDialog.Builder(xlActivity.this);
            builder.setMessage("正在进行心率检测\n是否继续退出?");
            builder.setTitle("提示");
            builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }
    }


}
