package tech.fm.com.qingsong;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: runs the app as its launcher does, prints the screen it reaches and writes target/start.png.
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppRun.boot();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = AppRun.open(Activity_welcome.class, launcher);
        // Follows every screen the app starts by itself, so screen ends as the last one reached.
        for (Activity next = AppRun.follow(); next != null; next = AppRun.follow()) {
            screen = next;
        }
        for (int i = 0; i < 40; i++) { // pictures come in through Glide's own threads
            // Forty rounds of 50 ms give about two seconds.
            Thread.sleep(50);
            AppRun.settle();
        }
        String tab = "";
        // The last screen must be a FragmentActivity or the cast fails. The last visible fragment
        // names the tab.
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                tab = " (" + f.getClass().getSimpleName() + ")";
            }
        }
        System.out.println("Screen: " + screen.getClass().getName() + tab);
        File png = new File("target/start.png");
        AppRun.screenshot(screen, png);
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
