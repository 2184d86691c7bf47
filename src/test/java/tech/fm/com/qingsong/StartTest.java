/*
 * Starts the app from Activity_welcome with the launcher intent and checks where it lands and what
 * it stores. The start helper opens the welcome screen and returns the activity it starts, read
 * through AppRun.follow. The tests cover a first run reaching the home tab with server content, a
 * recreated home screen showing a single tab, a remembered login refreshing the saved profile, and
 * a refused remembered login being cleared.
 */
package tech.fm.com.qingsong;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tech.fm.com.qingsong.main.MapMainActivity;
import tech.fm.com.qingsong.server.StandInServer;
import tech.fm.com.qingsong.utils.SharedpreUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start: Activity_welcome checks the version, logs a remembered account in and opens the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Each test boots the app afresh, so no login or preference carries over from another test.
     */
    @Before
    public void setUp() throws Exception {
        AppRun.boot();
    }

    private Activity start() throws Exception {
        // The launcher intent makes the welcome screen start as it does from the home screen. The
        // activity it starts next is what the tests check.
        AppRun.open(Activity_welcome.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        return AppRun.follow();
    }

    @Test
    public void firstRunShowsTheHomeTabWithTheServersContent() throws Exception {
        Activity home = start();
        assertEquals(MapMainActivity.class, home.getClass());
        // the home tab lists the server's recommended articles
        android.widget.ListView list = home.findViewById(R.id.lv);
        // The home list must hold entries loaded from the server, not just be present.
        assertTrue(list.getAdapter().getCount() > 0);
    }

    @Test
    public void aTurnedHomeScreenShowsOneTab() throws Exception {
        org.robolectric.android.controller.ActivityController<MapMainActivity> c =
                org.robolectric.Robolectric.buildActivity(MapMainActivity.class).setup();
        AppRun.settle();
        // The ll_wd tab is chosen before recreating, so the count below covers a tab that is not
        // the default one.
        AppRun.click(c.get(), R.id.ll_wd);
        c.recreate();
        AppRun.settle();
        // The count covers fragments in the custom_frag container that are not hidden, and the
        // test expects exactly one.
        int shown = 0;
        for (android.support.v4.app.Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            shown += f.getId() == R.id.custom_frag && !f.isHidden() ? 1 : 0;
        }
        assertEquals(1, shown);
    }

    @Test
    public void rememberedLoginLogsInAtStart() throws Exception {
        AppRun.account("13800000001");
        SharedPreferences login = SharedpreUtils.getSpf(org.robolectric.RuntimeEnvironment.getApplication(), "LOGIN");
        // The nickname and the ZJDLRQ value are blanked, so the asserts below show that the start
        // filled the nickname back in from the server.
        login.edit().putString("NC", "").putString("ZJDLRQ", "").commit();
        assertEquals(MapMainActivity.class, start().getClass());
        assertEquals("13800000001", login.getString("SJHM", ""));
        assertEquals(StandInServer.account("13800000001").get("NC"), login.getString("NC", ""));
    }

    @Test
    public void refusedRememberedLoginIsCleared() throws Exception {
        AppRun.account("13800000002");
        SharedPreferences login = SharedpreUtils.getSpf(org.robolectric.RuntimeEnvironment.getApplication(), "LOGIN");
        // A wrong saved password makes the server refuse the remembered login. The app must still
        // reach home, show the expired message and clear the saved phone number.
        login.edit().putString("pwd", "wrong-password").commit();
        assertEquals(MapMainActivity.class, start().getClass());
        assertEquals("账号已过期", ShadowToast.getTextOfLatestToast());
        assertEquals("", login.getString("SJHM", ""));
    }
}
