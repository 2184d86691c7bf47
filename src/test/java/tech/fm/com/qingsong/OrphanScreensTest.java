/*
 * Opens screens directly, passing the intent extras they read, and checks each one's own
 * behaviour. The screens covered are the home title bar, the MyActivity menu and its logout, the
 * update prompt, a few leftover screens, and the shop fragment hosted in a bare FragmentActivity.
 * Most navigation is checked by reading the class name of the next started intent from next(),
 * instead of following every target. Test data comes from AppRun.account and StandInServer, reset
 * by AppRun.boot before each test.
 */
package tech.fm.com.qingsong;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import tech.fm.com.qingsong.My.MyActivity;
import tech.fm.com.qingsong.My.bzActivity;
import tech.fm.com.qingsong.My.cjwtActivity;
import tech.fm.com.qingsong.My.ddActivity.Activity_dd;
import tech.fm.com.qingsong.My.grxx.Activity_rxinxi;
import tech.fm.com.qingsong.My.updatemmActivity;
import tech.fm.com.qingsong.My.yjfkActivity;
import tech.fm.com.qingsong.UI.SelectorImageView;
import tech.fm.com.qingsong.about.dzyzActivity;
import tech.fm.com.qingsong.about.xljcmsActivity;
import tech.fm.com.qingsong.login.Activity_login;
import tech.fm.com.qingsong.login.webviewActivity;
import tech.fm.com.qingsong.main.MapMainActivity;
import tech.fm.com.qingsong.main.SearchActivity;
import tech.fm.com.qingsong.main.fragment.SCFragment;
import tech.fm.com.qingsong.message.MessageActivity;
import tech.fm.com.qingsong.server.StandInServer;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.webviews.cyysWebviewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tech.fm.com.qingsong.AppRun.next;
import static tech.fm.com.qingsong.AppRun.root;
import static tech.fm.com.qingsong.AppRun.texts;

/** The screens nothing in the code starts: each does its own job when opened with the extras it reads. */
@RunWith(RobolectricTestRunner.class)
public class OrphanScreensTest {
    @Before
    public void setUp() throws Exception {
        AppRun.boot();
    }

    /**
     * Builds the three extras the watch-setting screens read. Only sf_zjhr and xlh vary, and cbnc
     * is always 奶奶.
     */
    private static Intent device(String sfZjhr, String xlh) {
        return new Intent().putExtra("sf_zjhr", sfZjhr).putExtra("xlh", xlh).putExtra("cbnc", "奶奶");
    }

    @Test
    public void homeTitleBarOpensMessagesAndMe() throws Exception {
        AppRun.account("13740000301");
        MapMainActivity home = AppRun.open(MapMainActivity.class, null);
        // backid leads to messages and addid to MyActivity. Both are clicked on the same home
        // instance, so home is still the screen that logout must later finish.
        AppRun.click(home, R.id.backid);
        assertEquals(MessageActivity.class, AppRun.follow().getClass());
        AppRun.click(home, R.id.addid);
        MyActivity me = (MyActivity) AppRun.follow();
        assertEquals("nc13740000301", AppRun.text(root(me), R.id.usernameid));
        assertEquals("13740000301", AppRun.text(root(me), R.id.userzh));
        // The expected last-login text is built from ZJDLRQ in the LOGIN preferences, so the test
        // follows whatever time the login saved.
        assertEquals("上次登录:" + SharedpreUtils.getSpf(me, "LOGIN").getString("ZJDLRQ", "?"), AppRun.text(root(me), R.id.lastlogintime));

        // rows and screens are parallel arrays: clicking rows[i] must start screens[i]. Any edit
        // must keep both arrays the same length and in the same order.
        int[] rows = {R.id.relativeid1, R.id.relative3, R.id.relative4, R.id.relative5, R.id.relative6, R.id.relative7,
                R.id.relative9, R.id.relative15, R.id.relative16, R.id.relative17};
        Class<?>[] screens = {Activity_rxinxi.class, Activity_dd.class, cjwtActivity.class, yjfkActivity.class,
                webviewActivity.class, bzActivity.class, updatemmActivity.class, scActivity.class, MyddActivity.class,
                cyysWebviewActivity.class};
        for (int i = 0; i < rows.length; i++) {
            AppRun.click(me, rows[i]);
            Intent opened = next();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // Two rows also carry data. relative6 passes the page address in dz, and relative17's
            // location ends with CYACCOUNT=cy followed by the phone, here cy13740000301.
            if (rows[i] == R.id.relative6) {
                assertEquals("http://www.app-host.example:9002/HTML/Installlicense.html", opened.getStringExtra("dz"));
            }
            if (rows[i] == R.id.relative17) {
                assertTrue(opened.getStringExtra("location").endsWith("CYACCOUNT=cy13740000301"));
            }
        }

        AppRun.click(me, R.id.exitid);
        View d = AppRun.dialog();
        assertEquals("确定要注销吗", AppRun.text(d, R.id.cd_message));
        // Confirming logout must finish both MyActivity and the home screen and start
        // Activity_login.
        AppRun.click(d.findViewById(R.id.cd_positive));
        assertTrue(me.isFinishing());
        assertTrue(home.isFinishing());
        assertEquals(Activity_login.class.getName(), next().getComponent().getClassName());
        // the saved login is gone: a new start is logged out
        AppRun.open(Activity_welcome.class, new Intent(Intent.ACTION_MAIN));
        // A fresh start from the welcome screen still reaches the home screen, but SJHM in LOGIN
        // is now empty.
        assertEquals(MapMainActivity.class, AppRun.follow().getClass());
        assertEquals("", SharedpreUtils.getSpf(me, "LOGIN").getString("SJHM", ""));
    }

