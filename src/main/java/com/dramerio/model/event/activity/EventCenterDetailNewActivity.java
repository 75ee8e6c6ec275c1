/*
 * Shows the event id and picture url handed in by intent as plain text, under a detail title.
 */
package com.dramerio.model.event.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;

/**
 * An event's detail: the event given by "event_id" and its picture's url ("url", may be empty).
 */
public class EventCenterDetailNewActivity extends BaseTitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields null, which the TextViews show as empty text.
        setContentView(R.layout.activity_event_detail_new);
        ((TextView) findViewById(R.id.tv_event_detail_id)).setText(getIntent().getStringExtra("event_id"));
        ((TextView) findViewById(R.id.tv_event_detail_url)).setText(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tvTitleBarCenter, TextView tvTitleBarLeft, TextView tvTitleBarRight) {
        // Keeps the base title bar styling, then puts the detail title in the first view passed
        // in.
        super.onChangedTitleBarStyle(tvTitleBarCenter, tvTitleBarLeft, tvTitleBarRight);
        tvTitleBarCenter.setText(R.string.model_event_detail);
    }
}
