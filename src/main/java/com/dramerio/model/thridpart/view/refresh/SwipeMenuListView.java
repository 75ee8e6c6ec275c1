/*
 * Turns horizontal drags on rows into swipes of their SwipeMenuLayout, while vertical drags and
 * taps stay with the ListView. A drag becomes a swipe, in onInterceptTouchEvent or in
 * onTouchEvent, once it passes the touch slop and is more horizontal than vertical. Later moves go
 * to the touched row's swipe, and the release goes to its settle. setAdapter wraps the adapter
 * only when a creator is already set, so setMenuCreator must come before setAdapter.
 */
package com.dramerio.model.thridpart.view.refresh;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose rows carry a swipe menu once a creator is set: swiping a row left opens its
 * menu, and a tap on a menu item reaches the OnMenuItemClickListener with the row's adapter
 * position and the item's index. setPreventSlide(true) leaves only smoothOpenMenu to open menus.
 */
public class SwipeMenuListView extends ListView {
    /** The row last touched or opened. */
    public SwipeMenuLayout mTouchView;
    private SwipeMenuCreator mMenuCreator;
    private SwipeMenuCreatorPosition mMenuCreatorPosition;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private boolean mPreventSlide;
    /**
     * True from the moment a drag is taken as a swipe until the finger lifts or the gesture is
     * cancelled.
     */
    private boolean mSwiping;
    private float mDownX;
    private float mDownY;
    /**
     * X of the previous move, so each swipe step passes only the distance travelled since then.
     */
    private float mLastX;
    private final int mTouchSlop;

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /** A creator that gets the row's position, for menus that differ by row. */
    public interface SwipeMenuCreatorPosition {
        void onCreateSwipeMenuPosition(int position, SwipeMenu menu);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Minimum travel in pixels before a drag counts as a swipe, scaled to the screen density.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        mMenuCreator = creator;
    }

    /**
     * When both kinds of creator are set, SwipeMenuAdapter calls the position creator.
     */
    public void setMenuCreator(SwipeMenuCreatorPosition creator) {
        mMenuCreatorPosition = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setPreventSlide(boolean preventSlide) {
        mPreventSlide = preventSlide;
    }

    void onMenuItemClick(int position, SwipeMenu menu, int index) {
        if (mOnMenuItemClickListener != null) mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
    }

    public int dp2px(int dp) {
        // Example: 90 dp on a screen of density 2.0 gives 180 px, a value that fits
        // SwipeMenuItem.setWidth.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Without an adapter or a creator, the caller's adapter is used as is and rows get no
        // menu.
        boolean withMenu = adapter != null && (mMenuCreator != null || mMenuCreatorPosition != null);
        super.setAdapter(withMenu ? new SwipeMenuAdapter(adapter) : adapter);
    }

    /** Opens the menu of the row at this list position (header rows included), closing another open one. */
    public void smoothOpenMenu(int position) {
        // Only visible rows are children; for an off-screen position getChildAt gives null and
        // nothing opens.
        View row = getChildAt(position - getFirstVisiblePosition());
        if (!(row instanceof SwipeMenuLayout)) return;
        if (mTouchView != null && mTouchView != row) mTouchView.smoothCloseMenu();
        mTouchView = (SwipeMenuLayout) row;
        mTouchView.smoothOpenMenu();
    }

    private boolean canSwipe() {
        return !mPreventSlide && getAdapter() != null && (mMenuCreator != null || mMenuCreatorPosition != null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (canSwipe()) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                onDown(ev);
            } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && detectSwipe(ev)) {
                // Taking the gesture here sends the row's children a cancel, and later moves
                // arrive in onTouchEvent.
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void onDown(MotionEvent ev) {
        mDownX = mLastX = ev.getX();
        mDownY = ev.getY();
        mSwiping = false;
        // pointToPosition gives -1 away from any row, getChildAt then gives null, and so no row is
        // touched.
        View row = getChildAt(pointToPosition((int) ev.getX(), (int) ev.getY()) - getFirstVisiblePosition());
        // A menu left open on another row is closed as soon as a new touch starts.
        if (mTouchView != null && mTouchView != row && mTouchView.isOpen()) mTouchView.smoothCloseMenu();
        mTouchView = row instanceof SwipeMenuLayout ? (SwipeMenuLayout) row : null;
    }

    private boolean detectSwipe(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        // Example with a slop of 16: a move from x 200 to 170 and y 100 to 110 is 30 across
        // against 10 down, so it becomes a swipe.
        if (!mSwiping && mTouchView != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
            mSwiping = true;
            // Keeps the parent views from intercepting the rest of the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return mSwiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canSwipe()) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!mSwiping && detectSwipe(ev)) {
                    // When the swipe is first noticed here, the ListView has already been handling
                    // the gesture; a cancelled copy ends its scrolling, press state and pending
                    // click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    // The first step includes the slop distance, because mLastX still holds the
                    // down position.
                    mTouchView.swipe((int) (ev.getX() - mLastX));
                    mLastX = ev.getX();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    // Snaps the row open or closed, and consumes the release so the ListView sees
                    // no click.
                    mTouchView.settle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** Wraps each row of the caller's adapter in a SwipeMenuLayout with its menu. */
    private class SwipeMenuAdapter implements android.widget.WrapperListAdapter {
        private final ListAdapter mAdapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycling works because the wrapper reports the caller's view types, so a reused row
            // holds content of the same type.
            SwipeMenuLayout row = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView
                    : new SwipeMenuLayout(SwipeMenuListView.this);
            // The row's old content goes to the caller's adapter as its convertView, or null for a
            // new row.
            View content = mAdapter.getView(position, row.getContentView(), parent);
            // A new menu is built on every call, so the creator runs each time a row is shown.
            SwipeMenu menu = new SwipeMenu(getContext());
            if (mMenuCreatorPosition != null) {
                mMenuCreatorPosition.onCreateSwipeMenuPosition(position, menu);
            } else {
                mMenuCreator.onCreateSwipeMenu(menu);
            }
            row.bind(content, menu, position);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
