/*
 * Drives PullToRefreshListView inside a Robolectric activity with real touch sequences, checking
 * its refresh and load-more callbacks, the header and footer state texts, and the per-row swipe
 * menus. setUp wires a listener that records "refresh", "more" or "position:index" in mCalls,
 * gives each row two menu items and loads three rows, then idles the main looper so rows are laid
 * out before a test touches them. drag() sends a whole gesture and idles again so posted callbacks
 * and animations finish before assertions.
 */
package com.dramerio.model.thridpart.view.refresh;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The refresh list's callbacks and finish states, and its swipe menus. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {
    private PullToRefreshListView mView;
    /**
     * Ordered record of every callback, so a test asserts both which fired and that nothing else
     * did.
     */
    private final List<String> mCalls = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mView = new PullToRefreshListView(activity, null);
        activity.setContentView(mView);
        mView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshListView refreshView) {
                mCalls.add("refresh");
            }

            @Override
            public void onLoadMore(PullToRefreshListView refreshView) {
                mCalls.add("more");
            }
        });
        // Each row's menu gets two items 60 dp wide; the swipe test taps the second, index 1.
        mView.setSwipeMenuCreator(menu -> {
            for (int title : new int[]{R.string.choose_ok, R.string.pull_list_empty}) {
                SwipeMenuItem item = new SwipeMenuItem(activity);
                item.setTitle(title);
                item.setWidth(mView.getListView().dp2px(60));
                menu.addMenuItem(item);
            }
        });
        mView.setOnMenuItemClickListener((position, menu, index) -> mCalls.add(position + ":" + index));
        mView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        // Idling lays out the adapter's rows, which the list's getChildAt calls in the tests
        // depend on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A hidden header or footer reads as "", so a test can assert that the state has gone.
     */
    private static String state(View stateView) {
        return stateView.getVisibility() == View.VISIBLE ? ((TextView) stateView.findViewById(R.id.pull_state_text)).getText().toString() : "";
    }

    /**
     * The header is the layout's first child and the footer its last.
     */
    private String header() {
        return state(mView.getChildAt(0));
    }

    private String footer() {
        return state(mView.getChildAt(mView.getChildCount() - 1));
    }

    /**
     * Down, a move to the midpoint, a move to the end and up, 10 ms apart and sharing one down
     * time.
     */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x1, y1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void autoRefreshRunsUntilTheCallerFinishesIt() {
        mView.autoRefresh();
        assertEquals(Arrays.asList("refresh"), mCalls);
        assertEquals("Refreshing…", header());
        // FAIL shows "Refresh failed" only for a while; one second of idling is enough for the
        // header to hide.
        mView.refreshFinish(PullToRefreshLayout.FAIL);
        assertEquals("Refresh failed", header());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", header());
    }

    @Test
    public void pullingUpFarEnoughLoadsMore() {
        // A 20-pixel pull up stays under the trigger and fires nothing, while 240 pixels passes it
        // and fires onLoadMore once.
        drag(mView, 100, 300, 100, 280);
        assertEquals(0, mCalls.size());
        drag(mView, 100, 300, 100, 60);
        assertEquals(Arrays.asList("more"), mCalls);
        assertEquals("Loading…", footer());
        // State 2 is the one shown as "No more data".
        mView.loadmoreFinish(2);
        assertEquals("No more data", footer());
    }

    @Test
    public void aPullableContentDecidesWhichPullsStart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshLayout layout = new PullToRefreshLayout(activity, null);
        PullableRecycleView content = new PullableRecycleView(activity, null);
        // With these flags the upward drag below starts nothing and only the downward one fires
        // refresh, so the content decides which pulls begin.
        content.setCanPullUpAndDown(false, true);
        layout.addView(content);
        // Called by hand because the layout is built in code rather than inflated.
        layout.onFinishInflate();
        activity.setContentView(layout);
        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                mCalls.add("refresh");
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                mCalls.add("more");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        drag(layout, 100, 300, 100, 60);
        drag(layout, 100, 60, 100, 300);
        assertEquals(Arrays.asList("refresh"), mCalls);
    }

    @Test
    public void swipingARowOpensItsMenuAndAnItemTapReportsRowAndIndex() {
        SwipeMenuListView list = mView.getListView();
        View second = list.getChildAt(1);
        // The drag runs through the vertical middle of the second row from x 250 to 20, so only
        // that row is swiped.
        float y = second.getTop() + second.getHeight() / 2f;
        drag(list, 250, y, 20, y);
        SwipeMenuLayout row = (SwipeMenuLayout) list.getChildAt(1);
        assertTrue(row.isOpen());
        ((ViewGroup) row.getChildAt(1)).getChildAt(1).performClick();
        // "1:1" is row position 1 and menu index 1; the tap also closes the row.
        assertEquals(Arrays.asList("1:1"), mCalls);
        assertFalse(row.isOpen());
    }

    @Test
    public void preventSlideLeavesOnlyOpeningByCode() {
        // The same leftward drag that opens a row elsewhere leaves it shut, yet smoothOpenMenu
        // still opens it.
        mView.setPreventSlide(true);
        SwipeMenuListView list = mView.getListView();
        View first = list.getChildAt(0);
        float y = first.getTop() + first.getHeight() / 2f;
        drag(list, 250, y, 20, y);
        assertFalse(((SwipeMenuLayout) list.getChildAt(0)).isOpen());
        list.smoothOpenMenu(0);
        assertTrue(((SwipeMenuLayout) list.getChildAt(0)).isOpen());
    }
}
