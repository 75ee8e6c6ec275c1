/*
 * Runs ChoosePostionActivity against a backend seeded with three stores and four widget devices,
 * one of them with status 0. The tests check how devices are grouped under the requested stores
 * and how a preselection is restored. They also check how a closed device is shown and refused,
 * and what the page does when the device request fails. The backend is started before each test
 * and stopped after it. start waits until the list has groups or the empty view shows, since the
 * devices arrive asynchronously.
 */
package com.dramerio.model.thridpart.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dramerio.TestHost;
import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.util.AppStatusManager;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.WidgetControlDeviceEntity;
import com.dramerio.stub.backend.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChoosePostionActivityTest {
    private BackendStub stub;

    @Before
    public void setUp() {
        AppStatusManager.getInstance().setAppStatus(1);
        // s1 has an open and a status-0 device, s2 and s3 one open device each; the grouping test
        // asks for s2 and s1, the preselection test for s1 and s3.
        stub = TestHost.backend("{\"tables\":{\"stores\":[{\"store_id\":\"s1\",\"store_name\":\"Alpha\"},{\"store_id\":\"s2\",\"store_name\":\"Beta\"},"
                + "{\"store_id\":\"s3\",\"store_name\":\"Gamma\"}],\"widget_devices\":["
                + "{\"device_auto_id\":\"d1\",\"alias\":\"Door\",\"channel_id\":\"1\",\"store_id\":\"s1\",\"status\":\"1\"},"
                + "{\"device_auto_id\":\"d2\",\"alias\":\"Back\",\"channel_id\":\"1\",\"store_id\":\"s1\",\"status\":\"0\"},"
                + "{\"device_auto_id\":\"d3\",\"alias\":\"Till\",\"channel_id\":\"2\",\"store_id\":\"s2\",\"status\":\"1\"},"
                + "{\"device_auto_id\":\"d4\",\"alias\":\"Hall\",\"channel_id\":\"1\",\"store_id\":\"s3\",\"status\":\"1\"}]}}");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    private ChoosePostionActivity start(Intent intent) {
        ChoosePostionActivity activity = Robolectric.buildActivity(ChoosePostionActivity.class, intent).setup().get();
        ExpandableListView list = activity.findViewById(R.id.create_list);
        // Waits for either outcome because a failed request never fills the adapter, so waiting on
        // groups alone would never end in the empty case.
        TestHost.until(() -> list.getExpandableListAdapter().getGroupCount() > 0
                || activity.findViewById(R.id.lay_empty).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static WidgetControlDeviceEntity.StoreBean group(ChoosePostionActivity activity, int i) {
        // Groups are the adapter's StoreBean objects, so tests read store names, device lists and
        // check flags straight from them.
        return (WidgetControlDeviceEntity.StoreBean) ((ExpandableListView) activity.findViewById(R.id.create_list)).getExpandableListAdapter().getGroup(i);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void openDevicesAreGroupedByStoreAndThePickedOnesGoBack() {
        // Store ids are passed as s2,s1 and the groups follow that order, Beta before Alpha.
        ChoosePostionActivity activity = start(new Intent().putExtra("position_storeids", "s2,s1"));
        ExpandableListView list = activity.findViewById(R.id.create_list);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Beta", group(activity, 0).storename);
        assertEquals("Alpha", group(activity, 1).storename);
        // Here Alpha lists only its open device, whereas the test that passes is_add false lists
        // both of s1's devices.
        assertEquals(1, group(activity, 1).devices.size());
        assertTrue(list.isGroupExpanded(1));

        // Select all checks every listed device and switches the label to comm_select_week3;
        // confirming then returns the devices in group order, d3 before d1.
        activity.findViewById(R.id.tv_select_all).performClick();
        assertEquals(activity.getString(R.string.comm_select_week3), ((TextView) activity.findViewById(R.id.tv_select_all)).getText().toString());
        // Confirming finishes with RESULT_OK and puts the picked devices under choosedevices.
        activity.onTitleBarClickRight(null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<WidgetControlDeviceEntity.WidgetControlDeviceBean> picked = (ArrayList<WidgetControlDeviceEntity.WidgetControlDeviceBean>)
                shadowOf(activity).getResultIntent().getSerializableExtra("choosedevices");
        assertEquals(2, picked.size());
        assertEquals("d3", picked.get(0).device_auto_id);
        assertEquals("d1", picked.get(1).device_auto_id);
    }

    @Test
    public void closedDevicesAreListedButNotPickedAndAPreselectionIsRestored() {
        ArrayList<WidgetControlDeviceEntity.WidgetControlDeviceBean> before = new ArrayList<>();
        // Restoring d4 and d1 checks d1 but not d2, leaves s1 unchecked because not all its
        // devices are picked, and checks s3, whose only device d4 is picked.
        before.add(new WidgetControlDeviceEntity.WidgetControlDeviceBean("d4", "Hall", "1"));
        before.add(new WidgetControlDeviceEntity.WidgetControlDeviceBean("d1", "Door", "1"));
        ChoosePostionActivity activity = start(new Intent().putExtra("position_storeids", "s1,s3")
                .putExtra("is_add", false).putExtra("choosedevices", before));
        assertEquals(2, group(activity, 0).devices.size());
        assertFalse(group(activity, 0).isCheck);
        assertTrue(group(activity, 0).devices.get(0).isCheck);
        assertFalse(group(activity, 0).devices.get(1).isCheck);
        assertTrue(group(activity, 1).isCheck);

        ExpandableListView list = activity.findViewById(R.id.create_list);
        // Child 1 of group 0 is d2, and its name carries the closed label in full-width brackets.
        View closed = list.getExpandableListAdapter().getChildView(0, 1, false, null, list);
        assertEquals("Back（" + activity.getString(R.string.comm_thirdpart_str_50) + "）",
                ((TextView) closed.findViewById(R.id.createPositionName)).getText().toString());
        // Tapping a closed row leaves it unchecked and shows the same label as a toast.
        closed.findViewById(R.id.rl_click).performClick();
        assertFalse(group(activity, 0).devices.get(1).isCheck);
        assertEquals(activity.getString(R.string.comm_thirdpart_str_50), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutDevicesTheEmptyViewShowsAndNothingCanBeConfirmed() {
        // failNext makes only the next call to the device path answer with code 1, so no groups
        // arrive.
        stub.failNext("/base/widget/control_device", "1", "denied");
        ChoosePostionActivity activity = start(new Intent().putExtra("position_storeids", "s1"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_empty).getVisibility());
        // With nothing to choose, confirming keeps the page open and shows choose_position_null as
        // a toast.
        activity.onTitleBarClickRight(null);
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.choose_position_null), ShadowToast.getTextOfLatestToast());
    }
}
