/*
 * Shows a paged, pull-to-refresh list of trades for the stores and date range given in the
 * starting Intent, and can narrow it to a trade number returned by PosOverlaySearchTradeActivity.
 * Each request goes through PosManager with the page size, page, stores, times and trade_no. The
 * answer arrives as an EventBus event: PosTradeByNumEntity on success or VolleyEntity on failure.
 * mPageNum is advanced when a request is sent and rolled back on failure, and mQuerying holds off
 * new requests while one is outstanding. After a success, a Handler message finishes the header
 * and footer animations according to whether the page was empty and whether it was the first page.
 */
package com.dramerio.model.posoverlay.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.model.posoverlay.adapter.PosOverlayOrderAdapter;
import com.dramerio.model.posoverlay.utils.SelectorTradeEntity;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.PosManager;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTradeByNumEntity;
import com.dramerio.model.thridpart.utils.DPUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import demo.ulucu.com.posoverlay.R;

/**
 * description: 选择交易
 */
public class PosOverlaySelectorTradeActivity extends BaseTitleBarActivity {

    private PullToRefreshListView mRefreshListView;
    private PosOverlayOrderAdapter mAdapter;
    private Context mContext;
    /**
     * Overwritten in initData by getStringExtra, which gives null for a missing extra, so the
     * empty defaults do not survive initData.
     */
    private String mStores = "", mStartDate = "", mEndDate = "";
    /**
     * mPageNum is the next page to request, starting at 1; mPageSize is sent as "count".
     */
    private int mPageSize = 10, mPageNum = 1;
    /**
     * Set once a page comes back empty; load-more then stops the footer without sending a request,
     * until a refresh clears it.
     */
    private boolean mIsLoadEnd = false;
    /**
     * Blocks a second request while one is in flight. It is cleared when a
     * PosTradeByNumEntity or a VolleyEntity error arrives.
     */
    private boolean mQuerying = false;
    private static final int delay_UpdateView = 1;
    /**
     * Sent as trade_no. It is reset in initData and replaced only by an OK result from the search
     * screen.
     */
    public String mSearchKey = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        setContentView(R.layout.activity_posoverlay_selectortrade);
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

    /**
     * Acts only if a request was outstanding. Rolling mPageNum back makes the next attempt ask for
     * the same page. Example: page 1 was sent, leaving mPageNum at 2; failure sets it back to 1,
     * so this is treated as a failed refresh and both header and footer stop with status 1.
     */
    public void onEventMainThread(VolleyEntity entity) {
        L.d("devtag", "查询失败，" + entity.getMsg());
        hideViewStubLoading();
        if (this.mQuerying) {
            this.mQuerying = false;
            this.mPageNum--;
            onFinishRefreshOrLoad(this.mPageNum == 1, false);
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView titleView, TextView leftView, TextView rightView) {
        super.onChangedTitleBarStyle(titleView, leftView, rightView);
        titleView.setText(getString(R.string.str_posoverlay_32));
        Drawable drawable = getResources().getDrawable(R.drawable.posoverlay_icon_find_tradetrade);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        rightView.setCompoundDrawables(null, null, drawable, null);
        rightView.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.textsize_dp_5));
        rightView.setText("");
        rightView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTitleBarClickRight(View view) {
        super.onTitleBarClickRight(view);
        // Request code 1004 is the one onActivityResult checks for the search result.
        startActivityForResult(new Intent(this.mContext, PosOverlaySearchTradeActivity.class), 1004);
    }

    private void initViews() {
        this.mRefreshListView = findViewById(R.id.posoverlay_selector_trade_listview);
        this.mRefreshListView.setCanPullUpAndDowm(true, true, true);
        this.mRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshListView pullToRefreshListView) {
                mRefreshListView.getListView().setDividerHeight(DPUtils.dp2px(mContext, 10));
                // A refresh resets paging, clears the outstanding-request flag so the request
                // below is not blocked, clears the end flag and empties the adapter before loading
                // page 1.
                mPageNum = 1;
                mQuerying = false;
                mIsLoadEnd = false;
                mAdapter.clear();
                showViewStubLoading();
                requestPosQueryTradeByNum();
            }

