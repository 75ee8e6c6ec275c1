package com.dramerio.view.activity;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BasePlainModuleActivity;

/** The precise customer-flow module's screen, opened from the home modules by its action; only its title is shown. */
public class JzklMainActivity extends BasePlainModuleActivity {

    public JzklMainActivity() {
        super(R.layout.activity_module_plain, R.string.screens_title_jzkl);
    }
}
