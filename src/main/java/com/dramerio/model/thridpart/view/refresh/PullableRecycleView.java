package com.dramerio.model.thridpart.view.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView content of a PullToRefreshLayout: pulls down at its top and up at its end, each
 * while allowed.
 */
public class PullableRecycleView extends RecyclerView implements Pullable {
    private boolean mCanPullUp = true;
    private boolean mCanPullDown = true;

    public PullableRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanPullUpAndDown(boolean canPullUp, boolean canPullDown) {
        mCanPullUp = canPullUp;
        mCanPullDown = canPullDown;
    }

    @Override
    public boolean canPullDown() {
        return mCanPullDown && !canScrollVertically(-1);
    }

    @Override
    public boolean canPullUp() {
        return mCanPullUp && !canScrollVertically(1);
    }
}
