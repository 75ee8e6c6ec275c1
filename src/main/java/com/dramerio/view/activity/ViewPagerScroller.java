/*
 * Gives every scroll the same duration, whatever duration the caller asks for. initViewPagerScroll
 * puts this object into a ViewPager's private mScroller field by reflection. The duration is read
 * on each scroll, so setScrollDuration still takes effect after the swap.
 */
package com.dramerio.view.activity;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/** A Scroller with a set duration, put into a ViewPager in place of its own. */
public class ViewPagerScroller extends Scroller {
    /**
     * Milliseconds; 250 unless set.
     */
    private int mScrollDuration = 250;

    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollDuration(int duration) {
        mScrollDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration passed in is replaced by mScrollDuration.
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    public void initViewPagerScroll(ViewPager viewPager) {
        try {
            // If the field lookup or the write throws, the stack trace is printed and the pager
            // keeps its own scroller.
            Field f = ViewPager.class.getDeclaredField("mScroller");
            f.setAccessible(true);
            f.set(viewPager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