            @Override
            public void onLoadMore(PullToRefreshListView pullToRefreshListView) {
                if (!mIsLoadEnd) {
                    requestPosQueryTradeByNum();
                } else {
                    // Status 2 is the same one the handler uses after an empty page.
                    mRefreshListView.loadmoreFinish(2);
                }
            }
        });
        this.mAdapter = new PosOverlayOrderAdapter(mContext);
        this.mRefreshListView.setAdapter(this.mAdapter);
    }

    private void initData() {
        this.mStores = getIntent().getStringExtra("choose_stores");
        this.mStartDate = getIntent().getStringExtra("start_date");
        this.mEndDate = getIntent().getStringExtra("end_date");
        // Read with no null check, so the starting Intent must carry "bind_entity".
        SelectorTradeEntity bindCameraList = (SelectorTradeEntity) getIntent().getSerializableExtra("bind_entity");
        this.mAdapter.updateStoreList(bindCameraList.mStoreList);
        this.mAdapter.updateBindList(bindCameraList.mBindingEntity);
        this.mSearchKey = null;
        this.mRefreshListView.autoRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1004) {
                // Only an OK result changes the key; a cancelled search keeps the previous filter.
                // The list is then refreshed with the new key.
                this.mSearchKey = data.getStringExtra("search_key");
                this.mRefreshListView.autoRefresh();
            }
        }
    }

    /**
     * arg1 tells whether the page had items, and arg2 whether it was the first page. A non-empty
     * page finishes the refresh or load-more as a success. An empty page marks the end, stops the
     * header if it was the first page, and stops the footer with status 2.
     */
    private Handler mDelayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case delay_UpdateView:
                    if (msg.arg1 == 1) {
                        if (msg.arg2 == 1) {
                            onFinishRefreshOrLoad(true, true);
                        } else {
                            onFinishRefreshOrLoad(false, true);
                        }
                    } else {
                        mIsLoadEnd = true;
                        if (msg.arg2 == 1) {
                            mRefreshListView.refreshFinish(0);
                        }
                        mRefreshListView.loadmoreFinish(2);
                    }
                    break;
            }
        }
    };

    /**
     * Status 0 is passed for success and 1 for failure. A refresh finishes the footer as well as
     * the header, so both reset together.
     */
    private void onFinishRefreshOrLoad(boolean isRefresh, boolean succeed) {
        if (isRefresh) {
            this.mRefreshListView.refreshFinish(succeed ? 0 : 1);
            this.mRefreshListView.loadmoreFinish(succeed ? 0 : 1);
        } else {
            this.mRefreshListView.loadmoreFinish(succeed ? 0 : 1);
        }
    }

    private void requestPosQueryTradeByNum() {
        if (this.mQuerying) {
            return;
        }
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("count", this.mPageSize);
        // Post-increment sends the current page and then advances: the first call sends page 1 and
        // leaves mPageNum at 2.
        nameValueUtils.put("page", this.mPageNum++);
        nameValueUtils.put("store_ids", this.mStores);
        nameValueUtils.put("start_time", this.mStartDate);
        nameValueUtils.put("end_time", this.mEndDate);
        nameValueUtils.put("trade_no", this.mSearchKey);
        // Set before the manager call, so a second call made before the event arrives returns at
        // the guard above.
        this.mQuerying = true;
        PosManager.getInstance().requestPosQueryTradeByNum(nameValueUtils);
    }

    public void onEventMainThread(PosTradeByNumEntity entity) {
        // mPageNum is already incremented, so 2 means the first page was loaded
        this.mAdapter.updateAdapter(entity.data.items, this.mPageNum == 2);
        // Example: a first page with 10 items gives arg1 1 and arg2 1, a successful refresh; page
        // 3 with no items gives arg1 0 and arg2 0, which marks the end and stops only the footer.
        Message msg = new Message();
        msg.what = delay_UpdateView;
        msg.arg1 = entity.data.items.size() > 0 ? 1 : 0;
        msg.arg2 = this.mPageNum == 2 ? 1 : 0;
        this.mDelayHandler.sendMessage(msg);
        hideViewStubLoading();
        // Cleared last, so the next refresh or load-more can send a request.
        this.mQuerying = false;
    }
}
