package com.dramerio.model.rewardpunish.activity;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.activity.BasePlainModuleActivity;

/** The reward screen for an event without one, opened from its row by its action; shows the event's store and types. */
public class RewardPunishAddActivity extends BasePlainModuleActivity {

    public RewardPunishAddActivity() {
        super(R.layout.activity_plain_module, R.string.event_reward_add, "store_name", "property_names");
    }
}
