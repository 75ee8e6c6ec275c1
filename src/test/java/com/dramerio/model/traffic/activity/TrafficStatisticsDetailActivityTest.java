/*
 * Checks TrafficStatisticsDetailActivity's two list modes against a seeded backend: trend rows per
 * store, fetched page by page through a cursor, and distribution rows as per-device totals.
 * start() seeds the stub with a number of days and passes the mode, stores "s1,s2" and a
 * ChooseTimeBean spanning day(days) to day(0) as extras. pullUp scrolls the RecyclerView to its
 * end and feeds a raw touch sequence straight to the PullToRefreshLayout to ask for the next page.
 */
package com.dramerio.model.traffic.activity;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dramerio.TestHost;
import com.dramerio.library.model.traffic.R;
import com.dramerio.model.passengeranalyzer.AnalyzerSeed;
import com.dramerio.model.thridpart.db.ChooseTimeBean;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableRecycleView;
import com.dramerio.stub.backend.BackendStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TrafficStatisticsDetailActivityTest {
    private BackendStub stub;

    @After
    public void tearDown() {
        stub.stop();
    }

    private TrafficStatisticsDetailActivity start(int type, int days) {
        stub = TestHost.backend(AnalyzerSeed.seed(days));
        ChooseTimeBean time = new ChooseTimeBean();
        time.setTime(5);
        // The range runs from days back to day(0), the same span the stub was seeded with.
        time.setStartTime(AnalyzerSeed.day(days));
        time.setEndTime(AnalyzerSeed.day(0));
        return Robolectric.buildActivity(TrafficStatisticsDetailActivity.class, new android.content.Intent()
                .putExtra("from_type", type).putExtra("store_id", "s1,s2").putExtra("choose_time", time)).setup().get();
    }

    /** A pull up past the trigger, at the end of the list. */
    private static void pullUp(TrafficStatisticsDetailActivity act) {
        PullToRefreshLayout layout = act.findViewById(R.id.refresh_layout);
        RecyclerView rv = act.findViewById(R.id.rv_detail);
        // Scrolled far past the end so the content sits at its last row, where pulling up is
        // allowed.
        rv.scrollBy(0, 100000);
        long t = SystemClock.uptimeMillis();
        // Events go to onTouchEvent directly, skipping dispatch; the drag from y 600 to 100 is 500
        // pixels.
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 600, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 100, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 100, 0));
    }

    /** Store rows (type "8"), 20 a page; the next page follows the cursor and the last one stops paging. */
    @Test
    public void storeRowsArePagedByCursor() {
        TrafficStatisticsDetailActivity act = start(TrafficStatisticsDetailActivity.FROM_TYPE_TREND, 25);
        PullableRecycleView rv = act.findViewById(R.id.rv_detail);
        // The first page holds 20 rows, asked for with cursor 0 and count 20.
        TestHost.until(() -> rv.getAdapter().getItemCount() == 20);
        BackendStub.Req first = stub.lastRequest("/cheliu/traffic/store_detail");
        assertEquals("8", first.param("type"));
        assertEquals("0", first.param("cursor"));
        assertEquals("20", first.param("count"));
        // More rows remain, so the list must still be able to pull up or scroll.
        assertTrue(rv.canPullUp() || rv.canScrollVertically(1));

        pullUp(act);
        // The second page adds 6, for 26 in all, and is asked for with cursor "20", the number of
        // rows already held.
        TestHost.until(() -> rv.getAdapter().getItemCount() == 26);
        assertEquals("20", stub.lastRequest("/cheliu/traffic/store_detail").param("cursor"));
        rv.scrollBy(0, 100000);
        // After the short second page a pull up is no longer possible, so paging has stopped.
        assertFalse(rv.canPullUp());
        assertEquals(act.getString(R.string.traffic_detail_title_trend),
                ((TextView) act.findViewById(R.id.tv_viewstub_titlebar_title)).getText().toString());
    }

    /** Device rows (type "7") are the devices' totals, most first. */
    @Test
    public void deviceRowsAreTotalsPerDevice() {
        TrafficStatisticsDetailActivity act = start(TrafficStatisticsDetailActivity.FROM_TYPE_DISTRIBUTION, 3);
        PullableRecycleView rv = act.findViewById(R.id.rv_detail);
        TestHost.until(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("7", stub.lastRequest("/cheliu/traffic/device_detail").param("type"));
        // Measured and laid out by hand so a view holder for position 0 exists to read.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        TextView count = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_col3);
        // The first row holds the largest device total, 30.
        assertEquals("30", count.getText().toString());
        // The device list never pages.
        assertFalse(rv.canPullUp());
    }
}
