/*
 * Shows four event list filters and returns the tapped one as a 1-based type number under
 * "eventType".
 */
package com.dramerio.model.event.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramerio.model.event.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;

/**
 * Picks which events the list shows: 1 all, 2 created by me, 3 waiting for me, 4 destroyed.
 * Returns the pick as "eventType".
 */
public class SelectEventTypeActivity extends BaseTitleBarActivity implements View.OnClickListener {
    private static final int[] IDS = {R.id.tvEventType1, R.id.tvEventType2, R.id.tvEventType3, R.id.tvEventType4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_event_type);
        // Defaults to type 1 when the caller passes none.
        int current = getIntent().getIntExtra("eventType", 1);
        for (int i = 0; i < IDS.length; i++) {
            TextView tv = (TextView) findViewById(IDS[i]);
            tv.setOnClickListener(this);
            // Row index i stands for type i + 1; example: eventType 3 selects the third row,
            // IDS[2].
            tv.setSelected(current == i + 1);
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tvTitleLeft, TextView tvTitleCenter, TextView tvTitleRight) {
        tvTitleLeft.setText(R.string.event_select_type);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < IDS.length; i++) {
            if (IDS[i] == v.getId()) {
                // The same mapping runs back: tapping the first row returns 1.
                setResult(RESULT_OK, new Intent().putExtra("eventType", i + 1));
                finish();
            }
        }
    }
}
