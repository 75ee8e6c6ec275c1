package www.ulucu.com.push.base;

/** Receives each message the push connection delivers (JSON text with "alert" and "extras"). */
public interface UPushCallback {
    void onMessage(String uPushMessage);
}
