/*
 * Tests the home screen's module list and HomePageUtils' mapping from tags to screens, values and
 * units, using a stubbed backend seeded with one user and five widgets. Setup sets the app status,
 * starts the stub and builds the login screen. Tests that need a session log in through the
 * screen's fields and wait for it to finish. The first two follow the login into GuideActivity and
 * read its module list, the third checks a refused login, and the rest call HomePageUtils statics
 * with the login activity as context.
 */
package com.dramerio.view.utils;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.TestHost;
import com.dramerio.library.view.R;
import com.dramerio.model.util.AppStatusManager;
import com.dramerio.stub.backend.BackendStub;
import com.dramerio.view.activity.GuideActivity;
import com.dramerio.view.activity.LoginActivity;
import com.dramerio.view.activity.RepeatCustomerMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomePageUtilsTest {
    /**
     * One widget row has no name and one has open "0". Neither these two nor "Guide tasks"
     * produces a home row, as the prefix check below shows.
     */
    private static final String SEED = "{\"tables\":{\"users\":[{\"user_id\":\"u1\",\"account\":\"ann\",\"password\":\"pw\",\"guider_id\":\"0\"}],"
            + "\"widgets\":[{\"widget_id\":\"1000062\",\"widget_e_name\":\"Guide tasks\"},{\"widget_id\":\"1000066\",\"widget_e_name\":\"Customers\"},"
            + "{\"widget_id\":\"1000064\"},{\"widget_id\":\"1000067\",\"widget_e_name\":\"Events\"},{\"widget_id\":\"1000046\",\"open\":\"0\"}]}}";
    private BackendStub stub;
    private LoginActivity login;

    @Before
    public void setUp() {
        AppStatusManager.getInstance().setAppStatus(1);
        stub = TestHost.backend(SEED);
        // Built before each test, so a session exists only in tests that call logIn.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * Types the seeded account and the given password and clicks login; the stub accepts only
     * "pw".
     */
    private void logIn(String password) {
        ((TextView) login.findViewById(R.id.edt_login_account)).setText("ann");
        ((TextView) login.findViewById(R.id.edt_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void theHomeShowsThePermittedModulesAndATapOpensItsScreen() {
        logIn("pw");
        TestHost.until(login::isFinishing);
        // GuideActivity is started with the intent the finished login produced.
        GuideActivity home = Robolectric.buildActivity(GuideActivity.class, Shadows.shadowOf(login).getNextStartedActivity()).setup().get();
        ListView list = (ListView) home.findViewById(R.id.lv_home_modules);
        // The adapter fills asynchronously once the widget list arrives, so the test waits for a
        // first row.
        TestHost.until(() -> list.getAdapter().getCount() > 0);
        List<String> rows = new ArrayList<>();
        // Each item is a plain string of the form "widget name · item label".
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add((String) list.getAdapter().getItem(i));
        assertEquals("Customers · Customer flow people", rows.get(0));
        assertEquals("Events · Events events", rows.get(1));
        assertEquals("Events · Events to handle events", rows.get(2));
        for (String row : rows) assertTrue(row, row.startsWith("Customers · ") || row.startsWith("Events · "));

        // Row 0, the customer-flow item, opens RepeatCustomerMainActivity through an implicit
        // action.
        Shadows.shadowOf(list).performItemClick(0);
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals("com.dramerio.view.activity.action.RepeatCustomerMainActivity", next.getAction());
        RepeatCustomerMainActivity target = Robolectric.buildActivity(RepeatCustomerMainActivity.class, next).setup().get();
        assertEquals(target.getString(R.string.screens_title_repeat_customer),
                ((TextView) target.findViewById(R.id.tv_viewstub_titlebar_title)).getText().toString());
    }

    @Test
    public void withoutTheModuleListTheHomeShowsTheLocalDefault() {
        logIn("pw");
        TestHost.until(login::isFinishing);
        // Only the next widget-list call fails, so the home built here gets no list from the
        // server and must still fill rows from its local default.
        stub.failNext("/base/widget/list", "1", "busy");
        ListView list = (ListView) Robolectric.buildActivity(GuideActivity.class).setup().get().findViewById(R.id.lv_home_modules);
        TestHost.until(() -> list.getAdapter().getCount() > 0);
    }

    @Test
    public void aRefusedLoginShowsTheServersMessage() {
        logIn("nope");
        // The toast carries the stub's own refusal text, and no screen is started.
        TestHost.until(() -> "wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void everyModuleTargetResolves() {
        ShadowActivity sa = Shadows.shadowOf(login);
        // Every tag, with jzkl both false and true, must start an intent that resolves to an
        // activity. The one exception is 101007 with jzkl true, which starts nothing.
        String[] tags = {"101001", "101", "101008", "102", "104002", "105001", "102001", "107001", "101007", "101016"};
        for (boolean jzkl : new boolean[]{false, true}) {
            for (String tag : tags) {
                HomePageUtils.jumpToTargetActivity(login, tag, jzkl);
                Intent next = sa.getNextStartedActivity();
                if (jzkl && tag.equals("101007")) {
                    assertNull(next);
                    continue;
                }
                assertNotNull(tag, login.getPackageManager().resolveActivity(next, 0));
            }
        }
        // Tag 105 with jzkl false starts nothing.
        HomePageUtils.jumpToTargetActivity(login, "105", false);
        assertNull(sa.getNextStartedActivity());
        // These two actions are checked to resolve within the app's own package.
        for (String action : new String[]{"LoginActivity", "EventCenterCreateActivityV3"}) {
            assertNotNull(login.getPackageManager().resolveActivity(new Intent("com.dramerio.view.activity.action." + action)
                    .setPackage(login.getPackageName()), 0));
        }
    }

    @Test
    public void itemValuesAndUnits() {
        // With tag 102, "0.256" shows as 25.6, that is, times 100. With tag 101001, 12500 shows as
        // 12.5K, and a non-number shows as "--".
        assertEquals("25.6", HomePageUtils.getItemValue("0.256", "102", login));
        assertEquals("12.5K", HomePageUtils.getItemValue("12500", "101001", login));
        assertEquals("--", HomePageUtils.getItemValue("n/a", "101001", login));
        assertEquals("%", HomePageUtils.getItemUnit(login, "101011"));
        assertEquals("h", HomePageUtils.getItemUnit(login, "105005"));
        // An unknown tag such as 999 gives an empty unit, an empty name and null widget ids.
        assertEquals("", HomePageUtils.getItemUnit(login, "999"));
        assertEquals("", HomePageUtils.getItemName(login, "999"));
        // 3.996 rounds to 4 and loses its fraction entirely, while 3.5 stays as it is.
        assertEquals("4", HomePageUtils.getFloatValue("3.996"));
        assertEquals("3.5", HomePageUtils.getFloatValue("3.5"));
        // The result matches (value - min) / (max - min): (15 - 10) / 20 = 0.25. For 50 that
        // formula would give 2, but the result is capped at 1.
        assertEquals(0.25f, HomePageUtils.getCorrectVal(15, 10, 30), 0.0001f);
        assertEquals(1f, HomePageUtils.getCorrectVal(50, 10, 30), 0.0001f);
        assertNull(HomePageUtils.getWidgetIds("999"));
        assertEquals("[1000103]", HomePageUtils.jzkl_getWidgetIds("101").toString());
    }
}
