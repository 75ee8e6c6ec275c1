package com.dramerio.model;

import android.app.Application;
import android.content.Context;

import com.dramerio.model.thridpart.utils.LanguageUtils;

/** The application: reachable from everywhere, and started in the language the user chose. */
public class NewBaseApplication extends Application {
    private static NewBaseApplication instance;

    public static NewBaseApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initLocale();
    }

    /** Applies the saved language choice to the application's resources. */
    public void initLocale() {
        LanguageUtils.setConfiguration(this);
    }
}
