package com.frame.lib.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/** Stand-in for the frame library's screen helper (com.frame.lib.utils.FUtils). */
public class FUtils {
    public static int getWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
