/*
 * Stand-in for the amap geocode search (not served; no map data on this host). A reverse geocode
 * answers on the main thread with code 1000 and the address of the setting file "amap_stub" (key
 * "address"), or, with none set, the requested point as "lat,lng".
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener mListener;

    public GeocodeSearch(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        String address = mContext.getSharedPreferences("amap_stub", Context.MODE_PRIVATE).getString("address", null);
        if (address == null) {
            address = String.format(Locale.US, "%.6f,%.6f", query.point.getLatitude(), query.point.getLongitude());
        }
        final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(address));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) mListener.onRegeocodeSearched(result, 1000);
            }
        });
    }
}
