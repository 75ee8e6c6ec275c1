/*
 * Checks the screen that summarises one store's evaluations by template over a date range. It is
 * an expandable list with one group per template, and each group's children are its items followed
 * by its evaluations. The first group opens by itself. Opening another group fetches that
 * template's evaluations from /examine/examine/summary/template_examine and closes the first.
 */
package com.dramerio.evaluation.activity;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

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
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class StoreTemplateSumaryActivityTest {
    private BackendStub stub;

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * Reads a TextView's text by id under the given view. KaopingMoreActivityTest uses it for its
     * rows too.
     */
    static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheTemplatesTheirItemsAndEvaluations() {
        stub = TestHost.backend(EvaluationSeed.seed("", 0));
        Intent intent = new Intent().putExtra("start_date", "2026-12-01").putExtra("end_date", "2026-12-31")
                .putExtra("storeid", "s1").putExtra("storename", "North");
        StoreTemplateSumaryActivity a = Robolectric.buildActivity(StoreTemplateSumaryActivity.class, intent).setup().get();
        ExpandableListView list = (ExpandableListView) a.findViewById(R.id.expandlistview);
        // The first group expands once its data have arrived, which marks the end of loading.
        TestHost.until(() -> list.isGroupExpanded(0));
        assertEquals("2026-12-01-2026-12-31", text(a.findViewById(R.id.tv_kptime), R.id.tv_kptime));
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        assertEquals("Hygiene", text(adapter.getGroupView(0, true, null, list), R.id.tv_kp_template_title));
        // Hygiene has four children: items Floor and Shelves, then s1's t1 evaluations. Child 2 is
        // e2 and child 3 is e1, so the newer evaluation comes first. e3 belongs to t2.
        assertEquals(4, adapter.getChildrenCount(0));
        assertEquals("Floor", text(adapter.getChildView(0, 0, false, null, list), R.id.tv_kp_item_title));
        assertEquals("1", text(adapter.getChildView(0, 0, false, null, list), R.id.tv_kp_item_lose));
        assertEquals("Dec recheck", text(adapter.getChildView(0, 2, false, null, list), R.id.tv_kp_examine_title));
        // e1's event count of 2 appears on its row.
        assertEquals("2", text(adapter.getChildView(0, 3, false, null, list), R.id.tv_kp_examine_event));

        // performItemClick at the flat position of group 1 acts as a tap on its header, and no
        // view is needed for it.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 1);
        // Group 1 (Service, t2) fills with its one evaluation, e3, after the template request, and
        // group 0 closes.
        TestHost.until(() -> list.isGroupExpanded(1) && adapter.getChildrenCount(1) == 1);
        assertFalse(list.isGroupExpanded(0));
        assertEquals("t2", stub.lastRequest("/examine/examine/summary/template_examine").param("template_id"));
    }
}
