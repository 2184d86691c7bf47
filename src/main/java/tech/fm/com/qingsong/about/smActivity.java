/*
 * Shows one day of sleep data for a device. The serial from the launching Intent and a yyyy-MM-dd
 * day are posted to the GetSleep service, and the reply fills a count label and a line chart. The
 * shared calendar field holds the day being shown. The previous-day, next-day and date-picker
 * controls all change that day and then go through upDateDate, which relabels the date and fetches
 * again. initformat keeps the day the screen opened on and is used only to warn when a later day
 * is chosen; the settings icon opens smszActivity with the same two extras.
 */
package tech.fm.com.qingsong.about;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.UI.LineChartView;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.Xutils;

@ContentView(R.layout.activity_sm)
public class smActivity extends ActivityDirector implements Xutils.XCallBack {
    String sf_zjhr;
    String xlh;
    String initformat;
    /**
     * Request key passed to postJson and matched in onResponse to route the GetSleep reply.
     */
    public final int GetSleep_CODE = 1;
    @ViewInject(R.id.tv_smzl)
    TextView tv_smzl;
    @ViewInject(R.id.tv_hyt)
    TextView tv_hyt;
    @ViewInject(R.id.tv_qyt)
    TextView tv_qyt;
    @ViewInject(R.id.tv_rq)
    TextView tv_rq;
    @ViewInject(R.id.line_chart_view)
    LineChartView lineChartView;
    @ViewInject(R.id.ll_rq)
    LinearLayout ll_rq;
    /**
     * One pattern serves the date label, the TIME request field and the strings that
     * isDateOneBigger parses, so they must stay in the same format.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Mutable day being shown, shared by the picker listener and the one-day steps; it starts at
     * the current moment, so its time-of-day part is kept through every change.
     */
    Calendar calendar = Calendar.getInstance(Locale.CHINA);
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        // monthOfYear from the picker is zero-based like Calendar.MONTH, so it is stored
        // unchanged.
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            upDateDate();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("睡眠", R.drawable.back, R.drawable.dw_sz1);
        Intent intent = getIntent();
        sf_zjhr = intent.getStringExtra("sf_zjhr");
        xlh = intent.getStringExtra("xlh");
        // Captured once; later navigation changes calendar but never this value.
        initformat = sdf.format(calendar.getTime());

