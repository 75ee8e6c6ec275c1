package com.dramerio.model.thridpart.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dramerio.model.NewBaseApplication;
import com.dramerio.model.thridpart.activity.BaseActivity;

/**
 * Watches the system's close-dialogs broadcast (sent when the home key is pressed) and hands it to
 * the activity created last.
 */
public class HomeReceiverUtils {
    private static HomeReceiverUtils instance;
    private BaseActivity mActivity;
    private BroadcastReceiver mReceiver;
    private Context mAppContext;

    public static HomeReceiverUtils getInstance() {
        if (instance == null) {
            instance = new HomeReceiverUtils();
        }
        return instance;
    }

    public static String getHomeWatcherActionName(Context context) {
        return Intent.ACTION_CLOSE_SYSTEM_DIALOGS;
    }

    /** Makes activity the receiver of home-key broadcasts; the watcher is registered once per application. */
    public void setActivity(BaseActivity activity) {
        mActivity = activity;
        Context app = NewBaseApplication.getAppContext();
        if (mReceiver == null || mAppContext != app) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (mActivity != null) {
                        mActivity.onHomeWatcherReceiver(context, intent);
                    }
                }
            };
            mAppContext = app;
            app.registerReceiver(mReceiver, new IntentFilter(getHomeWatcherActionName(app)));
        }
    }

    /** Stops watching (at logout). */
    public void unregistHomeWatcherReceiver(Object owner) {
        if (mReceiver != null) {
            mAppContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        mActivity = null;
    }
}
