package tech.fm.com.qingsong.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;
import tech.fm.com.qingsong.ActivityDirector;

/**
 * JPush receiver: a custom message goes to zdyxxts(extras) (chat, heart rate); a notification goes to
 * dialogs(alert, title, extras, type), the type being the "type" field of the extras JSON.
 */
public class zdyReceiver extends BroadcastReceiver {

    public interface tsDialogs {
        void zdyxxts(String extras);

        void dialogs(String messge, String title, String extras, String type);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no listener, both messages and notifications are ignored.
        if (ActivityDirector.evevts == null) {
            return;
        }
        String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        // Intents with any other action are ignored.
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            ActivityDirector.evevts.zdyxxts(extras);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            // Stays empty if extras is missing or cannot be parsed. Any exception from parsing is
            // caught.
            String type = "";
            try {
                type = new JSONObject(extras).optString("type");
            } catch (Exception e) {
                e.printStackTrace();
            }
            ActivityDirector.evevts.dialogs(intent.getStringExtra(JPushInterface.EXTRA_ALERT),
                    intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE), extras, type);
        }
    }
}
