// Stand-in for the AMap search SDK (com.amap.api.services.poisearch.PoiSearch): keyword search handed on to
// android.location.Geocoder (the keyword within the query's city, through AddressLookup), the answer delivered on
// the main looper: rCode 0, or 1 when the geocoder failed. The list is never null; the query's type is not used.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;

import com.amap.api.services.core.AddressLookup;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        final String keyword, city;
        int pageSize = 20;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    private final Context context;
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        // The city is folded into the geocoder's search text here, whereas the SDK's PoiSearch
        // uses the query's city to bound where it searches.
        String name = query.city == null || query.city.isEmpty() ? query.keyword : query.city + " " + query.keyword;
        AddressLookup.find(context, name, 0, 0, query.pageSize, new AddressLookup.Callback() {
            @Override
            public void onAddresses(List<Address> addresses, boolean ok) {
                ArrayList<PoiItem> pois = new ArrayList<>();
                for (Address a : addresses) {
                    String address = text(a.getAddressLine(0));
                    pois.add(new PoiItem(a.getFeatureName() != null ? a.getFeatureName() : address, address,
                            text(a.getLocality() != null ? a.getLocality() : a.getAdminArea()),
                            new LatLonPoint(a.getLatitude(), a.getLongitude())));
                }
                if (listener != null) listener.onPoiSearched(new PoiResult(pois), ok ? 0 : 1);
            }
        });
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
