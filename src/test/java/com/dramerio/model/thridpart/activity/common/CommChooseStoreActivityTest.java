/*
 * Runs CommChooseStoreActivity against seeded stores and checks that the widget id is sent with
 * the store request. The widget and the filter list narrow the rows, the preselected store is
 * shown checked, and confirming returns ids and names joined with commas. A failed store request
 * instead finishes the picker with RESULT_CANCELED.
 */
package com.dramerio.model.thridpart.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.dramerio.TestHost;
import com.dramerio.library.model.thridpart.R;
import com.dramerio.stub.backend.BackendStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The store picker offers the filtered stores of the widget and returns the checked ones as callers read them. */
@RunWith(RobolectricTestRunner.class)
public class CommChooseStoreActivityTest {
    private BackendStub stub;

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void returnsTheCheckedStoresJoinedWithCommas() {
        // Three stores are under widget 7, and the filter keeps s1, s2 and s4, so only s1 and s2
        // meet both and two rows appear.
        stub = TestHost.backend(("{'tables':{'stores':[{'store_id':'s1','store_name':'North','widget_ids':['7']},"
                + "{'store_id':'s2','store_name':'South','widget_ids':['7']},{'store_id':'s3','store_name':'East','widget_ids':['7']},"
                + "{'store_id':'s4','store_name':'West','widget_ids':['8']}]}}").replace('\'', '"'));
        Intent intent = new Intent().putExtra("choose_store_id", "s2").putExtra("issupportmorestore", true)
                .putExtra("extra_widget_id", "7").putStringArrayListExtra("store_id_filter", new ArrayList<>(Arrays.asList("s1", "s2", "s4")));
        CommChooseStoreActivity a = Robolectric.buildActivity(CommChooseStoreActivity.class, intent).setup().get();
        // The list is only added to the container once the stores arrive, so the wait checks both
        // that it exists and that it holds two rows.
        TestHost.until(() -> list(a) != null && list(a).getAdapter().getItemCount() == 2);
        assertEquals("7", stub.lastRequest("/base/store/group_store_all").param("widget_id"));
        // Row 1 is s2, checked because it was passed as choose_store_id.
        assertTrue(((CheckBox) row(a, 1).findViewById(R.id.checkBox)).isChecked());
        // Tapping row 0 adds s1, and since issupportmorestore is true s2 stays checked, giving
        // "s1,s2" in row order.
        row(a, 0).performClick();
        a.findViewById(R.id.tv_viewstub_titlebar_right1).performClick();
        ShadowActivity shadow = shadowOf(a);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("s1,s2", shadow.getResultIntent().getStringExtra("choose_store_id"));
        assertEquals("North,South", shadow.getResultIntent().getStringExtra("choose_store_name"));
    }

    @Test
    public void aFailedListClosesThePickerWithoutAResult() {
        stub = TestHost.backend("{\"tables\":{\"stores\":[]}}");
        stub.failNext("/base/store/group_store_all", "1", "no");
        CommChooseStoreActivity a = Robolectric.buildActivity(CommChooseStoreActivity.class,
                new Intent().putExtra("choose_store_id", "s2")).setup().get();
        // The failed answer makes the activity finish itself; waiting on isFinishing covers the
        // asynchronous reply.
        TestHost.until(a::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    private static RecyclerView list(Activity a) {
        ViewGroup container = (ViewGroup) a.findViewById(R.id.choose_store_container);
        // Returns null while the container is still empty, so the wait in the first test can poll
        // before the list exists.
        return container.getChildCount() == 0 ? null : (RecyclerView) container.getChildAt(0);
    }

    private static View row(Activity a, int position) {
        // Idling the main looper lets pending layout bind the view holders; before that
        // findViewHolderForAdapterPosition can return null.
        shadowOf(Looper.getMainLooper()).idle();
        return list(a).findViewHolderForAdapterPosition(position).itemView;
    }
}
