/*
 * A horizontal scroll strip that inflates a layout holding a GridView inside a LinearLayout, lays
 * the grid out as one row of fixed-width columns and scrolls to a chosen column or to the end.
 * initGridView must run before either move method, because both scroll by mItemWidth, which is
 * zero until it is set.
 */
package com.dramerio.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dramerio.model.thridpart.utils.DPUtils;
import com.dramerio.play.R;

public class StorePlayDateView extends HorizontalScrollView {

    private static final int DEFAULT_PAGE_COUNT = 5;
    private Context mContext;
    private int mItemWidth;
    private int mScreenWidth;
    private int count;
    private LinearLayout mLinearLayout;
    private GridView mGridView;

    public StorePlayDateView(Context context) {
        this(context, null);
    }

    public StorePlayDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.c4player_layout_store_videoplay_view_date, this);
        mGridView = (GridView) findViewById(R.id.c4player_gv_store_videoplay_date);
        mLinearLayout = (LinearLayout) findViewById(R.id.c4player_ll_store_videoplay_date);
    }

    /**
     * 初始化gridview 的信息，主要包含item的大小设定
     */
    public void initGridView(int mSpecW,int mAdapterCount) {
        this.count = mAdapterCount;
        this.mScreenWidth = mSpecW;
        mItemWidth = mScreenWidth / DEFAULT_PAGE_COUNT;
        // Each column's width is 45dp converted to pixels, whatever mSpecW is.
        mItemWidth = DPUtils.dp2px(mContext,45);
        mGridView.setColumnWidth(mItemWidth);
        // Using the item count as the column count puts every item in a single row.
        mGridView.setNumColumns(mAdapterCount);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLinearLayout.getLayoutParams();
        // The row is widened to the total column width so the scroll view has content to scroll,
        // e.g. 10 items of 45dp give a 450dp row.
        params.width = mItemWidth * mAdapterCount;
        mLinearLayout.setLayoutParams(params);
    }

    public GridView getGridView() {
        return mGridView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void moveDateToRight() {
        // HorizontalScrollView clamps scrollTo to its maximum offset, so scrolling by the row's
        // width lands at the far right end.
        this.scrollTo(mItemWidth * count, (int) this.getY());
    }

    public void moveDateToSelectData(int position) {

        // Positions at or beyond the adapter count are ignored; the adapter must already be set,
        // or getAdapter returns null here.
        if (position < mGridView.getAdapter().getCount()) {
            // Scrolling by position times the column width puts that column at the left edge, as
            // far as the scroll range allows.
            this.scrollTo(mItemWidth * position, (int) this.getY());
        }
    }

}
