/*
 * Holds one menu button's settings until SwipeMenuLayout.bind turns them into a TextView, which
 * reads the package-private fields directly.
 */
package com.dramerio.model.thridpart.view.refresh;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * One button of a swipe menu: title, its size and colour, background and width in pixels.
 */
public class SwipeMenuItem {
    private final Context mContext;
    String mTitle;
    /**
     * Passed to TextView.setTextSize, which reads it as scaled pixels.
     */
    int mTitleSize = 16;
    int mTitleColor;
    Drawable mBackground;
    /**
     * Width in pixels that both sizes the button and adds to the menu width, so 0 leaves the
     * button invisible and takes no swipe room.
     */
    int mWidth;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setTitle(int resId) {
        mTitle = mContext.getString(resId);
    }

    public void setTitleSize(int size) {
        mTitleSize = size;
    }

    public void setTitleColor(int color) {
        mTitleColor = color;
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public void setBackground(int resId) {
        mBackground = ContextCompat.getDrawable(mContext, resId);
    }

    public void setWidth(int width) {
        mWidth = width;
    }
}
