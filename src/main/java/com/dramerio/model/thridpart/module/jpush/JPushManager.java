package com.dramerio.model.thridpart.module.jpush;

import android.content.Context;

/** Names of the broadcasts that carry pushed messages inside the app. */
public class JPushManager {

    /** The broadcast that hands a pushed alarm to the visible screen (extras JPUSH_ALARM_PUSH_MSG_TYPE, figure_alarm_push_msg). */
    public static String getAlarmMessageActionName(Context context) {
        return context.getPackageName() + ".action.JPUSH_ALARM_MESSAGE";
    }
}
