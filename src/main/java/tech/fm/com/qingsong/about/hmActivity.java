/*
 * Screen showing and editing a device's phone numbers: up to three SOS numbers, a number titled
 * "中心号码" (the jt row) and the watch's own number, plus a link to dhbActivity. init() copies these
 * values from SAVESBSZ.sbsz into fields and into the right-hand text of each row. Because it runs
 * in onStart, the rows refresh whenever the screen becomes visible again. Each edit opens a
 * timeDialog prefilled from the fields and stores the trimmed input back into a field. It then
 * posts JSON with a request code. onResponse() uses that code to pick which field to write into
 * the cache on state "0", and then calls init() to redraw. sf_zjhr is not checked here; pageTo()
 * only forwards it.
 */
package tech.fm.com.qingsong.about;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.UI.ivleftrightivitem;
import tech.fm.com.qingsong.UI.timeDialog;
import tech.fm.com.qingsong.about.model.SAVESBSZ;
import tech.fm.com.qingsong.utils.HintSet;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.StringUtils;
import tech.fm.com.qingsong.utils.Xutils;

@ContentView(R.layout.activity_hm)
public class hmActivity extends ActivityDirector implements Xutils.XCallBack {

    @ViewInject(R.id.sos)
    ivleftrightivitem sos;

    @ViewInject(R.id.jt)
    ivleftrightivitem jt;

    @ViewInject(R.id.dhb)
    ivleftrightivitem dhb;
    @ViewInject(R.id.sbdhhm)
    ivleftrightivitem sbdhhm;

    String soshm1;
    String soshm2;
    String soshm3;
    String jthmstr;
    String sbhmstr;
    /**
     * Request keys echoed back in onResponse to tell the three updates apart.
     */
    private final int ADD_SOS_CODE = 1;
    private final int JTHM_CODE = 3;
    private final int SBDHHM_CODE = 4;

