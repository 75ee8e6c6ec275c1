/*
 * Tests the logout dialog against a stubbed backend, with a user already logged in through the
 * real login screen. Setup seeds one user row, resets the home-key receiver singleton, logs in as
 * that user and then builds a bare activity to host each dialog. The tests check three things:
 * confirming the home-type dialog clears the server token and the local session before opening
 * login; a failed logout request still opens login but leaves the token on the server; and the
 * user-type dialog offers only a confirm button and cannot be dismissed by back or an outside
 * touch.
 */
package com.dramerio.view.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dramerio.TestHost;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.HomeReceiverUtils;
import com.dramerio.model.user.db.bean.IUser;
import com.dramerio.model.user.model.CUserManager;
import com.dramerio.model.util.AppStatusManager;
import com.dramerio.stub.backend.BackendStub;
import com.dramerio.view.activity.GuideActivity;
import com.dramerio.view.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogoutDialogTest {
    private BackendStub stub;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // The home-key receiver is per process; drop one left registered on an earlier test's application.
        Field receiver = HomeReceiverUtils.class.getDeclaredField("instance");
        receiver.setAccessible(true);
        // The field is static, so set takes null as its receiver.
        receiver.set(null, null);
        // The seeded row's account and password are the ones typed into the login fields below, so
        // the login succeeds; tearDown stops this stub after each test.
        stub = TestHost.backend("{\"tables\":{\"users\":[{\"user_id\":\"u1\",\"account\":\"ann\",\"password\":\"pw\",\"push_id\":\"reg-1\"}]}}");
        // The status is set before LoginActivity is built, so the screen starts under it.
        AppStatusManager.getInstance().setAppStatus(1);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.edt_login_account)).setText("ann");
        ((TextView) login.findViewById(R.id.edt_login_password)).setText("pw");
        login.findViewById(R.id.btn_login).performClick();
        // Waits for the login screen to finish, which marks the end of the login round trip.
        TestHost.until(login::isFinishing);
        // Takes the intent the login screen started off the queue, so the later waits on started
        // activities see only what the dialog starts.
        shadowOf(login).getNextStartedActivity();
        // Every dialog from show() is hosted by this bare Activity rather than by an app screen.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * The type picks the dialog's variant: TYPE_HOME keeps the cancel button and the logout text,
     * while TYPE_USER hides cancel, as the tests below check.
     */
    private LogoutDialog show(int type) {
        LogoutDialog dialog = new LogoutDialog(host, type);
        dialog.show();
        return dialog;
    }

    @Test
    public void confirmingLogsOutOnTheServerAndHereSoTheGuideAsksForTheLoginAgain() {
        LogoutDialog dialog = show(LogoutDialog.TYPE_HOME);
        assertEquals(host.getString(R.string.info_dialog_logout_info), ((TextView) dialog.findViewById(R.id.tv_dialog_exitapp_info)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_dialog_exitapp_cancel).getVisibility());

        dialog.findViewById(R.id.btn_dialog_exitapp_commit).performClick();
        // The dialog closes as soon as confirm is clicked, but the login intent only arrives after
        // the logout round trip, so the test waits for it.
        assertFalse(dialog.isShowing());
        TestHost.until(() -> shadowOf(host.getApplication()).peekNextStartedActivity() != null);
        Intent login = shadowOf(host.getApplication()).getNextStartedActivity();
        assertEquals("com.dramerio.view.activity.action.LoginActivity", login.getAction());
        // The value 2 in this extra shows up again as the stored row state once LoginActivity is
        // built from this intent.
        assertEquals(2, login.getIntExtra("login_state", 0));
        // The server row losing its token shows that the logout request reached the stub.
        assertFalse(stub.table("users").get(0).has("token"));
        assertNull(AppMgrUtils.getInstance().getUser());

        // The login screen is built from the received intent, and the local row and token are read
        // only after that.
        Robolectric.buildActivity(LoginActivity.class, login).setup();
        IUser row = CUserManager.getInstance(host).getUserLast("ann").get(0);
        assertEquals("2", row.getState());
        assertNull(row.getToken());
        assertEquals("", AppMgrUtils.getInstance().getToken());
        // With no session left, GuideActivity forwards straight to LoginActivity.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedLogoutStillOpensLogin() {
        // Only the next call to the logout path fails, with code "1" and message "expired".
        stub.failNext("/base/user/logout", "1", "expired");
        show(LogoutDialog.TYPE_HOME).findViewById(R.id.btn_dialog_exitapp_commit).performClick();
        TestHost.until(() -> shadowOf(host.getApplication()).peekNextStartedActivity() != null);
        assertEquals("com.dramerio.view.activity.action.LoginActivity", shadowOf(host.getApplication()).getNextStartedActivity().getAction());
        // The server still holds the token, yet login opened anyway.
        assertTrue(stub.table("users").get(0).has("token"));
    }

    @Test
    public void theUserTypeOffersOnlyTheConfirmButton() {
        LogoutDialog dialog = show(LogoutDialog.TYPE_USER);
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_dialog_exitapp_cancel).getVisibility());
        assertEquals(host.getString(R.string.info_dialog_cache_commit), ((Button) dialog.findViewById(R.id.btn_dialog_exitapp_commit)).getText().toString());
        assertEquals(host.getString(R.string.info_dialog_user_password), ((TextView) dialog.findViewById(R.id.tv_dialog_exitapp_info)).getText().toString());
        // Neither an outside touch nor a full back press (down then up) closes the user-type
        // dialog.
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        // No other dialog was shown over it either.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }
}
