/*
 * Exercises the alarm list screen against a BackendStub seeded by FigureSeed with a chosen number
 * of today's unhandled alarms in store s1. The seed also holds one handled alarm of today and one
 * unhandled alarm ten days old, both in s2. Tests read the parameters of the last alarm_list
 * request and the adapter's row count, drive the status, time and store pickers through pick and
 * answer, and check the player intent that a row starts. The static list and rows helpers are
 * shared with the linkage screen's test.
 */
package com.dramerio.model.figurewarming.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.TestHost;
import com.dramerio.model.figurewarming.FigureSeed;
import com.dramerio.model.figurewarming.R;
import com.dramerio.model.thridpart.activity.common.CommChooseStoreActivity;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureItemEntity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.player.StorePlayerBuilder;
import com.dramerio.stub.backend.BackendStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FigureListActivityTest {
    private BackendStub stub;
    private ActivityController<FigureListActivity> controller;
    /**
     * Set by onEventMainThread when this test, while registered on the EventBus, receives a
     * VolleyEntity.
     */
    private boolean failed;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        stub.stop();
    }

    private FigureListActivity start(int alarms) {
        stub = TestHost.backend(FigureSeed.seed(alarms, 0));
        controller = Robolectric.buildActivity(FigureListActivity.class).setup();
        return controller.get();
    }

    static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.figureList_list)).getListView();
    }

    static int rows(Activity a) {
        // Returns -1 until an adapter exists, so waiting for 0 rows means a loaded but empty list.
        return list(a).getAdapter() == null ? -1 : list(a).getAdapter().getCount();
    }

    /** Runs the picker the activity started for a result, and hands its result back. */
    private static <T extends Activity> T pick(FigureListActivity a, Class<T> picker) {
        // Consumes the pending start-for-result, so each call takes the next launched picker; the
        // class check fails the test if a different screen opened.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(picker.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(picker, started.intent).setup().get();
    }

    private static void answer(FigureListActivity a, Activity picker) {
        ShadowActivity s = shadowOf(picker);
        // Replays the picker's result code and data to the list activity, as the framework would
        // on return.
        shadowOf(a).receiveResult(picker.getIntent(), s.getResultCode(), s.getResultIntent());
    }

    @Test
    public void listsTodaysUnhandledAlarmsTwentyAPage() {
        FigureListActivity a = start(25);
        // With 25 alarms and 20 per page, the first load shows 20 rows.
        TestHost.until(() -> rows(a) == 20);
        BackendStub.Req req = stub.lastRequest("/base/figure/alarm_list");
        assertEquals("1", req.param("page_num"));
        assertEquals("20", req.param("page_size"));
        assertEquals("0", req.param("is_deal"));
        assertEquals(FigureSeed.TODAY, req.param("start_time"));
        a.onLoadMore(null);
        TestHost.until(() -> rows(a) == 25);
        assertEquals("2", stub.lastRequest("/base/figure/alarm_list").param("page_num"));
        a.onRefresh(null);
        // Refreshing goes back to page_num 1 and replaces the 25 loaded rows with the first 20.
        TestHost.until(() -> "1".equals(stub.lastRequest("/base/figure/alarm_list").param("page_num")) && rows(a) == 20);
    }

    public void onEventMainThread(VolleyEntity e) {
        failed = true;
    }

    @Test
    public void aFailedPageIsAskedForAgain() {
        FigureListActivity a = start(25);
        TestHost.until(() -> rows(a) == 20);
        EventBus.getDefault().register(this);
        // The next alarm_list request is made to fail; the failure reaches the subscriber above
        // and sets failed.
        stub.failNext("/base/figure/alarm_list", "1", "busy");
        a.onLoadMore(null);
        TestHost.until(() -> failed);
        EventBus.getDefault().unregister(this);
        // Loading more after the failure must ask for page 2 again, not skip to page 3.
        a.onLoadMore(null);
        TestHost.until(() -> rows(a) == 25);
        assertEquals("2", stub.lastRequest("/base/figure/alarm_list").param("page_num"));
    }

    @Test
    public void filtersByStateTimeAndStore() {
        FigureListActivity a = start(2);
        TestHost.until(() -> rows(a) == 2);
        a.findViewById(R.id.figurelist_deal).performClick();
        // Only the handled alarm h1 in s2 matches is_deal 1.
        TestHost.until(() -> "1".equals(stub.lastRequest("/base/figure/alarm_list").param("is_deal")) && rows(a) == 1);

        a.findViewById(R.id.figurelist_time).performClick();
        FigureChooseTimeActivity time = pick(a, FigureChooseTimeActivity.class);
        time.findViewById(R.id.figure_time_month).performClick();
        answer(a, time);
        assertEquals(a.getString(R.string.firgure_month), ((TextView) a.findViewById(R.id.figurelist_time_text)).getText().toString());
        a.findViewById(R.id.figurelist_state).performClick();
        FigureChooseStatusActivity state = pick(a, FigureChooseStatusActivity.class);
        assertEquals("1", state.getIntent().getStringExtra("event_handle_status"));
        state.findViewById(R.id.figure_status_nodeal).performClick();
        answer(a, state);
        // The month range reaches back 29 days, so the unhandled alarms a1 and a2 and the
        // ten-day-old one give 3 rows.
        TestHost.until(() -> "0".equals(stub.lastRequest("/base/figure/alarm_list").param("is_deal")) && rows(a) == 3);
        BackendStub.Req req = stub.lastRequest("/base/figure/alarm_list");
        assertEquals("0", req.param("is_deal"));
        assertEquals(DateUtils.getInstance().createDateToYMD(29), req.param("start_time"));
        assertEquals(FigureSeed.TODAY, req.param("end_time"));

        a.findViewById(R.id.figurelist_store).performClick();
        TestHost.until(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent stores = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CommChooseStoreActivity.class.getName(), stores.getComponent().getClassName());
        // The store picker is given s1 and s2 as its filter, leaving s3 out.
        assertEquals(Arrays.asList("s1", "s2"), stores.getStringArrayListExtra("store_id_filter"));
        shadowOf(a).receiveResult(stores, Activity.RESULT_OK, new Intent().putExtra("choose_store_id", "s2"));
        // Within the month and the unhandled filter, s2 holds only the ten-day-old alarm.
        TestHost.until(() -> "s2".equals(stub.lastRequest("/base/figure/alarm_list").param("store_id")) && rows(a) == 1);
        // The label puts the count of chosen stores, here 1, between two string resources.
        assertEquals(a.getString(R.string.figurewarming_str9) + 1 + a.getString(R.string.figurewarming_str10),
                ((TextView) a.findViewById(R.id.figurelist_store_text)).getText().toString());
    }

    @Test
    public void aRowPlaysItsChannel() {
        FigureListActivity a = start(1);
        TestHost.until(() -> rows(a) == 1);
        // Clicks row 0 through the list, building its view from the adapter as the list would.
        list(a).performItemClick(list(a).getAdapter().getView(0, null, list(a)), 0, 0);
        TestHost.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(StorePlayerBuilder.ACTION, play.getAction());
        // The player intent carries play type 2, the clicked alarm a1, and its channel on device
        // d1.
        assertEquals(2, play.getIntExtra("play_type", 0));
        assertEquals("a1", ((FigureItemEntity) play.getSerializableExtra("humanoid_item")).id);
        assertEquals("d1", ((IStoreChannel) play.getSerializableExtra(IStoreChannel.class.getName())).getDeviceAutoId());
    }

    @Test
    public void failuresEndTheRefreshAndTellThePlayFailed() {
        stub = TestHost.backend(FigureSeed.seed(1, 0));
        // Arranged before setup, so the very first page load fails.
        stub.failNext("/base/figure/alarm_list", "1", "busy");
        controller = Robolectric.buildActivity(FigureListActivity.class).setup();
        FigureListActivity a = controller.get();
        TestHost.until(() -> a.getString(com.dramerio.library.model.thridpart.R.string.pull_refresh_fail).equals(
                ((TextView) a.findViewById(com.dramerio.library.model.thridpart.R.id.pull_state_text)).getText().toString()));
        // The adapter exists but is empty, so rows reads 0 rather than -1.
        assertEquals(0, rows(a));
        a.onRefresh(null);
        TestHost.until(() -> rows(a) == 1);
        // A failed channel request must end in the play-failed toast and must start no player.
        stub.failNext("/base/store/channel", "1", "busy");
        list(a).performItemClick(list(a).getAdapter().getView(0, null, list(a)), 0, 0);
        TestHost.until(() -> a.getString(R.string.figure_playfail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }
}
