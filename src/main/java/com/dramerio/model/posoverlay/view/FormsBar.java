/*
 * Compound row view that inflates a layout holding a name, two number fields and a change field,
 * and fills all four from XML attributes. Callers can then update the first number and the change
 * text. setChange picks the text color and trailing arrow from the change string's content,
 * replacing the up arrow set at inflation.
 */
package com.dramerio.model.posoverlay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import demo.ulucu.com.posoverlay.R;

public class FormsBar extends RelativeLayout {
    private TextView mTvName, mTvNums, mTvNums1, mTvChange;
    /**
     * Bounds are set once in init because setCompoundDrawables draws with a drawable's existing
     * bounds; without them the arrows would have no size.
     */
    public Drawable mDrawableUp, mDrawableDown;

    public FormsBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Drawables are prepared before inflation and views are looked up after it. The typed array is
     * recycled only after all four strings have been read from it.
     */
    private void init(Context context, AttributeSet attrs) {
        mDrawableUp = getResources().getDrawable(R.drawable.icon_arrow_up);
        mDrawableUp.setBounds(0, 0, mDrawableUp.getIntrinsicWidth(), mDrawableUp.getIntrinsicHeight());
        mDrawableDown = getResources().getDrawable(R.drawable.icon_arrow_down);
        mDrawableDown.setBounds(0, 0, mDrawableDown.getIntrinsicWidth(), mDrawableDown.getIntrinsicHeight());
        View.inflate(context, R.layout.item_formsbar, this);
        mTvName = (TextView) findViewById(R.id.po_formsbar_name);
        mTvNums = (TextView) findViewById(R.id.po_formsbar_nums);
        mTvNums1 = (TextView) findViewById(R.id.po_formsbar_nums1);
        mTvChange = (TextView) findViewById(R.id.po_formsbar_change);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FormsBar);
        mTvName.setText(ta.getString(R.styleable.FormsBar_formsbarName));
        mTvNums.setText(ta.getString(R.styleable.FormsBar_formsbarNums));
        mTvNums1.setText(ta.getString(R.styleable.FormsBar_formsbarNums1));
        mTvChange.setText(ta.getString(R.styleable.FormsBar_formsbarChange));
        mTvChange.setCompoundDrawables(null, null, mDrawableUp, null);
        ta.recycle();
    }

    public void setNums( int nums ) {
        mTvNums.setText(String.valueOf(nums));
    }

    /**
     * change must not be null. A '-' anywhere selects the down arrow, e.g. "-5%". Exactly "0%" or
     * the string resource shown removes the arrow. Anything else, e.g. "12%", gets the up arrow
     * and a color resource. The first two cases share one parsed color, and every branch sets the
     * same padding.
     */
    public void setChange( String change ) {
        mTvChange.setText(change);
        if (change.indexOf("-") >= 0) {
            mTvChange.setTextColor(Color.parseColor("#ff00cc00"));
            mTvChange.setCompoundDrawables(null, null, mDrawableDown, null);
            mTvChange.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.textsize_dp_2));
        } else if (change.equals("0%") || change.equals(getResources().getString(R.string.str_posoverlay_31))) {
            mTvChange.setTextColor(Color.parseColor("#ff00cc00"));
            mTvChange.setCompoundDrawables(null, null, null, null);
            mTvChange.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.textsize_dp_2));
        } else {
            mTvChange.setTextColor(getResources().getColor(R.color.ulured_f03a3a));
            mTvChange.setCompoundDrawables(null, null, mDrawableUp, null);
            mTvChange.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.textsize_dp_2));
        }
    }
}
