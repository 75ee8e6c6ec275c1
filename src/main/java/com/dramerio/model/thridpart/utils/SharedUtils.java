package com.dramerio.model.thridpart.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** App-wide key/value settings in one preference file. */
public class SharedUtils {
    private static SharedUtils instance;
    private Context mContext;

    public static synchronized SharedUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SharedUtils();
        }
        instance.mContext = context.getApplicationContext();
        return instance;
    }

    private SharedPreferences sp() {
        return mContext.getSharedPreferences("dramerio_shared", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
