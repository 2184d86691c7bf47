/*
 * Checks the validation and refusal paths of the account screens. Most steps type into fields,
 * click, and compare the snackbar text returned by says with a string resource or a server
 * message. shown checks the error label next to a field, and server records are read to prove that
 * a refused step changed nothing. setUp boots the app and empties the LOGIN preferences before
 * each test.
 */
package tech.fm.com.qingsong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tech.fm.com.qingsong.My.updatemmActivity;
import tech.fm.com.qingsong.login.Activity_login;
import tech.fm.com.qingsong.login.Activity_regest;
import tech.fm.com.qingsong.login.wjmmActivity;
import tech.fm.com.qingsong.login.wjmmxgActivity;
import tech.fm.com.qingsong.main.AboutQSActivity;
import tech.fm.com.qingsong.main.MapMainActivity;
import tech.fm.com.qingsong.main.fragment.MyFragment;
import tech.fm.com.qingsong.server.StandInServer;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.md5utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules and error paths of the account screens: what each screen checks before it asks, and the server's refusals. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    @Before
    public void setUp() throws Exception {
        AppRun.boot();
        // the app keeps its preferences object across tests
        SharedpreUtils.getSpf(RuntimeEnvironment.getApplication(), "LOGIN").edit().clear().commit();
    }

    /**
     * Expected messages are read from the app's own string resources, so a change to their wording
     * does not break the tests.
     */
    private static String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Clicks and returns the snackbar the click shows. */
    private static String says(Activity a, int id) throws Exception {
        AppRun.click(a, id);
        return AppRun.snackbar();
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void loginChecksPhoneAndPasswordThenShowsTheServersRefusal() throws Exception {
        // A 10-digit phone is refused first, then a 5-character password. Only a well-formed pair
        // reaches the server, whose wrong-password refusal keeps the screen open and stores no
        // SJHM.
        AppRun.signUp("13700000101", "123456", "rule0101");
        Activity_login a = AppRun.open(Activity_login.class, null);
        AppRun.type(a, R.id.username, "1370000010");
        AppRun.type(a, R.id.pwd, "123456");
        assertEquals(s(R.string.login_phone_empty), says(a, R.id.login_btn));
        AppRun.type(a, R.id.username, "13700000101");
        AppRun.type(a, R.id.pwd, "12345");
        assertEquals(s(R.string.pwd_phone_empty), says(a, R.id.login_btn));
        AppRun.type(a, R.id.pwd, "654321");
        assertEquals("账号或密码错误", says(a, R.id.login_btn));
        assertFalse(a.isFinishing());
        assertEquals("", SharedpreUtils.getSpf(a, "LOGIN").getString("SJHM", ""));
    }

    @Test
    public void registerChecksEachFieldAndTheAgreementBeforeAsking() throws Exception {
        // Each click reports the first unmet rule, in this order: nickname, password,
        // confirmation, phone, code, agreement.
        Activity_regest a = AppRun.open(Activity_regest.class, null);
        // Even the code button checks the nickname before anything else.
        assertEquals(s(R.string.yz_nc_empty), says(a, R.id.btn_yzm));
        assertTrue(shown(a, R.id.tv_nc));
        AppRun.type(a, R.id.Cedit_nc, "rule0102");
        assertEquals(s(R.string.yz_mm_empty), says(a, R.id.btn_regestid));
        assertTrue(shown(a, R.id.tv_mm) && !shown(a, R.id.tv_nc));
        AppRun.type(a, R.id.Cedit_mm, "12345");
        assertEquals(s(R.string.yz_mm), says(a, R.id.btn_regestid));
        AppRun.type(a, R.id.Cedit_mm, "123456");
        // An empty confirmation reuses the yz_mm_empty text; the tv_tmm label tells it apart from
        // an empty password.
        assertEquals(s(R.string.yz_mm_empty), says(a, R.id.btn_regestid));
        assertTrue(shown(a, R.id.tv_tmm));
        AppRun.type(a, R.id.Cedit_tmm, "123465");
        assertEquals(s(R.string.yz_tmm), says(a, R.id.btn_regestid));
        AppRun.type(a, R.id.Cedit_tmm, "123456");
        assertEquals(s(R.string.yz_sjhmthree), says(a, R.id.btn_regestid));
        // A number starting with 12 is refused on the screen, and the server never generates a
        // code for it.
        AppRun.type(a, R.id.Cedit_sjhm, "12700000102");
        assertEquals(s(R.string.yz_sjhm), says(a, R.id.btn_yzm));
        assertTrue(shown(a, R.id.tv_sjhm));
        assertNull(StandInServer.smsCode("12700000102"));
        AppRun.type(a, R.id.Cedit_sjhm, "13700000102");
        assertEquals(s(R.string.yz_yzm_empty), says(a, R.id.btn_regestid));
        // Five digits fail the code's format check; six digits pass it.
        AppRun.type(a, R.id.edit_yzm, "12345");
        assertEquals(s(R.string.yz_yzm), says(a, R.id.btn_regestid));
        assertTrue(shown(a, R.id.tv_yzm));
        AppRun.type(a, R.id.edit_yzm, "123456");
        // With every field valid, the unticked agreement still blocks the request, so no account
        // is created.
        assertEquals(s(R.string.agree_xy), says(a, R.id.btn_regestid));
        assertTrue(StandInServer.account("13700000102") == null);
        // btn_ljlogin closes the register screen.
        AppRun.click(a, R.id.btn_ljlogin);
        assertTrue(a.isFinishing());
    }

    @Test
    public void registerShowsTheServersRefusals() throws Exception {
        // Registers this number and nickname first, so both are already taken.
        AppRun.signUp("13700000103", "123456", "已有的昵称");
        Activity_regest a = AppRun.open(Activity_regest.class, null);
        AppRun.type(a, R.id.Cedit_nc, "已有的昵称");
        AppRun.type(a, R.id.Cedit_mm, "123456");
        AppRun.type(a, R.id.Cedit_tmm, "123456");
        AppRun.type(a, R.id.Cedit_sjhm, "13700000103");
        // Requesting a code already asks the server, which refuses a number that is registered.
        assertEquals("该手机号已注册", says(a, R.id.btn_yzm));
        AppRun.type(a, R.id.Cedit_sjhm, "13700000104");
        AppRun.click(a, R.id.btn_yzm);
        String code = StandInServer.smsCode("13700000104");
        AppRun.type(a, R.id.edit_yzm, code);
        ((CheckBox) a.findViewById(R.id.checkbox_xy)).setChecked(true);
        // With a valid code for a fresh number, the server still refuses the taken nickname with
        // code_nc and the tv_nc label.
        assertEquals(s(R.string.code_nc), says(a, R.id.btn_regestid));
        assertTrue(shown(a, R.id.tv_nc));
        AppRun.type(a, R.id.Cedit_nc, "新的昵称0104");
        AppRun.type(a, R.id.Cedit_sjhm, "13700000103");
        assertEquals(s(R.string.code_sjhm), says(a, R.id.btn_regestid));
        assertTrue(shown(a, R.id.tv_sjhm));
        AppRun.type(a, R.id.Cedit_sjhm, "13700000104");
        // Picks a six-digit code that surely differs from the real one: if the server generated
        // 000000, 111111 is typed instead.
        AppRun.type(a, R.id.edit_yzm, code.equals("000000") ? "111111" : "000000");
        assertEquals(s(R.string.code_yzm), says(a, R.id.btn_regestid));
        assertTrue(shown(a, R.id.tv_yzm));
        // None of these refusals created the account.
        assertTrue(StandInServer.account("13700000104") == null);
    }

    @Test
    public void forgottenPasswordChecksPhoneCodeAndNewPassword() throws Exception {
        AppRun.signUp("13700000105", "123456", "rule0105");
        wjmmActivity a = AppRun.open(wjmmActivity.class, null);
        // An empty phone gives yz_sjhmthree, a 10-digit one yz_sjhm, and an unregistered one the
        // server's refusal.
        assertEquals(s(R.string.yz_sjhmthree), says(a, R.id.btn_yzm));
        AppRun.type(a, R.id.Cedit_sjhm, "1370000010");
        assertEquals(s(R.string.yz_sjhm), says(a, R.id.btn_yzm));
        AppRun.type(a, R.id.Cedit_sjhm, "13700000106");
        assertEquals("该手机号未注册", says(a, R.id.btn_yzm));
        AppRun.type(a, R.id.Cedit_sjhm, "13700000105");
        AppRun.click(a, R.id.btn_yzm);
        String code = StandInServer.smsCode("13700000105");
        assertEquals(s(R.string.yz_yzm_empty), says(a, R.id.btn_next));
        AppRun.type(a, R.id.edit_yzm, "12345");
        assertEquals(s(R.string.yz_yzm), says(a, R.id.btn_next));
        AppRun.type(a, R.id.edit_yzm, code.equals("000000") ? "111111" : "000000");
        // A wrong code keeps the user on the screen, and no activity is started.
        assertEquals("验证码错误", says(a, R.id.btn_next));
        assertNull(AppRun.follow());
        AppRun.type(a, R.id.edit_yzm, code);
        AppRun.click(a, R.id.btn_next);
        wjmmxgActivity b = (wjmmxgActivity) AppRun.follow();
        AppRun.type(b, R.id.xmm, "12345");
        // On the reset screen the length message is prefixed with 新密码.
        assertEquals("新密码" + s(R.string.yz_mm), says(b, R.id.btn_qd));
        AppRun.type(b, R.id.xmm, "654321");
        assertEquals(s(R.string.yz_mm_empty), says(b, R.id.btn_qd));
        AppRun.type(b, R.id.cfxmm, "654312");
        assertEquals(s(R.string.yz_tmm), says(b, R.id.btn_qd));
        // None of the refused steps changed the stored hash.
        assertEquals(md5utils.getMD5("123456"), StandInServer.account("13700000105").get("MM"));
    }

    @Test
    public void changePasswordChecksThePasswordsAndTheOldOne() throws Exception {
        AppRun.account("13700000107");
        updatemmActivity a = AppRun.open(updatemmActivity.class, null);
        // An empty old password is refused first, with yz_mm_empty.
        assertEquals(s(R.string.yz_mm_empty), says(a, R.id.btn_qd));
        AppRun.type(a, R.id.jmm, "123456");
        AppRun.type(a, R.id.xmm, "65432");
        assertEquals("新密码" + s(R.string.yz_mm), says(a, R.id.btn_qd));
        AppRun.type(a, R.id.xmm, "654321");
        AppRun.type(a, R.id.cfxmm, "654312");
        assertEquals(s(R.string.yz_tmm), says(a, R.id.btn_qd));
        // Only when the new passwords are valid and match does the request go out; the server then
        // refuses the wrong old password and the hash stays unchanged.
        AppRun.type(a, R.id.jmm, "111111");
        AppRun.type(a, R.id.cfxmm, "654321");
        assertEquals("原密码错误", says(a, R.id.btn_qd));
        assertEquals(md5utils.getMD5("123456"), StandInServer.account("13700000107").get("MM"));
    }

    @Test
    public void passwordFieldsAskTheKeyboardForHiddenText() throws Exception {
        // fields[i] lists the password fields of screens[i], so the two arrays are paired by
        // index.
        Activity[] screens = {AppRun.open(Activity_login.class, null), AppRun.open(Activity_regest.class, null),
                AppRun.open(wjmmxgActivity.class, null), AppRun.open(updatemmActivity.class, null)};
        int[][] fields = {{R.id.pwd}, {R.id.Cedit_mm, R.id.Cedit_tmm}, {R.id.xmm, R.id.cfxmm}, {R.id.jmm, R.id.xmm, R.id.cfxmm}};
        for (int i = 0; i < screens.length; i++) {
            for (int id : fields[i]) {
                EditorInfo info = new EditorInfo();
                // onCreateInputConnection fills EditorInfo with the field's input type. The mask
                // keeps only class and variation, so other flags do not affect the comparison.
                screens[i].findViewById(id).onCreateInputConnection(info);
                assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                        info.inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION));
            }
        }
    }

    @Test
    public void loggedOutEntriesOfMyTabAskToLogInFirst() throws Exception {
        MapMainActivity main = AppRun.open(MapMainActivity.class, null);
        AppRun.click(main, R.id.ll_wd);
        // The toast count before the clicks is the baseline; four more must appear, the latest
        // asking the user to log in.
        int toasts = ShadowToast.shownToastCount();
        AppRun.click(main, R.id.relative17);
        AppRun.click(main, R.id.ll_jf);
        // addid sits in MyFragment's view, so it is found by walking the attached fragments.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) AppRun.click(f.getView().findViewById(R.id.addid));
        }
        AppRun.click(main, R.id.relativeid1);
        AppRun.click(main, R.id.relative8);
        AboutQSActivity about = (AboutQSActivity) AppRun.follow();
        AppRun.click(about, R.id.relative5);
        assertEquals(toasts + 4, ShadowToast.shownToastCount());
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
        // Apart from the about screen already taken by follow, no activity was started.
        assertNull(AppRun.follow());
    }

    @Test
    public void offlineTheStartWaitsAndTheAgreementLinkOpensNothing() throws Exception {
        // With no active network info, the connectivity check reports no connection.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity_welcome w = AppRun.open(Activity_welcome.class, new Intent(Intent.ACTION_MAIN));
        // Offline, the welcome screen shows network_no_ag and starts nothing; Back then finishes
        // it.
        assertEquals(s(R.string.network_no_ag), AppRun.snackbar());
        assertNull(AppRun.follow());
        w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(w.isFinishing());
        Activity_regest a = AppRun.open(Activity_regest.class, null);
        // The agreement link xieyi1 on the register screen shows network_no instead of opening a
        // page.
        assertEquals(s(R.string.network_no), says(a, R.id.xieyi1));
        assertNull(AppRun.follow());
    }
}