        tv_rq.setText(initformat);
        getrqbs(initformat);
    }

    /**
     * Sends XLH and TIME as JSON. With no network only a snackbar appears and nothing is posted,
     * so the labels and chart keep their last values. The reply arrives asynchronously in
     * onResponse under GetSleep_CODE.
     */
    public void getrqbs(String rq) {
        if (!this.isNetWorkConnected) {
            SnackbarUtils.getInstance().setonesnackbar(tv_rq, getResources().getColor(R.color.cusmucolor),
                    getStringData(R.string.network_no_ag), getResources().getColor(R.color.white));

        } else {
            JSONObject SubmitObj = new JSONObject();
            try {
                SubmitObj.put("XLH", xlh);
                SubmitObj.put("TIME", rq);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Xutils.getInstance().postJson("http://service.example:9002/api/Business/GetSleep", SubmitObj, this, GetSleep_CODE, this);
        }
    }

    @Override
    public void onResponse(JSONObject result, int key) {
        Log.e("result===", result + "");
        JSONObject data;
        // State "3" shows a fixed error string, "0" is success, and any other state shows the
        // server's own msg text.
        String state = result.optString("state");
        switch (key) {
            case GetSleep_CODE:
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(tv_rq, getResources().getColor(R.color.cusmucolor),
                            getStringData(R.string.fwqyc), getResources().getColor(R.color.white));
                } else if (state.equals("0")) {
                    // A missing data object becomes an empty one, so every lookup below falls back
                    // to its default.
                    data = result.optJSONObject("data") == null ? new JSONObject() : result.optJSONObject("data");
                    // isNull is also true when FGCS is absent, so the label then shows 0.
                    if (!data.isNull("FGCS")) {
                        tv_smzl.setText(String.valueOf(data.optInt("FGCS")));
                    } else {
                        tv_smzl.setText("0");
                    }

                    List<LineChartView.Data> datas = new ArrayList<LineChartView.Data>();
                    // Each FGDETAIL element adds one point from its CS integer; optInt yields 0
                    // when CS is missing, and a missing array adds no points.
                    for (int i = 0; data.optJSONArray("FGDETAIL") != null && i < data.optJSONArray("FGDETAIL").length(); i++) {
                        datas.add(new LineChartView.Data(data.optJSONArray("FGDETAIL").optJSONObject(i).optInt("CS")));
                    }
                    // An empty detail list still gives the chart one zero point, which also keeps
                    // the division below from dividing by zero.
                    if (datas.size()==0){
                        datas.add(new LineChartView.Data(0));
                    }
                    lineChartView.setData(datas);
                    lineChartView.setBezierLine(true);
                    if (lineChartView != null && datas.size() > 0) {
                        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                        int width = wm.getDefaultDisplay().getWidth();
                        // Integer pixel width per point, then converted: a 1080 px screen with 6
                        // points gives 1060 / 6 = 176 px, and at density 3.0 that is 176 / 3 + 0.5
                        // = 59.17, truncated to 59.
                        lineChartView.setStepSpace(px2dip((width - 20) / datas.size()));
                    }
                } else {
                    SnackbarUtils.getInstance().setonesnackbar(tv_rq, getResources().getColor(R.color.cusmucolor),
                            result.optString("msg"), getResources().getColor(R.color.white));
                }
                break;
        }
    }

    /**
     * Rounds by adding 0.5 before truncating: 100 px at density 2.0 gives 50.5, which becomes 50;
     * at density 3.0 it gives 33.83, which becomes 33.
     */
    public int px2dip(float pxValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public String getStringData(int id) {
        return getResources().getString(id);
    }

    @Event(value = {R.id.tv_qyt, R.id.ll_rq, R.id.tv_hyt})
    private void onClick(View view) {
        // While offline, all three date controls only show the snackbar, so the shown day cannot
        // change without a connection.
        if (!this.isNetWorkConnected) {
            SnackbarUtils.getInstance().setonesnackbar(tv_qyt, getResources().getColor(R.color.cusmucolor),
                    getStringData(R.string.network_no_ag), getResources().getColor(R.color.white));

        } else {
            switch (view.getId()) {
                case R.id.tv_qyt:
                    jianoneday();
                    break;
                case R.id.ll_rq:
                    DatePickerDialog dateDlg = new DatePickerDialog(smActivity.this, dateSetListener,
                            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    dateDlg.show();
                    break;
                case R.id.tv_hyt:
                    addoneday();
                    break;
            }
        }
    }


    @Override
    public void rightImgClick() {
        super.rightImgClick();
        pageTo(smszActivity.class);
    }

    /**
     * Forwards both extras so the next screen works on the same device.
     */
    public void pageTo(Class toclass) {
        Intent intent = new Intent(smActivity.this, toclass);
        intent.putExtra("sf_zjhr", sf_zjhr);
        intent.putExtra("xlh", xlh);
        startActivity(intent);
    }

    private void upDateDate() {
        // A day after initformat only raises a notice; the label is still updated and the request
        // still sent.
        if (isDateOneBigger(sdf.format(calendar.getTime()), initformat)) {
        SnackbarUtils.getInstance().setonesnackbar(tv_rq, getResources().getColor(R.color.cusmucolor),
                "数据截止日期到"+initformat, getResources().getColor(R.color.white));
        }
        tv_rq.setText(sdf.format(calendar.getTime()));
        getrqbs(tv_rq.getText().toString());
    }

    /**
     * True only when the first day is strictly later; equal days return false. Both strings must
     * match yyyy-MM-dd.
     */
    public boolean isDateOneBigger(String str1, String str2) {
        boolean isBigger = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date dt1 = null;
        Date dt2 = null;
        try {
            dt1 = sdf.parse(str1);
            dt2 = sdf.parse(str2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (dt1.getTime() > dt2.getTime()) {
            isBigger = true;
        } else if (dt1.getTime() < dt2.getTime()) {
            isBigger = false;
        }
        return isBigger;

    }

    public void addoneday() {
        // add carries over month and year boundaries.
        calendar.add(Calendar.DATE, 1); // 日期加1天
        sdf.format(calendar.getTime());
        upDateDate();

    }

    public void jianoneday() {
        // On the first of a month this sets DATE to 0, which the default lenient Calendar turns
        // into the previous month's last day.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 1);
        sdf.format(calendar.getTime());
        upDateDate();

    }


}
