package com.dramerio.uikit;

import android.widget.CompoundButton;

/**
 * A checked-change listener that hands on the request code it was made with, so one handler can
 * serve the record buttons of several screens.
 */
public abstract class OnRecodeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final int mRequestCode;

    public OnRecodeCheckedListener(int requestCode) {
        mRequestCode = requestCode;
    }

    public abstract void onChecked(CompoundButton buttonView, boolean isChecked, int requestCode);

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        onChecked(buttonView, isChecked, mRequestCode);
    }
}
