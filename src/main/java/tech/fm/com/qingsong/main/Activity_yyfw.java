/*
 * Runs a service booking form for one device serial. onCreate reads the serial and sf_zjhr from
 * the Intent and posts the serial to load the service items. That reply prefills name and address,
 * builds the item labels and stores city, address and coordinates. The user then sets the date and
 * time with pickers, chooses an item in a single-choice dialog, and may pick a new address on a
 * picker screen whose OK result overwrites the stored location. sqfw sends everything in one POST,
 * and a reply with state "0" and data closes the screen; both replies arrive in onResponse, told
 * apart by their request key.
 */
package tech.fm.com.qingsong.main;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.BEAN.FWXBean;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.UI.selectDialog;
import tech.fm.com.qingsong.UI.timeDialog;
import tech.fm.com.qingsong.about.czdzActivity;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.Xutils;

@ContentView(R.layout.activity_yyfw)
public class Activity_yyfw extends ActivityDirector implements Xutils.XCallBack, NumberPicker.OnValueChangeListener, NumberPicker.OnScrollListener, NumberPicker.Formatter {
    @ViewInject(R.id.tv_rq)
    TextView tv_rq;
    @ViewInject(R.id.tv_time)
    TextView tv_time;
    @ViewInject(R.id.tv_fwx)
    TextView tv_fwx;
    @ViewInject(R.id.edt_fwf)
    EditText edt_fwf;
    @ViewInject(R.id.edt_zc)
    TextView edt_zc;
    @ViewInject(R.id.edt_bz)
    EditText edt_bz;
    @ViewInject(R.id.edt_name)
    EditText edt_name;
    @ViewInject(R.id.edt_dh)
    EditText edt_dh;
    @ViewInject(R.id.tv_wxts)
    TextView tv_wxts;
    @ViewInject(R.id.btn_sq)
    Button btn_sq;
    @ViewInject(R.id.btn_qx)
    Button btn_qx;
    @ViewInject(R.id.iv_xzdz)
    ImageView iv_xzdz;

    /**
     * Keys that onResponse switches on: GET_FWX_CODE for the service-item load started in
     * onCreate, ADD_CODE for the booking submit.
     */
    public final int ADD_CODE = 1;
    public final int GET_FWX_CODE = 2;
    /**
     * Request code for the address picker, checked in onActivityResult.
     */
    private static final int DATACOMEBACK = 9;
    /**
     * Read from the launching Intent; xlh is sent with both requests and, together with sf_zjhr,
     * passed on to the address picker.
     */
    String sf_zjhr;
    String xlh;
    FWXBean fwxBean;
    /**
     * items and fwxBean are filled together by the service-item reply; the item dialog and its
     * click handler read them, so they rely on that reply having arrived.
     */
    String[] items;
    /**
     * Index of the last chosen item, 0 before any choice; the dialog opens preselected at it.
     */
    int nowposition = 0;
    /**
     * Location sent with the booking; it is first taken from the service-item reply and then
     * replaced whenever the address picker returns OK.
     */
    String city;
    double pt_jd;
    double pt_wd;
    String xxdz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("预约服务", R.drawable.back, -1);

