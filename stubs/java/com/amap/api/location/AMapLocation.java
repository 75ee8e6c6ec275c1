/* Stand-in for the amap location SDK's fix (not served): a plain android Location. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public AMapLocation(String provider) {
        super(provider);
    }
}
