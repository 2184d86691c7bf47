package tech.fm.com.qingsong;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.graphics.Point;
import android.support.v4.app.Fragment;

import tech.fm.com.qingsong.main.MapMainActivity;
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
}
