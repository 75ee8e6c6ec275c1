package www.ulucu.com.push.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import www.ulucu.com.push.UPushInterface;
import www.ulucu.com.support.SystemUtils;

/** Brings the push service back when it should run but does not (e.g. when the network returns). */
public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (UPushInterface.mIsRunning && !SystemUtils.serviceIsRunning(context, PushService.Name)) {
            context.startService(new Intent(context, PushService.class));
        }
    }
}
