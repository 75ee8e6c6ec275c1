/*
 * Shows a paged, pull-to-refresh list of evaluation drafts that can be filtered by date range, by
 * stores and by draft type, with a swipe or long-press menu for deleting a draft. The filter
 * fields feed request(), which builds the query, tags the call with a counter so stale replies are
 * dropped, and turns the reply into adapter rows through manageDraftToKpManaFragBean. Filter
 * changes made here are posted as RefreshKpListBean events, and onEventMainThread applies events
 * from other senders to the same fields. The fragment registers with the event bus in onCreate and
 * unregisters in onDestroy, and initUI must run before any refresh because it creates the list
 * view and adapter.
 */
package com.dramerio.evaluation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.evaluation.activity.KPManagerV2Activity;
import com.dramerio.evaluation.adapter.KpManaFramenntKpCgListAdapter;
import com.dramerio.evaluation.bean.KpManaFragBean;
import com.dramerio.evaluation.bean.RefreshKpListBean;
import com.dramerio.evaluation.pop.CaogaoFilterMenuPopwindow;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.activity.ChooseDateActivity;
import com.dramerio.model.thridpart.activity.common.CommChooseStoreV2Activity;
import com.dramerio.model.thridpart.dialog.CommonDialog;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.evaluation.EvaluationManager;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationManagerDraftEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.KpmanagedraftDelBean;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.view.refresh.SwipeMenu;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuItem;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuListView;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for filter clicks, pull-to-refresh and load-more, swipe-menu creation
 * and swipe-menu clicks.
 */
