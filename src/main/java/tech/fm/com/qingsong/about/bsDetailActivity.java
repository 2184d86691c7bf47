/*
 * Creates a new history record or shows and edits an existing one, chosen by the "id" extra. An id
 * of 0 opens empty fields with hints and sfyzy preselected. Any other id disables every input and
 * loads the record with getbsxq. The title's right button then drives the flow: it reads 编辑 only
 * when sf_zjhr is "1", one tap enables the inputs and relabels it 完成, and the next tap runs
 * addbslist. Both requests go through Xutils.postJson with this activity as callback, and
 * onResponse tells them apart by LIST_CODE and GETXQ_CODE.
 */
package tech.fm.com.qingsong.about;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.BEAN.BSbean;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.UI.ClearEditText;
import tech.fm.com.qingsong.UI.SelectorImageView;
import tech.fm.com.qingsong.utils.HintSet;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.StringUtils;
import tech.fm.com.qingsong.utils.Xutils;

@ContentView(R.layout.activity_bs_detail)
public class bsDetailActivity extends ActivityDirector implements Xutils.XCallBack {

    /**
     * Request keys passed to postJson and handed back as the key argument of onResponse; they must
     * stay distinct so each reply reaches its own branch.
     */
    public final int LIST_CODE = 1;
    public final int GETXQ_CODE = 2;
    /**
     * Set only from the launching Intent in onCreate. xlh is sent as SB_XLH on save, and sf_zjhr
     * decides whether an existing record can be edited.
     */
    String sf_zjhr,xlh;
    /**
     * 0 means a new record; any other value is the server ID used both to load the record and,
     * through the ID field, to save over it.
     */
    int bsid;
    @ViewInject(R.id.blmc)
    ClearEditText blmc;
    @ViewInject(R.id.qzsj)
    TextView qzsj;
    @ViewInject(R.id.sfyzy)
    SelectorImageView sfyzy;
    @ViewInject(R.id.sfzlz)
    SelectorImageView sfzlz;
    @ViewInject(R.id.edt_yz)
    EditText edt_yz;
    @ViewInject(R.id.edt_bc)
    EditText edt_bc;
    @ViewInject(R.id.sj_bz)
    EditText sj_bz;

