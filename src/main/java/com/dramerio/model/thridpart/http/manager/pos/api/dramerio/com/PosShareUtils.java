package com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com;

import android.content.Context;

import com.dramerio.model.thridpart.utils.SharedPreferencesUtils;

/**
 * The POS receipt template kept on the device: which rows the trade overlay shows ("posconfig_*",
 * shown unless set off), their own titles ("posconfig_*_title"), and how many seconds before a
 * trade its playback starts.
 */
public class PosShareUtils {
    private static final String FILE_NAME = "dramerio_pos_config";
    private static final String KEY_BACK_TIME = "posconfig_back_time";

    public static boolean isShow(Context context, String key) {
        return (Boolean) SharedPreferencesUtils.getData(context, FILE_NAME, key, true);
    }

    public static Object getPosData(Context context, String key, Object defValue) {
        return SharedPreferencesUtils.getData(context, FILE_NAME, key, defValue);
    }

    public static int getPosDataAboutBackTime(Context context, int defSeconds) {
        return (Integer) SharedPreferencesUtils.getData(context, FILE_NAME, KEY_BACK_TIME, defSeconds);
    }
}
