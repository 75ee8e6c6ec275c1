/*
 * Each jump builds an implicit intent named by the action prefix plus a screen name, limits it to
 * this app's package, adds extras and starts it from the caller's context. The splash jump instead
 * names its class directly and uses the application context. The instance has no fields, so the
 * lazily created singleton only groups these calls.
 */
package com.dramerio.model.thridpart.utils;

import android.content.Context;
import android.content.Intent;

import com.dramerio.model.NewBaseApplication;
import com.dramerio.view.activity.SplashActivity;

/**
 * Starts the module screens by their action names
 * ("com.dramerio.view.activity.action." + screen class), inside this app's package.
 */
public class ActivityRoute {
    /**
     * Extra key shared by the event centre and repeat-customer jumps; PAGE_MANAGER_INDEX and
     * PAGE_COUNT_INDEX are values for it.
     */
    public static final String EXTRA_PAGE_INDEX = "extra_page_index";
    public static final int PAGE_MANAGER_INDEX = 0;
    public static final int PAGE_COUNT_INDEX = 1;
    public static final String TYPE_KP_MANAGE = "type_kp_manage";
    public static final int TYPE_TYPE_KP_MANAGE_EVALUATION = 1;
    public static final int TYPE_TYPE_KP_MANAGE_INSPECT = 2;

    private static final String ACTION = "com.dramerio.view.activity.action.";
    private static ActivityRoute instance;

    public static ActivityRoute getInstance() {
        if (instance == null) {
            instance = new ActivityRoute();
        }
        return instance;
    }

    /**
     * For "AnalyzerMainActivity" this gives action
     * "com.dramerio.view.activity.action.AnalyzerMainActivity". If no activity in this package
     * declares that action, startActivity throws ActivityNotFoundException.
     */
    private static Intent action(Context context, String screen) {
        return ActivityStackUtils.setPackageName(new Intent(ACTION + screen), context);
    }

    /** Restarts the app at its launcher in a fresh task. */
    public void jumpToSplashActivity() {
        // The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is required to
        // start from it. CLEAR_TASK also removes the activities already in that task.
        Context context = NewBaseApplication.getAppContext();
        context.startActivity(new Intent(context, SplashActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    public void jumpToEventMainActivity(Context context, int pageIndex) {
        context.startActivity(action(context, "EventCenterActivity_V3").putExtra(EXTRA_PAGE_INDEX, pageIndex));
    }

    public void jumpFromEventToRewardDetailActivity(Context context, String eventId, String rewardId) {
        context.startActivity(action(context, "RewardPunishDetailActivity")
                .putExtra("event_id", eventId).putExtra("reward_id", rewardId));
    }

    public void jumpFromEventToAddRewardActivity(Context context, String eventId, String storeId, String storeName,
                                                 String propertyNames, String picUrl) {
        context.startActivity(action(context, "RewardPunishAddActivity").putExtra("event_id", eventId)
                .putExtra("store_id", storeId).putExtra("store_name", storeName)
                .putExtra("property_names", propertyNames).putExtra("pic_url", picUrl));
    }

    public void jumpToAnalyzerMainActivity(Context context, String storeId, String storeName) {
        context.startActivity(action(context, "AnalyzerMainActivity")
                .putExtra("store_id", storeId).putExtra("store_name", storeName));
    }

    public void jumpToTrafficStatisticsActivity(Context context, int selectPage) {
        // Uses its own "extra_select_page" key, not EXTRA_PAGE_INDEX.
        context.startActivity(action(context, "TrafficStatisticsActivity").putExtra("extra_select_page", selectPage));
    }

    public void jumpToStoreManagerMainActivity(Context context) {
        context.startActivity(action(context, "StoreManagerMainActivity"));
    }

    public void jumpToJzklMainActivity(Context context, String startDate, String endDate) {
        context.startActivity(action(context, "JzklMainActivity")
                .putExtra("start_date", startDate).putExtra("end_date", endDate));
    }

    public void jumpToRepeatCustomerMainActivity(Context context, String startDate, String endDate, int page) {
        context.startActivity(action(context, "RepeatCustomerMainActivity")
                .putExtra("start_date", startDate).putExtra("end_date", endDate).putExtra(EXTRA_PAGE_INDEX, page));
    }
}
