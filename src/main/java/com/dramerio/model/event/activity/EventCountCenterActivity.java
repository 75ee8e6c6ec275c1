/*
 * Shows a paged event list, filtered by store, property, time range and handle status taken from
 * the launching intent. A second tab lists users whose events are waiting to be handled. Pages are
 * fetched through CEventManager using one shared query bean, whose cursor fields are rewritten
 * after each reply. Pull-down clears the data and cursors; pull-up reuses the last cursor until an
 * empty next cursor ends paging. The waiting-users tab fetches through a second CEventManager and
 * gets its reply over EventBus, as does the notice that an event was added.
 */
package com.dramerio.model.event.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.event.R;
import com.dramerio.model.event.adapter.EventCenterListAdapter;
import com.dramerio.model.event.adapter.EventCountCenterAdapter;
import com.dramerio.model.event.adapter.WaitHandleAdapter;
import com.dramerio.model.event.db.bean.IEventList;
import com.dramerio.model.event.db.bean.QueryEventListParameterBean;
import com.dramerio.model.event.http.entity.EventListEntity;
import com.dramerio.model.event.model.CEventManager;
import com.dramerio.model.event.model.interf.IEventListCallback;
import com.dramerio.model.thridpart.activity.BaseViewStubActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.event.entity.WaitHandlEventCountEntity;
import com.dramerio.model.thridpart.http.manager.rewardpunish.entity.RefreshAddSuccessBean;
import com.dramerio.model.thridpart.utils.ActivityRoute;
import com.dramerio.model.thridpart.utils.Constant;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;

import java.util.List;

/**
 * 事件中心--列表
 */
public class EventCountCenterActivity extends BaseViewStubActivity implements EventCenterListAdapter.IEventItemCallback, View.OnClickListener, PullToRefreshListView.OnRefreshListener, IEventListCallback<List<IEventList>>, ExpandableListView.OnGroupClickListener {
    /**
     * Page size, sent as count with every list request.
     */
    private static final int PAGE_SIZE = 20;
    private PullToRefreshListView mRefreshView;
    private LinearLayout layEventManager, layWaitHandle;
    private TextView tvLine1, tvLine2, tvWaitHandle, tvEventCenterTitle;
    private ImageView imgBackEvent;
    /**
     * Query shared by every list request. It is filled once in initData, and its cursor fields are
     * updated by onRefresh and onEventListHTTPSuccess.
     */
    private QueryEventListParameterBean queryEventListParameterBean;
    private EventCountCenterAdapter adapter;
    private ExpandableListView listviewWaitHandle;
    private WaitHandleAdapter waitHandleAdapter;
    //是否还能加载
    private boolean isLoadMore = true;
    /**
     * Title from the intent. When it is absent, the default event-center title is used.
     */
    private String handleStatusName ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // EventBus is registered here and unregistered in onDestroy. initViews must run before
        // initData and fillAdapter, which use the views, and the first page is requested last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_count_center);
        EventBus.getDefault().register(this);
        initViews();
        initData();
        fillAdapter();
        loadEventList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        tvLine1 = (TextView) findViewById(R.id.tvLine1);
        tvLine2 = (TextView) findViewById(R.id.tvLine2);
        imgBackEvent = (ImageView) findViewById(R.id.imgBackEvent);
        imgBackEvent.setOnClickListener(this);
        tvWaitHandle = (TextView) findViewById(R.id.tvWaitHandle);
        tvEventCenterTitle = (TextView) findViewById(R.id.tvEventCenterTitle);
        layEventManager = (LinearLayout) findViewById(R.id.layEventManager);
        layEventManager.setOnClickListener(this);
        listviewWaitHandle = (ExpandableListView) findViewById(R.id.listviewWaitHandle);
        tvEventCenterTitle = (TextView) findViewById(R.id.tvEventCenterTitle);
        layWaitHandle = (LinearLayout) findViewById(R.id.layWaitHandle);
        layWaitHandle.setOnClickListener(this);

