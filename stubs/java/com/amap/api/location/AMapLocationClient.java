// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationClient): the position is the device's, so
// startLocation hands on to Android's LocationManager: the newest last known fix of any provider goes to the
// listener on the main looper, once; with none (or no permission) the listener gets error code 1.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            started = false;
            Location fix = lastKnownFix();
            AMapLocation location = fix == null ? new AMapLocation(1, 0, 0)
                    : new AMapLocation(0, fix.getLatitude(), fix.getLongitude());
            if (listener != null) listener.onLocationChanged(location);
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(deliver);
        started = true;
        handler.post(deliver);
    }

    public void stopLocation() {
        handler.removeCallbacks(deliver);
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    private Location lastKnownFix() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : lm.getAllProviders()) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
        } catch (SecurityException noPermission) {
            return null;
        }
        return best;
    }
}
