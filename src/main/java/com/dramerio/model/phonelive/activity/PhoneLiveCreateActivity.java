package com.dramerio.model.phonelive.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dramerio.model.phonelive.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;

/**
 * The phone live screen, opened from its home entry once the server gave this phone a serial number.
 */
public class PhoneLiveCreateActivity extends BaseTitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_module);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView titleCenter, TextView titleLeft, TextView titleRight) {
        super.onChangedTitleBarStyle(titleCenter, titleLeft, titleRight);
        titleCenter.setText(R.string.phonelive_create_title);
    }
}
