/*
 * Robolectric tests of the age detail screen against a backend stub seeded with three customers
 * and their visits. start() sets the app status, seeds the stub and launches the activity with
 * store, date range and group extras. The column and cell helpers then read chart values and list
 * rows. tearDown relies on each test having assigned both controller and stub.
 */
package com.dramerio.model.membermanage.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dramerio.TestHost;
import com.dramerio.model.membermanage.R;
import com.dramerio.model.util.AppStatusManager;
import com.dramerio.stub.backend.BackendStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.view.ColumnChartView;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class Customer_AgeDetailActivityTest {
    /**
     * Customers are aged 20, 40 and 30. At s1, c1 and c2 visit on the first day and c1 and c3 on
     * the second, while c2's second-day visit is at s2, so over the range s1 counts c1 twice and
     * c2 and c3 once each.
     */
    private static final String SEED = "{'tables':{'customers':[{'customer_id':'c1','age':20},{'customer_id':'c2','age':40},{'customer_id':'c3','age':30}],"
            + "'visits':[{'customer_id':'c1','store_id':'s1','date':'2024-05-01'},{'customer_id':'c2','store_id':'s1','date':'2024-05-01'},"
            + "{'customer_id':'c1','store_id':'s1','date':'2024-05-02'},{'customer_id':'c3','store_id':'s1','date':'2024-05-02'},"
            + "{'customer_id':'c2','store_id':'s2','date':'2024-05-02'}]}}";
    private BackendStub stub;
    private ActivityController<Customer_AgeDetailActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        stub.stop();
    }

    private Customer_AgeDetailActivity start() {
        AppStatusManager.getInstance().setAppStatus(1);
        stub = TestHost.backend(SEED);
        // The range ends two days after it starts, and the day strip checked below holds three
        // entries, so both ends are counted.
        Intent intent = new Intent().putExtra("store_ids", "s1").putExtra("mDateStrStart", "2024-05-01")
                .putExtra("mDateStrEnd", "2024-05-03").putExtra("groupid", "g1");
        controller = Robolectric.buildActivity(Customer_AgeDetailActivity.class, intent).setup();
        controller.windowFocusChanged(true);
        return controller.get();
    }

    /**
     * Column index 1 is the 18-25 band, 2 the 26-35 band and 3 the 36-45 band, as the assertions
     * below show; index 0 stays empty for this seed.
     */
    private static float column(Customer_AgeDetailActivity a, int i) {
        Column c = ((ColumnChartView) a.findViewById(R.id.colChart)).getColumnChartData().getColumns().get(i);
        return c.getValues().get(0).getValue();
    }

    /**
     * Renders a fresh row view from the adapter, so the text follows its current data rather than
     * what the ListView last laid out.
     */
    private static String cell(ListView lv, int row, int id) {
        return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(id)).getText().toString();
    }

    @Test
    public void chartsTheRangeByAgeThenShowsThePickedDay() {
        Customer_AgeDetailActivity a = start();
        ListView lv = (ListView) a.findViewById(R.id.lv_age);
        TestHost.until(() -> lv.getAdapter().getCount() == 2);
        assertEquals(View.GONE, a.findViewById(R.id.nav_noavailableview).getVisibility());
        // 18-25: c1 twice; 26-35: c3; 36-45: c2 (its s2 visit is another store)
        assertEquals(2f, column(a, 1), 0);
        assertEquals(1f, column(a, 2), 0);
        assertEquals(1f, column(a, 3), 0);
        assertEquals(0f, column(a, 0), 0);
        assertEquals("2024-05-01", stub.lastRequest("/keliu/face/returncustomer/age_detail").param("start_date"));
        assertEquals("18-25", cell(lv, 0, R.id.tv_age_ages));

        RecyclerView days = (RecyclerView) a.findViewById(R.id.recyclerView);
        assertEquals(3, days.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition finds no holder until the RecyclerView has been
        // measured and laid out, so these two calls must come before the click.
        days.measure(0, 0);
        days.layout(0, 0, 1000, 100);
        days.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Position 1 is the second day. There the 18-25 row (c1, who also came the day before)
        // shows 1 and the 26-35 row (c3, whose only visit this is) shows 0, so waiting on the
        // first cell waits for that reload.
        TestHost.until(() -> "1".equals(cell(lv, 0, R.id.tv_age_htk)));
        assertEquals("2024-05-02", stub.lastRequest("/keliu/face/returncustomer/age_detail").param("end_date"));
        assertEquals("18-25", cell(lv, 0, R.id.tv_age_ages));
        assertEquals("26-35", cell(lv, 1, R.id.tv_age_ages));
        assertEquals("0", cell(lv, 1, R.id.tv_age_htk));

        // The next age detail call answers with code 1; picking the third day must still clear the
        // loading indicator, which the wait checks.
        stub.failNext("/keliu/face/returncustomer/age_detail", "1", "busy");
        days.findViewHolderForAdapterPosition(2).itemView.performClick();
        TestHost.until(() -> !a.isLoadingShow());
    }

    @Test
    public void aRefusedSummaryKeepsThePlaceholder() {
        AppStatusManager.getInstance().setAppStatus(1);
        stub = TestHost.backend(SEED);
        stub.failNext("/keliu/face/returncustomer/analyse", "1", "no");
        controller = Robolectric.buildActivity(Customer_AgeDetailActivity.class, new Intent().putExtra("store_ids", "s1")
                .putExtra("mDateStrStart", "2024-05-01").putExtra("mDateStrEnd", "2024-05-02")).setup();
        controller.windowFocusChanged(true);
        // After the refused call arrives, twenty more waits on a condition that already holds give
        // any follow-up request a chance to be made before its absence is checked.
        TestHost.until(() -> stub.lastRequest("/keliu/face/returncustomer/analyse") != null);
        for (int i = 0; i < 20; i++) TestHost.until(() -> true);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.nav_noavailableview).getVisibility());
        // A refused summary keeps the screen from requesting age detail at all.
        assertEquals(null, stub.lastRequest("/keliu/face/returncustomer/age_detail"));
    }
}
