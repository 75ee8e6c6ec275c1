/*
 * Runs TrafficStatisticsActivity against a backend stub seeded by AnalyzerSeed and checks what
 * reaches its two tabs: the selected stores and the date range. The store and date pickers are
 * reached by tapping labels and answered with ShadowActivity.receiveResult, after which the tests
 * poll with TestHost.until for the shown tab to reload. Each test builds its own stub and tearDown
 * stops it.
 */
package com.dramerio.model.traffic.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.TestHost;
import com.dramerio.library.model.traffic.R;
import com.dramerio.model.passengeranalyzer.AnalyzerSeed;
import com.dramerio.model.thridpart.activity.ChooseDateActivity;
import com.dramerio.model.thridpart.activity.common.CommChooseStoreActivity;
import com.dramerio.stub.backend.BackendStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrafficStatisticsActivityTest {
    private BackendStub stub;

    @After
    public void tearDown() {
        stub.stop();
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /**
     * Reads one column's text from a given row of a LinearLayout list.
     */
    private static String col(LinearLayout list, int row, int colId) {
        return ((TextView) list.getChildAt(row).findViewById(colId)).getText().toString();
    }

    /** A tap after the double-tap interval (the screen drops a second tap within half a second). */
    private static void tap(Activity act, int id) throws InterruptedException {
        Thread.sleep(600);
        act.findViewById(id).performClick();
    }

    /** The stores that count vehicles and the last 7 days go to the statistics tab, then to the plates tab. */
    @Test
    public void tabsGetTheRangeAndStores() throws Exception {
        // The stub is made per test, not as a field initializer, since each test seeds it
        // differently.
        stub = TestHost.backend(AnalyzerSeed.seed(10));
        ActivityController<TrafficStatisticsActivity> controller = Robolectric.buildActivity(TrafficStatisticsActivity.class).setup();
        TrafficStatisticsActivity act = controller.get();
        // 75 is the total over both seeded stores; North alone has 70, as the one-store pick below
        // shows.
        TestHost.until(() -> act.findViewById(R.id.tv_total) != null && text(act, R.id.tv_total).equals("75"));
        // The default range is seven days, day(6) through day(0), joined by "~".
        assertEquals(AnalyzerSeed.day(6) + "~" + AnalyzerSeed.day(0), text(act, R.id.tv_time_name));
        // Until a single store is picked the label shows a count of the selected stores, here 2.
        assertEquals(act.getString(R.string.traffic_store_select_str, 2), text(act, R.id.tv_store_name));
        LinearLayout ranking = act.findViewById(R.id.ll_ranking);
        assertEquals("North", col(ranking, 0, R.id.tv_col2));
        assertEquals("70", col(ranking, 0, R.id.tv_col3));
        // All selected stores go to the backend as one comma-joined id list.
        assertEquals("s1,s2", stub.lastRequest("/cheliu/traffic/store_rank").param("store_ids"));

        // one store picked: its name is shown and the tab reloads for it
        tap(act, R.id.tv_store_name);
        ShadowActivity shadow = shadowOf(act);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CommChooseStoreActivity.class.getName(), pick.getComponent().getClassName());
        // Picking "s1" narrows the tab to North: the total drops from 75 to 70 and the label shows
        // the store name instead of a count.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("choose_store_id", "s1"));
        TestHost.until(() -> text(act, R.id.tv_total).equals("70") && text(act, R.id.tv_store_name).equals("North"));

        // the plates tab lists the plates of that store in the range
        act.findViewById(R.id.rb_census).performClick();
        TestHost.until(() -> act.findViewById(R.id.ll_plate) != null && ((LinearLayout) act.findViewById(R.id.ll_plate)).getChildCount() == 1);
        assertEquals("A123", col(act.findViewById(R.id.ll_plate), 0, R.id.tv_col1));

        // built again (e.g. turned): the two tabs are kept, none added
        TrafficStatisticsActivity again = controller.recreate().get();
        TestHost.until(() -> text(again, R.id.tv_store_name).equals(again.getString(R.string.traffic_store_select_str, 2)));
        assertEquals(2, again.getSupportFragmentManager().getFragments().size());
    }

    /** A picked range of one day goes to the shown tab. */
    @Test
    public void pickedDayReloadsTheTab() throws Exception {
        stub = TestHost.backend(AnalyzerSeed.seed(10));
        TrafficStatisticsActivity act = Robolectric.buildActivity(TrafficStatisticsActivity.class,
                new Intent().putExtra("extra_select_page", 2)).setup().get();
        TestHost.until(() -> act.findViewById(R.id.ll_plate) != null && ((LinearLayout) act.findViewById(R.id.ll_plate)).getChildCount() == 2);
        assertNull(act.findViewById(R.id.tv_total));
        tap(act, R.id.tv_time_name);
        ShadowActivity shadow = shadowOf(act);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ChooseDateActivity.class.getName(), pick.getComponent().getClassName());
        // The date picker gets the current range index, 2, as mIndex.
        assertEquals(2, pick.getIntExtra("mIndex", -1));
        // The answer carries index 0 and only a start date; the label then shows that day as both
        // ends and the plate list shrinks from 2 to 1.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("mIndex", 0).putExtra("mDateStrStart", AnalyzerSeed.day(0)));
        assertEquals(AnalyzerSeed.day(0) + "~" + AnalyzerSeed.day(0), text(act, R.id.tv_time_name));
        TestHost.until(() -> ((LinearLayout) act.findViewById(R.id.ll_plate)).getChildCount() == 1);
    }

    /** Without any store counting vehicles no tab opens and the store label counts none. */
    @Test
    public void noStoresOpensNoTab() {
        // Empty tables give no stores at all.
        stub = TestHost.backend("{\"tables\":{}}");
        TrafficStatisticsActivity act = Robolectric.buildActivity(TrafficStatisticsActivity.class).setup().get();
        // Once the toast shows, the label counts 0 stores and no tab view exists.
        TestHost.until(() -> act.getString(R.string.comm_thirdpart_str_67).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(act.getString(R.string.traffic_store_select_str, 0), text(act, R.id.tv_store_name));
        assertNull(act.findViewById(R.id.tv_total));
    }
}
