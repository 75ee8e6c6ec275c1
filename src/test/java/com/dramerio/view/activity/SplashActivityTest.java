/*
 * Follows the launch screen through its privacy dialog and two permission requests to the home
 * screen, then through the login when no user is set. Permissions are granted on the Robolectric
 * application, and the result callback is then called directly. nextScreen drains the started
 * intents and picks out the app's own activity. The second test checks that denied storage holds
 * the launch back, and that consent carries over to the next start.
 */
package com.dramerio.view.activity;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.analysys.AnalysysAgent;
import com.dramerio.TestHost;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.stub.backend.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Grants on the shadow application first, so later permission checks agree with the result. It
     * then reports every result as 0, which is PackageManager.PERMISSION_GRANTED, under the given
     * request code.
     */
    private static void grant(SplashActivity a, int code, String... perms) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(perms);
        int[] results = new int[perms.length];
        a.onRequestPermissionsResult(code, perms, results);
    }

    /** The next activity started by class (permission requests start the system's permission screen). */
    private static String nextScreen(ShadowActivity sa) {
        // Idling the main looper first runs any posted start. The loop consumes every queued
        // intent, skips those without a component or outside com.dramerio, and returns null when
        // none of the app's screens was started.
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent i = sa.getNextStartedActivity(); i != null; i = sa.getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().startsWith("com.dramerio")) return i.getComponent().getClassName();
        }
        return null;
    }

    @Test
    public void privacyThenPhoneStateThenStorageThenLoginLeadsToTheHomeModules() {
        BackendStub stub = TestHost.backend("{\"tables\":{\"users\":[{\"user_id\":\"u1\",\"account\":\"ann\",\"password\":\"pw\"}],"
                + "\"widgets\":[{\"widget_id\":\"1000066\",\"widget_e_name\":\"Customers\"},{\"widget_id\":\"1000064\"}]}}");
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        assertEquals(a.getString(R.string.tab_privacy), ((TextView) privacy.findViewById(com.dramerio.library.model.thridpart.R.id.tv_dialog_title)).getText().toString());

        privacy.findViewById(com.dramerio.library.model.thridpart.R.id.btn_dialog_right).performClick();
        assertFalse(privacy.isShowing());
        ShadowActivity sa = shadowOf(a);
        // The right button accepts the dialog and leads to a request with code 116. Granting it
        // leads to a request with code 133, and no app screen starts until that one is granted
        // too.
        assertEquals(116, sa.getLastRequestedPermission().requestCode);

        grant(a, 116, Manifest.permission.READ_PHONE_STATE);
        assertEquals(133, sa.getLastRequestedPermission().requestCode);
        assertNull(nextScreen(sa));

        grant(a, 133, STORAGE);
        assertEquals(GuideActivity.class.getName(), nextScreen(sa));
        assertTrue(a.isFinishing());
        // The analytics agent has a config once the launch has gone on to the home screen.
        assertNotNull(AnalysysAgent.getConfig());

        // nobody is signed in yet: the guide asks for the login, which leads back to it
        AppMgrUtils.getInstance().setUser(null);
        // With the user cleared, the home screen starts the login screen instead.
        assertEquals(LoginActivity.class.getName(), nextScreen(shadowOf(Robolectric.buildActivity(GuideActivity.class).setup().get())));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.edt_login_account)).setText("ann");
        ((TextView) login.findViewById(R.id.edt_login_password)).setText("pw");
        login.findViewById(R.id.btn_login).performClick();
        TestHost.until(login::isFinishing);
        assertEquals(GuideActivity.class.getName(), nextScreen(shadowOf(login)));
        ListView modules = (ListView) Robolectric.buildActivity(GuideActivity.class).setup().get().findViewById(R.id.lv_home_modules);
        TestHost.until(() -> modules.getAdapter().getCount() > 0);
        // The module list fills after the widgets load from the stub, and its first item is
        // compared as a whole string.
        assertEquals("Customers · Customer flow people", modules.getAdapter().getItem(0));
        stub.stop();
    }

    @Test
    public void deniedStorageShowsTheSettingsPromptAndAgreedUsersSkipThePrivacyDialog() {
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(com.dramerio.library.model.thridpart.R.id.btn_dialog_right).performClick();
        grant(a, 116, Manifest.permission.READ_PHONE_STATE);
        // reading granted without writing is not enough to go on
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Only READ_EXTERNAL_STORAGE is held, and a result with one grant and one denial does not
        // finish the screen.
        a.onRequestPermissionsResult(133, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertFalse(a.isFinishing());
        // With both denied, the dialog shows the comm_permission_tip2 message and no app screen
        // starts.
        a.onRequestPermissionsResult(133, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(a.getString(R.string.comm_permission_tip2),
                ((TextView) prompt.findViewById(com.dramerio.library.model.thridpart.R.id.tv_dialog_message)).getText().toString());
        assertNull(nextScreen(shadowOf(a)));

        // consent is kept: with every permission granted the next start goes straight on
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The latest dialog is still the earlier prompt, so the new launch screen showed no
        // privacy dialog. With every permission held, it went straight to the home screen.
        assertSame(prompt, ShadowDialog.getLatestDialog());
        assertEquals(GuideActivity.class.getName(), nextScreen(shadowOf(again)));
    }
}
