package www.ulucu.com.support;

import android.util.Log;

/** Stand-in for the push SDK's logger (www.ulucu.com.support.ULog): tagged by class, info only while isDebug. */
public class ULog {
    public static boolean isDebug = false;

    public static void i(Class<?> tag, String msg) {
        if (isDebug) Log.i(tag.getSimpleName(), String.valueOf(msg));
    }

    public static void w(Class<?> tag, String msg) {
        Log.w(tag.getSimpleName(), String.valueOf(msg));
    }
}
