/*
 * Caches one SharedPreferences in a static field, so only the first call's file name is used;
 * later keyStr values are ignored.
 */
package tech.fm.com.qingsong.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedpreUtils {
    private static SharedPreferences spf;
    public static SharedPreferences getSpf(Context context,String keyStr){
        if(spf==null){
            spf=context.getSharedPreferences(keyStr, Context.MODE_PRIVATE);
        }
        return spf;
    }
}
