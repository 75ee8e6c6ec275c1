/*
 * While swiping is off, both the intercept and the touch handler return false, so the pager takes
 * no touch: taps still reach the child views and drags move no page.
 */
package com.dramerio.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** A pager whose swiping can be switched off (setScanScroll(false)). */
public class MyCustViewPager extends ViewPager {
    private boolean mScroll = true;

    public MyCustViewPager(Context context) {
        super(context);
    }

    public MyCustViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only touch is affected; pages set from code still change while swiping is off.
     */
    public void setScanScroll(boolean scroll) {
        mScroll = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScroll && super.onTouchEvent(ev);
    }
}
