/*
 * Robolectric tests of the comparison options screen, which returns picked stores or devices to
 * its caller. start() seeds AnalyzerSeed, fills the ChooseDeviceUtil singleton's device list and
 * waits until it is non-empty before launching with the type extra: 2 for a store pair, 0 for
 * devices. Results are read from the activity's shadow: a ComparisonOptionsEntity for stores, and
 * device ids with a store count for devices. A separate test seeds empty tables so the list loads
 * empty, and the screen then shows a toast and finishes.
 */
package com.dramerio.model.passengeranalyzer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;

import com.dramerio.TestHost;
import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.AnalyzerSeed;
import com.dramerio.model.passengeranalyzer.http.entity.ComparisonOptionsEntity;
import com.dramerio.model.passengeranalyzer.utils.ChooseDeviceUtil;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PassengerAnalyzerComparisonOptionsActivityTest {
    private BackendStub stub;
    private ActivityController<PassengerAnalyzerComparisonOptionsActivity> controller;

    @After
    public void tearDown() {
        stub.stop();
    }

    private PassengerAnalyzerComparisonOptionsActivity start(int type) {
        stub = TestHost.backend(AnalyzerSeed.seed(1));
        // The list loads from the stub, so the next line waits for it before the screen is built.
        ChooseDeviceUtil.getInstance().requestAllList();
        TestHost.until(() -> ChooseDeviceUtil.getInstance().getAllList() != null && !ChooseDeviceUtil.getInstance().getAllList().isEmpty());
        controller = Robolectric.buildActivity(PassengerAnalyzerComparisonOptionsActivity.class,
                new Intent().putExtra("passengerAnalyzerComparisonOptionsType", type)).setup();
        // Runs pending main-looper work so the list is filled before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Two stores chosen for a comparison are returned as its left and right side. */
    @Test
    public void twoStoresAreReturnedForComparison() {
        PassengerAnalyzerComparisonOptionsActivity act = start(2);
        ExpandableListView list = act.findViewById(R.id.create_list);
        // Confirming with no store picked leaves the screen open.
        act.findViewById(R.id.createConfirm).performClick();
        assertTrue(!act.isFinishing());
        // Group 1 (South) is picked first and group 0 (North) second; the first pick becomes the
        // left side, so South is left and North right.
        list.getExpandableListAdapter().getGroupView(1, false, null, list).performClick();
        list.getExpandableListAdapter().getGroupView(0, false, null, list).performClick();
        act.findViewById(R.id.createConfirm).performClick();
        ShadowActivity shadow = shadowOf(act);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        ComparisonOptionsEntity e = (ComparisonOptionsEntity) shadow.getResultIntent().getSerializableExtra("comparison_options");
        assertEquals("s2", e.id_left);
        assertEquals("South", e.name_left);
        assertEquals("s1", e.id_right);
        assertEquals("North", e.name_right);
    }

    /** Choosing devices returns their ids and how many stores they lie in; the search filters the stores. */
    @Test
    public void chosenDevicesAreReturnedWithTheirStoreCount() {
        PassengerAnalyzerComparisonOptionsActivity act = start(0);
        ExpandableListView list = act.findViewById(R.id.create_list);
        // In device mode, group 1 starts expanded before any search.
        assertTrue(list.isGroupExpanded(1));
        ((android.widget.EditText) act.findViewById(R.id.etSearchKeyWord)).setText("Gate");
        // Gate, the alias of d2, leaves only South's group.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        list.getExpandableListAdapter().getChildView(0, 0, true, null, list).performClick();
        act.findViewById(R.id.createConfirm).performClick();
        Intent result = shadowOf(act).getResultIntent();
        assertEquals("d2", result.getStringExtra("position_ids"));
        // d2 lies in one store, so storeNum is 1.
        assertEquals(1, result.getIntExtra("storeNum", 0));
    }

    /** A search text restored when the screen is recreated does not stop it. */
    @Test
    public void aRecreatedScreenWithASearchTextShowsTheStores() {
        ((android.widget.EditText) start(0).findViewById(R.id.etSearchKeyWord)).setText("Gate");
        // recreate destroys the activity and builds a new one from its saved state, which carries
        // the EditText's text; controller.get() then returns the new instance.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView list = controller.get().findViewById(R.id.create_list);
        assertTrue(list.getExpandableListAdapter().getGroupCount() > 0);
    }

    /** Without any counting device the screen only says so and closes. */
    @Test
    public void noDevicesShowsToast() {
        // With empty tables the device list loads empty. The wait requires it to be loaded rather
        // than still null, so the screen sees an empty list.
        stub = TestHost.backend("{\"tables\":{}}");
        ChooseDeviceUtil.getInstance().requestAllList();
        TestHost.until(() -> ChooseDeviceUtil.getInstance().getAllList() != null && ChooseDeviceUtil.getInstance().getAllList().isEmpty());
        PassengerAnalyzerComparisonOptionsActivity act = Robolectric.buildActivity(PassengerAnalyzerComparisonOptionsActivity.class).setup().get();
        assertEquals(act.getString(R.string.analyzer_unfinddevice), ShadowToast.getTextOfLatestToast());
        // No list view is present once the screen has given up.
        assertNull(act.findViewById(R.id.create_list));
        assertTrue(act.isFinishing());
    }
}
