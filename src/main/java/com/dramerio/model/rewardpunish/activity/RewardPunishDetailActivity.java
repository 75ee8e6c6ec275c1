package com.dramerio.model.rewardpunish.activity;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.activity.BasePlainModuleActivity;

/** The reward an event already has, opened from its row by its action; shows the reward's id. */
public class RewardPunishDetailActivity extends BasePlainModuleActivity {

    public RewardPunishDetailActivity() {
        super(R.layout.activity_plain_module, R.string.event_reward_view, "reward_id");
    }
}
