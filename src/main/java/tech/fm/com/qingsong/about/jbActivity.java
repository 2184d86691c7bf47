/*
 * Shows one day's step figures. On creation it takes sf_zjhr and xlh from the intent, sets the
 * date label to today in yyyy-MM-dd, and posts xlh with that date to the server. The shared
 * calendar holds the selected day. The previous-day and next-day taps and the date picker change
 * it, then go through upDateDate, which relabels the date and requests again. onResponse fills the
 * step text, arc, distance, goal and histogram from the reply's "data" object. Tapping the detail
 * row opens jbmxActivity for the date shown.
 */
package tech.fm.com.qingsong.about;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.UI.Arcs;
import tech.fm.com.qingsong.UI.HistogramView;
import tech.fm.com.qingsong.about.model.SAVESBSZ;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.Xutils;

//步数
@ContentView(R.layout.activity_jb)
public class jbActivity extends ActivityDirector implements Xutils.XCallBack {
	//步数 、显示的时间
	@ViewInject(R.id.histog)
	HistogramView histog;
	//中间的圆弧
	@ViewInject(R.id.arcs_bg)
	Arcs arcs_bg;
	@ViewInject(R.id.tv_bs)
	TextView tv_bs;
	@ViewInject(R.id.tv_mbs)
	TextView tv_mbs;
	@ViewInject(R.id.tv_jl)
	TextView tv_jl;
	@ViewInject(R.id.tv_hyt)
	TextView tv_hyt;
	@ViewInject(R.id.tv_rq)
	TextView tv_rq;
	@ViewInject(R.id.tv_qyt)
	TextView tv_qyt;
	@ViewInject(R.id.ll_bsmx)
	LinearLayout ll_bsmx;
	@ViewInject(R.id.ll_rq)
	LinearLayout ll_rq;
	

	/**
	 * Request key given to postJson and matched in onResponse to pick the reply handler.
	 */
	public final int GetBS_CODE=1;
	//时间
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Selected day, shared by the day-step methods, the date picker listener and upDateDate.
	 */
	Calendar calendar = Calendar.getInstance(Locale.CHINA);
	/**
	 * Today's date string, captured once at creation and used as the cutoff that upDateDate
	 * compares against.
	 */
	String initformat;

