/*
 * Checks the rules and error paths of the watch screens. These cover form validation, duplicate
 * refusals, scanning while offline, what a follower may see and change, login gates, permission
 * prompts and their grant, and limits on contacts and chat messages. Each test drives the real
 * activities through AppRun and reads back snackbars, dialogs, toasts and the rows StandInServer
 * holds. It then checks both the message shown and that nothing was stored. setUp calls
 * AppRun.freshEventBus in addition to boot.
 */
package tech.fm.com.qingsong;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import tech.fm.com.qingsong.main.Activity_jjtx;
import tech.fm.com.qingsong.main.Activity_tjsb;
import tech.fm.com.qingsong.main.MapMainActivity;
import tech.fm.com.qingsong.main.bjActivity;
import tech.fm.com.qingsong.main.fragment.SbFragment;
import tech.fm.com.qingsong.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static tech.fm.com.qingsong.AppRun.rows;
import static tech.fm.com.qingsong.AppRun.stored;
import static tech.fm.com.qingsong.AppRun.text;

/** The rules and error paths that WatchJobsTest and CareJobsTest rest on. */
@RunWith(RobolectricTestRunner.class)
public class WatchRulesTest {
    @Before
    public void setUp() throws Exception {
        AppRun.boot();
        // Called after boot and before every test, so each test starts with a new event bus from
        // AppRun.freshEventBus.
        AppRun.freshEventBus();
    }

