/*
 * Robolectric tests of the analyzer main screen against AnalyzerSeed with one traffic day. The
 * first test waits for the first page's store ranking, reverses it with the sort radio and moves
 * the pager with the third tab; the second fails the ranking request. The row helper casts adapter
 * items to AnalyzerStoreRankBean to read name, visitor count and rank.
 */
package com.dramerio.model.passengeranalyzer.activity;

import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dramerio.TestHost;
import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.AnalyzerSeed;
import com.dramerio.model.passengeranalyzer.db.bean.AnalyzerStoreRankBean;
import com.dramerio.model.thridpart.view.DramerioRadioGroup;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.stub.backend.BackendStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalyzerMainActivityTest {
    private BackendStub stub;

    @After
    public void tearDown() {
        stub.stop();
    }

    private static AnalyzerStoreRankBean row(ListAdapter a, int i) {
        return (AnalyzerStoreRankBean) a.getItem(i);
    }

    /** The three tabs over the pager, the first showing the visitor ranking of the last 7 days. */
    @Test
    public void tabsSwitchPagesAndTheRankingLoads() {
        stub = TestHost.backend(AnalyzerSeed.seed(1));
        AnalyzerMainActivity act = Robolectric.buildActivity(AnalyzerMainActivity.class).setup().get();
        PullToRefreshListView list = act.findViewById(R.id.lv_list);
        // The adapter may still be null while loading, so the wait checks it first. East's only
        // visits lie 40 days back, outside the 7-day window, which leaves two ranked stores.
        TestHost.until(() -> list.getListView().getAdapter() != null && list.getListView().getAdapter().getCount() == 2);
        ListAdapter a = list.getListView().getAdapter();
        assertEquals("North", row(a, 0).store_name);
        // North's 120 is its two days of 100 and 20 added together.
        assertEquals("120", row(a, 0).passenger);
        assertEquals(1, row(a, 0).rank);
        assertEquals("South", row(a, 1).store_name);
        assertEquals("enter_count", stub.lastRequest("/report/keliu/sort").param("sort"));

        // the right radio lists the ranking the other way round, without a new request
        int requests = stub.requests().size();
        DramerioRadioGroup sort = act.findViewById(R.id.analyzerRank_uluRadio);
        // Child 1 is the second radio of the group.
        sort.getChildAt(1).performClick();
        assertEquals("South", row(a, 0).store_name);
        // The unchanged request count shows the reversed order comes from rows already loaded.
        assertEquals(requests, stub.requests().size());

        RadioButton radio3 = act.findViewById(R.id.radio3);
        assertEquals(act.getString(R.string.analyzer_pos34), radio3.getText().toString());
        radio3.performClick();
        ViewPager pager = act.findViewById(R.id.kpmanager_vp);
        assertEquals(2, pager.getCurrentItem());
        // The static currentPageIndex tracks the pager's page.
        assertEquals(2, AnalyzerMainActivity.currentPageIndex);
        assertTrue(radio3.isChecked());
        assertEquals(act.getString(R.string.info_module_name_analyzer), ((TextView) act.findViewById(R.id.tv_viewstub_titlebar_title)).getText().toString());
    }

    /** A code other than "0" finishes the refresh as failed and fills the list with placeholder rows. */
    @Test
    public void rankingErrorShowsPlaceholderRows() {
        stub = TestHost.backend(AnalyzerSeed.seed(1));
        stub.failNext("/report/keliu/sort", "1", "no data");
        AnalyzerMainActivity act = Robolectric.buildActivity(AnalyzerMainActivity.class).setup().get();
        PullToRefreshListView list = act.findViewById(R.id.lv_list);
        // The failure yields 20 placeholder rows, the first named store0.
        TestHost.until(() -> list.getListView().getAdapter() != null && list.getListView().getAdapter().getCount() == 20);
        assertEquals("store0", row(list.getListView().getAdapter(), 0).store_name);
    }
}
