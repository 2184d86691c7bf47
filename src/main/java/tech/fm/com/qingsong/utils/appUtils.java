package tech.fm.com.qingsong.utils;

import android.content.Context;
import android.content.Intent;

import tech.fm.com.qingsong.Activity_welcome;
import tech.fm.com.qingsong.MyApplication;

public class appUtils {
    /** Closes every screen and starts the app again from the welcome screen. */
    public static void restartApplication(Context context) {
        // The open screens are finished first. CLEAR_TASK drops any task left, and NEW_TASK lets a
        // non-Activity context start the screen.
        MyApplication.getInstance().exit();
        Intent intent = new Intent(context, Activity_welcome.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
