/*
 * Covers the screen that ranks stores by unqualified inspection pictures, using a BackendStub
 * whose inspect_pics table is built from JSON rows. The first test checks ranking, count and
 * percent, reversing the order, a store's item popup, and the store and date filters. It does so
 * through the rows shown and the parameters of the last sort and statistic requests. The second
 * test checks paging and that load-more stops after a short page. The third checks that a failed
 * statistic call skips the sort request and shows the no-data view. setUp sets the app status to 1
 * before each launch.
 */
package com.dramerio.model.inspect.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.TestHost;
import com.dramerio.model.inspect.R;
import com.dramerio.model.thridpart.activity.ChooseDateActivity;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.util.AppStatusManager;
import com.dramerio.stub.backend.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InspectAllStoreSortActivityTest {
    /**
     * Endpoint paths whose last recorded requests the tests read parameters from.
     */
    private static final String SORT = "/inspect/inspect/unqualified/stores_sort";
    private static final String STATISTIC = "/inspect/inspect/stores/statistic";
    private BackendStub stub;
    private ActivityController<InspectAllStoreSortActivity> controller;
    /**
     * Today's date at 09:00, so seeded pictures fall inside the default date range; the value is
     * computed once per test instance.
     */
    private final String today = DateUtils.getInstance().createDateToYMD() + " 09:00:00";

    @Before
    public void setUp() {
        AppStatusManager.getInstance().setAppStatus(1);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        stub.stop();
    }

    /**
     * Builds one inspect_pics row; in these tests ishege "0" is counted as unqualified and "1" is
     * not.
     */
    private String pic(String store, String name, String item, String ishege, String time) {
        return "{\"store_id\":\"" + store + "\",\"store_name\":\"" + name + "\",\"item_name\":\"" + item + "\",\"ishege\":\"" + ishege + "\",\"create_time\":\"" + time + "\"}";
    }

    /**
     * Seeds the stub with the given comma-joined rows, then launches the activity and also gives
     * it window focus after setup.
     */
    private InspectAllStoreSortActivity start(String pics) {
        stub = TestHost.backend("{\"tables\":{\"inspect_pics\":[" + pics + "]}}");
        controller = Robolectric.buildActivity(InspectAllStoreSortActivity.class, new Intent()).setup().windowFocusChanged(true);
        return controller.get();
    }

    /**
     * Inflates a fresh row view for the position and returns the text of the view with the given
     * id.
     */
    static String cell(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void storesSortedByUnqualifiedPicturesWithFilters() {
        // Beta has two unqualified pictures out of three today, and Alpha has one today plus one
        // dated 2020 outside the default range, so Beta ranks first.
        InspectAllStoreSortActivity a = start(pic("s1", "Alpha", "Shelf", "0", today) + "," + pic("s2", "Beta", "Shelf", "0", today) + ","
                + pic("s2", "Beta", "Floor", "0", today) + "," + pic("s2", "Beta", "Door", "1", today) + "," + pic("s1", "Alpha", "Door", "0", "2020-01-01 09:00:00"));
        ListView list = (ListView) a.findViewById(R.id.illegal_store_lv);
        TestHost.until(() -> list.getAdapter().getCount() == 2);
        assertEquals("1. Beta", cell(list, 0, R.id.tv_name));
        assertEquals("2", cell(list, 0, R.id.tv_num));
        // 2 of 3 is 66.7%, and the screen shows 66%, so the value is cut down rather than rounded.
        assertEquals("66%", cell(list, 0, R.id.tv_percent));
        assertEquals("2. Alpha", cell(list, 1, R.id.tv_name));
        assertEquals(View.GONE, a.findViewById(R.id.nav_noavailableview).getVisibility());
        // The statistic request carries the default start date, and the first sort request asks
        // for page 1.
        assertEquals(DateUtils.getInstance().createDateToYMD(6), stub.lastRequest(STATISTIC).param("start_date"));
        assertEquals("1", stub.lastRequest(SORT).param("page"));

        // the arrow turns the order round
        a.findViewById(R.id.illegal_num_sort).performClick();
        // After the toggle, the sort request carries sort "2" and Alpha moves to the top.
        TestHost.until(() -> "2".equals(stub.lastRequest(SORT).param("sort")) && cell(list, 0, R.id.tv_name).equals("1. Alpha"));

        // a store's row opens its items
        list.getAdapter().getView(1, null, list).performClick();
        // storeDetailPopwindow is read directly from the activity.
        assertTrue(a.storeDetailPopwindow.isShowing());
        ListView items = (ListView) a.storeDetailPopwindow.getContentView().findViewById(R.id.illegal_items_lv);
        // After the reversal, row 1 is Beta; its two unqualified items are Shelf and Floor, so
        // Shelf holds 1 of 2 and shows 50%.
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("Shelf", cell(items, 0, R.id.tv_name));
        assertEquals("50%", cell(items, 0, R.id.tv_percent));

        // store and date filters
        a.findViewById(R.id.lay_selectstore).performClick();
        // Simulates the store chooser returning "s1,", a comma-ended id list.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("choose_store_id", "s1,"));
        // The label puts the count of chosen stores, here 1, between two string resources.
        assertEquals(a.getString(R.string.inspect_str4) + "1" + a.getString(R.string.inspect_str5), ((TextView) a.findViewById(R.id.tv_selectstore)).getText().toString());
        TestHost.until(() -> list.getAdapter().getCount() == 1 && cell(list, 0, R.id.tv_name).equals("1. Alpha"));
        a.findViewById(R.id.lay_selectdate).performClick();
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals(ChooseDateActivity.class.getName(), picker.getComponent().getClassName());
        // Simulates the date chooser returning index 5 and an explicit range, which the label
        // joins with "~".
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("mIndex", 5).putExtra("mDateStrStart", "2020-01-01").putExtra("mDateStrEnd", "2020-01-02"));
        assertEquals("2020-01-01~2020-01-02", ((TextView) a.findViewById(R.id.tv_selectdate)).getText().toString());
        // With the range limited to 2020-01-01 to 2020-01-02, only Alpha's Door picture is left,
        // so its count is 1.
        TestHost.until(() -> "2020-01-01".equals(stub.lastRequest(SORT).param("start_date")) && "1. Alpha".equals(cell(list, 0, R.id.tv_name))
                && "1".equals(cell(list, 0, R.id.tv_num)));
        // The store filter chosen earlier is still sent with the later date-filtered request.
        assertEquals("s1,", stub.lastRequest(SORT).param("store_ids"));
    }

    @Test
    public void loadMoreAppendsTheNextPageUntilThereIsNone() {
        StringBuilder pics = new StringBuilder();
        // Seeds 21 stores with one unqualified picture each; the first load shows 20, so a second
        // page holds the last store.
        for (int i = 0; i < 21; i++) pics.append(i == 0 ? "" : ",").append(pic("s" + i, "S" + i, "Shelf", "0", today));
        InspectAllStoreSortActivity a = start(pics.toString());
        ListView list = (ListView) a.findViewById(R.id.illegal_store_lv);
        TestHost.until(() -> list.getAdapter().getCount() == 20);
        // onLoadMore is called directly with a null argument.
        a.onLoadMore(null);
        TestHost.until(() -> list.getAdapter().getCount() == 21);
        assertEquals("2", stub.lastRequest(SORT).param("page"));
        // Records the request count; a further load-more after the short second page must add no
        // request.
        int sent = stub.requests().size();
        a.onLoadMore(null);
        // Draining the main looper makes sure any posted request would already have reached the
        // stub.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(sent, stub.requests().size());
    }

    @Test
    public void aFailedTotalSkipsTheList() {
        stub = TestHost.backend("{}");
        // Makes the next statistic call fail with code "1" and message "denied".
        stub.failNext(STATISTIC, "1", "denied");
        controller = Robolectric.buildActivity(InspectAllStoreSortActivity.class, new Intent()).setup().windowFocusChanged(true);
        TestHost.until(() -> stub.lastRequest(STATISTIC) != null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The sort list is never requested once the total has failed.
        assertNull(stub.lastRequest(SORT));
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.nav_noavailableview).getVisibility());
    }
}