    @Test
    public void meOffersTheNewVersion() throws Exception {
        AppRun.account("13740000302");
        // Setting the server's version to 99 makes relative8 show the 升级 button. The finally block
        // sets it back to 1, so tests that run later do not inherit the higher version.
        StandInServer.version(99);
        try {
            MyActivity me = AppRun.open(MyActivity.class, null);
            AppRun.click(me, R.id.relative8);
            View d = AppRun.dialog();
            assertEquals("升级", AppRun.text(d, R.id.cd_positive));
        } finally {
            StandInServer.version(1);
        }
    }

    @Test
    public void leftoverScreensShowWhatTheyHold() throws Exception {
        // SecondActivity raises its dialog on opening, and confirming that dialog finishes the
        // activity.
        SecondActivity second = AppRun.open(SecondActivity.class, null);
        View d = AppRun.dialog();
        assertEquals("通知", AppRun.text(d, R.id.cd_title));
        assertEquals("hehda", AppRun.text(d, R.id.cd_message));
        AppRun.click(d.findViewById(R.id.cd_positive));
        assertTrue(second.isFinishing());

        dzyzActivity advice = AppRun.open(dzyzActivity.class, null);
        assertEquals("医嘱", AppRun.text(root(advice), R.id.titlebarid));
        assertEquals("取消", AppRun.text(root(advice), R.id.lefttext));
        assertEquals("完成", AppRun.text(root(advice), R.id.righttext));

        // Opened as main guardian ("1"). The selector toggles its checked state on each click, and
        // lefttext closes the screen.
        xljcmsActivity mode = AppRun.open(xljcmsActivity.class, device("1", "867000000000303"));
        assertEquals("心率检测模式", AppRun.text(root(mode), R.id.titlebarid));
        SelectorImageView five = mode.findViewById(R.id.xljcone_selector);
        AppRun.click(five);
        assertTrue(five.isChecked());
        AppRun.click(five);
        assertFalse(five.isChecked());
        AppRun.click(mode, R.id.lefttext);
        assertTrue(mode.isFinishing());
    }

    @Test
    public void shopFragmentListsSortsFiltersAndSearches() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SCFragment shop = new SCFragment();
        // commitNow attaches the fragment at once, so getView is not null below. settle then lets
        // the product list load before its names are read.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shop).commitNow();
        AppRun.settle();
        View v = shop.getView();
        assertEquals("商城", AppRun.text(v, R.id.titlebarid));
        assertEquals("[防滑拐杖, 电子血压计, 青松定位手表]", texts(v, R.id.tv_name).toString());
        // Clicking tv_axl reorders the list: the second and third items swap places.
        AppRun.click(v.findViewById(R.id.tv_axl));
        assertEquals("[防滑拐杖, 青松定位手表, 电子血压计]", texts(v, R.id.tv_name).toString());

        AppRun.click(v.findViewById(R.id.tv_sx));
        // The filter panel opens as a popup window, so its view is taken from the application
        // shadow's latest popup rather than from the fragment's view.
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("0", AppRun.text(panel, R.id.et_min));
        assertEquals("1000", AppRun.text(panel, R.id.et_max));
        GridView chips = panel.findViewById(R.id.gv);
        // The chip at adapter position 2 is built directly from the adapter. Choosing 生活用品 with
        // the default 0–1000 price range and pressing ok leaves only 防滑拐杖 in the list.
        View sh = chips.getAdapter().getView(2, null, chips);
        assertEquals("生活用品", AppRun.text(sh, R.id.tv));
        AppRun.click(sh.findViewById(R.id.tv));
        AppRun.click(panel.findViewById(R.id.ok));
        assertEquals("[防滑拐杖]", texts(v, R.id.tv_name).toString());

        AppRun.click(v.findViewById(R.id.tv_search));
        assertEquals(SearchActivity.class.getName(), next().getComponent().getClassName());
    }
}
