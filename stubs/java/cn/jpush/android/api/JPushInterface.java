// Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface): no push service can be reached here, so it keeps
// the alias and tags the app registers and answers the callback with 0 on the main looper. Pushes themselves reach
// the app as the SDK would deliver them: a broadcast to the app's receiver, sent by a test or the start class.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
    /** The actions of the push broadcasts (as the manifest's receiver declares them) and the keys of their extras. */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_TITLE";

    private static boolean debugMode, initialized;
    private static volatile String alias;
    private static volatile Set<String> tags = new HashSet<>();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags, final TagAliasCallback callback) {
        JPushInterface.alias = alias;
        // A null tags set throws NullPointerException here; the JPush SDK takes null to leave the
        // tags unchanged.
        JPushInterface.tags = new HashSet<>(tags);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, tags);
            }
        });
    }

    /** For tests: the alias registered last. */
    public static String getAlias() {
        return alias;
    }

    /** For tests: the tags registered last. */
    public static Set<String> getTags() {
        return tags;
    }
}
