/*
 * Builds one clickable title tab per adapter page inside a horizontal row and keeps the highlight
 * in step with the pager. setViewPager registers a page listener and builds the tabs. On each page
 * selection the listener stores the index in mCurrent, recolours the titles and redraws. onDraw
 * then underlines the tab at mCurrent. Page events are passed on to the optional delegate.
 * setViewPager must run first: until a pager is set, setShouldExpand only stores its flag.
 */
package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * One tab per page of a ViewPager, titled by the adapter's page titles. A tap on a tab turns the
 * pager; the current tab is coloured and underlined. With shouldExpand the tabs share the width.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private static final int COLOR_SELECTED = 0xFF1E88E5;
    private static final int COLOR_NORMAL = 0xFF666666;
    private final LinearLayout mTabs;
    private final Paint mPaint = new Paint();
    private ViewPager mPager;
    private ViewPager.OnPageChangeListener mDelegate;
    private boolean mShouldExpand;
    /**
     * Index of the highlighted tab, read by updateTabs and onDraw. It is set from page selection
     * or from the pager's current item on rebuild.
     */
    private int mCurrent;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport lets the tab row stretch to the strip's width, which the shouldExpand
        // weights need to fill it.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Lets onDraw run for the underline.
        setWillNotDraw(false);
        mPaint.setColor(COLOR_SELECTED);
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        // Each call adds a listener rather than replacing one.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mDelegate != null) mDelegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mCurrent = position;
                updateTabs();
                if (mDelegate != null) mDelegate.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mDelegate != null) mDelegate.onPageScrollStateChanged(state);
            }
        });
        notifyDataSetChanged();
    }

    public void setShouldExpand(boolean shouldExpand) {
        mShouldExpand = shouldExpand;
        // Rebuilds only once a pager exists; otherwise the flag is used when setViewPager builds
        // the tabs.
        if (mPager != null) notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegate = listener;
    }

    private void notifyDataSetChanged() {
        mTabs.removeAllViews();
        // A pager with no adapter yields an empty strip.
        int count = mPager.getAdapter() == null ? 0 : mPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(mPager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 0, 24, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 shares the width equally; three tabs in a 900-pixel strip get
            // 300 each.
            mTabs.addView(tab, mShouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Takes the pager's current page so the highlight is right before any page is selected.
        mCurrent = mPager.getCurrentItem();
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            ((TextView) mTabs.getChildAt(i)).setTextColor(i == mCurrent ? COLOR_SELECTED : COLOR_NORMAL);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Covers an empty strip or a stale index, where getChildAt would give no tab.
        if (mCurrent >= mTabs.getChildCount()) return;
        View tab = mTabs.getChildAt(mCurrent);
        // A 6-pixel bar along the strip's bottom, spanning the selected tab's left and right edges
        // within the row.
        canvas.drawRect(tab.getLeft(), getHeight() - 6, tab.getRight(), getHeight(), mPaint);
    }
}
