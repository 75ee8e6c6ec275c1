/*
 * Shows the WeChat VIP user list for one store group, or for all groups, in a pull-to-refresh
 * list. A refresh sends the request through WechatVipManager and starts a one-second countdown on
 * waitSMSHandler. The answer comes back as an EventBus event, which is accepted only while that
 * countdown message is pending. A success fills the adapter, and a network failure or a countdown
 * reaching zero ends the refresh as failed; each of these clears the pending message, so later
 * events are ignored. EventBus registration in initUI is paired with unregistration in onDestroy.
 */
package com.dramerio.model.wechatvip.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.WechatVipManager;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipListEntityV2;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.wechatvip.R;
import com.dramerio.model.wechatvip.view.adapter.WechatVipAdapter;

public class WechatVipListFragment extends BaseFragment {

    private PullToRefreshListView mRefreshListView;
    private WechatVipAdapter mRefreshListAdapter;
    private boolean mIsTotelFragment = false;
    private String mStoreID;
    private final int WAIT_INT = 15;
    private int waitTime = WAIT_INT;
    private boolean mIsFirst = true;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        mStoreID = args.getString("store_id");
        mIsTotelFragment = args.getBoolean("boolean_value");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_wechat_viplist;
    }

    @Override
    public void initUI(Bundle bundle) {
        super.initUI(bundle);
        EventBus.getDefault().register(this);
        mRefreshListView = (PullToRefreshListView) v.findViewById(R.id.ptrlv_channel_list_wechatvip);
        mRefreshListView.setCanPullUpAndDowm(true, false);
        fillAdapter();
        registListener();
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        // The automatic refresh runs only until the first refresh has happened, since onRefresh
        // clears mIsFirst.
        if (mIsFirst) {
            mRefreshListView.autoRefresh();
        }
    }

    private void fillAdapter() {
        mRefreshListAdapter = new WechatVipAdapter(getActivity());
        mRefreshListView.setAdapter(mRefreshListAdapter);
    }

    private void registListener() {
        mRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshListView refreshView) {
                if (mIsFirst) {
                    mIsFirst = false;
                }
                // Each refresh restarts the countdown at 15 ticks; an all-stores page sends an
                // empty store_group_id, and any other page sends its own store id.
                waitTime = WAIT_INT;
                NameValueUtils nvu = new NameValueUtils();
                nvu.put("store_group_id", mIsTotelFragment ? "" : mStoreID);
                WechatVipManager.getInstance().requestWechatVipList(nvu);
                // Message 1 both drives the countdown and marks a refresh as in progress for the
                // event handlers.
                waitSMSHandler.sendEmptyMessageDelayed(1, 1000);
            }

            @Override
            public void onLoadMore(PullToRefreshListView refreshView) {
            }
        });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        waitSMSHandler.removeMessages(1);
    }

    public void onEventMainThread(WechatVipListEntityV2 entity) {
        // Lists and failures reach every subscriber; only those that come while this list's own
        // refresh counts down are its answer.
        if (!waitSMSHandler.hasMessages(1)) return;
        mRefreshListAdapter.updateAdapter(entity.data.user_list);
        refreshFinishSuccess();
    }

    public void onEventMainThread(VolleyEntity entity) {
        if (!waitSMSHandler.hasMessages(1)) return;
        refreshFinishFail();
    }

    private void setEmptyImage() {
    }

    private void refreshFinishSuccess() {
        setEmptyImage();
        mRefreshListView.refreshFinish(0);
        waitSMSHandler.removeMessages(1);
    }

    private void refreshFinishFail() {
        setEmptyImage();
        mRefreshListView.refreshFinish(1);
        waitSMSHandler.removeMessages(1);
    }

    // Counts down once per second; when the time runs out the refresh is finished as failed
    private Handler waitSMSHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Starting from 15, the first tick comes one second after onRefresh; the fifteenth,
            // about 15 seconds in, brings waitTime to 0 and fails the refresh.
            waitTime--;
            if (waitTime <= 0) {
                waitTime = WAIT_INT;
                refreshFinishFail();
            } else {
                waitSMSHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };
}