        mRefreshView = (PullToRefreshListView) findViewById(R.id.center_refresh);
        mRefreshView.setCanPullUpAndDowm(true, true, true);
        mRefreshView.setOnRefreshListener(this);
    }

    //事件中心--子活动--添加完成的通知
    public void onEventMainThread(RefreshAddSuccessBean bean){
        // Reacts only to a successful add that carries an event id. The id goes to the adapter,
        // and the list view starts its own refresh.
        if(bean != null && bean.isAddEventSuccess && !TextUtils.isEmpty(bean.eventid)){
            adapter.notifyData(bean.eventid);
            mRefreshView.autoRefresh();
        }
    }

    private void initData() {
        // The callback's methods are empty, so expanding or tapping waiting users adds nothing
        // beyond the adapter's own behavior.
        waitHandleAdapter = new WaitHandleAdapter(this);
        waitHandleAdapter.addExpandGroupCallback(new WaitHandleAdapter.IExpandGroupCallback() {
            @Override
            public void onExpandGroup(List<WaitHandlEventCountEntity.GroupUser> list) {

            }

            @Override
            public void onClick(WaitHandlEventCountEntity.GroupUser item, String itemData) {

            }

            @Override
            public void onExpandGroup() {

            }
        });
        queryEventListParameterBean = new QueryEventListParameterBean();
        queryEventListParameterBean.count = PAGE_SIZE;
        queryEventListParameterBean.type = Constant.eventType;
        queryEventListParameterBean.store_ids = getIntent().getStringExtra("event_store_id");
        queryEventListParameterBean.property_ids = getIntent().getStringExtra("event_property_id");
        queryEventListParameterBean.start_time = getIntent().getStringExtra("startTime");
        queryEventListParameterBean.end_time = getIntent().getStringExtra("endTime");
        queryEventListParameterBean.handleStatus = getIntent().getStringExtra("event_handle_status");
        queryEventListParameterBean.expiration_status = getIntent().getStringExtra("event_expiration_status");
        // Only handle status "0" shows the waiting-users tab and its underline. Any other value,
        // or none, hides the tab and its list.
        if (!TextUtils.isEmpty(queryEventListParameterBean.handleStatus)) {
            if (queryEventListParameterBean.handleStatus.equals("0")) {
                layWaitHandle.setVisibility(View.VISIBLE);
                tvLine1.setVisibility(View.VISIBLE);
            } else {
                layWaitHandle.setVisibility(View.GONE);
                listviewWaitHandle.setVisibility(View.GONE);
            }
        }else{
            layWaitHandle.setVisibility(View.GONE);
            listviewWaitHandle.setVisibility(View.GONE);
        }
        handleStatusName = getIntent().getStringExtra("event_handle_NAME");
        if (!TextUtils.isEmpty(handleStatusName)){
            tvEventCenterTitle.setText(handleStatusName);
        }else{
            tvEventCenterTitle.setText(getResources().getString(R.string.info_module_event_center));
        }

    }


    /**
     * Tapping an item opens the event detail with request code 1, and a RESULT_OK reply triggers a
     * refresh in onActivityResult. The reward action opens the existing reward if the event has
     * one. Otherwise it opens the add-reward screen with the event's store, its properties and the
     * first picture URL, or an empty string when there are no pictures.
     */
    private void fillAdapter() {
        adapter = new EventCountCenterAdapter(this);
        mRefreshView.setAdapter(adapter);
        adapter.addItemCallback(new EventCountCenterAdapter.IEventItemCallback() {
            @Override
            public void EventItemClick(IEventList eventList) {
                Intent tIntent = new Intent(EventCountCenterActivity.this, EventCenterDetailNewActivity.class);
                tIntent.putExtra("event_id", eventList.getEventID());
                tIntent.putExtra("url",  eventList.getPicUrl());
                startActivityForResult(tIntent, 1);
            }

            @Override
            public void EventItemLongClick(IEventList eventList) {
            }

            @Override
            public void AddJcItemClick(IEventList eventList) {
                if (eventList.getRewardState()) {//跳转详情
                    ActivityRoute.getInstance().jumpFromEventToRewardDetailActivity(EventCountCenterActivity.this, eventList.getEventID(), eventList.getRewardId());
                } else {//跳转添加
                    ActivityRoute.getInstance().jumpFromEventToAddRewardActivity(EventCountCenterActivity.this, eventList.getEventID(),
                            eventList.getStoreID(),eventList.getStoreName(), eventList.getPropertyNames(),
                            eventList.getPicInfoList() != null && eventList.getPicInfoList().size() > 0 ?
                                    ((EventListEntity.EventPicInfo) eventList.getPicInfoList().get(0)).getPic_url() : "");
                }
            }
        });
    }


    /**
     * Shows the loading view and fetches with the query as initData left it, with no cursor set
     * there. The reply goes to onEventListHTTPSuccess or onEventListHTTPFailed.
     */
    public void loadEventList() {
        showViewStubLoading();
        CEventManager.getInstance().refreshEventListV2(queryEventListParameterBean, this);
    }


    /**
     * EventBus reply to the waiting-users request sent in onClick. The loading view is hidden even
     * on failure, and only a successful reply fills the list and expands it.
     */
    public void onEventMainThread(WaitHandlEventCountEntity waitHandleUseEntitiy) {
        hideViewStubLoading();
        if (null != waitHandleUseEntitiy && waitHandleUseEntitiy.isSuccess) {
            waitHandleAdapter.updateAdapter(waitHandleUseEntitiy.data);
            openGroup();
            waitHandleAdapter.notifyDataSetChanged();
        }
    }

    private void openGroup() {
        // Setting the adapter again binds the list to the new data. Then each position from 0 to
        // getCount()-1 is expanded so the groups are shown open.
        listviewWaitHandle.setAdapter(waitHandleAdapter);
        int count = listviewWaitHandle.getCount();
        for (int i = 0; i < count; i++) {
            listviewWaitHandle.expandGroup(i);
        }
    }

    @Override
    public void onRefresh(PullToRefreshListView refreshView) {
        if (adapter != null) {
            adapter.clearData();
            isLoadMore = true;
            queryEventListParameterBean.cursor = "";
            queryEventListParameterBean.currentCursor = "";
        }
        CEventManager.getInstance().refreshEventListV2(queryEventListParameterBean, this);
    }

    @Override
    public void onLoadMore(PullToRefreshListView refreshView) {
        // After the last page has been seen, no request is sent. The load-more state is closed at
        // once with the same status 2 used when the end is reached.
        if (isLoadMore) {
            CEventManager.getInstance().refreshEventListV2(queryEventListParameterBean, this);
        } else {
            mRefreshView.loadmoreFinish(2);
        }
    }

    @Override
    public void onClick(View v) {
        // Switches to the waiting-users tab: it moves the underline, swaps the text colors and
        // shows the expandable list in place of the event list. Users are requested only while the
        // adapter holds no data, and the reply arrives over EventBus.
        if (v.getId() == R.id.layWaitHandle) {
            tvLine1.setVisibility(View.GONE);
            tvLine2.setVisibility(View.VISIBLE);
            tvWaitHandle.setTextColor(getResources().getColor(R.color.v3_main_color_event));
            tvEventCenterTitle.setTextColor(getResources().getColor(R.color.v3_event_color_black));
            listviewWaitHandle.setVisibility(View.VISIBLE);
            mRefreshView.setVisibility(View.GONE);

            layWaitHandle.setVisibility(View.VISIBLE);
            listviewWaitHandle.setVisibility(View.VISIBLE);
            if (waitHandleAdapter.data != null && waitHandleAdapter.data.size() > 0) {
                return;
            }
            NameValueUtils nameValueUtils = new NameValueUtils();
            nameValueUtils.put("store_ids", queryEventListParameterBean.store_ids);
            nameValueUtils.put("start_time", queryEventListParameterBean.start_time);
            nameValueUtils.put("end_time", queryEventListParameterBean.end_time);
            nameValueUtils.put("property_ids", queryEventListParameterBean.property_ids);
            showViewStubLoading();
            // This CEventManager is the one in the thridpart package, not the one used for the
            // event list.
            com.dramerio.model.thridpart.http.manager.event.CEventManager.getInstance().getWaitHandleUserList(nameValueUtils);

        } else if (v.getId() == R.id.layEventManager) {
            tvLine1.setVisibility(View.VISIBLE);
            tvLine2.setVisibility(View.GONE);
            // Going back to the event list swaps colors and views only when the handle status is
            // "0", the only case in which the waiting-users tab is shown.
            if (!TextUtils.isEmpty(queryEventListParameterBean.handleStatus)) {
                if (queryEventListParameterBean.handleStatus.equals("0")) {
                    tvWaitHandle.setTextColor(getResources().getColor(R.color.v3_event_color_black));
                    tvEventCenterTitle.setTextColor(getResources().getColor(R.color.v3_main_color_event));
                    listviewWaitHandle.setVisibility(View.GONE);
                    mRefreshView.setVisibility(View.VISIBLE);
                }
            }
        } else if (v.getId() == R.id.imgBackEvent) {
            EventCountCenterActivity.this.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1 && resultCode == RESULT_OK){
            // This reloads the list from the first page, like a pull refresh.
            onRefresh(mRefreshView);
        }
    }

    @Override
    public void onEventListHTTPSuccess(List<IEventList> arrChartInfoList) {
        mRefreshView.refreshFinish(0);
        hideViewStubLoading();
        if (arrChartInfoList != null && arrChartInfoList.size() > 0) {
            queryEventListParameterBean.cursor = arrChartInfoList.get(0).getNextCursor();
            queryEventListParameterBean.currentCursor = arrChartInfoList.get(0).getCurrentCursor();
            if (TextUtils.isEmpty(arrChartInfoList.get(0).getNextCursor())) {
                isLoadMore = false;
                mRefreshView.loadmoreFinish(2);
            }
            adapter.updateAdapter(arrChartInfoList);
        }
    }

    @Override
    public void onEventListHTTPFailed(String smg) {
        hideViewStubLoading();
        // Ends the refresh with status 1, where success uses 0.
        adapter.updateAdapter(null);
        mRefreshView.refreshFinish(1);
    }

    /**
     * These interface methods are empty. Item actions go through the callback set in fillAdapter.
     */
    @Override
    public void EventItemClick(IEventList eventList) {

    }

    @Override
    public void EventItemLongClick(IEventList eventList) {

    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false lets the list expand or collapse the group itself.
        return false;
    }

}
