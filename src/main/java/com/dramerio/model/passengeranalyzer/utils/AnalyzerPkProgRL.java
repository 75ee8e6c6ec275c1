/*
 * Builds one horizontal row in code: left value text, left bar, right bar and right value text,
 * weighted 1:2:2:1. setMax sets the shared maximum. setValue0 and setValue1 then print a value
 * with an optional unit and size that side's bar against the maximum.
 */
package com.dramerio.model.passengeranalyzer.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * One compared metric: the left store's value and bar, the right store's bar and value, both bars
 * on the same maximum.
 */
public class AnalyzerPkProgRL extends RelativeLayout {
    /**
     * Bars run from 0 to 1000, so a value maps to tenths of a percent of the maximum.
     */
    private static final int SCALE = 1000;
    private final TextView mValue0;
    private final TextView mValue1;
    private final ProgressBar mBar0;
    private final ProgressBar mBar1;
    private float mMax;

    public AnalyzerPkProgRL(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        mValue0 = new TextView(context);
        mValue1 = new TextView(context);
        mBar0 = bar(context, Color.rgb(62, 157, 223));
        mBar1 = bar(context, Color.rgb(255, 127, 0));
        // the left bar grows from the middle towards the left
        mBar0.setRotation(180);
        row.addView(mValue0, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(mBar0, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
        row.addView(mBar1, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
        row.addView(mValue1, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mValue1.setGravity(Gravity.END);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static ProgressBar bar(Context context, int color) {
        ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(SCALE);
        bar.setProgressTintList(ColorStateList.valueOf(color));
        return bar;
    }

    /**
     * Only read when a value is set, so call it before setValue0/setValue1; bars already drawn
     * aren't rescaled.
     */
    public void setMax(float max) {
        mMax = max;
    }

    public void setValue0(float value) {
        setValue0(value, "");
    }

    public void setValue0(float value, String unit) {
        show(mValue0, mBar0, value, unit);
    }

    public void setValue1(float value) {
        setValue1(value, "");
    }

    public void setValue1(float value, String unit) {
        show(mValue1, mBar1, value, unit);
    }

    private void show(TextView text, ProgressBar bar, float value, String unit) {
        // "0.##" keeps at most two decimals and drops trailing zeros: 3.0 shows 3, and 1.234 shows
        // 1.23.
        text.setText(new DecimalFormat("0.##").format(value) + unit);
        // For example, max 200 and value 50 give 50 / 200 × 1000 = 250, a quarter bar. A max of 0
        // or less draws an empty bar instead of dividing by zero.
        bar.setProgress(mMax > 0 ? Math.round(value / mMax * SCALE) : 0);
    }
}
