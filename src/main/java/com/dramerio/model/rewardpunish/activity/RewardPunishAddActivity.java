package com.dramerio.model.rewardpunish.activity;

import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.activity.BasePlainModuleActivity;

/** The reward screen for an event without one, opened from its row by its action; shows the event's store and types. */
public class RewardPunishAddActivity extends BasePlainModuleActivity {

    public RewardPunishAddActivity() {
        super(R.layout.activity_plain_module, R.string.event_reward_add);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tvTitle, TextView tvLeft, TextView tvRight) {
        super.onChangedTitleBarStyle(tvTitle, tvLeft, tvRight);
        tvTitle.append(": " + getIntent().getStringExtra("store_name") + " " + getIntent().getStringExtra("property_names"));
    }
}
