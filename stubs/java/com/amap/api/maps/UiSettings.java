// Stand-in for the AMap map SDK (com.amap.api.maps.UiSettings): which controls a map shows. The stand-in map
// draws no controls; it keeps the choices.
package com.amap.api.maps;

public class UiSettings {
    boolean zoomControls, compass, scaleControls, rotateGestures;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }
}
