package com.dramerio.model.util;

/**
 * Whether the app was started through its launcher in this process: -1 until the launcher sets 1.
 * A screen restored after the process died finds -1 and sends the user back to the launcher.
 */
public class AppStatusManager {
    private static AppStatusManager instance;
    private int mAppStatus = -1;

    public static AppStatusManager getInstance() {
        if (instance == null) {
            instance = new AppStatusManager();
        }
        return instance;
    }

    public int getAppStatus() {
        return mAppStatus;
    }

    public void setAppStatus(int appStatus) {
        mAppStatus = appStatus;
    }
}
