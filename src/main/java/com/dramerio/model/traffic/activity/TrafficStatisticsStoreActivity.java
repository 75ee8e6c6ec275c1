/*
 * Hosts a `RankingFragment` that lists stores for the range and stores passed in the intent, with
 * the sort order chosen by `selectIndex`. The fragment reports loading through `onShow` and
 * `onHide`, which drive this activity's loading stub.
 */
package com.dramerio.model.traffic.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.db.ChooseTimeBean;
import com.dramerio.model.traffic.fragment.RankingContentFragmentNew;
import com.dramerio.model.traffic.fragment.RankingFragment;

public class TrafficStatisticsStoreActivity extends BaseTitleBarActivity implements RankingContentFragmentNew.ShowLoadingListener {

    private RankingFragment mRankingFragment;

    private int selectIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_store);

        // A missing extra gives index 0.
        selectIndex = getIntent().getIntExtra("selectIndex", 0);
        mRankingFragment = RankingFragment.newInstance(null, 0, false,
                0, selectIndex, getString(R.string.traffic_store_sort_up),
                getString(R.string.traffic_store_sort_down));

        ChooseTimeBean chooseTime = getIntent().getParcelableExtra("chooseTime");
        String selectStoreIds = getIntent().getStringExtra("selectStores");
        // The range and ids go to the fragment before it is added, ready for its first request;
        // missing extras are passed on as null.
        mRankingFragment.setRequestData(chooseTime, selectStoreIds, 0);

        mRankingFragment.setShowLoadingListener(this);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_list, mRankingFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView mTitleView, TextView mSubTitleView, TextView mRightView) {
        super.onChangedTitleBarStyle(mTitleView, mSubTitleView, mRightView);
        mTitleView.setText(R.string.traffic_store_raking_title);
    }

    @Override
    public void onShow() {
        // Shows the stub only when it is not already visible, so repeated `onShow` calls do not
        // stack.
        if (!isLoadingShow()) {
            showViewStubLoading();
        }
    }

    @Override
    public void onHide() {
        hideViewStubLoading();
    }
}
