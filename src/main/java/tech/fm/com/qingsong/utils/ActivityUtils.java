/*
 * Opens another activity from a given context, copying an optional string map into the launch
 * intent as extras; one shared instance is created lazily.
 */
package tech.fm.com.qingsong.utils;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ActivityUtils {
    private static ActivityUtils ActivityUtilsInstance=null;

    public static ActivityUtils getInstance() {
        if (ActivityUtilsInstance == null) {
            ActivityUtilsInstance = new ActivityUtils();
        }
        return ActivityUtilsInstance;
    }
    /**
     * A null map launches with no extras; otherwise each value becomes a String extra under its
     * key, read back with getStringExtra.
     */
    public void intonextactivity(Context nowcontext, Class nextactivity, HashMap<String,String> hashmap){
        Intent intent=new Intent(nowcontext,nextactivity);
        if(hashmap!=null){
            Set<String> keySet = hashmap.keySet();
            Iterator<String> iter = keySet.iterator();
            while(iter.hasNext()){
                String key=iter.next();
                intent.putExtra(key,hashmap.get(key));
            }
        }
        nowcontext.startActivity(intent);
    }
}
