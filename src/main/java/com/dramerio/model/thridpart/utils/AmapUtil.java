/*
 * Location runs through a single AMapLocationClient field: starting replaces any running client.
 * Map centring and nearby search are stateless calls on objects the caller passes in.
 */
package com.dramerio.model.thridpart.utils;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiSearch;
import com.dramerio.model.NewBaseApplication;

/**
 * Location, map centring and nearby search through the amap SDK. One location client at a time.
 */
public class AmapUtil {
    private static AmapUtil instance;
    private AMapLocationClient mLocationClient;

    public static AmapUtil getInstance() {
        if (instance == null) {
            instance = new AmapUtil();
        }
        return instance;
    }

    public void startLocation(AMapLocationListener listener) {
        // Stops and destroys any previous client first, so one listener at a time receives fixes.
        stopLocation();
        // Built on the application context, so the client holds no activity.
        mLocationClient = new AMapLocationClient(NewBaseApplication.getAppContext());
        mLocationClient.setLocationListener(listener);
        mLocationClient.startLocation();
    }

    public void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            // Cleared so a second stopLocation does nothing.
            mLocationClient = null;
        }
    }

    public void showMap(Context context, AMap aMap, LatLng latLng) {
        // Moves without animation to zoom level 17 centred on the point.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
    }

    /** Places within a kilometre of the point. */
    public void searchNeayBy(Context context, double lat, double lng, PoiSearch.OnPoiSearchListener listener) {
        PoiSearch search = new PoiSearch(context, new PoiSearch.Query("", ""));
        // The bound is a circle of radius 1000 metres around the point; results arrive
        // asynchronously through the listener.
        search.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lng), 1000));
        search.setOnPoiSearchListener(listener);
        search.searchPOIAsyn();
    }
}
