/*
 * A NestedScrollView that lets a header scroll away before the inner scrolling content moves, and
 * brings the header back once that content reaches its top. onFinishInflate locates the header and
 * the content container; onMeasure makes the content exactly as tall as this view, so the largest
 * scroll offset equals the header height. onNestedPreScroll takes the part of a drag that moves
 * the header, and scrollTo clamps every scroll to between 0 and the header height. Flings animate
 * the header fully hidden or fully shown through one reused ValueAnimator, and every scroll change
 * is passed on to the optional ScrollListener.
 */
package com.dramerio.model.membermanage.view.nestedscroll;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.core.widget.NestedScrollView;

public class NestedScrollLayout extends NestedScrollView {
    private static final String TAG = "NestedScrollLayout";
    private View topView;
    private ViewGroup contentView;
    private ValueAnimator mValueAnimator;
    private ScrollListener mScrollListener;

    /**
     * Each constructor delegates down to the four-argument one and also calls init itself, so init
     * runs once per level. Each call replaces the scroll listener, so the effect is the same.
     * defStyleRes is not passed to the superclass.
     */
    public NestedScrollLayout(Context context) {
        this(context, null);
        init();

    }

    public NestedScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();

    }

    public NestedScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
        init();

    }

    public NestedScrollLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init();

    }


    private void init() {
        // The callback reads topView, so it depends on onFinishInflate having run before any
        // scroll happens.
        setOnScrollChangeListener(new View.OnScrollChangeListener() {

            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Log.i(TAG, "scrollY=" + scrollY + "," + topView.getMeasuredHeight() + "," + v.getClass().getSimpleName());
                if (mScrollListener != null) {
                    mScrollListener.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
                }

            }
        });
    }

    public void setmScrollListener(ScrollListener mScrollListener) {
        this.mScrollListener = mScrollListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must nest as child 0, then child 0, with the header at index 0 and the
        // content container at index 1 beneath that.
        topView = ((ViewGroup) ((ViewGroup) this.getChildAt(0)).getChildAt(0)).getChildAt(0);//顶部
        contentView = (ViewGroup) ((ViewGroup) ((ViewGroup) this.getChildAt(0)).getChildAt(0)).getChildAt(1);//内容嵌套区域
    }


    /**
     * 会多次进来，调用时尽量不要做耗时操作。
     * NestedScrollView的measureChildWithMargins重写方法中会调用控件的measure测量高度
     **/
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Content height plus header height gives a maximum scroll of exactly the header height,
        // which matches the clamp in scrollTo.
        layoutParams.height = getMeasuredHeight();
        contentView.setLayoutParams(layoutParams);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(target, dx, dy, consumed);
        // hideTop applies to an upward drag while part of the header is still showing. showTop
        // applies to a downward drag once the target can no longer scroll toward its top.
        boolean hideTop = dy > 0 && getScrollY() < topView.getMeasuredHeight();
        boolean showTop = dy < 0 && getScrollY() >= 0 && !target.canScrollVertically(-1);
        Log.i(TAG, "dy=" + dy + "," + getScrollY() + ",topViewHeight" + topView.getMeasuredHeight() + ",hideTop=" + hideTop + ",showTop=" + showTop + ",canScrollVertically=" + !target.canScrollVertically(-1));
        if (hideTop || showTop) {
            Log.i(TAG, "1111111111111111");
            int top = topView.getMeasuredHeight() - getScrollY();
            // For example, with a 300 px header, scrollY 250 and dy 80, top is 50, so 50 is
            // consumed and the remaining 30 goes to the target. A negative dy is never above top,
            // so all of it is consumed and scrollTo stops at 0.
            int realDy = dy > top ? top : dy;
            scrollBy(0, realDy);
            consumed[1] = realDy;
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        Log.i(TAG, "onNestedPreFling");
        // Returning false lets the child run its own fling first.
        return false;

    }


    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        Log.i(TAG, "onNestedFling:" + getScrollY());
        int scrollY = Math.abs(getScrollY());
        if (velocityY > 0) {
            // Duration grows with the distance left and shrinks with speed. For example, 200 px
            // left at velocity 2000 gives round(100) * 3 = 300 ms.
            int duration = Math.round((float) (topView.getMeasuredHeight() - scrollY) / velocityY * 1000) * 3;
            startAnimation(duration, getScrollY(), topView.getMeasuredHeight());
        } else if (velocityY < 0) {
            // An expanding fling runs for 150 to 300 ms depending on how far the view has
            // scrolled. For example, scrollY 100 in a 1000 px view gives (1 + 0.1) × 150 = 165 ms.
            // It is skipped when scrollY equals the header height.
            if (scrollY != topView.getMeasuredHeight()) {

                int duration = (int) ((1 + (float) scrollY / getHeight()) * 150);
                startAnimation(duration, getScrollY(), 0);
            }
        }
        // Reports the fling as consumed in every case, including a zero velocity that starts no
        // animation.
        return true;
    }


    @Override
    public void scrollTo(int x, int y) {
        // The clamp applies to every path that scrolls this view, including scrollBy and the fling
        // animator.
        if (y < 0) {
            y = 0;
        }
        if (y > topView.getMeasuredHeight()) {
            y = topView.getMeasuredHeight();
        }

        super.scrollTo(x, y);
    }

    /**
     * One animator is kept and cancelled before it is restarted, so two flings never drive
     * scrollTo at the same time.
     */
    private void startAnimation(long duration, int start, int end) {
        if (mValueAnimator == null) {
            mValueAnimator = new ValueAnimator();
            mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int currY = (int) valueAnimator.getAnimatedValue();
                    scrollTo(0, currY);
                }
            });
        } else {
            mValueAnimator.cancel();
        }
        mValueAnimator.setInterpolator(new DecelerateInterpolator());
        mValueAnimator.setIntValues(start, end);
        mValueAnimator.setDuration(duration);
        mValueAnimator.start();
    }


    /**
     * Receives every scroll change of this view, forwarded unchanged from the listener set in
     * init.
     */
    public interface ScrollListener {
        void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

}
