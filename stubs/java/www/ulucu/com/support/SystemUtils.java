package www.ulucu.com.support;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

/** Stand-in for the push SDK's system helper (www.ulucu.com.support.SystemUtils). */
public class SystemUtils {

    /** True when a service of this class name runs in this app. */
    public static boolean serviceIsRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service != null && info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public static String getApplicationName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }
}
