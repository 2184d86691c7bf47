/*
 * Drives the message screen and JPush notification handling under Robolectric, with StandInServer
 * holding the data behind each screen. alertFor creates an account with a watch, reports a heart
 * rate that produces an alert, and returns the single message row stored for that phone. push
 * sends the notification-received broadcast with a title, an alert text and a JSON extras string,
 * then settles. Tests check which list rows or dialog each extras type produces, and that
 * acknowledging writes ZT "1" back to the message's row in the msgs table. Every test starts from
 * AppRun.boot in setUp.
 */
package tech.fm.com.qingsong;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;
import tech.fm.com.qingsong.login.Activity_login;
import tech.fm.com.qingsong.main.MapMainActivity;
import tech.fm.com.qingsong.main.fragment.SCParentFragment;
import tech.fm.com.qingsong.message.MessageActivity;
import tech.fm.com.qingsong.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static tech.fm.com.qingsong.AppRun.stored;

/** Messages and the alerts that arrive as pushes. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    @Before
    public void setUp() throws Exception {
        AppRun.boot();
    }

    /** A guardian whose watch reported a heart rate out of range: the server holds an alert for him. */
    private static Map<String, Object> alertFor(String phone, String xlh) throws Exception {
        AppRun.account(phone);
        AppRun.addWatch(xlh, "爷爷");
        // A reading of 190 makes the server store an alert. The loop keeps only rows whose HM
        // equals this phone, so rows for other accounts in msgs cannot change the count.
        StandInServer.heartRate(xlh, 190);
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> m : StandInServer.rows("msgs")) {
            if (phone.equals(m.get("HM"))) {
                mine.add(m);
            }
        }
        // Exactly one matching row is required. A missing or duplicated alert fails here, before
        // any screen is opened.
        assertEquals(1, mine.size());
        return mine.get(0);
    }

    /** JPush delivers a notification: a broadcast to zdyReceiver with its title, text and extras. */
    private static void push(String title, String alert, String extras) throws Exception {
        Intent i = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        i.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title).putExtra(JPushInterface.EXTRA_ALERT, alert)
                .putExtra(JPushInterface.EXTRA_EXTRA, extras);
        // The broadcast goes through the application context, the way a push arrives while any
        // screen is open. Settling afterwards lets the receiver's work finish before the caller
        // looks for a dialog.
        RuntimeEnvironment.getApplication().sendBroadcast(i);
        AppRun.settle();
    }

    @Test
    public void bellOpensMessagesAndAcknowledgingAnAlertHidesItsButton() throws Exception {
        Map<String, Object> alert = alertFor("13740000101", "867000000000101");
        MapMainActivity home = AppRun.open(MapMainActivity.class, null);
        // The bell is not on the first tab: ll_sc switches tabs, and addid is then looked up
        // inside SCParentFragment's own view.
        AppRun.click(home, R.id.ll_sc);
        AppRun.click(AppRun.fragment(home, SCParentFragment.class).getView().findViewById(R.id.addid));
        Activity messages = AppRun.follow();
        assertEquals(MessageActivity.class, messages.getClass());

        List<View> types = AppRun.views(messages.getWindow().getDecorView(), R.id.xxtype);
        assertEquals(1, types.size());
        // xxtype sits two levels below the list row, so two getParent calls reach the row, where
        // the content and button are siblings.
        View row = (View) types.get(0).getParent().getParent();
        assertEquals("心率异常警告", AppRun.text(row, R.id.xxtype));
        assertEquals(alert.get("MESSAGE"), AppRun.text(row, R.id.xxcontent));
        View button = row.findViewById(R.id.xxbtn);
        assertEquals(View.VISIBLE, button.getVisibility());

        AppRun.click(button);
        // Clicking the button acknowledges the message on the server. String.valueOf makes the
        // check pass whether ZT is stored as a number or as text.
        assertEquals("1", String.valueOf(stored("msgs", "ID", alert.get("ID")).get("ZT")));
        // The row is looked up again from the decor view instead of reusing the earlier reference,
        // so the GONE check reads the list as it is shown after the click.
        row = (View) AppRun.views(messages.getWindow().getDecorView(), R.id.xxtype).get(0).getParent().getParent();
        assertEquals(View.GONE, row.findViewById(R.id.xxbtn).getVisibility());

        // A second reading of 30 adds a second alert for the same watch. Pulling the list reloads
        // it, and the new alert must be the first of the two rows.
        StandInServer.heartRate("867000000000101", 30);
        AppRun.pull((ListView) messages.findViewById(R.id.xx_list));
        List<View> rows = AppRun.views(messages.getWindow().getDecorView(), R.id.xxcontent);
        assertEquals(2, rows.size());
        assertTrue(((TextView) rows.get(0)).getText().toString().contains("30次/分"));
    }

    @Test
    public void sosPushIsAcknowledgedWithTheAccount() throws Exception {
        Map<String, Object> alert = alertFor("13740000102", "867000000000102");
        AppRun.open(MapMainActivity.class, null);
        AppRun.logIn("13740000102", "123456"); // 我的 → 登录: the login screen closes and is destroyed
        // Type 3 extras carry the alert's ID and PID, the values the acknowledgement must be tied
        // to for the ZT check below to pass.
        push("青松关爱", "爷爷按下了SOS", "{\"type\":\"3\",\"id\":\"" + alert.get("ID") + "\",\"pid\":\"" + alert.get("PID") + "\"}");
        View d = AppRun.dialog();
        assertEquals("青松关爱", AppRun.text(d, R.id.cd_title));
        assertEquals("爷爷按下了SOS", AppRun.text(d, R.id.cd_message));
        AppRun.click(d.findViewById(R.id.cd_positive));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("1", String.valueOf(stored("msgs", "ID", alert.get("ID")).get("ZT")));
    }

    @Test
    public void noticePushShowsTitleAndTextUntilConfirmed() throws Exception {
        AppRun.signUp("13740000103", "123456", "nc13740000103");
        AppRun.open(MapMainActivity.class, null);
        AppRun.logIn("13740000103", "123456");
        // Type 2 is a plain notice: only its title, text and a 确定 button are checked, then it must
        // close on confirm.
        push("公告", "明天系统维护", "{\"type\":\"2\"}");
        View d = AppRun.dialog();
        assertEquals("公告", AppRun.text(d, R.id.cd_title));
        assertEquals("明天系统维护", AppRun.text(d, R.id.cd_message));
        assertEquals("确定", AppRun.text(d, R.id.cd_positive));
        AppRun.click(d.findViewById(R.id.cd_positive));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void searchTaskAndSosCallPushesOpenTheirMaps() throws Exception {
        AppRun.signUp("13740000104", "123456", "nc13740000104");
        AppRun.open(MapMainActivity.class, null);
        AppRun.logIn("13740000104", "123456");
        // Type 4 needs no alert text. Idling the main looper for 10 seconds must bring the
        // dialog's time field to "0", and the dialog is still clickable afterwards.
        push("任务", "", "{\"type\":\"4\"}");
        View d = AppRun.dialog();
        assertEquals("紧急探寻任务", AppRun.text(d, R.id.title));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals("0", AppRun.text(d, R.id.time));
        AppRun.click(d.findViewById(R.id.cd_positive));
        Activity task = AppRun.follow();
        assertEquals(ceshiActivity.class, task.getClass());
        assertEquals("探寻人正在您附近100m", AppRun.text(task.getWindow().getDecorView(), R.id.tv_wzxx));

        // Type 5 arrives after the task screen has been opened and must still raise its own
        // dialog, which leads to ceshi2Activity.
        push("呼叫", "", "{\"type\":\"5\"}");
        d = AppRun.dialog();
        assertEquals("SOS紧急呼叫", AppRun.text(d, R.id.title));
        AppRun.click(d.findViewById(R.id.cd_positive));
        assertEquals(ceshi2Activity.class, AppRun.follow().getClass());
    }

    @Test
    public void pushOnTheLoginScreenOnlyAsksToLogIn() throws Exception {
        AppRun.open(Activity_login.class, null);
        // On the login screen the same SOS extras only ask the user to log in. The ids "1" need no
        // matching stored message, because the test checks only the prompt and that it closes.
        push("青松关爱", "爷爷按下了SOS", "{\"type\":\"3\",\"id\":\"1\",\"pid\":\"1\"}");
        View d = AppRun.dialog();
        assertEquals("请先登录，点击消息查看", AppRun.text(d, R.id.cd_message));
        AppRun.click(d.findViewById(R.id.cd_positive));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
