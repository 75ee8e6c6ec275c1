package www.ulucu.com.push.base;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the push SDK's connection (www.ulucu.com.push.base.PushModel) to the push server,
 * which can't be had. It keeps the registration id and server it was started with, and hands each
 * message that arrives (receive) to the callback on the main thread while it is started.
 */
public class PushModel {
    private static PushModel instance;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private UPushCallback mCallback;
    private String mRegistrationId;
    private String mServerAddress;

    public static synchronized PushModel getInstance() {
        if (instance == null) {
            instance = new PushModel();
        }
        return instance;
    }

    public void init(UPushCallback callback) {
        mCallback = callback;
    }

    public synchronized void start(String registrationId, String serverAddress) {
        mRegistrationId = registrationId;
        mServerAddress = serverAddress;
    }

    public synchronized void stop() {
        mRegistrationId = null;
    }

    public synchronized boolean isStarted() {
        return mRegistrationId != null;
    }

    /** A message from the push server for the started registration id; dropped when stopped. */
    public synchronized void receive(final String message) {
        if (mRegistrationId != null && mCallback != null) {
            final UPushCallback cb = mCallback;
            mMain.post(() -> cb.onMessage(message));
        }
    }
}
