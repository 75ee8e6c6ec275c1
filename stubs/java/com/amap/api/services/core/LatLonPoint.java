/* Stand-in for the amap search SDK's coordinate (not served). */
package com.amap.api.services.core;

public class LatLonPoint {
    private final double mLatitude, mLongitude;

    public LatLonPoint(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
