package tech.fm.com.qingsong;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import tech.fm.com.qingsong.main.fragment.SbFragment;
import tech.fm.com.qingsong.main.wlActivity;
import tech.fm.com.qingsong.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J31–J35: chat with the watch, emergency contacts, the search service, its orders and the booking form. */
@RunWith(RobolectricTestRunner.class)
public class CareJobsTest {
    @Before
    public void setUp() throws Exception {
        AppRun.boot();
    }

    private static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row the chat list shows for message i. */
    private static View bubble(wlActivity chat, int i) {
        RecyclerView list = (RecyclerView) ((ViewGroup) chat.findViewById(R.id.chat_list)).getChildAt(0);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static void touch(View v, int action) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
    }

    @Test
    public void j31ChatByTextAndVoice() throws Exception {
        String xlh = "864000000000311", hm = "13710000311";
        SbFragment sb = AppRun.markerActions(hm, xlh, 39.9087, 116.3975);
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
        Object recorder = field(field(field(chat, "mDetector"), "mAudioRecoderUtils"), "mMediaRecorder");
        String clip = shadowOf((android.media.MediaRecorder) recorder).getOutputPath();
        FileOutputStream out = new FileOutputStream(clip);
        out.write(new byte[]{'#', '!', 'A', 'M', 'R', '\n', 0x3c, 0x05});
        out.close();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        touch(voice, MotionEvent.ACTION_UP);
        AppRun.settle();
        assertEquals("3", text(bubble(chat, 1), R.id.chat_item_voice_time));
        List<Map<String, Object>> sent = StandInServer.commands(xlh);
        assertEquals(2, sent.size());
        assertEquals("今天按时吃药了吗", sent.get(0).get("MESSAGE"));
        assertEquals(hm, sent.get(0).get("HM"));
        assertEquals("3", String.valueOf(sent.get(1).get("VoiceTime")));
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
        ImageView icon = (ImageView) bubble(chat, 1).findViewById(R.id.chat_item_voice);
        assertTrue(((AnimationDrawable) icon.getDrawable()).isRunning());
    }
}
