package com.dramerio.model.view.pop;

import android.content.Context;
import android.view.View;

/**
 * Base for the filter popups shown below an anchor view: built as BaseAllScreenPopwindow builds
 * its popups (initPop, which hands mViewContent to setMyContentView, then initView and
 * registListener).
 */
public abstract class BaseBelowPopwindow extends BaseAllScreenPopwindow {
    protected View mAnchor;

    public BaseBelowPopwindow(Context context, View anchor) {
        super(context);
        mAnchor = anchor;
    }
}
