/*
 * Shows one day's list of records fetched from a server for the XLH value passed in the launching
 * intent. The selected day lives in a Calendar and is mirrored as text in tv_rq. Each change of
 * day (previous day, next day or date picker) rewrites tv_rq first and then re-requests, because
 * the request reads its date back from that text. Responses come back through onResponse under
 * LIST_CODE. A "0" state refills the adapter's list in place and toggles an empty hint, and other
 * states show a snackbar. Pull-to-refresh reruns the same request.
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

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.Adapter.XLAdapter;
import tech.fm.com.qingsong.BEAN.XLbean;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.UI.MyListView;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.Xutils;

@ContentView(R.layout.activity_xlycls)
public class xlyclsActivity extends ActivityDirector implements Xutils.XCallBack {


    @ViewInject(R.id.xl_list)
    MyListView xl_list;
    private XLAdapter adapter;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place, so replacing the
     * reference would leave the adapter showing a stale list.
     */
    List<XLbean> myxllst;
    /**
     * Request code passed to Xutils and echoed to onResponse to pick the handling branch.
     */
    private final int LIST_CODE = 1;
    String sf_zjhr;
    String xlh;
    @ViewInject(R.id.tv_rq)
    TextView tv_rq;
    @ViewInject(R.id.ll_rq)
    LinearLayout ll_rq;
    /**
     * Produces the text sent as RQ: four-digit year, two-digit month and two-digit day joined by
     * hyphens.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Currently selected day; starts as the current moment and is only changed through the date
     * handlers below.
     */
    Calendar calendar = Calendar.getInstance(Locale.CHINA);
    @ViewInject(R.id.tv_ts)
    TextView tv_ts;
    @ViewInject(R.id.tv1)
    TextView tv1;
    @ViewInject(R.id.tv2)
    TextView tv2;
    @ViewInject(R.id.tv3)
    TextView tv3;
    @ViewInject(R.id.tv4)
    TextView tv4;
    @ViewInject(R.id.tv_qyt)
    TextView tv_qyt;
    @ViewInject(R.id.tv_hyt)
    TextView tv_hyt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("心率记录", R.drawable.back, -1);
        Intent intent = getIntent();
        sf_zjhr = intent.getStringExtra("sf_zjhr");
        xlh = intent.getStringExtra("xlh");
        myxllst = new ArrayList<XLbean>();
        // tv_rq must hold the date before getXLlist runs, since the request body takes RQ from
        // this text.
        tv_rq.setText(sdf.format(calendar.getTime()));
        getXLlist();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        adapter = new XLAdapter(myxllst, xlyclsActivity.this, wm.getDefaultDisplay().getWidth());
        xl_list.setAdapter(adapter);
        xl_list.setonRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getXLlist();
                // Marks the refresh finished as soon as the request is started, not when its
                // response arrives.
                xl_list.onRefreshComplete();
            }
        });
        // Splits the screen width across four header columns. On a 1080 px screen: 1080/4 = 270,
        // so the first three get 250 each and the fourth 330, totalling 1080 because the extra 60
        // equals the three 20 px cuts.
        tv1.setWidth(wm.getDefaultDisplay().getWidth() / 4 - 20);
        tv2.setWidth(wm.getDefaultDisplay().getWidth() / 4 - 20);
        tv3.setWidth(wm.getDefaultDisplay().getWidth() / 4 - 20);
        tv4.setWidth(wm.getDefaultDisplay().getWidth() / 4 + 60);
    }


    @Override
    public void zdyxxts(String text) {
        super.zdyxxts(text);

    }

    /**
     * Sends {XLH, RQ} when the base class reports a network connection; otherwise only a snackbar
     * is shown and no request is made.
     */
    public void getXLlist() {
        if (isNetWorkConnected) {
            JSONObject submitObj = new JSONObject();
            try {
                submitObj.put("XLH", xlh);
                submitObj.put("RQ", tv_rq.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The result is delivered to onResponse with LIST_CODE through the callback passed
            // here.
            Xutils.getInstance().postJson("http://www.service.example:9002/api/Business/Getxlxx",
                    submitObj, xlyclsActivity.this
                    , LIST_CODE, this);

        } else {
            SnackbarUtils.getInstance().setonesnackbar(xl_list, getResources().getColor(R.color.cusmucolor), getStringData(R.string.network_no_ag), getResources().getColor(R.color.white));
        }
    }

    public String getStringData(int id) {
        return getResources().getString(id);
    }

    @Override
    public void onResponse(JSONObject result, int code) {
        Log.i("BASE64====", "result:" + result);
        switch (code) {
            case LIST_CODE:
                // A missing state gives an empty string, which falls through to the generic
                // failure branch.
                String state = result.optString("state");
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(xl_list, getResources().getColor(R.color.cusmucolor), getStringData(R.string.fwqyc), getResources().getColor(R.color.white));
                    return;
                } else if (state.equals("0")) {
                    JSONArray data = result.optJSONArray("data");
                    myxllst.clear();
                    Gson gson = new Gson();

                    // Each array element is turned back into a JSON string and parsed by Gson into
                    // an XLbean.
                    for (int i = 0; i < data.length(); i++) {
                        XLbean xlbean = gson.fromJson(data.optJSONObject(i).toString(), XLbean.class);
                        myxllst.add(xlbean);
                    }
                    adapter.notifyDataSetChanged();
                    // The hint view appears only when the server returned zero records.
                    if (data.length() == 0) {
                        tv_ts.setVisibility(View.VISIBLE);
                    } else {
                        tv_ts.setVisibility(View.GONE);
                    }
                } else {
                    SnackbarUtils.getInstance().setonesnackbar(xl_list, getResources().getColor(R.color.cusmucolor), "查询失败，请重试", getResources().getColor(R.color.white));
                }
                break;
        }
        Log.i("BASE64====", "result:" + result);

    }

    //日期选择对话框
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        // monthOfYear is zero-based like Calendar.MONTH, so it is stored without adjustment before
        // the display and list are refreshed.
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            upDateDate();
        }
    };

    /**
     * All three actions run only while connected; offline, the date stays unchanged and a snackbar
     * is shown.
     */
    @Event({R.id.tv_qyt, R.id.ll_rq, R.id.tv_hyt})
    private void onClick(View v) {
        if (isNetWorkConnected) {
            switch (v.getId()) {
                case R.id.tv_qyt:
                    jianoneday();
                    break;
                case R.id.ll_rq:
                    // Opens the picker on the currently selected day.
                    DatePickerDialog dateDlg = new DatePickerDialog(xlyclsActivity.this, dateSetListener,
                            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH));
                    dateDlg.show();
                    break;
                case R.id.tv_hyt:
                    addoneday();
                    break;
            }
        } else {
            SnackbarUtils.getInstance().setonesnackbar(xl_list, getResources().getColor(R.color.cusmucolor), getStringData(R.string.network_no_ag), getResources().getColor(R.color.white));
        }
    }

    public void jianoneday() {
        // Relies on the Calendar being lenient: on the first of a month the day becomes 0, which
        // resolves to the last day of the previous month when the time is next read.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
        upDateDate();
    }

    /**
     * Order matters: tv_rq is updated before getXLlist, which reads its text as the query date.
     */
    private void upDateDate() {
        tv_rq.setText(sdf.format(calendar.getTime()));
        getXLlist();
    }

    public void addoneday() {
        // add normalises across month and year ends, so the last day of December moves to the
        // first of January of the next year.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        upDateDate();
    }
}
