/*
 * A horizontally scrolling strip of date cells: the constructor inflates a GridView inside a
 * LinearLayout, initGridView sizes the columns and that container, and the move methods pan by
 * whole column widths, so they scroll to 0 until initGridView has run.
 */
package com.dramerio.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dramerio.library.view.R;

public class StorePlayDateView extends HorizontalScrollView {

    private static final int DEFAULT_PAGE_COUNT = 5;

    private LinearLayout mLinearLayout;

    private GridView mGridView;
    private int mScreenWidth;
    private int count;
    private int mItemWidth;

    public StorePlayDateView(Context context) {
        this(context, null);
    }

    public StorePlayDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_store_videoplay_view_date, StorePlayDateView.this);
        mGridView = findViewById(R.id.gv_store_videoplay_date);
        mLinearLayout = findViewById(R.id.ll_store_videoplay_date);
    }

    public void initGridView(int screenWidth, int count) {
        this.count = count;
        mScreenWidth = screenWidth;
        // Five columns fit across the given width, with the remainder dropped by integer division:
        // screen 1080 and count 10 give 216-pixel columns and a 2160-pixel container.
        mItemWidth = mScreenWidth / DEFAULT_PAGE_COUNT;
        mGridView.setColumnWidth(mItemWidth);
        mGridView.setNumColumns(count);

        // The cast requires the LinearLayout's parent in the inflated layout to be a FrameLayout;
        // any other parent type throws ClassCastException.
        FrameLayout.LayoutParams pp = (FrameLayout.LayoutParams) mLinearLayout.getLayoutParams();
        pp.width = mItemWidth * count;
        mLinearLayout.setLayoutParams(pp);
    }


    public GridView getGridView() {
        return mGridView;
    }

    public void moveDateToRight() {
        scrollTo(mItemWidth * count, (int) getY());
    }

    public void moveDateToSelectData(int page) {
        scrollTo(page * mItemWidth, (int) getY());
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
