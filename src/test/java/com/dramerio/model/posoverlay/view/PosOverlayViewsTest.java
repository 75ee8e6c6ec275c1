/*
 * Tests the POS overlay main screen, its all-stores screen and the FormsBar trend display.
 * startMain goes through PosOverlayFindView.onModuleClick, checks that the intent it starts
 * resolves to PosOverlayMainActivity, and builds that activity from it. The main screen queries
 * "/pos/trade/by_time" and requests "/pos/overlay/bind_list" only after that query succeeds.
 * tearDown cleans up only what is set, so a test that handles its own activities sets controller
 * to null.
 */
package com.dramerio.model.posoverlay.view;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dramerio.TestHost;
import com.dramerio.model.posoverlay.PosSeed;
import com.dramerio.model.posoverlay.activity.PosOverlayMainActivity;
import com.dramerio.model.posoverlay.activity.PosOverlayStoresActivity;
import com.dramerio.stub.backend.BackendStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import demo.ulucu.com.posoverlay.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PosOverlayViewsTest {
    private BackendStub stub;
    private ActivityController<? extends PosOverlayMainActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        if (stub != null) stub.stop();
    }

    private static String text(PosOverlayMainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The module entry starts the main screen by its action, as the module list does. */
    private PosOverlayMainActivity startMain() {
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new PosOverlayFindView(host).onModuleClick(null, false);
        Intent it = shadowOf(host).getNextStartedActivity();
        // The intent is resolved through the package manager instead of reading its component, so
        // this also checks that the main screen is reachable by the intent onModuleClick builds.
        assertEquals(PosOverlayMainActivity.class.getName(), app.getPackageManager().resolveActivity(it, 0).activityInfo.name);
        controller = Robolectric.buildActivity(PosOverlayMainActivity.class, it).setup();
        return controller.get();
    }

    @Test
    public void mainShowsTheBusiestAndQuietestStoresAndOpensAllStores() {
        stub = TestHost.backend(PosSeed.seed());
        PosOverlayMainActivity a = startMain();
        // Today Alpha (s1) has the most trades, 3, and Gamma (s3) the fewest, 0; they fill the two
        // store slots, while Beta with 1 is in neither.
        TestHost.until(() -> "Gamma".equals(text(a, R.id.posoverlay_stores_txt_store2)) && "Alpha".equals(text(a, R.id.posoverlay_stores_txt_store1)));
        assertEquals(a.getString(R.string.str_posoverlay_22, "3"), text(a, R.id.posoverlay_stores_txt_count1));
        assertEquals(a.getString(R.string.str_posoverlay_22, "0"), text(a, R.id.posoverlay_stores_txt_count2));
        // Today has 4 trades against 2 the day before, so the change is (4 - 2) / 2 = 100%.
        assertEquals("4", text(a, R.id.po_formsbar_nums));
        assertEquals("100%", text(a, R.id.po_formsbar_change));
        // only the channel bound to one of s1's POS devices is shown
        TestHost.until(() -> ((com.dramerio.model.thridpart.view.HorizontalListView) a.findViewById(R.id.posoverlay_stores_listview1)).getAdapter().getCount() == 1);
        ListAdapter cams = ((com.dramerio.model.thridpart.view.HorizontalListView) a.findViewById(R.id.posoverlay_stores_listview1)).getAdapter();
        assertEquals("Till", ((com.dramerio.model.thridpart.module.bean.IStoreChannel) cams.getItem(0)).getAlias());

        a.findViewById(R.id.posoverlay_stores_txt_morestores).performClick();
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(PosOverlayStoresActivity.class.getName(), it.getComponent().getClassName());
        // Only paused and stopped here; the stores screen is built from the captured intent.
        controller.pause().stop();
        ActivityController<PosOverlayStoresActivity> stores = Robolectric.buildActivity(PosOverlayStoresActivity.class, it).setup();
        PosOverlayStoresActivity s = stores.get();
        // One fragment per store, three in all; the first is Alpha with its 3 trades.
        TestHost.until(() -> s.getSupportFragmentManager().getFragments().size() == 3);
        PosOverlayStoreFragment first = (PosOverlayStoreFragment) s.getSupportFragmentManager().getFragments().get(0);
        TestHost.until(() -> "Alpha".equals(((TextView) first.getView().findViewById(R.id.posoverlay_store_txt_store)).getText().toString()));
        assertEquals(s.getString(R.string.str_posoverlay_22, "3"), ((TextView) first.getView().findViewById(R.id.posoverlay_store_txt_count)).getText().toString());
        stores.pause().stop().destroy();
        // The main controller has already been paused and stopped above, so it is cleared to keep
        // tearDown from pausing it again.
        controller = null;
    }

    @Test
    public void aFailedTradeQueryLeavesTheCountsEmptyUntilTheDayIsPickedAgain() {
        stub = TestHost.backend(PosSeed.seed());
        // With the trade query failing, the count stays empty and the bind list is never
        // requested.
        stub.failNext("/pos/trade/by_time", "1", "no");
        PosOverlayMainActivity a = startMain();
        TestHost.until(() -> stub.lastRequest("/pos/trade/by_time") != null);
        // A 300 ms wait after the request lets the failed response be handled before the empty
        // count is checked.
        long t = System.currentTimeMillis() + 300;
        TestHost.until(() -> System.currentTimeMillis() > t);
        assertEquals("", text(a, R.id.po_formsbar_nums));
        assertNull(stub.lastRequest("/pos/overlay/bind_list"));
        // picking the day again loads it
        a.getmTvRight().performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("choose_date", pick.getSerializableExtra("choose_date")));
        TestHost.until(() -> "4".equals(text(a, R.id.po_formsbar_nums)));
    }

    @Test
    public void formsBarTrendFollowsTheChangeText() {
        // FormsBar is built directly from an empty attribute set, with no activity layout around
        // it.
        FormsBar bar = new FormsBar(Robolectric.buildActivity(Activity.class).setup().get(), Robolectric.buildAttributeSet().build());
        TextView change = bar.findViewById(R.id.po_formsbar_change);
        // A negative change puts the down arrow in the end drawable slot (index 2) with green
        // text; a positive one puts the up arrow there with red text; "0%" and the
        // str_posoverlay_31 text leave the slot empty.
        bar.setChange("-5%");
        assertSame(bar.mDrawableDown, change.getCompoundDrawables()[2]);
        assertEquals(Color.parseColor("#ff00cc00"), change.getCurrentTextColor());
        bar.setChange("12%");
        assertSame(bar.mDrawableUp, change.getCompoundDrawables()[2]);
        assertEquals(bar.getResources().getColor(R.color.ulured_f03a3a), change.getCurrentTextColor());
        bar.setChange("0%");
        assertNull(change.getCompoundDrawables()[2]);
        bar.setChange(bar.getResources().getString(R.string.str_posoverlay_31));
        assertNull(change.getCompoundDrawables()[2]);
    }
}
