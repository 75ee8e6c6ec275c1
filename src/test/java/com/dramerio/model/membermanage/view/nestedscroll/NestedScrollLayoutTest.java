/*
 * Robolectric test of NestedScrollLayout built by hand: one child wraps a vertical layout of a
 * 300-pixel top view and a content frame. After onFinishInflate, measuring in a 500 by 800 box and
 * layout, the content is stretched to the full 800 and scrolling is clamped between 0 and the top
 * view's 300. A nested pre-scroll from the content is consumed only up to what hides the rest of
 * the top view.
 */
package com.dramerio.model.membermanage.view.nestedscroll;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NestedScrollLayoutTest {

    @Test
    public void scrollingStaysWithinTheTopViewAndPreScrollHidesItFirst() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        NestedScrollLayout layout = new NestedScrollLayout(a);
        LinearLayout child = new LinearLayout(a);
        LinearLayout inner = new LinearLayout(a);
        inner.setOrientation(LinearLayout.VERTICAL);
        View top = new View(a);
        FrameLayout content = new FrameLayout(a);
        inner.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        inner.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
        child.addView(inner);
        layout.addView(child);
        // Called directly because the views are added in code rather than inflated.
        layout.onFinishInflate();
        layout.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 500, 800);
        assertEquals(800, content.getLayoutParams().height);

        layout.scrollTo(0, 1000);
        assertEquals(300, layout.getScrollY());
        layout.scrollTo(0, -5);
        assertEquals(0, layout.getScrollY());

        layout.scrollTo(0, 100);
        int[] consumed = new int[2];
        // From scroll 100, 200 pixels of the top view remain, so a 250-pixel pre-scroll consumes
        // 200 and reaches the 300 limit; the next 40 are not consumed.
        layout.onNestedPreScroll(content, 0, 250, consumed);
        assertEquals(200, consumed[1]);
        assertEquals(300, layout.getScrollY());
        consumed[1] = 0;
        layout.onNestedPreScroll(content, 0, 40, consumed);
        assertEquals(0, consumed[1]);
    }
}