        Intent intent = getIntent();
        sf_zjhr = intent.getStringExtra("sf_zjhr");
        xlh = intent.getStringExtra("xlh");
        getfwxlist();

    }

    public void getfwxlist() {
        JSONObject Obj = new JSONObject();
        try {
            Obj.put("XLH", xlh);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Xutils.getInstance().postJson("http://api.example:9002/api/Business/Getyyfw", Obj, this, GET_FWX_CODE, this);
    }

    @Event({R.id.tv_rq, R.id.btn_sq, R.id.tv_time, R.id.iv_xzdz, R.id.tv_fwx, R.id.btn_qx})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_qx:
                finish();
                break;
            case R.id.tv_rq:
                // The picker opens at dateAndTime, which is today at first and afterwards the last
                // date chosen.
                DatePickerDialog dateDlg = new DatePickerDialog(this, dateSetListener, dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH));
                dateDlg.show();
                break;
            case R.id.tv_time:
                timeselect(tv_time, tv_time.getText().toString());
                break;
            case R.id.btn_sq:
                sqfw();
                break;
            case R.id.iv_xzdz:
                pageTo(czdzActivity.class);
                break;
            case R.id.tv_fwx:
                radiodialog("选择服务项", items);
                break;
        }
    }

    /**
     * Opens the given screen for a result under DATACOMEBACK, passing type "1" and the two values
     * from the launching Intent.
     */
    public void pageTo(Class toclass) {
        Intent intent = new Intent(this, toclass);
        intent.putExtra("type", "1");
        intent.putExtra("sf_zjhr", sf_zjhr);
        intent.putExtra("xlh", xlh);
        startActivityForResult(intent, DATACOMEBACK);
    }

    /**
     * Sends the booking form; the reply arrives in onResponse under ADD_CODE.
     */
    public void sqfw() {
        JSONObject submitObj = new JSONObject();
        JSONObject Obj = new JSONObject();
        String sjhm = SharedpreUtils.getSpf(getApplicationContext(), "LOGIN").getString("SJHM", "");
        try {
            Obj.put("XLH", xlh);
            Obj.put("JHR_HM", sjhm);
            // Date, time, item name and fee are taken from the text in the views, where the
            // pickers and the item dialog write them.
            Obj.put("YY_RQ", tv_rq.getText().toString());
            Obj.put("YY_SJ", tv_time.getText().toString());
            Obj.put("FW_MC", tv_fwx.getText().toString());
            Obj.put("FW_FY", edt_fwf.getText().toString());
            Obj.put("WZ_CS", city);
            Obj.put("WZ_SM", xxdz);
            Obj.put("WX_JD", pt_jd);
            Obj.put("WX_WD", pt_wd);
            Obj.put("BZ", edt_bz.getText().toString());
            Obj.put("XM", edt_name.getText().toString());
            Obj.put("DH", edt_dh.getText().toString());
            // The booking fields are nested under the "Yyfw" key of the outer object instead of
            // being sent at top level.
            submitObj.put("Yyfw", Obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Xutils.getInstance().postJson("http://api.example:9002/api/Business/Addyyfw", submitObj, this, ADD_CODE, this);
    }

    public String getStringData(int id) {
        return getResources().getString(id);
    }

    @Override
    public void onResponse(JSONObject result, int key) {
        // state is read once for both keys: "3", or "0" without data, shows the server-error text,
        // and any other state shows a fixed retry text.
        String state = result.optString("state");
        switch (key) {
            case ADD_CODE:
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(tv_rq, getResources().getColor(R.color.cusmucolor), getStringData(R.string.fwqyc), getResources().getColor(R.color.white));
                } else if (state.equals("0")) {
                    if (result.isNull("data")) {
                        SnackbarUtils.getInstance().setonesnackbar(tv_rq, getResources().getColor(R.color.cusmucolor), getStringData(R.string.fwqyc), getResources().getColor(R.color.white));
                    } else {
                        // A successful booking closes the screen without setting a result for the
                        // caller.
                        finish();
                    }
                } else {
                    SnackbarUtils.getInstance().setonesnackbar(tv_rq, getResources().getColor(R.color.cusmucolor), "请求失败，请重试", getResources().getColor(R.color.white));
                }
                break;
            case GET_FWX_CODE:
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(tv_rq, getResources().getColor(R.color.cusmucolor), getStringData(R.string.fwqyc), getResources().getColor(R.color.white));
                } else if (state.equals("0")) {
                    if (result.isNull("data")) {
                        SnackbarUtils.getInstance().setonesnackbar(tv_rq, getResources().getColor(R.color.cusmucolor), getStringData(R.string.fwqyc), getResources().getColor(R.color.white));
                    } else {
                        JSONObject data = result.optJSONObject("data");
                        Gson gson = new Gson();
                        // Gson maps the data object onto FWXBean; the name and address views are
                        // prefilled from it.
                        fwxBean = gson.fromJson(data.toString(), FWXBean.class);
                        edt_name.setText(fwxBean.getXM());
                        edt_zc.setText(fwxBean.getWZ_SM());
                        // Each label joins the item name, a run of spaces, the fee and 元, so name
                        // A with fee 50 gives "A            50 元". The label is for display only,
                        // because a choice writes the bare name and fee.
                        items = new String[fwxBean.getFww().size()];
                        for (int i = 0; i < fwxBean.getFww().size(); i++) {
                            items[i] = fwxBean.getFww().get(i).getFW_MC() + "            " + fwxBean.getFww().get(i).getFW_FY() + " 元";
                        }
                        // The stored location starts as the one in this reply, so a booking can be
                        // sent without opening the address picker.
                        city = fwxBean.getWZ_CS();
                        xxdz = fwxBean.getWZ_SM();
                        pt_jd = fwxBean.getWX_JD();
                        pt_wd = fwxBean.getWX_WD();
                    }
                } else {
                    SnackbarUtils.getInstance().setonesnackbar(tv_rq, getResources().getColor(R.color.cusmucolor), "初始化失败，请重试", getResources().getColor(R.color.white));
                }
                break;
        }
    }

    /**
     * These field initializers run when the object is built, before onCreate, although they are
     * declared below the methods that use them.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);

    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // monthOfYear and Calendar.MONTH are both zero-based, so no offset is needed; picking
            // the 5th of March passes 2 and is shown as month 03.
            dateAndTime.set(Calendar.YEAR, year);
            dateAndTime.set(Calendar.MONTH, monthOfYear);
            dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            upDateDate();
        }
    };

    private void upDateDate() {
        tv_rq.setText(format.format(dateAndTime.getTime()));
    }

    /**
     * Opens an hour/minute picker seeded from times in HH:mm form, where an empty string means the
     * current time; "09:05" seeds 9 and 5, because parseInt drops the leading zero.
     */
    public void timeselect(TextView noeview, String times) {
        if (times.equals("")) {
            SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date curDate = new Date(System.currentTimeMillis());
            times = formatter1.format(curDate).split(" ")[1];
        }
        String[] split = times.split(":");
        timeDialog.Builder builder = new timeDialog.Builder(this);
        builder.setTitle("选择时间");
        View view = LayoutInflater.from(this).inflate(R.layout.timeselect_layout, null);
        builder.setContentView(view);
        NumberPicker hourPicker = view.findViewById(R.id.hourpicker);
        NumberPicker minutePicker = view.findViewById(R.id.minuteicker);
        // Blocking descendant focus keeps the pickers' inner text fields from taking focus and
        // bringing up the keyboard.
        hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        hourPicker.setFormatter(this);
        hourPicker.setOnValueChangedListener(this);
        hourPicker.setOnScrollListener(this);
        // Hours run from 0 to 23 and minutes from 0 to 59.
        hourPicker.setMaxValue(23);
        hourPicker.setMinValue(0);
        hourPicker.setValue(Integer.parseInt(split[0]));
        minutePicker.setFormatter(this);
        minutePicker.setOnValueChangedListener(this);
        minutePicker.setOnScrollListener(this);
        minutePicker.setMaxValue(59);
        minutePicker.setMinValue(0);
        minutePicker.setValue(Integer.parseInt(split[1]));
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // The confirmed time is written back with zero padding, so 9 and 5 become
                        // 09:05, the same form this method parses the next time it opens.
                        noeview.setText(format(hourPicker.getValue()) + ":" + format(minutePicker.getValue()));
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();

    }

    //单选对话框
    public void radiodialog(String msg, String[] items) {
        // Picking a row copies that item's bare name and fee from fwxBean into the item and fee
        // views, then closes the dialog.
        selectDialog.Builder builder = new selectDialog.Builder(this);
        builder.setTitle(msg);
        builder.setSingleChoiceItems(items, nowposition,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        nowposition = which;
                        // Index 0 reveals the tv_wxts notice; other choices leave its visibility
                        // unchanged.
                        if (nowposition == 0) {
                            tv_wxts.setVisibility(View.VISIBLE);
                        }
                        tv_fwx.setText(fwxBean.getFww().get(which).getFW_MC());
                        edt_fwf.setText(fwxBean.getFww().get(which).getFW_FY());
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only an OK result from the address picker is used; getDoubleExtra falls back to 0 when a
        // coordinate is missing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case DATACOMEBACK:
                    city = intent.getStringExtra("city");
                    xxdz = intent.getStringExtra("xxdz");
                    pt_jd = intent.getDoubleExtra("pt_jd", 0);
                    pt_wd = intent.getDoubleExtra("pt_wd", 0);
                    Log.e("DATACOMEBACK===", city + ";;;" + xxdz + ";;;" + pt_jd + ";;;" + pt_wd);
                    // Only the address text is shown; city and coordinates are kept for sqfw.
                    edt_zc.setText(xxdz);
                    break;
            }
        }
    }

    @Override
    public String format(int value) {
        // 小于10的数补0显示为两位，如 3:9 显示为 03:09
        String tmpStr = String.valueOf(value);
        if (value < 10) {
            tmpStr = "0" + tmpStr;
        }
        return tmpStr;

    }

    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {
        switch (scrollState) {
            case NumberPicker.OnScrollListener.SCROLL_STATE_FLING:
                break;
            case NumberPicker.OnScrollListener.SCROLL_STATE_IDLE:
                break;
            case NumberPicker.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                break;
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

    }
}
