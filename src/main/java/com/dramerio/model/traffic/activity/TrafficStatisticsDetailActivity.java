/*
 * Lists paged detail rows for the chosen stores and date range. The `from_type` extra chooses
 * between store-level and device-level data, and the title matching that type. Each request sends
 * the current `cursor` and asks for 20 rows. A successful response saves the next cursor, and
 * pulling up requests the next page until the cursor comes back empty.
 */
package com.dramerio.model.traffic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.db.ChooseTimeBean;
import com.dramerio.model.thridpart.http.manager.traffic.TrafficManager;
import com.dramerio.model.thridpart.http.manager.traffic.entity.TrafficDeviceDetailResponse;
import com.dramerio.model.thridpart.http.manager.traffic.entity.TrafficRequestBean;
import com.dramerio.model.thridpart.http.manager.traffic.entity.TrafficStoreDetailResponse;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableRecycleView;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.traffic.adapter.TrafficStatisticsDetailAdapter;

/**
 * The `start` helper is the way to open this screen, because `onCreate` reads its three extras and
 * `requestData` uses `chooseTime` without a null check.
 */
public class TrafficStatisticsDetailActivity extends BaseTitleBarActivity {

    private PullToRefreshLayout mPullToRefreshLayout;
    private PullableRecycleView mRecyclerView;
    private TrafficStatisticsDetailAdapter mDetailAdapter;

    public static final int FROM_TYPE_TREND = 1;
    public static final int FROM_TYPE_DISTRIBUTION = 2;

    /**
     * 1 uses the store request and callback; any other value uses the device request and callback.
     */
    private int fromType = 1;

    private ChooseTimeBean chooseTime;
    private String selectStoreIds;
    /**
     * Paging position sent with each request. It begins at "0" and is replaced by each response's
     * next cursor.
     */
    private String cursor = "0";   //分页

    /**
     * Both callbacks hide the loading stub and end the refresh animation on success and on
     * failure. A failure leaves `cursor` unchanged, so the next pull-up requests the same page
     * again.
     */
    BaseIF<TrafficStoreDetailResponse> storeCallback = new BaseIF<TrafficStoreDetailResponse>() {
        @Override
        public void onSuccess(TrafficStoreDetailResponse response) {
            hideViewStubLoading();
            mPullToRefreshLayout.refreshFinish(0);
            mDetailAdapter.renderStoreData(response.getData().getData());
            cursor = response.getData().getNext_cursor();
            // An empty next cursor means there are no more pages, so pulling is switched off;
            // otherwise pulling up stays on for the next page.
            if (TextUtils.isEmpty(cursor)) {
                mRecyclerView.setCanPullUpAndDown(false, false);
            } else {
                mRecyclerView.setCanPullUpAndDown(true, false);
            }
        }

        @Override
        public void onFailed(VolleyEntity entity) {
            hideViewStubLoading();
            mPullToRefreshLayout.refreshFinish(0);
        }
    };

    BaseIF<TrafficDeviceDetailResponse> deviceCallback = new BaseIF<TrafficDeviceDetailResponse>() {
        @Override
        public void onSuccess(TrafficDeviceDetailResponse response) {
            hideViewStubLoading();
            mPullToRefreshLayout.refreshFinish(0);
            mDetailAdapter.renderDeviceData(response.getData().getData());
            cursor = response.getData().getNext_cursor();
            if (TextUtils.isEmpty(cursor)) {
                mRecyclerView.setCanPullUpAndDown(false, false);
            } else {
                mRecyclerView.setCanPullUpAndDown(true, false);
            }
        }

        @Override
        public void onFailed(VolleyEntity entity) {
            hideViewStubLoading();
            mPullToRefreshLayout.refreshFinish(0);
        }
    };

    public static void start(Context context, int type, String selectStoreIds, ChooseTimeBean chooseTimeBean) {
        Intent intent = new Intent(context, TrafficStatisticsDetailActivity.class);
        intent.putExtra("from_type", type);
        intent.putExtra("store_id", selectStoreIds);
        intent.putExtra("choose_time", chooseTimeBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromType = getIntent().getIntExtra("from_type", FROM_TYPE_TREND);
        selectStoreIds = getIntent().getStringExtra("store_id");
        chooseTime = getIntent().getParcelableExtra("choose_time");

        setContentView(R.layout.activity_traffic_detail);
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        mRecyclerView = (PullableRecycleView) findViewById(R.id.rv_detail);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDetailAdapter = new TrafficStatisticsDetailAdapter(this, fromType);
        mRecyclerView.setCanPullUpAndDown(true, false);
        mRecyclerView.setAdapter(mDetailAdapter);

        // `onRefresh` is empty, so only load-more does anything, and it skips the full-screen stub
        // that the first load shows.
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                requestData(false);
            }
        });

        requestData(true);
    }

    private void requestData(boolean showStubLoading) {
        if (showStubLoading) {
            showViewStubLoading();
        }

        TrafficRequestBean trafficRequestBean = new TrafficRequestBean();
        trafficRequestBean.store_ids = selectStoreIds;
        trafficRequestBean.start_date = chooseTime.getStartTime();
        trafficRequestBean.end_date = chooseTime.getEndTime();

        // Page size per request.
        trafficRequestBean.count = "20";
        trafficRequestBean.cursor = cursor;

        // Only `FROM_TYPE_TREND` uses the store request; every other `fromType` value, not only
        // `FROM_TYPE_DISTRIBUTION`, uses the device request.
        if (fromType == FROM_TYPE_TREND) {   //趋势图
            trafficRequestBean.type = "8";
            TrafficManager.getInstance().requestStoreDetailData(trafficRequestBean, storeCallback);
        } else {   //分布图
            trafficRequestBean.type = "7";
            TrafficManager.getInstance().requestDeviceDetailData(trafficRequestBean, deviceCallback);
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView mTitleView, TextView mSubTitleView, TextView mRightView) {
        super.onChangedTitleBarStyle(mTitleView, mSubTitleView, mRightView);
        // A `fromType` other than 1 or 2 leaves the title as the base class set it.
        if (fromType == FROM_TYPE_TREND)
            mTitleView.setText(R.string.traffic_detail_title_trend);
        if (fromType == FROM_TYPE_DISTRIBUTION)
            mTitleView.setText(R.string.traffic_detail_title_distribution);
    }

}
