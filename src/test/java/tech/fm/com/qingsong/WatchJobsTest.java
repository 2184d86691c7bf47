/*
 * Drives whole user journeys around watches through Robolectric. Each test sets up accounts and
 * watches with AppRun and seeds positions, battery and online state in StandInServer. It then
 * clicks through the real screens and checks both what they show and the rows StandInServer holds
 * afterward. Private helpers find a fragment's view, a list row, a view by its text, the newest
 * dialog's buttons and the widest bitmap on screen, and one builds a camera frame holding a QR
 * code. A screen started for a result never gets that result by itself: each test takes the
 * started intent from the shadow and hands the result back with receiveResult.
 */
package tech.fm.com.qingsong;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import tech.fm.com.qingsong.main.Activity_tjsb;
import tech.fm.com.qingsong.main.MapMainActivity;
import tech.fm.com.qingsong.main.NaviActivity;
import tech.fm.com.qingsong.main.bjActivity;
import tech.fm.com.qingsong.main.fragment.SbFragment;
import tech.fm.com.qingsong.main.fragment.mysbfragment;
import tech.fm.com.qingsong.main.fragment.mysqfragment;
import tech.fm.com.qingsong.main.glActivity;
import tech.fm.com.qingsong.server.StandInServer;
import tech.fm.com.qingsong.utils.CaptureActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tech.fm.com.qingsong.AppRun.field;
import static tech.fm.com.qingsong.AppRun.rows;
import static tech.fm.com.qingsong.AppRun.stored;
import static tech.fm.com.qingsong.AppRun.text;

