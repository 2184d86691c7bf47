// Stand-in for the AMap map SDK (com.amap.api.maps.model.Marker): a marker placed on a map.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public Bitmap getIcon() {
        return options.icon.bitmap;
    }
}
