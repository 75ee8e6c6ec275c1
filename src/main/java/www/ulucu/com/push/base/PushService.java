/*
 * Background service that connects to the push server under the registration id saved by
 * UPushInterface and turns each incoming message into a broadcast and a system notification.
 * onStartCommand reads the id from the shared preferences file, hands the static callback to the
 * PushModel singleton and starts it; with no saved id it stops instead. The callback parses the
 * message JSON, broadcasts ACTION_NOTIFICATION_RECEIVED to the app's own package, and posts a
 * notification carrying an ACTION_NOTIFICATION_OPENED intent with the same title, extras and id.
 * onDestroy stops the model and starts the service again while both UPushInterface.mIsRunning and
 * its own mRunning are set.
 */
package www.ulucu.com.push.base;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;

import com.dramerio.model.thridpart.utils.NotificationUtils;

import org.json.JSONException;
import org.json.JSONObject;

import www.ulucu.com.push.UPushInterface;
import www.ulucu.com.support.SystemUtils;
import www.ulucu.com.support.ULog;

public class PushService extends Service {
    private static Class<?> TAG = PushService.class;
    /**
     * Canonical class name passed to SystemUtils.serviceIsRunning to check whether this service is
     * running.
     */
    public static String Name = PushService.class.getCanonicalName();
    private static String mServerAddress = "push-message.srv.example";
    private static String mRegistrationId = "";
    private static boolean mRunning = false;
    private static PushReceiver mPushReceiver;
    /**
     * Raised by one for each message before posting and not reset while the process lives, so
     * successive messages use successive ids.
     */
    public static int NOTIFICATION_ID = 1000;
    private static Context mContext;

    @Override
    public void onCreate() {
        ULog.i(TAG, "PushService-onCreate");

        super.onCreate();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        ULog.i(TAG, "PushService-onStartCommand");

        // The callback uses this static context for broadcasts and notifications, so it relies on
        // onStartCommand having run first.
        mContext = this;

        SharedPreferences pf = mContext.getSharedPreferences(UPushInterface.EXTRA_REGISTRATION_ID, Context.MODE_PRIVATE);
        // The id is read again on every start rather than taken from the intent, so a start with a
        // null intent still finds it.
        mRegistrationId = pf.getString(UPushInterface.EXTRA_REGISTRATION_ID, "");

        if (mRegistrationId != null && mRegistrationId.length() > 0) {

            // The system restarts a sticky service with a null intent; it reconnects in that case
            // as well.
            if (intent == null) {
                ULog.i(TAG, "PushService-onStartCommand intent is null");
            }

            // Each start command calls init and start on the same singleton again, including the
            // delayed start that UPushInterface posts after saving a new id.
            PushModel.getInstance().init(mUPushCallback);
            PushModel.getInstance().start(mRegistrationId, mServerAddress);

            ULog.i(TAG, "PushService-onStartCommand: push service start." + mRegistrationId);

            // mRunning marks a successful start; onDestroy starts the service again only while
            // this flag and UPushInterface.mIsRunning are both true.
            mRunning = true;
            flags = START_STICKY;

        } else {
            ULog.i(TAG, "PushService-onStartCommand mRegistrationId is null");
            stopService(intent);
        }


        registerPushReceiver();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        ULog.i(TAG, "PushService-onBind");

        return null;
    }

    public static UPushCallback mUPushCallback = new UPushCallback() {
        @Override
        public void onMessage(String uPushMessage) {
            ULog.i(TAG, uPushMessage);

            String msg = "";
            String extras = "";

            // If either key is missing or the text is not JSON, the exception is printed and any
            // value already read is kept. A missing alert leaves both strings empty, while a
            // missing extras keeps the title. The broadcast and the notification are still sent.
            try {
                JSONObject jsonObj = new JSONObject(uPushMessage);

                msg = jsonObj.getString("alert");
                extras = jsonObj.getString("extras");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            Intent intentReceived = new Intent();
            intentReceived.setAction(UPushInterface.ACTION_NOTIFICATION_RECEIVED);
            intentReceived.putExtra(UPushInterface.EXTRA_EXTRA, extras);
            intentReceived.putExtra(UPushInterface.EXTRA_TITLE, msg);
            // setPackage limits delivery to receivers inside this app's package.
            intentReceived.setPackage(mContext.getPackageName());
            mContext.sendBroadcast(intentReceived);


            // Not broadcast here; this intent is passed to NotificationUtils together with the
            // notification.
            Intent intent = new Intent();
            intent.setAction(UPushInterface.ACTION_NOTIFICATION_OPENED);

            Bundle bundle = new Bundle();
            bundle.putString(UPushInterface.EXTRA_EXTRA, extras);
            bundle.putString(UPushInterface.EXTRA_TITLE, msg);
            // The bundle holds the id from after the increment below, the same id the notification
            // is posted with: the first message carries 1001 and posts as 1001.
            bundle.putInt(UPushInterface.EXTRA_NOTIFICATION_ID, NOTIFICATION_ID + 1);

            intent.setPackage(mContext.getPackageName());
            intent.putExtras(bundle);

            NOTIFICATION_ID++;

            NotificationUtils notificationUtils = new NotificationUtils();
            notificationUtils.sendNotification(mContext,
                    NOTIFICATION_ID,
                    SystemUtils.getApplicationName(mContext),
                    msg,
                    extras,
                    intent);
        }
    };


    @Override
    public void onDestroy() {
        ULog.i(TAG, "PushService-onDestroy");

        super.onDestroy();

        unregisterPushReceiver();
        PushModel.getInstance().stop();

        // UPushInterface.stop clears mIsRunning first, so a requested stop ends here. Any other
        // destroy while both flags hold starts the service again.
        if ((UPushInterface.mIsRunning && mRunning)) {
            Intent intent = new Intent();
            intent.setClass(this, PushService.class);
            startService(intent);
        }

        // Cleared after the start request; the new instance's onStartCommand runs later and sets
        // it again.
        mRunning = false;
    }

    private static void registerPushReceiver() {
    }

    private static void unregisterPushReceiver() {
    }
}
