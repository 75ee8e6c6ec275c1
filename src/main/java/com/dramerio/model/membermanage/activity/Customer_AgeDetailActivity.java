/*
 * Shows the age distribution of returning customers for the stores, devices, date range and group
 * passed in the intent. A pull-to-refresh runs the summary request, which draws one column per age
 * band. When that request succeeds, it chains into a detail request for the single date selected
 * in a horizontal date strip. The dates between start and end fill two horizontal RecyclerViews
 * that share one adapter. Picking a date, by tapping an item or through the calendar dialog, moves
 * the selection and reloads only the detail list. A header is shown once the scroll view scrolls
 * past the top block.
 */
package com.dramerio.model.membermanage.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.adapter.AgeRecyclerAdapter;
import com.dramerio.model.membermanage.adapter.CMAgeListAdapter;
import com.dramerio.model.membermanage.http.entity.FaceGkAndHtkDetailBean;
import com.dramerio.model.membermanage.http.entity.ReturnCustomerAnalyseEntity;
import com.dramerio.model.membermanage.http.entity.ReturncustomerAgeDetailEntity;
import com.dramerio.model.membermanage.listener.ColmChartTouchListener;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.util.StringUtils;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.utils.ScreenUtils;
import com.dramerio.model.thridpart.view.ComListView;
import com.dramerio.model.thridpart.view.NoAvailableView;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableScrollView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.view.dialog.ComCalendarDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;

public class Customer_AgeDetailActivity extends BaseTitleBarActivity implements PullToRefreshLayout.OnRefreshListener,View.OnClickListener {
    NoAvailableView mNoAvailableView;
    private PullToRefreshLayout mRefreshLayout;
    /**
     * mIsFirst stays true until the first onRefresh. mIsRefresh makes finishRefreshOrLoadmore end
     * a refresh rather than a load-more, and lets a successful detail response clear
     * linkedHashMap.
     */
    private boolean mIsFirst = true, mIsRefresh = true;


    private PullableScrollView scrollview;


    private ColumnChartView colChart;
    private ColumnChartData colData;

    private boolean hasAxes = true;// X，Y轴
    private boolean hasAxesNames = false; // X，Y坐标轴的名字
    private boolean hasLabels = false; // 每个柱状图顶部内容
    private boolean hasLabelForSelected = true;  //点击某个柱状图时是否显示文字
    /**
     * Reused across chart builds and cleared at the start of each initColmChartData.
     */
    List<AxisValue> axisValues = new ArrayList<AxisValue>();
    List<Column> columns = new ArrayList<Column>();


    String storeids;//门店ids

    String deviceids;//设备id

    String stateDate;

    String endDate;

    /**
     * One entry per date returned for the intent's range. A position in this list is the adapter's
     * selection index, and the entry at that index is the date sent by requestHttpHtkfxListData.
     */
    ArrayList<String> listTitle = new ArrayList<>();

    RecyclerView recyclerView;
    RecyclerView recyclerView2;

    ComListView lv_age;

    CMAgeListAdapter ageListAdapter;


    private AgeRecyclerAdapter mAdapter;
    LinearLayoutManager mLayoutManager;
    LinearLayoutManager mLayoutManager2;


    ComCalendarDialog calendarDialog;

