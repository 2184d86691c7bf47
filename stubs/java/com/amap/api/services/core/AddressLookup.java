// Part of the stand-in for the AMap search SDK (com.amap.api.services, no class of the real SDK): asks
// android.location.Geocoder, off the main thread (its listener calls from Android 13 on, a worker thread before),
// and hands the addresses found (an empty list when none or on an error) to the callback on the main looper.
package com.amap.api.services.core;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AddressLookup {
    public interface Callback {
        void onAddresses(List<Address> addresses, boolean ok);
    }

    /** name == null: the addresses at (latitude, longitude); else the places that match name. */
    public static void find(Context context, final String name, final double latitude, final double longitude,
                            final int max, final Callback callback) {
        final Geocoder geocoder = new Geocoder(context.getApplicationContext());
        final Handler main = new Handler(Looper.getMainLooper());
        if (Build.VERSION.SDK_INT >= 33) {
            Geocoder.GeocodeListener listener = new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    deliver(main, callback, addresses, true);
                }

                @Override
                public void onError(String message) {
                    deliver(main, callback, null, false);
                }
            };
            if (name == null) geocoder.getFromLocation(latitude, longitude, max, listener);
            else geocoder.getFromLocationName(name, max, listener);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    deliver(main, callback, name == null ? geocoder.getFromLocation(latitude, longitude, max)
                            : geocoder.getFromLocationName(name, max), true);
                } catch (Exception e) {  // IOException: no geocoding service reachable; IllegalArgumentException: bad point
                    deliver(main, callback, null, false);
                }
            }
        }).start();
    }

    private static void deliver(Handler main, final Callback callback, List<Address> found, final boolean ok) {
        final List<Address> addresses = found == null ? new ArrayList<Address>() : found;
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onAddresses(addresses, ok);
            }
        });
    }
}
