package com.dramerio.model.wechatvip.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.wechatvip.R;
import com.dramerio.model.wechatvip.view.fragment.WechatVipListFragment;

/**
 * The VIP module's screen, opened from its home entry: the member list of all stores.
 */
public class VIPMainActivity extends BaseTitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wechatvip_main);
        if (savedInstanceState == null) {
            WechatVipListFragment fragment = new WechatVipListFragment();
            Bundle args = new Bundle();
            args.putString("store_id", "");
            args.putBoolean("boolean_value", true);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.wechatvip_main_content, fragment).commit();
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView titleCenter, TextView titleLeft, TextView titleRight) {
        super.onChangedTitleBarStyle(titleCenter, titleLeft, titleRight);
        titleCenter.setText(R.string.str_vip_1);
    }
}
