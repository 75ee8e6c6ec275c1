package com.dramerio.model.storelive.activity;

import com.dramerio.model.storelive.R;
import com.dramerio.model.thridpart.activity.BasePlainModuleActivity;

/**
 * The store live screen, opened from its home entry.
 */
public class StoreLiveListActivity extends BasePlainModuleActivity {

    public StoreLiveListActivity() {
        super(R.layout.activity_plain_module, R.string.storelive_list_title);
    }
}
