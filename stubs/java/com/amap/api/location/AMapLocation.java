// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocation): one position fix, or an error code
// (0 means a fix).
package com.amap.api.location;

public class AMapLocation {
    private final int errorCode;
    private final double latitude, longitude;

    AMapLocation(int errorCode, double latitude, double longitude) {
        this.errorCode = errorCode;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