public class KpManagerKpcgFrament extends BaseKpmanageFragment implements View.OnClickListener, PullToRefreshListView.OnRefreshListener,
        SwipeMenuListView.SwipeMenuCreatorPosition, SwipeMenuListView.OnMenuItemClickListener {


    private KpManaFramenntKpCgListAdapter adapter;
    private KPManagerV2Activity kpManagerActivity;
    LinearLayout lay_selectdate;
    LinearLayout lay_selectstore;
    LinearLayout lay_caogaotype;
    TextView tv_date;
    TextView tv_storenum;
    TextView tv_caogaotype;

    /**
     * Both dates must be non-empty before they are used: request() sends them as a time range and
     * initUI shows them as a label.
     */
    String startDate;
    String endDate;

    private PullToRefreshListView mRefreshView;
    /**
     * Sent as the page size with every request.
     */
    private final int PAGE_SIZE = 20;
    /**
     * Holds the server's next_page value after each reply; an empty value tells onLoadMore there
     * are no more pages.
     */
    private String curPage = "1";
    /**
     * Chooses whether a reply is appended to the list or replaces it, and which refresh state the
     * view finishes.
     */
    private boolean isLoadMore = false;
    /**
     * Incremented per request; replies whose number is no longer the latest are ignored.
     */
    private int mRequestCount;
    /**
     * Date-picker value passed to and returned from ChooseDateActivity; it is also copied from
     * incoming events.
     */
    private int mIndex = -1;
    /**
     * Comma-separated store ids; empty means the request carries no store filter.
     */
    private String selectStoreId = "";
    CaogaoFilterMenuPopwindow mMenuPopwindow;
    /**
     * Passed to the type filter popup; onCreate restores them from saved state because recreation
     * goes through the no-argument constructor, which leaves both true.
     */
    boolean hasPermissionXianChang = true;
    boolean hasPermissionYuanCheng = true;
    /**
     * 1 or 2; value 2 adds is_inspection=1 to list and delete requests, switches the adapter to
     * self-check mode and makes every row kpType 25.
     */
    int sort_field = 1;


    public KpManagerKpcgFrament() {
    }

    /**
     * Sets the permission flags for this instance; onSaveInstanceState keeps them across
     * recreation.
     */
    public KpManagerKpcgFrament(boolean hasPermissionXianChang, boolean hasPermissionYuanCheng) {
        this.hasPermissionXianChang = hasPermissionXianChang;
        this.hasPermissionYuanCheng = hasPermissionYuanCheng;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_kp_manager4;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        Log.i(getClass().getSimpleName(), "hasYc=" + hasPermissionYuanCheng + ",hasXc=" + hasPermissionXianChang);
        super.initUI(savedInstanceState);
        // The host must be a KPManagerV2Activity, or this cast throws.
        kpManagerActivity = (KPManagerV2Activity) act;
        mRefreshView = (PullToRefreshListView) v.findViewById(R.id.kpmana_refresh);
        mRefreshView.setCanPullUpAndDowm(true, true, true);
        mRefreshView.setOnRefreshListener(this);
        mRefreshView.setSwipeMenuCreator(this);
        mRefreshView.setOnMenuItemClickListener(this);
        mRefreshView.setPreventSlide(true);
        // A long press opens the row's swipe menu; returning false leaves the event unconsumed.
        mRefreshView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                mRefreshView.getmSwipeListView().smoothOpenMenu(position);
                return false;
            }
        });
        lay_selectdate = (LinearLayout) v.findViewById(R.id.lay_selectdate);
        lay_selectstore = (LinearLayout) v.findViewById(R.id.lay_selectstore);
        lay_caogaotype = (LinearLayout) v.findViewById(R.id.lay_selectcaogaotype);
        tv_date = (TextView) v.findViewById(R.id.tv_date);
        tv_storenum = (TextView) v.findViewById(R.id.tv_storenum);
        tv_caogaotype = (TextView) v.findViewById(R.id.tv_caogaotype);
        lay_selectdate.setOnClickListener(this);
        lay_selectstore.setOnClickListener(this);
        lay_caogaotype.setOnClickListener(this);
        // Puts the date label back when the range was set before the views were built.
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            tv_date.setText(startDate + "~" + endDate);
        }
        // The adapter must exist before the first refresh, since onRefresh clears it.
        fillAdapter();
        autoRefresh();

    }

    @Override
    public void updateFragment() {
        // Guarded because this can be called before initUI has created the list view.
        if (mRefreshView != null) {
            mRefreshView.autoRefresh();
        }
    }

    private void fillAdapter() {
        adapter = new KpManaFramenntKpCgListAdapter((KPManagerV2Activity) act);
        mRefreshView.setAdapter(adapter);
        adapter.setSelfCheck(sort_field == 2);
        // Lets the adapter ask, on a row tap, whether a swipe menu was open; an open menu is
        // closed and true is returned, otherwise false.
        adapter.setOpenLis(new KpManaFramenntKpCgListAdapter.SwipemenuListViewIsOpen() {
            @Override
            public boolean isOpen() {
                if (mRefreshView.getmSwipeListView().mTouchView != null && mRefreshView.getmSwipeListView().mTouchView.isOpen()) {
                    mRefreshView.getmSwipeListView().mTouchView.smoothCloseMenu();
                    return true;
                }
                return false;
            }
        });
    }

    public void autoRefresh() {
        mRefreshView.autoRefresh();
    }

    @Override
    public void onRefresh(PullToRefreshListView view) {
        // A refresh empties the list and restarts paging at page 1 before fetching.
        adapter.clearData();
        isLoadMore = false;
        curPage = "1";
        request();
    }

    @Override
    public void onLoadMore(PullToRefreshListView view) {
        isLoadMore = true;
        // With no next page left, load-more ends at once without a network call.
        if (!TextUtils.isEmpty(curPage)) {
            request();
        } else {
            mRefreshView.loadmoreFinish(2);
        }
    }

    /**
     * Shows the loading view, adds only the filters that are set, then fetches one page.
     */
    private void request() {
        showViewStubLoading();
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("count", PAGE_SIZE);
        nameValueUtils.put("page", curPage);
        if (!TextUtils.isEmpty(selectStoreId)) {
            nameValueUtils.put("store_ids", selectStoreId);
        }
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            // The start day begins at 00:00:00 and the end day runs to 23:59:59, so both days are
            // included whole.
            nameValueUtils.put("start_time", startDate + " 00:00:00");
            nameValueUtils.put("end_time", endDate + " 23:59:59");
        }
        if (2 == sort_field)
            nameValueUtils.put("is_inspection", "1");
        // Captured per call: if request 1 is still in flight when a filter change starts request
        // 2, mRequestCount becomes 2 and request 1's reply returns early. The sort field is frozen
        // too, so rows are typed by the filter the request was sent with.
        final int requestNo = ++mRequestCount;
        final int requestSortField = sort_field;
        EvaluationManager.getInstance().kpmanagedraftList(nameValueUtils, new BaseIF<EvaluationManagerDraftEntity>() {
            @Override
            public void onSuccess(EvaluationManagerDraftEntity entity) {
                if (requestNo != mRequestCount)
                    return;
                hideViewStubLoading();
                // The total is posted only for first-page loads, so load-more replies do not
                // resend it.
                if (!isLoadMore && null != entity && null != entity.data && !TextUtils.isEmpty(entity.data.total_count)) {
                    RefreshKpListBean refreshKpBean = new RefreshKpListBean();
                    refreshKpBean.draft_count = entity.data.total_count;
                    EventBus.getDefault().post(refreshKpBean);
                }

                if (null != entity && null != entity.data) {
                    // A null reply leaves curPage unchanged; an empty next_page ends paging on the
                    // next load-more.
                    curPage = entity.data.next_page;
                }
                // This success path passes 0 and the failure path passes 1; the first argument is
                // true for a refresh and false for a load-more.
                mRefreshView.finishRefreshOrLoadmore(!isLoadMore, 0);
                List<KpManaFragBean.KpManaFragBeanData> kpList = manageDraftToKpManaFragBean(entity, requestSortField);
                // Load-more appends the new rows; a refresh calls the overload with true.
                if (isLoadMore)
                    adapter.updateAdapter(kpList);
                else {
                    adapter.updateAdapter(kpList, true);
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                // A stale failure is ignored entirely, so it cannot hide the loading view of a
                // newer request.
                if (requestNo != mRequestCount)
                    return;
                mRefreshView.finishRefreshOrLoadmore(!isLoadMore, 1);
                hideViewStubLoading();
            }
        });
    }

    /**
     * Returns an empty list for a null reply, data or items, so the adapter still gets a list.
     */
    private List<KpManaFragBean.KpManaFragBeanData> manageDraftToKpManaFragBean(EvaluationManagerDraftEntity entity, int sort_field) {
        List<KpManaFragBean.KpManaFragBeanData> kpList = new ArrayList<>();
        if (null == entity || null == entity.data || null == entity.data.items)
            return kpList;
        for (EvaluationManagerDraftEntity.Items draftItems : entity.data.items) {
            KpManaFragBean.KpManaFragBeanData kpManaFragBeanData = new KpManaFragBean.KpManaFragBeanData();
            kpManaFragBeanData.id = draftItems.draft_id;
            kpManaFragBeanData.name = draftItems.store_name;
            kpManaFragBeanData.time = draftItems.create_time;
            kpManaFragBeanData.storeId = draftItems.store_id;
            kpManaFragBeanData.type = draftItems.type;
            kpManaFragBeanData.score = draftItems.score;
            kpManaFragBeanData.total_score = draftItems.total_score;
            kpManaFragBeanData.title = draftItems.title;
            kpManaFragBeanData.template_title = draftItems.template_title;
            kpManaFragBeanData.mission_title = draftItems.mission_title;
            // The screenshot fields are copied into a fresh Screenshot rather than sharing the
            // reply's object.
            EvaluationManagerDraftEntity.Screenshot screenshot = new EvaluationManagerDraftEntity.Screenshot();
            screenshot.channel_id = draftItems.screenshot.channel_id;
            screenshot.device_auto_id = draftItems.screenshot.device_auto_id;
            screenshot.screenshot_time = draftItems.screenshot.screenshot_time;
            kpManaFragBeanData.screenshot = screenshot;
            kpManaFragBeanData.scene_from = draftItems.scene_from;
            // Self-check mode overrides the rest: mode 2 gives 25, otherwise a mission_id of
            // exactly "0" gives 24, and any other or null mission_id gives 23.
            if (sort_field == 2)
                kpManaFragBeanData.kpType = 25;
            else if (draftItems.mission_id != null && draftItems.mission_id.equals("0")) {
                kpManaFragBeanData.kpType = 24;
            } else
                kpManaFragBeanData.kpType = 23;
            kpList.add(kpManaFragBeanData);
        }
        return kpList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Result from the store chooser started in onClick with the same code; "12,34" selects
            // two stores and shows "2" before the unit text.
            if (requestCode == 11113) {
                String storeIds = data.getStringExtra("choose_store_id");
                this.selectStoreId = storeIds;
                ArrayList<String> list = getStoreIds(storeIds);
                tv_storenum.setText(String.valueOf(list.size()) + getString(R.string.evaluation_str34));
                mRefreshView.autoRefresh();
                // Lets other subscribers pick up the new store filter; the flag makes this
                // fragment's own handler skip the event.
                RefreshKpListBean refreshKpBean = new RefreshKpListBean();
                refreshKpBean.selectStoreId = storeIds;
                refreshKpBean.isRefreshingFragmentCGX = true;//自定义的防止事件总线之间的相互递归。接受到事件不必再refresh
                EventBus.getDefault().post(refreshKpBean);
            } else if (requestCode == 11114) {
                // Result from the date picker started with code 11114; index and both dates are
                // stored, then the list reloads and the range is posted.
                ChooseDateActivity.ChooseDateInfo chooseDateInfo = ChooseDateActivity.getDateArray(data);
                mIndex = chooseDateInfo.mIndex;
                startDate = chooseDateInfo.mDataStr;
                endDate = chooseDateInfo.mDataStrEnd;
                tv_date.setText(startDate + "~" + endDate);
                mRefreshView.autoRefresh();

                RefreshKpListBean refreshKpBean = new RefreshKpListBean();
                refreshKpBean.mIndex = chooseDateInfo.mIndex;
                refreshKpBean.startDate = chooseDateInfo.mDataStr;
                refreshKpBean.endDate = chooseDateInfo.mDataStrEnd;
                refreshKpBean.isRefreshingFragmentCGX = true;//自定义的防止事件总线之间的相互递归。接受到事件不必再refresh
                EventBus.getDefault().post(refreshKpBean);
            }
        }
    }


    /**
     * Splits on commas, and null or empty input gives an empty list. String.split keeps inner
     * empty parts and drops trailing ones, so "12,,34" gives three entries and "12,34," gives two.
     */
    public static ArrayList<String> getStoreIds(String storeIds) {
        ArrayList<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(storeIds)) {
            String[] split = storeIds.split(",");
            for (String storeId : split) {
                list.add(storeId);
            }
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Each picker is started with the current filter, and its request code is the one
        // onActivityResult checks.
        if (vId == R.id.lay_selectdate) {
            Intent intentSelectDate = new Intent(getActivity(), ChooseDateActivity.class);
            intentSelectDate.putExtra("mIndex", mIndex);
            intentSelectDate.putExtra("mDateStrStart", startDate);
            intentSelectDate.putExtra("mDateStrEnd", endDate);
            startActivityForResult(intentSelectDate, 11114);
        } else if (vId == R.id.lay_selectstore) {
            Intent selectStoreIntent = new Intent(getActivity(), CommChooseStoreV2Activity.class);
            selectStoreIntent.putExtra("choose_store_id", selectStoreId);
            selectStoreIntent.putExtra("issupportmorestore", true);
            startActivityForResult(selectStoreIntent, 11113);
        } else if (vId == R.id.lay_selectcaogaotype) {
            // The popup is built once, so the permission flags it gets are those at the first
            // click.
            if (null == mMenuPopwindow) {
                mMenuPopwindow = new CaogaoFilterMenuPopwindow(getActivity(), hasPermissionXianChang, hasPermissionYuanCheng);
                // Type 2 selects self-check mode and any other type selects mode 1; both paths
                // update the adapter, the label and then reload.
                mMenuPopwindow.setCallBackListener(type -> {
                    if (type == 2) {//自检
                        sort_field = 2;
                        adapter.setSelfCheck(sort_field == 2);
                        tv_caogaotype.setText(R.string.evaluation_xdt_94);
                        mRefreshView.autoRefresh();
                    } else {
                        sort_field = 1;
                        adapter.setSelfCheck(sort_field == 2);
                        tv_caogaotype.setText(R.string.evaluation_xdt_93);
                        mRefreshView.autoRefresh();
                    }
                });

            }
            // Avoids showing the popup again while it is already visible.
            if (!mMenuPopwindow.isShowing()) {
                mMenuPopwindow.showPopupWindow(v, false);
            }
        }
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        CommonDialog commonDialog = new CommonDialog(getContext());
        final String id = adapter.getItem(position).id;
        final NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("draft_id", id);
        if (sort_field == 2) {
            nameValueUtils.put("is_inspection", "1");
        }
        if (index == 0) {//删除草稿
            // plan_status 1 is sent only with the delete request.
            nameValueUtils.put("plan_status", 1);
            commonDialog.setDialogText(getString(R.string.kp_manager_willdel));
            commonDialog.addCallback(new CommonDialog.DialogIF() {
                @Override
                public void onConfirm() {
                    showViewStubLoading();
                    EvaluationManager.getInstance().kpmanagedraftDel(nameValueUtils, new BaseIF<KpmanagedraftDelBean>() {

                        @Override
                        public void onSuccess(KpmanagedraftDelBean kpmanagedraftDelEntity) {
                            hideViewStubLoading();
                            // Reloads from page 1 so both the list and the posted draft count
                            // reflect the deletion.
                            mRefreshView.autoRefresh();
                        }

                        @Override
                        public void onFailed(VolleyEntity volleyEntity) {
                            hideViewStubLoading();
                            // On failure the list is left as it was and a message is shown.
                            showContent(getActivity(), R.string.comm_kp_scsb);
                        }
                    });
                }
            });
            commonDialog.show();
        }
    }

    @Override
    public void onCreateSwipeMenuPosition(int position, SwipeMenu menu) {
        SwipeMenuItem openItem = new SwipeMenuItem(getContext());
        openItem.setBackground(new ColorDrawable(Color.RED));
        openItem.setTitle(R.string.delete);
        openItem.setWidth(mRefreshView.getListView().dp2px(90));
        openItem.setTitleSize(18);
        openItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(openItem);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Permission flags come back from the keys written in onSaveInstanceState.
        if (savedInstanceState != null) {
            hasPermissionXianChang = savedInstanceState.getBoolean("hasPermissionXianChang");
            hasPermissionYuanCheng = savedInstanceState.getBoolean("hasPermissionYuanCheng");
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("hasPermissionXianChang", hasPermissionXianChang);
        outState.putBoolean("hasPermissionYuanCheng", hasPermissionYuanCheng);
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown so no more events reach this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Event-bus handler run on the main thread. Events posted with isRefreshingFragmentCGX set,
     * including this fragment's own, are ignored. An event with both dates set applies the date
     * range only, even if it also carries store ids.
     */
    public void onEventMainThread(RefreshKpListBean refreshKpListBean) {
        if (null != refreshKpListBean) {
            if (!refreshKpListBean.isRefreshingFragmentCGX && !TextUtils.isEmpty(refreshKpListBean.startDate) && !TextUtils.isEmpty(refreshKpListBean.endDate)) {
                this.mIndex = refreshKpListBean.mIndex;
                this.startDate = refreshKpListBean.startDate;
                this.endDate = refreshKpListBean.endDate;
                tv_date.setText(startDate + "~" + endDate);
                mRefreshView.autoRefresh();
            } else if (!refreshKpListBean.isRefreshingFragmentCGX && !TextUtils.isEmpty(refreshKpListBean.selectStoreId)) {
                this.selectStoreId = refreshKpListBean.selectStoreId;
                ArrayList<String> list = getStoreIds(refreshKpListBean.selectStoreId);
                tv_storenum.setText(String.valueOf(list.size()) + getString(R.string.evaluation_str34));
                mRefreshView.autoRefresh();
            }
        }
    }
}
