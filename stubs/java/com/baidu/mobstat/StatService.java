// Stand-in for Baidu Mobile Statistics (mtj-sdk): its published jar fails JVM bytecode verification, and the
// analytics service can't be reached here. It keeps the send strategy the app sets and sends nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    static SendStrategyEnum strategy;

    /**
     * The interval and Wi-Fi-only flag are ignored here; Baidu's StatService uses them to schedule
     * sending.
     */
    public static void setSendLogStrategy(Context context, SendStrategyEnum sendStrategy, int timeInterval, boolean onlyWifi) {
        strategy = sendStrategy;
    }
}
