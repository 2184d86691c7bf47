package tech.fm.com.qingsong;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import tech.fm.com.qingsong.My.ddActivity.Activity_dd;
import tech.fm.com.qingsong.main.Activity_jjtx;
import tech.fm.com.qingsong.main.Activity_yyfw;
import tech.fm.com.qingsong.main.JJTXActivity;
import tech.fm.com.qingsong.main.MapMainActivity;
import tech.fm.com.qingsong.main.fragment.SbFragment;
import tech.fm.com.qingsong.main.wlActivity;
import tech.fm.com.qingsong.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tech.fm.com.qingsong.AppRun.field;
import static tech.fm.com.qingsong.AppRun.rows;
import static tech.fm.com.qingsong.AppRun.stored;
import static tech.fm.com.qingsong.AppRun.text;

/** Chat with the watch, emergency contacts, the search service, its orders and the booking form. */
@RunWith(RobolectricTestRunner.class)
public class CareJobsTest {
    @Before
    public void setUp() throws Exception {
        AppRun.boot();
        // Without this, a chat screen left registered by an earlier test on the old bus would also
        // take this test's pushed messages.
        AppRun.freshEventBus();
    }

    /** The row the chat list shows for message i. */
    private static View bubble(wlActivity chat, int i) {
        // The chat_list id names a container, and the RecyclerView is its first child.
        RecyclerView list = (RecyclerView) ((ViewGroup) chat.findViewById(R.id.chat_list)).getChildAt(0);
        // Only positions the RecyclerView has laid out have a holder, so a bubble that isn't laid
        // out ends the test with a NullPointerException.
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Sends one event at (1, 1), just inside the view; the down and up events each get their own
     * time.
     */
    private static void touch(View v, int action) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
    }

