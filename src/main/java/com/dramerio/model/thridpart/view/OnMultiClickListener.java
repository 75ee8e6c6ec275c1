package com.dramerio.model.thridpart.view;

import android.view.View;

/**
 * A click listener that lets one click through per MIN_CLICK_DELAY_TIME ms, so a quick second tap
 * does not run the action twice.
 */
public abstract class OnMultiClickListener implements View.OnClickListener {
    private static final int MIN_CLICK_DELAY_TIME = 500;
    private long mLastClickTime;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (mLastClickTime == 0 || now - mLastClickTime >= MIN_CLICK_DELAY_TIME) {
            mLastClickTime = now;
            onMultiClick(v);
        }
    }
}
