package com.dramerio.model.thridpart.activity;

import android.os.Bundle;
import android.widget.TextView;

/**
 * A module screen that shows only its title over a plain layout; each module names its layout and
 * title, and the string extras it was handed that follow the title.
 */
public abstract class BasePlainModuleActivity extends BaseTitleBarActivity {
    private final int mLayoutId;
    private final int mTitleId;
    private final String[] mShownExtras;

    protected BasePlainModuleActivity(int layoutId, int titleId, String... shownExtras) {
        mLayoutId = layoutId;
        mTitleId = titleId;
        mShownExtras = shownExtras;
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
        if (mShownExtras.length > 0) {
            StringBuilder shown = new StringBuilder(":");
            for (String key : mShownExtras) shown.append(' ').append(getIntent().getStringExtra(key));
            tvTitle.append(shown);
        }
    }
}
