/*
 * Shows a paged list of items fetched through PatrolshopManager.youxunTukuPage, filtered by a date
 * range, stores and models, and grouped under day headings, with a collected-only mode chosen by
 * is_collection. Pull-to-refresh and load-more both go through requestData. Its success callback
 * appends the page to mItems, regroups the list into mMap and mKeys by day, and hands both to
 * ImageDataAdapter. Each filter row opens a chooser activity, and onActivityResult stores the
 * returned ids or dates, updates the row text and starts a fresh load. Item taps share the live
 * list with the detail screen through DataUtils, and a collection map kept there is read back on
 * return.
 */
package com.dramerio.patrolshop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dramerio.model.thridpart.activity.ChooseDateActivity;
import com.dramerio.model.thridpart.activity.common.CommChooseStoreActivity;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.patrolshop.PatrolshopManager;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PlatrolPlanTukuPageEntity;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableRecycleView;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.view.EmptyNoRefreshRecyclerViewAdapter;
import com.dramerio.patrolshop.R;
import com.dramerio.patrolshop.activity.ChooseAiModelActivity;
import com.dramerio.patrolshop.activity.PatrolDataDetailActivity;
import com.dramerio.patrolshop.adapter.ImageDataAdapter;
import com.dramerio.patrolshop.utils.DataUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PatrolDataFragment extends BaseFragment implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener, ImageDataAdapter.ItemClickListener {
    LinearLayout lay_selectdate;
    TextView tv_selectdate;
    LinearLayout lay_selectstore;
    TextView tv_selectstore;
    LinearLayout lay_selectmuxing;
    TextView tv_selectmuxing;

    /**
     * Plain day strings: requestData appends the clock times, and setDate shows them on two lines.
     */
    String startDate;
    String endDate;

    /**
     * Page size sent as "count" and also used to detect the last page: with total_count 70, page 2
     * gives 64 < 70 so more remain, while page 3 gives 96 >= 70 so it is the last.
     */
    private static final int MAX_COUNT = 32;
    private PullToRefreshLayout refreshLayout;
    private PullableRecycleView rvList;
    private ImageDataAdapter mDataAdapter;
    private EmptyNoRefreshRecyclerViewAdapter mViewAdapter;
    /**
     * Every item loaded since the last page-1 response, in server order; it is the list handed to
     * the detail screen and the source that is regrouped after collection changes.
     */
    private ArrayList<PlatrolPlanTukuPageEntity.ItemsBean> mItems = new ArrayList<>();
    /**
     * 1 selects collected-only mode: it is sent as the is_collection parameter, sets the adapter's
     * empty text and enables pruning after the detail screen returns.
     */
    private int is_collection = 0;

    /**
     * is_collection is set on the field and kept in the arguments, so the choice has to be made
     * when the fragment is created and is restored when it is recreated.
     */
    public static PatrolDataFragment newInstance(int is_collection) {
        PatrolDataFragment collectFragment = new PatrolDataFragment();
        collectFragment.is_collection = is_collection;
        Bundle args = new Bundle();
        args.putInt("is_collection", is_collection);
        collectFragment.setArguments(args);
        return collectFragment;
    }

    /**
     * Comma-separated id strings as returned by the choosers; an empty string means no filter, and
     * the parameter is then left out of the request.
     */
    private String mStoreIDS = "";
    private String mModelIdS = "";
    /**
     * initData starts a load only while mIsFirst is true, and the first onRefresh clears it;
     * mIsRefresh tells finishRefreshOrLoadmore which indicator to close.
     */
    boolean mIsFirst = true;
    boolean mIsRefresh = true;

    /**
     * -1 marks that setData was not called, and initUI then applies the default range with mIndex
     * 2. page is the page last requested, and isLast holds the result of the most recent
     * successful page.
     */
    private int mIndex = -1;
    private int page = 1;//开始页数
    private boolean isLast;

    @Override
    protected int getLayoutResId() {
        return R.layout.main_fragment_patrol_data_layout;
    }

    /**
     * Has effect only if called before initUI, since initUI reads these values to choose the
     * default range and to fill the chosen store and model lists and their labels.
     */
    public void setData(int index, String startdate, String enddate, String modelids, String storeids) {
        this.mIndex = index;
        this.startDate = startdate;
        this.endDate = enddate;
        this.mModelIdS = modelids;
        this.mStoreIDS = storeids;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        if (getArguments() != null) {
            is_collection = getArguments().getInt("is_collection", is_collection);
        }
        // Default range when setData was not used: mIndex 2 with createDateToYMD(6) as start and
        // createDateToYMD(0) as end, which openSelectDate later passes to ChooseDateActivity.
        if (mIndex == -1) {
            mIndex = 2;
            this.startDate = DateUtils.getInstance().createDateToYMD(6);
            this.endDate = DateUtils.getInstance().createDateToYMD(0);
        }

        lay_selectdate = v.findViewById(R.id.lay_selectdate);
        this.tv_selectdate = v.findViewById(R.id.tv_selectdate);
        lay_selectdate.setOnClickListener(this);

        this.lay_selectstore = v.findViewById(R.id.lay_selectstore);
        tv_selectstore = v.findViewById(R.id.tv_selectstore);
        lay_selectstore.setOnClickListener(this);

        lay_selectmuxing = v.findViewById(R.id.lay_selectmuxing);
        tv_selectmuxing = v.findViewById(R.id.tv_selectmuxing);
        lay_selectmuxing.setOnClickListener(this);

        this.refreshLayout = v.findViewById(R.id.refresh_layout);
        this.rvList = v.findViewById(R.id.rv_list);

        refreshLayout.setOnRefreshListener(this);
        rvList.setCanPullUpAndDown(true, true);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDataAdapter = new ImageDataAdapter(getActivity(), this);
        // The empty-state wrapper gets the no-collection text only in collected mode; -1 is passed
        // otherwise.
        this.mViewAdapter = new EmptyNoRefreshRecyclerViewAdapter(mDataAdapter, getActivity(), is_collection == 1 ? R.string.patrolshop_string_data_image_no_collect : -1);
        rvList.setAdapter(mViewAdapter);
        setDate();
        // Rebuilds the chosen lists from ids given through setData so the labels show counts; for
        // example, "3,8,12" shows a count of 3.
        if (!TextUtils.isEmpty(mModelIdS)) {
            mChooseModel.clear();
            mChooseModel.addAll(getIds(mModelIdS));
            tv_selectmuxing.setText(String.format(getString(R.string.patrolshop_str5), mChooseModel.size()));
        }
        if (!TextUtils.isEmpty(mStoreIDS)) {
            mChooseStore.clear();
            mChooseStore.addAll(getIds(mStoreIDS));
            tv_selectstore.setText(String.format(getString(R.string.patrolshop_str4), mChooseStore.size()));
        }
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(getActivity(), PatrolDataDetailActivity.class);
        // Position and list go through DataUtils instead of the Intent, and the list is assigned
        // by reference, so the detail screen works on this same mItems.
        DataUtils.getInstance().position = position;
        DataUtils.getInstance().items = mItems;
        startActivityForResult(intent, REQUEST_CODE_DETAIL);
    }

    private void setDate() {
        tv_selectdate.setText(startDate + "\n" + endDate);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The first load goes through the refresh layout rather than a direct requestData call, so
        // it shares the refresh indicator.
        if (mIsFirst) refreshLayout.autoRefresh();
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.lay_selectstore) {
            openSelectStore();
        } else if (id == R.id.lay_selectdate) {
            openSelectDate();
        } else if (id == R.id.lay_selectmuxing) {
            openSelectModel();
        }

    }

    @Override
    public void onRefresh(PullToRefreshLayout parent) {
        mIsFirst = false;
        mIsRefresh = true;
        // A refresh always restarts from page 1, which makes onSuccess clear mItems and the day
        // groups before adding.
        page = 1;
        requestData(page);
    }


    @Override
    public void onLoadMore(PullToRefreshLayout parent) {
        mIsRefresh = false;
        // page is advanced before the request, and onFailed steps it back so a failed load-more
        // retries the same number.
        page++;
        requestData(page);// 请求下一页数据
    }

    /**
     * Closes whichever indicator the current action uses, based on mIsRefresh; state is 0 from
     * onSuccess and 1 from onFailed.
     */
    private void finishRefreshOrLoadmore(int state, boolean isLast) {
        if (mIsRefresh) {
            refreshLayout.refreshFinish(state);
        } else {
            refreshLayout.loadmoreFinish(state);
        }
    }

    /**
     * The callbacks use the captured page argument, not the field, so each response is judged by
     * the page it asked for even if the field has changed meanwhile.
     */
    private void requestData(final int page) {
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("page", page);
        nvu.put("count", MAX_COUNT);
        // Whole days: from midnight of startDate to the last second of endDate.
        nvu.put("start_time", startDate + " 00:00:00");
        nvu.put("end_time", endDate + " 23:59:59");
        if (!TextUtils.isEmpty(mStoreIDS)) {
            nvu.put("store_ids", mStoreIDS);
        }
        if (!TextUtils.isEmpty(mModelIdS)) {
            nvu.put("model_ids", mModelIdS);
        }
        // ai_type and handle_status are sent as the same fixed values on every request.
        nvu.put("ai_type", 2);
        nvu.put("handle_status", 0);
        nvu.put("is_collection", is_collection);
        PatrolshopManager.getInstance().youxunTukuPage(nvu, new BaseIF<PlatrolPlanTukuPageEntity>() {
            @Override
            public void onSuccess(PlatrolPlanTukuPageEntity result) {
                // On the last page the first setCanPullUpAndDown flag is switched off; any other
                // page sets both flags back to true, as in initUI.
                if (page * MAX_COUNT >= result.data.total_count) {
                    isLast = true;
                    rvList.setCanPullUpAndDown(false, true);
                } else {
                    isLast = false;
                    rvList.setCanPullUpAndDown(true, true);
                }
                // Records main_id to collection_id for every received item in the shared DataUtils
                // map, which onActivityResult reads back after the detail screen.
                for (PlatrolPlanTukuPageEntity.ItemsBean entity : result.data.items) {
                    com.dramerio.patrolshop.utils.DataUtils.getInstance().collects.put(entity.main_id, entity.collection_id);
                }
                // Page 1 replaces the list and later pages append; the same page == 1 flag tells
                // dealData to reset the groups.
                if (page == 1) mItems.clear();
                mItems.addAll(result.data.items);
                dealData(result.data.items, page == 1);
                mDataAdapter.renderData(mMap, mKeys, isLast);
                mViewAdapter.notifyDataSetChanged();
                finishRefreshOrLoadmore(0, isLast);
            }

            @Override
            public void onFailed(VolleyEntity entity) {
                // Only steps back a load-more whose number is still current: if a refresh reset
                // page to 1 while page 3 was in flight, the late failure leaves page at 1.
                if (page > 1 && PatrolDataFragment.this.page == page) {
                    PatrolDataFragment.this.page--;
                }
                finishRefreshOrLoadmore(1, false);
            }
        });
    }

    /**
     * Maps each day string to the items taken that day; mKeys holds the same days in the order
     * they first appeared, which is the order the adapter renders.
     */
    LinkedHashMap<String, ArrayList<PlatrolPlanTukuPageEntity.ItemsBean>> mMap = new LinkedHashMap<>();
    ArrayList<String> mKeys = new ArrayList<>();

    /**
     * Appends items to day groups: screenshots at 10:00 and 18:00 on one day and one on the next
     * give two keys holding 2 and 1 items. When isfirst is true both structures are cleared first,
     * and null or empty items leave them unchanged. Because page 2 can continue a day begun on
     * page 1, an existing key is extended so the day stays one group.
     */
    private void dealData(ArrayList<PlatrolPlanTukuPageEntity.ItemsBean> items, boolean isfirst) {
        if (isfirst) {
            mMap.clear();
            mKeys.clear();
        }
        if (items != null && items.size() > 0) {
            for (PlatrolPlanTukuPageEntity.ItemsBean bean : items) {

                String date = DateUtils.getInstance().ymdhms2ymd(bean.screenshot_time);
                if (mMap.containsKey(date)) {
                    ArrayList<PlatrolPlanTukuPageEntity.ItemsBean> value = mMap.get(date);
                    value.add(bean);
                } else {
                    ArrayList<PlatrolPlanTukuPageEntity.ItemsBean> value = new ArrayList<>();
                    value.add(bean);
                    mKeys.add(date);
                    mMap.put(date, value);
                }
            }
        }
    }

    /**
     * Request codes that route onActivityResult; onItemClick uses DETAIL.
     */
    public final static int REQUEST_CODE_SELECT_STORE = 1;
    public final static int REQUEST_CODE_SELECT_DATE = 2;
    public final static int REQUEST_CODE_SELECT_MUXING = 3;
    public final static int REQUEST_CODE_DETAIL = 4;
    public final static int REQUEST_CODE_COLLECT = 5;

    public void openSelectStore() {
        Intent intent = new Intent(getActivity(), CommChooseStoreActivity.class);
        // The current ids go out as choose_store_id, the same extra onActivityResult reads back,
        // with multi-store choice switched on.
        intent.putExtra("choose_store_id", mStoreIDS);
        intent.putExtra("issupportmorestore", true);
        startActivityForResult(intent, REQUEST_CODE_SELECT_STORE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled chooser, leaves the filters and the
        // list untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_STORE) {
                // An empty result clears the chosen list, drops store_ids from the next request
                // and shows a count of 0.
                mStoreIDS = data.getStringExtra("choose_store_id");
                mChooseStore.clear();
                if (!TextUtils.isEmpty(mStoreIDS)) {
                    mChooseStore.addAll(getIds(mStoreIDS));
                }
                tv_selectstore.setText(String.format(getString(R.string.patrolshop_str4), mChooseStore.size()));
                refreshLayout.autoRefresh();
            } else if (requestCode == REQUEST_CODE_SELECT_DATE) {
                // ChooseDateActivity.getDateArray unpacks the returned Intent into the new mIndex,
                // start and end, which the following request uses.
                ChooseDateActivity.ChooseDateInfo chooseDateInfo = ChooseDateActivity.getDateArray(data);
                mIndex = chooseDateInfo.mIndex;
                startDate = chooseDateInfo.mDataStr;
                endDate = chooseDateInfo.mDataStrEnd;
                setDate();
                refreshLayout.autoRefresh();
            } else if (requestCode == REQUEST_CODE_SELECT_MUXING) {
                mModelIdS = data.getStringExtra("extra_model_ids");
                mChooseModel.clear();
                if (!TextUtils.isEmpty(mModelIdS)) {
                    mChooseModel.addAll(getIds(mModelIdS));
                }
                tv_selectmuxing.setText(String.format(getString(R.string.patrolshop_str5), mChooseModel.size()));
                refreshLayout.autoRefresh();
            } else if (requestCode == REQUEST_CODE_DETAIL) {
                // In collected mode, items whose main_id now maps to "0" in the DataUtils map are
                // removed, and the groups are rebuilt from the rest with a reset. Removal runs
                // over a separate list so that mItems is not changed while it is iterated, which
                // would throw ConcurrentModificationException.
                if (is_collection == 1) {
                    ArrayList<PlatrolPlanTukuPageEntity.ItemsBean> deletes = new ArrayList<>();
                    for (PlatrolPlanTukuPageEntity.ItemsBean actionsbean : mItems) {
                        if (is_collection == 1 && TextUtils.equals("0", com.dramerio.patrolshop.utils.DataUtils.getInstance().collects.get(actionsbean.main_id))) {
                            deletes.add(actionsbean);
                        }
                    }
                    for (PlatrolPlanTukuPageEntity.ItemsBean actionsbean : deletes) {
                        mItems.remove(actionsbean);
                    }
                    dealData(mItems, true);
                    mDataAdapter.renderData(mMap, mKeys, isLast);
                }
                mViewAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_CODE_COLLECT) {
                mViewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Splits on commas with no trimming or de-duplication: "3,8,12" gives three entries, "3,8,"
     * gives two because trailing empties are dropped, and " 3,3" keeps the space and the repeat.
     * Callers check for an empty string first, since splitting "" yields one empty entry.
     */
    public static ArrayList<String> getIds(String ids) {
        ArrayList<String> choose = new ArrayList<>();
        final String[] split = ids.split(",");
        for (String id : split) {
            choose.add(id);
        }
        return choose;
    }

    public void openSelectDate() {
        Intent intent = new Intent(getActivity(), ChooseDateActivity.class);
        intent.putExtra("mIndex", mIndex);
        intent.putExtra("mDateStrStart", startDate);
        intent.putExtra("mDateStrEnd", endDate);
        intent.putExtra("extra_show_lastday", true);
        startActivityForResult(intent, REQUEST_CODE_SELECT_DATE);
    }

    /**
     * Ids parsed from mStoreIDS and mModelIdS; within this class only their sizes reach the
     * labels.
     */
    public ArrayList<String> mChooseStore = new ArrayList<>();
    public ArrayList<String> mChooseModel = new ArrayList<>();

    public void openSelectModel() {
        Intent intent = new Intent(getActivity(), ChooseAiModelActivity.class);
        intent.putExtra("extra_model_ids", mModelIdS);
        intent.putExtra("extra_is_zwjw", false);
        startActivityForResult(intent, REQUEST_CODE_SELECT_MUXING);
    }

}
