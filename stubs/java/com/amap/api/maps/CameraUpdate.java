// Stand-in for the AMap map SDK (com.amap.api.maps.CameraUpdate): a change of a map's camera (a new centre or zoom).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {
    final LatLng target;  // null: keep the centre
    final Float zoom;     // null: keep the zoom

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