    String xlh;
    String sf_zjhr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("号码", R.drawable.back, -1);
        Intent intent = getIntent();
        sf_zjhr = intent.getStringExtra("sf_zjhr");
        xlh = intent.getStringExtra("xlh");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading here rather than in onCreate also picks up changes made while dhbActivity or
        // another screen was on top.
        init();
    }

    public void init() {
        soshm1 = SAVESBSZ.sbsz.getSOS_HM1();
        soshm2 = SAVESBSZ.sbsz.getSOS_HM2();
        soshm3 = SAVESBSZ.sbsz.getSOS_HM3();

        // The SOS row shows only the first non-empty number. For example, HM1 empty and HM2 "123"
        // displays "123"; all three empty displays "".
        String rightsos = "";
        if (!StringUtils.StrisNullorEmpty(soshm1)) {
            rightsos = soshm1;
        } else if (!StringUtils.StrisNullorEmpty(soshm2)) {
            rightsos = soshm2;
        } else if (!StringUtils.StrisNullorEmpty(soshm3)) {
            rightsos = soshm3;
        }

        sos.setRightText(rightsos);

        jthmstr = SAVESBSZ.sbsz.getSB_JTHM();
        jt.setRightText(jthmstr);
        sbhmstr = SAVESBSZ.sbsz.getSBHM();
        sbdhhm.setRightText(sbhmstr);
    }


    @Event(value = {R.id.sos, R.id.jt, R.id.dhb, R.id.sbdhhm})
    private void onClick(View view) {
        // Every row, including the dhb link, is blocked while offline.
        if (!isNetWorkConnected) {
            SnackbarUtils.getInstance().setonesnackbar(sos, getResources().getColor(R.color.cusmucolor), getStringData(R.string.network_no_ag), getResources().getColor(R.color.white));
        } else {
            switch (view.getId()) {
                case R.id.sos:
                    szsoshm();
                    break;
                case R.id.jt:
                    szjthm();
                    break;
                case R.id.dhb:
                    pageTo(dhbActivity.class);
                    break;
                case R.id.sbdhhm:
                    sbdhhmsz();
                    break;
                default:
                    break;
            }
        }

    }

    public void pageTo(Class toclass) {
        Intent intent = new Intent(this, toclass);
        // Forwards both extras so the next screen works on the same device with the same flag.
        intent.putExtra("sf_zjhr", sf_zjhr);
        intent.putExtra("xlh", xlh);
        startActivity(intent);
    }

    public void sbdhhmsz() {
        timeDialog.Builder builder = new timeDialog.Builder(this);
        builder.setTitle("手表电话号码");
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_edit, null);
        builder.setContentView(view);

        final EditText jtsjhm = view.findViewById(R.id.jtsjhm);
        jtsjhm.setText(sbhmstr);
        HintSet.sethint(jtsjhm, "请输入手机号码");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The field is updated before the request. If the server rejects the number, the
                // dialog will reopen with the rejected text until init() next reloads the cached
                // value.
                sbhmstr = jtsjhm.getText().toString().trim();
                // The trimmed text is sent as typed, including an empty string.
                updateSBDHHM(sbhmstr);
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


    public void updateSBDHHM(String sbhm) {
        // The logged-in account number from the "LOGIN" preferences goes along as ACCOUNT. It is
        // "" when none is stored.
        String sjhm = SharedpreUtils.getSpf(this, "LOGIN").getString("SJHM", "");
        JSONObject submitObj = new JSONObject();

        try {
            submitObj.put("XLH", xlh);
            submitObj.put("SBHM", sbhm);
            submitObj.put("ACCOUNT", sjhm);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Xutils.getInstance().postJson("http://www.app.example:9002/api/Business/UpdateWatchnumber", submitObj, this, SBDHHM_CODE, this);

    }

    public void szsoshm() {

        timeDialog.Builder builder = new timeDialog.Builder(this);
        builder.setTitle("sos号码");
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_sosedit, null);
        builder.setContentView(view);
        final EditText soshmone = view.findViewById(R.id.soshmone);
        final EditText soshmtwo = view.findViewById(R.id.soshmtwo);
        final EditText soshmthree = view.findViewById(R.id.soshmthree);
        soshmone.setText(soshm1);
        soshmtwo.setText(soshm2);
        soshmthree.setText(soshm3);

        HintSet.sethint(soshmone, "请输入手机号码");
        HintSet.sethint(soshmtwo, "请输入手机号码");
        HintSet.sethint(soshmthree, "请输入手机号码");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The fields are overwritten as soon as the dialog is confirmed. onResponse then
                // copies these same fields into the cache.
                soshm1 = soshmone.getText().toString().trim();
                soshm2 = soshmtwo.getText().toString().trim();
                soshm3 = soshmthree.getText().toString().trim();

                // A request is refused only when all three are blank. A partial entry such as "",
                // "138", "" is sent with the blanks as empty strings.
                if (soshm1.equals("") && soshm2.equals("") && soshm3.equals("")) {
                    SnackbarUtils.getInstance().setonesnackbar(sos, getResources().getColor(R.color.cusmucolor), "号码不能为空", getResources().getColor(R.color.white));
                } else {
                    JSONObject Obj = new JSONObject();
                    try {
                        Obj.put("XLH", xlh);
                        Obj.put("SOS_HM1", soshm1);
                        Obj.put("SOS_HM2", soshm2);
                        Obj.put("SOS_HM3", soshm3);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // hmActivity.this is needed because plain "this" here is the anonymous
                    // listener.
                    Xutils.getInstance().postJson("http://www.app.example:9002/api/Business/SetSOSNumber", Obj, hmActivity.this, ADD_SOS_CODE, hmActivity.this);
                    // dismiss() is reached only after a send; the all-blank branch shows a
                    // snackbar and does not call it.
                    dialog.dismiss();
                }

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

    public void szjthm() {
        timeDialog.Builder builder = new timeDialog.Builder(this);
        builder.setTitle("中心号码");
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_edit, null);
        builder.setContentView(view);

        // Reuses the single-field layout from sbdhhmsz(), so the EditText has the same id in both
        // dialogs.
        final EditText jtsjhm = view.findViewById(R.id.jtsjhm);
        jtsjhm.setText(jthmstr);
        HintSet.sethint(jtsjhm, "请输入手机号码");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // As with the watch number, the field holds the new text even if the server later
                // rejects it.
                jthmstr = jtsjhm.getText().toString().trim();
                updatejthm(jthmstr);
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

    public void updatejthm(String jthm) {
        JSONObject submitObj = new JSONObject();

        try {
            submitObj.put("XLH", xlh);
            // The number goes under the key "HM", unlike the SBHM key used by updateSBDHHM().
            submitObj.put("HM",jthm);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Xutils.getInstance().postJson("http://www.app.example:9002/api/Business/SetControlNumber", submitObj, this, JTHM_CODE, this);

    }

    public String getStringData(int id) {
        return getResources().getString(id);
    }

    @Override
    public void onResponse(JSONObject result, int key) {

        // The raw reply is logged for every request before any branch runs.
        Log.e("=============", result + "");
        String state = result.optString("state");
        switch (key) {
            case ADD_SOS_CODE:
                // State "3" shows the app's server-error string; any other state other than "0"
                // shows the server's own msg.
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(sos, getResources().getColor(R.color.cusmucolor), getStringData(R.string.fwqyc), getResources().getColor(R.color.white));
                } else if (state.equals("0")) {
                    // All three SOS fields are cached together, blanks included, so init() then
                    // shows the first non-empty one.
                    SAVESBSZ.sbsz.setSOS_HM1(soshm1);
                    SAVESBSZ.sbsz.setSOS_HM2(soshm2);
                    SAVESBSZ.sbsz.setSOS_HM3(soshm3);
                    // Re-reads the cache just written so the row text matches what the server
                    // accepted.
                    init();
                    SnackbarUtils.getInstance().setonesnackbar(sos, getResources().getColor(R.color.cusmucolor), result.optString("msg"), getResources().getColor(R.color.white));
                } else {
                    SnackbarUtils.getInstance().setonesnackbar(sos, getResources().getColor(R.color.cusmucolor), result.optString("msg"), getResources().getColor(R.color.white));
                }
                break;
            case JTHM_CODE:
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(sos, getResources().getColor(R.color.cusmucolor), getStringData(R.string.fwqyc), getResources().getColor(R.color.white));
                } else if (state.equals("0")) {
                    SAVESBSZ.sbsz.setSB_JTHM(jthmstr);
                    init();
                    SnackbarUtils.getInstance().setonesnackbar(sos, getResources().getColor(R.color.cusmucolor), result.optString("msg"), getResources().getColor(R.color.white));
                } else {
                    SnackbarUtils.getInstance().setonesnackbar(sos, getResources().getColor(R.color.cusmucolor), result.optString("msg"), getResources().getColor(R.color.white));
                }
                break;
            case SBDHHM_CODE:
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(sos, getResources().getColor(R.color.cusmucolor), getStringData(R.string.fwqyc), getResources().getColor(R.color.white));
                } else if (state.equals("0")) {
                    // Replies with a key not listed in this switch are logged above and otherwise
                    // ignored.
                    SAVESBSZ.sbsz.setSBHM(sbhmstr);
                    init();
                    SnackbarUtils.getInstance().setonesnackbar(sos, getResources().getColor(R.color.cusmucolor), result.optString("msg"), getResources().getColor(R.color.white));
                } else {
                    SnackbarUtils.getInstance().setonesnackbar(sos, getResources().getColor(R.color.cusmucolor), result.optString("msg"), getResources().getColor(R.color.white));
                }
                break;
        }
    }
}
