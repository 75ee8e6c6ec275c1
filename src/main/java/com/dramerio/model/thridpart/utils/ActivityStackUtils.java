package com.dramerio.model.thridpart.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Stack;

/** The app's open activities, oldest first, and intents kept inside this app's package. */
public class ActivityStackUtils {
    private static ActivityStackUtils instance;
    private final Stack<Activity> mActivities = new Stack<>();
    private boolean mIsEventCenter;
    private boolean mIsStorePlayer;

    public static ActivityStackUtils getInstance() {
        if (instance == null) {
            instance = new ActivityStackUtils();
        }
        return instance;
    }

    /** Limits an action intent to this app's own package. */
    public static Intent setPackageName(Intent intent, Context context) {
        return intent.setPackage(context.getPackageName());
    }

    public void pushActivity(Activity activity) {
        mActivities.push(activity);
    }

    /** Removes the activity from the stack (it is finishing or gone). */
    public void finishActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /** Finishes every open activity (before a new login, or before the app exits). */
    public void finishAllActivity(Context context, boolean isExit) {
        for (Activity a : new ArrayList<>(mActivities)) {
            if (!a.isFinishing()) {
                a.finish();
            }
        }
        mActivities.clear();
    }

    public void setIsEventCenter(boolean isEventCenter) {
        mIsEventCenter = isEventCenter;
    }

    public void setIsStorePlayer(boolean isStorePlayer) {
        mIsStorePlayer = isStorePlayer;
    }
}
