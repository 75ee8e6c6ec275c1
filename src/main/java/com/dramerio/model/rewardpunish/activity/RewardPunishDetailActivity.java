package com.dramerio.model.rewardpunish.activity;

import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.activity.BasePlainModuleActivity;

/** The reward an event already has, opened from its row by its action; shows the reward's id. */
public class RewardPunishDetailActivity extends BasePlainModuleActivity {

    public RewardPunishDetailActivity() {
        super(R.layout.activity_plain_module, R.string.event_reward_view);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tvTitle, TextView tvLeft, TextView tvRight) {
        super.onChangedTitleBarStyle(tvTitle, tvLeft, tvRight);
        tvTitle.append(": " + getIntent().getStringExtra("reward_id"));
    }
}
