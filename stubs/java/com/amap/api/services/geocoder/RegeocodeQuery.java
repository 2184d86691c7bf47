// Stand-in for the AMap search SDK (com.amap.api.services.geocoder.RegeocodeQuery): which point to find the
// address of. Geocoder takes no radius or coordinate system, so the stand-in keeps only the point.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }
}
