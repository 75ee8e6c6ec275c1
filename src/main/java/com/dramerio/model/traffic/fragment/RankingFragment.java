/*
 * Loads each store's vehicle total for the held range and stores, keeps the whole list, and draws
 * it into ll_ranking in the chosen order. Changing the sort redraws from the kept list without a
 * new request. The "more" link opens TrafficStatisticsStoreActivity with the same range, stores
 * and sort.
 */
package com.dramerio.model.traffic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.traffic.activity.TrafficStatisticsStoreActivity;
import com.dramerio.model.traffic.http.entity.TrafficRankEntity;
import com.dramerio.model.traffic.model.CPassengerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores ranked by their vehicle totals. Sort index 0 lists the most first, 1 the fewest first;
 * a limit above 0 shows only that many rows, and "more" opens the whole ranking.
 */
public class RankingFragment extends RankingContentFragmentNew {
    protected String mTitle;
    protected int mLimit;
    protected boolean mShowMore;
    protected int mSelectIndex;
    protected String mSortUp;
    protected String mSortDown;
    private final List<TrafficRankEntity.Item> mRanking = new ArrayList<>();
    private LinearLayout mListView;

    /**
     * The arguments are set straight on the fields; the type goes into the base class's mType.
     */
    public static RankingFragment newInstance(String title, int limit, boolean showMore, int type, int selectIndex,
                                              String sortUp, String sortDown) {
        RankingFragment fragment = new RankingFragment();
        fragment.mTitle = title;
        fragment.mLimit = limit;
        fragment.mShowMore = showMore;
        fragment.mType = type;
        fragment.mSelectIndex = selectIndex;
        fragment.mSortUp = sortUp;
        fragment.mSortDown = sortDown;
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_traffic_ranking;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        TextView title = (TextView) v.findViewById(R.id.tv_ranking_title);
        // A null title hides the title view.
        title.setVisibility(mTitle == null ? View.GONE : View.VISIBLE);
        title.setText(mTitle);
        mListView = (LinearLayout) v.findViewById(R.id.ll_ranking);
        RadioButton up = (RadioButton) v.findViewById(R.id.rb_sort_up);
        RadioButton down = (RadioButton) v.findViewById(R.id.rb_sort_down);
        up.setText(mSortUp);
        down.setText(mSortDown);
        RadioGroup sort = (RadioGroup) v.findViewById(R.id.rg_sort);
        // The initial check runs before the listener is set, so it does not trigger a redraw
        // before any data has loaded.
        sort.check(mSelectIndex == 0 ? R.id.rb_sort_up : R.id.rb_sort_down);
        sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rb_sort_up counts as index 1.
                mSelectIndex = checkedId == R.id.rb_sort_up ? 0 : 1;
                onRanking();
            }
        });
        View more = v.findViewById(R.id.tv_ranking_more);
        more.setVisibility(mShowMore ? View.VISIBLE : View.GONE);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), TrafficStatisticsStoreActivity.class)
                        .putExtra("chooseTime", mChooseTime).putExtra("selectStores", mStoreIds)
                        .putExtra("selectIndex", mSelectIndex));
            }
        });
        // Called last, because the base loads as soon as initUI runs and the result draws into
        // mListView.
        super.initUI(savedInstanceState);
    }

    @Override
    protected void request() {
        showLoading(true);
        CPassengerManager.getInstance().storeRank(mStoreIds, startDate(), endDate(), new BaseIF<TrafficRankEntity>() {
            @Override
            public void onSuccess(TrafficRankEntity response) {
                showLoading(false);
                // Clears first so a reload replaces the ranking; null data leaves it empty.
                mRanking.clear();
                if (response.data != null) mRanking.addAll(response.data);
                onRanking();
            }

            @Override
            public void onFailed(VolleyEntity response) {
                onRequestFailed(response);
            }
        });
    }

    protected List<TrafficRankEntity.Item> getRanking() {
        return mRanking;
    }

    /** Shows the ranking in the chosen order; the rank stays the place by most vehicles. */
    protected void onRanking() {
        mListView.removeAllViews();
        // A limit of 0 or below shows every store, and a limit above the count shows all of them.
        int n = mLimit > 0 ? Math.min(mLimit, mRanking.size()) : mRanking.size();
        for (int i = 0; i < n; i++) {
            // Index 1 walks from the end. With 5 stores and limit 3, places 4, 3 and 2 are drawn
            // with ranks 5, 4 and 3.
            int place = mSelectIndex == 0 ? i : mRanking.size() - 1 - i;
            TrafficRankEntity.Item item = mRanking.get(place);
            addRow(mListView, String.valueOf(place + 1), item.store_name, String.valueOf(item.count));
        }
    }
}
