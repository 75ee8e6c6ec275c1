/*
 * Stand-in for the support library's ScrollerCompat (com.android.support:support-v4), which
 * hellocharts 1.5.8 calls and which has no place beside AndroidX here. Like a Jetifier mapping, it
 * hands every call on to AndroidX's androidx.core.widget.ScrollerCompat. Called members only.
 */
package android.support.v4.widget;

import android.content.Context;

public final class ScrollerCompat {
    private final androidx.core.widget.ScrollerCompat mScroller;

    private ScrollerCompat(androidx.core.widget.ScrollerCompat scroller) {
        mScroller = scroller;
    }

    public static ScrollerCompat create(Context context) {
        return new ScrollerCompat(androidx.core.widget.ScrollerCompat.create(context));
    }

    public void abortAnimation() {
        mScroller.abortAnimation();
    }

    public boolean computeScrollOffset() {
        return mScroller.computeScrollOffset();
    }

    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        mScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    public int getCurrX() {
        return mScroller.getCurrX();
    }

    public int getCurrY() {
        return mScroller.getCurrY();
    }
}
