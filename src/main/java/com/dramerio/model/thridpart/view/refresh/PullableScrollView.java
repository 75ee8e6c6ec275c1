/*
 * Lets a PullToRefreshLayout ask whether a pull may begin. A pull down needs the caller's switch
 * on and the view scrolled to its very top; a pull up needs its switch on and the view at its very
 * bottom. Every change of scroll position is also passed on to one optional listener.
 */
package com.dramerio.model.thridpart.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView content of a PullToRefreshLayout: pulls down at its top and up at its end, each
 * while allowed; reports its scrolling to a ScrollViewListener.
 */
public class PullableScrollView extends ScrollView implements Pullable {
    private boolean mCanPullDown = true;
    private boolean mCanPullUp = true;
    private ScrollViewListener mScrollViewListener;

    public interface ScrollViewListener {
        void onScrollChanged(int l, int t, int oldL, int oldT);
    }

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The argument order is down then up, the reverse of PullableRecycleView.setCanPullUpAndDown.
     */
    public void setCanPullToRefresh(boolean canPullDown, boolean canPullUp) {
        mCanPullDown = canPullDown;
        mCanPullUp = canPullUp;
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        mScrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollViewListener != null) mScrollViewListener.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean canPullDown() {
        // canScrollVertically(-1) is false once no content lies above, so this is true only at the
        // top.
        return mCanPullDown && !canScrollVertically(-1);
    }

    @Override
    public boolean canPullUp() {
        return mCanPullUp && !canScrollVertically(1);
    }
}
