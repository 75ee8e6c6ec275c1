/*
 * Adds a vehicle total and links to trend and distribution details on top of the ranking. The
 * ranking is shown as a titled top three with a "more" link, and the total is refreshed on each
 * redraw.
 */
package com.dramerio.model.traffic.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.thridpart.db.ChooseTimeBean;
import com.dramerio.model.traffic.activity.TrafficStatisticsDetailActivity;
import com.dramerio.model.traffic.http.entity.TrafficRankEntity;

import java.util.List;

/**
 * The statistics tab: the vehicle total of the chosen stores, the top of their ranking, and the
 * trend (per store and day) and distribution (per device) details.
 */
public class StatisticsFragment extends RankingFragment {
    /**
     * The number of top rows shown here.
     */
    private static final int TOP = 3;
    private TextView mTotalView;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_traffic_statistics;
    }

    public void setTimeAndStore(ChooseTimeBean chooseTime, String selectStoreIds, List<String> chooseStores) {
        // chooseStores is not read; only the range and ids are kept, with type 0.
        setRequestData(chooseTime, selectStoreIds, 0);
    }

    public void updateTimeAndStore(ChooseTimeBean chooseTime, String selectStoreIds, List<String> chooseStores) {
        setRequestData(chooseTime, selectStoreIds, 0);
        updateFragment();
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        // These fields are set before super.initUI because RankingFragment.initUI reads them to
        // build the title, sort buttons and more link.
        mTitle = getString(R.string.traffic_store_raking_title);
        mLimit = TOP;
        mShowMore = true;
        mSortUp = getString(R.string.traffic_store_sort_up);
        mSortDown = getString(R.string.traffic_store_sort_down);
        // Found before the first load, whose result runs onRanking and writes the total.
        mTotalView = (TextView) v.findViewById(R.id.tv_total);
        v.findViewById(R.id.tv_trend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trend and distribution both pass the current ids and range; only the type
                // differs.
                TrafficStatisticsDetailActivity.start(getActivity(), TrafficStatisticsDetailActivity.FROM_TYPE_TREND, mStoreIds, mChooseTime);
            }
        });
        v.findViewById(R.id.tv_distribution).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrafficStatisticsDetailActivity.start(getActivity(), TrafficStatisticsDetailActivity.FROM_TYPE_DISTRIBUTION, mStoreIds, mChooseTime);
            }
        });
        super.initUI(savedInstanceState);
    }

    @Override
    protected void onRanking() {
        super.onRanking();
        int total = 0;
        // The sum covers every store in the ranking, not just the three rows shown. With counts
        // 10, 7, 5 and 2, three rows are shown and the total is 24.
        for (TrafficRankEntity.Item item : getRanking()) total += item.count;
        mTotalView.setText(String.valueOf(total));
    }
}
