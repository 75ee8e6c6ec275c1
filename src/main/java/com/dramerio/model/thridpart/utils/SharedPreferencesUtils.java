package com.dramerio.model.thridpart.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dramerio.model.NewBaseApplication;

/**
 * Reads and writes typed values in the app's preference files; the type of the default (or of the
 * saved value) picks the accessor.
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "dramerio_sharedpreference";
    private static final String KEY_KPGL_TAB_ORDER = "kpgl_tab_order_";

    public static void saveData(Context context, String key, Object data) {
        saveData(context, FILE_NAME, key, data);
    }

    public static void saveData(Context context, String fileName, String key, Object data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (data instanceof Integer) {
            editor.putInt(key, (Integer) data);
        } else if (data instanceof Boolean) {
            editor.putBoolean(key, (Boolean) data);
        } else if (data instanceof Float) {
            editor.putFloat(key, (Float) data);
        } else if (data instanceof Long) {
            editor.putLong(key, (Long) data);
        } else {
            editor.putString(key, data == null ? null : data.toString());
        }
        editor.apply();
    }

    public static Object getData(Context context, String key, Object defValue) {
        return getData(context, FILE_NAME, key, defValue);
    }

    public static Object getData(Context context, String fileName, String key, Object defValue) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        }
        return sp.getString(key, (String) defValue);
    }

    /** The saved position of an evaluation tab, -1 when none is saved. */
    public static int getKpglTabOrder(Context context, String tabName) {
        return (Integer) getData(context, KEY_KPGL_TAB_ORDER + tabName, -1);
    }

    public static void saveKpglTabOrder(Context context, String tabName, int order) {
        saveData(context, KEY_KPGL_TAB_ORDER + tabName, order);
    }

    /** Flags of the signed-in account, saved under these keys at login. */
    public static boolean isAdmin() {
        return (Boolean) getData(NewBaseApplication.getAppContext(), "current_is_admin", false);
    }

    public static boolean isGaojing() {
        return (Boolean) getData(NewBaseApplication.getAppContext(), "current_is_gaojing", false);
    }

    public static boolean isGuangbi() {
        return (Boolean) getData(NewBaseApplication.getAppContext(), "current_is_guangbi", false);
    }

    public static boolean isBuguangbi() {
        return (Boolean) getData(NewBaseApplication.getAppContext(), "current_is_buguangbi", false);
    }

    /** Whether this device channel is marked as a hot device (played at its top rate first). */
    public static boolean isHotDevice(Context context, String deviceAutoId, String channelId) {
        return (Boolean) getData(context, "hot_device_" + deviceAutoId + "_" + channelId, false);
    }
}
