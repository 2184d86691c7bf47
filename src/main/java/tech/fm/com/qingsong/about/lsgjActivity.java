/*
 * Shows where a watch was on one chosen day. The day starts as today, can be stepped back or
 * forward or picked in a dialog, and each change writes the date into tv_rq and posts the watch's
 * xlh with that date to the history service. onResponse turns the returned positions into
 * time-labelled markers joined by a line and fits the camera to them through NaviActivity's
 * helpers, or shows tv_ts when the day has none. The MapView's lifecycle calls are forwarded from
 * the activity's own.
 */
package tech.fm.com.qingsong.about;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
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
import tech.fm.com.qingsong.BEAN.LocationBean;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.main.NaviActivity;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.Xutils;

/**
 * 历史轨迹: the watch's positions of one day as markers (labelled with their time) on the map.
 */
@ContentView(R.layout.activity_lsgj)
public class lsgjActivity extends ActivityDirector implements Xutils.XCallBack {
    @ViewInject(R.id.map)
    MapView mapView;
    @ViewInject(R.id.tv_rq)
    TextView tv_rq;
    @ViewInject(R.id.tv_ts)
    TextView tv_ts;

    /**
     * Request code passed to postJson and handed back to onResponse, which uses it to recognise
     * this reply.
     */
    private final int LIST_CODE = 1;
    String xlh;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The selected day. It starts at the current time, so the first query is for today, and every
     * date change edits it before calling upDateDate.
     */
    Calendar calendar = Calendar.getInstance(Locale.CHINA);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("历史轨迹", R.drawable.back, -1);
        // The MapView must get onCreate before onResponse calls getMap.
        mapView.onCreate(savedInstanceState);
        // xlh has to be read before upDateDate, because the request it starts sends xlh.
        xlh = getIntent().getStringExtra("xlh");
        upDateDate();
    }

    public void getLSGJ() {
        // isNetWorkConnected comes from ActivityDirector; when it is false no request is made and
        // a snackbar says so.
        if (isNetWorkConnected) {
            JSONObject submitObj = new JSONObject();
            try {
                submitObj.put("XLH", xlh);
                // TIME is the text upDateDate has just written, in yyyy-MM-dd form.
                submitObj.put("TIME", tv_rq.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Xutils.getInstance().postJson("http://www.service.example:9002/api/Business/GetLSGJ", submitObj, this, LIST_CODE, this);
        } else {
            SnackbarUtils.getInstance().setonesnackbar(mapView, getResources().getColor(R.color.cusmucolor), getResources().getString(R.string.network_no_ag), getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onResponse(JSONObject result, int code) {
        switch (code) {
            case LIST_CODE:
                String state = result.optString("state");
                // state "3" shows the fwqyc message, "0" draws the day, and any other value shows
                // a retry message.
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(mapView, getResources().getColor(R.color.cusmucolor), getResources().getString(R.string.fwqyc), getResources().getColor(R.color.white));
                } else if (state.equals("0")) {
                    JSONArray data = result.optJSONArray("data");
                    AMap aMap = mapView.getMap();
                    // Removes the previous day's markers and line before the new ones are added.
                    aMap.clear();
                    Gson gson = new Gson();
                    List<LatLng> points = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        LocationBean bean = gson.fromJson(data.optJSONObject(i).toString(), LocationBean.class);
                        // LatLng takes latitude first, so DW_WD goes before DW_JD.
                        LatLng point = new LatLng(bean.getDW_WD(), bean.getDW_JD());
                        String time = bean.getUDTIME();
                        // Each marker is labelled with characters 11 to 15 of UDTIME. For a value
                        // in the form yyyy-MM-dd HH:mm:ss that is HH:mm; a value shorter than 16
                        // characters is used whole.
                        aMap.addMarker(new MarkerOptions().position(point)
                                .icon(NaviActivity.label(this, time.length() >= 16 ? time.substring(11, 16) : time)));
                        points.add(point);
                    }
                    // With no positions for the day, the hint tv_ts shows and the camera stays
                    // where it was.
                    if (points.isEmpty()) {
                        tv_ts.setVisibility(View.VISIBLE);
                    } else {
                        tv_ts.setVisibility(View.GONE);
                        // Joins the positions in the order the data array gives them.
                        aMap.addPolyline(new PolylineOptions().add(points.toArray(new LatLng[0])).width(6)
                                .color(getResources().getColor(R.color.cusmucolor)));
                        NaviActivity.fitCamera(mapView, points);
                    }
                } else {
                    SnackbarUtils.getInstance().setonesnackbar(mapView, getResources().getColor(R.color.cusmucolor), "查询失败，请重试", getResources().getColor(R.color.white));
                }
                break;
        }
    }

    //日期选择对话框
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            calendar.set(Calendar.YEAR, year);
            // monthOfYear is 0-based like Calendar.MONTH, so it is stored unchanged.
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            upDateDate();
        }
    };

    @Event({R.id.tv_qyt, R.id.ll_rq, R.id.tv_hyt})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_qyt:
                // Calendar.add carries across month and year ends: one day before the 1st of a
                // month is the last day of the previous month.
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                upDateDate();
                break;
            case R.id.ll_rq:
                // The dialog opens on the currently selected day.
                new DatePickerDialog(this, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.tv_hyt:
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                upDateDate();
                break;
        }
    }

    private void upDateDate() {
        // The label is written before the request because getLSGJ reads the date back from tv_rq.
        tv_rq.setText(sdf.format(calendar.getTime()));
        getLSGJ();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
