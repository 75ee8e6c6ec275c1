package com.dramerio.view.view.popup;

import android.content.Context;

/**
 * Base of the player's anchored popups: they size themselves to their anchor views before each show.
 */
public abstract class BasePopupWindow {
    protected Context mContext;

    public BasePopupWindow(Context context) {
        mContext = context;
    }

    public abstract void initPopupWidthAndHeight();
}