    private static View row(View root, int listId, int i) {
        ListView list = root.findViewById(listId);
        // Same index arithmetic as in WatchJobsTest: the child index adds the header count and
        // subtracts the first visible position.
        return list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    private static Map<String, Object> link(String hm, String xlh) {
        return stored("links", "JHR_HM", hm, "SB_XLH", xlh);
    }

    /** Fills the add-watch form and submits it; returns the snackbar it shows. */
    private static String add(Activity_tjsb a, String xlh, String jsgx, String sbnc) throws Exception {
        AppRun.type(a, R.id.Cedit_sbh, xlh);
        AppRun.type(a, R.id.Cedit_jsgx, jsgx);
        AppRun.type(a, R.id.Cedit_sbnc, sbnc);
        AppRun.click(a, R.id.tj_btn);
        // Returns the snackbar shown after submitting, whether it reports an error or a success.
        return AppRun.snackbar();
    }

    @Test
    public void addWatchChecksItsFieldsAndTheSerialsLength() throws Exception {
        String hm = "13710000401";
        AppRun.account(hm);
        Activity_tjsb a = AppRun.open(Activity_tjsb.class, null);
        // The checks run in order: an empty serial is reported before an empty relationship, and
        // that before an empty nickname. Each case fills the other fields so only one check can
        // fail.
        assertEquals("请输入设备号", add(a, "", "儿子", "爸爸"));
        assertEquals("请输入您的身份", add(a, "864000000000401", "", "爸爸"));
        assertEquals("请输入设备昵称", add(a, "864000000000401", "儿子", ""));
        // Both 14 and 16 digits get the length message, and neither leaves a stored link. Only a
        // 15-digit serial passes.
        assertEquals("设备号格式不正确，应为15位", add(a, "86400000000040", "儿子", "爸爸"));
        assertEquals("设备号格式不正确，应为15位", add(a, "8640000000004011", "儿子", "爸爸"));
        assertNull(link(hm, "86400000000040"));
        assertNull(link(hm, "8640000000004011"));
        // the same watch twice: the server refuses the second
        add(a, "864000000000401", "儿子", "爸爸");
        // A second add of the same serial under the same account is refused by the server, and the
        // first nickname stays on the link.
        assertEquals("您已添加或申请过该设备", add(a, "864000000000401", "儿子", "老爸"));
        assertEquals("爸爸", link(hm, "864000000000401").get("SBNC"));
    }

    @Test
    public void scanCancelledClearsTheSerialAndOfflineBlocksTheScan() throws Exception {
        AppRun.account("13710000411");
        Activity_tjsb a = AppRun.open(Activity_tjsb.class, null);
        AppRun.type(a, R.id.Cedit_sbh, "864000000000411");
        AppRun.click(a, R.id.iv_sm);
        ShadowActivity.IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
        // A cancelled scan with no data clears the serial typed before the scan was started.
        shadowOf(a).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
        assertEquals("", text(a.getWindow().getDecorView(), R.id.Cedit_sbh));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a newly opened add-watch screen refuses to start the scanner and
        // shows the network message instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity_tjsb offline = AppRun.open(Activity_tjsb.class, null);
        AppRun.click(offline, R.id.iv_sm);
        assertEquals("网络未连接，请检查网络设置", AppRun.snackbar());
        assertNull(shadowOf(offline).getNextStartedActivityForResult());
    }

    @Test
    public void aFollowerSeesNoManagementEditsOnlyTheNicknameAndRemovesOnlyItself() throws Exception {
        String x = "864000000000421", main = "13710000421", follower = "13710000422";
        AppRun.account(main);
        AppRun.addWatch(x, "爸爸");
        AppRun.account(follower);
        AppRun.addWatch(x, "岳父");
        AppRun.logIn(main, "123456");
        AppRun.open(MapMainActivity.class, null);
        // the main guardian approves the request as it arrives
        Intent push = new Intent(cn.jpush.android.api.JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .addCategory("tech.fm.com.qingsong").setPackage("tech.fm.com.qingsong")
                .putExtra(cn.jpush.android.api.JPushInterface.EXTRA_ALERT, follower + "申请关注设备" + x)
                .putExtra(cn.jpush.android.api.JPushInterface.EXTRA_EXTRA, "{\"type\":\"1\",\"hm\":\"" + follower + "\",\"xlh\":\"" + x + "\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        AppRun.settle();
        // cd_negative approves the follower, so the follower's link exists as an approved one
        // before the follower logs in.
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.cd_negative));
        AppRun.logIn(follower, "123456");
        Activity_tjsb a = AppRun.open(Activity_tjsb.class, null);
        View r = row(a.getWindow().getDecorView(), R.id.sb_list, 0);
        assertEquals("岳父", text(r, R.id.tv_nc));
        // A follower's row hides the management button.
        assertEquals(View.GONE, r.findViewById(R.id.tv_gl).getVisibility());
        AppRun.click(r.findViewById(R.id.tv_bj));
        bjActivity bj = (bjActivity) AppRun.follow();
        // The follower's edit screen hides the name and ID fields and disables the photo. The
        // nickname stays editable.
        assertEquals(View.GONE, bj.findViewById(R.id.Cedit_xm).getVisibility());
        assertEquals(View.GONE, bj.findViewById(R.id.Cedit_sfz).getVisibility());
        assertFalse(bj.findViewById(R.id.sb_tx).isEnabled());
        AppRun.type(bj, R.id.Cedit_nc, "老丈人");
        // Text typed into the hidden name field must not reach the device row, whose XM stays an
        // empty string.
        AppRun.type(bj, R.id.Cedit_xm, "不该存下");
        AppRun.click(bj, R.id.righttext);
        assertEquals("老丈人", link(follower, x).get("SBNC"));
        assertEquals("爸爸", link(main, x).get("SBNC"));
        // Every device row for this serial is checked, not only the first match.
        for (Map<String, Object> d : StandInServer.rows("devices")) {
            if (x.equals(d.get("XLH"))) {
                assertEquals("", d.get("XM"));
            }
        }
        // the follower's removal takes away only its own link
        AppRun.click(row(a.getWindow().getDecorView(), R.id.sb_list, 0).findViewById(R.id.tv_sc));
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.cd_positive));
        // The follower's removal deletes only its own link, and the main guardian's link remains.
        assertNull(link(follower, x));
        assertNotNull(link(main, x));
    }

    @Test
    public void theDeviceTabAndPushesWantALogin() throws Exception {
        AppRun.account("13710000431");
        MapMainActivity home = AppRun.open(MapMainActivity.class, null);
        AppRun.click(home, R.id.ll_wd);
        AppRun.click(home, R.id.exitid);
        AppRun.click(home, R.id.ll_sh);
        // After these clicks, opening the device tab is refused with a toast, and no SbFragment
        // may be attached.
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof SbFragment);
        }
        // a follow request pushed while the login screen shows is not offered for an answer
        AppRun.open(tech.fm.com.qingsong.login.Activity_login.class, null);
        Intent push = new Intent(cn.jpush.android.api.JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .addCategory("tech.fm.com.qingsong").setPackage("tech.fm.com.qingsong")
                .putExtra(cn.jpush.android.api.JPushInterface.EXTRA_ALERT, "13710000432申请关注设备864000000000431")
                .putExtra(cn.jpush.android.api.JPushInterface.EXTRA_EXTRA, "{\"type\":\"1\",\"hm\":\"13710000432\",\"xlh\":\"864000000000431\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        AppRun.settle();
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // On the login screen the request dialog shows only a prompt, and cd_negative, the button
        // that approves elsewhere, is hidden.
        assertEquals("请先登录，点击消息查看", text(d, R.id.cd_message));
        assertEquals(View.GONE, d.findViewById(R.id.cd_negative).getVisibility());
    }

    @Test
    public void mapTabWithoutWatchesAndWithoutAPhoneFix() throws Exception {
        AppRun.account("13710000441");
        AppRun.deviceTab();
        // An account without watches gets this snackbar as soon as the map tab loads.
        assertEquals("暂无关注对象，请先添加您想关注的设备", AppRun.snackbar());
        SbFragment sb = AppRun.markerActions("13710000442", "864000000000442", 39.9087, 116.3975);
        AppRun.click(sb.dhfw);
        // With a watch but no simulated phone location, navigation reports a location failure and
        // starts no activity.
        assertEquals("定位失败，请重试", AppRun.snackbar());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void callAndNavigationWaitForTheirPermissionAndGoOnOnGrant() throws Exception {
        SbFragment sb = AppRun.markerActions("13710000451", "864000000000451", 39.9087, 116.3975);
        Activity home = sb.getActivity();
        // All three permissions are denied up front, so the call and the navigation must each ask
        // before going on.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppRun.click(sb.call_phone);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // Until the permission is granted no call intent may have been started.
        assertNull(started(Intent.ACTION_CALL));
        grantAsked(home);
        assertEquals("tel:120", started(Intent.ACTION_CALL).getDataString());
        // navigation asks for the location the same way, and goes on once it is granted
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(39.915);
        here.setLongitude(116.404);
        here.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        AppRun.click(sb.dhfw);
        // Navigation's request lists ACCESS_COARSE_LOCATION as its first permission.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        grantAsked(home);
        assertEquals("正在开启导航...", AppRun.snackbar());
    }

    /** The user grants what the screen asked for last, on the system's permission screen. */
    private static void grantAsked(Activity a) throws Exception {
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // Granting at the application level makes later permission checks pass. The result intent
        // tells the activity the same thing through its callback.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[asked.requestedPermissions.length]);
        ShadowActivity.IntentForResult dialog;
        // Skips whatever else the screen started for a result until it reaches the system's
        // permission request intent.
        do {
            dialog = shadowOf(a).getNextStartedActivityForResult();
        } while (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(dialog.intent.getAction()));
        shadowOf(a).receiveResult(dialog.intent, Activity.RESULT_OK, data);
        AppRun.settle();
    }

    /** The last started intent of that action (the others the app started are skipped), or null. */
    private static Intent started(String action) {
        Intent i, last = null;
        // Drains every started activity of the application and keeps the last one with this
        // action. Later calls therefore do not see these intents again.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (action.equals(i.getAction())) {
                last = i;
            }
        }
        return last;
    }

    @Test
    public void contactsCheckPhoneNameLimitAndDuplicates() throws Exception {
        String xlh = "864000000000461";
        SbFragment sb = AppRun.markerActions("13710000461", xlh, 39.9087, 116.3975);
        AppRun.click(sb.jjtx);
        Activity_jjtx a = (Activity_jjtx) AppRun.follow();
        assertEquals("请输入正确的手机号码", contact(a, "", "张三"));
        // A 10-digit number is refused with the same message as an empty one, and an empty name is
        // checked only after the number passes.
        assertEquals("请输入正确的手机号码", contact(a, "1371000046", "张三"));
        assertEquals("请输入姓名", contact(a, "13710000462", ""));
        contact(a, "13710000462", "张三");
        // A number already in the list is refused even when the name differs.
        assertEquals("该号码已添加", contact(a, "13710000462", "张三丰"));
        // a second screen, opened before the list filled up, learns of the limit from the server
        Activity_jjtx stale = AppRun.open(Activity_jjtx.class, a.getIntent());
        contact(a, "13710000463", "李四");
        contact(a, "13710000464", "王五");
        assertEquals(3, rows(a, R.id.callphonelist));
        int before = StandInServer.rows("jjtx").size();
        // With three contacts the fourth is refused on both screens, and the number of jjtx rows
        // stays the same.
        assertEquals("紧急联系人最多添加3个", contact(a, "13710000465", "赵六"));
        assertEquals("紧急联系人最多添加3个", contact(stale, "13710000465", "赵六"));
        assertEquals(before, StandInServer.rows("jjtx").size());
    }

    private static String contact(Activity_jjtx a, String hm, String xm) throws Exception {
        AppRun.type(a, R.id.Cedit_sjhm, hm);
        AppRun.type(a, R.id.Cedit_xm, xm);
        AppRun.click(a, R.id.tj_btn);
        return AppRun.snackbar();
    }

    @Test
    public void chatRefusesLongTextsAndLongClips() throws Exception {
        String xlh = "864000000000471";
        SbFragment sb = AppRun.markerActions("13710000471", xlh, 39.9087, 116.3975);
        AppRun.click(sb.fsxx);
        tech.fm.com.qingsong.main.wlActivity chat = (tech.fm.com.qingsong.main.wlActivity) AppRun.follow();
        // Twenty-one characters, one over the limit of 20, so the send is refused.
        AppRun.type(chat, R.id.edit_text, "一二三四五六七八九十一二三四五六七八九十一");
        AppRun.click(chat, R.id.emotion_send);
        assertEquals("最多只能发20个字", AppRun.snackbar());
        AppRun.click(chat, R.id.emotion_voice);
        View voice = chat.findViewById(R.id.voice_text);
        long t = android.os.SystemClock.uptimeMillis();
        voice.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The voice button is held for 16 seconds of simulated clock, one past the 15-second
        // limit, before the finger is lifted.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(16));
        voice.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        AppRun.settle();
        assertEquals("不能超过15秒", AppRun.snackbar());
        // Neither refused message may queue a command for the watch.
        assertEquals(0, StandInServer.commands(xlh).size());
    }

    @Test
    public void theSearchServiceWantsTheAgreementAndBackClosesItsPlaceSearch() throws Exception {
        String xlh = "864000000000481";
        SbFragment sb = AppRun.markerActions("13710000481", xlh, 39.9087, 116.3975);
        AppRun.click(sb.jjtx);
        AppRun.click(AppRun.follow(), R.id.btn_sqjjtxfw);
        Activity a = AppRun.follow();
        // Back while the place search shows closes the search, not the screen
        a.findViewById(R.id.location_name).requestFocus();
        assertEquals(View.VISIBLE, a.findViewById(R.id.edit_search_poi).getVisibility());
        // Back while the search box shows hides it and leaves the screen open.
        a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, a.findViewById(R.id.edit_search_poi).getVisibility());
        assertFalse(a.isFinishing());
        AppRun.click(a, R.id.btn_sq);
        // Confirming the application without agreeing to the agreement is refused, and no txfw row
        // is stored for this watch.
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.cd_positive));
        assertEquals("请先阅读并同意协议", AppRun.snackbar());
        for (Map<String, Object> o : StandInServer.rows("txfw")) {
            assertFalse(xlh.equals(o.get("XLH")));
        }
    }
}
