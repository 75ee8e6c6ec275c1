/*
 * Subclasses must assign mViewContent before calling makePopupWindow, because the PopupWindow is
 * built around whatever view that field holds at that moment. Until then mPopupWindow is null, so
 * showPopupWindow and hidePopupWindow are only usable afterwards.
 */
package com.dramerio.model.thridpart.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Base of the full-screen popups: a subclass inflates mViewContent, wraps it with makePopupWindow
 * and shows or hides it.
 */
public abstract class BasePopupWindow {
    protected Context mContext;
    protected View mViewContent;
    protected PopupWindow mPopupWindow;

    public BasePopupWindow(Context context) {
        mContext = context;
    }

    protected void makePopupWindow(int width, int height, boolean focusable) {
        mPopupWindow = new PopupWindow(mViewContent, width, height, focusable);
        // A PopupWindow with no background may ignore outside touches and the back key on some
        // platform versions, so a transparent drawable is set to keep dismissal working without
        // painting anything.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    protected int getStatusBarHeight() {
        // Looks up the platform dimension by name; getIdentifier returns 0 when it is absent, and
        // the method then reports a height of 0.
        int id = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? mContext.getResources().getDimensionPixelSize(id) : 0;
    }

    public abstract void showPopupWindow();

    public abstract void hidePopupWindow();
}
