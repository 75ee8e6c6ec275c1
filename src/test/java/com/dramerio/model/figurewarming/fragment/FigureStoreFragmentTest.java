/*
 * Drives the store picker fragment inside FigureListActivity against a BackendStub seeded with
 * figure data plus one figure_plans row for store s3. The list starts with an all-stores row whose
 * id is "-1", followed by the seeded stores, and a status marker shows on row 3 (Gamma) but not on
 * row 1. Typing in the keyword box filters the adapter, and clicking a row records the choice by
 * store id. The click also sets the title text, hides the panel and sends the id to the alarm list
 * request. Last, a pause and resume reloads the stores, and the filter then works on the new rows.
 */
package com.dramerio.model.figurewarming.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.TestHost;
import com.dramerio.model.figurewarming.FigureSeed;
import com.dramerio.model.figurewarming.R;
import com.dramerio.model.figurewarming.activity.FigureListActivity;
import com.dramerio.model.figurewarming.adapter.FigureStoreFragmentAdapter;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureStoreEntity;
import com.dramerio.stub.backend.BackendStub;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FigureStoreFragmentTest {
    private BackendStub stub;
    private ActivityController<FigureListActivity> controller;

    @After
    public void tearDown() {
        // Each test assigns both controller and stub, so tearDown depends on the test having set
        // them.
        controller.pause().stop().destroy();
        stub.stop();
    }

    /**
     * Casts an adapter item to the entity row type; position 0 is the synthetic all-stores row,
     * not a seeded store.
     */
    private static FigureStoreEntity.FigureStoretData row(FigureStoreFragmentAdapter adapter, int i) {
        return (FigureStoreEntity.FigureStoretData) adapter.getItem(i);
    }

    @Test
    public void marksTheStoresWithAlarmsAndKeepsTheChoiceById() {
        stub = TestHost.backend(FigureSeed.seed(1, 0));
        // This plan row for store s3 is what makes the status marker appear on one store and not
        // on the others.
        stub.table("figure_plans").add(JsonParser.parseString("{\"plan_id\":\"3\",\"store_id\":\"s3\"}").getAsJsonObject());
        controller = Robolectric.buildActivity(FigureListActivity.class).setup();
        FigureListActivity a = controller.get();
        // commitNow runs the transaction at once, so the fragment's views can be looked up
        // straight after.
        a.getSupportFragmentManager().beginTransaction().add(R.id.figureStorefl, new FigureStoreFragment()).commitNow();
        ListView list = (ListView) a.findViewById(R.id.choose_list);
        // Four rows means the all-stores entry plus the three seeded stores.
        TestHost.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        FigureStoreFragmentAdapter adapter = (FigureStoreFragmentAdapter) list.getAdapter();
        assertEquals("-1", row(adapter, 0).store_id);
        assertEquals(a.getString(R.string.figure_allstore), row(adapter, 0).store);
        assertEquals(View.GONE, adapter.getView(1, null, list).findViewById(R.id.figurestorefragStatus).getVisibility());
        assertEquals("Gamma", row(adapter, 3).store);
        assertEquals(View.VISIBLE, adapter.getView(3, null, list).findViewById(R.id.figurestorefragStatus).getVisibility());
        // Before any click, the all-stores id "-1" is already the chosen entry.
        assertTrue(adapter.getmChooseMap().containsKey("-1"));

        ((EditText) a.findViewById(R.id.figure_etSearchKeyWord)).setText("Be");
        // "Be" narrows the list to one row, so position 0 below is Beta and clicking it chooses
        // s2.
        assertEquals(1, adapter.getCount());
        adapter.getView(0, null, list).findViewById(R.id.figurestorefrag_rl_click).performClick();
        assertTrue(adapter.getmChooseMap().containsKey("s2"));
        assertEquals("Beta", ((TextView) a.findViewById(R.id.figurelist_store_text)).getText().toString());
        // After a choice the panel is hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.figureStorefl_LL).getVisibility());
        // The click sends s2 as store_id to the alarm list call.
        TestHost.until(() -> "s2".equals(stub.lastRequest("/base/figure/alarm_list").param("store_id")));
        ((EditText) a.findViewById(R.id.figure_etSearchKeyWord)).setText("");
        assertEquals(4, adapter.getCount());

        // With the filter cleared, position 0 is the all-stores row again.
        adapter.getView(0, null, list).findViewById(R.id.figurestorefrag_rl_click).performClick();
        // Choosing all stores sends an empty store_id, not "-1".
        TestHost.until(() -> "".equals(stub.lastRequest("/base/figure/alarm_list").param("store_id")));

        // the stores asked for again on resume replace the list the search filters
        Object beta = row(adapter, 2);
        // Keeps the old row 2 object; after pause and resume, row 2 must be a different object,
        // which shows the list was replaced.
        controller.pause().resume();
        TestHost.until(() -> row(adapter, 2) != beta);
        ((EditText) a.findViewById(R.id.figure_etSearchKeyWord)).setText("Be");
        // The filter still matches one row on the reloaded list, so it reads the new data rather
        // than a stale copy.
        assertEquals(1, adapter.getCount());
    }
}
