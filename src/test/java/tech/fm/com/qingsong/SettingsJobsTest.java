/*
 * Drives each watch setting through the app's own screens under Robolectric and checks both what
 * the screen shows and what StandInServer stored or received. Most tests follow one path: sign in
 * a fresh account with its own watch serial, open the settings menu through about or menu, tap a
 * row with row to reach its screen, then fill a dialog and press its positive button. They end by
 * asserting the snackbar, the row's right-hand text and the server's settings, rows or commands
 * for that serial. The later tests cover refusals: follower rights, empty or malformed input, and
 * a quick repeated tap.
 */
package tech.fm.com.qingsong;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import tech.fm.com.qingsong.UI.MyToggleButton;
import tech.fm.com.qingsong.UI.ivleftrightivitem;
import tech.fm.com.qingsong.about.Activity_About;
import tech.fm.com.qingsong.main.MapMainActivity;
import tech.fm.com.qingsong.main.fragment.SbFragment;
import tech.fm.com.qingsong.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tech.fm.com.qingsong.AppRun.text;

/** The watch settings, each run from its screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * Runs before every test; each test also uses its own phone number and serial, so its lookups
     * by serial match only its own watch.
     */
    @Before
    public void setUp() throws Exception {
        AppRun.boot();
    }

    /** A new account whose new watch's settings menu is open. */
    private static Activity_About about(String phone, String xlh) throws Exception {
        // The account signs in first because addWatch adds the watch to the signed-in account; the
        // menu then opens as main guardian, "1".
        AppRun.account(phone);
        AppRun.addWatch(xlh, "爸爸");
        return menu(xlh, "1");
    }

    /** The watch's settings menu, opened as the watch's menu on the map opens it (sf_zjhr "1": main guardian, "0": follower). */
    private static Activity_About menu(String xlh, String zjhr) throws Exception {
        // The menu reads three extras: the guardian flag, the watch serial and the watch's
        // nickname; passing "0" gives the follower menu that later tests check for refusals.
        return AppRun.open(Activity_About.class, new Intent().putExtra("sf_zjhr", zjhr).putExtra("xlh", xlh).putExtra("cbnc", "爸爸"));
    }

    /** Taps a row of the settings menu (it drops a tap within 700 ms of the last) and opens the screen it starts. */
    private static Activity row(Activity about, int id) throws Exception {
        // The 750 passed with the tap is beyond the menu's 700 ms window, so several row calls in
        // one test are not dropped; follow returns the activity the tap started.
        AppRun.click(about.findViewById(id), 750);
        return AppRun.follow();
    }

    private static String right(Activity a, int id) {
        // Menu and number rows are ivleftrightivitem views whose right text is the current value,
        // such as "关" or a saved number.
        return ((ivleftrightivitem) a.findViewById(id)).getRightText();
    }

    /** The view of that id in the dialog the app showed last. */
    private static View dialog(int id) {
        // Looked up afresh on each call, so once a second dialog opens this returns views of the
        // newer one; tests that still need the first one keep its Dialog object.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** The last command the watch received. */
    private static Map<String, Object> lastCommand(String xlh) {
        List<Map<String, Object>> c = StandInServer.commands(xlh);
        // Commands are kept in arrival order, so the last element is the newest; callers use this
        // only after an action that sends a command.
        return c.get(c.size() - 1);
    }

    /** On the home screen's watch tab, tap the watch on the map, then 关于: the settings menu shows the watch's settings. */
    @Test
    public void settingsMenuOpensFromTheWatchAndShowsItsSettings() throws Exception {
        String xlh = "865000000000101";
        AppRun.account("13720000101");
        AppRun.addWatch(xlh, "爸爸");
        // Position and battery are set on the server before the home screen opens, so the map
        // places the watch at 39.9, 116.4 for the tap below.
        StandInServer.position(xlh, 39.9, 116.4, "北京市东城区", "GPS");
        StandInServer.battery(xlh, 80);
        Activity home = AppRun.open(MapMainActivity.class, null);
        // ll_sh switches to the watch tab, which adds SbFragment; the loop then finds it among the
        // support fragments, keeping the last match.
        AppRun.click(home, R.id.ll_sh);
        SbFragment sb = null;
        for (android.support.v4.app.Fragment f : ((MapMainActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof SbFragment) {
                sb = (SbFragment) f;
            }
        }
        MapView map = sb.getMapView();
        // The screen point comes from the map's own projection, so the touch lands on the watch's
        // spot whatever the view size.
        Point p = map.getMap().getProjection().toScreenLocation(new LatLng(39.9, 116.4));
        long t = SystemClock.uptimeMillis();
        // A press and a release 50 ms apart, 2 px above the projected point, make the tap that
        // opens the watch's menu whose sb.gy button is pressed next.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 2, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 2, 0));
        AppRun.click(sb.gy);
        Activity about = AppRun.follow();
        assertEquals(Activity_About.class, about.getClass());
        // A new watch's defaults as the menu renders them: ring and vibrate mode, SMS alerts off,
        // alarms off.
        assertEquals("震动及响铃", right(about, R.id.qjms));
        assertEquals("关", right(about, R.id.dxtx));
        assertEquals("关", right(about, R.id.sbnz));
    }

    /** 号码 → sos: two numbers in the dialog are stored for the watch; the row shows the first. */
    @Test
    public void sosNumbersAreSetForTheWatch() throws Exception {
        String xlh = "865000000000102";
        Activity hm = row(about("13720000102", xlh), R.id.hm);
        // The sos row opens a dialog with number fields rather than a new screen, so its views are
        // reached through dialog().
        AppRun.click(hm, R.id.sos);
        ((TextView) dialog(R.id.soshmone)).setText("13720001021");
        ((TextView) dialog(R.id.soshmtwo)).setText("13720001022");
        AppRun.click(dialog(R.id.cd_positive));
        assertEquals("设置成功", AppRun.snackbar());
        assertEquals("13720001021", right(hm, R.id.sos));
        Map<String, Object> s = StandInServer.settings(xlh);
        assertEquals("13720001021", s.get("SOS_HM1"));
        assertEquals("13720001022", s.get("SOS_HM2"));
        // The unused third slot is stored as an empty string rather than left out.
        assertEquals("", s.get("SOS_HM3"));
    }

    /** 号码 → 中心号码: the number is the watch's centre number. */
    @Test
    public void centreNumberIsSetForTheWatch() throws Exception {
        String xlh = "865000000000103";
        Activity hm = row(about("13720000103", xlh), R.id.hm);
        // jt opens the single-field dialog whose field id jtsjhm is reused by the SIM number,
        // reminder text and password dialogs.
        AppRun.click(hm, R.id.jt);
        ((TextView) dialog(R.id.jtsjhm)).setText("13720001031");
        AppRun.click(dialog(R.id.cd_positive));
        assertEquals("设置成功", AppRun.snackbar());
        assertEquals("13720001031", right(hm, R.id.jt));
        assertEquals("13720001031", StandInServer.settings(xlh).get("SB_JTHM"));
    }

    /** 号码 → 手表电话号码: the watch's own SIM number is stored. */
    @Test
    public void watchSimNumberIsStored() throws Exception {
        String xlh = "865000000000104";
        Activity hm = row(about("13720000104", xlh), R.id.hm);
        // Same dialog as the centre number; the value is stored under SBHM instead of SB_JTHM.
        AppRun.click(hm, R.id.sbdhhm);
        ((TextView) dialog(R.id.jtsjhm)).setText("13720001041");
        AppRun.click(dialog(R.id.cd_positive));
        assertEquals("设置成功", AppRun.snackbar());
        assertEquals("13720001041", right(hm, R.id.sbdhhm));
        assertEquals("13720001041", StandInServer.settings(xlh).get("SBHM"));
    }

    /** 号码 → 电话本 → 添加: a named number joins the watch's phonebook and its list. */
    @Test
    public void phonebookEntryIsAddedAndListed() throws Exception {
        String xlh = "865000000000105";
        Activity hm = row(about("13720000105", xlh), R.id.hm);
        AppRun.click(hm, R.id.dhb);
        Activity book = AppRun.follow();
        // tv_ts is the empty-list hint, visible while the watch has no phonebook entries.
        assertEquals(View.VISIBLE, book.findViewById(R.id.tv_ts).getVisibility());
        AppRun.click(book, R.id.add_hm);
        Activity add = AppRun.follow();
        AppRun.type(add, R.id.edt_xm, "女儿");
        AppRun.type(add, R.id.edt_hm, "13720001051");
        // On the add screen add_hm is the save button, the same id as the phonebook's add button.
        AppRun.click(add, R.id.add_hm);
        // The saved entry is looked up in the dhb rows by SB_XLH, the column that holds the watch
        // serial there.
        Map<String, Object> entry = AppRun.stored("dhb", "SB_XLH", xlh);
        assertEquals("女儿", entry.get("DHB_XM"));
        assertEquals("13720001051", entry.get("DHB_HM"));
        // The phonebook is reopened from the number screen so it loads the list afresh.
        AppRun.click(hm, R.id.dhb);
        book = AppRun.follow();
        ListView list = book.findViewById(R.id.dhb_list);
        assertEquals(View.GONE, book.findViewById(R.id.tv_ts).getVisibility());
        // Header views count toward the adapter's total, so they are subtracted to leave the
        // entries: one.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
    }

    /** 闹钟 → first alarm: 07:30 every day is set and switched on; the list shows it. */
    @Test
    public void alarmIsSetEveryDay() throws Exception {
        String xlh = "865000000000106";
        Activity_About about = about("13720000106", xlh);
        Activity alarms = row(about, R.id.sbnz);
        AppRun.click(alarms, R.id.ll_nl_one);
        Activity edit = AppRun.follow();
        ((NumberPicker) edit.findViewById(R.id.hourpicker)).setValue(7);
        ((NumberPicker) edit.findViewById(R.id.minuteicker)).setValue(30);
        // meitian chooses the every-day repeat, stored as mode "2".
        AppRun.click(edit, R.id.meitian);
        AppRun.click(edit, R.id.add_hm);
        assertEquals("设置成功", AppRun.snackbar());
        Map<String, Object> s = StandInServer.settings(xlh);
        assertEquals("07:30", s.get("NZ_SJ1"));
        // Numbers such as NZ_KG1 come back from the server as Long, so the expected value must be
        // 1L, not 1.
        assertEquals("2", s.get("NZ_MS1"));
        assertEquals(1L, s.get("NZ_KG1"));
        // The alarm list is reopened from the menu so it shows what the server now holds.
        alarms = row(about, R.id.sbnz);
        assertEquals("07:30", text(alarms, R.id.tv_sj1));
        assertEquals("每天", text(alarms, R.id.tv_ms1));
        assertTrue(((MyToggleButton) alarms.findViewById(R.id.tb_kg1)).getcurrState());
    }
    /** 吃药提醒 → first reminder: 08:00 once with a text and a held-down voice clip is stored and switched on; the list shows it. */
    @Test
    public void medicineReminderIsSetWithItsText() throws Exception {
        String xlh = "865000000000107";
        Activity_About about = about("13720000107", xlh);
        Activity pills = row(about, R.id.cytx);
        AppRun.click(pills, R.id.ll_nl_one);
        Activity edit = AppRun.follow();
        ((NumberPicker) edit.findViewById(R.id.hourpicker)).setValue(8);
        // tv_cywztx opens the text dialog; the minute picker is left alone, so the stored time
        // reads 08:00.
        AppRun.click(edit, R.id.tv_cywztx);
        ((TextView) dialog(R.id.jtsjhm)).setText("饭后吃降压药");
        AppRun.click(dialog(R.id.cd_positive));
        View voice = edit.findViewById(R.id.tv_cyyytx);
        long t = SystemClock.uptimeMillis();
        // A press held for 2000 ms on the voice button records a clip, and the release ends the
        // recording.
        voice.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        voice.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 1, 1, 0));
        // the microphone's clip (Robolectric's recorder writes none)
        java.lang.reflect.Field clip = edit.getClass().getDeclaredField("nowFilepath");
        clip.setAccessible(true);
        java.nio.file.Files.write(java.nio.file.Paths.get((String) clip.get(edit)), new byte[]{0x0a, (byte) 0xff, 0x01});
        AppRun.click(edit, R.id.add_hm);
        assertEquals("设置成功", AppRun.snackbar());
        Map<String, Object> r = AppRun.stored("cytx", "XLH", xlh);
        assertEquals(1L, r.get("TX_NO"));
        assertEquals("08:00", r.get("TX_SJ"));
        // TX_MS "1" is the one-time repeat, which is stored when no repeat is chosen.
        assertEquals("1", r.get("TX_MS"));
        assertEquals("饭后吃降压药", r.get("TX_WZ"));
        assertEquals(1L, r.get("TX_KG"));
        // The clip is stored as each byte in two lowercase hex digits after a dash: 0x0a, 0xff and
        // 0x01 give "-0a-ff-01".
        assertEquals("-0a-ff-01", r.get("TX_YY"));
        pills = row(about, R.id.cytx);
        assertEquals("08:00", text(pills, R.id.tv_sj1));
        assertTrue(((MyToggleButton) pills.findViewById(R.id.tb_kg1)).getcurrState());
    }

    /** 情景模式: 响铃 is saved for the watch and the menu shows it. */
    @Test
    public void sceneModeIsSaved() throws Exception {
        String xlh = "865000000000108";
        Activity mode = row(about("13720000108", xlh), R.id.qjms);
        // 取消 and 保存 stand at the title bar's two ends
        assertTrue(mode.findViewById(R.id.lefttext).getRight() < mode.findViewById(R.id.righttext).getLeft());
        // xl_selector chooses the ring mode, which is stored as QJMS 2; righttext is the save end
        // of the title bar.
        AppRun.click(mode, R.id.xl_selector);
        AppRun.click(mode, R.id.righttext);
        assertEquals("设置成功", AppRun.snackbar());
        // String.valueOf lets the check pass whether the server returns QJMS as text or as a
        // number.
        assertEquals("2", String.valueOf(StandInServer.settings(xlh).get("QJMS")));
        // A fresh menu is opened because the one from about() still holds the settings it loaded
        // earlier.
        Activity about = menu(xlh, "1");
        assertEquals("响铃", right(about, R.id.qjms));
    }

    /** 短信提醒: the SOS SMS alert is switched on, the low-battery one stays off. */
    @Test
    public void smsAlertsAreSwitched() throws Exception {
        String xlh = "865000000000109";
        Activity sms = row(about("13720000109", xlh), R.id.dxtx);
        AppRun.click(sms, R.id.sostx_selector);
        AppRun.click(sms, R.id.righttext);
        assertEquals("设置成功", AppRun.snackbar());
        // Both switches are stored as "1" for on and "0" for off.
        assertEquals("1", StandInServer.settings(xlh).get("SB_SOS"));
        assertEquals("0", StandInServer.settings(xlh).get("SB_DDL"));
    }

    /** 语音监护: the main guardian changes the monitor password, then starts monitoring with it; the watch gets the call-back command. */
    @Test
    public void voiceMonitoringStartsWithTheChangedPassword() throws Exception {
        String xlh = "865000000000110";
        Activity_About about = about("13720000110", xlh);
        // The start dialog is kept in start because the password dialog opened from it becomes the
        // latest dialog.
        AppRun.click(about.findViewById(R.id.yyjh), 750);
        Dialog start = ShadowDialog.getLatestDialog();
        AppRun.click(start.findViewById(R.id.edit_jtmm_xg));
        ((TextView) dialog(R.id.jtsjhm)).setText("654321");
        AppRun.click(dialog(R.id.cd_positive));
        assertEquals("监听密码修改成功", AppRun.snackbar());
        ((TextView) start.findViewById(R.id.edit_jtmm)).setText("654321");
        AppRun.click(start.findViewById(R.id.cd_positive));
        assertEquals("监听指令已发送，手表将回拨13720000110", AppRun.snackbar());
        Map<String, Object> c = lastCommand(xlh);
        assertEquals("MONITOR", c.get("CMD"));
        // HM is the number of the account that asked for monitoring.
        assertEquals("13720000110", c.get("HM"));
    }

    /** 找手表: the watch gets the command to ring. */
    @Test
    public void findTheWatchSendsItsCommand() throws Exception {
        String xlh = "865000000000111";
        Activity_About about = about("13720000111", xlh);
        AppRun.click(about.findViewById(R.id.zsb), 750);
        assertEquals("指令发送成功", AppRun.snackbar());
        assertEquals("FindDevice", lastCommand(xlh).get("CMD"));
        // ACCOUNT names the account that sent the command.
        assertEquals("13720000111", lastCommand(xlh).get("ACCOUNT"));
    }

    /** 远程关机, confirmed: the watch gets the command to switch off. */
    @Test
    public void switchingTheWatchOffSendsItsCommand() throws Exception {
        String xlh = "865000000000112";
        Activity_About about = about("13720000112", xlh);
        AppRun.click(about.findViewById(R.id.ycgj), 750);
        assertEquals("确认关机？", ((TextView) dialog(R.id.cd_message)).getText().toString());
        // cd_message and cd_positive belong to the shared confirm dialog; the command is sent only
        // after its positive button, as in the restart case below.
        AppRun.click(dialog(R.id.cd_positive));
        assertEquals("指令发送成功", AppRun.snackbar());
        assertEquals("Closedevice", lastCommand(xlh).get("CMD"));
    }

    /** 重启设备, confirmed: the watch gets the command to restart. */
    @Test
    public void restartingTheWatchSendsItsCommand() throws Exception {
        String xlh = "865000000000113";
        Activity_About about = about("13720000113", xlh);
        AppRun.click(about.findViewById(R.id.cqsb), 750);
        assertEquals("重启设备？", ((TextView) dialog(R.id.cd_message)).getText().toString());
        AppRun.click(dialog(R.id.cd_positive));
        assertEquals("指令发送成功", AppRun.snackbar());
        assertEquals("RESET", lastCommand(xlh).get("CMD"));
    }

    /** 恢复出厂设置, confirmed: the watch is reset, its settings return to the defaults and the menu reloads them. */
    @Test
    public void factoryResetRestoresTheDefaults() throws Exception {
        String xlh = "865000000000114";
        Activity_About about = about("13720000114", xlh);
        Activity sms = row(about, R.id.dxtx);
        // The low-battery alert is switched on first so that the reset has something to undo: the
        // menu shows "开" before it and "关" after it.
        AppRun.click(sms, R.id.ddl_selector);
        AppRun.click(sms, R.id.righttext);
        // Reopened so the menu shows the saved switch.
        about = menu(xlh, "1");
        assertEquals("开", right(about, R.id.dxtx));
        AppRun.click(about.findViewById(R.id.hfccsz), 750);
        assertEquals("恢复出厂设置？", ((TextView) dialog(R.id.cd_message)).getText().toString());
        AppRun.click(dialog(R.id.cd_positive));
        assertEquals("已恢复出厂设置", AppRun.snackbar());
        assertEquals("Restorefactorysettings", lastCommand(xlh).get("CMD"));
        assertEquals("0", StandInServer.settings(xlh).get("SB_DDL"));
        // The same menu object now shows "关", so the menu reloads its settings after the reset
        // without being reopened.
        assertEquals("关", right(about, R.id.dxtx));
    }
    // ---- the rules and error paths of the settings ----

    /** The menu refuses a follower the factory reset and the password change, and drops a second tap within 700 ms. */
    @Test
    public void menuRefusesFollowersAndDropsQuickTaps() throws Exception {
        String xlh = "865000000000121";
        // The first account becomes the watch's main guardian; the second account adds the same
        // serial as a follower.
        about("13720000121", xlh);
        AppRun.account("13720000122");
        AppRun.addWatch(xlh, "外公");
        Activity about = menu(xlh, "0");
        // The follower gets a message-only dialog with its positive button gone, and no command
        // reaches the watch.
        AppRun.click(about.findViewById(R.id.hfccsz), 750);
        assertEquals("只有主监护人可以操作", ((TextView) dialog(R.id.cd_message)).getText().toString());
        assertEquals(View.GONE, dialog(R.id.cd_positive).getVisibility());
        assertTrue(StandInServer.commands(xlh).isEmpty());
        AppRun.click(about.findViewById(R.id.yyjh), 750);
        // A follower can still open monitoring, but the password change button is hidden.
        assertEquals(View.GONE, dialog(R.id.edit_jtmm_xg).getVisibility());
        AppRun.click(about.findViewById(R.id.zsb), 750);
        // This second tap carries no delay, so it falls within the 700 ms window and only one
        // FindDevice command is recorded.
        AppRun.click(about.findViewById(R.id.zsb));
        assertEquals(1, StandInServer.commands(xlh).size());
    }

    /** Monitoring needs a password, the right one (123456 at first); a new one has six characters. */
    @Test
    public void monitorPasswordRules() throws Exception {
        String xlh = "865000000000123";
        Activity_About about = about("13720000123", xlh);
        AppRun.click(about.findViewById(R.id.yyjh), 750);
        Dialog start = ShadowDialog.getLatestDialog();
        // An empty password is refused and the start dialog stays open.
        AppRun.click(start.findViewById(R.id.cd_positive));
        assertEquals("密码不能为空", AppRun.snackbar());
        assertTrue(start.isShowing());
        ((TextView) start.findViewById(R.id.edit_jtmm)).setText("111111");
        AppRun.click(start.findViewById(R.id.cd_positive));
        assertEquals("监听密码错误", AppRun.snackbar());
        assertTrue(StandInServer.commands(xlh).isEmpty());
        // A new start dialog is opened and kept; the change dialog opened from it then becomes the
        // latest dialog.
        AppRun.click(about.findViewById(R.id.yyjh), 750);
        start = ShadowDialog.getLatestDialog();
        AppRun.click(start.findViewById(R.id.edit_jtmm_xg));
        Dialog change = ShadowDialog.getLatestDialog();
        AppRun.click(change.findViewById(R.id.cd_positive));
        assertEquals("密码不能为空", AppRun.snackbar());
        ((TextView) change.findViewById(R.id.jtsjhm)).setText("12345");
        AppRun.click(change.findViewById(R.id.cd_positive));
        assertEquals("密码由六位数字组成", AppRun.snackbar());
        assertTrue(change.isShowing());
        // The change dialog is closed by hand, which leaves the initial password in force for the
        // start below.
        change.dismiss();
        ((TextView) start.findViewById(R.id.edit_jtmm)).setText("123456");
        AppRun.click(start.findViewById(R.id.cd_positive));
        assertEquals("MONITOR", lastCommand(xlh).get("CMD"));
    }

    /** SOS numbers: three empty fields are refused and nothing is sent. */
    @Test
    public void sosNumbersCannotAllBeEmpty() throws Exception {
        String xlh = "865000000000124";
        Activity hm = row(about("13720000124", xlh), R.id.hm);
        AppRun.click(hm, R.id.sos);
        AppRun.click(dialog(R.id.cd_positive));
        assertEquals("号码不能为空", AppRun.snackbar());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // SOS_HM1 still holds the empty default, so nothing was saved.
        assertEquals("", StandInServer.settings(xlh).get("SOS_HM1"));
    }

    /** Alarms: custom repeat needs a weekday; weekdays go Sunday first; an edit keeps the repeat; the switch turns the alarm off alone. */
    @Test
    public void alarmRepeatAndSwitchRules() throws Exception {
        String xlh = "865000000000125";
        Activity_About about = about("13720000125", xlh);
        // row returns the alarm list, and the first slot's row opens its editor.
        AppRun.click(row(about, R.id.sbnz), R.id.ll_nl_one);
        Activity edit = AppRun.follow();
        // zidingyi is the custom repeat; saving it with no weekday ticked is refused.
        AppRun.click(edit, R.id.zidingyi);
        AppRun.click(edit, R.id.add_hm);
        assertEquals("请选择星期", AppRun.snackbar());
        assertEquals("", StandInServer.settings(xlh).get("NZ_MS1"));
        AppRun.click(edit, R.id.iv_xq1);
        AppRun.click(edit, R.id.iv_xq5);
        AppRun.click(edit, R.id.add_hm);
        // A custom repeat is stored as "3-" followed by seven flags from Sunday to Saturday:
        // Monday and Friday give 0100010.
        assertEquals("3-0100010", StandInServer.settings(xlh).get("NZ_MS1"));
        Activity alarms = row(about, R.id.sbnz);
        assertEquals("周一周五", text(alarms, R.id.tv_ms1));
        AppRun.click(alarms, R.id.ll_nl_one);
        edit = AppRun.follow();
        ((NumberPicker) edit.findViewById(R.id.hourpicker)).setValue(9);
        AppRun.click(edit, R.id.add_hm);
        Map<String, Object> s = StandInServer.settings(xlh);
        assertEquals("09:00", s.get("NZ_SJ1"));
        assertEquals("3-0100010", s.get("NZ_MS1"));
        // The switch on the still open list changes only NZ_KG1, leaving the time and the repeat
        // as they were.
        AppRun.click(alarms, R.id.tb_kg1);
        s = StandInServer.settings(xlh);
        assertEquals(0L, s.get("NZ_KG1"));
        assertEquals("09:00", s.get("NZ_SJ1"));
        assertEquals("3-0100010", s.get("NZ_MS1"));
    }

    /** Reminder editor: the text is needed and at most 15 characters; custom repeat needs a weekday. */
    @Test
    public void reminderTextAndWeekdayRules() throws Exception {
        String xlh = "865000000000126";
        AppRun.click(row(about("13720000126", xlh), R.id.cytx), R.id.ll_nl_one);
        Activity edit = AppRun.follow();
        AppRun.click(edit, R.id.tv_cywztx);
        Dialog d = ShadowDialog.getLatestDialog();
        AppRun.click(d.findViewById(R.id.cd_positive));
        assertEquals("文字内容不能为空", AppRun.snackbar());
        ((TextView) d.findViewById(R.id.jtsjhm)).setText("一二三四五六七八九十一二三四五六");
        // Sixteen characters, one over the limit of 15.
        AppRun.click(d.findViewById(R.id.cd_positive));
        assertEquals("文字内容不能超过15字", AppRun.snackbar());
        assertTrue(d.isShowing());
        // Refused text does not reach the editor's label.
        assertEquals("", text(edit, R.id.tv_cywztx));
        d.dismiss();
        // In the reminder editor the repeat choices are reached through tv_cfs first.
        AppRun.click(edit, R.id.tv_cfs);
        AppRun.click(edit, R.id.zidingyi);
        AppRun.click(edit, R.id.add_hm);
        assertEquals("请选择星期", AppRun.snackbar());
        // No cytx row exists for this serial, so neither refused save reached the server.
        assertTrue(StandInServer.rows("cytx").stream().noneMatch(o -> xlh.equals(o.get("XLH"))));
    }

    /** Reminder list: the switch of an empty slot opens its editor; a set reminder is switched off and edited in its own row, keeping its repeat. */
    @Test
    public void reminderSwitchAndEditKeepTheirRow() throws Exception {
        String xlh = "865000000000127";
        Activity_About about = about("13720000127", xlh);
        // The second slot is empty, so its switch opens the editor for that slot, passed as TX_NO
        // 2.
        AppRun.click(row(about, R.id.cytx), R.id.tb_kg2);
        Activity edit = AppRun.follow();
        assertEquals(2, edit.getIntent().getIntExtra("TX_NO", 0));
        AppRun.click(edit, R.id.tv_cfs);
        AppRun.click(edit, R.id.meitian);
        AppRun.click(edit, R.id.add_hm);
        Activity pills = row(about, R.id.cytx);
        assertEquals("每天", text(pills, R.id.tv_ms2));
        // The set reminder's switch turns it off in place.
        AppRun.click(pills, R.id.tb_kg2);
        assertEquals(false, ((MyToggleButton) pills.findViewById(R.id.tb_kg2)).getcurrState());
        // Editing slot two saves it back on at 12:00 with its every-day repeat "2", as the same
        // single row.
        AppRun.click(pills, R.id.ll_nl_two);
        edit = AppRun.follow();
        ((NumberPicker) edit.findViewById(R.id.hourpicker)).setValue(12);
        AppRun.click(edit, R.id.add_hm);
        List<Map<String, Object>> rows = StandInServer.rows("cytx");
        rows.removeIf(o -> !xlh.equals(o.get("XLH")));
        assertEquals(1, rows.size());
        assertEquals("12:00", rows.get(0).get("TX_SJ"));
        assertEquals("2", rows.get(0).get("TX_MS"));
        assertEquals(1L, rows.get(0).get("TX_KG"));
        // back on the list, it holds the server's reminders once
        AppRun.back(edit, pills);
        // lists is the screen's reminder list read through AppRun.field; a size of one means
        // coming back did not add the server's reminders a second time.
        assertEquals(1, ((List<?>) AppRun.field(pills, "lists")).size());
    }
    /** Phonebook: a tapped entry is edited in its slot, with a gallery photo cropped to 132×132; a long press deletes it once confirmed. */
    @Test
    public void phonebookEntryIsEditedWithAPhotoAndDeleted() throws Exception {
        String xlh = "865000000000128";
        Activity hm = row(about("13720000128", xlh), R.id.hm);
        AppRun.click(hm, R.id.dhb);
        AppRun.click(AppRun.follow(), R.id.add_hm);
        Activity add = AppRun.follow();
        AppRun.type(add, R.id.edt_xm, "女儿");
        AppRun.type(add, R.id.edt_hm, "13720001281");
        AppRun.click(add, R.id.add_hm);
        // The server's ID for the entry is kept to show that the edit updates it rather than
        // adding a new row.
        Object id = entries(xlh).get(0).get("ID");
        AppRun.click(hm, R.id.dhb);
        ListView list = AppRun.follow().findViewById(R.id.dhb_list);
        // Position 1 is the first entry, after the list's header.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        Activity edit = AppRun.follow();
        assertEquals("13720001281", text(edit, R.id.edt_hm));
        AppRun.type(edit, R.id.edt_hm, "13720001282");
        AppRun.click(edit, R.id.dhb_tx);
        // The photo button shows a BottomMenuFragment; here child 1 starts the gallery pick, and
        // the permissions case below uses child 0.
        DialogFragment menu = (DialogFragment) edit.getFragmentManager().findFragmentByTag("BottomMenuFragment");
        AppRun.click(((ViewGroup) menu.getView()).getChildAt(1));
        ShadowActivity screen = shadowOf(edit);
        // Robolectric records started activities instead of running them, so the gallery pick and
        // then the crop are answered by hand with receiveResult, in that order.
        Intent pick = screen.getNextStartedActivityForResult().intent;
        screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = screen.getNextStartedActivityForResult().intent;
        // The crop asks for a 132-pixel width, the size of the bitmap handed back below.
        assertEquals(132, crop.getIntExtra("outputX", 0));
        // The cropped bitmap comes back in the data extra and ends up in DHB_TX; a length over 100
        // characters shows that image data was saved.
        screen.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(132, 132, Bitmap.Config.ARGB_8888)));
        AppRun.click(edit, R.id.add_hm);
        List<Map<String, Object>> rows = entries(xlh);
        assertEquals(1, rows.size());
        assertEquals(id, rows.get(0).get("ID"));
        // DHXH "1" is the entry's slot, kept through the edit.
        assertEquals("1", String.valueOf(rows.get(0).get("DHXH")));
        assertEquals("13720001282", rows.get(0).get("DHB_HM"));
        assertTrue(String.valueOf(rows.get(0).get("DHB_TX")).length() > 100);
        AppRun.click(hm, R.id.dhb);
        list = AppRun.follow().findViewById(R.id.dhb_list);
        // The long-press listener is called directly for position 1; the entry is deleted only
        // after the confirm dialog's positive button.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        AppRun.click(dialog(R.id.cd_positive));
        assertTrue(entries(xlh).isEmpty());
    }

    /** Phonebook: the contacts picker and the camera open only when their permissions are granted in the dialog. */
    @Test
    public void phonebookPickersNeedTheirPermissions() throws Exception {
        Activity hm = row(about("13720000129", "865000000000129"), R.id.hm);
        AppRun.click(hm, R.id.dhb);
        AppRun.click(AppRun.follow(), R.id.add_hm);
        Activity add = AppRun.follow();
        // Both permissions start denied so the screen has to ask for them.
        shadowOf(add.getApplication()).denyPermissions(android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.CAMERA);
        AppRun.click(add, R.id.sjdhb);
        // Each permission request is answered through AppRun.answer; the last call passes no
        // results.
        AppRun.answer(add, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        AppRun.click(add, R.id.dhb_tx);
        DialogFragment menu = (DialogFragment) add.getFragmentManager().findFragmentByTag("BottomMenuFragment");
        AppRun.click(((ViewGroup) menu.getView()).getChildAt(0));
        AppRun.answer(add, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        AppRun.answer(add);
        // Every activity started must be a permission request, so neither the contacts picker nor
        // the camera opened with these answers.
        for (Intent started = AppRun.next(); started != null; started = AppRun.next()) {
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started.getAction());
        }
    }

    /**
     * Keeps only the phonebook rows whose SB_XLH is this watch's serial.
     */
    private static List<Map<String, Object>> entries(String xlh) {
        List<Map<String, Object>> rows = StandInServer.rows("dhb");
        rows.removeIf(o -> !xlh.equals(o.get("SB_XLH")));
        return rows;
    }
}
