package com.dramerio.model;

import android.content.Context;

import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.util.AnalysysUtils;

/** What starts only once the user has agreed to the privacy terms and granted the permissions. */
public class AppInitial {
    private static AppInitial instance;

    public static AppInitial getInstance() {
        if (instance == null) {
            instance = new AppInitial();
        }
        return instance;
    }

    public void onCreate(Context context, String packageName) {
        AnalysysUtils.initAnalysysConfig();
        CStoreManager.getInstance().requestStoreArea();
    }
}
