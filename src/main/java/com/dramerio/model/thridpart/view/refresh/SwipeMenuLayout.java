/*
 * Draws one list row as the adapter's content view with a strip of menu buttons laid to its right,
 * both shifted left by one shared offset. SwipeMenuListView feeds finger movement into swipe and
 * the release into settle, and bind rebuilds the row each time the adapter supplies it. The offset
 * always stays between minus the menu width (fully open) and 0 (closed).
 */
package com.dramerio.model.thridpart.view.refresh;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of a SwipeMenuListView: the adapter's view, with the menu to its right that a swipe to
 * the left brings in.
 */
public class SwipeMenuLayout extends ViewGroup {
    private final SwipeMenuListView mListView;
    private View mContent;
    private LinearLayout mMenuView;
    private int mMenuWidth;
    /**
     * Horizontal shift of the content and the menu in pixels, clamped to [-mMenuWidth, 0].
     */
    private int mOffset;

    SwipeMenuLayout(SwipeMenuListView listView) {
        super(listView.getContext());
        mListView = listView;
    }

    View getContentView() {
        return mContent;
    }

    void bind(View content, final SwipeMenu menu, final int position) {
        removeAllViews();
        mContent = content;
        mOffset = 0;
        // A view can have only one parent, so content handed back from a recycled row is detached
        // before it is added.
        if (content.getParent() instanceof ViewGroup) ((ViewGroup) content.getParent()).removeView(content);
        addView(content);
        mMenuView = new LinearLayout(getContext());
        mMenuWidth = 0;
        for (int i = 0; i < menu.mItems.size(); i++) {
            final int index = i;
            SwipeMenuItem item = menu.mItems.get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.mTitle);
            button.setTextSize(item.mTitleSize);
            button.setTextColor(item.mTitleColor);
            button.setBackground(item.mBackground);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the menu first, then reports the bound position and this button's
                    // index.
                    smoothCloseMenu();
                    mListView.onMenuItemClick(position, menu, index);
                }
            });
            mMenuView.addView(button, new LinearLayout.LayoutParams(item.mWidth, LayoutParams.MATCH_PARENT));
            mMenuWidth += item.mWidth;
        }
        addView(mMenuView);
    }

    public boolean isOpen() {
        return mOffset != 0;
    }

    public void smoothOpenMenu() {
        setOffset(-mMenuWidth);
    }

    public void smoothCloseMenu() {
        setOffset(0);
    }

    /** Moves by dx while swiping; on release it opens past half the menu width, else closes. */
    void swipe(int dx) {
        setOffset(mOffset + dx);
    }

    void settle() {
        // With buttons of 100 and 150 px, a release at -130 opens fully to -250 because 130 > 125;
        // a release at -100 closes to 0.
        setOffset(-mOffset > mMenuWidth / 2 ? -mMenuWidth : 0);
    }

    private void setOffset(int offset) {
        // Clamping lets swipe take any dx: the row never moves right of closed or further left
        // than the menu is wide.
        mOffset = Math.max(-mMenuWidth, Math.min(0, offset));
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The content gets exactly the row's width, its height follows its own layout params, and
        // the menu is sized to that height.
        mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                getChildMeasureSpec(heightMeasureSpec, 0, mContent.getLayoutParams().height));
        int height = mContent.getMeasuredHeight();
        mMenuView.measure(MeasureSpec.makeMeasureSpec(mMenuWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        // The menu begins at the content's right edge, so at offset -mMenuWidth it exactly fills
        // the space the content left.
        mContent.layout(mOffset, 0, mOffset + width, mContent.getMeasuredHeight());
        mMenuView.layout(width + mOffset, 0, width + mOffset + mMenuWidth, mContent.getMeasuredHeight());
    }
}
