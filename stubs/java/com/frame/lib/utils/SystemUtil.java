package com.frame.lib.utils;

import android.content.Context;
import android.content.res.Configuration;

/** Stand-in for the frame library's device helper (com.frame.lib.utils.SystemUtil). */
public class SystemUtil {
    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