    String groupid;
    String grouptype;
    /**
     * Insertion order is kept, so getLinkHashMapItem can address entries by position.
     */
    LinkedHashMap<String, ArrayList<FaceGkAndHtkDetailBean>> linkedHashMap = new LinkedHashMap<String, ArrayList<FaceGkAndHtkDetailBean>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_age_detail);
        groupid = getIntent().getStringExtra("groupid");
        grouptype = getIntent().getStringExtra("grouptype");
        initViews();
        registListener();
        // Run after initViews has bound scrollview.
        scrollview.smoothScrollTo(0, 0);

        lay_header = (LinearLayout) findViewById(R.id.lay_header);
        lay_top = (LinearLayout) findViewById(R.id.lay_top);

        scrollview.setScrollViewListener(new PullableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldL, int oldT) {
                // The header appears once the offset reaches lay_top's bottom edge; with lay_top
                // at top 100 and height 300, it shows from t = 400 down.
                if (t >= (lay_top.getHeight() + lay_top.getTop())) {
                    lay_header.setVisibility(View.VISIBLE);
                } else {
                    lay_header.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Until onRefresh clears mIsFirst, each focus gain starts an automatic refresh; after
        // that, focus changes trigger nothing.
        if (mIsFirst) mRefreshLayout.autoRefresh();
    }


    @Override
    protected void onChangedTitleBarStyle(TextView textView1, TextView textView2,
                                          TextView textView3) {
        super.onChangedTitleBarStyle(textView1, textView2, textView3);
        textView1.setText(R.string.repeatcustomer2);
    }

    private void initViews() {
        storeids = getIntent().getStringExtra("store_ids");
        deviceids = getIntent().getStringExtra("device_ids");
        stateDate = getIntent().getStringExtra("mDateStrStart");
        endDate = getIntent().getStringExtra("mDateStrEnd");
        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        scrollview = (PullableScrollView) findViewById(R.id.scrollview);

        mRefreshLayout.setOnRefreshListener(this);
        mNoAvailableView = (NoAvailableView) findViewById(R.id.nav_noavailableview);
        // Text offset is 2/8 of the screen height, e.g. 480 px on a 1920 px screen.
        mNoAvailableView.measureDistanceToTextView(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this) * 2 / 8f);//设置无网络页面文字与顶部距离
        // Visible from the start and hidden only when the summary request succeeds.
        mNoAvailableView.setVisibility(View.VISIBLE);
        mNoAvailableView.executeClickRefreshToTextView(new NoAvailableView.OnClickRefreshCallback() {
            @Override
            public void onClickRefresh(View clickView) {
                // Retrying from the empty view goes through the same onRefresh path as a pull.
                mRefreshLayout.autoRefresh();
            }
        });

        colChart = (ColumnChartView) findViewById(R.id.colChart);
        colChart.setZoomEnabled(false);
        colChart.setZoomType(ZoomType.HORIZONTAL);
        colChart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        colChart.setOnTouchListener(new ColmChartTouchListener(scrollview));

        colChart.setValueSelectionEnabled(hasLabelForSelected);
        // A null result leaves listTitle empty, so the date strips show nothing.
        String[] tempList = DateUtils.getAllDateBetweenDate1AndDateYMD(stateDate, endDate);
        if (tempList != null) {
            for (String tempstr : tempList) {
                listTitle.add(tempstr);
            }
        }

        img_select_date = (ImageView) findViewById(R.id.img_select_date);
        img_select_date.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);//上半部分
        recyclerView2 = (RecyclerView) findViewById(R.id.recyclerView2);//下半部分
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager2 = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView2.setLayoutManager(mLayoutManager2);

        mAdapter = new AgeRecyclerAdapter(this);
        // One adapter instance backs both strips, so a selection set on it shows in both.
        mAdapter.setData(listTitle);

        recyclerView.setAdapter(mAdapter);
        recyclerView2.setAdapter(mAdapter);

        recyclerView.setOnTouchListener(new ColmChartTouchListener(scrollview));
        recyclerView2.setOnTouchListener(new ColmChartTouchListener(scrollview));

        mAdapter.setCallBackListener(new AgeRecyclerAdapter.CallbackListener() {
            @Override
            public void clickItem(int pos) {
                requestItemData(pos);
            }
        });

        img_select_date2 = (ImageView) findViewById(R.id.img_select_date2);
        img_select_date2.setOnClickListener(this);

        lv_age = (ComListView) findViewById(R.id.lv_age);
        ageListAdapter = new CMAgeListAdapter(this);
        lv_age.setAdapter(ageListAdapter);
        lv_age.setFocusable(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_select_date || id == R.id.img_select_date2) {
            // Built once, on the first tap; its range and callback stay tied to the intent's
            // stateDate and endDate.
            if (calendarDialog == null) {
                calendarDialog = new ComCalendarDialog(this);
                calendarDialog.setStartAndEndDay(stateDate, endDate);
                calendarDialog.setmCalendarCallBackListener(new ComCalendarDialog.CalendarCallBackListener() {
                    @Override
                    public void callBack(Date selectdate) {
                        // Maps the picked date to a strip index by comparing it, formatted, with
                        // each title; with titles [d1, d2, d3] and d2 picked, requestItemData(1)
                        // runs, and a date not in the list does nothing.
                        if (listTitle.isEmpty()) {
                            return;
                        }
                        for (int i = 0; i < listTitle.size(); i++) {
                            String tempdate = listTitle.get(i);
                            if (tempdate.equals(DateUtils.getInstance().createDateToYMD(selectdate))) {
                                requestItemData(i);
                                return;
                            }
                        }
                    }
                });
            }
            // Guards against calling show on a dialog that is already on screen.
            if (!calendarDialog.isShowing()) {
                calendarDialog.show();
            }
        }
    }

    private void requestItemData(int pos) {
        // The loading view is hidden when the detail request succeeds or fails.
        showViewStubLoading();
        // Set before the request, because requestHttpHtkfxListData reads getSelectItem to choose
        // the date.
        mAdapter.setSelectItem(pos);
        // Both strips scroll to the same position so they stay aligned.
        recyclerView.smoothScrollToPosition(pos);
        recyclerView2.smoothScrollToPosition(pos);
        requestHttpHtkfxListData();
    }

    /**
     * Builds one column per age band with a single blue bar. The bar's height is the band's total,
     * parsed with strToLong, but only when isothers is true, otherwise 0. The x label comes from
     * ages. A null or empty list returns before anything is cleared, so the previous chart stays.
     */
    private void initColmChartData(boolean isothers, List<ReturnCustomerAnalyseEntity.DistributeBeanXX> result_data) {

        if (result_data == null || result_data.isEmpty()) {
            return;
        }
        axisValues.clear();
        columns.clear();
        int numSubcolumns = 1;
        for (int i = 0; i < result_data.size(); ++i) {
            List<SubcolumnValue> values = new ArrayList<SubcolumnValue>();
            ReturnCustomerAnalyseEntity.DistributeBeanXX mNewintegralTotalBarNewData = result_data.get(i);
            for (int j = 0; j < numSubcolumns; ++j) {
                long value = 0;
                if (isothers) {
                    if (mNewintegralTotalBarNewData != null) {
                        value = StringUtils.strToLong(mNewintegralTotalBarNewData.total);
                    }
                }

                SubcolumnValue cv = new SubcolumnValue(value, ChartUtils.COLOR_BLUE);
                // The bar label is the number as text, e.g. a total of "42" gives the label "42".
                cv.setLabel((value + "").toCharArray());
                values.add(cv);
            }

            // Axis value i lines up with column i, so band labels match their bars.
            axisValues.add(new AxisValue(i).setLabel(mNewintegralTotalBarNewData.ages.toCharArray()));
            Column column = new Column(values);
            column.setHasLabels(hasLabels);
            column.setHasLabelsOnlyForSelected(hasLabelForSelected);
            columns.add(column);
        }

        colData = new ColumnChartData(columns);

        if (hasAxes) {
            Axis axisX = new Axis(axisValues);
            Axis axisY = new Axis().setHasLines(true);

            if (hasAxesNames) {
                axisX.setName("");
                axisY.setName(getString(R.string.repeatcustomer103));
            }
            colData.setAxisXBottom(axisX);
            colData.setAxisYLeft(axisY);
        } else {
            colData.setAxisXBottom(null);
            colData.setAxisYLeft(null);
        }
        // A ratio of 0.3 keeps the columns narrow relative to the space per axis value.
        colData.setFillRatio(0.3f);
        colChart.setColumnChartData(colData);


        // Viewport(left, top, right, bottom) opens on x from -2 to 5 at the chart's full maximum
        // height, so only the first bands are in view and the rest are reached by horizontal
        // scrolling.
        Viewport v = new Viewport(-2, colChart.getMaximumViewport().height(), 5, 0);
        colChart.setCurrentViewport(v);

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Clearing mIsFirst stops onWindowFocusChanged from starting further automatic refreshes.
        mIsFirst = false;
        mIsRefresh = true;
        requestHttpData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        mIsRefresh = false;
    }

    private void requestHttpData() {
        requestHttpHtkfxData();
    }

    /**
     * 操作刷新数据完成的结果
     *
     * @param result
     */
    private void finishRefreshOrLoadmore(int result) {
        // Callers pass 0 on success and 1 on failure.
        if (mIsRefresh) mRefreshLayout.refreshFinish(result);
        else mRefreshLayout.loadmoreFinish(result);
    }

    /**
     * Copies the entries into a list to index them by insertion order; a number outside 0..size-1
     * makes ArrayList.get throw IndexOutOfBoundsException.
     */
    public List<FaceGkAndHtkDetailBean> getLinkHashMapItem(int number) {
        List<Map.Entry<String, ArrayList<FaceGkAndHtkDetailBean>>> arrayList = new ArrayList<>(linkedHashMap.entrySet());
        Map.Entry<String, ArrayList<FaceGkAndHtkDetailBean>> entity = arrayList.get(number);
        return entity.getValue();
    }


    private void requestHttpHtkfxData() {
        CMemberManageManager.getInstance().requestFaceReturncustomerAnalyse(storeids,deviceids,stateDate, endDate, groupid, new MemberCallBackListener<ReturnCustomerAnalyseEntity>() {
            @Override
            public void onRequestSuccess(ReturnCustomerAnalyseEntity response) {
                PringLog.print("lbin", "tab3 请求年龄分析==========" + (response != null));
                // The refresh is finished and the empty view hidden before the body is checked, so
                // a null or empty response still hides it.
                finishRefreshOrLoadmore(0);
                mNoAvailableView.setVisibility(View.GONE);
                if (response != null && response.data != null) {
                    if (response.data.ages != null && response.data.ages.distribute != null && response.data.ages.distribute.size() > 0) {
                        List<ReturnCustomerAnalyseEntity.DistributeBeanXX> result_data = response.data.ages.distribute;
                        initColmChartData(true, result_data);
                    }
                    // The detail request runs only when response and data are non-null, and it
                    // runs even if there was no age distribution to chart.
                    requestHttpHtkfxListData();
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity response) {
                finishRefreshOrLoadmore(1);
            }
        });
    }


    /**
     * 年龄详情
     */
    private void requestHttpHtkfxListData() {
        // The selected date is sent as both start and end, so the detail covers that single day.
        String item = listTitle.get(mAdapter.getSelectItem());
        CMemberManageManager.getInstance().requestFaceReturncustomerAgeDetail(storeids, deviceids, item, item, groupid, new MemberCallBackListener<ReturncustomerAgeDetailEntity>() {
            @Override
            public void onRequestSuccess(ReturncustomerAgeDetailEntity response) {
                // Hidden on both success and failure, ending the loading shown by requestItemData.
                hideViewStubLoading();
                PringLog.print("lbin", "tab3 请求年龄详情==========" + (response != null));
                if (response != null && response.data != null && response.data.size() > 0) {
                    if (mIsRefresh) linkedHashMap.clear();
                    // A fresh adapter replaces the list's contents; an empty or null response
                    // leaves the previous list on screen.
                    ageListAdapter = new CMAgeListAdapter(Customer_AgeDetailActivity.this);
                    lv_age.setAdapter(ageListAdapter);
                    ageListAdapter.updateAdapter(response.data);
                    lv_age.setFocusable(false);

                }
            }

            @Override
            public void onRequestFailed(VolleyEntity response) {
                hideViewStubLoading();
            }
        });
    }


    /**
     * 条目点击事件的监听
     */
    private class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            requestItemData(position);

        }

    }

    private void registListener() {

    }


    /**
     * Bound in initViews and onCreate; the header pair is used only by the scroll listener.
     */
    ImageView img_select_date;
    ImageView img_select_date2;
    LinearLayout lay_header;
    LinearLayout lay_top;
}
