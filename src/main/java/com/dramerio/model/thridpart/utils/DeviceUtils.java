/*
 * Reads the screen width through a lazily created singleton that holds no state.
 */
package com.dramerio.model.thridpart.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Facts about the device's screen.
 */
public class DeviceUtils {
    private static DeviceUtils instance;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized DeviceUtils getInstance() {
        if (instance == null) {
            instance = new DeviceUtils();
        }
        return instance;
    }

    /** The screen width in pixels. */
    public int getWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
