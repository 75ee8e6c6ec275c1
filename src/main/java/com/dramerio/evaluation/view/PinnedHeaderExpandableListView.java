/*
 * Extends ExpandableListView with a pinned header that is never added as a child: the list
 * measures it, lays it out at the top edge and draws it after its own children, so it covers the
 * first rows. The header comes from the listener passed to setOnHeaderUpdateListener. The list
 * registers itself as its own scroll listener, so each scroll asks that listener to rebind the
 * header for the group of the first visible row, then re-measures, re-lays out and redraws it.
 */
package com.dramerio.evaluation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that keeps a header view, supplied by its OnHeaderUpdateListener, pinned at
 * the top for the first visible group. A listener that supplies no header leaves a plain list.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public interface OnHeaderUpdateListener {
        View getPinnedHeader();

        void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
    }

    /**
     * Both stay null until a listener that supplies a header is set, and every header step checks
     * the view first.
     */
    private OnHeaderUpdateListener mHeaderUpdateListener;
    private View mHeaderView;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
        // A later setOnScrollListener call replaces this one, and the header then no longer
        // follows the scroll.
        setOnScrollListener(this);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        mHeaderUpdateListener = listener;
        // The header is fetched once per listener; setting null clears it.
        mHeaderView = listener == null ? null : listener.getPinnedHeader();
        if (mHeaderView != null) {
            // measureChild reads the header's layout params, so it needs them even though it is
            // not a child: full width, height from its content.
            mHeaderView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderView != null) {
            // Drawn after super so it lies over the list rows.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With no rows there is no position to map, so nothing is updated.
        if (mHeaderView != null && mHeaderUpdateListener != null && totalItemCount > 0) {
            // Converts the flat row position to a packed position and takes its group, so a child
            // row reports the group it belongs to.
            int group = getPackedPositionGroup(getExpandableListPosition(firstVisibleItem));
            mHeaderUpdateListener.updatePinnedHeader(mHeaderView, group);
            // Exact list width and unrestricted height, since the rebound header may change size.
            mHeaderView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
            invalidate();
        }
    }
}
