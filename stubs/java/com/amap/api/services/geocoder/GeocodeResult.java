// Stand-in for the AMap search SDK (com.amap.api.services.geocoder.GeocodeResult): the app only names it in the
// listener it implements; the stand-in makes no forward geocoding, so none is ever created.
package com.amap.api.services.geocoder;

public class GeocodeResult {
    private GeocodeResult() {
    }
}
