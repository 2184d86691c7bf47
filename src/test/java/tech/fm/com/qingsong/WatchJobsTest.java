package tech.fm.com.qingsong;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.HeaderViewListAdapter;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import android.graphics.Point;
import android.support.v4.app.Fragment;

import tech.fm.com.qingsong.main.Activity_tjsb;
import tech.fm.com.qingsong.main.MapMainActivity;
import tech.fm.com.qingsong.utils.CaptureActivity;
import tech.fm.com.qingsong.main.fragment.SbFragment;
import tech.fm.com.qingsong.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J20–J30: watches on the map, adding and managing them, their guardians, and the marker's actions. */
@RunWith(RobolectricTestRunner.class)
public class WatchJobsTest {
    @Before
    public void setUp() throws Exception {
        AppRun.boot();
    }

    /** The 设备 tab of the home screen, opened by the logged-in account. */
    private static SbFragment deviceTab() throws Exception {
        MapMainActivity home = AppRun.open(MapMainActivity.class, null);
        AppRun.click(home, R.id.ll_sh);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof SbFragment) {
                return (SbFragment) f;
            }
        }
        throw new AssertionError("no 设备 tab");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the map where the watch's marker stands (its picture stands above its point). */
    private static void tapMarker(SbFragment sb, LatLng at) throws Exception {
        MapView map = (MapView) sb.getView().findViewById(R.id.map);
        Point p = map.getMap().getProjection().toScreenLocation(at);
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 5, 0));
        AppRun.settle();
    }

    @Test
    public void j20WatchesOnTheMapWithTheirStatus() throws Exception {
        String x1 = "864000000000201", x2 = "864000000000202";
        AppRun.account("13710000201");
        AppRun.addWatch(x1, "爸爸");
        AppRun.addWatch(x2, "妈妈");
        StandInServer.position(x2, 31.2304, 121.4737, "上海市黄浦区人民大道200号", "GPS");
        StandInServer.battery(x2, 85);
        StandInServer.online(x2, 2);
        SbFragment sb = deviceTab();
        ListView list = (ListView) sb.getView().findViewById(R.id.personlist);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        AppRun.settle();
        View status = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("位置:上海市黄浦区人民大道200号", text(status, R.id.tv_dz));
        assertEquals("充电中", text(status, R.id.tv_sfzx));
        assertEquals("85%", text(status, R.id.tv_dqdl));
        assertEquals("定位类型：GPS", text(status, R.id.tv_dwfs));
        // the camera stands over the watch's marker; a tap on it opens the marker's actions
        LatLng at = new LatLng(31.2304, 121.4737);
        MapView map = (MapView) sb.getView().findViewById(R.id.map);
        Point p = map.getMap().getProjection().toScreenLocation(at);
        assertTrue(Math.abs(p.x - map.getWidth() / 2) <= 1 && Math.abs(p.y - map.getHeight() / 2) <= 1);
        tapMarker(sb, at);
        PopupWindow actions = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(actions.isShowing());
        assertEquals(sb.call_phone, actions.getContentView().findViewById(R.id.call_phone));
    }

    /** Rows of a list whose first row is its pull-to-refresh header. */
    private static int rows(Activity a, int id) {
        return ((HeaderViewListAdapter) ((ListView) a.findViewById(id)).getAdapter()).getWrappedAdapter().getCount();
    }

    private static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** A camera preview frame (NV21) showing the QR code of text. */
    private static byte[] qrFrame(String text, int w, int h) throws Exception {
        int side = Math.min(w, h);
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int qx = x - (w - side) / 2, qy = y - (h - side) / 2;
                boolean dark = qx >= 0 && qy >= 0 && qx < side && qy < side && m.get(qx, qy);
                frame[y * w + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }

    /** Scans text with the scan screen that the add-watch screen started, and hands its result back. */
    private static void scan(Activity_tjsb a, String text) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        CaptureActivity c = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
        SurfaceView preview = (SurfaceView) c.findViewById(R.id.sv_preview);
        SurfaceHolder holder = preview.getHolder();
        for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(holder);
        }
        Camera camera = (Camera) field(c, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(qrFrame(text, size.width, size.height));
        long end = System.currentTimeMillis() + 10000;
        while (!c.isFinishing() && System.currentTimeMillis() < end) {
            AppRun.settle();
        }
        shadowOf(a).receiveResult(started.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        AppRun.settle();
    }

    @Test
    public void j21AddAWatchBySerialAndByQrScan() throws Exception {
        AppRun.account("13710000211");
        Activity_tjsb a = AppRun.open(Activity_tjsb.class, null);
        AppRun.type(a, R.id.Cedit_sbh, "864000000000211");
        AppRun.type(a, R.id.Cedit_jsgx, "女儿");
        AppRun.type(a, R.id.Cedit_sbnc, "外婆");
        AppRun.click(a, R.id.tj_btn);
        assertEquals(1, rows(a, R.id.sb_list));
        AppRun.click(a, R.id.iv_sm);
        scan(a, "864000000000212");
        assertEquals("864000000000212", text(a.getWindow().getDecorView(), R.id.Cedit_sbh));
        AppRun.type(a, R.id.Cedit_jsgx, "女儿");
        AppRun.type(a, R.id.Cedit_sbnc, "外公");
        AppRun.click(a, R.id.tj_btn);
        assertEquals(2, rows(a, R.id.sb_list));
        java.util.List<String> mine = new java.util.ArrayList<>();
        for (java.util.Map<String, Object> l : StandInServer.rows("links")) {
            if ("13710000211".equals(l.get("JHR_HM"))) {
                mine.add(l.get("SB_XLH") + " " + l.get("SBNC") + " " + l.get("JSGX") + " " + l.get("SF_ZJHR"));
            }
        }
        assertEquals(java.util.Arrays.asList("864000000000211 外婆 女儿 1", "864000000000212 外公 女儿 1"), mine);
    }
}
