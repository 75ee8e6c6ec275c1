/*
 * Shows a paged list of stores ranked by their count of unqualified inspection results, filtered
 * by a chosen store set and date range, with a toggle for sort direction. A refresh resets the
 * page to "1", fetches the overall unqualified total, and then fetches the first page. A refresh
 * can come from a pull-down, from gaining window focus before the first refresh, from a retry
 * click on the empty view, or from any accepted store or date choice. Load-more fetches only the
 * next page, using the next_page token the server returned. mIsRefresh is set before each request
 * and decides two things: whether the list is replaced or appended, and which finish call ends the
 * gesture.
 */
package com.dramerio.model.inspect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.adapter.DjtjUnqualifiedStoresSortAdapter;
import com.dramerio.model.inspect.pop.UnqualifiedStoreDetailPopwindow;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.activity.ChooseDateActivity;
import com.dramerio.model.thridpart.activity.common.CommChooseStoreActivity;
import com.dramerio.model.thridpart.http.manager.inspect.InspectManager;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectStoresStatisticEntity;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectUnqualifiedStoresSort;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.ScreenUtils;
import com.dramerio.model.thridpart.view.ComListView;
import com.dramerio.model.thridpart.view.NoAvailableView;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableScrollView;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class InspectAllStoreSortActivity extends BaseTitleBarActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {


    LinearLayout  lay_selectstore,lay_selectdate;
    ComListView store_sort_listview;
    ImageView illegal_num_sort;
    TextView tv_selectstore,tv_selectdate;

    private PullToRefreshLayout mRefreshLayout;
    private PullableScrollView scrollview;
    /**
     * Stays true until the first onRefresh, so every window-focus gain before then triggers
     * another autoRefresh.
     */
    private boolean mIsFirst = true;
    /**
     * True for a refresh or sort change and false for load-more; both response callbacks read it
     * to decide whether to clear the list and whether to call refreshFinish or loadmoreFinish.
     */
    private boolean mIsRefresh = true;
    /**
     * Overall unqualified count from the statistic request, passed to the adapter with every list
     * update; it keeps its old value when that response carries no data.
     */
    private int illegal_total_int = 0;
    DjtjUnqualifiedStoresSortAdapter unqualifiedStoreSortAdapter;
    UnqualifiedStoreDetailPopwindow storeDetailPopwindow;
    private static final String REFRESH_PAGE = "1";
    private static final String DESCENDING_ORDER = "1";
    private static final String ASCENDING_ORDER = "2";
    private static final int COUNT_PER_PAGE = 20;
    /**
     * Page token sent with the list request. It is reset to "1" on each refresh and replaced by
     * the server's next_page after each successful page; an empty value stops load-more.
     */
    private String mNextPage = REFRESH_PAGE;
    /**
     * Empty until the sort arrow is first clicked, so requests made before that send no chosen
     * direction.
     */
    private String mSort = "";

    /**
     * Comma-separated store ids returned by the store chooser and sent with both requests; empty
     * until a choice comes back.
     */
    private String mStoreIDS = "";
    public ArrayList<String> mChooseStores = new ArrayList<>();
    /**
     * Date option index passed to and read back from ChooseDateActivity together with the two
     * dates.
     */
    private int mIndex = 2;

    String startDate = DateUtils.getInstance().createDateToYMD(6);
    String endDate = DateUtils.getInstance().createDateToYMD();

    NoAvailableView         mNoAvailableView;
    /**
     * Backing list shared with the adapter; a refresh clears it and load-more extends it.
     */
    List<InspectUnqualifiedStoresSort.UnqualifiedStoresData.UnqualifiedStoreSingle> mStore_datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_store_sort_layout);

        initUI();
        initData();
    }

    private void initUI() {

        lay_selectstore=(LinearLayout) findViewById(R.id.lay_selectstore);
        tv_selectstore =(TextView)findViewById(R.id.tv_selectstore);
        lay_selectstore.setOnClickListener(this);

        lay_selectdate=(LinearLayout) findViewById(R.id.lay_selectdate);
        tv_selectdate =(TextView)findViewById(R.id.tv_selectdate);
        lay_selectdate.setOnClickListener(this);

        store_sort_listview = (ComListView)findViewById(R.id.illegal_store_lv);
        illegal_num_sort = (ImageView)findViewById(R.id.illegal_num_sort);
        illegal_num_sort.setOnClickListener(this);
        illegal_num_sort.setVisibility(View.VISIBLE);
        // The arrow starts rotated to 180 degrees, which operatorSortClick treats as the
        // descending state, so the first click switches to ascending.
        illegal_num_sort.animate().rotation(180).setDuration(10).start();

        mRefreshLayout = (PullToRefreshLayout)findViewById(R.id.refresh_layout);
        scrollview = (PullableScrollView) findViewById(R.id.scrollview);
        scrollview.setCanPullToRefresh(true, true);
        mRefreshLayout.setOnRefreshListener(this);


        mNoAvailableView = (NoAvailableView)findViewById(R.id.nav_noavailableview);
        // Places the empty-view text a quarter of the way down the screen; a 1920 px tall screen
        // gives 1920*2/8 = 480 px.
        float ypx = ScreenUtils.getScreenHeight(this)*2.0f/8.0f;
        mNoAvailableView.measureDistanceToTextView(ScreenUtils.getScreenWidth(this),ypx);
        mNoAvailableView.setVisibility(View.VISIBLE);
        // Retry goes through autoRefresh, so it runs the same onRefresh path as a pull-down.
        mNoAvailableView.executeClickRefreshToTextView(new NoAvailableView.OnClickRefreshCallback() {
            @Override
            public void onClickRefresh(View v) {
                mRefreshLayout.autoRefresh();
            }
        });

    }

    private void initData() {

        tv_selectdate.setText(startDate+"~"+endDate);
        mStore_datas = new ArrayList<>();
        // The adapter starts with a total of 0; real totals arrive later through updateAdapter.
        unqualifiedStoreSortAdapter = new DjtjUnqualifiedStoresSortAdapter(InspectAllStoreSortActivity.this,mStore_datas,illegal_total_int);
        store_sort_listview.setAdapter(unqualifiedStoreSortAdapter);
        unqualifiedStoreSortAdapter.setOnItemClickListerner(new DjtjUnqualifiedStoresSortAdapter.OnItemClickListerner() {
            @Override
            public void onItemClick(int mTop, int mIndex) {
                // The popup is created on the first item click and reused afterwards, with
                // updateDate swapping in the clicked store's unqualified items; the callback's
                // first argument is used as the adapter position.
                if(storeDetailPopwindow == null){
                    storeDetailPopwindow= new UnqualifiedStoreDetailPopwindow(InspectAllStoreSortActivity.this,unqualifiedStoreSortAdapter.getItem(mTop).unqualified_items,mIndex);
                }else {
                    storeDetailPopwindow.updateDate( unqualifiedStoreSortAdapter.getItem(mTop).unqualified_items,mIndex);
                }
                storeDetailPopwindow.showPopupWindow(mRefreshLayout);
            }
        });
        scrollview.smoothScrollTo(0, 0);
    }


    /**
     * First step of a refresh: the total has to be known before the list is shown, so the list
     * request is chained from this success. On failure the list request is skipped and the gesture
     * ends with state 1.
     */
    private void requestStoresStatisticData() {
        InspectManager.getInstance().requestInspectStoresStatistic(mStoreIDS, startDate, endDate, new BaseIF<InspectStoresStatisticEntity>() {
            @Override
            public void onSuccess(InspectStoresStatisticEntity entity) {
                if(entity != null && entity.getData()!= null) {
                    if (!TextUtils.isEmpty(entity.getData().getTotal_unqualified_pic())) {
                        InspectAllStoreSortActivity.this.illegal_total_int = Integer.parseInt(entity.getData().getTotal_unqualified_pic());
                    }else{
                        InspectAllStoreSortActivity.this.illegal_total_int =0;
                    }
                }
                requestUnqualifiedStoresSort();
            }

            @Override
            public void onFailed(VolleyEntity error) {
                finishRefreshOrLoadmore(1);
                if(isLoadingShow()){
                    hideViewStubLoading();
                }
            }
        });
    }

    private void requestUnqualifiedStoresSort() {
        InspectManager.getInstance().requestInspectUnqualifiedStoresSort(mStoreIDS, startDate, endDate, COUNT_PER_PAGE, mNextPage, mSort, new BaseIF<InspectUnqualifiedStoresSort>() {
            @Override
            public void onSuccess(InspectUnqualifiedStoresSort entity) {
                // The gesture is finished before the response is checked, so a null response still
                // ends it with state 0 and leaves the rows unchanged.
                finishRefreshOrLoadmore(0);
                // The empty view is hidden after the first successful list response, and nothing
                // in this class shows it again.
                mNoAvailableView.setVisibility(View.GONE);
                if(entity != null && entity.data != null) {
                    mNextPage = entity.data.next_page;
                    // A refresh replaces the rows and load-more appends them; for example, a
                    // second page of 20 after 20 gives 40 rows.
                    if (mIsRefresh) {
                        mStore_datas.clear();
                    }
                    mStore_datas.addAll(entity.data.items);
                    unqualifiedStoreSortAdapter.updateAdapter(mStore_datas, illegal_total_int);
                }
                if(isLoadingShow()){
                    hideViewStubLoading();
                }
            }

            @Override
            public void onFailed(VolleyEntity error) {
                finishRefreshOrLoadmore(1);
                if(isLoadingShow()){
                    hideViewStubLoading();
                }
            }
        });
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(mIsFirst) {
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tv_titlebar_left, TextView tv_titlebar_right, TextView tv_lay_tips) {
        super.onChangedTitleBarStyle(tv_titlebar_left, tv_titlebar_right, tv_lay_tips);
        tv_titlebar_left.setText(this.getResources().getString(R.string.inspect_new176));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.lay_selectstore){
            openSelectStore();
        }else if(id == R.id.lay_selectdate) {
            openSelectDate();
        }
        else if( R.id.illegal_num_sort == id) {

            operatorSortClick(v);
        }
    }

    private void operatorSortClick(View v) {
        // Direction follows the arrow's current rotation. At 0 it turns to 180 and becomes
        // descending; at any other angle it turns back to 0 and becomes ascending.
        if(v.getRotation() == 0) {
            v.animate().rotation(180).setDuration(10).start();
            mSort = DESCENDING_ORDER;

        }else {
            v.animate().rotation(0).setDuration(10).start();
            mSort = ASCENDING_ORDER;

        }
        // A sort change does not go through the pull gesture, so the view-stub loading is shown
        // instead; the response callbacks hide it.
        if (!isLoadingShow()) {
            showViewStubLoading();
        }
        // Marked as a refresh so the newly sorted first page replaces the rows and refreshFinish
        // ends the request.
        mIsRefresh = true;
        requestHttpData();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        mIsFirst = false;
        mIsRefresh = true;
        requestHttpData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Load-more skips the statistic request, reuses the last total and asks only for
        // mNextPage.
        mIsRefresh = false;
        if (TextUtils.isEmpty(mNextPage)){
            // no further page to load
            mRefreshLayout.loadmoreFinish(6);
        } else {
            requestUnqualifiedStoresSort();
        }
    }

    private void requestHttpData() {
        mNextPage = REFRESH_PAGE;
        requestStoresStatisticData();

    }

    /**
     * Ends whichever gesture is in progress, chosen by mIsRefresh; callers pass 0 on success and 1
     * on failure.
     */
    private void finishRefreshOrLoadmore(int state) {
        if(mIsRefresh){
            mRefreshLayout.refreshFinish(state);
        } else {
            mRefreshLayout.loadmoreFinish(state);
        }
    }

    public void openSelectStore() {
        Intent intent = new Intent(this, CommChooseStoreActivity.class);
        intent.putExtra("choose_store_id", mStoreIDS);
        intent.putExtra("issupportmorestore",true);
        // Request code 1 sends the result to the store branch of onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any accepted result, for stores or dates, ends with autoRefresh so both requests run
        // again with the new filters; a cancelled chooser changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                String storeid = data.getStringExtra("choose_store_id");
                L.i("lbin6666","onActivityResult:"+storeid);
                // The returned id string is stored unchanged and sent as-is in later requests.
                mStoreIDS = storeid;

                mChooseStores.clear();
                // The count shown is the number of comma parts. For example, "a,b," gives 2,
                // because split drops trailing empties; "" gives 0.
                if (!TextUtils.isEmpty(mStoreIDS)) {
                    mChooseStores.addAll(getStoreIds(mStoreIDS));
                }
                tv_selectstore.setText(getString(R.string.inspect_str4)+mChooseStores.size()+getString(R.string.inspect_str5));
            } else if (requestCode == 2) {
                ChooseDateActivity.ChooseDateInfo mInfo = ChooseDateActivity.getDateArray(data);
                mIndex = mInfo.mIndex;
                startDate = mInfo.mDataStr;
                endDate = mInfo.mDataStrEnd;
                tv_selectdate.setText(startDate + "~" + endDate);
            }
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * Splits a comma-separated id string. String.split drops trailing empty strings but keeps
     * inner ones, so "a,,b" gives [a, "", b].
     */
    public static ArrayList<String> getStoreIds(String mStoreId) {
        ArrayList<String> mIds = new ArrayList<>();
        String[] mListIds=mStoreId.split(",");
        for (String s:mListIds) {
            mIds.add(s);
        }
        return mIds;
    }



    public void openSelectDate() {
        Intent intent = new Intent(this, ChooseDateActivity.class);
        // The current option index and both dates are passed so the chooser receives the active
        // range; the result returns under request code 2.
        intent.putExtra("mIndex", mIndex);
        intent.putExtra("mDateStrStart", startDate);
        intent.putExtra("mDateStrEnd", endDate);
        startActivityForResult(intent, 2);
    }



}