	String sf_zjhr;
	String xlh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle("计步",R.drawable.back,R.drawable.dw_sz1);
		Intent intent = getIntent();
		sf_zjhr = intent.getStringExtra("sf_zjhr");
		xlh = intent.getStringExtra("xlh");
		// initformat must be set here, before getrqbs, because it is both the first query date and
		// the later cutoff.
		initformat = sdf.format(calendar.getTime());
		tv_rq.setText(initformat);
		arcs_bg.setMaxValues(SAVESBSZ.sbsz.getMBBS());
		// The arc shows zero progress until the step reply arrives.
		arcs_bg.setCurrentValues(0);
		getrqbs(initformat);
	}

	@Override
	public void rightImgClick() {
		super.rightImgClick();
		pageTo(jbszActivity.class);
	}
    public void getrqbs(String rq){
		// When offline only a snackbar is shown and no request is sent, so the screen keeps its
		// previous values.
		if (!isNetWorkConnected) {
			SnackbarUtils.getInstance().setonesnackbar(tv_rq, getResources().getColor(R.color.cusmucolor),
					getStringData(R.string.network_no_ag),
					getResources().getColor(R.color.white));
		} else {
			JSONObject submitObj = new JSONObject();
			try {
				submitObj.put("XLH", xlh);
				submitObj.put("TIME", rq);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The reply comes back through onResponse with key GetBS_CODE.
			Xutils.getInstance().postJson("http://server.example:9002/api/Business/GetBS", submitObj, this, GetBS_CODE, this);
		}
	}

	@Event({R.id.ll_rq,R.id.tv_qyt,R.id.tv_hyt,R.id.ll_bsmx})
	private void onClick(View v) {
		// The network check runs before the switch, so while offline none of the four taps acts,
		// including opening the picker or the detail page.
		if (!isNetWorkConnected) {
			SnackbarUtils.getInstance().setonesnackbar(tv_rq, getResources().getColor(R.color.cusmucolor),
					getStringData(R.string.network_no_ag),
					getResources().getColor(R.color.white));
			return;
		}
		switch (v.getId()){
			//左减一天
			case R.id.tv_qyt:
				jianoneday();
				break;
			//右加一天
			case R.id.tv_hyt:
				addoneday();
				break;
			case R.id.ll_rq:
				// The picker opens on the calendar's current day; Calendar.MONTH is zero-based,
				// which matches what DatePickerDialog takes.
				DatePickerDialog dateDlg = new DatePickerDialog(this, dateSetListener,
						calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
				dateDlg.show();
				break;
			case R.id.ll_bsmx:
				Intent intent=new Intent(this, jbmxActivity.class);
				// Passes the date currently shown in the label, not initformat.
				intent.putExtra("time",tv_rq.getText().toString());
				intent.putExtra("xlh",xlh);
				startActivity(intent);
				break;
		}
	}

	public void pageTo(Class toclass){
		Intent intent=new Intent(this, toclass);
		intent.putExtra("sf_zjhr",sf_zjhr);
		intent.putExtra("xlh",xlh);
		startActivity(intent);
	}
	//更新日期
	private void upDateDate() {
		// A day later than today only triggers a notice; the label update and the request below
		// still go ahead with that later day.
		if(isDateOneBigger(sdf.format(calendar.getTime()),initformat)){
			SnackbarUtils.getInstance().setonesnackbar(tv_rq, getResources().getColor(R.color.cusmucolor),
					"数据截止日期到"+initformat,
					getResources().getColor(R.color.white));
		}
		tv_rq.setText(sdf.format(calendar.getTime()));
		getrqbs(tv_rq.getText().toString());
	}
	//时间大小比较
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
	//把天+1
	public void addoneday() {
		// Calendar.add rolls the month and year over, so the last day of a month moves to the 1st
		// of the next.
		calendar.add(calendar.DAY_OF_MONTH, 1);
		sdf.format(calendar.getTime());
		upDateDate();
	}
	// 减一天日期
	public void jianoneday() {
		// Relies on Calendar's default lenient mode: on day 1 this sets day 0, which resolves to
		// the last day of the previous month.
		calendar.set(Calendar.DAY_OF_MONTH, (calendar.get(Calendar.DAY_OF_MONTH) - 1));
		sdf.format(calendar.getTime());
		upDateDate();
	}
	/**
	 * 设置日期
	 */
	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// All three fields are set before upDateDate so that the label and the request both
			// use the picked day.
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			upDateDate();
		}
	};

	@Override
	public void onResponse(JSONObject result, int key) {
		Log.e("result===", "" + result);
		String state = result.optString("state");
		switch (key) {
			case GetBS_CODE:
				// State "3" shows the server-error string and stops, "0" fills the screen, and any
				// other state shows the reply's msg.
				if (state.equals("3")) {
					SnackbarUtils.getInstance().setonesnackbar(tv_rq, getResources().getColor(R.color.cusmucolor),
							getStringData(R.string.fwqyc),
							getResources().getColor(R.color.white));
					return;
				}
				if(state.equals("0")){
				JSONObject dataobj = result.optJSONObject("data");
				// A missing or null BS shows 0 steps and an empty arc.
				if(!dataobj.isNull("BS")){
					String bsstrvalue=dataobj.optString("BS");
					tv_bs.setText(dataobj.optString("BS")+"步");
					arcs_bg.setCurrentValues(Integer.parseInt(bsstrvalue));
				}else{
					arcs_bg.setCurrentValues(0);
					tv_bs.setText("0步");
				}
				tv_jl.setText(dataobj.optString("GLS")+"公里");
				// The goal falls back to 1000 both when MBS is absent (the optInt default) and
				// when it is 0.
				tv_mbs.setText("目标步数 "
						+(dataobj.optInt("MBS",1000)==0?1000:dataobj.optInt("MBS",1000))
						+"步");
				// A missing BSDETAIL is treated as an empty array, so the histogram gets zero
				// bars.
				JSONArray bsDETAILlst = dataobj.optJSONArray("BSDETAIL") == null ? new JSONArray() : dataobj.optJSONArray("BSDETAIL");
				int[] bsarr=new int[bsDETAILlst.length()];
				for(int i=0;i<bsDETAILlst.length();i++){
					// Each detail entry gives its BS count, or 0 when it has none.
					bsarr[i]=bsDETAILlst.optJSONObject(i).optInt("BS",0);
				}
				// The histogram gets the bar count, the same goal used for the label, and the
				// per-entry values.
				histog.startvalue(bsDETAILlst.length(),dataobj.optInt("MBS",1000)==0?1000:dataobj.optInt("MBS",1000),bsarr);
			}else{
				SnackbarUtils.getInstance().setonesnackbar(tv_rq, getResources().getColor(R.color.cusmucolor),
						result.optString("msg"),
						getResources().getColor(R.color.white));
			}
			break;
		}
	}

	public String getStringData(int id) {
		return getResources().getString(id);
	}

}
