/*
 * Edits a device's sleep settings: an on/off switch and one start–end time period. The current
 * values live in the shared SAVESBSZ.sbsz model, which init reads on every onStart and after each
 * successful save. The switch and the period dialog both post to the SLEEPTIME service under one
 * request key. The values each request means to save are held in sjd1_ksStr, sjd1_endStr and
 * SMGNstr. onResponse copies them into the model only when the service returns state 0, then runs
 * init again so the screen follows the model.
 */
package tech.fm.com.qingsong.about;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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
import tech.fm.com.qingsong.utils.Xutils;

/**
 * 睡眠设置
 */
@ContentView(R.layout.activity_smsz)
public class smszActivity extends ActivityDirector implements Xutils.XCallBack {
    @ViewInject(R.id.iv_left)
    ImageView iv_left;
    @ViewInject(R.id.jb_sjd)
    ivleftrightivitem jb_sjd;
    @ViewInject(R.id.tb_smkg)
    MyToggleButton tb_smkg;
    @ViewInject(R.id.tv_left)
    TextView tv_left;
    /**
     * Shared by both kinds of request, so onResponse cannot tell which one replied; it applies
     * whatever the pending fields hold at that moment.
     */
    private final int SLEEPTIME = 2;
    /**
     * Values to write into the model once a save succeeds; init also seeds them from the model.
     */
    String sjd1_ksStr, sjd1_endStr;
    int SMGNstr = 0;
    String sf_zjhr, xlh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("睡眠设置", R.drawable.back, -1);
        Intent intent = getIntent();
        sf_zjhr = intent.getStringExtra("sf_zjhr");
        xlh = intent.getStringExtra("xlh");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Running init here refreshes the screen from the model whenever it becomes visible again,
        // such as after the period dialog's fragments or another screen.
        init();
    }

    public void init() {
        // A null start or end is shown and kept as 00:00.
        String sdks1 = SAVESBSZ.sbsz.getSM_SDKS1() == null ? "00:00" : SAVESBSZ.sbsz.getSM_SDKS1();//开启时段1
        String sdjs1 = SAVESBSZ.sbsz.getSM_SDJS1() == null ? "00:00" : SAVESBSZ.sbsz.getSM_SDJS1();//结束时段1
        jb_sjd.setRightText(sdks1 + " - " + sdjs1);
        sjd1_ksStr = sdks1;
        sjd1_endStr = sdjs1;
        // Any nonzero SMGN counts as on.
        int smgn = SAVESBSZ.sbsz.getSMGN();
        //判断睡眠功能打开状态
        if (smgn == 0) {
            tb_smkg.setcurrState(false);
            tb_smkg.flushState();
        } else {
            tb_smkg.setcurrState(true);
            tb_smkg.flushState();
        }
    }

    @Event(value = {R.id.jb_sjd, R.id.tb_smkg})
    private void onClick(View view) {
        // Offline taps send nothing and leave the switch as it is.
        if (!this.isNetWorkConnected) {
            SnackbarUtils.getInstance().setonesnackbar(jb_sjd, getResources().getColor(R.color.cusmucolor),
                    getStringData(R.string.network_no_ag), getResources().getColor(R.color.white));

        } else {
            switch (view.getId()) {
                case R.id.jb_sjd:
                    timeselect();
                    break;
                case R.id.tb_smkg:
                    // Requests the opposite of the state currently shown.
                    if (tb_smkg.getcurrState()) {//如果是开
                        szsmgn("0");//关
                    } else {
                        szsmgn("1");//开
                    }
                    // The switch flips right away, before the reply; a successful reply runs init,
                    // which sets it from the model again.
                    tb_smkg.setcurrState(!tb_smkg.getcurrState());
                    tb_smkg.flushState();
                    break;

            }
        }
    }

    /**
     * Type "0" sends a 00:00–00:00 period with SMGN 0; type "1" resends the period stored in the
     * model with SMGN 1. Any other type sends only XLH and leaves SMGNstr as it was. The period
     * fields are not touched, so a successful switch-off writes back the times init last loaded.
     */
    public void szsmgn(String type) {
        JSONObject SubmitObj = new JSONObject();
        try {
            SubmitObj.put("XLH", xlh);
            if (type.equals("0")) {
                SubmitObj.put("SDKS1", "00:00");
                SubmitObj.put("SDJS1", "00:00");
                SubmitObj.put("SMGN", "0");
                SMGNstr = 0;
            } else if (type.equals("1")) {
                SubmitObj.put("SDKS1", SAVESBSZ.sbsz.getSM_SDKS1());
                SubmitObj.put("SDJS1", SAVESBSZ.sbsz.getSM_SDJS1());
                SubmitObj.put("SMGN", "1");
                SMGNstr = 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Xutils.getInstance().postJson("http://service.example:9002/api/Business/SLEEPTIME", SubmitObj, this, SLEEPTIME, this);

    }

    /**
     * Opens a dialog with start and end fields seeded from the model, null showing as 00:00.
     * Nothing is sent until the confirm button is pressed.
     */
    public void timeselect() {
        timeDialog.Builder builder = new timeDialog.Builder(this);
        builder.setTitle("时间段设置");
        View view = LayoutInflater.from(this).inflate(R.layout.smsjdlayout, null);
        builder.setContentView(view);
        final TextView sjd1_ks = view.findViewById(R.id.sjd1_ks);
        final TextView sjd1_end = view.findViewById(R.id.sjd1_end);
        String sdks1 = SAVESBSZ.sbsz.getSM_SDKS1() == null ? "00:00" : SAVESBSZ.sbsz.getSM_SDKS1();//开启时段1
        String sdjs1 = SAVESBSZ.sbsz.getSM_SDJS1() == null ? "00:00" : SAVESBSZ.sbsz.getSM_SDJS1();//结束时段1
        sjd1_ks.setText(sdks1);
        sjd1_end.setText(sdjs1);

        // Each field opens the bottom time picker, starting at the text the field currently shows.
        sjd1_ks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                belowmenu(sjd1_ks, sjd1_ks.getText().toString());
            }
        });
        sjd1_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                belowmenu(sjd1_end, sjd1_end.getText().toString());
            }
        });

        // Confirm copies both fields into the pending values before posting, so onResponse can
        // store them; the dialog closes without waiting for the reply.
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        sjd1_ksStr = sjd1_ks.getText().toString();
                        sjd1_endStr = sjd1_end.getText().toString();
                        setsjd(sjd1_ksStr, sjd1_endStr);
                        dialog.dismiss();
                    }
                });

        // Cancel posts nothing, and any times picked in the dialog are lost with it.
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }


    /**
     * Always sends SMGN 1, so saving a period also turns the sleep feature on.
     */
    public void setsjd(String SDKS1, String SDJS1) {
        JSONObject SubmitObj = new JSONObject();
        try {
            SubmitObj.put("XLH", xlh);
            SubmitObj.put("SDKS1", SDKS1);
            SubmitObj.put("SDJS1", SDJS1);
            SubmitObj.put("SMGN", "1");
            SMGNstr = 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Xutils.getInstance().postJson("http://service.example:9002/api/Business/SLEEPTIME", SubmitObj, this, SLEEPTIME, this);
    }

    /**
     * 底部菜单方法
     * type:哪个tv点击的
     *
     * @param timestr
     */
    public void belowmenu(final TextView type, String timestr) {
        // The listener is built with the fragment and the target field. Its callback writes the
        // chosen time into the view it receives, which changes only the dialog field and not the
        // model.
        BottomTimeFragment bottomMenuFragment = new BottomTimeFragment();
        bottomMenuFragment.setTime(timestr);
        bottomMenuFragment.setMenutimeOnClickListener(new MenutimeOnClickListener(bottomMenuFragment, type) {
            @Override
            public void onClickMenuItem(View v, String mtimes) {
                ((TextView) v).setText(mtimes);
            }
        });
        bottomMenuFragment.show(getFragmentManager(), "BottomMenuFragment");
    }


    public String getStringData(int id) {
        return getResources().getString(id);
    }

    @Override
    public void onResponse(JSONObject result, int key) {
        String state = result.optString("state");
        switch (key) {
            case SLEEPTIME:
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(jb_sjd, getResources().getColor(R.color.cusmucolor),
                            getStringData(R.string.fwqyc), getResources().getColor(R.color.white));
                } else if (state.equals("0")) {
                    // Only this success branch updates the shared model; the error branches leave
                    // it and the pending values as they were.
                    SAVESBSZ.sbsz.setSM_SDKS1(sjd1_ksStr);
                    SAVESBSZ.sbsz.setSM_SDJS1(sjd1_endStr);
                    SAVESBSZ.sbsz.setSMGN(SMGNstr);
                    init();
                } else {
                    SnackbarUtils.getInstance().setonesnackbar(jb_sjd, getResources().getColor(R.color.cusmucolor),
                            result.optString("msg"), getResources().getColor(R.color.white));
                }
                break;
        }
    }
}
