/*
 * Drives the account flows end to end under Robolectric. Each test boots the app through AppRun,
 * clicks and types on the real screens, and follows the activities they start. It then checks
 * three things: the on-screen text, the LOGIN shared preferences, and the account records held by
 * StandInServer. The home screen stays under its ActivityController, so a test can pause and
 * resume it as a child screen closes. setUp clears LOGIN first because the app reuses its
 * preferences object between tests.
 */
package tech.fm.com.qingsong;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import tech.fm.com.qingsong.My.grxx.Activity_rxinxi;
import tech.fm.com.qingsong.My.updatemmActivity;
import tech.fm.com.qingsong.login.Activity_login;
import tech.fm.com.qingsong.login.Activity_regest;
import tech.fm.com.qingsong.login.wjmmActivity;
import tech.fm.com.qingsong.login.wjmmxgActivity;
import tech.fm.com.qingsong.main.MapMainActivity;
import tech.fm.com.qingsong.server.StandInServer;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.md5utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tech.fm.com.qingsong.AppRun.text;

/** What a user does with the account (the auto-login at start is StartTest's), each run from its screen as a user runs it. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * The app's LOGIN preferences, read after each flow to check which keys it stored or emptied.
     */
    private SharedPreferences login;

    @Before
    public void setUp() throws Exception {
        AppRun.boot();
        login = SharedpreUtils.getSpf(RuntimeEnvironment.getApplication(), "LOGIN");
        login.edit().clear().commit(); // the app keeps its preferences object across tests
    }

    /** The home screen, kept under its controller so that it can be resumed when a screen opened from it closes. */
    private ActivityController<MapMainActivity> home() throws Exception {
        // setup() takes the home screen through create, start and resume before AppRun.settle
        // runs, and only then does the test click.
        ActivityController<MapMainActivity> c = Robolectric.buildActivity(MapMainActivity.class).setup();
        AppRun.settle();
        return c;
    }

    /** Back on the home screen: the screen opened from it has closed. */
    private static void back(ActivityController<MapMainActivity> c) throws Exception {
        // Pause then resume repeats the lifecycle a screen goes through when a child screen
        // finishes, so whatever the home screen does on resume runs again before the assertions
        // that follow.
        c.pause().resume();
        AppRun.settle();
    }

    /** Whether the screen closes within 3 s (it closes itself a second after the server's answer). */
    private static boolean closes(Activity a) throws Exception {
        // Polls every 20 ms for up to 3000 ms, idling the main looper each time so a delayed
        // finish can run; returns false if the deadline passes first.
        long end = System.currentTimeMillis() + 3000;
        while (!a.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return a.isFinishing();
    }

    /**
     * Clicks a view inside a dialog by its id, through the same AppRun.click the screens use.
     */
    private static void press(Dialog d, int id) throws Exception {
        AppRun.click(d.findViewById(id));
    }

    @Test
    public void startOffersTheNewVersionAndRefusesAPackageSignedByOthers() throws Exception {
        // The server reports version 2, which makes the welcome screen offer an update; the
        // finally block restores 1 so the other tests start without one.
        StandInServer.version(2);
        try {
            Activity_welcome w = AppRun.open(Activity_welcome.class, new Intent(Intent.ACTION_MAIN));
            Dialog update = ShadowDialog.getLatestDialog();
            assertEquals("1.修复已知问题\n2.优化使用体验", ((TextView) update.findViewById(R.id.cd_message)).getText().toString());
            // The update dialog cannot be dismissed without pressing one of its buttons.
            assertFalse(shadowOf(update).isCancelable());
            press(update, R.id.cd_positive);
            ProgressDialog progress = null;
            // Scans every shown dialog, keeping the last ProgressDialog, because the progress
            // dialog need not be the latest one shown.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ProgressDialog) progress = (ProgressDialog) d;
            }
            assertNotNull("the download shows its progress", progress);
            // The download ran to its end: the progress equals a positive maximum.
            assertTrue(progress.getMax() > 0 && progress.getProgress() == progress.getMax());
            // The package fails its check, so the app toasts the failure, leaves no qingsong.apk
            // behind, finishes the welcome screen and starts no other activity.
            assertEquals("安装包校验失败，请重试", ShadowToast.getTextOfLatestToast());
            assertFalse(new File(Environment.getExternalStorageDirectory(), "qingsong.apk").exists());
            assertTrue(w.isFinishing());
            assertNull(AppRun.follow());
        } finally {
            StandInServer.version(1);
        }
    }

    @Test
    public void logInFromMyTab() throws Exception {
        // The account is registered on the server first, so only the login itself is under test.
        AppRun.signUp("13700000003", "abc123", "登录者");
        ActivityController<MapMainActivity> c = home();
        MapMainActivity main = c.get();
        AppRun.click(main, R.id.ll_wd);
        AppRun.click(main, R.id.tv_dl);
        Activity_login a = (Activity_login) AppRun.follow();
        AppRun.type(a, R.id.username, "13700000003");
        AppRun.type(a, R.id.pwd, "abc123");
        AppRun.click(a, R.id.login_btn);
        // A successful login closes the login screen and stores SJHM. pwd is stored as an empty
        // string, since reading it with default x still gives "".
        assertTrue(a.isFinishing());
        assertEquals("13700000003", login.getString("SJHM", ""));
        assertEquals("", login.getString("pwd", "x"));
        // The login also sets the push alias to the phone number with the single tag qingsong, and
        // the server's ZJDLRQ field is no longer empty.
        assertEquals("13700000003", JPushInterface.getAlias());
        assertEquals(Collections.singleton("qingsong"), JPushInterface.getTags());
        assertFalse(StandInServer.account("13700000003").get("ZJDLRQ").toString().isEmpty());
        // After the return, the home screen shows the nickname and phone from the login and makes
        // exitid visible.
        back(c);
        assertEquals("登录者", text(main, R.id.usernameid));
        assertEquals("13700000003", text(main, R.id.userzh));
        assertEquals(View.VISIBLE, main.findViewById(R.id.exitid).getVisibility());
    }

    @Test
    public void registerWithTheSmsCode() throws Exception {
        // Starts from the login screen so the kszc link that opens registration is exercised too.
        Activity_login l = AppRun.open(Activity_login.class, null);
        AppRun.click(l, R.id.kszc);
        Activity_regest a = (Activity_regest) AppRun.follow();
        AppRun.type(a, R.id.Cedit_nc, "新用户");
        AppRun.type(a, R.id.Cedit_mm, "pass1234");
        AppRun.type(a, R.id.Cedit_tmm, "pass1234");
        AppRun.type(a, R.id.Cedit_sjhm, "13700000004");
        AppRun.click(a, R.id.btn_yzm);
        // After a code is requested, the button text turns into a countdown ending in 秒.
        assertTrue(text(a, R.id.btn_yzm).endsWith("秒"));
        // The code the server generated for this number is read back from it and typed as a user
        // would.
        AppRun.type(a, R.id.edit_yzm, StandInServer.smsCode("13700000004"));
        ((android.widget.CheckBox) a.findViewById(R.id.checkbox_xy)).setChecked(true);
        AppRun.click(a, R.id.btn_regestid);
        // The screen confirms with a snackbar and then closes itself. The server stores the
        // nickname and the MD5 of the password in MM, not the password itself.
        assertEquals("注册成功", AppRun.snackbar());
        assertTrue(closes(a));
        Map<String, Object> acc = StandInServer.account("13700000004");
        assertEquals("新用户", acc.get("NC"));
        assertEquals(md5utils.getMD5("pass1234"), acc.get("MM"));
    }

    @Test
    public void resetAForgottenPassword() throws Exception {
        AppRun.signUp("13700000005", "old123", "忘记者");
        // remeberpwd is set to 1 beforehand so that the reset can be seen putting it back to 0.
        login.edit().putString("remeberpwd", "1").commit();
        Activity_login l = AppRun.open(Activity_login.class, null);
        AppRun.click(l, R.id.wjmm);
        wjmmActivity a = (wjmmActivity) AppRun.follow();
        AppRun.type(a, R.id.Cedit_sjhm, "13700000005");
        AppRun.click(a, R.id.btn_yzm);
        assertEquals("验证码发送成功", AppRun.snackbar());
        AppRun.type(a, R.id.edit_yzm, StandInServer.smsCode("13700000005"));
        AppRun.click(a, R.id.btn_next);
        // A correct code finishes the first screen and opens wjmmxgActivity for the new password.
        assertTrue(a.isFinishing());
        wjmmxgActivity b = (wjmmxgActivity) AppRun.follow();
        AppRun.type(b, R.id.xmm, "new456");
        AppRun.type(b, R.id.cfxmm, "new456");
        AppRun.click(b, R.id.btn_qd);
        assertEquals("密码重置成功", AppRun.snackbar());
        // The server now holds the new password's MD5, and the remembered-password flag is 0
        // again.
        assertEquals(md5utils.getMD5("new456"), StandInServer.account("13700000005").get("MM"));
        assertEquals("0", login.getString("remeberpwd", ""));
    }

    @Test
    public void changePasswordFromMyTab() throws Exception {
        // A logged-in account is put in place first; its current password is the 123456 typed
        // below into jmm.
        AppRun.account("13700000006");
        ActivityController<MapMainActivity> c = home();
        AppRun.click(c.get(), R.id.ll_wd);
        AppRun.click(c.get(), R.id.relative9);
        updatemmActivity a = (updatemmActivity) AppRun.follow();
        AppRun.type(a, R.id.jmm, "123456");
        AppRun.type(a, R.id.xmm, "654321");
        AppRun.type(a, R.id.cfxmm, "654321");
        AppRun.click(a, R.id.btn_qd);
        assertEquals("密码修改成功", AppRun.snackbar());
        assertTrue(closes(a));
        // The stored hash changes to the MD5 of the new password.
        assertEquals(md5utils.getMD5("654321"), StandInServer.account("13700000006").get("MM"));
    }

    @Test
    public void logOutFromMyTab() throws Exception {
        AppRun.account("13700000007");
        MapMainActivity main = home().get();
        AppRun.click(main, R.id.ll_wd);
        // tv_ye reads 0.00 while logged in and 0 after exit, as tv_jf does. Exit also empties SJHM
        // and GUID and swaps exitid for tv_dl.
        assertEquals("0.00", text(main, R.id.tv_ye));
        AppRun.click(main, R.id.exitid);
        assertEquals("0", text(main, R.id.tv_ye));
        assertEquals("0", text(main, R.id.tv_jf));
        assertEquals("", login.getString("SJHM", "x"));
        assertEquals("", login.getString("GUID", "x"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_dl).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.exitid).getVisibility());
        assertEquals("", text(main, R.id.userzh));
        // the remembered login stays: the login screen offers it again
        AppRun.click(main, R.id.tv_dl);
        Activity a = AppRun.follow();
        assertEquals("13700000007", text(a, R.id.username));
        assertEquals("123456", text(a, R.id.pwd));
    }

    @Test
    public void requestOfALoggedOutUserLeadsToTheLoginScreen() throws Exception {
        // No account is set up, so the change-password request ends in a non-cancelable dialog
        // with system_loginover, whose positive button opens Activity_login, as Xutils does for
        // state 4.
        MapMainActivity main = home().get();
        AppRun.click(main, R.id.ll_wd);
        AppRun.click(main, R.id.relative9);
        updatemmActivity a = (updatemmActivity) AppRun.follow();
        AppRun.type(a, R.id.jmm, "123456");
        AppRun.type(a, R.id.xmm, "654321");
        AppRun.type(a, R.id.cfxmm, "654321");
        AppRun.click(a, R.id.btn_qd);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.system_loginover),
                ((TextView) d.findViewById(R.id.cd_message)).getText().toString());
        assertFalse(shadowOf(d).isCancelable());
        press(d, R.id.cd_positive);
        assertEquals(Activity_login.class, AppRun.follow().getClass());
    }

    @Test
    public void editTheProfile() throws Exception {
        AppRun.account("13700000009");
        ActivityController<MapMainActivity> c = home();
        MapMainActivity main = c.get();
        AppRun.click(main, R.id.ll_wd);
        AppRun.click(main, R.id.relativeid1);
        Activity_rxinxi a = (Activity_rxinxi) AppRun.follow();
        // The profile screen starts filled from the server account; here the nickname is nc
        // followed by the account's number.
        assertEquals("nc13700000009", text(a, R.id.Cedit_nc));
        AppRun.type(a, R.id.Cedit_nc, "王家女儿");
        AppRun.type(a, R.id.Cedit_xm, "王芳");
        AppRun.click(a, R.id.rb_nv);
        // a new avatar from the gallery, cropped
        AppRun.click(a, R.id.iv_tx);
        // The avatar chooser is a dialog; its gallery row is found by the text of string csjxcxz,
        // not by an id.
        ArrayList<View> rows = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(rows, a.getString(R.string.csjxcxz), View.FIND_VIEWS_WITH_TEXT);
        AppRun.click(rows.get(0));
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery and crop results are fed back by hand: a content Uri for the pick, then a
        // 100x100 bitmap in the data extra for the crop.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        // Saving through righttext closes the screen. The server then holds the new NC and XM, 女
        // in XB for rb_nv, and a TX that Base64-decodes to a non-empty byte array.
        AppRun.click(a, R.id.righttext);
        assertTrue(a.isFinishing());
        Map<String, Object> acc = StandInServer.account("13700000009");
        assertEquals("王家女儿", acc.get("NC"));
        assertEquals("王芳", acc.get("XM"));
        assertEquals("女", acc.get("XB"));
        assertTrue(Base64.decode(acc.get("TX").toString(), Base64.DEFAULT).length > 0);
        back(c);
        assertEquals("王家女儿", text(main, R.id.usernameid));
    }
}
