/*
 * Robolectric tests for the push entry point: UPushInterface.init saves the registration id and
 * starts PushService, and PushModel.receive turns a pushed JSON message into a shown notification
 * and a broadcast. Results are read from Robolectric shadows: recorded service starts, the
 * notification manager's list and sent broadcasts. startService replays the recorded start intent
 * through a real PushService lifecycle, so init must run before it. The tests also cover a sticky
 * restart with a null intent, a null id, and a service that comes back after destroy until
 * UPushInterface.stop is called.
 */
package www.ulucu.com.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import www.ulucu.com.push.base.PushModel;
import www.ulucu.com.push.base.PushService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UPushInterfaceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Takes the next recorded start request, checks that it targets PushService, then runs create
     * and onStartCommand with that intent as the system would; it throws if nothing was started.
     */
    private ServiceController<PushService> startService() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void theIdIsSavedAndAReceivedPushIsShownAsANotification() {
        UPushInterface.init(app, "reg-1");
        assertEquals("reg-1", app.getSharedPreferences(UPushInterface.EXTRA_REGISTRATION_ID, Context.MODE_PRIVATE)
                .getString(UPushInterface.EXTRA_REGISTRATION_ID, ""));
        assertEquals("reg-1", UPushInterface.getRegistrationID(app));
        startService();

        // The extras value is JSON text held inside a string, and the broadcast check below
        // expects that same text, {"store_id":"s1"}, to be passed on unchanged.
        PushModel.getInstance().receive("{\"alert\":\"Door opened\",\"extras\":\"{\\\"store_id\\\":\\\"s1\\\"}\"}");
        // Drains the main looper so that any work the push handling posted there has run before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Door opened", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent received = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(UPushInterface.ACTION_NOTIFICATION_RECEIVED, received.getAction());
        assertEquals("{\"store_id\":\"s1\"}", received.getStringExtra(UPushInterface.EXTRA_EXTRA));
    }

    @Test
    public void aServiceRestartedByTheSystemReconnects() {
        UPushInterface.init(app, "reg-3");
        // the process was killed: the system starts the sticky service again without an intent
        PushModel.getInstance().stop();
        // The system restarts a sticky service with a null intent. stop() ended the model first,
        // so the notification below shows that the service connects again from the null intent
        // alone.
        Robolectric.buildService(PushService.class).create().get().onStartCommand(null, 0, 1);
        PushModel.getInstance().receive("{\"alert\":\"Door opened\",\"extras\":\"\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
    }

    @Test
    public void aMissingIdStartsNothing() {
        UPushInterface.init(app, null);
        // Robolectric returns null when no service start was recorded.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void theServiceComesBackUnlessStopped() {
        UPushInterface.init(app, "reg-2");
        // Destroying the service without UPushInterface.stop must request a new start, and the
        // second startService consumes it.
        startService().destroy();
        ServiceController<PushService> again = startService();

        UPushInterface.stop();
        again.destroy();
        // After stop, destroying the service requests no new start, and a late push shows no
        // notification.
        assertNull(shadowOf(app).getNextStartedService());
        PushModel.getInstance().receive("{\"alert\":\"late\",\"extras\":\"\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
    }
}