/** Watches on the map, adding and managing them, their guardians, and the marker's actions. */
@RunWith(RobolectricTestRunner.class)
public class WatchJobsTest {
    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts from the state AppRun.boot sets up and not
        // from what an earlier test left behind.
        AppRun.boot();
    }

    @Test
    public void watchesOnTheMapWithTheirStatus() throws Exception {
        // Only the second watch gets a position, battery and online state, so the status shown
        // after clicking row 1 must come from x2's data and not from x1.
        String x1 = "864000000000201", x2 = "864000000000202";
        AppRun.account("13710000201");
        AppRun.addWatch(x1, "爸爸");
        AppRun.addWatch(x2, "妈妈");
        StandInServer.position(x2, 31.2304, 121.4737, "上海市黄浦区人民大道200号", "GPS");
        StandInServer.battery(x2, 85);
        StandInServer.online(x2, 2);
        SbFragment sb = AppRun.deviceTab();
        ListView list = sb.getView().findViewById(R.id.personlist);
        // Both watches added under this account must be listed, in the order they were added.
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is x2, the watch with seeded data; the click opens a popup with its status.
        shadowOf(list).performItemClick(1);
        AppRun.settle();
        // The latest popup window of the application is the status popup that the row click just
        // opened.
        View status = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("位置:上海市黄浦区人民大道200号", text(status, R.id.tv_dz));
        // The value 2 passed to StandInServer.online for x2 is expected to show as this status
        // text.
        assertEquals("充电中", text(status, R.id.tv_sfzx));
        assertEquals("85%", text(status, R.id.tv_dqdl));
        assertEquals("定位类型：GPS", text(status, R.id.tv_dwfs));
        // the camera stands over the watch's marker; a tap on it opens the marker's actions
        LatLng at = new LatLng(31.2304, 121.4737);
        MapView map = sb.getView().findViewById(R.id.map);
        Point p = map.getMap().getProjection().toScreenLocation(at);
        // The projected screen point of the watch's position must lie within one pixel of the
        // map's centre. This allows for integer division of the width and height and for rounding
        // in the projection.
        assertTrue(Math.abs(p.x - map.getWidth() / 2) <= 1 && Math.abs(p.y - map.getHeight() / 2) <= 1);
        AppRun.tapMarker(sb, at);
        // The tap replaces the status popup, so the latest popup is now the actions popup.
        PopupWindow actions = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(actions.isShowing());
        // The fragment's call_phone field must be the very view inside this popup, so later tests
        // can click sb.call_phone directly.
        assertEquals(sb.call_phone, actions.getContentView().findViewById(R.id.call_phone));
    }

    /** A camera preview frame (NV21) showing the QR code of text. */
    private static byte[] qrFrame(String text, int w, int h) throws Exception {
        // The QR code is a square as large as the shorter side. For a 640×480 preview it is
        // 480×480, centred with an 80-pixel margin on the left and right and none above or below.
        int side = Math.min(w, h);
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds a full-size luminance plane (w*h bytes) followed by a half-size interleaved
        // chroma plane, so 640×480 gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[w * h * 3 / 2];
        // A chroma value of 128 means no colour. Filling the whole array first leaves the chroma
        // plane neutral, and the loop then overwrites only the luminance plane.
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Offsets into the centred code. With 640×480, the column x=80 maps to qx=0, and
                // columns below 80 give a negative qx, which the bounds check treats as white.
                int qx = x - (w - side) / 2, qy = y - (h - side) / 2;
                boolean dark = qx >= 0 && qy >= 0 && qx < side && qy < side && m.get(qx, qy);
                // The luminance of a dark module is 0 and of everything else 255, which gives the
                // decoder full contrast.
                frame[y * w + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }

    /** Scans text with the scan screen that the add-watch screen started, and hands its result back. */
    private static void scan(Activity_tjsb a, String text) throws Exception {
        // The scan screen was started for a result by the click on iv_sm, so its intent waits in
        // the activity's shadow.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        CaptureActivity c = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
        SurfaceView preview = c.findViewById(R.id.sv_preview);
        SurfaceHolder holder = preview.getHolder();
        // Robolectric creates no real surface, so surfaceCreated is called on every registered
        // callback by hand. This is what lets the capture screen reach the state in which its
        // camera field is set.
        for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(holder);
        }
        // The frame has to match the preview size the capture screen set on its own camera, so the
        // field is read back instead of assuming a size.
        Camera camera = field(c, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(qrFrame(text, size.width, size.height));
        // Decoding may finish on a later message, so the looper is settled until the screen
        // finishes. The wall-clock limit of 10 seconds keeps a frame that never decodes from
        // hanging the test.
        long end = System.currentTimeMillis() + 10000;
        while (!c.isFinishing() && System.currentTimeMillis() < end) {
            AppRun.settle();
        }
        // The add-watch screen gets the capture screen's result code and intent through the same
        // intent it started, just as a real return would deliver them.
        shadowOf(a).receiveResult(started.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        AppRun.settle();
    }

    @Test
    public void addAWatchBySerialAndByQrScan() throws Exception {
        AppRun.account("13710000211");
        Activity_tjsb a = AppRun.open(Activity_tjsb.class, null);
        AppRun.type(a, R.id.Cedit_sbh, "864000000000211");
        AppRun.type(a, R.id.Cedit_jsgx, "女儿");
        AppRun.type(a, R.id.Cedit_sbnc, "外婆");
        AppRun.click(a, R.id.tj_btn);
        // The first watch is added from a typed serial. The second, below, takes its serial from
        // the scan, which must fill Cedit_sbh before the form is submitted.
        assertEquals(1, rows(a, R.id.sb_list));
        AppRun.click(a, R.id.iv_sm);
        scan(a, "864000000000212");
        assertEquals("864000000000212", text(a.getWindow().getDecorView(), R.id.Cedit_sbh));
        AppRun.type(a, R.id.Cedit_jsgx, "女儿");
        AppRun.type(a, R.id.Cedit_sbnc, "外公");
        AppRun.click(a, R.id.tj_btn);
        assertEquals(2, rows(a, R.id.sb_list));
        java.util.List<String> mine = new java.util.ArrayList<>();
        // Only the links of this account are kept, whatever earlier steps or tests stored for
        // other numbers.
        for (java.util.Map<String, Object> l : StandInServer.rows("links")) {
            if ("13710000211".equals(l.get("JHR_HM"))) {
                mine.add(l.get("SB_XLH") + " " + l.get("SBNC") + " " + l.get("JSGX") + " " + l.get("SF_ZJHR"));
            }
        }
        // Both links list serial, nickname, relationship and SF_ZJHR in the order they were added.
        // SF_ZJHR is 1 for each, since this account is the only one to add either watch.
        assertEquals(java.util.Arrays.asList("864000000000211 外婆 女儿 1", "864000000000212 外公 女儿 1"), mine);
    }

    /** The view that a tab's fragment of the add-watch screen shows. */
    private static View tab(Activity_tjsb a, Class<? extends Fragment> cls) {
        // Returns the view of the first attached fragment that is an instance of cls. When no such
        // fragment is attached it fails the test rather than returning null.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The row a list shows for adapter position i (below its header rows). */
    private static View row(View root, int listId, int i) {
        ListView list = root.findViewById(listId);
        // ListView children exist only for visible rows and include the header views. Adapter
        // position 0 with one header and firstVisiblePosition 0 is child 1.
        return list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    /** Presses a button of the app's dialog that shows last. */
    private static void press(int buttonId) throws Exception {
        // Looks the button up in the latest dialog, so it must be called right after the action
        // that opened the dialog it is meant for.
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(buttonId));
    }

    /** Clicks the view showing exactly that text under root. */
    private static void clickText(View root, String text) throws Exception {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text);
        }
        AppRun.click(v);
    }

    /**
     * Searches depth first in child order and returns the first TextView whose whole text equals
     * text. A partial match does not count, and null means no view matched.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static java.util.Map<String, Object> link(String hm, String xlh) {
        // The stored links row for one guardian number and one serial, or null when the pair has
        // no link. Several tests use the null case to prove a removal.
        return stored("links", "JHR_HM", hm, "SB_XLH", xlh);
    }

    @Test
    public void myWatchesAndMyRequests() throws Exception {
        String x = "864000000000221";
        AppRun.account("13710000221");
        AppRun.addWatch(x, "爸爸");
        AppRun.account("13710000222");
        // A second account adds a watch that already has a guardian, which leaves a pending
        // request instead of a watch in its own list.
        Activity_tjsb a = AppRun.addWatch(x, "岳父");
        // the follow request waits for the main guardian: not among my watches, but among my requests
        View mine = tab(a, mysbfragment.class);
        // tv_ts is visible while the watch list of mysbfragment has nothing to show.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_ts).getVisibility());
        ((android.support.design.widget.TabLayout) a.findViewById(R.id.custom_tabs)).getTabAt(1).select();
        AppRun.settle();
        View requests = tab(a, mysqfragment.class);
        // On the requests tab tv_ts is hidden, because the pending request fills its list.
        assertEquals(View.GONE, requests.findViewById(R.id.tv_ts).getVisibility());
        assertEquals("儿子", text(row(requests, R.id.sq_list, 0), R.id.tv_jsgx));
        assertEquals(x, text(row(requests, R.id.sq_list, 0), R.id.tv_sbid));
        // the main guardian's own list: the watch, with 管理
        AppRun.logIn("13710000221", "123456");
        Activity_tjsb main = AppRun.open(Activity_tjsb.class, null);
        // Logging back in as the first account and opening a fresh screen shows that account's own
        // row, with its nickname and its management button.
        View r = row(tab(main, mysbfragment.class), R.id.sb_list, 0);
        assertEquals("爸爸", text(r, R.id.tv_nc));
        assertEquals(View.VISIBLE, r.findViewById(R.id.tv_gl).getVisibility());
    }

    @Test
    public void myWatchesShowOnceOnATurnedScreen() throws Exception {
        AppRun.account("13710000223");
        AppRun.addWatch("864000000000223", "爸爸");
        org.robolectric.android.controller.ActivityController<Activity_tjsb> c =
                Robolectric.buildActivity(Activity_tjsb.class).setup();
        AppRun.settle();
        // Recreating the activity, as on a screen turn, restores its fragments. The count guards
        // against the tab fragment being added a second time on top of the restored one.
        c.recreate();
        AppRun.settle();
        assertEquals(1, c.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof mysbfragment).count());
        assertEquals("爸爸", text(row(tab(c.get(), mysbfragment.class), R.id.sb_list, 0), R.id.tv_nc));
    }

    @Test
    public void aPhotoIsNotTakenWithoutTheCamera() throws Exception {
        AppRun.account("13710000232");
        AppRun.addWatch("864000000000232", "爸爸");
        Activity_tjsb a = AppRun.open(Activity_tjsb.class, null);
        AppRun.click(row(tab(a, mysbfragment.class), R.id.sb_list, 0).findViewById(R.id.tv_bj));
        bjActivity bj = (bjActivity) AppRun.follow();
        // Camera permission is denied at the application level before the photo dialog asks for
        // it.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.CAMERA);
        AppRun.click(bj, R.id.sb_tx);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
        // the user allows the storage and refuses the camera
        AppRun.answer(bj, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        ShadowActivity.IntentForResult started;
        // Drains every activity started for a result. Whatever else was started, none may be the
        // image capture action.
        while ((started = shadowOf(bj).getNextStartedActivityForResult()) != null) {
            assertFalse(android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(started.intent.getAction()));
        }
    }

    @Test
    public void editAWatchsProfile() throws Exception {
        String x = "864000000000231";
        AppRun.account("13710000231");
        AppRun.addWatch(x, "爸爸");
        org.robolectric.android.controller.ActivityController<Activity_tjsb> list =
                Robolectric.buildActivity(Activity_tjsb.class).setup();
        AppRun.settle();
        Activity_tjsb a = list.get();
        AppRun.click(row(tab(a, mysbfragment.class), R.id.sb_list, 0).findViewById(R.id.tv_bj));
        // Pausing and stopping the list screen mimics it going into the background while the edit
        // screen is on top. Its restart and resume later should make it load the list again.
        list.pause().stop();
        bjActivity bj = (bjActivity) AppRun.follow();
        AppRun.type(bj, R.id.Cedit_nc, "老爸");
        AppRun.type(bj, R.id.Cedit_xm, "王建国");
        AppRun.type(bj, R.id.Cedit_sfz, "110101194805061234");
        // a new photo: from the gallery, cropped by the system to 100×100
        AppRun.click(bj, R.id.sb_tx);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从手机相册选择");
        // Choosing the gallery starts a pick intent. Its result carries the picked image's URI,
        // and that result starts a crop intent for the same URI.
        ShadowActivity.IntentForResult pick = shadowOf(bj).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(bj).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        ShadowActivity.IntentForResult crop = shadowOf(bj).getNextStartedActivityForResult();
        assertEquals(photo, crop.intent.getData());
        Bitmap cropped = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(0xFF3366CC);
        // The crop returns its bitmap in the "data" extra, which the edit screen then uses as the
        // new photo.
        shadowOf(bj).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // Saving sends the nickname to the link, sends name, ID and photo to the device row, and
        // finishes the edit screen.
        AppRun.click(bj, R.id.righttext);
        assertTrue(bj.isFinishing());
        assertEquals("老爸", link("13710000231", x).get("SBNC"));
        java.util.Map<String, Object> d = stored("devices", "XLH", x);
        assertEquals("王建国", d.get("XM"));
        assertEquals("110101194805061234", d.get("SFZ"));
        // The device row holds the photo as Base64 text. Decoding it to an image of width 100
        // shows the cropped bitmap was stored and not the gallery original.
        byte[] jpeg = android.util.Base64.decode((String) d.get("SB_YH_TX"), android.util.Base64.DEFAULT);
        assertEquals(100, android.graphics.BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
        // back on the list the row shows the new nickname
        list.restart().resume();
        AppRun.settle();
        assertEquals("老爸", text(row(tab(a, mysbfragment.class), R.id.sb_list, 0), R.id.tv_nc));
        // saved again without a new photo, the row keeps its photo
        AppRun.click(row(tab(a, mysbfragment.class), R.id.sb_list, 0).findViewById(R.id.tv_bj));
        list.pause().stop();
        // Saves a second edit screen without touching the photo, then brings the list back so its
        // rows are reloaded.
        AppRun.click(AppRun.follow(), R.id.righttext);
        list.restart().resume();
        AppRun.settle();
        AppRun.click(row(tab(a, mysbfragment.class), R.id.sb_list, 0).findViewById(R.id.tv_bj));
        // The intent the next edit click starts must carry the stored photo unchanged, so a save
        // without a new photo left SB_YH_TX as it was.
        assertEquals(d.get("SB_YH_TX"), AppRun.next().getStringExtra("SB_YH_TX"));
    }

    @Test
    public void removeAWatch() throws Exception {
        String x = "864000000000241";
        AppRun.account("13710000241");
        AppRun.addWatch(x, "爸爸");
        StandInServer.position(x, 39.9087, 116.3975, "北京市东城区东长安街1号", "GPS");
        StandInServer.battery(x, 60);
        SbFragment sb = AppRun.deviceTab();
        AppRun.click(sb.getView().findViewById(R.id.addsb));
        // The addsb button starts the manage screen for a result, and the manage screen is then
        // built from that same intent.
        ShadowActivity.IntentForResult manage = shadowOf(sb.getActivity()).getNextStartedActivityForResult();
        Activity_tjsb a = AppRun.open(Activity_tjsb.class, manage.intent);
        AppRun.click(row(tab(a, mysbfragment.class), R.id.sb_list, 0).findViewById(R.id.tv_sc));
        // cd_positive confirms the removal in the dialog the tv_sc click opened.
        press(R.id.cd_positive);
        assertEquals("删除成功", AppRun.snackbar());
        assertEquals(View.VISIBLE, tab(a, mysbfragment.class).findViewById(R.id.tv_ts).getVisibility());
        assertEquals(null, link("13710000241", x));
        // back on the map tab, which hears that the list changed and reloads it
        AppRun.click(a, R.id.backid);
        // The map's activity gets the manage screen's result by hand. The map tab reacts to it by
        // reloading its watches.
        shadowOf(sb.getActivity()).receiveResult(manage.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        AppRun.settle();
        assertEquals("暂无关注对象，请先添加您想关注的设备", AppRun.snackbar());
        // The map object's markers list must be empty once the only watch is gone.
        assertEquals(0, ((java.util.List<?>) field(((MapView) sb.getView().findViewById(R.id.map)).getMap(), "markers")).size());
    }

    @Test
    public void inviteByQrCode() throws Exception {
        String x = "864000000000251";
        AppRun.account("13710000251");
        Activity_tjsb a = AppRun.addWatch(x, "爸爸");
        AppRun.click(row(tab(a, mysbfragment.class), R.id.sb_list, 0).findViewById(R.id.tv_yq));
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The invite dialog shows the QR code as a bitmap, and picture picks the widest one, so a
        // smaller icon in the dialog is not read instead.
        Bitmap b = picture(d.getWindow().getDecorView());
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // ZXing decodes the on-screen pixels back to text, and that text must be the watch's
        // serial itself.
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        assertEquals(x, read);
    }

    /** The largest bitmap shown under v. */
    private static Bitmap picture(View v) {
        Bitmap best = null;
        // The view's own bitmap is taken first. A child's bitmap replaces it only if strictly
        // wider, so with equal widths the one found earlier wins.
        if (v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable) {
            best = ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                Bitmap b = picture(((android.view.ViewGroup) v).getChildAt(i));
                if (b != null && (best == null || b.getWidth() > best.getWidth())) {
                    best = b;
                }
            }
        }
        return best;
    }

    @Test
    public void approveRefuseAndRemoveOtherGuardians() throws Exception {
        String x = "864000000000261", b = "13710000262", c = "13710000263";
        AppRun.account("13710000261");
        AppRun.addWatch(x, "爸爸");
        AppRun.account(b);
        AppRun.addWatch(x, "岳父");
        AppRun.account(c);
        AppRun.addWatch(x, "外公");
        AppRun.logIn("13710000261", "123456");
        Activity_tjsb a = AppRun.open(Activity_tjsb.class, null);
        AppRun.click(row(tab(a, mysbfragment.class), R.id.sb_list, 0).findViewById(R.id.tv_gl));
        // gl is the management screen that the tv_gl click starts, listing the other accounts
        // linked to the watch.
        glActivity gl = (glActivity) AppRun.follow();
        View root = gl.getWindow().getDecorView();
        // Rows follow the order of the requests: b first, then c, each still pending and showing
        // the "操作" action.
        assertEquals(b, text(row(root, R.id.gz_list, 0), R.id.tv_zh));
        assertEquals("操作", text(row(root, R.id.gz_list, 0), R.id.tv_caozuo));
        // approve the first
        AppRun.click(row(root, R.id.gz_list, 0).findViewById(R.id.tv_caozuo));
        assertEquals("是否同意" + b + "关注此设备" + x, text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.cd_message));
        // In this dialog cd_negative approves the request. After approval the row's action turns
        // into removal.
        press(R.id.cd_negative);
        assertEquals("已同意", AppRun.snackbar());
        assertEquals("删除", text(row(root, R.id.gz_list, 0), R.id.tv_caozuo));
        // String.valueOf compares the same way whether SFSQ is stored as a number or as a string.
        assertEquals("1", String.valueOf(link(b, x).get("SFSQ")));
        // refuse the second
        AppRun.click(row(root, R.id.gz_list, 1).findViewById(R.id.tv_caozuo));
        // cd_positive refuses the second request, which deletes c's link and leaves a single row.
        press(R.id.cd_positive);
        assertEquals("已拒绝", AppRun.snackbar());
        assertEquals(null, link(c, x));
        assertEquals(1, rows(gl, R.id.gz_list));
        // remove the approved one
        AppRun.click(row(root, R.id.gz_list, 0).findViewById(R.id.tv_caozuo));
        press(R.id.cd_positive);
        assertEquals("删除成功", AppRun.snackbar());
        assertEquals(null, link(b, x));
        // Removing the approved follower empties the list, which shows tv_ts. The main guardian's
        // own link must still exist.
        assertEquals(View.VISIBLE, gl.findViewById(R.id.tv_ts).getVisibility());
        assertNotEquals(null, link("13710000261", x));
    }

    @Test
    public void followRequestPush() throws Exception {
        String x = "864000000000271", b = "13710000272";
        AppRun.account("13710000271");
        AppRun.addWatch(x, "爸爸");
        AppRun.account(b);
        AppRun.addWatch(x, "岳父");
        AppRun.open(MapMainActivity.class, null);
        // The main activity is open before logging in as the main guardian, so it is ready to show
        // the dialog for the incoming push.
        AppRun.logIn("13710000271", "123456");
        // the watch's main guardian is asked, as the server's push arrives
        Intent push = new Intent(cn.jpush.android.api.JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .addCategory("tech.fm.com.qingsong").setPackage("tech.fm.com.qingsong")
                .putExtra(cn.jpush.android.api.JPushInterface.EXTRA_ALERT, b + "申请关注设备" + x)
                .putExtra(cn.jpush.android.api.JPushInterface.EXTRA_NOTIFICATION_TITLE, "关注申请")
                .putExtra(cn.jpush.android.api.JPushInterface.EXTRA_EXTRA, "{\"type\":\"1\",\"hm\":\"" + b + "\",\"xlh\":\"" + x + "\"}");
        // The category and package limit the broadcast to this app's receivers. The extras carry
        // the alert text and a JSON extra with type 1, the requester's number hm and the serial
        // xlh.
        org.robolectric.RuntimeEnvironment.getApplication().sendBroadcast(push);
        AppRun.settle();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(b + "申请关注设备" + x, text(d.getWindow().getDecorView(), R.id.cd_message));
        // As in the management screen, cd_negative of the request dialog approves. It dismisses
        // the dialog and sets SFSQ to 1 on b's link.
        press(R.id.cd_negative);
        assertTrue(!d.isShowing());
        assertEquals("1", String.valueOf(link(b, x).get("SFSQ")));
    }

    @Test
    public void emergencyCall() throws Exception {
        SbFragment sb = AppRun.markerActions("13710000281", "864000000000281", 39.9087, 116.3975);
        AppRun.click(sb.call_phone);
        Intent call = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call action dials 120 directly rather than opening the dialler, so it is an
        // ACTION_CALL intent.
        assertEquals("tel:120", call.getDataString());
    }

    @Test
    public void navigateToTheWatch() throws Exception {
        SbFragment sb = AppRun.markerActions("13710000291", "864000000000291", 39.9087, 116.3975);
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9150);
        here.setLongitude(116.4040);
        here.setTime(System.currentTimeMillis());
        // The phone's fix is placed near, but not at, the watch, so the two markers and the two
        // line ends can be told apart.
        shadowOf((android.location.LocationManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(here);
        AppRun.click(sb.dhfw);
        assertEquals("正在开启导航...", AppRun.snackbar());
        NaviActivity navi = (NaviActivity) AppRun.follow();
        Object map = ((MapView) navi.findViewById(R.id.map)).getMap();
        java.util.List<?> markers = field(map, "markers");
        // The navigation map holds exactly two markers: the phone's position first, then the
        // watch's.
        assertEquals(2, markers.size());
        // The positions are compared as text. The latitude set as 39.9150 prints as "39.915",
        // because Double.toString drops trailing zeros.
        assertEquals("39.915,116.404", at(((com.amap.api.maps.model.Marker) markers.get(0)).getPosition()));
        assertEquals("39.9087,116.3975", at(((com.amap.api.maps.model.Marker) markers.get(1)).getPosition()));
        // The first polyline runs from the phone's fix to the watch.
        com.amap.api.maps.model.Polyline line = (com.amap.api.maps.model.Polyline) ((java.util.List<?>) field(map, "polylines")).get(0);
        assertEquals("39.915,116.404", at(line.getPoints().get(0)));
        assertEquals("39.9087,116.3975", at(line.getPoints().get(1)));
    }

    private static String at(LatLng p) {
        // Joins the two doubles in their Double.toString form with a comma, for example 39.9087
        // and 116.3975 give "39.9087,116.3975".
        return p.latitude + "," + p.longitude;
    }

    @Test
    public void weChatShareEndsAtNotInstalled() throws Exception {
        SbFragment sb = AppRun.markerActions("13710000301", "864000000000301", 39.9087, 116.3975);
        AppRun.click(sb.fx);
        // The share action ends at this snackbar, which reports that the WeChat client is not
        // installed.
        assertEquals("您还未安装微信客户端", AppRun.snackbar());
    }
}
