// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationClientOption): how to locate. The stand-in
// client reads the device's last known fix once, whatever the options say; it keeps them.
package com.amap.api.location;

public class AMapLocationClientOption {
    /**
     * Only Hight_Accuracy; AMap also has Battery_Saving and Device_Sensors.
     */
    public enum AMapLocationMode { Hight_Accuracy }

    AMapLocationMode mode;
    boolean onceLocation, needAddress, onceLocationLatest;
    long httpTimeOut;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.mode = mode;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        onceLocation = once;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean need) {
        needAddress = need;
        return this;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean latest) {
        onceLocationLatest = latest;
        return this;
    }

    public AMapLocationClientOption setHttpTimeOut(long millis) {
        httpTimeOut = millis;
        return this;
    }
}
