/*
 * Starts and stops the push background service for the app and remembers the registration id it
 * runs under. init compares the given id with the one last saved in private SharedPreferences. A
 * matching id only starts the service if it is not already running. A new non-empty id is saved
 * first; then a running service is stopped and a handler message starts it again 500 ms later. The
 * static mIsRunning flag tells the service whether its own teardown should start it again: stop
 * clears it and startService sets it.
 */
package www.ulucu.com.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import www.ulucu.com.push.base.PushService;
import www.ulucu.com.support.SystemUtils;
import www.ulucu.com.support.ULog;

public class UPushInterface {
    public static final String ACTION_NOTIFICATION_OPENED = "com.dramerio.www.upush.intent.open";
    public static final String ACTION_NOTIFICATION_RECEIVED = "com.dramerio.www.upush.intent.received";
    public static final String EXTRA_TITLE = "msg_title";
    public static final String EXTRA_EXTRA = "msg_json";
    public static final String EXTRA_NOTIFICATION_ID = "msg_id";


    private static Context mContext;
    private static Intent mService;
    private static String mRegistrationId;
    private static Class<?> TAG = UPushInterface.class;
    public static int mIconId = 0;
    public static boolean mIsRunning = false;

    public static final String EXTRA_REGISTRATION_ID = "registration_id";

    private static final int RESTART_SERVICE = 1;
    /**
     * Handles RESTART_SERVICE, which init posts 500 ms after stopping a running service so the
     * service comes back under the newly saved id.
     */
    private static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RESTART_SERVICE:
                    startService();

                    break;
            }
        }
    };


    public static void init(Context context, String registrationId, int iconId) {
        init(context, registrationId);
        // Set only after init returns, so the icon id is stored even when init exits early on an
        // empty id.
        mIconId = iconId;
    }

    public static void init(Context context, String registrationId) {
        ULog.i(TAG, "UPushInterface-init:" + registrationId);

        mContext = context;
        mRegistrationId = registrationId;


        // The preferences file and its key share one name; the stored value defaults to empty, so
        // the first call with a non-empty id takes the new-id branch.
        SharedPreferences pf = mContext.getSharedPreferences(EXTRA_REGISTRATION_ID, Context.MODE_PRIVATE);
        String hisId = pf.getString(EXTRA_REGISTRATION_ID, "");

        if (hisId.equals(mRegistrationId)) {//相同的registrationID

            if (SystemUtils.serviceIsRunning(mContext, PushService.Name)) {//服务正在运行，直接返回
                ULog.w(TAG, "UPushInterface-init service is running");
                return;
            }

            startService();

        } else {//新的registrationID
            ULog.i(TAG, "UPushInterface-init: it is a new registration_id");

            // A null or empty id is neither saved nor started, and a service already running under
            // the old id is left running.
            if (mRegistrationId != null && mRegistrationId.length() > 0) {
                pf.edit().putString(EXTRA_REGISTRATION_ID, mRegistrationId).commit();//保存id
            } else {
                ULog.w(TAG, "UPushInterface-init registration_id is null");
                return;
            }

            if (SystemUtils.serviceIsRunning(mContext, PushService.Name)) {//服务正在运行，结束后延迟重启
                // stop clears mIsRunning first, so the service's onDestroy does not start itself
                // again; the delayed message starts it instead, after the new id is already saved.
                stop();
                mHandler.sendEmptyMessageDelayed(RESTART_SERVICE, 500);//服务结束后延迟开启
                ULog.w(TAG, "UPushInterface-init service will start delay 500ms");
            } else {//服务未运行，直接开启
                startService();
            }
        }
    }

    /**
     * The intent carries no data because the service reads the id from preferences itself.
     */
    private static void startService() {
        mService = new Intent();
        mService.setClass(mContext, PushService.class);
        mContext.startService(mService);
        mIsRunning = true;
    }

    public static void setDebugMode(boolean debug) {
        ULog.i(TAG, "UPushInterface-setDebugMode");
        ULog.isDebug = debug;
    }

    public static void stop() {
        // Cleared even when no context is set or the service is not running; PushService.onDestroy
        // reads this flag to decide whether to start the service again.
        mIsRunning = false;
        if (mContext != null && SystemUtils.serviceIsRunning(mContext, PushService.Name)) {
            mService = new Intent();
            mService.setClass(mContext, PushService.class);
            mContext.stopService(mService);
        }
    }

    public static String getRegistrationID(Context appContext) {
        // Returns the id cached by the last init call, or null if init never ran; the context
        // argument is not read.
        return mRegistrationId;
    }
}
