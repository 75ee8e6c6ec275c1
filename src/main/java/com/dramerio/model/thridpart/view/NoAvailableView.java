package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;

/**
 * Cover shown while a screen has no data: one text that can be tapped to load again.
 */
public class NoAvailableView extends LinearLayout {
    private final TextView mTextView;

    public interface OnClickRefreshCallback {
        void onClickRefresh(View clickView);
    }

    public NoAvailableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setClickable(true);
        if (getBackground() == null) setBackgroundColor(Color.WHITE);
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setText(R.string.comm_no_data_refresh);
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Gives the text the width and puts it distance pixels below the top. */
    public void measureDistanceToTextView(int width, float distance) {
        LayoutParams lp = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) distance;
        mTextView.setLayoutParams(lp);
    }

    public void executeClickRefreshToTextView(final OnClickRefreshCallback callback) {
        mTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClickRefresh(v);
            }
        });
    }
}
