/*
 * Lets the user register a device by serial number and shows two tabbed fragments, one of which
 * lists devices. Submitting checks the network and the three fields, then posts the serial,
 * relationship and nickname along with the phone and name saved at login. onResponse handles the
 * reply, and on state "0" it asks the device fragment to reload. The serial can be typed or filled
 * in by the scan screen, which starts only when both storage and camera permissions are held.
 * sf_sb starts at 0, becomes 1 when uodatesb is called, and goes back to the caller in the result
 * Intent when the screen is left by the title back image or the back key.
 */
package tech.fm.com.qingsong.main;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.UI.ClearEditText;
import tech.fm.com.qingsong.main.fragment.mysbfragment;
import tech.fm.com.qingsong.main.fragment.mysqfragment;
import tech.fm.com.qingsong.main.model.peopleBean;
import tech.fm.com.qingsong.main.view.Iupdatesb;
import tech.fm.com.qingsong.utils.CaptureActivity;
import tech.fm.com.qingsong.utils.HintSet;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.StringUtils;
import tech.fm.com.qingsong.utils.Xutils;
import tech.fm.com.qingsong.utils.view.idialogcallback;

@ContentView(R.layout.activity_tjsb)
public class Activity_tjsb extends ActivityDirector implements Xutils.XCallBack, idialogcallback,Iupdatesb {

    /**
     * Request keys: ADD_CODE tags the add-device POST so onResponse can recognise its reply, and
     * EWM_CODE tags the scan activity so onActivityResult fills the serial field.
     */
    private final int ADD_CODE = 1;
    private final int EWM_CODE = 2;
    @ViewInject(R.id.Cedit_jsgx)
    ClearEditText Cedit_jsgx;
    @ViewInject(R.id.Cedit_sbh)
    ClearEditText Cedit_sbh;
    @ViewInject(R.id.tj_btn)
    Button tj_btn;
    @ViewInject(R.id.Cedit_sbnc)
    ClearEditText Cedit_sbnc;

    @ViewInject(R.id.custom_tabs)
    TabLayout custom_tabs;
    /**
     * Both fragments are built once in inittab and afterwards only hidden or shown, so each keeps
     * its state across tab switches; lastfrag is the visible one and stays null until the first is
     * added.
     */
    mysbfragment mysb = null;
    mysqfragment mysq = null;
    private Fragment lastfrag;


