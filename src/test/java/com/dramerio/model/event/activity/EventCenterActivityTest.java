/*
 * Robolectric tests of the event center screen against a backend stub seeded by EventSeed. A
 * Volley finish listener is registered on the shared request queue before each test and removed
 * after it, so listsDone counts finished list requests, which lets tests wait for answers that
 * change nothing on screen. start seeds the stub, opens the screen and waits for rows or a toast;
 * adapter and rows read the pull-to-refresh list and are reused by the count-screen test. Other
 * helpers find the pending fragment, open whatever screen was started last, or run a picker and
 * hand its result back. The tests cover counts, tabs, creation, paging by cursor, a stale
 * load-more answer, filters, failures, reloads and deletion.
 */
package com.dramerio.model.event.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dramerio.TestHost;
import com.dramerio.model.event.EventSeed;
import com.dramerio.model.event.db.bean.IEventList;
import com.dramerio.model.event.R;
import com.dramerio.model.event.fragment.EventCenterPendingFrament_V3;
import com.dramerio.model.thridpart.utils.ActivityRoute;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.stub.backend.BackendStub;
import com.dramerio.view.utils.HomePageUtils;

import com.android.volley.RequestQueue;
import com.dramerio.model.thridpart.volley.HttpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class EventCenterActivityTest {
    /**
     * Path of the event list request; the listener matches it as a substring of the full URL.
     */
    private static final String LIST = "/event/event/cursor";
    private BackendStub stub;

    /**
     * Reset with each test instance; it counts list requests that Volley reports finished,
     * whatever their answer.
     */
    private final AtomicInteger listsDone = new AtomicInteger();
    private final RequestQueue.RequestFinishedListener<Object> counter = r -> {
        if (r.getUrl().contains(LIST)) listsDone.incrementAndGet();
    };

    @Before
    public void setUp() {
        // The listener goes on the queue of the HttpManager singleton, which outlives the test, so
        // tearDown must remove it or counts would leak into later tests.
        HttpManager.getInstance().getRequestQueue().addRequestFinishedListener(counter);
    }

    @After
    public void tearDown() {
        HttpManager.getInstance().getRequestQueue().removeRequestFinishedListener(counter);
        stub.stop();
    }

    /**
     * Waits for at least one row or for a toast, so a failed first load does not hang the test.
     */
    private EventCenterActivity_V3 start(int events) {
        stub = TestHost.backend(EventSeed.seed(events));
        EventCenterActivity_V3 a = Robolectric.buildActivity(EventCenterActivity_V3.class, new Intent()).setup().get();
        TestHost.until(() -> rows(a) > 0 || ShadowToast.getLatestToast() != null);
        return a;
    }

    /**
     * Unwraps HeaderViewListAdapter because a list with headers or footers wraps its adapter;
     * returns null when the activity has no center_refresh view.
     */
    static ListAdapter adapter(Activity a) {
        PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.center_refresh);
        ListAdapter ad = list == null ? null : list.getListView().getAdapter();
        return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
    }

    /**
     * Counts 0 when there is no list view or no adapter yet, which lets polling start before the
     * first answer.
     */
    static int rows(Activity a) {
        return adapter(a) == null ? 0 : adapter(a).getCount();
    }

    /**
     * Returns the first pending fragment the fragment manager lists, or null if none is attached.
     */
    private static EventCenterPendingFrament_V3 pending(EventCenterActivity_V3 a) {
        for (Object f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof EventCenterPendingFrament_V3) return (EventCenterPendingFrament_V3) f;
        }
        return null;
    }

    @Test
    public void opensWithStoreGroupsCountsTabsAndList() {
        EventCenterActivity_V3 a = start(3);
        TestHost.until(() -> ((TextView) a.findViewById(R.id.tvEventCategroy)).getText().toString().endsWith("(3)"));
        assertEquals(2, ((ViewPager) a.findViewById(R.id.expressmain_pager)).getAdapter().getCount());
        assertEquals(3, rows(a));
        assertEquals("s1,s2", stub.lastRequest(LIST).param("store_ids"));
        assertEquals("visible", stub.lastRequest(LIST).param("type"));
        a.findViewById(R.id.layEventCount).performClick();
        // Counts come from the statis request: 3 events in all, 1 from the single vrp row, and 2
        // waiting because only event 1 is handled.
        TestHost.until(() -> "3".equals(text(a, R.id.tvCountAll)) && "1".equals(text(a, R.id.tvCountVrp)));
        assertEquals("2", text(a, R.id.tvCountWait));
        assertEquals("s1,s2", stub.lastRequest("/event/event/statis").param("store_ids"));
    }

    @Test
    public void theHomeEventStatisticsRowOpensTheCountPage() {
        stub = TestHost.backend(EventSeed.seed(3));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        HomePageUtils.jumpToTargetActivity(home, "107001", false);
        EventCenterActivity_V3 a = Robolectric.buildActivity(EventCenterActivity_V3.class, Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        ViewPager pager = (ViewPager) a.findViewById(R.id.expressmain_pager);
        TestHost.until(() -> pager.getAdapter() != null);
        assertEquals(1, pager.getCurrentItem());
        TestHost.until(() -> "3".equals(text(a, R.id.tvCountAll)));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void createdEventJoinsTheList() {
        EventCenterActivity_V3 a = start(2);
        a.findViewById(R.id.imgAddEvent).performClick();
        Intent toCreate = Shadows.shadowOf(a).getNextStartedActivity();
        EventCenterCreateActivityV3 create = Robolectric.buildActivity(EventCenterCreateActivityV3.class, toCreate).setup().get();
        create.findViewById(R.id.tvCreateStore).performClick();
        Shadows.shadowOf(create).receiveResult(Shadows.shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("choose_store_id", "s2").putExtra("choose_store_name", "Store 2"));
        create.findViewById(R.id.tvCreateProperty).performClick();
        // The extra is added to the started intent to stand for a type already ticked, and the
        // picker must hand it back unchanged.
        Intent toTypes = Shadows.shadowOf(create).getNextStartedActivity().putExtra("key_property_id", "p2,");
        ChooseEventActivity types = Robolectric.buildActivity(ChooseEventActivity.class, toTypes).setup().get();
        TestHost.until(() -> !types.isLoadingShow());
        types.findViewById(R.id.tvSure).performClick();
        assertEquals("p2,", Shadows.shadowOf(types).getResultIntent().getStringExtra("key_property_id"));
        Shadows.shadowOf(create).receiveResult(toTypes, Activity.RESULT_OK, Shadows.shadowOf(types).getResultIntent());
        create.findViewById(R.id.btnCreateCommit).performClick();
        TestHost.until(create::isFinishing);
        // Row index 2 is the new event; its property_ids is stored as p2 without the trailing
        // comma the picker returned.
        assertEquals("p2", stub.table("events").get(2).get("property_ids").getAsString());
        // Handing the create screen's result code back to the center makes it reload, so the list
        // grows from 2 to 3 rows.
        Shadows.shadowOf(a).receiveResult(toCreate, Shadows.shadowOf(create).getResultCode(), null);
        TestHost.until(() -> rows(a) == 3);
    }

    /** Starts what the activity started last, as Android resolves it from the manifest, and returns its title. */
    @SuppressWarnings("unchecked")
    private static String titleOfStarted(Activity a) throws Exception {
        Intent started = Shadows.shadowOf(a).getNextStartedActivity();
        ResolveInfo target = a.getPackageManager().resolveActivity(started, 0);
        // The class name is known only at run time from the resolved manifest entry, hence the
        // unchecked cast.
        Activity screen = Robolectric.buildActivity((Class<Activity>) Class.forName(target.activityInfo.name), started).setup().get();
        return text(screen, R.id.tv_viewstub_titlebar_title);
    }

    @Test
    public void rewardOfAnEventOpensItsScreen() throws Exception {
        EventCenterActivity_V3 a = start(3);
        adapter(a).getView(0, null, null).findViewById(R.id.tvReward).performClick();
        assertEquals(a.getString(R.string.event_reward_add) + ": Store 2 Type 2", titleOfStarted(a));
        ActivityRoute.getInstance().jumpFromEventToRewardDetailActivity(a, "2", "r9");
        assertEquals(a.getString(R.string.event_reward_view) + ": r9", titleOfStarted(a));
    }

    @Test
    public void pagesByCursorUntilNoNextCursor() {
        EventCenterActivity_V3 a = start(25);
        assertEquals(20, rows(a));
        EventCenterPendingFrament_V3 f = pending(a);
        f.onLoadMore(null);
        TestHost.until(() -> rows(a) == 25);
        assertEquals("20", stub.lastRequest(LIST).param("cursor"));
        // This answer carried no next cursor, so a further load more must send nothing; after
        // idling the main looper only the 2 list requests have finished.
        f.onLoadMore((PullToRefreshListView) a.findViewById(R.id.center_refresh));
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, listsDone.get());
    }

    @Test
    public void aRefreshDropsTheLoadMoreStillInFlight() {
        EventCenterActivity_V3 a = start(45);
        EventCenterPendingFrament_V3 f = pending(a);
        stub.delayNext(LIST, 1500);
        f.onLoadMore(null);
        f.onRefresh(null);
        // Three finished requests are the first load, the held load more and the refresh; the late
        // load-more answer must be dropped, leaving the 20 refreshed rows headed by event 45.
        TestHost.until(() -> listsDone.get() == 3);
        assertEquals(20, rows(a));
        assertEquals("45", ((IEventList) adapter(a).getItem(0)).getEventID());
    }

    /** Clicks the view that opens a picker, runs the picker, clicks its choice and hands its result back. */
    private static void pick(EventCenterActivity_V3 a, int opener, int choice) {
        a.findViewById(opener).performClick();
        Intent started = Shadows.shadowOf(a).getNextStartedActivity();
        // The picker class is chosen from the started component name: the status picker by its
        // name, any other target as the event type picker.
        Class<? extends Activity> type = started.getComponent().getClassName().endsWith("EventStatusActivity")
                ? EventStatusActivity.class : SelectEventTypeActivity.class;
        Activity picker = Robolectric.buildActivity(type, started).setup().get();
        picker.findViewById(choice).performClick();
        Shadows.shadowOf(a).receiveResult(started, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
    }

    @Test
    public void statusAndTypeFiltersAreSent() {
        EventCenterActivity_V3 a = start(3);
        pick(a, R.id.layEventProy, R.id.tvStatusWait);
        TestHost.until(() -> rows(a) == 2);
        assertEquals("0", stub.lastRequest(LIST).param("handle_status"));
        assertEquals(a.getString(R.string.event_status_pending), ((TextView) a.findViewById(R.id.txtEventType)).getText().toString());
        // Picking the second type sends type create; of the waiting events only event 2 was
        // created by u1, so one row remains and the label ends with "(1)".
        pick(a, R.id.layEventCategroy, R.id.tvEventType2);
        TestHost.until(() -> "create".equals(stub.lastRequest(LIST).param("type")) && rows(a) == 1);
        TestHost.until(() -> ((TextView) a.findViewById(R.id.tvEventCategroy)).getText().toString().endsWith("(1)"));
    }

    @Test
    public void failedListLeavesItEmpty() {
        stub = TestHost.backend(EventSeed.seed(3));
        stub.failNext(LIST, "1", "denied");
        EventCenterActivity_V3 a = Robolectric.buildActivity(EventCenterActivity_V3.class, new Intent()).setup().get();
        TestHost.until(() -> listsDone.get() == 1);
        assertEquals(0, rows(a));
    }

    @Test
    public void aFailedStoreListStillLetsTheTypeBePicked() {
        stub = TestHost.backend(EventSeed.seed(3));
        stub.failNext("/base/store/group_store_all", "1", "denied");
        EventCenterActivity_V3 a = Robolectric.buildActivity(EventCenterActivity_V3.class, new Intent()).setup().get();
        TestHost.until(() -> !a.isLoadingShow());
        pick(a, R.id.layEventCategroy, R.id.tvEventType2);
        assertTrue(text(a, R.id.tvEventCategroy).startsWith(a.getString(R.string.mycreate)));
    }

    @Test
    public void anEventSeenOnItsDetailScreenReloadsTheList() {
        EventCenterActivity_V3 a = start(3);
        adapter(a).getView(0, null, null).performClick();
        Shadows.shadowOf(a).receiveResult(Shadows.shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, null);
        TestHost.until(() -> listsDone.get() == 2);
        assertEquals(3, rows(a));
    }

    @Test
    public void deleteKeepsOthersEventsAndRemovesOwn() {
        EventCenterActivity_V3 a = start(3);
        // rows are newest first: event 3 (created by u2), 2, 1
        adapter(a).getView(0, null, null).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.until(() -> a.getString(R.string.del_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, rows(a));
        // Row 1 is event 2, created by u1; its delete succeeds, the list drops to 2 rows, and the
        // stub keeps the row but sets destroyed to 1.
        adapter(a).getView(1, null, null).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.until(() -> rows(a) == 2);
        assertEquals(a.getString(R.string.del_success), ShadowToast.getTextOfLatestToast());
        assertEquals("1", stub.table("events").get(1).get("destroyed").getAsString());
    }
}
