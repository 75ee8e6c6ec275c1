/*
 * Drives a paged, pull-to-refresh list of events for one status tab and handles deleting an event
 * from it. initUI builds the single shared query bean, and initData starts the first refresh. Each
 * list request gets a sequence number, so only the newest reply reaches onEventListHTTPSuccess or
 * onEventListHTTPFailed. Those methods store the server's cursors back into the bean, and the next
 * load-more sends them. Deletion starts from a long-press dialog and ends when a DelEventBean
 * arrives on the event bus. That handler removes the remembered delEvent from the adapter.
 */
package com.dramerio.model.event.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dramerio.model.event.R;
import com.dramerio.model.event.activity.EventCenterActivity_V3;
import com.dramerio.model.event.activity.EventCenterDetailNewActivity;
import com.dramerio.model.event.adapter.EventCenterListAdapter;
import com.dramerio.model.event.adapter.EventCountCenterAdapter;
import com.dramerio.model.event.db.bean.FilterParam;
import com.dramerio.model.event.db.bean.IEventList;
import com.dramerio.model.event.db.bean.QueryEventListParameterBean;
import com.dramerio.model.event.http.IEventHttpDao;
import com.dramerio.model.event.http.IEventHttpImpl;
import com.dramerio.model.event.http.entity.DelEventBean;
import com.dramerio.model.event.http.entity.EventListEntity;
import com.dramerio.model.event.model.CEventManager;
import com.dramerio.model.event.model.interf.IEventListCallback;
import com.dramerio.model.event.utils.Constant;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.manager.rewardpunish.entity.RefreshAddSuccessBean;
import com.dramerio.model.thridpart.utils.ActivityRoute;
import com.dramerio.model.thridpart.utils.CommonFunction;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.List;

