/*
 * Checks the per-store summary list reached through KaopingMoreActivity.start, which takes a date
 * range and a type. The type sets the examine_from filter sent to /examine/examine/summary/store.
 * A row click opens StoreTemplateSumaryActivity for that store with the same range.
 */
package com.dramerio.evaluation.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dramerio.TestHost;
import com.dramerio.evaluation.EvaluationSeed;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.stub.backend.BackendStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KaopingMoreActivityTest {
    private BackendStub stub;

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * Launches through the static start from a plain host activity so the real intent extras are
     * used. It then builds the screen from the captured intent and waits until its loading
     * indicator is gone.
     */
    private RecyclerView start(int kpType) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        KaopingMoreActivity.start(host, "2026-12-01", "2026-12-31", kpType);
        Intent intent = shadowOf(host).getNextStartedActivity();
        KaopingMoreActivity a = Robolectric.buildActivity(KaopingMoreActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recycleview);
        TestHost.until(() -> !a.isLoadingShow());
        return list;
    }

    private static String row(RecyclerView list, int position, int id) {
        TestHost.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return StoreTemplateSumaryActivityTest.text(list.findViewHolderForAdapterPosition(position).itemView, id);
    }

    @Test
    public void listsOnSiteStoreSummariesBestFirstAndOpensAStoresTemplates() {
        stub = TestHost.backend(EvaluationSeed.seed("", 0));
        // Type 1 sends examine_from 1. The self-check e4 and the out-of-range e5 drop out, which
        // leaves s3 and s1. East (95) comes first; North's e1, e2 and e3 score 80, 90 and 70, for
        // a count of 3 and an average of 80.0.
        RecyclerView list = start(1);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("East", row(list, 0, R.id.tv_kp_statistic_store));
        assertEquals("80.0", row(list, 1, R.id.tv_kp_statistic_score));
        assertEquals("3", row(list, 1, R.id.tv_kp_statistic_count));
        assertEquals("1", stub.lastRequest("/examine/examine/summary/store").param("examine_from"));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The row's context is the KaopingMoreActivity, so the started intent is read from its
        // shadow.
        Intent next = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(StoreTemplateSumaryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s1", next.getStringExtra("storeid"));
        assertEquals("2026-12-31", next.getStringExtra("end_date"));
    }

    @Test
    public void allTypesSendNoTypeFilter() {
        stub = TestHost.backend(EvaluationSeed.seed("", 0));
        // Type 2 sends no examine_from filter, so the self-check e4 brings South in and there are
        // three rows.
        RecyclerView list = start(2);
        assertEquals(3, list.getAdapter().getItemCount());
        assertNull(stub.lastRequest("/examine/examine/summary/store").param("examine_from"));
    }

    @Test
    public void aRefusedSummaryLeavesTheListEmpty() {
        stub = TestHost.backend(EvaluationSeed.seed("", 0));
        // With the summary refused, the list stays empty but loading still ends; otherwise the
        // wait in start would time out.
        stub.failNext("/examine/examine/summary/store", "1", "denied");
        assertEquals(0, start(0).getAdapter().getItemCount());
    }
}
