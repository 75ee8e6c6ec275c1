package com.dramerio.view.activity;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BasePlainModuleActivity;

/** The repeat-customer module's screen, opened from the home modules by its action; only its title is shown. */
public class RepeatCustomerMainActivity extends BasePlainModuleActivity {

    public RepeatCustomerMainActivity() {
        super(R.layout.activity_module_plain, R.string.screens_title_repeat_customer);
    }
}
