package com.dramerio.uikit;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The time ruler of the landscape player: the same ruler as the portrait one, laid over the video.
 */
public class UluLandscapeSeekTimeBar extends UluSeekTimeBar {

    public UluLandscapeSeekTimeBar(Context context) {
        super(context);
    }

    public UluLandscapeSeekTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
