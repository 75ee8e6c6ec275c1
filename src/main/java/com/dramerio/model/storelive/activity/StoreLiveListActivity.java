package com.dramerio.model.storelive.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dramerio.model.storelive.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;

/**
 * The store live screen, opened from its home entry.
 */
public class StoreLiveListActivity extends BaseTitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_module);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView titleCenter, TextView titleLeft, TextView titleRight) {
        super.onChangedTitleBarStyle(titleCenter, titleLeft, titleRight);
        titleCenter.setText(R.string.storelive_list_title);
    }
}
