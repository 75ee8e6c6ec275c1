package com.dramerio.model.thridpart.activity;

import android.os.Bundle;
import android.widget.TextView;

/** A module screen that shows only its title over a plain layout; each module names its layout and title. */
public abstract class BasePlainModuleActivity extends BaseTitleBarActivity {
    private final int mLayoutId;
    private final int mTitleId;

    protected BasePlainModuleActivity(int layoutId, int titleId) {
        mLayoutId = layoutId;
        mTitleId = titleId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mLayoutId);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tvTitle, TextView tvLeft, TextView tvRight) {
        super.onChangedTitleBarStyle(tvTitle, tvLeft, tvRight);
        tvTitle.setText(mTitleId);
    }
}
