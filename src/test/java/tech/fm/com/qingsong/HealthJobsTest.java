/*
 * Robolectric tests that sign in a new account, add a watch by serial number and open its settings
 * menu as the main guardian. From there they walk into the track history, work mode, heart rate,
 * steps and sleep screens. Records a screen should show are seeded into StandInServer beforehand,
 * and settings a screen saves are read back from the server by key. Timed flows such as a
 * heart-rate measurement advance by idling the main looper a given number of seconds, then
 * settling the requests that were started. Each test uses its own serial and phone number, so one
 * test's server records never reach another.
 */
package tech.fm.com.qingsong;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Polyline;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import tech.fm.com.qingsong.UI.MyToggleButton;
import tech.fm.com.qingsong.UI.SelectorImageView;
import tech.fm.com.qingsong.UI.ivleftrightivitem;
import tech.fm.com.qingsong.about.Activity_About;
import tech.fm.com.qingsong.about.xlyclsActivity;
import tech.fm.com.qingsong.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tech.fm.com.qingsong.AppRun.field;
import static tech.fm.com.qingsong.AppRun.row;
import static tech.fm.com.qingsong.AppRun.text;

/** Track history, work mode and the watch's health readings, driven from the watch's settings menu. */
@RunWith(RobolectricTestRunner.class)
public class HealthJobsTest {
    /**
     * Formatted as yyyy-MM-dd and used to build seeded record times such as today + " 08:00:00",
     * so the records fall on the day each screen opens on.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @Before
    public void setUp() throws Exception {
        AppRun.boot();
    }

    /** A new account that adds the watch and opens its settings menu, as the main guardian. */
    private static Activity_About about(String phone, String xlh) throws Exception {
        AppRun.account(phone);
        AppRun.addWatch(xlh, "奶奶");
        // The intent carries the serial number and the nickname added just above, plus sf_zjhr set
        // to 1.
        return AppRun.open(Activity_About.class, new Intent().putExtra("sf_zjhr", "1").putExtra("xlh", xlh).putExtra("cbnc", "奶奶"));
    }

    /** The work-mode screen, from its row in the settings menu. */
    private static Activity workMode(String phone, String xlh) throws Exception {
        // row taps the given entry on the screen and returns the activity it opens; the tests
        // chain it to walk down the menus.
        return row(about(phone, xlh), R.id.gzms);
    }

    private static String setting(String xlh, String key) {
        // String.valueOf turns a missing key into the text null, so a setting that was never saved
        // fails an equality check instead of throwing.
        return String.valueOf(StandInServer.settings(xlh).get(key));
    }

    /** Lets the given seconds pass on the main looper, then settles the requests they start. */
    private static void wait(int seconds) throws Exception {
        // idleFor runs every main-looper task that falls due within the span, including delayed
        // ones such as a measurement's timeouts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        AppRun.settle();
    }

    /** Picks a time on the bottom time picker that a tap on the text opens. */
    private static void pickTime(Activity a, View time, int hour, int minute) throws Exception {
        AppRun.click(time);
        // The picker lives in a DialogFragment found by its tag, and its view holds the hour and
        // minute NumberPickers set below.
        View picker = ((android.app.DialogFragment) a.getFragmentManager().findFragmentByTag("BottomMenuFragment")).getView();
        ((NumberPicker) picker.findViewById(R.id.bt_hour)).setValue(hour);
        ((NumberPicker) picker.findViewById(R.id.bt_minute)).setValue(minute);
        AppRun.click(picker.findViewById(R.id.bt_ok));
    }

    @Test
    public void trackHistoryShowsTheDaysFixesJoinedOnTheMap() throws Exception {
        String xlh = "866000000000050";
        Activity_About about = about("13730000050", xlh);
        StandInServer.position(xlh, 31.2304, 121.4737, "上海市人民广场", "GPS");
        StandInServer.position(xlh, 31.2400, 121.4900, "上海市外滩", "GPS");
        Activity track = row(about, R.id.lsgj);
        AMap map = ((MapView) track.findViewById(R.id.map)).getMap();
        // field reads the map's private lists. Two seeded fixes give two markers and a line whose
        // second point is the second fix, at latitude 31.24.
        assertEquals(2, ((List<?>) field(map, "markers")).size());
        List<Polyline> lines = field(map, "polylines");
        assertEquals(31.24, lines.get(0).getPoints().get(1).latitude, 1e-9);
        assertEquals(View.GONE, track.findViewById(R.id.tv_ts).getVisibility());
        // the day before has no fixes
        AppRun.click(track, R.id.tv_qyt);
        // The previous day has no fixes, so the markers are cleared and the tv_ts notice becomes
        // visible.
        assertEquals(0, ((List<?>) field(map, "markers")).size());
        assertEquals(View.VISIBLE, track.findViewById(R.id.tv_ts).getVisibility());
    }

