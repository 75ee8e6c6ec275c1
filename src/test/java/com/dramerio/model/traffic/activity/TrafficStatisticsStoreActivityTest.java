/*
 * Opens TrafficStatisticsStoreActivity with a one-day ChooseTimeBean and a comma-joined store
 * list, and checks the ranking it loads from the stubbed backend: the request parameters, the row
 * order, the reversed order after the sort-down button, and the toast with an empty list when the
 * answer fails.
 */
package com.dramerio.model.traffic.activity;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.TestHost;
import com.dramerio.library.model.traffic.R;
import com.dramerio.model.passengeranalyzer.AnalyzerSeed;
import com.dramerio.model.thridpart.db.ChooseTimeBean;
import com.dramerio.stub.backend.BackendStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TrafficStatisticsStoreActivityTest {
    private BackendStub stub;

    @After
    public void tearDown() {
        stub.stop();
    }

    private static String col(LinearLayout list, int row, int colId) {
        return ((TextView) list.getChildAt(row).findViewById(colId)).getText().toString();
    }

    /**
     * The range starts and ends on day(0), the one day the ranking covers.
     */
    private TrafficStatisticsStoreActivity start(String stores) {
        ChooseTimeBean time = new ChooseTimeBean();
        time.setTime(0);
        time.setStartTime(AnalyzerSeed.day(0));
        time.setEndTime(AnalyzerSeed.day(0));
        return Robolectric.buildActivity(TrafficStatisticsStoreActivity.class,
                new Intent().putExtra("chooseTime", time).putExtra("selectStores", stores)).setup().get();
    }

    /** The chosen stores ranked over the chosen day, most first, and the other way round. */
    @Test
    public void rankingForChosenTimeAndStores() {
        stub = TestHost.backend(AnalyzerSeed.seed(5));
        TrafficStatisticsStoreActivity act = start("s1,s2");
        LinearLayout list = act.findViewById(R.id.ll_ranking);
        TestHost.until(() -> list.getChildCount() == 2);
        assertEquals("North", col(list, 0, R.id.tv_col2));
        // Over that day North has 10 and South 5, so North comes first.
        assertEquals("10", col(list, 0, R.id.tv_col3));
        assertEquals("5", col(list, 1, R.id.tv_col3));
        BackendStub.Req req = stub.lastRequest("/cheliu/traffic/store_rank");
        assertEquals(AnalyzerSeed.day(0), req.param("start_date"));
        assertEquals("s1,s2", req.param("store_ids"));

        // Sort-down puts South first, and its rank column still reads "2": the rank stays with the
        // store instead of being renumbered.
        act.findViewById(R.id.rb_sort_down).performClick();
        assertEquals("South", col(list, 0, R.id.tv_col2));
        assertEquals("2", col(list, 0, R.id.tv_col1));
    }

    /** A code other than "0" leaves the list empty and says the load failed. */
    @Test
    public void failedRankingShowsToast() {
        stub = TestHost.backend(AnalyzerSeed.seed(5));
        // Only this one ranking call fails; the activity then shows the analyzer_str3 text and
        // adds no rows.
        stub.failNext("/cheliu/traffic/store_rank", "1", "busy");
        TrafficStatisticsStoreActivity act = start("s1");
        TestHost.until(() -> act.getString(R.string.analyzer_str3).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((LinearLayout) act.findViewById(R.id.ll_ranking)).getChildCount());
    }
}