    /**
     * Permission request code matched in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 6;
    /**
     * 0 by default; uodatesb sets it to 1, and both exit paths return it to the caller as the
     * "sf_sb" extra.
     */
    int sf_sb=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null); // inittab makes the tabs anew, so none is restored over them
        initTitle("设备管理", R.drawable.back, -1);
        HintSet.sethint(Cedit_jsgx, getStringData(R.string.edit_jsgx));
        HintSet.sethint(Cedit_sbnc, getStringData(R.string.edit_sbnc));
        HintSet.sethint(Cedit_sbh, getStringData(R.string.edit_sbh));
        inittab();
    }

    /**
     * Starts the scanner at once when both permissions are granted; otherwise it asks for both,
     * and onRequestPermissionsResult starts the scan if the user grants them.
     */
    public void takePhone() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
            // 有存储和相机权限，开始扫描二维码
            Intent intent = new Intent(this, CaptureActivity.class);
            startActivityForResult(intent, EWM_CODE);

        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA) {
            // 判断用户是否同意做这件事
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivityForResult(intent, EWM_CODE);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Event({R.id.tj_btn, R.id.iv_sm})
    private void onClick(View v) {
        // The network check comes first, so neither submitting nor scanning goes ahead offline.
        if (isNetWorkConnected == false) {
            SnackbarUtils.getInstance().setonesnackbar(Cedit_sbh, getResources().getColor(R.color.cusmucolor), getStringData(R.string.network_no), getResources().getColor(R.color.white));
            return;
        }
        switch (v.getId()) {
            case R.id.tj_btn:
                // Checks run in the order serial, relationship, nickname, serial length, and stop
                // at the first failure; every message is anchored to the serial field.
                if (StringUtils.StrisNullorEmpty(Cedit_sbh.getText().toString())) {
                    SnackbarUtils.getInstance().setonesnackbar(Cedit_sbh, getResources().getColor(R.color.cusmucolor), getStringData(R.string.edit_sbh), getResources().getColor(R.color.white));
                    return;
                }
                if (StringUtils.StrisNullorEmpty(Cedit_jsgx.getText().toString())) {
                    SnackbarUtils.getInstance().setonesnackbar(Cedit_sbh, getResources().getColor(R.color.cusmucolor), getStringData(R.string.edit_srsf), getResources().getColor(R.color.white));
                    return;
                }
                if (StringUtils.StrisNullorEmpty(Cedit_sbnc.getText().toString())) {
                    SnackbarUtils.getInstance().setonesnackbar(Cedit_sbh, getResources().getColor(R.color.cusmucolor), getStringData(R.string.edit_srsbnc), getResources().getColor(R.color.white));
                    return;
                }
                // The serial must be exactly 15 characters; a 14-character entry, for example,
                // stops here with the format message.
                if (Cedit_sbh.getText().toString().length() != 15) {
                    SnackbarUtils.getInstance().setonesnackbar(Cedit_sbh, getResources().getColor(R.color.cusmucolor), getStringData(R.string.edit_sbhgs), getResources().getColor(R.color.white));
                    return;
                }
                JSONObject Obj = new JSONObject();
                try {
                    // Phone number and name come from the LOGIN preferences and are sent as empty
                    // strings when absent.
                    SharedPreferences login = SharedpreUtils.getSpf(this, "LOGIN");
                    String sjhm = login.getString("SJHM", "");
                    String xm = login.getString("XM", "");
                    Obj.put("HM", sjhm);
                    Obj.put("XM", xm);
                    Obj.put("XLH", Cedit_sbh.getText().toString());
                    Obj.put("JSGX", Cedit_jsgx.getText().toString());
                    Obj.put("SBNC", Cedit_sbnc.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Xutils.getInstance().postJson("http://api.example:9002/api/Business/AddDevice", Obj, this, ADD_CODE, this);
                break;
            case R.id.iv_sm:
                takePhone();
                break;
        }

    }

    @Override
    public void onResponse(JSONObject result, int key) {
        Log.e("========", result + "");
        switch (key) {
            case ADD_CODE:
                // State "3" shows the server-error text, "0" means the device was added, and any
                // other state shows the server's own msg.
                String state = result.optString("state");
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(Cedit_sbh, getResources().getColor(R.color.cusmucolor), getStringData(R.string.fwqyc), getResources().getColor(R.color.white));
                } else if (state.equals("0")) {
                    // Raises the shared static peopleBean.qj_sf_sx flag, then calls getsblist on
                    // the device tab's fragment.
                    peopleBean.qj_sf_sx=1;
                    mysb.getsblist();
                } else {
                    SnackbarUtils.getInstance().setonesnackbar(Cedit_sbh, getResources().getColor(R.color.cusmucolor), result.optString("msg"), getResources().getColor(R.color.white));
                }
                break;

        }
    }

    @Override
    public void Positivecallback() {

    }

    @Override
    public void Negativecallback() {

    }

    /**
     * This title image and the back key below both put sf_sb into an OK result before finishing,
     * so the caller can tell whether uodatesb was called.
     */
    @Override
    public void leftImgClick() {
        super.leftImgClick();
        Intent resultData = new Intent();
        resultData.putExtra("sf_sb",sf_sb);
        setResult(RESULT_OK, resultData);
        finish();
    }

    /**
     * Only the back key is handled: the result is set and the screen finishes, and every key
     * returns false.
     */
    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent event) {
        if (KeyCode == KeyEvent.KEYCODE_BACK) {
            Intent resultData = new Intent();
            resultData.putExtra("sf_sb",sf_sb);
            setResult(RESULT_OK, resultData);
            finish();
        }
        return false;
    }

    public void inittab() {
        mysb = new mysbfragment(this);
        mysq = new mysqfragment();
        custom_tabs.addTab(custom_tabs.newTab().setText("我的设备"));
        custom_tabs.addTab(custom_tabs.newTab().setText("我的申请"));
        custom_tabs.setTabGravity(TabLayout.GRAVITY_CENTER);
        // The listener is attached after the tabs are added, so the automatic selection of the
        // first tab does not reach it; that tab's fragment is shown explicitly at the end of this
        // method.
        custom_tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs are told apart by their text, so these labels must match the ones set on
                // the tabs above.
                switch (tab.getText().toString()) {
                    case "我的设备":
                        ghfragment(mysb);
                        lastfrag = mysb;
                        break;
                    case "我的申请":
                       ghfragment(mysq);
                        lastfrag = mysq;
                        break;
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        ghfragment(mysb);
        lastfrag = mysb;
    }

    /**
     * Switches the visible fragment and does nothing if it is already current. A fragment not yet
     * added is added while the previous one is hidden; one added before is simply shown again. The
     * caller must update lastfrag afterwards, as inittab does.
     */
    public void ghfragment(Fragment nowfragment) {
        if(nowfragment != lastfrag) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!nowfragment.isAdded()) {
                if (lastfrag != null) {
                    transaction.hide(lastfrag).add(R.id.custom_frag, nowfragment).commit();
                } else {
                    transaction.add(R.id.custom_frag, nowfragment).commit();
                }
            } else {
                transaction.hide(lastfrag).show(nowfragment).commit();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other outcome, including a cancelled scan, clears the serial field.
        if (requestCode == EWM_CODE && resultCode == RESULT_OK) {
            Cedit_sbh.setText(data.getStringExtra("result"));
        } else {
            Cedit_sbh.setText("");
        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    public String getStringData(int id) {
        return getResources().getString(id);
    }

    /**
     * Called through Iupdatesb; mysbfragment receives this activity in its constructor.
     */
    @Override
    public void uodatesb() {
        sf_sb=1;

    }
}
