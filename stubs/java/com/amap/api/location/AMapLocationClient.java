/*
 * Stand-in for the amap location client (not served; no positioning on this host). A start
 * delivers one fix on the main thread, read from the setting file "amap_stub" (keys "latitude",
 * "longitude"); with none set the fix is 0.0, 0.0. A stop before delivery cancels it.
 */
package com.amap.api.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    public static final String SETTINGS = "amap_stub";
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private boolean mStarted;

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void startLocation() {
        mStarted = true;
        SharedPreferences sp = mContext.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        final AMapLocation fix = new AMapLocation("stub");
        fix.setLatitude(Double.parseDouble(sp.getString("latitude", "0")));
        fix.setLongitude(Double.parseDouble(sp.getString("longitude", "0")));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mStarted && mListener != null) mListener.onLocationChanged(fix);
            }
        });
    }

    public void stopLocation() {
        mStarted = false;
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }
}
