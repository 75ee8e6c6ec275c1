/*
 * Covers two popup windows anchored in an InspectAllStoreSortActivity. SelectYzwPopwindow is given
 * devices whose preset positions come from the stub's inspect_presets table. The test checks the
 * request, the list, the callbacks for a pick and for close, and the empty state for a device
 * without presets. UnqualifiedItemDetailPopwindow is built from one row and a total, checking the
 * percent, an update with a zero total, and which taps close it.
 */
package com.dramerio.model.inspect.pop;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.TestHost;
import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.activity.InspectAllStoreSortActivity;
import com.dramerio.model.inspect.bean.InspectDeviceBean;
import com.dramerio.model.inspect.bean.InspectYzwBean;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectUnqualifiedItemsSort.UnqualifiedItemsData.UnqualifiedItemSingle.UnqualifiedItemSingleContent;
import com.dramerio.model.util.AppStatusManager;
import com.dramerio.stub.backend.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InspectPopwindowsTest {
    private BackendStub stub;
    private ActivityController<InspectAllStoreSortActivity> controller;
    private InspectAllStoreSortActivity host;

    @Before
    public void setUp() {
        AppStatusManager.getInstance().setAppStatus(1);
        // d1 has two presets, Door and Till; d2 has none, which drives the empty-state check.
        stub = TestHost.backend("{\"tables\":{\"inspect_presets\":[{\"device_auto_id\":\"d1\",\"channel_id\":\"1\",\"yuzhiwes\":[\"Door\",\"Till\"]},"
                + "{\"device_auto_id\":\"d2\",\"channel_id\":\"1\",\"yuzhiwes\":[]}]}}");
        // The activity is launched only to host the popups and give them an anchor view.
        controller = Robolectric.buildActivity(InspectAllStoreSortActivity.class, new Intent()).setup();
        host = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        stub.stop();
    }

    /**
     * Builds a device with channel "1" to match both seeded preset rows.
     */
    private static InspectDeviceBean device(String id) {
        InspectDeviceBean d = new InspectDeviceBean();
        d.device_auto_id = id;
        d.channel_id = "1";
        return d;
    }

    @Test
    public void presetPositionsAreShownAndATapReachesTheListener() {
        SelectYzwPopwindow pop = new SelectYzwPopwindow(host);
        final List<String> picked = new ArrayList<>();
        // The callback appends the picked preset's name, or "closed" when the close button is
        // used.
        pop.setmCallback(new SelectYzwPopwindow.CallBackListener() {
            @Override
            public void callBack(InspectYzwBean yzw) {
                picked.add(yzw.yzw);
            }

            @Override
            public void callBackColseYzw() {
                picked.add("closed");
            }
        });
        pop.setDevice(device("d1"));
        pop.showPopupWindow(host.findViewById(R.id.refresh_layout));
        View content = pop.getContentView();
        ListView list = (ListView) content.findViewById(R.id.lv_yzw);
        TestHost.until(() -> list.getAdapter().getCount() == 2);
        assertEquals("d1", stub.lastRequest("/inspect/inspect/device/yuzhiwei").param("device_auto_id"));
        // The progress bar is hidden once the answer has loaded.
        assertEquals(View.GONE, content.findViewById(R.id.progressBar).getVisibility());
        // Position 1 is Till; a null view is enough for the item click handler here.
        list.performItemClick(null, 1, 1);
        content.findViewById(R.id.tv_guanbi).performClick();
        assertEquals("[Till, closed]", picked.toString());
        // The close button only fires the callback; the popup stays showing.
        assertTrue(pop.isShowing());

        // a device without presets shows the empty view and its text
        pop.setDevice(device("d2"));
        // Setting a new device empties the list at once, before d2's answer arrives.
        assertEquals(0, list.getAdapter().getCount());
        TestHost.until(() -> ((TextView) content.findViewById(R.id.tv_noyzw)).length() > 0);
        assertEquals(host.getString(R.string.inspect_str61), ((TextView) content.findViewById(R.id.tv_noyzw)).getText().toString());
        // A tap on the outer layout is what dismisses this popup.
        content.findViewById(R.id.lay_pop).performClick();
        assertFalse(pop.isShowing());
    }

    @Test
    public void itemDetailShowsEachStoreShareAndCloses() {
        UnqualifiedItemSingleContent c = new UnqualifiedItemSingleContent();
        c.store_name = "Alpha";
        c.unqualified_pic = "1";
        List<UnqualifiedItemSingleContent> rows = new ArrayList<>();
        rows.add(c);
        // A total of 4 with one unqualified picture gives 1/4, shown as 25%.
        UnqualifiedItemDetailPopwindow pop = new UnqualifiedItemDetailPopwindow(host, rows, 4);
        pop.showPopupWindow(host.findViewById(R.id.refresh_layout));
        ListView list = (ListView) pop.getContentView().findViewById(R.id.illegal_store_lv);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Alpha", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("25%", ((TextView) row.findViewById(R.id.tv_percent)).getText().toString());
        // Updated with a null list and a total of 0, row 0 still renders and reads 0%.
        pop.updateDate(null, 0);
        assertEquals("0%", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_percent)).getText().toString());
        pop.getContentView().findViewById(R.id.lay_center).performClick();
        // A tap on the centre layout does not close the popup, but the close image does.
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.img_close).performClick();
        assertFalse(pop.isShowing());
    }
}
