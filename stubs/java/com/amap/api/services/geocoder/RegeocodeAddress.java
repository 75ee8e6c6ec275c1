/* Stand-in for the amap search SDK's reverse geocoded address (not served). */
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String mFormatAddress;

    RegeocodeAddress(String formatAddress) {
        mFormatAddress = formatAddress;
    }

    public String getFormatAddress() {
        return mFormatAddress;
    }
}
