/*
 * Stores one string per store, device, channel and rate in its own preferences file through
 * SharedPreferencesUtils, with the application instance as context. A read falls back to "0" when
 * nothing was saved for that key.
 */
package com.dramerio.model.util.originalRatio;

import com.dramerio.model.NewBaseApplication;
import com.dramerio.model.thridpart.utils.SharedPreferencesUtils;

/** Whether a channel is shown in its original ratio ("1") at a rate; kept in the preferences. */
public class OriginalRatioManager {
    private static final String FILE = "dramerio_original_ratio";
    private static OriginalRatioManager instance;

    public static synchronized OriginalRatioManager getInstance() {
        if (instance == null) {
            instance = new OriginalRatioManager();
        }
        return instance;
    }

    /**
     * Joins the four parts with underscores, e.g. store "12", device "5", channel "3", rate "1"
     * gives "12_5_3_1"; a null part appears as "null".
     */
    private static String key(String storeId, String deviceAutoId, String channelId, String rate) {
        return storeId + "_" + deviceAutoId + "_" + channelId + "_" + rate;
    }

    public void updateOriginalRadioValue(String storeId, String deviceAutoId, String channelId, String rate, String value) {
        SharedPreferencesUtils.saveData(NewBaseApplication.getInstance(), FILE, key(storeId, deviceAutoId, channelId, rate), value);
    }

    public String queryOriginalRadioValue(String storeId, String deviceAutoId, String channelId, String rate) {
        // The cast expects a String under this key, as updateOriginalRadioValue saves.
        return (String) SharedPreferencesUtils.getData(NewBaseApplication.getInstance(), FILE, key(storeId, deviceAutoId, channelId, rate), "0");
    }
}
