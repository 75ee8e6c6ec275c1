/*
 * Shows a two-choice radio group, preselects the status passed in, and finishes with the new
 * choice as soon as the user changes it.
 */
package com.dramerio.model.figurewarming.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dramerio.model.figurewarming.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;

/**
 * Picks the handled state of the alarm list: "0" unhandled, "1" handled, returned as
 * event_handle_status.
 */
public class FigureChooseStatusActivity extends BaseTitleBarActivity implements RadioGroup.OnCheckedChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.figure_choose_status);
        RadioGroup group = (RadioGroup) findViewById(R.id.figure_status_group);
        // Anything but "1", including a missing extra, preselects unhandled. The listener is
        // attached after this, so the preselection does not itself return a result.
        group.check("1".equals(getIntent().getStringExtra("event_handle_status")) ? R.id.figure_status_deal : R.id.figure_status_nodeal);
        group.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tv_title, TextView tv_left, TextView tv_right) {
        super.onChangedTitleBarStyle(tv_title, tv_left, tv_right);
        tv_title.setText(R.string.figure_choose_status);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Intent data = new Intent();
        // Tapping the choice that is already checked fires no change, so in that case the screen
        // stays open and returns nothing from here.
        data.putExtra("event_handle_status", checkedId == R.id.figure_status_deal ? "1" : "0");
        setResult(RESULT_OK, data);
        finish();
    }
}