    @Test
    public void workModeIsSavedToTheWatch() throws Exception {
        String xlh = "866000000000051";
        Activity mode = workMode("13730000051", xlh);
        // The screen opens with the zcms mode chosen; choosing sdms and saving stores SJSC 60 for
        // the watch.
        assertTrue(((SelectorImageView) mode.findViewById(R.id.zcms_selector)).isChecked());
        AppRun.click(mode, R.id.sdms_selector);
        AppRun.click(mode, R.id.righttext);
        assertEquals("60", setting(xlh, "SJSC"));
        assertEquals("设置成功", AppRun.snackbar());
    }

    @Test
    public void measuringHeartRateShowsTheWatchsReading() throws Exception {
        String xlh = "866000000000052";
        Activity heart = row(row(about("13730000052", xlh), R.id.jkms), R.id.xljc);
        // Before any measurement the reading shows 0. Starting one changes the button text and
        // sends GetXLRequest as the latest command to the watch.
        assertEquals("0", text(heart, R.id.tv_xlz));
        AppRun.click(heart, R.id.btn_ks);
        assertEquals("检测中...", text(heart, R.id.btn_ks));
        List<Map<String, Object>> sent = StandInServer.commands(xlh);
        assertEquals("GetXLRequest", sent.get(sent.size() - 1).get("CMD"));
        StandInServer.heartRate(xlh, 76);
        // The reading of 76 is seeded after the start, and it shows only after 10 and then 40 more
        // seconds of idle time, when the button also returns to its starting text.
        wait(10);
        wait(40);
        assertEquals("76", text(heart, R.id.tv_xlz));
        assertEquals("开始测量", text(heart, R.id.btn_ks));
        // a reading pushed by the watch shows at once
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"2\",\"XLH\":\"" + xlh + "\",\"value\":\"81\"}"));
        AppRun.settle();
        assertEquals("81", text(heart, R.id.tv_xlz));
        // a message whose extras are not JSON changes nothing
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "心率81"));
        AppRun.settle();
        assertEquals("81", text(heart, R.id.tv_xlz));
    }

    @Test
    public void heartRateLimitsAndCheckIntervalAreSaved() throws Exception {
        String xlh = "866000000000053";
        Activity heart = row(row(about("13730000053", xlh), R.id.jkms), R.id.xljc);
        // The save button is clicked once before typing and once after it. Only after the second
        // click are both limits stored and the field disabled.
        AppRun.click(heart, R.id.iv_savexl);
        AppRun.type(heart, R.id.edt_xlxx, "50");
        AppRun.type(heart, R.id.edt_xlsx, "110");
        AppRun.click(heart, R.id.iv_savexl);
        assertEquals("50", setting(xlh, "XLXX"));
        assertEquals("110", setting(xlh, "XLSX"));
        assertFalse(heart.findViewById(R.id.edt_xlsx).isEnabled());
        AppRun.click(heart, R.id.iv_savesgsj);
        // The fourth interval option is stored as JCJGSJ 3600, in seconds.
        AppRun.click(heart, R.id.xljcfour_selector);
        AppRun.click(heart, R.id.iv_savesgsj);
        assertEquals("3600", setting(xlh, "JCJGSJ"));
        assertEquals("设置成功", AppRun.snackbar());
    }

    @Test
    public void heartRateHistoryListsTheDaysReadingsAbnormalInRed() throws Exception {
        String xlh = "866000000000054";
        Activity heart = row(row(about("13730000054", xlh), R.id.jkms), R.id.xljc);
        StandInServer.heartRate(xlh, 72);
        StandInServer.heartRate(xlh, 130);
        Activity history = row(heart, R.id.addid);
        ListView list = history.findViewById(R.id.xl_list);
        // The list has header or footer views, so it holds a HeaderViewListAdapter; counts and row
        // views come from the wrapped adapter, which holds only the readings.
        android.widget.ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(2, rows.getCount());
        TextView abnormal = rows.getView(1, null, list).findViewById(R.id.tv_xlz);
        assertEquals("130", abnormal.getText().toString());
        // Of the two seeded readings, 72 and 130, the abnormal 130 is drawn in the red colour
        // resource.
        assertEquals(history.getResources().getColor(R.color.red), abnormal.getCurrentTextColor());
        // The previous day has no readings, so the wrapped adapter becomes empty and the notice
        // shows.
        AppRun.click(history, R.id.tv_qyt);
        assertEquals(0, rows.getCount());
        assertEquals(View.VISIBLE, history.findViewById(R.id.tv_ts).getVisibility());
    }

    @Test
    public void stepsOfTheDayAndTheirDetail() throws Exception {
        String xlh = "866000000000055";
        StandInServer.steps(xlh, today + " 08:00:00", today + " 09:00:00", 1200);
        StandInServer.steps(xlh, today + " 10:00:00", today + " 11:00:00", 800);
        Activity steps = row(row(about("13730000055", xlh), R.id.jkms), R.id.sbjb);
        // The two seeded spans of 1200 and 800 steps add up to 2000. The distance of 1.40 km works
        // out to 0.7 m a step (2000 × 0.7 = 1400 m), and the goal shows the 6000 the watch starts
        // with.
        assertEquals("2000步", text(steps, R.id.tv_bs));
        assertEquals("1.40公里", text(steps, R.id.tv_jl));
        assertEquals("目标步数 6000步", text(steps, R.id.tv_mbs));
        Activity detail = row(steps, R.id.ll_bsmx);
        ListView list = detail.findViewById(R.id.jb_list);
        android.widget.ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(2, rows.getCount());
        // Rows follow the seeding order, so row 1 is the 10:00 to 11:00 span with 800 steps.
        assertEquals("800步", ((TextView) rows.getView(1, null, list).findViewById(R.id.tv_jbbs)).getText().toString());
    }

    @Test
    public void pedometerSwitchWeightAndPeriodAreSaved() throws Exception {
        String xlh = "866000000000056";
        Activity steps = row(row(about("13730000056", xlh), R.id.jkms), R.id.sbjb);
        Activity set = row(steps, R.id.addid);
        MyToggleButton on = set.findViewById(R.id.tb_jbkg);
        // The pedometer starts switched on; one tap stores JBGN 0 and turns the toggle off.
        assertTrue(on.getcurrState());
        AppRun.click(on);
        assertEquals("0", setting(xlh, "JBGN"));
        assertFalse(on.getcurrState());
        AppRun.click(set, R.id.jb_tz);
        Dialog weight = ShadowDialog.getLatestDialog();
        ((TextView) weight.findViewById(R.id.jtsjhm)).setText("65");
        AppRun.click(weight.findViewById(R.id.cd_positive));
        assertEquals("65", setting(xlh, "TZ"));
        assertEquals("65", ((ivleftrightivitem) set.findViewById(R.id.jb_tz)).getRightText());
        // a cleared weight is refused and stored nowhere
        AppRun.click(set, R.id.jb_tz);
        weight = ShadowDialog.getLatestDialog();
        ((TextView) weight.findViewById(R.id.jtsjhm)).setText("");
        AppRun.click(weight.findViewById(R.id.cd_positive));
        // An empty weight gets the snackbar and no request, so TZ keeps the 65 saved before.
        assertEquals("请输入数字", AppRun.snackbar());
        assertEquals("65", setting(xlh, "TZ"));
        // the step goal saved after it is shown
        AppRun.click(set, R.id.jb_mbbs);
        Dialog goal = ShadowDialog.getLatestDialog();
        ((TextView) goal.findViewById(R.id.jtsjhm)).setText("8000");
        AppRun.click(goal.findViewById(R.id.cd_positive));
        // Only the row text is checked for the step goal; no server key is read back.
        assertEquals("8000", ((ivleftrightivitem) set.findViewById(R.id.jb_mbbs)).getRightText());
        AppRun.click(set, R.id.jb_sjd);
        Dialog period = ShadowDialog.getLatestDialog();
        // Each pickTime opens the bottom picker from one of the period dialog's time fields and
        // writes the chosen time back into that field before the dialog is confirmed.
        pickTime(set, period.findViewById(R.id.sjd1_ks), 7, 30);
        pickTime(set, period.findViewById(R.id.sjd1_end), 9, 0);
        AppRun.click(period.findViewById(R.id.cd_positive));
        assertEquals("07:30", setting(xlh, "SDKS1"));
        assertEquals("09:00", setting(xlh, "SDJS1"));
        assertEquals("07:30 - 09:00", ((ivleftrightivitem) set.findViewById(R.id.jb_sjd)).getRightText());
        // the dialog opens again on the saved period and keeps it
        AppRun.click(set, R.id.jb_sjd);
        period = ShadowDialog.getLatestDialog();
        // Reopening the dialog fills it with the saved start, and confirming without changes
        // stores the same end, 09:00, again.
        assertEquals("07:30", ((TextView) period.findViewById(R.id.sjd1_ks)).getText().toString());
        AppRun.click(period.findViewById(R.id.cd_positive));
        assertEquals("09:00", setting(xlh, "SDJS1"));
    }

    @Test
    public void sleepOfTheDayShowsTurnOversAndTheirLine() throws Exception {
        String xlh = "866000000000057";
        StandInServer.sleep(xlh, today, 3, 5, 2);
        Activity sleep = row(row(about("13730000057", xlh), R.id.jkms), R.id.sbsm);
        // The three seeded counts 3, 5 and 2 add up to the 10 shown, and they give the chart three
        // points.
        assertEquals("10", text(sleep, R.id.tv_smzl));
        List<?> points = field(sleep.findViewById(R.id.line_chart_view), "data");
        assertEquals(3, points.size());
    }

    @Test
    public void sleepMonitoringSwitchAndPeriodAreSaved() throws Exception {
        String xlh = "866000000000058";
        Activity sleep = row(row(about("13730000058", xlh), R.id.jkms), R.id.sbsm);
        Activity set = row(sleep, R.id.addid);
        MyToggleButton on = set.findViewById(R.id.tb_smkg);
        // Sleep monitoring starts switched off. Turning it on stores SMGN 1 together with a start
        // time of 22:00.
        assertFalse(on.getcurrState());
        AppRun.click(on);
        assertEquals("1", setting(xlh, "SMGN"));
        assertEquals("22:00", setting(xlh, "SM_SDKS1"));
        assertTrue(on.getcurrState());
        AppRun.click(set, R.id.jb_sjd);
        Dialog period = ShadowDialog.getLatestDialog();
        pickTime(set, period.findViewById(R.id.sjd1_ks), 21, 30);
        AppRun.click(period.findViewById(R.id.cd_positive));
        assertEquals("21:30", setting(xlh, "SM_SDKS1"));
        // Only the start is picked, so the row shows the new start with the end of 07:00
        // unchanged.
        assertEquals("21:30 - 07:00", ((ivleftrightivitem) set.findViewById(R.id.jb_sjd)).getRightText());
    }

    @Test
    public void workModeNeedsAModeChosen() throws Exception {
        String xlh = "866000000000101";
        Activity mode = workMode("13730000101", xlh);
        // Tapping the one chosen mode clears it, so nothing is chosen; saving is refused and SJSC
        // keeps the 10 the watch started with.
        AppRun.click(mode, R.id.zcms_selector);
        AppRun.click(mode, R.id.righttext);
        assertEquals("请选择一个模式", AppRun.snackbar());
        assertEquals("10", setting(xlh, "SJSC"));
    }

    @Test
    public void heartRateLimitsMustBeGivenAndTheLowerBelowTheUpper() throws Exception {
        String xlh = "866000000000102";
        Activity heart = row(row(about("13730000102", xlh), R.id.jkms), R.id.xljc);
        AppRun.click(heart, R.id.iv_savexl);
        // An empty lower limit is refused, and so are two equal limits of 80; XLXX keeps its
        // starting 60 and the field stays editable.
        AppRun.type(heart, R.id.edt_xlxx, "");
        AppRun.click(heart, R.id.iv_savexl);
        assertEquals("上下线不能为空", AppRun.snackbar());
        AppRun.type(heart, R.id.edt_xlxx, "80");
        AppRun.type(heart, R.id.edt_xlsx, "80");
        AppRun.click(heart, R.id.iv_savexl);
        assertEquals("上下线值不合理", AppRun.snackbar());
        assertEquals("60", setting(xlh, "XLXX"));
        assertTrue(heart.findViewById(R.id.edt_xlxx).isEnabled());
    }

    @Test
    public void measurementTellsAWatchNotWornOrBadlyWorn() throws Exception {
        String xlh = "866000000000103";
        // A reading of -1 is already on the server when the screen opens, yet the screen still
        // shows 0 until a measurement is started.
        StandInServer.heartRate(xlh, -1);
        Activity heart = row(row(about("13730000103", xlh), R.id.jkms), R.id.xljc);
        assertEquals("0", text(heart, R.id.tv_xlz));
        AppRun.click(heart, R.id.btn_ks);
        // A -1 reading ends the measurement after 10 seconds with the not-worn text.
        StandInServer.heartRate(xlh, -1);
        wait(10);
        assertEquals("设备未佩戴", text(heart, R.id.tv_xlz));
        assertEquals("开始测量", text(heart, R.id.btn_ks));
        AppRun.click(heart, R.id.btn_ks);
        // A -2 reading keeps the measurement running past 10 seconds and ends it only after 40
        // more, with the badly-worn text.
        StandInServer.heartRate(xlh, -2);
        wait(10);
        assertEquals("检测中...", text(heart, R.id.btn_ks));
        wait(40);
        assertEquals("设备未正确佩戴", text(heart, R.id.tv_xlz));
        assertEquals("开始测量", text(heart, R.id.btn_ks));
    }

    @Test
    public void leavingDuringAMeasurementAsksFirst() throws Exception {
        String xlh = "866000000000104";
        Activity heart = row(row(about("13730000104", xlh), R.id.jkms), R.id.xljc);
        AppRun.click(heart, R.id.btn_ks);
        // Back during a measurement asks first, and the negative button keeps the screen open.
        AppRun.click(heart, R.id.backid);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("正在进行心率检测\n是否继续退出?", ((TextView) ask.findViewById(R.id.cd_message)).getText().toString());
        AppRun.click(ask.findViewById(R.id.cd_negative));
        assertFalse(heart.isFinishing());
        AppRun.click(heart, R.id.addid);
        // The addid tap opens no screen while a measurement runs; it asks again, and only
        // confirming that dialog opens xlyclsActivity and resets the button.
        assertNull(AppRun.follow());
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.cd_positive));
        assertEquals(xlyclsActivity.class, AppRun.follow().getClass());
        assertEquals("开始测量", text(heart, R.id.btn_ks));
    }

    /** A day without records, for which the server sends no detail, shows none of the day before. */
    @Test
    public void aDayWithoutRecordsShowsNoneOfTheDayBefore() throws Exception {
        String xlh = "866000000000106";
        StandInServer.steps(xlh, today + " 08:00:00", today + " 09:00:00", 1200);
        StandInServer.sleep(xlh, today, 3, 5, 2);
        Activity health = row(about("13730000106", xlh), R.id.jkms);
        Activity steps = row(health, R.id.sbjb);
        AppRun.click(steps, R.id.tv_qyt);
        // Records are seeded only for today. On the day before, the histogram holds no bars and
        // the sleep total is 0.
        int bars = field(steps.findViewById(R.id.histog), "count");
        assertEquals(0, bars);
        Activity sleep = row(health, R.id.sbsm);
        AppRun.click(sleep, R.id.tv_qyt);
        assertEquals("0", text(sleep, R.id.tv_smzl));
        // The sleep chart keeps a single point for an empty day rather than none.
        assertEquals(1, ((List<?>) field(sleep.findViewById(R.id.line_chart_view), "data")).size());
    }

    @Test
    public void daysAfterTodayAreStillAskedForWithANotice() throws Exception {
        String xlh = "866000000000105";
        // Tomorrow is worked out with Calendar so it rolls over month ends, then formatted like
        // today.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        Activity health = row(about("13730000105", xlh), R.id.jkms);
        for (int screen : new int[]{R.id.sbjb, R.id.sbsm}) {
            Activity days = row(health, screen);
            AppRun.click(days, R.id.tv_hyt);
            // On both screens the next-day tap shows a notice naming today, yet the date label
            // still moves to tomorrow.
            assertEquals("数据截止日期到" + today, AppRun.snackbar());
            assertEquals(tomorrow, text(days, R.id.tv_rq));
        }
    }
}