    @Test
    public void chatByTextAndVoice() throws Exception {
        String xlh = "864000000000311", hm = "13710000311";
        SbFragment sb = AppRun.markerActions(hm, xlh, 39.9087, 116.3975);
        // The fsxx marker action starts the chat screen, which follow opens with the started
        // intent.
        AppRun.click(sb.fsxx);
        wlActivity chat = (wlActivity) AppRun.follow();
        // a text
        AppRun.type(chat, R.id.edit_text, "今天按时吃药了吗");
        AppRun.click(chat, R.id.emotion_send);
        View own = bubble(chat, 0);
        assertEquals("今天按时吃药了吗", text(own, R.id.chat_item_content_text));
        assertEquals(View.GONE, own.findViewById(R.id.chat_item_progress).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.chat_item_fail).getVisibility());
        // a voice clip of 3 s: hold the button, the microphone fills the recorder's file, release
        AppRun.click(chat, R.id.emotion_voice);
        View voice = chat.findViewById(R.id.voice_text);
        touch(voice, MotionEvent.ACTION_DOWN);
        // Reaches through the chat's private detector and recorder helper to the MediaRecorder,
        // whose shadow reports the file it records to.
        Object recorder = field(field(field(chat, "mDetector"), "mAudioRecoderUtils"), "mMediaRecorder");
        String clip = shadowOf((android.media.MediaRecorder) recorder).getOutputPath();
        FileOutputStream out = new FileOutputStream(clip);
        // The test writes the clip's bytes itself, since the shadow recorder writes nothing to its
        // output file.
        out.write(new byte[]{'#', '!', 'A', 'M', 'R', '\n', 0x3c, 0x05});
        out.close();
        // Moving the clock 3 s between press and release makes the app measure a 3-second clip,
        // shown as "3".
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        touch(voice, MotionEvent.ACTION_UP);
        AppRun.settle();
        assertEquals("3", text(bubble(chat, 1), R.id.chat_item_voice_time));
        List<Map<String, Object>> sent = StandInServer.commands(xlh);
        assertEquals(2, sent.size());
        assertEquals("今天按时吃药了吗", sent.get(0).get("MESSAGE"));
        assertEquals(hm, sent.get(0).get("HM"));
        assertEquals("3", String.valueOf(sent.get(1).get("VoiceTime")));
        // The clip goes up as text: each of the eight bytes becomes a dash and two lowercase hex
        // digits, so 0x3c becomes "-3c".
        assertEquals("-23-21-41-4d-52-0a-3c-05", sent.get(1).get("FILE"));
        // the watch answers: its message arrives as a push and shows in the list
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory("tech.fm.com.qingsong")
                .setPackage("tech.fm.com.qingsong").putExtra(JPushInterface.EXTRA_EXTRA, StandInServer.watchChat(xlh, hm, "吃过了"));
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        AppRun.settle();
        assertEquals("吃过了", text(bubble(chat, 2), R.id.chat_item_content_text));
        // a tap on the clip plays it, with its animation
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(3000, 0));
        AppRun.click(bubble(chat, 1).findViewById(R.id.chat_item_layout_content));
        ImageView icon = bubble(chat, 1).findViewById(R.id.chat_item_voice);
        assertTrue(((AnimationDrawable) icon.getDrawable()).isRunning());
        // the conversation is kept: the chat opened again shows it
        wlActivity again = AppRun.open(wlActivity.class, chat.getIntent());
        assertEquals("今天按时吃药了吗", text(bubble(again, 0), R.id.chat_item_content_text));
        assertEquals("3", text(bubble(again, 1), R.id.chat_item_voice_time));
        assertEquals("吃过了", text(bubble(again, 2), R.id.chat_item_content_text));
    }

    /** The row a list shows for adapter position i (below its header rows). */
    private static View row(Activity a, int listId, int i) {
        ListView list = a.findViewById(listId);
        // Converts an adapter position to a child index: with one header, first visible position 0
        // and i = 1, the child is at index 2.
        return list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    private static View dialog() {
        // Unlike AppRun.dialog, this takes the latest dialog without checking that it is still
        // showing.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Presses a button of the app's dialog that shows last. */
    private static void press(int buttonId) throws Exception {
        // Going through AppRun.click keeps the 310 ms gap between clicks and settles the requests
        // the button starts.
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(buttonId));
    }

    /** Adds an emergency contact on the contacts screen. */
    private static void addContact(Activity_jjtx a, String hm, String xm) throws Exception {
        AppRun.type(a, R.id.Cedit_sjhm, hm);
        AppRun.type(a, R.id.Cedit_xm, xm);
        AppRun.click(a, R.id.tj_btn);
    }

    @Test
    public void emergencyContacts() throws Exception {
        String xlh = "864000000000321";
        SbFragment sb = AppRun.markerActions("13710000321", xlh, 39.9087, 116.3975);
        AppRun.click(sb.jjtx);
        Activity_jjtx a = (Activity_jjtx) AppRun.follow();
        // tv_ts is visible while the watch has no contacts yet.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_ts).getVisibility());
        addContact(a, "13710000322", "张三");
        addContact(a, "13710000323", "李四");
        // The phone field is empty again after the second add.
        assertEquals("", text(a.getWindow().getDecorView(), R.id.Cedit_sjhm));
        assertEquals(2, rows(a, R.id.callphonelist));
        // Rows follow the order of adding, so the second contact is at position 1.
        assertEquals("李四", text(row(a, R.id.callphonelist, 1), R.id.callname));
        assertEquals("13710000323", text(row(a, R.id.callphonelist, 1), R.id.callid));
        // call the first
        AppRun.click(row(a, R.id.callphonelist, 0).findViewById(R.id.action_call));
        // Calling first asks for confirmation with the number as the message.
        assertEquals("13710000322", text(dialog(), R.id.cd_message));
        press(R.id.cd_positive);
        // The call intent is started only after the positive button is pressed.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13710000322", call.getDataString());
        // delete the first
        AppRun.click(row(a, R.id.callphonelist, 0).findViewById(R.id.action_delete));
        press(R.id.cd_positive);
        // Deleting also asks for confirmation; afterwards only the second contact is left.
        assertEquals(1, rows(a, R.id.callphonelist));
        assertEquals("李四", text(row(a, R.id.callphonelist, 0), R.id.callname));
        int kept = 0;
        for (Map<String, Object> c : StandInServer.rows("jjtx")) {
            if (xlh.equals(c.get("XLH"))) {
                assertEquals("13710000323", c.get("TXR_HM"));
                kept++;
            }
        }
        assertEquals(1, kept);
    }

    /** Applies for the search service at the watch's place from its contacts screen, with a note. */
    private static JJTXActivity applyForSearch(SbFragment sb, String note) throws Exception {
        AppRun.click(sb.jjtx);
        Activity_jjtx contacts = (Activity_jjtx) AppRun.follow();
        AppRun.click(contacts, R.id.btn_sqjjtxfw);
        JJTXActivity a = (JJTXActivity) AppRun.follow();
        AppRun.type(a, R.id.tv_xxdz, note);
        ((CheckBox) a.findViewById(R.id.checkbox_xy)).setChecked(true);
        AppRun.click(a, R.id.btn_sq);
        // Submitting asks for confirmation first; the positive press sends the application.
        assertEquals("申请探寻服务?", text(dialog(), R.id.cd_message));
        press(R.id.cd_positive);
        return a;
    }

    @Test
    public void applyForTheSearchService() throws Exception {
        String xlh = "864000000000331";
        SbFragment sb = AppRun.markerActions("13710000331", xlh, 39.9087, 116.3975);
        JJTXActivity a = applyForSearch(sb, "3号楼2单元501");
        // A second dialog reports success, and pressing it closes the screen.
        assertEquals("申请已提交，服务人员将尽快与您联系", text(dialog(), R.id.cd_message));
        press(R.id.cd_positive);
        assertTrue(a.isFinishing());
        Map<String, Object> o = stored("txfw", "XLH", xlh);
        assertEquals("13710000331", o.get("JHR_HM"));
        assertEquals("3号楼2单元501", o.get("BZ"));
        // The stored place is the watch position markerActions set, compared within 1e-6.
        assertEquals(39.9087, ((Number) o.get("WX_WD")).doubleValue(), 1e-6);
        assertEquals(116.3975, ((Number) o.get("WX_JD")).doubleValue(), 1e-6);
    }

    @Test
    public void serviceOrders() throws Exception {
        String xlh = "864000000000341";
        SbFragment sb = AppRun.markerActions("13710000341", xlh, 39.9087, 116.3975);
        applyForSearch(sb, "小区东门");
        // Closes the success dialog applyForSearch leaves showing.
        press(R.id.cd_positive);
        MapMainActivity home = AppRun.open(MapMainActivity.class, null);
        // ll_wd opens the 我的 tab, whose relative3 row opens the orders list.
        AppRun.click(home, R.id.ll_wd);
        AppRun.click(home, R.id.relative3);
        Activity_dd orders = (Activity_dd) AppRun.follow();
        assertEquals(1, rows(orders, R.id.dd_list));
        View r = row(orders, R.id.dd_list, 0);
        // The order number shown comes from the DH field of the stored application.
        assertEquals("订单编号:" + stored("txfw", "XLH", xlh).get("DH"), text(r, R.id.tv_dh));
        assertEquals("待处理", text(r, R.id.tv_zt));
        assertEquals("设备:爸爸", text(r, R.id.tv_sbnc));
        AppRun.click(r.findViewById(R.id.tv_qxdd));
        assertEquals("订单已取消", AppRun.snackbar());
        r = row(orders, R.id.dd_list, 0);
        assertEquals("已取消", text(r, R.id.tv_zt));
        assertEquals(View.GONE, r.findViewById(R.id.tv_qxdd).getVisibility());
        assertEquals("3", String.valueOf(stored("txfw", "XLH", xlh).get("ZT")));
    }

    @Test
    public void bookAHomeService() throws Exception {
        String xlh = "864000000000351";
        SbFragment sb = AppRun.markerActions("13710000351", xlh, 39.9087, 116.3975);
        AppRun.click(sb.yyfw);
        Activity_yyfw a = (Activity_yyfw) AppRun.follow();
        AppRun.click(a, R.id.tv_rq);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so month 0 is January and the field shows "2027-01-15".
        date.updateDate(2027, 0, 15);
        AppRun.click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("2027-01-15", text(a.getWindow().getDecorView(), R.id.tv_rq));
        // The time dialog's pickers are set directly; pressing its positive button writes the
        // time.
        AppRun.click(a, R.id.tv_time);
        ((NumberPicker) dialog().findViewById(R.id.hourpicker)).setValue(9);
        ((NumberPicker) dialog().findViewById(R.id.minuteicker)).setValue(5);
        press(R.id.cd_positive);
        // Hour 9 and minute 5 are padded to two digits each, giving "09:05".
        assertEquals("09:05", text(a.getWindow().getDecorView(), R.id.tv_time));
        AppRun.click(a, R.id.tv_fwx);
        ListView services = dialog().findViewById(R.id.lv_dx);
        // The service dialog lists three services; the click on the second row fills both the name
        // and its fee of 30.
        assertEquals(3, services.getAdapter().getCount());
        AppRun.click(services.getChildAt(1));
        assertEquals("上门理发", text(a.getWindow().getDecorView(), R.id.tv_fwx));
        assertEquals("30", text(a.getWindow().getDecorView(), R.id.edt_fwf));
        // the address: chosen on the watch's address list, which hands it back
        AppRun.click(a, R.id.iv_xzdz);
        // The address picker is started for a result with type "1", and the test answers for it in
        // place of the address list.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("1", pick.intent.getStringExtra("type"));
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("city", "北京市")
                .putExtra("xxdz", "东城区东长安街1号").putExtra("pt_jd", 116.3975).putExtra("pt_wd", 39.9087));
        // Only the detail address appears in edt_zc; the city and coordinates go to the stored
        // booking.
        assertEquals("东城区东长安街1号", text(a.getWindow().getDecorView(), R.id.edt_zc));
        AppRun.type(a, R.id.edt_name, "王建国");
        AppRun.type(a, R.id.edt_dh, "13710000352");
        AppRun.type(a, R.id.edt_bz, "上午在家");
        AppRun.click(a, R.id.btn_sq);
        // Submitting with every field filled closes the screen at once.
        assertTrue(a.isFinishing());
        Map<String, Object> b = stored("yyfw", "XLH", xlh);
        assertEquals(xlh, b.get("XLH"));
        assertEquals("13710000351", b.get("JHR_HM"));
        // Joins several stored fields with spaces, so one assertion checks date, time, service and
        // fee together.
        assertEquals("2027-01-15 09:05 上门理发 30", b.get("YY_RQ") + " " + b.get("YY_SJ") + " " + b.get("FW_MC") + " " + b.get("FW_FY"));
        assertEquals("北京市 东城区东长安街1号 116.3975 39.9087", b.get("WZ_CS") + " " + b.get("WZ_SM") + " " + b.get("WX_JD") + " " + b.get("WX_WD"));
        assertEquals("王建国 13710000352 上午在家", b.get("XM") + " " + b.get("DH") + " " + b.get("BZ"));
    }
}
