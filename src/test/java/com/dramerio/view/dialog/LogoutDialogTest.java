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
import com.dramerio.model.thridpart.utils.SharedPreferencesUtils;
import com.dramerio.model.user.db.bean.CUser;
import com.dramerio.stub.backend.BackendStub;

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
        receiver.set(null, null);
        stub = TestHost.backend("{\"tables\":{\"users\":[{\"user_id\":\"u1\",\"account\":\"ann\",\"token\":\"t1\",\"push_id\":\"reg-1\"}]}}");
        host = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferencesUtils.saveData(host, "current_token", "t1");
        AppMgrUtils.getInstance().setUser(new CUser("ann", "pw"));
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    private LogoutDialog show(int type) {
        LogoutDialog dialog = new LogoutDialog(host, type);
        dialog.show();
        return dialog;
    }

    @Test
    public void confirmingLogsOutOnTheServerAndOpensLogin() {
        LogoutDialog dialog = show(LogoutDialog.TYPE_HOME);
        assertEquals(host.getString(R.string.info_dialog_logout_info), ((TextView) dialog.findViewById(R.id.tv_dialog_exitapp_info)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_dialog_exitapp_cancel).getVisibility());

        dialog.findViewById(R.id.btn_dialog_exitapp_commit).performClick();
        assertFalse(dialog.isShowing());
        TestHost.until(() -> shadowOf(host.getApplication()).peekNextStartedActivity() != null);
        Intent login = shadowOf(host.getApplication()).getNextStartedActivity();
        assertEquals("com.dramerio.view.activity.action.LoginActivity", login.getAction());
        assertEquals(2, login.getIntExtra("login_state", 0));
        assertFalse(stub.table("users").get(0).has("token"));
        assertNull(AppMgrUtils.getInstance().getUser());
    }

    @Test
    public void aFailedLogoutStillOpensLogin() {
        stub.failNext("/base/user/logout", "1", "expired");
        show(LogoutDialog.TYPE_HOME).findViewById(R.id.btn_dialog_exitapp_commit).performClick();
        TestHost.until(() -> shadowOf(host.getApplication()).peekNextStartedActivity() != null);
        assertEquals("com.dramerio.view.activity.action.LoginActivity", shadowOf(host.getApplication()).getNextStartedActivity().getAction());
        assertTrue(stub.table("users").get(0).has("token"));
    }

    @Test
    public void theUserTypeOffersOnlyTheConfirmButton() {
        LogoutDialog dialog = show(LogoutDialog.TYPE_USER);
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_dialog_exitapp_cancel).getVisibility());
        assertEquals(host.getString(R.string.info_dialog_cache_commit), ((Button) dialog.findViewById(R.id.btn_dialog_exitapp_commit)).getText().toString());
        assertEquals(host.getString(R.string.info_dialog_user_password), ((TextView) dialog.findViewById(R.id.tv_dialog_exitapp_info)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }
}
