/*
 * Drives BusinessNotOpenActivityNew under Robolectric, started through start with a module flag
 * and a module code. The tests check the page it loads into its WebView, its title bar, its
 * loading, reload and network stubs, and its link handling. They also check the popup a pushed
 * alarm raises and the return to SplashActivity when the app is not marked as launched. Setup
 * resets two static values before each test, because the activity reads both while starting or on
 * a push.
 */
package com.dramerio.model.thridpart.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.common.DataWarnBean;
import com.dramerio.model.thridpart.module.jpush.JPushManager;
import com.dramerio.model.thridpart.popup.DataWarnAlarmPopwindow;
import com.dramerio.model.thridpart.utils.Constant;
import com.dramerio.model.util.AppStatusManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusinessNotOpenActivityNewTest {

    @Before
    public void launched() {
        // With status 1 the activity starts normally;
        // aScreenRestoredWithoutTheLauncherGoesBackToIt sets -1 instead and sees it finish.
        AppStatusManager.getInstance().setAppStatus(1);
        // A close-system-dialogs broadcast sets this flag, and while it is true a pushed alarm
        // raises no popup, so it is cleared here to keep one test's state out of the next.
        Constant.isPressHomeKey = false;
    }

    /**
     * Runs the activity through create, start and resume with both extras; hasModule and the
     * module code are what the loaded page address is built from.
     */
    private static BusinessNotOpenActivityNew start(boolean hasModule) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BusinessNotOpenActivityNew.class)
                .putExtra("key_is_has_module", hasModule).putExtra("key_is_has_molule_code", "1000067");
        return Robolectric.buildActivity(BusinessNotOpenActivityNew.class, i).setup().get();
    }

    /**
     * The shadow WebView records the last address passed to it, so tests see the built page
     * without any network.
     */
    private static String loaded(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.wv_view)).getLastLoadedUrl();
    }

    @Test
    public void opensTheServicePageBuiltFromItsExtras() {
        BusinessNotOpenActivityNew a = start(false);
        // the test device speaks English, so LanguageUtils.getWebUrl adds lang=en
        assertEquals("https://ms.service.example/pages/service/?lang=en&id=1000067&auth=1&clientId=yunxundian", loaded(a));
    }

    @Test
    public void aHuidianBuildWithTheModuleLeavesOutTheClient() {
        // Writes the flag into the preferences file before the activity starts; with it and
        // hasModule true, auth becomes 0 and the client parameter is left off the address.
        RuntimeEnvironment.getApplication().getSharedPreferences("dramerio_other_config", 0).edit().putBoolean("is_huidian", true).commit();
        assertEquals("https://ms.service.example/pages/service/?lang=en&id=1000067&auth=0&", loaded(start(true)));
    }

    @Test
    public void titleBarShowsTheTitleAndBackOnlyAndBackFinishes() {
        BusinessNotOpenActivityNew a = start(false);
        assertEquals(a.getString(R.string.businiessnotopentv1), ((TextView) a.findViewById(R.id.tv_viewstub_titlebar_title)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_viewstub_titlebar_left).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_viewstub_titlebar_right1).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_viewstub_titlebar_right2).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_viewstub_titlebar_title_small).getVisibility());
        // Back finishes without setting a result, so the caller sees RESULT_CANCELED.
        a.findViewById(R.id.tv_viewstub_titlebar_left).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    @Test
    public void loadingReloadAndNetworkStubsShowAndHide() {
        BusinessNotOpenActivityNew a = start(false);
        assertFalse(a.isLoadingShow());
        a.showViewStubLoading(true);
        assertTrue(a.isLoadingShow());
        a.hideViewStubLoading();
        assertFalse(a.isLoadingShow());

        // A one-element array lets the lambda record the click, since a captured local must be
        // effectively final.
        boolean[] reloaded = {false};
        a.showViewStubReload(v -> reloaded[0] = true);
        View reload = a.findViewById(R.id.rl_viewstub_common_reload);
        assertEquals(View.VISIBLE, reload.getVisibility());
        reload.performClick();
        assertTrue(reloaded[0]);
        a.hideViewStubReload();
        assertEquals(View.GONE, reload.getVisibility());

        a.showNetworkStutas();
        View network = a.getViewNetwork();
        assertEquals(View.VISIBLE, network.getVisibility());
        // Tapping the network bar starts the system settings screen and hides the bar again.
        network.performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        assertEquals(View.GONE, network.getVisibility());
    }

    @Test
    public void aLinkThatNoAppHandlesLeavesThePageOpen() {
        BusinessNotOpenActivityNew a = start(false);
        // With checkActivities(true), Robolectric's startActivity throws when no activity resolves
        // the intent; the WebViewClient must still report the link as handled and leave the page
        // open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebView web = a.findViewById(R.id.wv_view);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "smsto:10086"));
        assertFalse(a.isFinishing());
    }

    /**
     * Reads a private field declared on BaseViewStubActivity by reflection, so the test can see
     * whether an alarm created a popup and whether it is showing.
     */
    private static Object popup(Activity a, String field) throws Exception {
        java.lang.reflect.Field f = BaseViewStubActivity.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(a);
    }

    @Test
    public void aPushedAlarmPopsUpUnlessHomeWasPressed() throws Exception {
        BusinessNotOpenActivityNew a = start(false);
        DataWarnBean warn = new DataWarnBean();
        warn.store_name = "Store 1";
        // The alarm uses the action JPushManager builds for this context, with message type 4 and
        // a DataWarnBean as payload.
        Intent alarm = new Intent(JPushManager.getAlarmMessageActionName(a)).putExtra("JPUSH_ALARM_PUSH_MSG_TYPE", 4)
                .putExtra("figure_alarm_push_msg", warn);
        // The activity treats this broadcast as Home being pressed, so the first alarm after it
        // must leave the popup field null. Idling the main looper delivers each broadcast before
        // the check.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        shadowOf(Looper.getMainLooper()).idle();
        a.sendBroadcast(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(popup(a, "mDataWarnAlarmPopwindow"));

        // Clearing the flag by hand lets the same alarm, sent again, create and show the popup.
        Constant.isPressHomeKey = false;
        a.sendBroadcast(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        DataWarnAlarmPopwindow shown = (DataWarnAlarmPopwindow) popup(a, "mDataWarnAlarmPopwindow");
        assertTrue(shown.isShow);
        shown.close();
        assertFalse(shown.isShow);
    }

    @Test
    public void aScreenRestoredWithoutTheLauncherGoesBackToIt() {
        // Status -1 stands for a screen restored without the launcher; the activity then finishes
        // at once and starts SplashActivity instead.
        AppStatusManager.getInstance().setAppStatus(-1);
        BusinessNotOpenActivityNew a = start(false);
        assertTrue(a.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.dramerio.view.activity.SplashActivity", next.getComponent().getClassName());
    }
}
