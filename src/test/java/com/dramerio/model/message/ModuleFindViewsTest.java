/*
 * Robolectric tests of the home module entries: each entry view is clicked on a bare host
 * activity, and the intent it starts is resolved through the package manager and actually
 * launched. open() and start() return the action's suffix joined to the launched class's simple
 * name, so one string checks both action and screen. The phone entry asks the backend for a serial
 * number first. With the saved token t1 it opens its create screen, while the second test sees
 * that request but no started screen.
 */
package com.dramerio.model.message;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.dramerio.TestHost;
import com.dramerio.model.message.view.MessageFindView;
import com.dramerio.model.phonelive.view.PhoneLiveFindView;
import com.dramerio.model.storelive.view.StoreLiveFindView;
import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.utils.SharedPreferencesUtils;
import com.dramerio.model.util.AppStatusManager;
import com.dramerio.model.wechatvip.view.WechatVipFindView;
import com.dramerio.stub.backend.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The home module entries of the members group: each opens its screen by action name. */
@RunWith(RobolectricTestRunner.class)
public class ModuleFindViewsTest {
    private BackendStub stub;
    private Activity host;

    @Before
    public void setUp() {
        AppStatusManager.getInstance().setAppStatus(1);
        // The single user's token t1 is the one the phone test saves as current_token.
        stub = TestHost.backend("{'tables':{'users':[{'user_id':'u1','token':'t1'}]}}");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /** Clicks the entry and starts the screen its intent resolves to; returns the screen's class name. */
    private String open(IModuleView view) throws Exception {
        view.onModuleClick(null, true);
        return start(shadowOf(host).getNextStartedActivity());
    }

    private String start(Intent intent) throws Exception {
        // If no activity matches the action, info is null and the next line throws, so an unknown
        // action fails the test there.
        ResolveInfo info = host.getPackageManager().resolveActivity(intent, 0);
        Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity started = Robolectric.buildActivity(screen, intent).setup().get();
        // A screen that finishes during setup fails here.
        assertEquals(false, started.isFinishing());
        // The shared action prefix is stripped, so the VIP action yields
        // VIPMainActivity=VIPMainActivity.
        return intent.getAction().replace("com.dramerio.view.activity.action.", "") + "=" + screen.getSimpleName();
    }

    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        assertEquals("VIPMainActivity=VIPMainActivity", open(new WechatVipFindView(host)));
        assertEquals("MessageListActivity=MessageListActivity", open(new MessageFindView(host)));
        assertEquals("StoreLiveListActivity=StoreLiveListActivity", open(new StoreLiveFindView(host)));

        SharedPreferencesUtils.saveData(host, "current_token", "t1");
        PhoneLiveFindView phone = new PhoneLiveFindView(host);
        phone.onModuleClick(null, true);
        // The phone entry first calls the backend, so the test waits for a started intent rather
        // than reading it at once.
        TestHost.until(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(0x11, intent.getIntExtra("phonelive_flag", 0));
        assertEquals("PhoneLiveCreateActivity=PhoneLiveCreateActivity", start(intent));
    }

    @Test
    public void thePhoneEntryOpensNothingWithoutASerialNumber() {
        SharedPreferencesUtils.saveData(host, "current_token", "");
        new PhoneLiveFindView(host).onModuleClick(null, true);
        TestHost.until(() -> stub.lastRequest("/base/phone/create_sn") != null);
        // Extra waits on a condition that already holds let a late start show up before its
        // absence is asserted.
        for (int i = 0; i < 10; i++) TestHost.until(() -> true);
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
