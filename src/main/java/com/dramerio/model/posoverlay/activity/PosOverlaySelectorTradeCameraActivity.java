/*
 * Shows one trade's number and time together with the cameras bound to it, all taken from a
 * SelectorTradeCameraEntity passed as the "bind_camera_list" serializable extra. initViews creates
 * and attaches the adapter before initData fills it, so the order of calls in onCreate matters.
 * The list is a ListViewForScrollView inside a ScrollView, and the scroll view is moved back to
 * its top after the data is set. EventBus registration is done in onResume and undone in onStop,
 * and the VolleyEntity handler only logs the message.
 */
package com.dramerio.model.posoverlay.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.model.posoverlay.adapter.PosOverlaySelectorTradeCameraAdapter;
import com.dramerio.model.posoverlay.utils.SelectorTradeCameraEntity;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.view.ListViewForScrollView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import demo.ulucu.com.posoverlay.R;

public class PosOverlaySelectorTradeCameraActivity extends BaseTitleBarActivity {

    private Context mContext;
    private ListViewForScrollView mListView;
    private PosOverlaySelectorTradeCameraAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        setContentView(R.layout.activity_posoverlay_selectortradecamera);
        initViews();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(VolleyEntity entity) {
        L.d("devtag", "查询失败，" + entity.getMsg());
    }

    @Override
    protected void onChangedTitleBarStyle(TextView titleView, TextView leftView, TextView rightView) {
        super.onChangedTitleBarStyle(titleView, leftView, rightView);
        titleView.setText(getString(R.string.str_posoverlay_42));
    }


    private void initViews() {
        this.mListView = findViewById(R.id.posoverlay_selector_trade_camera_listview);
        this.mAdapter = new PosOverlaySelectorTradeCameraAdapter(mContext);
        this.mListView.setAdapter(mAdapter);
    }

    private void initData() {

        // Read with no null check; its mTrade supplies the trade number and time shown below.
        SelectorTradeCameraEntity entity = (SelectorTradeCameraEntity) getIntent().getSerializableExtra("bind_camera_list");

        ((TextView) findViewById(R.id.posoverlay_selector_trade_camera_txt_num)).setText(getString(R.string.str_posoverlay_39, entity.mTrade.trade_no));

        ((TextView) findViewById(R.id.posoverlay_selector_trade_camera_txt_time)).setText(entity.mTrade.trade_time);

        // The adapter receives the whole entity. The scroll view is then sent to (0, 0).
        mAdapter.updateAdapter(entity);

        ((ScrollView) findViewById(R.id.posoverlay_selector_trade_camera_scrollview)).smoothScrollTo(0, 0);
    }
}
