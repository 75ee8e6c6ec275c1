package com.dramerio.model.view.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Base for the popups that cover the whole screen. The constructor runs initPop (which inflates
 * mViewContent and hands it to setMyContentView), then initView and registListener.
 */
public abstract class BaseAllScreenPopwindow extends PopupWindow {
    protected Context mContext;
    protected View mViewContent;

    public BaseAllScreenPopwindow(Context context) {
        super(context);
        mContext = context;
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

    public void showPopupWindow(View parent) {
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
}
