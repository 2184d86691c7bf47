// Stand-in for the AMap search SDK (com.amap.api.services.geocoder.RegeocodeAddress): the address found for a
// point; empty strings when none was found.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String formatAddress, city;

    RegeocodeAddress(String formatAddress, String city) {
        this.formatAddress = formatAddress;
        this.city = city;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getCity() {
        return city;
    }
}
