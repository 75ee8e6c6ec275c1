/*
 * Lays out one TextView and one round icon, both built in the constructor, so the icon trails the
 * text's last shown line when it fits within the width, and otherwise drops below the text at the
 * left edge. test() sets the text, the icon's visibility and the line cap, then asks for a new
 * layout. onMeasure decides where the icon goes and stores that in mIconOnNewLine, and onLayout
 * reads the flag, so each layout pass relies on the measure pass before it.
 */
package com.dramerio.evaluation.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A text followed by an icon: the icon sits at the end of the text's last line when it fits there,
 * otherwise on a line of its own below the text.
 */
public class CustomLayout extends ViewGroup {
    private final TextView mTextView;
    private final ImageView mIconView;
    /**
     * Set by onMeasure and read by onLayout; true only when a visible icon does not fit after the
     * last shown line.
     */
    private boolean mIconOnNewLine;

    public CustomLayout(Context context) {
        this(context, null);
    }

    public CustomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextView = new TextView(context);
        mTextView.setTextColor(Color.DKGRAY);
        mIconView = new ImageView(context);
        GradientDrawable icon = new GradientDrawable();
        icon.setShape(GradientDrawable.OVAL);
        icon.setColor(Color.rgb(0x2f, 0x80, 0xed));
        // 16dp converted to pixels for the current screen density, used for both sides of the
        // oval.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        icon.setSize(size, size);
        mIconView.setImageDrawable(icon);
        addView(mTextView);
        addView(mIconView);
    }

    /**
     * Shows text; showIcon shows the icon after it; showAll lets the text use as many lines as it
     * needs, otherwise it is cut to two.
     */
    public void test(String text, boolean showIcon, boolean showAll) {
        mTextView.setText(text);
        // Integer.MAX_VALUE stands for no limit; otherwise at most two lines are shown.
        mTextView.setMaxLines(showAll ? Integer.MAX_VALUE : 2);
        mIconView.setVisibility(showIcon ? VISIBLE : GONE);
        // New text or a visibility change alters both the height and the icon's place, so a full
        // measure and layout pass is needed.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        measureChild(mIconView, widthMeasureSpec, heightMeasureSpec);
        // A GONE icon counts as zero size, which keeps it out of both the fit test and the height.
        int iconWidth = mIconView.getVisibility() == GONE ? 0 : mIconView.getMeasuredWidth();
        int iconHeight = mIconView.getVisibility() == GONE ? 0 : mIconView.getMeasuredHeight();
        // The text may take the full width and any height it needs; this call also builds the
        // Layout read on the next line.
        mTextView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        Layout layout = mTextView.getLayout();
        float lastLineWidth = layout == null || layout.getLineCount() == 0 ? 0 : layout.getLineWidth(Math.min(layout.getLineCount(), mTextView.getMaxLines()) - 1);
        mIconOnNewLine = iconWidth > 0 && lastLineWidth + iconWidth > width;
        // Stacked, the heights add; inline, the icon sits beside the text and the taller of the
        // two wins.
        int height = mIconOnNewLine ? mTextView.getMeasuredHeight() + iconHeight : Math.max(mTextView.getMeasuredHeight(), iconHeight);
        // The width is always the spec's size, whatever the spec's mode.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mTextView.layout(0, 0, mTextView.getMeasuredWidth(), mTextView.getMeasuredHeight());
        if (mIconView.getVisibility() == GONE) {
            return;
        }
        int iconW = mIconView.getMeasuredWidth();
        int iconH = mIconView.getMeasuredHeight();
        Layout layout = mTextView.getLayout();
        // Without a layout or lines there is no end position to follow, so the icon goes to the
        // top-left corner unless it was measured onto its own line.
        if (mIconOnNewLine || layout == null || layout.getLineCount() == 0) {
            int top = mIconOnNewLine ? mTextView.getMeasuredHeight() : 0;
            mIconView.layout(0, top, iconW, top + iconH);
        } else {
            int line = Math.min(layout.getLineCount(), mTextView.getMaxLines()) - 1;
            // The icon starts right after the last shown line's text, offset by the text view's
            // left padding.
            int left = mTextView.getPaddingLeft() + (int) layout.getLineWidth(line);
            // Bottom-aligns the icon with that line; the top is clamped at 0 so an icon taller
            // than the line is not pushed above the view.
            int top = mTextView.getPaddingTop() + layout.getLineBottom(line) - iconH;
            mIconView.layout(left, Math.max(0, top), left + iconW, Math.max(0, top) + iconH);
        }
    }
}
