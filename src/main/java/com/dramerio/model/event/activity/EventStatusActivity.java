/*
 * Offers four handle-state filters as rows and returns the tapped row's label together with its
 * handle and expiration codes. The three arrays run in parallel, so index i gives a row's view id,
 * its handle code and its expiration code.
 */
package com.dramerio.model.event.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dramerio.model.event.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;

/**
 * Picks the handle state filter: all, waiting ("0"), handled ("1") or overdue. Returns its name,
 * "event_handle_status" and "event_expiration_status".
 */
public class EventStatusActivity extends BaseTitleBarActivity implements View.OnClickListener {
    private static final int[] IDS = {R.id.tvStatusAll, R.id.tvStatusWait, R.id.tvStatusHandled, R.id.tvStatusOverdue};
    /**
     * Codes per row: all sends both empty, waiting sends handle "0", handled sends handle "1", and
     * overdue sends expiration "1".
     */
    private static final String[] HANDLE = {"", "0", "1", ""};
    private static final String[] EXPIRATION = {"", "", "", "1"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_status);
        String handle = getIntent().getStringExtra("event_handle_status");
        String expiration = getIntent().getStringExtra("event_expiration_status");
        for (int i = 0; i < IDS.length; i++) {
            TextView tv = (TextView) findViewById(IDS[i]);
            tv.setOnClickListener(this);
            // A null extra counts as empty, and a row is selected only when both codes match.
            // Example: handle null with expiration "1" selects the overdue row; with both absent,
            // the all row is selected.
            tv.setSelected(HANDLE[i].equals(TextUtils.isEmpty(handle) ? "" : handle)
                    && EXPIRATION[i].equals(TextUtils.isEmpty(expiration) ? "" : expiration));
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tvTitleLeft, TextView tvTitleCenter, TextView tvTitleRight) {
        tvTitleLeft.setText(R.string.event_status_title);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < IDS.length; i++) {
            // Matches the tapped view back to its row index to pick its codes.
            if (IDS[i] == v.getId()) {
                Intent intent = new Intent();
                intent.putExtra("event_handle_NAME", ((TextView) v).getText().toString());
                intent.putExtra("event_handle_status", HANDLE[i]);
                intent.putExtra("event_expiration_status", EXPIRATION[i]);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
