/*
 * Robolectric tests of the event count screen, opened with both stores, a handle status and a
 * today-only time range against a stub seeded with 4 events. The list is read through the helpers
 * of the event center test. For waiting events the tests also open the tab that groups waiting
 * events by handler, and they check that a return from a detail screen reloads the list.
 */
package com.dramerio.model.event.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dramerio.TestHost;
import com.dramerio.model.event.EventSeed;
import com.dramerio.model.event.R;
import com.dramerio.stub.backend.BackendStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EventCountCenterActivityTest {
    private BackendStub stub;

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * The time range runs from the start to the end of today, which covers every seeded event
     * because each is created today at 10 o'clock.
     */
    private EventCountCenterActivity start(String handleStatus) {
        stub = TestHost.backend(EventSeed.seed(4));
        Intent i = new Intent().putExtra("event_store_id", "s1,s2").putExtra("event_handle_status", handleStatus)
                .putExtra("startTime", EventSeed.TODAY + " 00:00:00").putExtra("endTime", EventSeed.TODAY + " 23:59:59");
        return Robolectric.buildActivity(EventCountCenterActivity.class, i).setup().get();
    }

    @Test
    public void listsTheStoresEventsAndTheWaitingPeople() {
        EventCountCenterActivity a = start("0");
        TestHost.until(() -> EventCenterActivityTest.rows(a) == 3);
        assertEquals("0", stub.lastRequest("/event/event/cursor").param("handle_status"));
        a.findViewById(R.id.layWaitHandle).performClick();
        ExpandableListView wait = (ExpandableListView) a.findViewById(R.id.listviewWaitHandle);
        // Handlers of those events are u2, u1 and u2, so there are two groups, and Bob (u2) comes
        // first with 2 events.
        TestHost.until(() -> wait.getExpandableListAdapter() != null && wait.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals(View.VISIBLE, wait.getVisibility());
        assertEquals("Bob", ((TextView) wait.getExpandableListAdapter().getGroupView(0, true, null, wait).findViewById(R.id.tvWaitUser)).getText().toString());
        assertEquals(2, wait.getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void otherStatesHaveNoWaitingTab() {
        EventCountCenterActivity a = start("1");
        TestHost.until(() -> EventCenterActivityTest.rows(a) == 1);
        assertEquals(View.GONE, a.findViewById(R.id.layWaitHandle).getVisibility());
    }

    @Test
    public void anEventHandledOnItsDetailScreenLeavesTheReloadedList() {
        EventCountCenterActivity a = start("0");
        TestHost.until(() -> EventCenterActivityTest.rows(a) == 3);
        EventCenterActivityTest.adapter(a).getView(0, null, null).performClick();
        stub.table("events").get(1).addProperty("handle_status", "1");
        Shadows.shadowOf(a).receiveResult(Shadows.shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, null);
        TestHost.until(() -> EventCenterActivityTest.rows(a) == 2);
    }
}
