/* Stand-in for the amap location SDK's listener (not served). */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
