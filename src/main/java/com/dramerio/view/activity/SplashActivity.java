package com.dramerio.view.activity;

import com.dramerio.library.view.R;

/** The launcher: shows the launch screen while EasyPermissionsActivity runs the start flow. */
public class SplashActivity extends EasyPermissionsActivity {

    @Override
    public void initUI() {
        setContentView(R.layout.activity_splash);
    }
}
