package com.dramerio.model.view.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Base for the filter popups shown below an anchor view. The constructor runs initPop (which
 * inflates mViewContent and hands it to setMyContentView), then initView and registListener.
 */
public abstract class BaseBelowPopwindow extends PopupWindow {
    protected Context mContext;
    protected View mAnchor;
    protected View mViewContent;

    public BaseBelowPopwindow(Context context, View anchor) {
        super(context);
        mContext = context;
        mAnchor = anchor;
        initPop();
        initView();
        registListener();
    }

    protected abstract void initPop();

    protected abstract void initView();

    protected abstract void registListener();

    protected void setMyContentView(View view) {
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
