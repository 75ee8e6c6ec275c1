/*
 * Tests the plan editor screen in two modes: create mode, opened with an empty intent or with
 * store ids and no plan id, and modify mode, opened with the fields of an existing plan. Each test
 * starts from a backend seeded with one alarm, two plans for s1 and s2, and an extra users table.
 * Tests walk the store, time, position and receiver rows through their pickers or the time wheel
 * popup, commit, and read the stored figure_plans rows back through plan. The summary toast and
 * the table size tell how many per-store saves succeeded.
 */
package com.dramerio.model.figurewarming.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dramerio.TestHost;
import com.dramerio.model.figurewarming.FigureSeed;
import com.dramerio.model.figurewarming.R;
import com.dramerio.model.thridpart.activity.common.ChooseStoreActivity;
import com.dramerio.model.thridpart.activity.common.CommChooseAssignorStoreIdsActivity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.WidgetControlDeviceEntity;
import com.dramerio.stub.backend.BackendStub;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FigureSetDetailActivityTest {
    /**
     * Holds a users table followed by the closing braces of the tables object and the root; setUp
     * splices it in place of the seed's final two braces.
     */
    private static final String USERS = ",'users':[{'user_id':'u1','real_name':'Ann'},{'user_id':'u2','real_name':'Bob'}]}}";
    private BackendStub stub;
    private ActivityController<FigureSetDetailActivity> controller;

    @Before
    public void setUp() {
        String seed = FigureSeed.seed(1, 0);
        // The seed ends with two braces that close tables and the root; dropping those two
        // characters and appending USERS adds users as a further table and closes both again.
        // Quotes are swapped here because the seed's own swap has already run.
        stub = TestHost.backend(seed.substring(0, seed.length() - 2) + USERS.replace('\'', '"'));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        stub.stop();
    }

    private FigureSetDetailActivity start(Intent intent) {
        controller = Robolectric.buildActivity(FigureSetDetailActivity.class, intent).setup();
        return controller.get();
    }

    /** Opens the time wheel of the row, sets it and confirms; true when the wheel closed. */
    private static boolean addTime(FigureSetDetailActivity a, int sh, int sm, int eh, int em) {
        a.findViewById(R.id.setTime).findViewById(R.id.user_list_item_add).performClick();
        // The wheel is the latest popup the application showed, so each call works on the popup
        // opened by the click above.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View v = popup.getContentView();
        ((NumberPicker) v.findViewById(R.id.wheel_start_hour)).setValue(sh);
        ((NumberPicker) v.findViewById(R.id.wheel_start_minute)).setValue(sm);
        ((NumberPicker) v.findViewById(R.id.wheel_end_hour)).setValue(eh);
        ((NumberPicker) v.findViewById(R.id.wheel_end_minute)).setValue(em);
        v.findViewById(R.id.wheel_time_confirm).performClick();
        // The popup stays open when the chosen span is refused, which is how the tests detect a
        // rejection.
        return !popup.isShowing();
    }

    private static <T extends Activity> T pick(Activity a, Class<T> picker) {
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(picker.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(picker, started.intent).setup().get();
    }

    private static void answer(Activity a, Activity picker) {
        shadowOf(a).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static String text(Activity a, int row) {
        return ((TextView) a.findViewById(row).findViewById(R.id.user_list_item_value)).getText().toString();
    }

    private static JsonObject plan(BackendStub stub, String field, String value) {
        // Returns the first row whose field has the value, or null when none does.
        for (JsonObject p : stub.table("figure_plans")) if (BackendStub.str(p, field).equals(value)) return p;
        return null;
    }

    @Test
    public void createsAPlanForEachChosenStore() {
        FigureSetDetailActivity a = start(new Intent());
        assertEquals(a.getString(R.string.settings_create), ((TextView) a.findViewById(com.dramerio.library.model.thridpart.R.id.tv_viewstub_titlebar_title)).getText().toString());
        a.findViewById(R.id.setCommit).performClick();
        assertEquals(a.getString(R.string.choose_store_null), ShadowToast.getTextOfLatestToast());

        // Waits out the loading shown on opening before the store picker is used.
        TestHost.until(() -> !a.isLoadingShow());
        a.findViewById(R.id.setStore).performClick();
        ChooseStoreActivity stores = pick(a, ChooseStoreActivity.class);
        // The picker is told which stores already hold plans, s1 and s2 in the seed, and it labels
        // Alpha with the had-alarm string.
        assertEquals("s1,s2", stores.getIntent().getStringExtra("StoreCreates_ids"));
        ListView list = (ListView) stores.findViewById(com.dramerio.library.model.thridpart.R.id.choose_store_listview);
        TestHost.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals(stores.getString(R.string.choose_store_had_alarm, "Alpha"), list.getAdapter().getItem(0));
        list.setItemChecked(0, true);
        list.setItemChecked(2, true);
        stores.onTitleBarClickRight(null);
        answer(a, stores);
        // Rows 0 and 2 are Alpha and Gamma, and their names are joined with a comma.
        assertEquals("Alpha,Gamma", text(a, R.id.setStore));

        assertTrue(addTime(a, 8, 0, 12, 0));
        // The spans 11:00-13:00 and 07:00-13:00 both overlap the accepted 08:00-12:00 and are
        // refused; an equal start and end is refused with its own toast.
        assertFalse(addTime(a, 11, 0, 13, 0));
        assertFalse(addTime(a, 7, 0, 13, 0));
        assertEquals(a.getString(R.string.figurewarming_str11), ShadowToast.getTextOfLatestToast());
        assertFalse(addTime(a, 14, 0, 14, 0));
        assertEquals(a.getString(R.string.chooseDifferentTime), ShadowToast.getTextOfLatestToast());

        ArrayList<WidgetControlDeviceEntity.WidgetControlDeviceBean> devices = new ArrayList<>();
        devices.add(new WidgetControlDeviceEntity.WidgetControlDeviceBean("d1", "Door", "0"));
        a.findViewById(R.id.setPosition).performClick();
        // The position result is fed back directly with one device, d1 on channel 0.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("choosedevices", devices));
        assertEquals("Door", text(a, R.id.setPosition));

        a.findViewById(R.id.setReceiver).performClick();
        CommChooseAssignorStoreIdsActivity users = pick(a, CommChooseAssignorStoreIdsActivity.class);
        ListView userList = (ListView) users.findViewById(com.dramerio.library.model.thridpart.R.id.choose_store_listview);
        TestHost.until(() -> userList.getAdapter() != null && userList.getAdapter().getCount() == 2);
        userList.setItemChecked(0, true);
        users.onTitleBarClickRight(null);
        answer(a, users);
        assertEquals("Ann", text(a, R.id.setReceiver));

        ((CheckBox) a.findViewById(R.id.dxtz_cb)).setChecked(true);
        // Ticking SMS notice makes the notice section visible.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tzts_parent).getVisibility());
        a.findViewById(R.id.setCommit).performClick();
        TestHost.until(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // One plan is saved for each chosen store, Alpha and Gamma, so two saves succeed.
        assertEquals("Created: 2 succeeded, 0 failed, 2 in all", ShadowToast.getTextOfLatestToast());
        JsonObject gamma = plan(stub, "store_id", "s3");
        assertEquals("[{\"s_tm\":\"08:00\",\"e_tm\":\"12:00\"}]", BackendStub.str(gamma, "execute_time"));
        assertEquals("[{\"device_auto_id\":\"d1\",\"channel_id\":\"0\"}]", BackendStub.str(gamma, "devices"));
        assertEquals("u1", BackendStub.str(gamma, "accept_user_id"));
        assertEquals("1", BackendStub.str(gamma, "sms_phone_notice"));
        assertEquals("0", BackendStub.str(gamma, "plan_status"));
        // s1 now holds the seeded plan 1 and the newly saved one.
        assertEquals(2, stub.table("figure_plans").stream().filter(p -> BackendStub.str(p, "store_id").equals("s1")).count());
    }

    /**
     * Intent for seeded plan 1 in s1, with one 08:00-09:00 span, device d1, receiver u1, SMS
     * notice on and status 1; without plan_id it becomes a create request.
     */
    private static Intent planOne() {
        return new Intent().putExtra("plan_id", "1").putExtra("store_id", "s1").putExtra("store_name", "Alpha")
                .putExtra("plan_status", "1").putExtra("start_end_time_list", "[{\"s_tm\":\"08:00\",\"e_tm\":\"09:00\"}]")
                .putExtra("position_ids", "d1").putExtra("position_name", "Door").putExtra("position_channel", "0")
                .putExtra("USERIDS", "u1").putExtra("USERNAMES", "Ann").putExtra(FigureSetDetailActivity.EXTRA_SMS_PHONE, "1")
                .putExtra("isComple", false);
    }

    @Test
    public void modifiesAPlan() {
        FigureSetDetailActivity a = start(planOne());
        // With a plan id, the screen opens in modify mode and hides the hint.
        assertEquals(View.GONE, a.findViewById(R.id.figureset_hint).getVisibility());
        assertEquals("Alpha", text(a, R.id.setStore));
        assertEquals("Door", text(a, R.id.setPosition));
        assertTrue(((CheckBox) a.findViewById(R.id.dxtz_cb)).isChecked());
        ViewTags tags = new ViewTags(a);
        assertEquals("08:00 - 09:00", tags.first().getText().toString());
        // Clicking the only time tag removes it, so the commit below is refused for lacking a
        // time.
        tags.first().performClick();
        a.findViewById(R.id.setCommit).performClick();
        assertEquals(a.getString(R.string.choose_time_null), ShadowToast.getTextOfLatestToast());

        // A span across midnight, 20:00 to 06:00, is accepted; 22:00 to 05:00 lies inside it and
        // is refused.
        assertTrue(addTime(a, 20, 0, 6, 0));
        assertFalse(addTime(a, 22, 0, 5, 0));
        a.findViewById(R.id.setCommit).performClick();
        TestHost.until(a::isFinishing);
        JsonObject one = plan(stub, "plan_id", "1");
        assertEquals("[{\"s_tm\":\"20:00\",\"e_tm\":\"06:00\"}]", BackendStub.str(one, "execute_time"));
        // Modifying keeps the plan's status 1 and its SMS flag rather than resetting them.
        assertEquals("1", BackendStub.str(one, "plan_status"));
        assertEquals("1", BackendStub.str(one, "sms_phone_notice"));
    }

    @Test
    public void aRefusedStoreIsCountedInTheSummary() {
        // Store ids s1 and s3 without a plan id ask for two new plans.
        Intent create = planOne().putExtra("store_id", "s1,s3");
        create.removeExtra("plan_id");
        FigureSetDetailActivity a = start(create);
        TestHost.until(() -> !a.isLoadingShow());
        // The next set_store_alarm request is refused, so one of the two saves fails.
        stub.failNext("/base/figure/set_store_alarm", "1", "denied");
        a.findViewById(R.id.setCommit).performClick();
        TestHost.until(a::isFinishing);
        assertEquals("Created: 1 succeeded, 1 failed, 2 in all", ShadowToast.getTextOfLatestToast());
        // The two seeded plans plus the one that was saved make 3.
        assertEquals(3, stub.table("figure_plans").size());
    }

    @Test
    public void aRefusedStoreQueryIsNoSaveReply() {
        // The had_alarm query that the screen makes on opening is refused.
        stub.failNext("/base/figure/had_alarm", "1", "denied");
        FigureSetDetailActivity a = start(new Intent());
        TestHost.until(() -> !a.isLoadingShow());
        // The refusal must not be taken as a save result, so the screen stays open.
        assertFalse(a.isFinishing());
    }

    /** The time tags of the plan's time row. */
    private static final class ViewTags {
        private final android.view.ViewGroup tags;

        ViewTags(Activity a) {
            tags = (android.view.ViewGroup) a.findViewById(R.id.setTime).findViewById(R.id.user_list_item_tags);
        }

        TextView first() {
            // Each tag sits in its own container, so the first tag's text view is the first child
            // of the first child.
            return (TextView) ((android.view.ViewGroup) tags.getChildAt(0)).getChildAt(0);
        }
    }
}
