/*
 * Passes a toast request unchanged to the UIutils singleton's showToast.
 */
package tech.fm.com.qingsong.utils;

import android.content.Context;

public class ToastUtils {
    public static void showToast(Context context, String content) {
        UIutils.getInstance().showToast(context, content);
    }
}
