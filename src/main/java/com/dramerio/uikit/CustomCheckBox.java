/*
 * Keeps the checked, clickable and background values as plain fields. refreshDrawableState pushes
 * the checked flag into the background drawable as its state.
 */
package com.dramerio.uikit;

import android.graphics.drawable.Drawable;

/**
 * The portrait record button's state: checked, clickable and the background it shows.
 */
public class CustomCheckBox {
    private boolean mChecked;
    private boolean mClickable = true;
    private Drawable mBackground;

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }

    public void setClickable(boolean clickable) {
        mClickable = clickable;
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public void refreshDrawableState() {
        if (mBackground != null) {
            // Checked maps to the state_checked state set and unchecked to an empty set; with no
            // background, nothing happens.
            mBackground.setState(mChecked ? new int[]{android.R.attr.state_checked} : new int[0]);
        }
    }
}
