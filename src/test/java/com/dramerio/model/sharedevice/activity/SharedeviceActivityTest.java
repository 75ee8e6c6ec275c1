/*
 * Tests the share-device screens against a backend seeded with two share records: d1 with two
 * apply entries and d2 with one. SharedeviceListActivity loads "/base/share/list" into a
 * pull-to-refresh list and holds the records in its static sharedevices field; with that field
 * null, the detail and accredit screens finish at once. The accredit screen is built without an
 * intent and shows the entries of the record last opened from the list. Deleting an entry calls
 * "/base/share/delete" and sets RESULT_OK, and once the list receives that result it shows only
 * the records that remain.
 */
package com.dramerio.model.sharedevice.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.TestHost;
import com.dramerio.model.sharedevice.R;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.stub.backend.BackendStub;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share records from the stand-in, their apply entries and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class SharedeviceActivityTest {
    /**
     * Each record has an id, an alias and its apply entries; single quotes are turned into double
     * quotes to make valid JSON.
     */
    private static final String SEED = ("{'tables':{'shares':["
            + "{'id':'d1','alias':'Front door','apply':[{'id':'a1','account':'ann'},{'id':'a2','account':'bob'}]},"
            + "{'id':'d2','alias':'Cashier','apply':[{'id':'a3','account':'cid'}]}]}}").replace('\'', '"');

    private BackendStub stub;

    @After
    public void tearDown() {
        stub.stop();
    }

    private static ListAdapter rows(Activity a, int listId) {
        return ((PullToRefreshListView) a.findViewById(listId)).getListView().getAdapter();
    }

    /**
     * Walks the view tree depth first for a TextView whose text equals the given text exactly; it
     * finds the refresh header's state text without looking the view up by id.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView) return text.equals(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /**
     * Passing null for both the recycled view and the parent makes the adapter inflate a fresh row
     * each time.
     */
    private static String text(ListAdapter adapter, int position, int viewId) {
        return ((TextView) adapter.getView(position, null, null).findViewById(viewId)).getText().toString();
    }

    private SharedeviceListActivity loadList() {
        stub = TestHost.backend(SEED);
        ActivityController<SharedeviceListActivity> c = Robolectric.buildActivity(SharedeviceListActivity.class).setup();
        c.windowFocusChanged(true);
        SharedeviceListActivity a = c.get();
        TestHost.until(() -> rows(a, R.id.sharedevicelist).getCount() == 2);
        return a;
    }

    private Intent open(SharedeviceListActivity a, int position) {
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.sharedevicelist)).getListView();
        // Clicking row position starts the detail screen for a result; the returned intent lets a
        // test send a result back to the list later.
        list.performItemClick(null, position, position);
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    @Test
    public void screensRestoredWithoutTheListClose() {
        stub = TestHost.backend(SEED);
        // Clearing the static record list stands for a restored process: both screens then finish
        // during setup.
        SharedeviceListActivity.sharedevices = null;
        assertTrue(Robolectric.buildActivity(SharedeviceDetailActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(SharedeviceAccreditActivity.class).setup().get().isFinishing());
    }

    @Test
    public void listsTheRecordsRefreshesAndOpensOne() {
        SharedeviceListActivity a = loadList();
        assertEquals("Front door", text(rows(a, R.id.sharedevicelist), 0, R.id.sharedevice_item_name));
        // The count line is sharedevice_apply_count formatted with 2, the number of entries of
        // "Front door".
        assertEquals(a.getString(R.string.sharedevice_apply_count, 2), text(rows(a, R.id.sharedevicelist), 0, R.id.sharedevice_item_count));

        // A third record is added straight to the backend table; three rows after onRefresh show
        // that the refresh queries the server again.
        stub.table("shares").add(JsonParser.parseString("{\"id\":\"d3\",\"alias\":\"Back door\",\"apply\":[]}").getAsJsonObject());
        a.onRefresh((PullToRefreshListView) a.findViewById(R.id.sharedevicelist));
        TestHost.until(() -> rows(a, R.id.sharedevicelist).getCount() == 3);

        // Position 1 is "Cashier" (d2), and the started intent must resolve to the detail screen
        // through the package manager.
        Intent intent = open(a, 1);
        assertEquals(SharedeviceDetailActivity.class.getName(),
                a.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        SharedeviceDetailActivity detail = Robolectric.buildActivity(SharedeviceDetailActivity.class, intent).setup().get();
        assertEquals("Cashier", ((TextView) detail.findViewById(R.id.sharedevice_detail_name)).getText().toString());
    }

    @Test
    public void deletingTheLastEntryDropsTheRecord() {
        SharedeviceListActivity list = loadList();
        Intent opened = open(list, 1);
        // Built without an intent, the accredit screen shows the entries of the record just
        // opened, d2, whose only entry is "cid".
        SharedeviceAccreditActivity acc = Robolectric.buildActivity(SharedeviceAccreditActivity.class).setup().get();
        assertEquals("cid", text(rows(acc, R.id.accredit_list), 0, R.id.sharedevice_accredit_account));

        // The first argument picks the row to delete; the confirm button in the dialog sends the
        // delete for a3. Because that was d2's last entry, the backend drops the whole record and
        // one record remains.
        acc.onMenuItemClick(0, null, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.sharedevice_delete_confirm).performClick();
        TestHost.until(() -> rows(acc, R.id.accredit_list).getCount() == 0);
        assertEquals("a3", stub.lastRequest("/base/share/delete").param("id"));
        assertEquals(1, stub.table("shares").size());
        ShadowActivity shadowAcc = shadowOf(acc);
        assertEquals(Activity.RESULT_OK, shadowAcc.getResultCode());

        // Sending RESULT_OK back to the list with no data makes it show only "Front door".
        shadowOf(list).receiveResult(opened, Activity.RESULT_OK, null);
        assertEquals(1, rows(list, R.id.sharedevicelist).getCount());
        assertEquals("Front door", text(rows(list, R.id.sharedevicelist), 0, R.id.sharedevice_item_name));
    }

    @Test
    public void aServerErrorKeepsTheListAndAFailedRequestClearsIt() {
        SharedeviceListActivity a = loadList();
        PullToRefreshListView view = (PullToRefreshListView) a.findViewById(R.id.sharedevicelist);
        // An error response with code "1" shows the failure text in the header but keeps the two
        // loaded rows.
        stub.failNext("/base/share/list", "1", "busy");
        view.autoRefresh();
        TestHost.until(() -> shows(view, a.getString(R.string.pull_refresh_fail)));
        assertEquals(2, rows(a, R.id.sharedevicelist).getCount());

        // With the backend stopped, the request itself fails, and unlike an error response this
        // empties the list.
        stub.stop();
        view.autoRefresh();
        TestHost.until(() -> rows(a, R.id.sharedevicelist).getCount() == 0);
    }

    @Test
    public void aRefusedDeleteKeepsTheEntry() {
        SharedeviceListActivity list = loadList();
        open(list, 0);
        SharedeviceAccreditActivity acc = Robolectric.buildActivity(SharedeviceAccreditActivity.class).setup().get();
        // A refused delete of row 1 (bob's entry a2 in d1) closes the dialog but keeps both
        // entries on screen and on the backend, and the result is not set to OK.
        stub.failNext("/base/share/delete", "1", "denied");
        acc.onMenuItemClick(1, null, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.sharedevice_delete_confirm).performClick();
        TestHost.until(() -> !dialog.isShowing());
        assertEquals(2, rows(acc, R.id.accredit_list).getCount());
        assertEquals(2, stub.table("shares").get(0).getAsJsonArray("apply").size());
        assertFalse(shadowOf(acc).getResultCode() == Activity.RESULT_OK);
    }
}
