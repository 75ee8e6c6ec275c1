/*
 * Lays out a row's first child at full width and its second child just past the right edge, then
 * reveals that menu by scrolling the layout's content, with scrollX held between 0 and the menu's
 * width. The nested listener, added to a RecyclerView, notes the row under a finger on down. It
 * takes over the gesture once a horizontal move passes touch slop and beats the vertical one,
 * feeds each move to drag and settles the row on up or cancel. It remembers the open row and
 * closes it when a new gesture starts anywhere else.
 */
package com.dramerio.model.university.view.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row whose first child fills it and whose second child (the menu, e.g. a delete button)
 * lies to its right; swiping the row left opens the menu, swiping right closes it.
 */
public class SwipeItemLayout extends ViewGroup {

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int menuWidth() {
        // Gives 0 without a second child, so open and drag then keep scrollX at 0.
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        View main = getChildAt(0);
        // The main child is forced to the row's width, and its height becomes the row's.
        measureChild(main, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        int height = main.getMeasuredHeight();
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            // The menu takes the width it wants and exactly the main child's height.
            menu.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View main = getChildAt(0);
        main.layout(0, 0, r - l, b - t);
        if (getChildCount() > 1) {
            // Placed from the right edge outward, so it stays hidden until scrollX grows.
            getChildAt(1).layout(r - l, 0, r - l + menuWidth(), b - t);
        }
    }

    public boolean isOpen() {
        return getScrollX() > 0;
    }

    public void open() {
        scrollTo(menuWidth(), 0);
    }

    public void close() {
        scrollTo(0, 0);
    }

    void drag(int dx) {
        // Clamped: with a 200px menu, scrollX 150 and dx 80 give 230, which is held at 200.
        scrollTo(Math.max(0, Math.min(menuWidth(), getScrollX() + dx)), 0);
    }

    void settle() {
        // Half-way rule: with a 200px menu, scrollX 100 opens (200 >= 200) and 99 closes.
        if (getScrollX() * 2 >= menuWidth()) open();
        else close();
    }

    /** Drives the SwipeItemLayout rows of a RecyclerView; at most one row stays open. */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        private final int mTouchSlop;
        private SwipeItemLayout mTouched;
        private SwipeItemLayout mOpened;
        private float mDownX, mDownY, mLastX;
        private boolean mDragging;

        public OnSwipeItemTouchListener(Context context) {
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    mTouched = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    mDownX = mLastX = e.getX();
                    mDownY = e.getY();
                    mDragging = false;
                    if (mOpened != null && mOpened != mTouched) {
                        mOpened.close();
                        mOpened = null;
                        // Returning true routes the rest of this gesture to onTouchEvent, which
                        // ignores it since no drag started, so the tap that closed the menu does
                        // not also reach a row.
                        return true;
                    }
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = e.getX() - mDownX;
                    if (mTouched != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(e.getY() - mDownY)) {
                        mDragging = true;
                        // Keeps the list's ancestors from taking the gesture once the row drag
                        // begins.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (!mDragging || mTouched == null) return;
            if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
                // A finger moving left makes the difference positive, raising scrollX and showing
                // more of the menu.
                mTouched.drag((int) (mLastX - e.getX()));
                mLastX = e.getX();
            } else if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                mTouched.settle();
                mOpened = mTouched.isOpen() ? mTouched : null;
                mDragging = false;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
