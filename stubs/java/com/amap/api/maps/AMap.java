/*
 * Stand-in for the amap map controller (not served; nothing is drawn). It keeps the camera, and a
 * camera move (the app's or a drag) reports its end to the listener on the main thread, as the map
 * does.
 */
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    private final UiSettings mUiSettings = new UiSettings();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnCameraChangeListener mListener;
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 10, 0, 0);
    private int mMapType = MAP_TYPE_NORMAL;

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mListener = listener;
    }

    public void setMapType(int type) {
        mMapType = type;
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public void moveCamera(CameraUpdate update) {
        final CameraPosition position = new CameraPosition(update.target, update.zoom, 0, 0);
        mCamera = position;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                OnCameraChangeListener l = mListener;
                if (l != null) {
                    l.onCameraChange(position);
                    l.onCameraChangeFinish(position);
                }
            }
        });
    }
}
