/*
 * Shows a paged list of linkage records fetched through FigureManager.linkage_list, filtered by a
 * date range and an optional set of stores. The pull-to-refresh list drives paging through
 * onRefresh and onLoadMore, which set mCurrentPage and call request. Replies come back as EventBus
 * events, and the onEventMainThread overloads fill the adapter and end the refresh or load-more
 * state. Filter changes come back from the time chooser and the store chooser through
 * onActivityResult, which updates startTime, endTime or store_id and calls autoRefresh on the
 * list. Store picking takes two steps: selectStore first asks the server for a store filter, and
 * only its reply opens the chooser.
 */
package com.dramerio.model.figurewarming.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.figurewarming.R;
import com.dramerio.model.figurewarming.adapter.FigureLinkageAdapter;
import com.dramerio.model.figurewarming.model.ChoostimeBean;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.activity.common.CommChooseStoreActivity;
import com.dramerio.model.thridpart.dialog.CustomDialogCommon;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.figure.FigureManager;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureHadAlarmEntity;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureStoreEntity;
import com.dramerio.model.thridpart.http.manager.figure.entity.LinkageEntity;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;

public class FigureLinkageActivity extends BaseTitleBarActivity implements PullToRefreshListView.OnRefreshListener{

    private FigureLinkageAdapter adapter;
    private PullToRefreshListView figureList_list;
    private LinearLayout figureStorefl_LL;
    private View mFooter;

    private TextView figurelist_time_text;
    private TextView figurelist_store_text;
    /**
     * Holds the last time choice; it is sent to the time chooser and replaced by whatever that
     * screen returns, and its type code feeds setDateTag.
     */
    public ChoostimeBean chooseTime;

    /**
     * Comma-separated store ids from the chooser; while it is null or empty, request leaves out
     * store_ids.
     */
    private String store_id; //选择的store

    private static final int PAGE_LIMIT = 10;

    private boolean mIsFirst = true;
    /**
     * One-based page index; onRefresh resets it to 1, and every handler treats a value of 1 or
     * less as a refresh rather than a load-more.
     */
    private int mCurrentPage = 1;

    /**
     * These defaults use the same DateUtils calls that initData puts in chooseTime, so the first
     * request agrees with the range the time chooser starts from.
     */
    private String startTime = DateUtils.getInstance().createDateToYMD(6);
    private String endTime = DateUtils.getInstance().createDateToYMD();

