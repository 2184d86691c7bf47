package tech.fm.com.qingsong.chatui.util;

import android.content.Context;

public class Utils {

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5, which is 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A clip's length in milliseconds as the whole seconds sent as "VoiceTime" (rounded up, "0" for a text message).
     */
    public static String formatTime(long ms) {
        // For example, 1 gives "1", 1000 gives "1", 1001 gives "2" and 0 gives "0".
        return String.valueOf((ms + 999) / 1000);
    }
}
