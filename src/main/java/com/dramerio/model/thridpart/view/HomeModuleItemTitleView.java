package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title row of a home module card: the title, the date description and a holiday mark.
 */
public class HomeModuleItemTitleView extends LinearLayout {
    private TextView mTvTitle;
    private TextView mTvInfo;
    private TextView mTvInfoIcon;

    public HomeModuleItemTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mTvTitle = new TextView(context);
        mTvTitle.setTextColor(Color.BLACK);
        mTvTitle.setTextSize(16);
        mTvInfo = new TextView(context);
        mTvInfo.setTextColor(Color.GRAY);
        mTvInfo.setPadding(16, 0, 8, 0);
        mTvInfoIcon = new TextView(context);
        mTvInfoIcon.setText("\u25CF");
        mTvInfoIcon.setTextColor(Color.RED);
        mTvInfoIcon.setVisibility(GONE);
        addView(mTvTitle);
        addView(mTvInfo);
        addView(mTvInfoIcon);
    }

    public void setText(String title) {
        mTvTitle.setText(title);
    }

    public void setInfoText(String info) {
        mTvInfo.setText(info);
    }

    public void showInfoIcon(boolean show) {
        mTvInfoIcon.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