public class EventCenterPendingFrament_V3 extends BaseFragment implements EventCenterListAdapter.IEventItemCallback, View.OnClickListener, PullToRefreshListView.OnRefreshListener, IEventListCallback<List<IEventList>> {
    /**
     * Sent as the query's count, so each request asks for up to 20 events.
     */
    private static final int PAGE_SIZE = 20;
    private EventCenterActivity_V3 mCenterActivity;
    private PullToRefreshListView mRefreshView;
    private EventCountCenterAdapter mListAdapter;
    private QueryEventListParameterBean queryEventListParameterBean;
    private boolean mIsFirst = true;
    private IEventHttpDao eventHttpDao;
    /**
     * Holds the last long-pressed event. The delete-result handler removes it from the adapter, so
     * a later long press replaces the target.
     */
    private IEventList delEvent ;
    /**
     * Cleared once a reply has no next cursor. After that, load-more ends at once without a
     * request. clearData sets it back to true.
     */
    private boolean isLoadMore = true;
    /**
     * Raised by each requestEventList call. A reply is only used if its captured number still
     * equals this, so older replies are dropped.
     */
    private int mRequestCount;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_centerpending;
    }

    @Override
    public void EventItemClick(IEventList iEvent) {
    }

    @Override
    public void EventItemLongClick(IEventList iEvent) {
        // Stored now because the delete reply comes back later on the event bus and does not carry
        // the item.
        delEvent = iEvent;
        CommonFunction.ShowDialogWithFinishAndAction(act, getString(R.string.del_msg_tip), getString(R.string.del_msg), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCenterActivity.showViewStubLoading(false);
                eventHttpDao.requestDelEvent(iEvent.getEventID());
            }
        }, getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册广播
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 根据事件的状态设置查询接口的type
     *
     * @param activeIndex
     */
    public void setQueryEventListParameterBean(int activeIndex) {
        // Does nothing before initUI creates the bean.
        if (queryEventListParameterBean == null){
            return;
        }
        // Index 1 to 4 each pick one type. Any other index leaves the current type unchanged, and
        // no request is sent here.
        switch (activeIndex) {
            case 1: // 待处理
                queryEventListParameterBean.type = Constant.EVENT_TYPE_VISIBLE;
                break;
            case 2://未处理
                queryEventListParameterBean.type = Constant.EVENT_TYPE_CREATE;
                break;
            case 3:
                queryEventListParameterBean.type = Constant.EVENT_TYPE_WAITING;
                break;
            case 4://已销毁
                queryEventListParameterBean.type = Constant.EVENT_TYPE_DESTROYED;
                break;
        }
    }

    private void setDefaultTime(QueryEventListParameterBean _bean) {
        if (_bean == null) {
            return;
        }
        // Both bounds use this pattern. Start and end come from DateUtils with offsets 0 and -1.
        SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        _bean.start_time = sFormat.format(DateUtils.getInstance().formatDateToSeconds(0));
        _bean.end_time = sFormat.format(DateUtils.getInstance().formatDateToSeconds(-1));
    }

    public void clearData(){
        // Does nothing before fillAdapter has run. Emptying both cursors makes the next request
        // fetch the first page again.
        if (mListAdapter != null){
            isLoadMore = true;
            mListAdapter.clearData();
            queryEventListParameterBean.cursor = "";
            queryEventListParameterBean.currentCursor = "";
        }
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        mCenterActivity = (EventCenterActivity_V3) act;
        // Built before the view is wired, so the first autoRefresh sends count 20, every store id,
        // the visible type and the default time range.
        queryEventListParameterBean = new QueryEventListParameterBean();
        queryEventListParameterBean.count = PAGE_SIZE;
        queryEventListParameterBean.store_ids = mCenterActivity.allStoreIds;
        queryEventListParameterBean.type = Constant.EVENT_TYPE_VISIBLE;
        setDefaultTime(queryEventListParameterBean);
        mRefreshView = (PullToRefreshListView) v.findViewById(R.id.center_refresh);
        mRefreshView.setCanPullUpAndDowm(true, true, true);
        mRefreshView.setOnRefreshListener(this);
        fillAdapter();
        eventHttpDao = new IEventHttpImpl();
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // initData can run again on this instance. The flag limits the automatic refresh to the
        // first run.
        if (mIsFirst) {
            mIsFirst = false;
            mRefreshView.autoRefresh();
        }
    }

    public void onEventMainThread(RefreshAddSuccessBean _bean) {
        // Acts only for a successful add with a non-empty event id. The adapter is told about that
        // id before a full refresh reloads the list.
        if(_bean != null && _bean.isAddEventSuccess && !TextUtils.isEmpty(_bean.eventid)){
            mListAdapter.notifyData(_bean.eventid);
            mRefreshView.autoRefresh();
        }
    }

    private void fillAdapter() {
        mListAdapter = new EventCountCenterAdapter(getActivity());
        mRefreshView.setAdapter(mListAdapter);
        // The callbacks go on the adapter itself, so list clicks arrive here and not through the
        // fragment's own EventItemClick.
        mListAdapter.addItemCallback(new EventCountCenterAdapter.IEventItemCallback() {
            @Override
            public void EventItemClick(IEventList eventList) {
                Intent intent = new Intent(act, EventCenterDetailNewActivity.class);
                intent.putExtra("event_id", eventList.getEventID());
                intent.putExtra("url",eventList.getPicUrl());
                // Request code 1 is the value onActivityResult checks before reloading.
                startActivityForResult(intent, 1);
            }

            @Override
            public void EventItemLongClick(final IEventList iEventList) {
                delEvent = iEventList;
                CommonFunction.ShowDialogWithFinishAndAction(act, getString(R.string.del_msg_tip), getString(R.string.del_msg), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCenterActivity.showViewStubLoading(false);
                        eventHttpDao.requestDelEvent(iEventList.getEventID());
                    }
                }, getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

            @Override
            public void AddJcItemClick(IEventList eventList) {
                // Opens the reward detail screen if the item already has a reward. Otherwise it
                // opens the add screen with the first picture's URL, or an empty string when there
                // are no pictures.
                if (eventList.getRewardState()) {
                    // 已创建奖惩：跳转到奖惩详情页
                    ActivityRoute.getInstance().jumpFromEventToRewardDetailActivity(getActivity(), eventList.getEventID(), eventList.getRewardId());
                } else {
                    // 未创建奖惩：跳转到奖惩新增页
                    String url = eventList.getPicInfoList() != null && eventList.getPicInfoList().size()>0?((EventListEntity.EventPicInfo) eventList.getPicInfoList().get(0)).getPic_url():"";
                    ActivityRoute.getInstance().jumpFromEventToAddRewardActivity(getActivity(), eventList.getEventID(), eventList.getStoreID(), eventList.getStoreName(), eventList.getPropertyNames(), url);
                }
            }

        });
    }

    public void loadEventList() {
        // Shows the loading view and hides the reload view, then sends a request with whatever
        // cursor the bean holds now.
        mCenterActivity.showViewStubLoading();
        mCenterActivity.hideViewStubReload();
        requestEventList();
    }

    private void requestEventList() {
        // For example, a load-more takes number 2 and a pull-down then takes 3 before reply 2
        // arrives. Reply 2 no longer equals 3, so it is dropped.
        final int requestNo = ++mRequestCount;
        CEventManager.getInstance().refreshEventListV2(queryEventListParameterBean, new IEventListCallback<List<IEventList>>() {
            @Override
            public void onEventListHTTPSuccess(List<IEventList> body) {
                if (requestNo == mRequestCount) EventCenterPendingFrament_V3.this.onEventListHTTPSuccess(body);
            }

            @Override
            public void onEventListHTTPFailed(String msg) {
                if (requestNo == mRequestCount) EventCenterPendingFrament_V3.this.onEventListHTTPFailed(msg);
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshListView view) {
        // Cursors are cleared first, so the refresh asks for the first page and not the next one.
        clearData();
        requestEventList();
    }

    @Override
    public void onLoadMore(PullToRefreshListView view) {
        if (isLoadMore){
            requestEventList();
        } else {
            mRefreshView.loadmoreFinish(2);
        }
    }

    @Override
    public void onEventListHTTPSuccess(List<IEventList> mListEvent) {
        // The refresh indicator is closed before the empty check, so an empty reply still ends the
        // spinner. An empty reply leaves cursors, adapter and isLoadMore as they were.
        mRefreshView.refreshFinish(0);
        mCenterActivity.hideViewStubLoading();
        if (mListEvent != null && mListEvent.size() > 0){
            // Paging state is read only from the first item. The next load-more sends this cursor.
            queryEventListParameterBean.cursor = mListEvent.get(0).getNextCursor();
            queryEventListParameterBean.currentCursor = mListEvent.get(0).getCurrentCursor();
            // An empty next cursor means no further page, so load-more is closed with state 2, the
            // same state onLoadMore uses.
            if (TextUtils.isEmpty(mListEvent.get(0).getNextCursor())){
                isLoadMore = false;
                mRefreshView.loadmoreFinish(2);
            }
            mListAdapter.updateAdapter(mListEvent);
        }
    }

    @Override
    public void onEventListHTTPFailed(String _failString) {
        mCenterActivity.hideViewStubLoading();
        // Passes null to the adapter and closes the refresh with state 1, as opposed to 0 on
        // success.
        mListAdapter.updateAdapter(null);
        mRefreshView.refreshFinish(1);
    }

    /**
     * 接受来自EventCenterDetailNewActivity的onActivityResult消息
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only after a detail screen opened by EventItemClick returns RESULT_OK. Cursors
        // are cleared first.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The counts are reloaded as well, since the detail screen may have changed the
            // event's state.
            mCenterActivity.loadEventCount();
            clearData();
            requestEventList();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_viewstub_common_reload) {
            mCenterActivity.showViewStubLoading(true);
            mCenterActivity.hideViewStubReload();
            // This passes the fragment itself as the callback and does not raise mRequestCount, so
            // its reply is not matched against a sequence number.
            CEventManager.getInstance().refreshEventListV2(queryEventListParameterBean, EventCenterPendingFrament_V3.this);
        }
    }

    public void setFilterParam(FilterParam _param) {
        // The filter is ignored when it has no event type or the bean has no type yet. The type is
        // never copied, and the caller has to trigger a refresh for the new filter to take effect.
        if (_param == null || TextUtils.isEmpty(_param.eventType)
                || queryEventListParameterBean == null
                || TextUtils.isEmpty(queryEventListParameterBean.type)) {
            return;
        }
        queryEventListParameterBean.start_time = _param.startTime;
        queryEventListParameterBean.end_time = _param.endTime;
        queryEventListParameterBean.store_name = _param.storeName;
        queryEventListParameterBean.property_ids = _param.propertyId;
        queryEventListParameterBean.store_ids = _param.storeIds;
        queryEventListParameterBean.event_type_ids = _param.eventTypeId;
        queryEventListParameterBean.handleStatus = _param.handleStatus;
        queryEventListParameterBean.expiration_status = _param.expiration_status;
    }


    public void onEventMainThread(DelEventBean _del) {
        mCenterActivity.hideViewStubLoading();
        // The two specific codes show their own messages whatever isSuccess says. Only other codes
        // are judged by isSuccess.
        if (_del != null) {
            if(_del.code.equals("307111")){
                Toast.makeText(act, getString(R.string.del_error), Toast.LENGTH_SHORT).show();
            }else if(_del.code.equals("307114")){
                Toast.makeText(act, getString(R.string.del_list_error_7day), Toast.LENGTH_SHORT).show();
            }else {
                if (_del.isSuccess) {
                    // On success the string "pendingEvent" is posted for other subscribers, and
                    // the stored delEvent is taken out of the list without a reload.
                    EventBus.getDefault().post("pendingEvent");
                    mListAdapter.updateAdapterByDelEventId(delEvent);
                    Toast.makeText(act, getString(R.string.del_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(act, getString(R.string.del_error1), Toast.LENGTH_SHORT).show();
                }
            }

        }
    }
}
