/*
 * Shows a paged list of alarm records from FigureManager.alarm_list, filtered by date range, store
 * and an is_deal status, and opens a store player for a tapped row. onRefresh resets mCurrentPage
 * to 1, onLoadMore advances it, and request sends the current filters. Replies come back as
 * EventBus events that fill the adapter and end the refresh or load-more state. Filters change
 * either through child screens started with startActivityForResult, whose results onActivityResult
 * applies, or through the status radio buttons, and each change calls autoRefresh. A row tap first
 * fetches the store's channels, then picks the one that matches the row's device and channel ids.
 */
package com.dramerio.model.figurewarming.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.figurewarming.R;
import com.dramerio.model.figurewarming.adapter.FigureAdapter;
import com.dramerio.model.figurewarming.fragment.FigureStoreFragment;
import com.dramerio.model.figurewarming.model.ChoostimeBean;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.activity.common.CommChooseStoreActivity;
import com.dramerio.model.thridpart.dialog.CanlendarChooseDialog;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.figure.FigureManager;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureEntity;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureHadAlarmEntity;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureItemEntity;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureStoreEntity;
import com.dramerio.model.thridpart.listener.DateChooseListener;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.player.StorePlayerBuilder;

import java.util.ArrayList;
import java.util.List;

public class FigureListActivity extends BaseTitleBarActivity implements PullToRefreshListView.OnRefreshListener,
        PullToRefreshListView.OnRefreshDistanceListener, AdapterView.OnItemClickListener, DateChooseListener {

    private FigureAdapter adapter;
    private PullToRefreshListView figureList_list;
    /**
     * These three panels are shown and hidden together by setDataUIVis, and the transparent views
     * are the click targets that close them.
     */
    private LinearLayout figurelist_time_data_LL;
    private LinearLayout figurelist_stute_data_LL;
    private LinearLayout figureStorefl_LL;
    private RadioGroup figurelist_time_data;
    private RadioGroup figurelist_stute_data;
    private RadioButton figurelist_today;
    private RadioButton figurelist_yesterday;
    private RadioButton figurelist_beforeYesterday;
    private RadioButton figurelist_custom;

    private RadioButton figurelist_nodeal;
    private RadioButton figurelist_deal;
    private CanlendarChooseDialog mCanlendarDialog;
    private TextView figurelist_time_text;
    private TextView figurelist_store_text;
    private TextView figurelist_state_text;

    private TextView figurelist_time_data_LL_transparent;
    private TextView figurelist_stute_data_LL_transparent;
    private TextView figureStorefl_LL_transparent;

    private LinearLayout figurelist_time;
    private LinearLayout figurelist_state;
    private LinearLayout figurelist_store;
    private FrameLayout figureStorefl;
    private FigureStoreFragment storeFrag;

    public ChoostimeBean chooseTime;

    /**
     * A single parameter object is kept for the life of the screen, and request puts the same six
     * keys on it for every page.
     */
    private NameValueUtils nameValueUtils;

    /**
     * The page size is sent as the string "20", while page_num is sent as an int.
     */
    private static final String PAGE_LIMIT = "20";

    private boolean mIsFirst = true;
    private int mCurrentPage = 1;

    /**
     * The start date matches what initData puts in chooseTime; endTime is only set once the time
     * chooser returns a range.
     */
    private String startTime = DateUtils.getInstance().createDateToYMD();
    private String endTime;
    private String store_id; //选择的store
    /**
     * "0" goes with the figure_nodeal label and "1" with figure_deal; the list starts on "0".
     */
    private String is_deal = "0";

    // 相应的requestCode
    private final int REQUEST_TIME = 1;
    private final int REQUEST_STORE = 2;
    private final int REQUEST_STATUS = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.figurelist);
        initViews();
        initData();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tv_title, TextView tv_subtitle, TextView tv_right) {
        super.onChangedTitleBarStyle(tv_title, tv_subtitle, tv_right);
        tv_title.setText(R.string.figureWarming);
    }

    private void initViews(){
        figureList_list = (PullToRefreshListView) findViewById(R.id.figureList_list);
        figureList_list.setCanPullUpAndDowm(true, true, true);
        figurelist_time_data = (RadioGroup) findViewById(R.id.figurelist_time_data);
        figurelist_stute_data = (RadioGroup) findViewById(R.id.figurelist_stute_data);
        figurelist_time_text = (TextView) findViewById(R.id.figurelist_time_text);
        figurelist_store_text = (TextView) findViewById(R.id.figurelist_store_text);
        figurelist_state_text = (TextView) findViewById(R.id.figurelist_state_text);
        figurelist_time_data_LL = (LinearLayout) findViewById(R.id.figurelist_time_data_LL);
        figurelist_stute_data_LL = (LinearLayout) findViewById(R.id.figurelist_stute_data_LL);
        figureStorefl_LL = (LinearLayout) findViewById(R.id.figureStorefl_LL);
        figurelist_time_data_LL_transparent = (TextView) findViewById(R.id.figurelist_time_data_LL_transparent);
        figurelist_stute_data_LL_transparent = (TextView) findViewById(R.id.figurelist_stute_data_LL_transparent);
        figureStorefl_LL_transparent = (TextView) findViewById(R.id.figureStorefl_LL_transparent);
        figureList_list.setOnRefreshListener(this);
        figureList_list.setOnRefreshDistanceListener(this);
        figureList_list.setOnItemClickListener(this);
    }

    public void initData(){
        chooseTime = new ChoostimeBean();
        // Type code 0 is the one setDateTag shows as the today label, which matches a start and
        // end on the same date.
        chooseTime.setTime(0);
        chooseTime.setStartTime(DateUtils.getInstance().createDateToYMD());
        chooseTime.setEndTime(DateUtils.getInstance().createDateToYMD());

        nameValueUtils = new NameValueUtils();
        adapter = new FigureAdapter(this);
        figureList_list.setAdapter(adapter);

        // autoRefresh starts the first load; the flag stops it from repeating if initData runs
        // again.
        if (mIsFirst) {
            figureList_list.autoRefresh();
            mIsFirst = false;
        }
    }

    /**
     * Clicking any of the three transparent overlays closes all the panels, and the filter bars
     * open their choosers. Every other id also closes the panels, and the two status buttons
     * additionally set is_deal, update the label and reload.
     */
    public void figureOnclick(View view){
        int id = view.getId();
        if (id == R.id.figurelist_time_data_LL_transparent
                || id == R.id.figurelist_stute_data_LL_transparent
                || id == R.id.figureStorefl_LL_transparent) {
            setDataUIVis(View.GONE);
        } else if (id == R.id.figurelist_time) {
            selectTime();
        } else if (id == R.id.figurelist_store) {
            selectStore();
        } else if (id == R.id.figurelist_state) {
            selectStatus();
        } else {
            setDataUIVis(View.GONE);
            if (id == R.id.figurelist_nodeal) {
                figurelist_state_text.setText(getString(R.string.figure_nodeal));
                is_deal = "0";
                figureList_list.autoRefresh();
            } else if (id == R.id.figurelist_deal) {
                figurelist_state_text.setText(getString(R.string.figure_deal));
                is_deal = "1";
                figureList_list.autoRefresh();
            }
        }
    }

    /**
     * "-1" means all stores and is stored as empty; the store panel is hidden and the list
     * refreshed.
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

    /**
     * One visibility value is applied to all three panels, so closing any one closes them all.
     */
    private void setDataUIVis(int vis){
        figurelist_time_data_LL.setVisibility(vis);
        figurelist_stute_data_LL.setVisibility(vis);
        figureStorefl_LL.setVisibility(vis);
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

    @Override
    public void onRefreshDistance(float distance) {

    }

    public void request() {
        // Every call puts all six keys, including store_id and end_time when they are null or
        // empty.
        nameValueUtils.put("page_size", PAGE_LIMIT);
        nameValueUtils.put("page_num", mCurrentPage);
        nameValueUtils.put("start_time", startTime);
        nameValueUtils.put("end_time", endTime);
        nameValueUtils.put("store_id", store_id);
        nameValueUtils.put("is_deal",is_deal);
        FigureManager.getInstance().alarm_list(nameValueUtils);
    }

    public void onEventMainThread(FigureEntity entity) {
        // The flag is true only for the first page, so the adapter treats the batch as a refresh
        // instead of an appended page; success ends the list state with type 0.
        adapter.updateAdapter(entity.data.list, mCurrentPage <= 1);
        onFinishRefreshOrLoad((mCurrentPage <= 1) ? true : false, 0);
    }

    /**
     * Any VolleyEntity event counts as a failure here and ends the list state with type 1.
     */
    public void onEventMainThread(VolleyEntity entity) {
        onFinishRefreshOrLoad((mCurrentPage <= 1) ? true : false, 1);
        // A failed load-more steps the page back: if page 4 fails, the counter returns to 3 and
        // the next load-more asks for 4 again.
        if (mCurrentPage > 1) {
            mCurrentPage--;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        requestData(adapter.getItem(position));
    }

    private void requestData(FigureItemEntity item) {
        // Channels are fetched for the row's store. On success a player is built with play type 2,
        // the matched channel as key and the row record; on failure a short figure_playfail toast
        // appears.
        CStoreManager.getInstance().requestStoreChannel(item.store_id, new IStoreChannelCallback<List<IStoreChannel>>() {
            @Override
            public void onStoreChannelSuccess(List<IStoreChannel> data) {
                new StorePlayerBuilder((FigureListActivity.this)).putPlayType(2)
                        .putPlayKey(getStoreChannel(data, item)).putHumanoidItem(item).builder();
            }

            @Override
            public void onStoreChannelFailed(VolleyEntity entity) {
                Toast.makeText(FigureListActivity.this, FigureListActivity.this.getString(R.string.figure_playfail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A linear scan returns the first channel whose device auto id and channel id both equal the
     * row's. A null or empty list, or no match, gives null, which requestData passes to putPlayKey
     * as it is.
     */
    private IStoreChannel getStoreChannel(List<IStoreChannel> dataList, FigureItemEntity item) {
        if (dataList == null || dataList.size() == 0) {
            return null;
        }
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getDeviceAutoId().equals(item.device_auto_id)
                    && dataList.get(i).getChannelID().equals(item.channel_id)) {
                return dataList.get(i);
            }
        }
        return null;
    }

    private void onFinishRefreshOrLoad(boolean isRefresh, int type) {
        // The flag picks which list state to end, and type carries success (0) or failure (1).
        if (isRefresh) {
            figureList_list.refreshFinish(type);
        } else {
            figureList_list.loadmoreFinish(type);
        }
        adapter.getCount();
    }

    @Override
    public void onDialogCommit(String state, String showTiem) {

    }

    @Override
    public void onDialogCommit(String date) {

    }

    @Override
    public void onDialogCannel() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The guard prevents a second registration on repeated resumes; since onStop unregisters,
        // replies are only handled between onResume and onStop.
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

    private void selectStatus() {
        // The current is_deal goes to the status screen under the same key that the screen sends
        // back.
        Intent time = new Intent(this, FigureChooseStatusActivity.class);
        time.putExtra("event_handle_status", is_deal);
        startActivityForResult(time, REQUEST_STATUS);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled result changes no filter.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_TIME) {
                chooseTime = (ChoostimeBean) data.getSerializableExtra("chooseTime");
                if(chooseTime!=null){
                    // The returned range supplies both request dates, and its type code picks the
                    // label through setDateTag.
                    startTime = chooseTime.getStartTime();
                    endTime = chooseTime.getEndTime();
                    setDateTag(chooseTime.getTime());
                    figureList_list.autoRefresh();
                }
            } else if (requestCode == REQUEST_STORE) {
                // store_id takes the returned value as it is; only a non-empty value updates the
                // label and reloads, with ids counted by commas, so "5,9" gives 2.
                store_id = data.getStringExtra("choose_store_id");
                if (store_id != null && store_id.length() > 0) {
                    String[] storeIDs = store_id.split(",");
                    int i = storeIDs.length;
                    figurelist_store_text.setText(getString(R.string.figurewarming_str9) + i + getString(R.string.figurewarming_str10));
                    figureList_list.autoRefresh();
                }
            } else if(requestCode == REQUEST_STATUS) {
                // Only "0" and "1" are applied, each setting the label and is_deal and then
                // reloading; any other status leaves the filter as it was.
                String status = data.getStringExtra("event_handle_status");
                if(status.equals("0")) {
                    figurelist_state_text.setText(getString(R.string.figure_nodeal));
                    is_deal = "0";
                    figureList_list.autoRefresh();
                }else if(status.equals("1")) {
                    figurelist_state_text.setText(getString(R.string.figure_deal));
                    is_deal = "1";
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
        // Store picking takes two steps: this request goes out first, and the chooser opens only
        // when its FigureHadAlarmEntity reply arrives.
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("flag","1");
        FigureManager.getInstance().getHadAlarm(nameValueUtils);
    }

    public void onEventMainThread(FigureHadAlarmEntity entity) {
        // The chooser gets the current store_id and has multi-store picking switched on; a
        // non-null reply list becomes store_id_filter, and the result is handled under
        // REQUEST_STORE.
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