    /**
     * Filled from the GETXQ_CODE reply and used only to populate the inputs.
     */
    BSbean bsbean;
    /**
     * Formats dateAndTime for qzsj; MM is one-based, so the Calendar month 2 stored by the picker
     * prints as 03.
     */
    DateFormat fmtDate = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Stays 0 until a save succeeds, then becomes 1 and is handed back to the caller as the sf_sx
     * extra.
     */
    int sf_sx=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle2("病史",-1,-1,"取消","完成");
        Intent intent = getIntent();
        sf_zjhr = intent.getStringExtra("sf_zjhr");
        xlh = intent.getStringExtra("xlh");
        bsid = intent.getIntExtra("id",0);
        // New record: sfyzy starts checked, so the SF_ZY check in addbslist passes unless the user
        // clears it.
        if (bsid==0){
            HintSet.sethint(blmc,"填写病例名称");
            HintSet.sethint(edt_yz,"填写医嘱内容。");
            HintSet.sethint(edt_bc,"关于病史的更多说明可以写在这里。");
            HintSet.sethint(sj_bz,"例：如不确定确诊时间，可以这么说明‘大概一年前’。");
            sfyzy.toggle(true);
        }else {
            // Existing record: the inputs stay read-only until the 编辑 tap in rightclick enables
            // them.
            blmc.setEnabled(false);
            qzsj.setEnabled(false);
            sfyzy.setEnabled(false);
            sfzlz.setEnabled(false);
            edt_yz.setEnabled(false);
            edt_bc.setEnabled(false);
            sj_bz.setEnabled(false);
            getbsxq();
            // Only "1" offers editing; any other value empties the right text, so rightclick
            // matches neither of its branches.
            if (sf_zjhr.equals("1")) {
                setrighttext("编辑");
            }else {
                setrighttext("");
            }
        }

    }

    /**
     * Requests the record with bsid; the reply arrives in onResponse under GETXQ_CODE.
     */
    public void getbsxq(){
        JSONObject Obj = new JSONObject();
        try {
            Obj.put("ID",bsid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Xutils.getInstance().postJson("http://api.example:9002/api/Business/GetBSXQ", Obj, this, GETXQ_CODE, this);
    }
    @Event(value = {R.id.qzsj,R.id.sfyzy,R.id.sfzlz})
    private void onClick(View view){
        if (!isNetWorkConnected) {
            SnackbarUtils.getInstance().setonesnackbar(qzsj, getResources().getColor(R.color.cusmucolor),
                    getStringData(R.string.network_no_ag), getResources().getColor(R.color.white));
        } else {
            switch (view.getId()){
                case R.id.qzsj:
                    // Opens at the last date chosen, or at today on first use, because dateAndTime
                    // keeps the previous pick.
                    DatePickerDialog dateDlg = new DatePickerDialog(bsDetailActivity.this, dateSetListener,
                            dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH),
                            dateAndTime.get(Calendar.DAY_OF_MONTH));
                    dateDlg.show();
                    break;
                case R.id.sfyzy:
                    // sfyzy and sfzlz act as a pair: tapping one flips it and clears the other, so
                    // at most one is checked, though both can end up unchecked.
                    sfyzy.toggle(sfyzy.isChecked()?false:true);
                    sfzlz.toggle(false);
                    break;
                case R.id.sfzlz:
                    sfzlz.toggle(sfzlz.isChecked()?false:true);
                    sfyzy.toggle(false);
                    break;
            }
        }
    }

    private void upDateDate() {
        qzsj.setText(fmtDate.format(dateAndTime.getTime()));
    }

    /**
     * Shared between the dialog's initial date and onDateSet, so a pick persists between dialogs.
     */
    Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged.
            dateAndTime.set(Calendar.YEAR, year);
            dateAndTime.set(Calendar.MONTH, monthOfYear);
            dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            upDateDate();
        }
    };

    public String getStringData(int id) {
        return getResources().getString(id);
    }

    /**
     * Checks run in order and stop at the first failure, each with its own snackbar: blmc must be
     * filled, then qzsj or sj_bz must be filled (either one suffices), then edt_yz must be filled.
     * The payload wraps the record in SbDa next to ACCOUNT, which is the SJHM value from the LOGIN
     * preferences, or "" if that value is absent.
     */
    public void addbslist(){
        String blmcStr = blmc.getText().toString();
        String qzsjStr = qzsj.getText().toString();
        String edt_yzStr = edt_yz.getText().toString();
        String edt_bcStr = edt_bc.getText().toString();
        if (StringUtils.StrisNullorEmpty(blmcStr)) {
            SnackbarUtils.getInstance().setonesnackbar(blmc, getResources().getColor(R.color.cusmucolor),
                    "请填写病例名称", getResources().getColor(R.color.white));
        } else if (StringUtils.StrisNullorEmpty(qzsjStr)&&StringUtils.StrisNullorEmpty(sj_bz.getText().toString())) {
            SnackbarUtils.getInstance().setonesnackbar(blmc, getResources().getColor(R.color.cusmucolor),
                    "请选择确诊时间或者说明大概的确诊时间", getResources().getColor(R.color.white));
        } else if (StringUtils.StrisNullorEmpty(edt_yzStr)) {
            SnackbarUtils.getInstance().setonesnackbar(blmc, getResources().getColor(R.color.cusmucolor),
                    "请填写医嘱", getResources().getColor(R.color.white));
        } else {
            JSONObject Obj = new JSONObject();
            JSONObject submitobj = new JSONObject();
            try {
                SharedPreferences sharedPreferences = SharedpreUtils.getSpf(this,"LOGIN");
                String sjhm = sharedPreferences.getString("SJHM","");
                submitobj.put("ACCOUNT",sjhm);

                // Including ID makes the same AddBS call save over the loaded record; a new record
                // omits it.
                if (bsid!=0){
                    Obj.put("ID",bsid);
                }
                Obj.put("SB_XLH", xlh);
                Obj.put("BL_MC", blmcStr);
                Obj.put("QZRQ", qzsjStr);
                // sfyzy maps to "1" and sfzlz to "0". onResponse applies the reverse mapping: it
                // checks sfzlz for 0 and sfyzy for anything else.
                String sfzy = "";
                if (sfyzy.isChecked()){
                    sfzy = "1";
                }else if (sfzlz.isChecked()){
                    sfzy = "0";
                }
                // With neither option selected the method returns before posting, so no request is
                // made.
                if (sfzy.equals("")){
                    SnackbarUtils.getInstance().setonesnackbar(blmc, getResources().getColor(R.color.cusmucolor),
                            "请先选择是否已治愈", getResources().getColor(R.color.white));
                    return;
                }
                Obj.put("SF_ZY", sfzy);
                Obj.put("YZ", edt_yzStr);
                Obj.put("GD_XX",edt_bcStr);
                Obj.put("RQBZ",sj_bz.getText().toString());
                submitobj.put("SbDa",Obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Xutils.getInstance().postJson("http://api.example:9002/api/Business/AddBS", submitobj, this, LIST_CODE, this);
        }
    }
    @Override
    public void onResponse(JSONObject result, int key) {
        Log.e("==============",result + "");
        String state = result.optString("state");
        switch (key) {
            case LIST_CODE:
                if (state.equals("3")){
                    SnackbarUtils.getInstance().setonesnackbar(blmc, getResources().getColor(R.color.cusmucolor),
                            getStringData(R.string.fwqyc), getResources().getColor(R.color.white));
                }else if (state.equals("0")){
                    if (result.isNull("data")) {
                        SnackbarUtils.getInstance().setonesnackbar(blmc, getResources().getColor(R.color.cusmucolor),
                                getStringData(R.string.fwqyc), getResources().getColor(R.color.white));
                        return;
                    }
                    // Setting the result before finish lets the caller receive RESULT_OK with
                    // sf_sx equal to 1.
                    sf_sx = 1;
                    Intent resultData = new Intent();
                    resultData.putExtra("sf_sx",sf_sx);
                    setResult(RESULT_OK,resultData);
                    finish();
                }else {
                    SnackbarUtils.getInstance().setonesnackbar(blmc, getResources().getColor(R.color.cusmucolor),
                            "请求失败，请重试", getResources().getColor(R.color.white));
                }
                break;
            case GETXQ_CODE:
                if (state.equals("3")){
                    SnackbarUtils.getInstance().setonesnackbar(blmc, getResources().getColor(R.color.cusmucolor),
                            getStringData(R.string.fwqyc), getResources().getColor(R.color.white));
                }else if (state.equals("0")){
                    if (result.isNull("data")) {
                        SnackbarUtils.getInstance().setonesnackbar(blmc, getResources().getColor(R.color.cusmucolor),
                                getStringData(R.string.fwqyc), getResources().getColor(R.color.white));
                        return;
                    }
                    JSONObject data = result.optJSONObject("data");
                    Gson gson = new Gson();
                    // Gson maps the keys of data onto BSbean fields, which then fill the inputs
                    // below.
                    bsbean = gson.fromJson(data.toString(),BSbean.class);
                    blmc.setText(bsbean.getBL_MC());
                    qzsj.setText(bsbean.getQZRQ());
                    Log.e("==============",qzsj.getText().toString()+bsbean.getQZRQ());
                    // Any SF_ZY other than 0 checks sfyzy.
                    if (bsbean.getSF_ZY()==0){
                        sfzlz.toggle(true);
                    }else {
                        sfyzy.toggle(true);
                    }
                    edt_yz.setText(bsbean.getYZ());
                    edt_bc.setText(bsbean.getGD_XX());
                    sj_bz.setText(bsbean.getRQBZ());

                    HintSet.sethint(sj_bz,"例：如不确定确诊时间，可以这么说明‘大概一年前’。");
                    HintSet.sethint(edt_bc,"关于病史的更多说明可以写在这里。");
                }else {
                    SnackbarUtils.getInstance().setonesnackbar(blmc, getResources().getColor(R.color.cusmucolor),
                            "请求失败，请重试", getResources().getColor(R.color.white));
                }
                break;
        }
    }

    @Override
    public void rightclick() {
        super.rightclick();
        if (!isNetWorkConnected) {
            SnackbarUtils.getInstance().setonesnackbar(qzsj, getResources().getColor(R.color.cusmucolor),
                    getStringData(R.string.network_no_ag), getResources().getColor(R.color.white));
        } else if (getrighttext().equals("编辑")) {
            blmc.setEnabled(true);
            qzsj.setEnabled(true);
            sfyzy.setEnabled(true);
            sfzlz.setEnabled(true);
            edt_yz.setEnabled(true);
            edt_bc.setEnabled(true);
            sj_bz.setEnabled(true);
            setrighttext("完成");
        } else if (getrighttext().equals("完成")) {
            addbslist();
        }
    }

    @Override
    public void leftTextClick() {
        super.leftTextClick();
        finish();
    }
}