    // 相应的requestCode
    private final int REQUEST_TIME = 1;
    private final int REQUEST_STORE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.figure_linkage);
        initViews();
        initData();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tv_title, TextView tv_subtitle, final TextView tv_right) {
        super.onChangedTitleBarStyle(tv_title, tv_subtitle, tv_right);
        tv_title.setText(R.string.figurewarming_str6);

        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("");
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to the
        // intrinsic size first; without this the icon would have zero size.
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_title_setting);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // 设置四周图标
        tv_right.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void onTitleBarClickRight(View v) {
        super.onTitleBarClickRight(v);
        startActivity(new Intent(this,LinkageSettingActivity.class));
    }

    private void initViews(){
        // Inflated once and used as the empty-state view; the event handlers add and remove this
        // same instance.
        mFooter = View.inflate(this, R.layout.figure_linkage_footer,null);

        figureList_list = (PullToRefreshListView) findViewById(R.id.figureList_list);
        figureList_list.setCanPullUpAndDowm(true, true, true);
        figurelist_time_text = (TextView) findViewById(R.id.figurelist_time_text);
        figurelist_store_text = (TextView) findViewById(R.id.figurelist_store_text);
        figureStorefl_LL = (LinearLayout) findViewById(R.id.figureStorefl_LL);
        figureList_list.setOnRefreshListener(this);
        figureList_list.setShowEmptyView(false);
        View headerView = View.inflate(this, R.layout.figure_linkage_header, null);
        // The question icon opens a message-only dialog with a single right button that dismisses
        // it; touching outside the dialog also closes it.
        headerView.findViewById(R.id.iv_question).setOnClickListener(v -> {
            CustomDialogCommon dialogCommon = new CustomDialogCommon(this);
            dialogCommon.setMessage(getString(R.string.figurewarming_str7),getResources().getColor(R.color.textcolor666666));
            dialogCommon.setShowDefaultTitle(false);
            dialogCommon.setTitle("");
            dialogCommon.setShowNoButton(false);
            dialogCommon.setOnRightClickListener(getString(R.string.figurewarming_str8), dialogCommon::dismiss);
            dialogCommon.show();
            dialogCommon.setCanceledOnTouchOutside(true);
        });
        figureList_list.addHeaderView(headerView);
    }

    public void initData(){
        chooseTime = new ChoostimeBean();
        // Type code 1 is the one setDateTag shows as the firgure_week label.
        chooseTime.setTime(1);
        chooseTime.setStartTime(DateUtils.getInstance().createDateToYMD(6));
        chooseTime.setEndTime(DateUtils.getInstance().createDateToYMD());

        adapter = new FigureLinkageAdapter(this);
        figureList_list.setAdapter(adapter);

        // autoRefresh starts the first load; mIsFirst keeps it from repeating if initData runs
        // again.
        if (mIsFirst) {
            figureList_list.autoRefresh();
            mIsFirst = false;
        }
    }

    /**
     * Dispatches clicks by view id; any id other than the two filter bars is ignored.
     */
    public void figureOnclick(View view){
        int id = view.getId();
        if (id == R.id.figurelist_time) {
            selectTime();
        } else if (id == R.id.figurelist_store) {
            selectStore();
        }
    }

    /**
     * A store_id of "-1" means no filter and is stored as empty, so request omits store_ids; the
     * store panel is hidden and the list is refreshed.
     */
    public void chooseStore(FigureStoreEntity.FigureStoretData store){
        if(store.store_id.equals("-1")){
            this.store_id = "";
        }else {
            this.store_id = store.store_id;
        }
        figurelist_store_text.setText(store.store);
        figureStorefl_LL.setVisibility(View.INVISIBLE);
        figureList_list.autoRefresh();
    }

    @Override
    public void onRefresh(PullToRefreshListView v) {
        mCurrentPage = 1;
        request();
    }

    @Override
    public void onLoadMore(PullToRefreshListView v) {
        mCurrentPage++;
        request();
    }

    public void request() {
        // A fresh parameter object is built for every page and filter change.
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("page_size", PAGE_LIMIT);
        nameValueUtils.put("page", mCurrentPage);
        nameValueUtils.put("start_date", startTime);
        nameValueUtils.put("end_date", endTime);
        // With no store selected, the key is left out entirely rather than sent empty.
        if (!TextUtils.isEmpty(store_id)) {
            nameValueUtils.put("store_ids", store_id);
        }
        FigureManager.getInstance().linkage_list(nameValueUtils);
    }

    public void onEventMainThread(LinkageEntity entity) {
        // The second argument is true only for the first page, which tells the adapter that this
        // batch is a refresh and not an appended page.
        adapter.updateAdapter(entity.data.list, mCurrentPage <= 1);
        // The empty-state view is always removed first so it is added at most once, and only while
        // the adapter has no rows; for example, a refresh that returns no rows leaves count 0 and
        // shows it, and a later refresh with rows removes it.
        figureList_list.getListView().removeHeaderView(mFooter);
        if (adapter.getCount() < 1) {
            figureList_list.getListView().addHeaderView(mFooter);
        }
        // Success passes type 0 and failure passes type 1; the page number chooses between
        // refreshFinish and loadmoreFinish.
        onFinishRefreshOrLoad((mCurrentPage <= 1) ? true : false, 0);
    }

    /**
     * Any VolleyEntity event is treated as a failed request for this screen.
     */
    public void onEventMainThread(VolleyEntity entity) {
        onFinishRefreshOrLoad((mCurrentPage <= 1) ? true : false, 1);
        // A failed load-more rolls the page back so the next attempt asks for the same page:
        // onLoadMore moved the counter from 2 to 3, the failure returns it to 2, and the next
        // load-more requests 3 again.
        if (mCurrentPage > 1) {
            mCurrentPage--;
        }
        figureList_list.getListView().removeHeaderView(mFooter);
        if (adapter.getCount() < 1) {
            figureList_list.getListView().addHeaderView(mFooter);
        }
    }

    private void onFinishRefreshOrLoad(boolean isRefresh, int type) {
        if (isRefresh) {
            figureList_list.refreshFinish(type);
        } else {
            figureList_list.loadmoreFinish(type);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guard prevents a second registration when onResume runs again; since onStop
        // unregisters, this screen only gets events between onResume and onStop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void selectTime() {
        Intent time = new Intent(this, FigureChooseTimeActivity.class);
        time.putExtra("chooseTime", chooseTime);
        startActivityForResult(time, REQUEST_TIME);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled result leaves every filter as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_TIME) {
                chooseTime = (ChoostimeBean) data.getSerializableExtra("chooseTime");
                if(chooseTime!=null){
                    // The returned range's start and end become the request dates, and its type
                    // code picks the label text.
                    startTime = chooseTime.getStartTime();
                    endTime = chooseTime.getEndTime();
                    setDateTag(chooseTime.getTime());
                    figureList_list.autoRefresh();
                }
            } else if (requestCode == REQUEST_STORE) {
                // store_id takes the returned value as it is; the label and the reload only follow
                // for a non-empty value, whose ids are counted by commas, so "12,34,56" splits
                // into 3 and the label reads str9 + 3 + str10.
                store_id = data.getStringExtra("choose_store_id");
                if (store_id != null && store_id.length() > 0) {
                    String[] storeIDs = store_id.split(",");
                    int i = storeIDs.length;
                    figurelist_store_text.setText(getString(R.string.figurewarming_str9) + i + getString(R.string.figurewarming_str10));
                    figureList_list.autoRefresh();
                }
            }
        }
    }

    /**
     * 时间选择标示
     */
    private void setDateTag(int type) {
        // Code 0, and any value outside 1 to 5, keeps the today label; codes 1 to 5 each pick
        // their own range label.
        String dateTag = this.getResources().getString(R.string.comm_date_today);// 上方显示 今天
        switch (type) {
            case 0:
                break;
            case 1:
                dateTag = this.getResources().getString(R.string.firgure_week);// 近一周
                break;
            case 2:
                dateTag = this.getResources().getString(R.string.firgure_month);// 近一月
                break;
            case 3:
                dateTag = this.getResources().getString(R.string.firgure_3month);// 近三月
                break;
            case 4:
                dateTag = this.getResources().getString(R.string.firgure_semester);// 近半年
                break;
            case 5:
                dateTag = this.getResources().getString(R.string.comm_date_custom);// 自定义
                break;
        }
        this.figurelist_time_text.setText(dateTag);
    }

    private void selectStore(){
        // The chooser does not open here; it opens only when the FigureHadAlarmEntity reply to
        // this request arrives.
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("flag","1");
        FigureManager.getInstance().getHadAlarm(nameValueUtils);
    }

    public void onEventMainThread(FigureHadAlarmEntity entity) {
        // The chooser gets the current store_id under the same key it returns and has multi-store
        // picking switched on; a non-null reply list is passed as store_id_filter, and the result
        // comes back under REQUEST_STORE.
        Intent intent = new Intent(this, CommChooseStoreActivity.class);
        intent.putExtra("choose_store_id", store_id);
        intent.putExtra("issupportmorestore", true);
        if (null != entity.data) {
            intent.putStringArrayListExtra("store_id_filter",
                    (ArrayList<String>) entity.data);
        }
        startActivityForResult(intent, REQUEST_STORE);
    }
}
