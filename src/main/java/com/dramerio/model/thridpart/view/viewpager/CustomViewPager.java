/*
 * Advances the pager one page every PERIOD milliseconds by reposting a Runnable on a main-thread
 * handler. startImageTimerTask first removes any pending post, so repeated starts keep a single
 * chain.
 */
package com.dramerio.model.thridpart.view.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager that turns to its next page every few seconds while its timer task runs.
 */
public class CustomViewPager extends ViewPager {
    /**
     * Delay between page turns, in milliseconds.
     */
    private static final long PERIOD = 3000;
    public int oldCurrentItem;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            // At the last page, or with no adapter, the task is not reposted and the timer stops.
            if (getAdapter() != null && oldCurrentItem + 1 < getAdapter().getCount()) {
                setCurrentItem(oldCurrentItem + 1, true);
                mHandler.postDelayed(this, PERIOD);
            }
        }
    };

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startImageTimerTask() {
        stopImageTimerTask();
        mHandler.postDelayed(mNext, PERIOD);
    }

    public void stopImageTimerTask() {
        mHandler.removeCallbacks(mNext);
    }
}
