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
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

import tech.fm.com.qingsong.login.Activity_login;
import tech.fm.com.qingsong.login.Activity_regest;
import tech.fm.com.qingsong.server.StandInServer;
import tech.fm.com.qingsong.utils.SnackbarUtils;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app as its host does under Robolectric: the server stand-in, granted permissions, screens, settled requests. */
public final class AppRun {
    /**
     * Only static helpers; the class holds no per-run state except the last click time.
     */
    private AppRun() {
    }

    /** Starts the server stand-in and grants every permission the manifest asks for, as a user would. */
    public static Application boot() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Without GET_PERMISSIONS, requestedPermissions is left null and no permission would be
        // granted.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        return app;
    }

    /** Lets the main looper and xutils' requests run until neither has work left. */
    public static void settle() throws Exception {
        // Taken once per settle; it reads xutils' own request pool, so the loop sees requests the
        // main looper starts.
        ThreadPoolExecutor http = httpPool();
        // Gives up after 20 s and returns without failing; callers that need a result assert on it
        // afterwards.
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        // Three quiet rounds in a row are required: a response handled on the looper can start a
        // new request, so one quiet round is not enough.
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = http.getActiveCount() > 0 || !http.getQueue().isEmpty();
            // Any busy round resets the count, e.g. quiet, quiet, busy leaves quiet at 0.
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(busy ? 20 : 5);
        }
    }

    private static ThreadPoolExecutor httpPool() throws Exception {
        // Reads xutils' private static HTTP_EXECUTOR field by name, so this depends on that field
        // keeping its name and type.
        Field f = Class.forName("org.xutils.http.HttpTask").getDeclaredField("HTTP_EXECUTOR");
        f.setAccessible(true);
        return ((org.xutils.common.task.PriorityExecutor) f.get(null)).getThreadPoolExecutor();
    }

    /** Opens a screen with an intent (extras as its callers put them) and settles its requests. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
        // A null intent becomes an empty one, so screens that read extras see none rather than a
        // null intent.
        T a = Robolectric.buildActivity(cls, intent == null ? new Intent() : intent).setup().get();
        settle();
        return a;
    }

    /** Opens the screen the app last started (the next started intent), or returns null when it started none. */
    @SuppressWarnings("unchecked")
    public static Activity follow() throws Exception {
        Intent next = next();
        if (next == null) {
            return null;
        }
        // The intent must name its component; an implicit intent, such as a call, has none and
        // cannot be followed.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return open(cls, next);
    }

    /** Types text into the view of that id. */
    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Static and shared by every view and every test in the JVM, so the click gap also holds
     * across screens.
     */
    private static long lastClick;

    /** Clicks the view of that id and settles the requests the click starts. */
    public static void click(Activity a, int id) throws Exception {
        click(a.findViewById(id));
    }

    /** Clicks a view as a user does: xutils drops a click that comes within 300 ms of the one before. */
    public static void click(View v) throws Exception {
        // 310 ms is the 300 ms xutils gap plus a 10 ms margin; e.g. a click 100 ms after the last
        // one sleeps 210 ms first.
        long wait = lastClick + 310 - System.currentTimeMillis();
        if (wait > 0) {
            Thread.sleep(wait);
        }
        // Recorded before the click runs, so the next wait counts from when this click was made,
        // not from when its requests settled.
        lastClick = System.currentTimeMillis();
        v.performClick();
        settle();
    }

    /** The text of the last snackbar the app showed, or null. */
    public static String snackbar() {
        // Null until the app has shown a snackbar.
        if (SnackbarUtils.getInstance().getSnackbar() == null) {
            return null;
        }
        View v = SnackbarUtils.getInstance().getSnackbar().getView();
        // snackbar_text is the id the design library gives the snackbar's message view.
        return ((TextView) v.findViewById(R.id.snackbar_text)).getText().toString();
    }

    /** Registers an account on the register screen with the SMS code the server sent. */
    public static Activity_regest signUp(String phone, String pwd, String nc) throws Exception {
        Activity_regest a = open(Activity_regest.class, null);
        type(a, R.id.Cedit_nc, nc);
        type(a, R.id.Cedit_mm, pwd);
        type(a, R.id.Cedit_tmm, pwd);
        type(a, R.id.Cedit_sjhm, phone);
        click(a, R.id.btn_yzm);
        type(a, R.id.edit_yzm, StandInServer.smsCode(phone));
        ((android.widget.CheckBox) a.findViewById(R.id.checkbox_xy)).setChecked(true);
        // The agreement box is ticked before this click.
        click(a, R.id.btn_regestid);
        return a;
    }

    /** Logs in on the login screen, remembering the password; the screen closes and, as Android does, is destroyed. */
    public static Activity_login logIn(String phone, String pwd) throws Exception {
        // The controller is kept so the screen can be taken through its lifecycle after it
        // finishes.
        org.robolectric.android.controller.ActivityController<Activity_login> c = Robolectric.buildActivity(Activity_login.class).setup();
        settle();
        Activity_login a = c.get();
        type(a, R.id.username, phone);
        type(a, R.id.pwd, pwd);
        ((android.widget.CheckBox) a.findViewById(R.id.zjmm)).setChecked(true);
        click(a, R.id.login_btn);
        // Destroyed only when the login actually finished the screen; a failed login leaves it
        // open for the caller to inspect.
        if (a.isFinishing()) {
            c.pause().stop().destroy();
        }
        return a;
    }

    /** A new account, registered and logged in through the app's own screens. */
    public static void account(String phone) throws Exception {
        // Every account made here has the password 123456 and the nickname "nc" followed by its
        // phone.
        signUp(phone, "123456", "nc" + phone);
        logIn(phone, "123456");
    }

    /** Adds a watch on the add-watch screen for the logged-in account (the first to add it is its main guardian). */
    public static tech.fm.com.qingsong.main.Activity_tjsb addWatch(String xlh, String nickname) throws Exception {
        tech.fm.com.qingsong.main.Activity_tjsb a = open(tech.fm.com.qingsong.main.Activity_tjsb.class, null);
        type(a, R.id.Cedit_sbh, xlh);
        type(a, R.id.Cedit_jsgx, "儿子");
        type(a, R.id.Cedit_sbnc, nickname);
        click(a, R.id.tj_btn);
        return a;
    }

    /** The first row of a server stand-in table whose fields equal the given key/value pairs (compared as text), or null. */
    public static java.util.Map<String, Object> stored(String table, Object... keysAndValues) {
        for (java.util.Map<String, Object> r : StandInServer.rows(table)) {
            boolean match = true;
            // Arguments come in key, value pairs; an odd count runs past the end of the array.
            // With no pairs the first row matches.
            for (int i = 0; i < keysAndValues.length; i += 2) {
                // Compared as text, so 3 and "3" match, and a missing field matches the value
                // null.
                match &= String.valueOf(keysAndValues[i + 1]).equals(String.valueOf(r.get(keysAndValues[i])));
            }
            if (match) {
                return r;
            }
        }
        return null;
    }

    /** Writes what the screen shows to a PNG file. */
    public static void screenshot(Activity a, File file) throws Exception {
        View root = a.getWindow().getDecorView();
        // The window must already be laid out: a width or height of 0 makes createBitmap throw.
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        // The file must have a parent directory; missing directories are created.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** Settles until the condition holds (work the app hands to its own threads: payment, delayed finish, images). */
    public static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // The deadline is set before the first settle, so the time that settle takes counts
        // against the 10 s.
        long end = System.currentTimeMillis() + 10000;
        settle();
        // Checked only after a settle, so the condition sees the state after queued work has run.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited 10 s in vain");
            }
            Thread.sleep(20);
            settle();
        }
    }

    /** The window of the dialog the app showed last, which must be showing. */
    public static View dialog() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Fails rather than returning a dialog that has already been dismissed.
        if (d == null || !d.isShowing()) {
            throw new AssertionError("no dialog showing");
        }
        return d.getWindow().getDecorView();
    }

    /** Every view of that id under root, in layout order (rows of a list, cells of a grid). */
    public static java.util.List<View> views(View root, int id) {
        java.util.List<View> out = new java.util.ArrayList<>();
        // Depth-first with a parent before its children, which gives layout order.
        if (root.getId() == id) {
            out.add(root);
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((android.view.ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    /** The text of the view of that id on the screen. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts of the views of that id under root, in layout order. */
    public static java.util.List<String> texts(View root, int id) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (View v : views(root, id)) {
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /** The whole window of the screen. */
    public static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The intent of the screen the app last started, or null. */
    public static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps a row (or button) and opens the screen it starts. */
    public static Activity row(Activity a, int id) throws Exception {
        click(a, id);
        return follow();
    }

    /** The number of rows a list shows, leaving out a pull-to-refresh header. */
    public static int rows(Activity a, int listId) {
        android.widget.ListAdapter adapter = ((android.widget.ListView) a.findViewById(listId)).getAdapter();
        // A list with a header or footer wraps its adapter; the wrapped adapter's count leaves
        // those rows out.
        return adapter instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter().getCount() : adapter.getCount();
    }

    /** A private field of an object (the map stand-in's markers and lines, a recorder's file). */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) throws Exception {
        // Looks only in the object's own runtime class; a field declared in a superclass is not
        // found.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    /** The text of the view of that id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The fragment of that class the screen holds (a tab of the home screen, a tab of goods details). */
    public static <T extends android.support.v4.app.Fragment> T fragment(android.support.v4.app.FragmentActivity a, Class<T> cls) {
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName() + " in " + a.getClass().getSimpleName());
    }

    /** Answers the screen's last permission request as the system dialog does (no results when it is cancelled). */
    public static void answer(Activity a, int... results) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        // The screen must have asked for permissions; the results are given in the order of that
        // request.
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
    }

    /** Returns from a finished screen to the one that started it: hands on the result it set, if any, and resumes the parent. */
    public static void back(Activity child, Activity parent) throws Exception {
        // The result goes back only when the child set one, under the child's own intent.
        if (shadowOf(child).getResultIntent() != null) {
            shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        }
        // The parent is resumed whether or not a result came back, as it is when a screen above it
        // closes.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(parent);
        settle();
    }

    /** Clicks a view of a screen that drops a click within gap ms of its last one (Activity_About's rows, the shop's buy buttons: 700 ms). */
    public static void click(View v, long gap) throws Exception {
        // For gaps above 310 ms; e.g. a gap of 700 ms sleeps until 700 ms after the last click,
        // and the inner click then has nothing left to wait.
        long wait = lastClick + gap - System.currentTimeMillis();
        if (wait > 0) {
            Thread.sleep(wait);
        }
        click(v);
    }


    /** Pulls the list down past its header and lets go, as a user refreshes it. */
    public static void pull(android.widget.ListView list) throws Exception {
        long t = android.os.SystemClock.uptimeMillis();
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE,
                android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
        // Down and a first move at y 10, then a jump to y 1000 and release there; 990 px is far
        // past any header height.
        float[] ys = {10, 10, 1000, 1000};
        for (int i = 0; i < actions.length; i++) {
            // Events are 50 ms apart (t, t+50, t+100, t+150) at x 50, and all share the down time
            // as their gesture start.
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t + i * 50, actions[i], 50, ys[i], 0);
            list.dispatchTouchEvent(e);
            // Recycled only after dispatch, because dispatch returns before anything later reads
            // the event.
            e.recycle();
        }
        settle();
    }

    /** Adds a delivery address for the logged-in account on the add-address screen, as the address list opens it. */
    public static void address(String receiver, String tel, String region, String detail) throws Exception {
        // Opened with "ID" set to "0", the extra the address list passes when it opens this
        // screen.
        addlocationActivity a = open(addlocationActivity.class, new Intent().putExtra("ID", "0"));
        type(a, R.id.edt_shr, receiver);
        type(a, R.id.edt_lxfs, tel);
        type(a, R.id.tv_szdq, region);
        type(a, R.id.edt_xxdz, detail);
        click(a, R.id.add_xdz);
        // The screen finishing is the sign that the address was saved.
        waitFor(a::isFinishing);
    }

    /** On a goods page: opens the address list from the address row and picks its first address. */
    public static void chooseAddress(Activity goodsPage, View goods) throws Exception {
        click(goods.findViewById(R.id.ll_tjshdz));
        mylocationActivity list = (mylocationActivity) follow();
        android.widget.ListView rows = list.findViewById(R.id.shdz_list);
        // Row and position 1 stand for the first address, so the list must hold one row ahead of
        // it.
        rows.performItemClick(rows.getChildAt(1), 1, 0);
        back(list, goodsPage);
    }

    /** The 设备 tab of the home screen, opened by the logged-in account. */
    public static tech.fm.com.qingsong.main.fragment.SbFragment deviceTab() throws Exception {
        tech.fm.com.qingsong.main.MapMainActivity home = open(tech.fm.com.qingsong.main.MapMainActivity.class, null);
        // ll_sh switches the home screen to its 设备 tab.
        click(home, R.id.ll_sh);
        return fragment(home, tech.fm.com.qingsong.main.fragment.SbFragment.class);
    }

    /** Taps the map of the 设备 tab where a marker stands (its picture stands above its point). */
    public static void tapMarker(tech.fm.com.qingsong.main.fragment.SbFragment sb, com.amap.api.maps.model.LatLng at)
            throws Exception {
        com.amap.api.maps.MapView map = sb.getView().findViewById(R.id.map);
        android.graphics.Point p = map.getMap().getProjection().toScreenLocation(at);
        long t = android.os.SystemClock.uptimeMillis();
        // Touched 5 px above the point, on the marker's picture, because the picture stands above
        // its anchor.
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, p.x, p.y - 5, 0));
        settle();
    }

    /** A new account following one new watch at (lat, lng), on the 设备 tab with the watch's marker actions open. */
    public static tech.fm.com.qingsong.main.fragment.SbFragment markerActions(String phone, String xlh, double lat,
                                                                             double lng) throws Exception {
        account(phone);
        addWatch(xlh, "爸爸");
        // Position, battery and online state are set before the tab opens, so its first load
        // already sees them.
        StandInServer.position(xlh, lat, lng, "北京市东城区东长安街1号", "GPS");
        StandInServer.battery(xlh, 60);
        StandInServer.online(xlh, 1);
        tech.fm.com.qingsong.main.fragment.SbFragment sb = deviceTab();
        tapMarker(sb, new com.amap.api.maps.model.LatLng(lat, lng));
        return sb;
    }

    /**
     * A new default EventBus: screens that earlier tests left open (the chat) stay registered on the old one, which
     * outlives a test, and would take this test's messages too.
     */
    public static void freshEventBus() throws Exception {
        // With defaultInstance null, the next EventBus.getDefault() builds a new bus that has no
        // subscribers.
        Field f = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
    }
}
