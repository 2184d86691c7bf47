/*
 * Opens every activity the app's manifest declares under Robolectric, each with the same set of
 * extras, and collects every failure instead of stopping at the first. Before the loop it boots
 * the app through AppRun, signs in an account, adds a watch under XLH and opens the settings menu
 * once. Screens that read the account, the watch or the loaded watch settings then find them. Each
 * screen goes through setup() and AppRun.settle() before its finishing check. The test then
 * asserts the activity count and that the failure list is empty, using the list as the message.
 */
package tech.fm.com.qingsong;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import tech.fm.com.qingsong.about.Activity_About;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Every Activity of the manifest opens and resumes with the extras its callers pass. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Serial the watch is added under and that the extras pass as "xlh", so a screen that looks
     * the watch up by its extra finds one that exists.
     */
    private static final String XLH = "860000000000001";

    /** The extras the screen's callers put; keys of one type for all screens share one intent. */
    private static Intent extras(String screen) {
        Intent i = new Intent();
        // One intent carries the extras of every screen at once; a screen ignores keys it does not
        // read, so a key for one screen must keep the type all the others expect.
        i.putExtra("sf_zjhr", "1").putExtra("xlh", XLH).putExtra("cbnc", "爸爸").putExtra("ID", "1")
                .putExtra("dw_jd", 116.4).putExtra("dw_wd", 39.9).putExtra("time", "2026-12-12")
                .putExtra("title", "标题").putExtra("dz", "http://www.app.example:9002/HTML/Installlicense.html")
                .putExtra("url", "http://news.example:9002/News/News.html?id=1").putExtra("location", "北京")
                .putExtra("HM", "13800000010").putExtra("key", "手表").putExtra("city", "北京").putExtra("wz", "附近")
                .putExtra("price", "0.01").putExtra("str", "order").putExtra("latitude", 39.9).putExtra("lontitude", 116.4)
                .putExtra("mblatitude", 39.91).putExtra("mblontitude", 116.41).putExtra("APP_ACCOUNT", "13800000010")
                .putExtra("PROVINCE", "北京市").putExtra("CITY", "北京市").putExtra("AREA", "东城区")
                .putExtra("FULL_ADDRESS", "东长安街1号").putExtra("RECEIVER", "张三").putExtra("TEL", "13800000010")
                .putExtra("ISDEFAULT", 1).putExtra("xm", "李四").putExtra("hm", "13900000000").putExtra("tx", "")
                .putExtra("dhxh", "1").putExtra("TX_NO", 1).putExtra("TX_MS", "1").putExtra("TX_SJ", "08:00")
                .putExtra("TX_WZ", "吃药").putExtra("TX_YYSJ", 0).putExtra("TX_KG", 1).putExtra("TX_YY", "")
                .putExtra("SBNC", "爸爸").putExtra("ZJHR", "1").putExtra("XM", "李四").putExtra("SB_YH_TX", "")
                .putExtra("SFZ", "110101190001011234").putExtra("xxdz", "东长安街1号");
        // Only "type" and "id" differ by screen: these two read an int "type" and a String "id",
        // bsDetailActivity an int "id", and every other screen a String "type"; a Bundle getter
        // meeting the wrong type returns its default.
        if (screen.endsWith(".adddhbActivity") || screen.endsWith(".gynzActivity")) {
            i.putExtra("type", 1).putExtra("id", "1");
        } else if (screen.endsWith(".bsDetailActivity")) {
            i.putExtra("id", 0);
        } else {
            i.putExtra("type", "2");
        }
        return i;
    }

    @Test
    public void everyScreenOpensAndResumes() throws Exception {
        // Boot, account and watch come first because the screens built below read the signed-in
        // account and its watch.
        AppRun.boot();
        AppRun.account("13800000010");
        AppRun.addWatch(XLH, "爸爸");
        // the watch settings screens read the settings that the settings menu loads
        AppRun.open(Activity_About.class, extras(Activity_About.class.getName()));
        // GET_ACTIVITIES fills the activities array from the manifest, so a newly declared screen
        // is picked up here without changes, though the count checked below must then be updated.
        ActivityInfo[] screens = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("tech.fm.com.qingsong", PackageManager.GET_ACTIVITIES).activities;
        // Failures are gathered rather than thrown, so one run reports every screen that breaks.
        List<String> failed = new ArrayList<>();
        for (ActivityInfo info : screens) {
            try {
                // Class.forName takes the fully qualified name that ActivityInfo.name holds; the
                // cast is unchecked because the manifest lists only activities.
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
                // setup() runs create, start, post-create, resume and visible, so a crash in any
                // of those callbacks lands in the catch below.
                Activity a = Robolectric.buildActivity(cls, extras(info.name)).setup().get();
                AppRun.settle();
                // Activity_welcome is exempt from this check; any other screen that is already
                // finishing after setup counts as a failure.
                if (a.isFinishing() && !cls.equals(Activity_welcome.class)) {
                    failed.add(info.name + " finished at once");
                }
            } catch (Throwable t) {
                t.printStackTrace();
                failed.add(info.name + ": " + t);
            }
        }
        // Checked after the loop, so a changed manifest still gets every screen run first; adding
        // or removing an activity means changing 72.
        assertEquals(72, screens.length);
        assertTrue(failed.toString(), failed.isEmpty());
    }
}
