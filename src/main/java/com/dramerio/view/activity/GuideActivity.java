package com.dramerio.view.activity;

import android.os.Bundle;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseActivity;

/** The screen the start flow leads to. */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
    }
}
