package com.dramerio.model.membermanage.listener;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps the enclosing scroll view from taking a gesture that starts on a sideways-scrolling
 * child (chart or date row) until the finger lifts.
 */
public class ColmChartTouchListener implements View.OnTouchListener {
    private ViewGroup mScrollView;

    public ColmChartTouchListener(ViewGroup scrollView) {
        mScrollView = scrollView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        mScrollView.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        return false;
    }
}
