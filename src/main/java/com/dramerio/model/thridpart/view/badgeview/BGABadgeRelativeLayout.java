/*
 * Builds a hidden, white-on-red pill TextView in the constructor and adds it in onFinishInflate,
 * after the inflated children. As the last child, it draws over the others. showTextBadge sets its
 * text and shows it, and hiddenBadge on the inner helper hides it again.
 */
package com.dramerio.model.thridpart.view.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A RelativeLayout with a red round badge holding a short text at its top right corner, above
 * its other children.
 */
public class BGABadgeRelativeLayout extends RelativeLayout {
    private final TextView mBadgeView;
    private final BadgeViewHelper mBadgeViewHelper = new BadgeViewHelper();

    public BGABadgeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBadgeView = new TextView(context);
        mBadgeView.setTextColor(Color.WHITE);
        // setTextSize(float) takes sp, while the padding below is in raw pixels.
        mBadgeView.setTextSize(10);
        mBadgeView.setGravity(Gravity.CENTER);
        mBadgeView.setPadding(8, 0, 8, 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.RED);
        bg.setCornerRadius(100);
        mBadgeView.setBackground(bg);
        mBadgeView.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Pins the badge to the top right corner and sizes it to its text.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_TOP);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(mBadgeView, lp);
    }

    public void showTextBadge(String text) {
        mBadgeView.setText(text);
        mBadgeView.setVisibility(VISIBLE);
    }

    public BadgeViewHelper getBadgeViewHelper() {
        return mBadgeViewHelper;
    }

    /** Controls the badge. */
    public class BadgeViewHelper {
        /**
         * As a non-static inner class, the helper reaches this layout's badge directly.
         */
        public void hiddenBadge() {
            mBadgeView.setVisibility(GONE);
        }
    }
}
