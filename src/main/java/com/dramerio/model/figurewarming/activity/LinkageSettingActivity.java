/*
 * Shows the linkage settings page, whose create button opens FigureSetDetailActivity, and sets the
 * title bar text.
 */
package com.dramerio.model.figurewarming.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dramerio.model.figurewarming.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;

/**
 * Linkage settings: leads to creating an anti-theft plan.
 */
public class LinkageSettingActivity extends BaseTitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.linkage_setting);
        // The lambda uses this activity as the Intent's context, and no extras are put on the
        // Intent.
        findViewById(R.id.linkage_setting_create).setOnClickListener(
                v -> startActivity(new Intent(this, FigureSetDetailActivity.class)));
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tv_title, TextView tv_left, TextView tv_right) {
        super.onChangedTitleBarStyle(tv_title, tv_left, tv_right);
        tv_title.setText(R.string.figure_linkage_setting);
    }
}
