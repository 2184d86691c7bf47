package tech.fm.com.qingsong;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

import tech.fm.com.qingsong.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app as its host does under Robolectric: the server stand-in, granted permissions, screens, settled requests. */
public final class AppRun {
    private AppRun() {
    }

    /** Starts the server stand-in and grants every permission the manifest asks for, as a user would. */
    public static Application boot() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        return app;
    }

    /** Lets the main looper and xutils' requests run until neither has work left. */
    public static void settle() throws Exception {
        ThreadPoolExecutor http = httpPool();
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = http.getActiveCount() > 0 || !http.getQueue().isEmpty();
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(busy ? 20 : 5);
        }
    }

    private static ThreadPoolExecutor httpPool() throws Exception {
        Field f = Class.forName("org.xutils.http.HttpTask").getDeclaredField("HTTP_EXECUTOR");
        f.setAccessible(true);
        return ((org.xutils.common.task.PriorityExecutor) f.get(null)).getThreadPoolExecutor();
    }

    /** Opens a screen with an intent (extras as its callers put them) and settles its requests. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
        T a = Robolectric.buildActivity(cls, intent == null ? new Intent() : intent).setup().get();
        settle();
        return a;
    }

    /** Opens the screen the app last started (the next started intent), or returns null when it started none. */
    @SuppressWarnings("unchecked")
    public static Activity follow() throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return open(cls, next);
    }

    /** Writes what the screen shows to a PNG file. */
    public static void screenshot(Activity a, File file) throws Exception {
        View root = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
