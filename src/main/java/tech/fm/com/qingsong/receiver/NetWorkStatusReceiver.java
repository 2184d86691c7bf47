/*
 * Forwards each connectivity broadcast to ActivityDirector.evevt, as 1 when NetWorkUtils reports a
 * connection and 0 otherwise; while no listener is set, the broadcast is ignored.
 */
package tech.fm.com.qingsong.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.utils.network.NetWorkUtils;

/** Connectivity changes → the resumed screen's onNetChange (1 connected, 0 none). */
public class NetWorkStatusReceiver extends BroadcastReceiver {

    public interface NetEvevt {
        void onNetChange(int netMobile);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ActivityDirector.evevt != null) {
            ActivityDirector.evevt.onNetChange(NetWorkUtils.isNetworkConnected(context) ? 1 : 0);
        }
    }
}
