/*
 * Drives the player's custom views with synthetic touches after laying them out at fixed sizes,
 * recording listener callbacks as strings in a shared events list. The direction pad maps each
 * touch to a direction by where it lands on a 200x200 pad, the time rulers turn horizontal drags
 * into times of day, the date strips size their row from the item count and scroll to a chosen
 * day, and the wave view steps an arc. JUnit makes a new instance per test, so events and the host
 * activity start fresh in each one.
 */
package com.dramerio.view.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.utils.DPUtils;
import com.dramerio.model.thridpart.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlayerViewsTest {
    /**
     * Times passed to and reported by the rulers are in milliseconds from the start of the
     * selected day.
     */
    private static final long HOUR = 3600 * 1000L;
    /**
     * This runs as a field initializer, so each test instance gets its own activity.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    /** Adds the view at the size, lays it out and draws it once (the views size themselves while drawing). */
    private <T extends View> T show(T view, int w, int h) {
        FrameLayout root = new FrameLayout(host);
        root.addView(view, new FrameLayout.LayoutParams(w, h));
        host.setContentView(root);
        layout(view, w, h);
        return view;
    }

    private static void layout(View view, int w, int h) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        view.draw(new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)));
    }

    private static void touch(View v, int action, float x, float y) {
        // The event has time 0 and no meta state; it is recycled after dispatch because obtain
        // takes events from a pool.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * The pad is 200x200, so its centre is (100, 100). Each callback appends its name to events.
     */
    private CloudControlView pad() {
        CloudControlView pad = show(new CloudControlView(host), 200, 200);
        pad.setListener(new CloudControlView.CloudControlListener() {
            public void onLeft() { events.add("left"); }
            public void onRight() { events.add("right"); }
            public void onTop() { events.add("top"); }
            public void onButtom() { events.add("bottom"); }
            public void onStop() { events.add("stop"); }
            public void onBack() { events.add("back"); }
        });
        return pad;
    }

    private final StorePlayTimeView.OnTouchToMoveListener ruler = new StorePlayTimeView.OnTouchToMoveListener() {
        public void onTouchToPrepare() { events.add("prepare"); }
        // Dividing by 60000 records the reported time in whole minutes.
        public void onTouchToExecute(long seconds) { events.add("execute " + seconds / 60000); }
        public void onTouchToResult(long seconds) { events.add("result " + seconds / 60000); }
    };

    @Test
    public void thePlayerViewsAnswerTouchesAndFillTheirStrips() {
        CloudControlView pad = pad();
        // A centre touch reports back, a touch at (180, 100) reports right, and each lift adds
        // stop.
        touch(pad, MotionEvent.ACTION_DOWN, 100, 100);
        touch(pad, MotionEvent.ACTION_UP, 100, 100);
        touch(pad, MotionEvent.ACTION_DOWN, 180, 100);
        touch(pad, MotionEvent.ACTION_UP, 180, 100);
        assertEquals(Arrays.asList("back", "stop", "right", "stop"), events);

        events.clear();
        StorePlayTimeView time = show(new StorePlayTimeView(host), 960, 100);
        time.setSelectedDateSeconds(DateUtils.getInstance().formatDateToSeconds(1));
        time.setOnTouchToMoveListener(ruler);
        // Centres the ruler on 12:00, that is, minute 720.
        time.moveTimeToPoint(12 * HOUR);
        touch(time, MotionEvent.ACTION_DOWN, 480, 50);
        // Dragging 100 px to the left moves the time forward by 30 minutes: 720 + 30 = 750, for
        // both the drag and the final result.
        touch(time, MotionEvent.ACTION_MOVE, 380, 50);
        touch(time, MotionEvent.ACTION_UP, 380, 50);
        // 960 px show 48 ticks of 6 minutes: 100 px are 30 minutes
        assertEquals(Arrays.asList("prepare", "execute 750", "result 750"), events);

        StorePlayDateView dates = show(new StorePlayDateView(host), 1080, 100);
        // For ten days the row is laid out 2160 px wide, twice the view's 1080.
        dates.initGridView(1080, 10);
        LinearLayout row = dates.findViewById(R.id.ll_store_videoplay_date);
        assertEquals(2160, row.getLayoutParams().width);
        // The uikit variant gives each day 45 dp, so 30 days make a row 30 × dp2px(45) wide.
        com.dramerio.uikit.StorePlayDateView days = show(new com.dramerio.uikit.StorePlayDateView(host), 1080, 100);
        days.initGridView(1080, 30);
        days.getGridView().setAdapter(new DaysAdapter(30));
        assertEquals(DPUtils.dp2px(host, 45) * 30, ((View) days.getGridView().getParent()).getLayoutParams().width);
        layout(days, 1080, 100);
        // An index past the last day (40 of 30) leaves the scroll at 0, while index 2 scrolls by
        // two day widths.
        days.moveDateToSelectData(40);
        assertEquals(0, days.getScrollX());
        days.moveDateToSelectData(2);
        assertEquals(DPUtils.dp2px(host, 45) * 2, days.getScrollX());
        // a row over twice the view's width: moving right ends at the row's end
        days.initGridView(1080, 60);
        days.getGridView().setAdapter(new DaysAdapter(60));
        layout(days, 1080, 100);
        days.moveDateToRight();
        assertEquals(DPUtils.dp2px(host, 45) * 60 - 1080, days.getScrollX());

        DeviceEnterWaveView wave = show(new DeviceEnterWaveView(host), 100, 100);
        // || stops at the first true, so all three calls run only because each returns false.
        // After setSweepAngle(1000), the fourth updateArc(false) returns true, and updateArc(true)
        // returns false.
        wave.setSweepAngle(1000);
        assertFalse(wave.updateArc(false) || wave.updateArc(false) || wave.updateArc(false));
        assertTrue(wave.updateArc(false));
        assertFalse(wave.updateArc(true));
    }

    @Test
    public void theRingDirectionFollowsTheLargerOffsetAndADisabledPadOnlyGoesBack() {
        CloudControlView pad = pad();
        // The direction goes by the larger offset from the centre: (20, 100) is left, (100, 20) is
        // top and (100, 180) is bottom. (150, 150) has equal offsets and (2, 2) is the corner;
        // each of these reports only stop.
        float[][] points = {{20, 100}, {100, 20}, {100, 180}, {150, 150}, {2, 2}};
        for (float[] p : points) {
            touch(pad, MotionEvent.ACTION_DOWN, p[0], p[1]);
            touch(pad, MotionEvent.ACTION_UP, p[0], p[1]);
        }
        assertEquals(Arrays.asList("left", "stop", "top", "stop", "bottom", "stop", "stop", "stop"), events);

        events.clear();
        // Once the pad is not clickable, the right-edge touch reports nothing, while the centre
        // still reports back and stop.
        pad.setClickable(false);
        touch(pad, MotionEvent.ACTION_DOWN, 180, 100);
        touch(pad, MotionEvent.ACTION_UP, 180, 100);
        touch(pad, MotionEvent.ACTION_DOWN, 100, 100);
        touch(pad, MotionEvent.ACTION_UP, 100, 100);
        assertEquals(Arrays.asList("back", "stop"), events);
    }

    @Test
    public void theSlideRulerTimeFollowsTheScrollStopsAtNowAndADoubleTapRescales() {
        StorePlayTimeSlideView slide = show(new StorePlayTimeSlideView(host), 480, 200);
        // The ruler's scale follows the screen width, not the 480 px the view is laid out at.
        int w = host.getResources().getDisplayMetrics().widthPixels;
        List<Long> times = new ArrayList<>();
        slide.setOnTouchToMoveListener(new StorePlayTimeSlideView.OnTouchToMoveListener() {
            public void onTouchToPrepare() { }
            public void onTouchToExecute(long seconds) { times.add(seconds); }
            public void onTouchToResult(long seconds) { times.add(seconds); }
        });
        slide.setSelectedDateSeconds(DateUtils.getInstance().formatDateToSeconds(1));
        // Yesterday at 12:00.
        slide.moveTimeToPoint(12 * HOUR);
        // one screen width holds 48 ticks of 6 minutes: a quarter of it is 72 minutes
        touch(slide, MotionEvent.ACTION_DOWN, w / 2f, 100);
        touch(slide, MotionEvent.ACTION_MOVE, w / 4f, 100);
        touch(slide, MotionEvent.ACTION_UP, w / 4f, 100);
        // 12:00 plus a quarter screen (72 minutes) is 13:12, allowed to be off by one second; the
        // result on lift equals the last reported time.
        assertEquals(13 * HOUR + 12 * 60000, times.get(0), 1000);
        assertEquals(times.get(0), times.get(1));

        times.clear();
        // Today at midnight. A drag far past the right end stops at the current time, allowed to
        // be off by one minute.
        long today = DateUtils.getInstance().formatDateToSeconds(0);
        slide.setSelectedDateSeconds(today);
        slide.moveTimeToPoint(0);
        touch(slide, MotionEvent.ACTION_DOWN, w, 100);
        touch(slide, MotionEvent.ACTION_MOVE, -20 * w, 100);
        touch(slide, MotionEvent.ACTION_UP, -20 * w, 100);
        assertEquals(System.currentTimeMillis() - today, times.get(0), 60000);

        slide.setSelectedDateSeconds(DateUtils.getInstance().formatDateToSeconds(1));
        slide.moveTimeToPoint(6 * HOUR);
        // Before rescaling, 6:00 is 60 ticks of 6 minutes in, which the last assert checks against
        // this scroll.
        int scroll240 = slide.getScrollX();
        // Two taps at the same spot make a double tap, which switches to one-minute ticks and
        // keeps 6:00 centred.
        touch(slide, MotionEvent.ACTION_DOWN, 10, 100);
        touch(slide, MotionEvent.ACTION_UP, 10, 100);
        touch(slide, MotionEvent.ACTION_DOWN, 10, 100);
        touch(slide, MotionEvent.ACTION_UP, 10, 100);
        // 1440 ticks of one minute: 6:00 is 360 ticks in, half a screen back to the centre
        assertEquals(360 * w / 48f - w / 2f, slide.getScrollX(), 2);
        assertEquals(60 * w / 48f - w / 2f, scroll240, 2);
    }

    /**
     * Gives the date strips a chosen number of items, each shown as a TextView with its index.
     */
    private class DaysAdapter extends BaseAdapter {
        private final int count;

        DaysAdapter(int count) {
            this.count = count;
        }

        public int getCount() { return count; }
        public Object getItem(int i) { return i; }
        public long getItemId(int i) { return i; }
        public View getView(int i, View v, android.view.ViewGroup p) {
            TextView t = new TextView(host);
            t.setText(String.valueOf(i));
            return t;
        }
    }
}
