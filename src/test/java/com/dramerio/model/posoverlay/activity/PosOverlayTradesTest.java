/*
 * Drives the POS trade selector as it is reached from the main screen, against a backend seeded by
 * PosSeed. startFromMain opens the main activity, waits until it has requested the bind list and
 * shown its count, then clicks the trade entry and launches the selector from the captured intent.
 * The selector pages trades from "/pos/trade/by_num". The tests check the day's trade list,
 * narrowing it by a search keyword, opening the cameras of a picked trade, and recovery from a
 * failed first page through refresh or a drag gesture. tearDown uses both stub and controller
 * without null checks, so every test must set both.
 */
package com.dramerio.model.posoverlay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.TestHost;
import com.dramerio.model.posoverlay.PosSeed;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTrade;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.stub.backend.BackendStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import demo.ulucu.com.posoverlay.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PosOverlayTradesTest {
    private BackendStub stub;
    private ActivityController<PosOverlaySelectorTradeActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        stub.stop();
    }

    /** The trade selector as the main screen opens it, once the main screen has loaded. */
    private PosOverlaySelectorTradeActivity startFromMain() {
        ActivityController<PosOverlayMainActivity> main = Robolectric.buildActivity(PosOverlayMainActivity.class).setup();
        // The trade entry is clicked only once the main screen has requested the bind list and
        // filled po_formsbar_nums, so the intent it starts comes from a fully loaded main screen.
        TestHost.until(() -> stub.lastRequest("/pos/overlay/bind_list") != null);
        TestHost.until(() -> !((TextView) main.get().findViewById(R.id.po_formsbar_nums)).getText().toString().isEmpty());
        main.get().findViewById(R.id.posoverlay_main_txt_trade).performClick();
        Intent it = shadowOf(main.get()).getNextStartedActivity();
        // The main screen is torn down before the selector is built, so only one activity is alive
        // while the selector is tested.
        main.pause().stop().destroy();
        controller = Robolectric.buildActivity(PosOverlaySelectorTradeActivity.class, it).setup();
        return controller.get();
    }

    private static ListView list(PosOverlaySelectorTradeActivity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.posoverlay_selector_trade_listview)).getListView();
    }

    private static ListAdapter adapter(PosOverlaySelectorTradeActivity a) {
        return list(a).getAdapter();
    }

    @Test
    public void listsTheDaysTradesNarrowsBySearchAndOpensAPickedTradesCameras() {
        stub = TestHost.backend(PosSeed.seed());
        PosOverlaySelectorTradeActivity a = startFromMain();
        // Four rows are today's trades: T101, T102 and T103 of s1 plus T201 of s2. T100 and T200
        // belong to the day before. store_ids names all three stores, including s3, which has no
        // trades.
        TestHost.until(() -> adapter(a) != null && adapter(a).getCount() == 4);
        assertEquals("s1,s2,s3", stub.lastRequest("/pos/trade/by_num").param("store_ids"));

        // The right title button opens the search screen for a result; the test feeds back "T10"
        // itself instead of running that screen.
        a.getmTvRight().performClick();
        Intent search = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(PosOverlaySearchTradeActivity.class.getName(), search.getComponent().getClassName());
        shadowOf(a).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("search_key", "T10"));
        // "T10" matches T101, T102 and T103, giving three rows. The wait also requires the latest
        // request to carry trade_no, so a count left over from the unfiltered list cannot pass.
        TestHost.until(() -> adapter(a).getCount() == 3 && "T10".equals(stub.lastRequest("/pos/trade/by_num").param("trade_no")));

        PosTrade first = (PosTrade) adapter(a).getItem(0);
        assertEquals("T101", first.trade_no);
        // A row shows the trade number, two spaces, then the store name; Alpha is the name of s1.
        TextView row = (TextView) adapter(a).getView(0, null, list(a)).findViewById(android.R.id.text1);
        assertEquals("T101  Alpha", row.getText().toString());
        // Earlier started activities are cleared so the next one seen comes from the row click.
        shadowOf(a).clearNextStartedActivities();
        adapter(a).getView(0, null, list(a)).performClick();
        TestHost.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent cameras = shadowOf(a).getNextStartedActivity();
        assertEquals(PosOverlaySelectorTradeCameraActivity.class.getName(), cameras.getComponent().getClassName());

        // the picked trade's number, time and the one camera bound to its POS device
        PosOverlaySelectorTradeCameraActivity c = Robolectric.buildActivity(PosOverlaySelectorTradeCameraActivity.class, cameras).setup().get();
        // The number line is str_posoverlay_39 formatted with the trade number, and the time line
        // is T101's trade_time.
        assertEquals(c.getString(R.string.str_posoverlay_39, "T101"), ((TextView) c.findViewById(R.id.posoverlay_selector_trade_camera_txt_num)).getText().toString());
        assertEquals(PosSeed.TODAY + " 09:00:00", ((TextView) c.findViewById(R.id.posoverlay_selector_trade_camera_txt_time)).getText().toString());
        ListView camList = c.findViewById(R.id.posoverlay_selector_trade_camera_listview);
        // T101 was made on POS p1, which is bound only to camera d2/0 of s1, aliased "Till"; s1's
        // "Door" channel is not bound and is not listed.
        assertEquals(1, camList.getAdapter().getCount());
        assertEquals("Till", ((TextView) camList.getAdapter().getView(0, null, camList)).getText().toString());
    }

    @Test
    public void aFailedPageIsLoadedAgainByRefresh() {
        stub = TestHost.backend(PosSeed.seed());
        // The next by_num request fails with code "1" and message "no".
        stub.failNext("/pos/trade/by_num", "1", "no");
        PosOverlaySelectorTradeActivity a = startFromMain();
        TestHost.until(() -> stub.lastRequest("/pos/trade/by_num") != null);
        // After the request arrives, a 300 ms wait gives the failed response time to reach the
        // list before the empty count is checked.
        long t = System.currentTimeMillis() + 300;
        TestHost.until(() -> System.currentTimeMillis() > t);
        assertEquals(0, adapter(a).getCount());
        ((PullToRefreshListView) a.findViewById(R.id.posoverlay_selector_trade_listview)).autoRefresh();
        TestHost.until(() -> adapter(a).getCount() == 4);
        assertEquals("1", stub.lastRequest("/pos/trade/by_num").param("page"));
    }

    @Test
    public void aFailedPageIsLoadedAgainByLoadMore() {
        stub = TestHost.backend(PosSeed.seed());
        stub.failNext("/pos/trade/by_num", "1", "no");
        PosOverlaySelectorTradeActivity a = startFromMain();
        PullToRefreshListView view = a.findViewById(R.id.posoverlay_selector_trade_listview);
        // The pull header is child 0 of the view; waiting for its pull_refresh_fail text confirms
        // that the failure has reached the view before dragging.
        TextView header = view.getChildAt(0).findViewById(R.id.pull_state_text);
        TestHost.until(() -> a.getString(R.string.pull_refresh_fail).contentEquals(header.getText()));
        long t = SystemClock.uptimeMillis();
        // Down at y 300, move to 180, up at 60: an upward drag of 240 px, which makes the list
        // load more. Because page 1 failed, loading more asks for page "1" again rather than the
        // next page.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 180, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 60, 0));
        TestHost.until(() -> adapter(a).getCount() == 4);
        assertEquals("1", stub.lastRequest("/pos/trade/by_num").param("page"));
    }
}
