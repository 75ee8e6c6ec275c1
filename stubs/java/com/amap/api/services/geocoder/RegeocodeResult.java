/* Stand-in for the amap search SDK's reverse geocode answer (not served). */
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private final RegeocodeAddress mAddress;

    RegeocodeResult(RegeocodeAddress address) {
        mAddress = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return mAddress;
    }
}
