/*
 * A vertical layout of header, content and footer where a pull measures half the finger's travel.
 * While dragging, the header or footer grows to that height, and a release at the trigger height
 * or beyond starts a refresh or load. State moves from IDLE to REFRESHING or LOADING and back when
 * the caller finishes. Finishing shows a result text for HIDE_DELAY ms before hiding. Touches are
 * watched in onInterceptTouchEvent and taken from the children once a drag is detected, and the
 * target's scroll position decides which way a pull may go.
 */
package com.dramerio.model.thridpart.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;

/**
 * Pull down on its content (its first child) to refresh, pull up to load more. A pull released
 * past the trigger distance, or autoRefresh, calls the listener; the caller ends it with
 * refreshFinish / loadmoreFinish: SUCCEED, FAIL, or any other code for "no more data".
 */
public class PullToRefreshLayout extends LinearLayout {
    /**
     * Result codes for refreshFinish and loadmoreFinish, kept apart from the internal states below
     * even though they share values.
     */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;
    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;
    /**
     * How long, in ms, the result text stays before the header or footer hides.
     */
    private static final long HIDE_DELAY = 500;

    private final View mHeader;
    private final View mFooter;
    protected View mContent;
    /** The view whose scroll position decides whether a pull may start. */
    protected View mTarget;
    protected boolean mCanPullDown = true;
    protected boolean mCanPullUp = true;
    private final int mTouchSlop;
    private final int mTrigger;
    private int mState = IDLE;
    private float mDownY;
    private boolean mDragging;
    private boolean mPullingDown;
    private OnRefreshListener mListener;
    private OnRefreshDistanceListener mDistanceListener;
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            // A refresh or load started during the delay keeps its view shown.
            if (mState != IDLE) return;
            hide(mHeader);
            hide(mFooter);
        }
    };

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public interface OnRefreshDistanceListener {
        void onRefreshDistance(float distance);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp in pixels, e.g. 180 at density 3. Since the pull is half the finger travel, the
        // finger must move 360 px.
        mTrigger = (int) (60 * getResources().getDisplayMetrics().density);
        mHeader = LayoutInflater.from(context).inflate(R.layout.pull_refresh_state, this, false);
        mFooter = LayoutInflater.from(context).inflate(R.layout.pull_refresh_state, this, false);
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
        // The header is child 0, so the first child inflated from XML is child 1 by the time
        // onFinishInflate runs.
        addView(mHeader);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Subclasses that already called setContent skip this.
        if (mContent == null && getChildCount() > 1) setContent(getChildAt(1), getChildAt(1));
    }

    /** Puts content between header and footer, filling the rest of the height. */
    protected void setContent(View content, View target) {
        mContent = content;
        mTarget = target;
        // Content gets zero height with weight 1 so it fills whatever space the header and footer
        // leave. The footer is added after it, at the bottom.
        if (content.getParent() == null) addView(content);
        content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooter);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setOnRefreshDistanceListener(OnRefreshDistanceListener listener) {
        mDistanceListener = listener;
    }

    protected void onStartRefresh() {
        if (mListener != null) mListener.onRefresh(this);
    }

    protected void onStartLoadMore() {
        if (mListener != null) mListener.onLoadMore(this);
    }

    /** Shows the refreshing header and calls onRefresh, whatever the state. */
    public void autoRefresh() {
        mState = REFRESHING;
        showState(mHeader, R.string.pull_refresh_doing, true, mTrigger);
        onStartRefresh();
    }

    /** Shows the loading footer and calls onLoadMore, unless a refresh or load is running. */
    protected void startLoadMore() {
        if (mState != IDLE) return;
        mState = LOADING;
        showState(mFooter, R.string.pull_load_doing, true, mTrigger);
        onStartLoadMore();
    }

    public void refreshFinish(int refreshResult) {
        mState = IDLE;
        finish(mHeader, refreshResult == SUCCEED ? R.string.pull_refresh_succeed : R.string.pull_refresh_fail);
    }

    public void loadmoreFinish(int loadResult) {
        mState = IDLE;
        finish(mFooter, loadResult == SUCCEED ? R.string.pull_load_succeed
                : loadResult == FAIL ? R.string.pull_load_fail : R.string.pull_load_no_more);
    }

    private void finish(View stateView, int textId) {
        // Nothing changes if the view is already hidden, as after a pull that fell short or was
        // cancelled.
        if (stateView.getVisibility() != VISIBLE) return;
        showState(stateView, textId, false, mTrigger);
        // Drops any hide still pending from an earlier finish, so the new text stays for its full
        // delay.
        removeCallbacks(mHide);
        postDelayed(mHide, HIDE_DELAY);
    }

    private void hide(View stateView) {
        stateView.setVisibility(GONE);
        // Only the header reports distance, so its listener sees 0 when the header goes away.
        if (stateView == mHeader && mDistanceListener != null) mDistanceListener.onRefreshDistance(0);
    }

    private void showState(View stateView, int textId, boolean working, int height) {
        ((TextView) stateView.findViewById(R.id.pull_state_text)).setText(textId);
        ((ProgressBar) stateView.findViewById(R.id.pull_state_progress)).setVisibility(working ? VISIBLE : GONE);
        // The height is written into the existing layout params, and requestLayout applies it.
        stateView.getLayoutParams().height = height;
        stateView.setVisibility(VISIBLE);
        stateView.requestLayout();
    }

    private boolean canPullDown() {
        if (!mCanPullDown || mTarget == null) return false;
        // Without Pullable, a pull down needs the target at its top (it cannot scroll up), and a
        // pull up needs it at its bottom.
        return mTarget instanceof Pullable ? ((Pullable) mTarget).canPullDown() : !mTarget.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        if (!mCanPullUp || mTarget == null) return false;
        return mTarget instanceof Pullable ? ((Pullable) mTarget).canPullUp() : !mTarget.canScrollVertically(1);
    }

    /** Starts a drag once the finger moved past the slop in a direction the content allows. */
    private boolean detectDrag(MotionEvent ev) {
        // No new drag starts while refreshing or loading, and once a drag starts it lasts until
        // the up or cancel.
        if (mDragging || mState != IDLE) return mDragging;
        float dy = ev.getY() - mDownY;
        // With a slop of 24, a finger 30 px below its down point starts a pull down if the target
        // is at its top.
        if (dy > mTouchSlop && canPullDown()) {
            mDragging = mPullingDown = true;
        } else if (dy < -mTouchSlop && canPullUp()) {
            mDragging = true;
            mPullingDown = false;
        }
        return mDragging;
    }

    /** Half the finger travel in the current pull direction, never below zero. */
    private float pullDistance(MotionEvent ev) {
        float dy = mPullingDown ? ev.getY() - mDownY : mDownY - ev.getY();
        // 200 px of finger travel gives a distance of 100, and moving back past the start gives 0.
        return Math.max(0f, dy / 2);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Returning true takes the rest of the gesture from the children, which then arrives
            // in onTouchEvent.
            return detectDrag(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Computed before the switch so up and cancel use the final position in the drag's
        // direction.
        float distance = pullDistance(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!detectDrag(ev)) break;
                distance = pullDistance(ev);
                if (mPullingDown) {
                    showState(mHeader, distance >= mTrigger ? R.string.pull_refresh_release : R.string.pull_refresh_pull, false, (int) distance);
                    if (mDistanceListener != null) mDistanceListener.onRefreshDistance(distance);
                } else {
                    showState(mFooter, distance >= mTrigger ? R.string.pull_load_release : R.string.pull_load_pull, false, (int) distance);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) break;
                mDragging = false;
                // A cancel hides the view even past the trigger.
                if (distance < mTrigger || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    hide(mPullingDown ? mHeader : mFooter);
                } else if (mPullingDown) {
                    autoRefresh();
                } else {
                    startLoadMore();
                }
                break;
        }
        // Always consuming keeps the whole gesture here when no child took the down.
        return true;
    }
}
