package com.dramerio.model.phonelive.activity;

import com.dramerio.model.phonelive.R;
import com.dramerio.model.thridpart.activity.BasePlainModuleActivity;

/**
 * The phone live screen, opened from its home entry once the server gave this phone a serial number.
 */
public class PhoneLiveCreateActivity extends BasePlainModuleActivity {

    public PhoneLiveCreateActivity() {
        super(R.layout.activity_plain_module, R.string.phonelive_create_title);
    }
}
