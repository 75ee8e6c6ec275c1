/*
 * Builds its content in code: a FrameLayout stacking a SwipeMenuListView and a centred empty text,
 * with the list as the pull target. Refresh and load callbacks go to this class's own
 * OnRefreshListener, and most other methods forward to the list. With autoLoadMore set, the scroll
 * listener also starts a load when the list reaches its end.
 */
package com.dramerio.model.thridpart.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;

/**
 * A PullToRefreshLayout around a SwipeMenuListView, with an empty text while the adapter has no
 * rows. With autoLoadMore, scrolling to the last row loads more as a pull-up does.
 */
public class PullToRefreshListView extends PullToRefreshLayout {
    private final SwipeMenuListView mListView;
    private final TextView mEmptyView;
    private boolean mAutoLoadMore;
    /**
     * Separate from the layout's listener: the overrides below report only here, so a listener
     * given to the layout's setOnRefreshListener is never called from this view.
     */
    private OnRefreshListener mListener;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshListView refreshView);

        void onLoadMore(PullToRefreshListView refreshView);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout content = new FrameLayout(context);
        mListView = new SwipeMenuListView(context, null);
        content.addView(mListView);
        mEmptyView = new TextView(context);
        mEmptyView.setGravity(Gravity.CENTER);
        mEmptyView.setText(R.string.pull_list_empty);
        content.addView(mEmptyView);
        // setEmptyView lets the list switch its own visibility and the text's as the adapter's
        // contents change.
        mListView.setEmptyView(mEmptyView);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only once scrolling settles with the last row, headers and footers
                // counted, in view, e.g. 20 rows with last visible position 19. It checks the
                // pull-up flag rather than the list's scroll state, and startLoadMore ignores it
                // while busy.
                if (mAutoLoadMore && scrollState == SCROLL_STATE_IDLE && mCanPullUp
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    startLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // The frame is laid out as the content, while the list's scroll position decides pulls.
        setContent(content, mListView);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    @Override
    protected void onStartRefresh() {
        if (mListener != null) mListener.onRefresh(this);
    }

    @Override
    protected void onStartLoadMore() {
        if (mListener != null) mListener.onLoadMore(this);
    }

    public void setCanPullUpAndDowm(boolean canPullDown, boolean canPullUp) {
        // The layout reads these flags when a drag is about to start, so a drag already under way
        // is not stopped.
        mCanPullDown = canPullDown;
        mCanPullUp = canPullUp;
    }

    /**
     * Each overload first sets the previous overload's flags, then one more.
     */
    public void setCanPullUpAndDowm(boolean canPullDown, boolean canPullUp, boolean autoLoadMore) {
        setCanPullUpAndDowm(canPullDown, canPullUp);
        mAutoLoadMore = autoLoadMore;
    }

    public void setCanPullUpAndDowm(boolean canPullDown, boolean canPullUp, boolean autoLoadMore, boolean preventSlide) {
        setCanPullUpAndDowm(canPullDown, canPullUp, autoLoadMore);
        mListView.setPreventSlide(preventSlide);
    }

    /**
     * Routes a result code to the header or the footer, using SUCCEED and FAIL as in the layout.
     */
    public void finishRefreshOrLoadmore(boolean isRefresh, int result) {
        if (isRefresh) {
            refreshFinish(result);
        } else {
            loadmoreFinish(result);
        }
    }

    public SwipeMenuListView getListView() {
        return mListView;
    }

    /**
     * Returns the same list as getListView.
     */
    public SwipeMenuListView getmSwipeListView() {
        return mListView;
    }

    public void setAdapter(ListAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    public void addHeaderView(View view) {
        mListView.addHeaderView(view);
    }

    public void setShowEmptyView(boolean show) {
        // The two lines after this override any visibility setEmptyView just set, leaving the list
        // shown and the text hidden for now.
        mListView.setEmptyView(show ? mEmptyView : null);
        mEmptyView.setVisibility(GONE);
        mListView.setVisibility(VISIBLE);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        mListView.setOnItemLongClickListener(listener);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        mListView.setMenuCreator(creator);
    }

    public void setSwipeMenuCreator(SwipeMenuListView.SwipeMenuCreatorPosition creator) {
        mListView.setMenuCreator(creator);
    }

    public void setOnMenuItemClickListener(SwipeMenuListView.OnMenuItemClickListener listener) {
        mListView.setOnMenuItemClickListener(listener);
    }

    public void setPreventSlide(boolean preventSlide) {
        mListView.setPreventSlide(preventSlide);
    }
}
