// Stand-in for the AMap map SDK (com.amap.api.maps.model.MarkerOptions): what a new marker looks like and where it is.
package com.amap.api.maps.model;

public class MarkerOptions {
    BitmapDescriptor icon = BitmapDescriptorFactory.defaultMarker();
    LatLng position = new LatLng(0, 0);
    boolean draggable;

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        // Kept only; AMap then allows dragging.
        this.draggable = draggable;
        return this;
    }
}
