// Stand-in for the AMap search SDK (com.amap.api.services.geocoder.GeocodeSearch): reverse geocoding handed on to
// android.location.Geocoder (through AddressLookup), the answer delivered on the main looper: rCode 0 when an
// address was found, 1 when not; the address is then empty, never null.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;

import com.amap.api.services.core.AddressLookup;

import java.util.List;

public class GeocodeSearch {
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    /** The coordinate system the app names in its queries (JJTXActivity writes it as "autonavi"). */
    public static final String AMAP = "autonavi";

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        AddressLookup.find(context, null, query.point.getLatitude(), query.point.getLongitude(), 1, new AddressLookup.Callback() {
            @Override
            public void onAddresses(List<Address> addresses, boolean ok) {
                Address a = addresses.isEmpty() ? null : addresses.get(0);
                RegeocodeAddress address = a == null ? new RegeocodeAddress("", "")
                        : new RegeocodeAddress(text(a.getAddressLine(0)), text(a.getLocality() != null ? a.getLocality() : a.getAdminArea()));
                if (listener != null) listener.onRegeocodeSearched(new RegeocodeResult(address), a == null ? 1 : 0);
            }
        });
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
