package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/** Two radio buttons side by side (left checked first); a check calls onLeft or onRight. */
public class DramerioRadioGroup extends RadioGroup {

    public interface RadiogroupClickLis {
        void onLeft();

        void onCenter();

        void onRight();
    }

    private final RadioButton mLeft;
    private final RadioButton mRight;
    private RadiogroupClickLis mLis;

    public DramerioRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mLeft = new RadioButton(context);
        mRight = new RadioButton(context);
        mLeft.setId(generateViewId());
        mRight.setId(generateViewId());
        addView(mLeft, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mRight, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        check(mLeft.getId());
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (mLis == null) return;
                if (checkedId == mLeft.getId()) mLis.onLeft();
                else if (checkedId == mRight.getId()) mLis.onRight();
            }
        });
    }

    public void setText(String left, String right) {
        mLeft.setText(left);
        mRight.setText(right);
    }

    public void setLis(RadiogroupClickLis lis) {
        mLis = lis;
    }
}
