/*
 * Hosts an event center with up to two pager pages: an event list (management) and event
 * statistics, each with its own filter header. onCreate first fetches the stores the user may
 * access and joins their ids into allStoreIds. The success callback then builds three filter
 * objects (list query parameters for header counts, the list filter, and the statistics
 * parameters), creates the fragments the module check allows, and requests the header counts. Each
 * filter control opens a chooser activity under a request code. onActivityResult copies the
 * returned extras into the matching filter object and makes the matching fragment reload. The two
 * pages keep separate time, store and property selections, while eventTypeId drives the type
 * string of both pages and the header count label.
 */
package com.dramerio.model.event.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.frame.lib.log.L;
import com.dramerio.model.event.R;
import com.dramerio.model.event.adapter.EventCenterPagerAdapter;
import com.dramerio.model.event.db.bean.EventCountParam;
import com.dramerio.model.event.db.bean.FilterParam;
import com.dramerio.model.event.db.bean.IEventCount;
import com.dramerio.model.event.db.bean.QueryEventListParameterBean;
import com.dramerio.model.event.fragment.EventCenterPendingFrament_V3;
import com.dramerio.model.event.fragment.EventCountFragment;
import com.dramerio.model.event.model.CEventManager;
import com.dramerio.model.event.model.interf.IEventCountCallback;
import com.dramerio.model.event.utils.Constant;
import com.dramerio.model.thridpart.activity.BaseViewStubActivity;
import com.dramerio.model.thridpart.activity.ChooseDateActivity;
import com.dramerio.model.thridpart.activity.common.CommChooseStoreActivity;
import com.dramerio.model.thridpart.db.ChooseTimeBean;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.event.entity.EventTempInfoEntity;
import com.dramerio.model.thridpart.http.manager.store.StoreManager;
import com.dramerio.model.thridpart.http.manager.store.entity.GroupStoreAllEntity;
import com.dramerio.model.thridpart.module.GlovalModuleUtil;
import com.dramerio.model.thridpart.utils.ActivityRoute;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The activity is its own page-change and click listener, so every header control lands in onClick
 * and page switches land in onPageSelected.
 */
public class EventCenterActivity_V3 extends BaseViewStubActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private LinearLayout layEventCount;
    private LinearLayout layEventManager;
    private ImageView imgFilterEvent;
    private TextView imgBackEvent;
    private LinearLayout laySelectTime;
    private LinearLayout layEventCategroy;
    private LinearLayout layEventProy;
    private ViewPager mPager;
    private LinearLayout layEventMangerHeader;
    private LinearLayout layEventCountHeader;
    private TextView tvTimeTag;
    private TextView tvEventCategroy;
    private ImageView imgAddEvent;
    private LinearLayout laySelectTimeCount;
    private TextView tvTimeTagCount;
    private LinearLayout laySelectStore;
    private LinearLayout layEventTypeCount;
    private TextView tvSelectStore;
    private TextView tvEventTypeCount;
    private TextView txtEventType;
    private TextView tvLine2;
    private TextView tvLine1;
    private TextView tvTabEventManger;
    private TextView tvEventCount;

    /**
     * Public and static, so the value is shared by all instances and readable from other classes;
     * initData and queryEventListByTime replace it, and selectTime reads it to preselect the
     * chooser.
     */
    public static ChooseTimeBean chooseTime; //记录筛选时间
    /**
     * The statistics page's date selection, set by initData and setEventCountQueryTime and read by
     * selectTimeByCount.
     */
    public static ChooseTimeBean chooseTimeCount;

    /**
     * Null until fillAdapter's module check succeeds, and stays null when the management module is
     * absent, which is why most handlers check it before use.
     */
    EventCenterPendingFrament_V3 fragmentSjgl;//事件管理
    EventCountFragment fragmentSjtj;//事件统计
    /**
     * Filled in fixed order, management first and statistics last, so the statistics fragment is
     * always at index list.size() - 1.
     */
    List<Fragment> list = new ArrayList<>();
    /**
     * onActivityResult dispatches on these three codes and on the literal codes 6, 9, 10, 11, 12,
     * 14 and 18.
     */
    private final int REQUEST_TIME = 1;
    private final int REQUEST_STORE = 2;
    private final int REQUEST_EVENT = 3;

    /**
     * Date-range tag of the list page's last choice, using the same 0 to 7 tags as getDateArray;
     * setDateTag turns it into the time label.
     */
    private int mIndex = 0;
    /**
     * Same tag for the statistics page, read by setDateTagEventCount.
     */
    private int mIndexEventCount = 0;
    private EventCenterPagerAdapter mPagerAdapter;
    private int currentPageIndex = 0;
    /**
     * List-page selections; selectStore and selectEventStatus send them back to the choosers on
     * every open.
     */
    private String startTime = "";
    private String endTime = "";
    private String selectStoreName = "";
    private String selectStoreId = "";
    private String event_source_ids = "";
    private String eventHandleStatus = "";
    private String eventExpirationStatus = "";

    /**
     * Statistics-page store selection, kept apart from the list page's store fields so each page
     * filters on its own.
     */
    private String selectStoreNameByCount = "";
    private String selectStoreIdByCount = "";

    //事件管理相关
    private String selectPropertyId = "";
    /**
     * Comma list with its trailing comma stripped; it is only handed back to the store chooser in
     * selectStore.
     */
    private String selectAllRootAndLeafId = "";
    private String selectPropertyName = "";

    //事件统计相关
    private String selectPropertyIdByCount = "";
    /**
     * Created in initData, so it is null until the store request has returned.
     */
    private FilterParam filterParam;  //事件管理筛选
    /**
     * Comma-joined store ids, for example "3,7"; it stays empty when the request fails or returns
     * no stores, and it is the fallback whenever no store is selected.
     */
    public String allStoreIds = "";  //该用户可使用的所有门店id
    public static final  String DEL_PENDING_EVENT = "pendingEvent";

    /**
     * Takes the values 1 to 4 (the three flags below plus 4); getEventType and the label methods
     * map any other value to the visible type and an empty label.
     */
    private int eventTypeId = 1;
    public static final int EVENT_FLAG_PENDING = 1;
    public static final int EVENT_FLAG_MYCREATE = 2;
    public static final int EVENT_FLAG_ALLLIST = 3;

    /**
     * Parameters for the header count request in loadEventCount, kept in step with filterParam by
     * every list-page filter handler.
     */
    private QueryEventListParameterBean queryEventCountParameter;
    /**
     * Statistics parameters, handed to the statistics fragment before each of its requests.
     */
    private EventCountParam eventCountParam;  //事件统计参数
    /**
     * Reads the optional store extras into both pages' selections, binds the views, and starts the
     * store request that finishes setup asynchronously. A missing extra yields null, which
     * TextUtils.isEmpty treats as empty, so the page falls back to allStoreIds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventcenter_v3);

        selectStoreNameByCount = getIntent().getStringExtra("store_name");
        selectStoreIdByCount = getIntent().getStringExtra("store_id");

        selectStoreId = getIntent().getStringExtra("store_id");
        selectStoreName = getIntent().getStringExtra("store_name");

        // Views must be bound first because the store request's callbacks and fillAdapter touch
        // them.
        initViews();
        requestAllStoreData();
        // Subscribes to EventTempInfoEntity posts handled by onEventMainThread; onStop and
        // onRestart keep this registration in step with visibility.
        EventBus.getDefault().register(this);
    }

    /**
     * Requests the accessible store list and, on success, runs the rest of setup in a fixed order;
     * the same widget, module and expired-widget values are also sent to CommChooseStoreActivity
     * in selectStoreByCountV2.
     */
    private void requestAllStoreData() {
        showViewStubLoading();
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("type", "just_id");
        nvu.put("widget_id", "1000067");  //设备id
        nvu.put("with_expired_widget", "1");  //是否包括到期和停用设备
        nvu.put("with_module", "2");  //是否包括模块
        StoreManager.getInstance().getGroupStoreAll(nvu, new BaseIF<GroupStoreAllEntity>() {
            @Override
            public void onSuccess(GroupStoreAllEntity response) {
                hideViewStubLoading();
                // Only a non-empty item list is joined; otherwise allStoreIds keeps its previous
                // value, which is empty on first load.
                if (null != response && null != response.data && null != response.data.items && !response.data.items.isEmpty()) {
                    StringBuilder builder = new StringBuilder();
                    for (GroupStoreAllEntity.Data sInfo : response.data.items) {
                        builder.append(sInfo.store_id);
                        builder.append(",");
                    }
                    // Drops the trailing comma left by the loop; ids 3 and 7 build "3,7," and
                    // become "3,7".
                    if (builder.toString().length() > 0) {
                        builder.deleteCharAt(builder.length() - 1);
                    }
                    allStoreIds = builder.toString();
                } else {
                    Toast.makeText(EventCenterActivity_V3.this, com.dramerio.library.model.thridpart.R.string.comm_no_store_widget, Toast.LENGTH_SHORT).show();
                }
                //开始执行操作
                initData();
                fillAdapter();  //初始化fragment
                loadEventCount();
                registListener();
            }

            @Override
            public void onFailed(VolleyEntity response) {
                // On failure the loading view is hidden and the parameter objects are set up. The
                // pager and the page listener are never set up.
                hideViewStubLoading();
                initData();
            }
        });
    }

    /**
     * Builds the three filter objects with the default time range, and falls back to allStoreIds
     * when no store was passed in. It runs again on every call, so any filters chosen before are
     * discarded.
     */
    public void initData() {
        queryEventCountParameter = new QueryEventListParameterBean();
        queryEventCountParameter.type = Constant.EVENT_TYPE_VISIBLE;
        queryEventCountParameter.store_ids = TextUtils.isEmpty(selectStoreId) ? allStoreIds : selectStoreId;
        // The list and count range comes from setDefaultTime and is copied into filterParam and
        // eventCountParam, so all three start on the same range.
        setDefaultTime(queryEventCountParameter);
        filterParam = new FilterParam();
        filterParam.startTime = queryEventCountParameter.start_time;
        filterParam.endTime = queryEventCountParameter.end_time;
        filterParam.storeIds = TextUtils.isEmpty(selectStoreId) ? allStoreIds : selectStoreId;
        //事件统计
        eventCountParam = new EventCountParam();
        eventCountParam.start_time = queryEventCountParameter.start_time;
        eventCountParam.end_time = queryEventCountParameter.end_time;
        eventCountParam.store_ids = TextUtils.isEmpty(selectStoreIdByCount) ? allStoreIds : selectStoreIdByCount;
        // Both date selections start on tag 0, the tag getDateArray treats as today, so the date
        // chooser opens preselected on it; selectTime later splits the start and end strings on a
        // space.
        chooseTime = new ChooseTimeBean();
        chooseTime.setTime(0);
        chooseTime.setStartTime(DateUtils.getInstance().getTimeZero(DateUtils.getInstance().formatDateToSeconds(0)));
        chooseTime.setEndTime(DateUtils.getInstance().getTimeZero(DateUtils.getInstance().formatDateToSeconds(-1)));
        chooseTimeCount = new ChooseTimeBean();
        chooseTimeCount.setTime(0);
        chooseTimeCount.setStartTime(DateUtils.getInstance().getTimeZero(DateUtils.getInstance().formatDateToSeconds(0)));
        chooseTimeCount.setEndTime(DateUtils.getInstance().getTimeZero(DateUtils.getInstance().formatDateToSeconds(-1)));
    }

    /**
     * Applies only successful posted results; others are ignored.
     */
    public void onEventMainThread(EventTempInfoEntity result) {
        if (null != result && result.isSuccess) {
            setPropertyId(result);
        }
    }

    /**
     * Flattens the nested data, content and items lists into one comma list of item ids, then
     * writes it into all three parameter objects so the list, the header counts and the statistics
     * share one property set. Items 5 and 9 give "5,9" and a label ending in "(2)". When no item
     * is found nothing changes, and no reload is triggered, so the new ids apply from the next
     * request on.
     */
    private void setPropertyId(EventTempInfoEntity result) {
        L.i("hb-2", "call setPropertyId()");
        if (null != result && result.isSuccess) {
            StringBuilder builder = new StringBuilder();
            for (EventTempInfoEntity.ItemArrayInfo itemArrayInfo : result.data) {
                if (null != itemArrayInfo.content) {
                    for (EventTempInfoEntity.CategoriesContentInfo content : itemArrayInfo.content) {
                        if (null != content.items) {
                            for (EventTempInfoEntity.ItemInfo itemInfo : content.items) {
                                builder.append(itemInfo.items_id).append(",");
                            }
                        }
                    }
                }
            }

            if (builder.length() > 0) {
                eventCountParam.property_ids = builder.substring(0, builder.length() - 1);
                queryEventCountParameter.property_ids = eventCountParam.property_ids;
                filterParam.propertyId = eventCountParam.property_ids;
                L.i("hb-2", "新的属性id 总计：" + eventCountParam.property_ids.split(",").length + " 个");
                tvEventTypeCount.setText(getResources().getString(R.string.event_propery_count) + "(" + eventCountParam.property_ids.split(",").length + ")");
            }
        }
    }

    /**
     * SimpleDateFormat.format(Object) treats the Long as milliseconds since the epoch, so each
     * numeric string from DateUtils becomes a "yyyy-MM-dd HH:mm:ss" timestamp; a null bean is left
     * alone.
     */
    private void setDefaultTime(QueryEventListParameterBean parameterBean) {
        if (null != parameterBean) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            parameterBean.start_time = format.format(Long.valueOf(DateUtils.getInstance().formatDateToSeconds(0)));
            parameterBean.end_time = format.format(Long.valueOf(DateUtils.getInstance().formatDateToSeconds(-1)));
            L.i("hb-4", "startTime=" + parameterBean.start_time + " endTime=" + parameterBean.end_time);
        }
    }

    /**
     * onStop unregisters, so this re-subscribes on return; the isRegistered check keeps a second
     * registration from happening. Posts sent while the activity was stopped are not delivered
     * here.
     */
    @Override
    public void onRestart() {
        super.onRestart();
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
     * Binds every view and routes all clickable ones to this activity's onClick, which dispatches
     * on the view id.
     */
    private void initViews() {
        tvEventTypeCount = (TextView) findViewById(R.id.tvEventTypeCount);
        tvLine2 = (TextView) findViewById(R.id.tvLine2);
        tvLine1 = (TextView) findViewById(R.id.tvLine1);
        mPager = (ViewPager) findViewById(R.id.expressmain_pager);
        imgBackEvent = (TextView) findViewById(R.id.imgBackEvent);
        imgFilterEvent = (ImageView) findViewById(R.id.imgFilterEvent);
        imgAddEvent = (ImageView) findViewById(R.id.imgAddEvent);
        imgFilterEvent.setOnClickListener(this);
        imgBackEvent.setOnClickListener(this);
        imgAddEvent.setOnClickListener(this);

        layEventCount = (LinearLayout) findViewById(R.id.layEventCount);
        layEventCount.setOnClickListener(this);
        layEventManager = (LinearLayout) findViewById(R.id.layEventManager);
        layEventManager.setOnClickListener(this);
        laySelectTime = (LinearLayout) findViewById(R.id.laySelectTime);
        laySelectTime.setOnClickListener(this);
        layEventCategroy = (LinearLayout) findViewById(R.id.layEventCategroy);
        layEventCategroy.setOnClickListener(this);
        layEventProy = (LinearLayout) findViewById(R.id.layEventProy);
        layEventProy.setOnClickListener(this);
        layEventMangerHeader = (LinearLayout) findViewById(R.id.layEventMangerHeader);
        layEventCountHeader = (LinearLayout) findViewById(R.id.layEventCountHeader);
        laySelectTimeCount = (LinearLayout) findViewById(R.id.laySelectTimeCount);
        laySelectTimeCount.setOnClickListener(this);
        laySelectStore = (LinearLayout) findViewById(R.id.laySelectStore);
        laySelectStore.setOnClickListener(this);
        layEventTypeCount = (LinearLayout) findViewById(R.id.layEventTypeCount);
        layEventTypeCount.setOnClickListener(this);

        tvTimeTag = (TextView) findViewById(R.id.tvTimeTag);

        tvEventCategroy = (TextView) findViewById(R.id.tvEventCategroy);
        tvTabEventManger = (TextView) findViewById(R.id.tvTabEventManger);
        tvEventCount = (TextView) findViewById(R.id.tvEventCount);
        tvTimeTagCount = (TextView) findViewById(R.id.tvTimeTagCount);
        tvSelectStore = (TextView) findViewById(R.id.tvSelectStore);
        txtEventType = (TextView) findViewById(R.id.txtEventType);
    }

    /**
     * The index is the pager position; position 0 gets the management tab colour and position 1
     * the statistics colour, and any other value leaves both unchanged.
     */
    private void changeTabBg(int index) {
        if (index == 0) {
            tvTabEventManger.setTextColor(getResources().getColor(R.color.v3_main_color_event));
            tvEventCount.setTextColor(getResources().getColor(R.color.black));
        } else if (index == 1) {
            tvTabEventManger.setTextColor(getResources().getColor(R.color.black));
            tvEventCount.setTextColor(getResources().getColor(R.color.v3_main_color_event));
        }
    }

    /**
     * Only toggles the management header; onPageSelected sets the statistics header itself.
     */
    private void changeHeader(int index) {
        if (index == 0) {
            layEventMangerHeader.setVisibility(View.VISIBLE);
        } else if (index == 1) {
            layEventMangerHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for the enabled modules and adds a fragment for each one present, hiding the tab of
     * each one absent. With one fragment, that page's header state is applied at once. With two,
     * the pager opens on statistics only when the intent asks for ActivityRoute.PAGE_COUNT_INDEX;
     * the default extra value keeps it on page 0. With none, the controls are hidden, a message is
     * shown and the activity finishes. A failed module request leaves the pager without an
     * adapter.
     */
    private void fillAdapter() {
        GlovalModuleUtil.getInstance().getAllModule(new BaseIF<ArrayList<GlovalModuleUtil.ModuleBean>>() {
            @Override
            public void onSuccess(ArrayList<GlovalModuleUtil.ModuleBean> response) {
                boolean hasEvent = GlovalModuleUtil.isHasWidgetById("10001", response);
                boolean hasEventCount = GlovalModuleUtil.isHasWidgetById("1000039", response);

                if (hasEvent) {
                    fragmentSjgl = new EventCenterPendingFrament_V3();
                    list.add(fragmentSjgl);
                } else {
                    layEventManager.setVisibility(View.GONE);
                }
                if (hasEventCount) {
                    fragmentSjtj = new EventCountFragment();
                    list.add(fragmentSjtj);
                } else {
                    layEventCount.setVisibility(View.GONE);
                }
                if(list.size() > 0){
                mPagerAdapter = new EventCenterPagerAdapter(getSupportFragmentManager(), list);
                mPager.setAdapter(mPagerAdapter);
                // The limit equals the page count, so both fragments stay alive and keep their
                // loaded state while the user swipes.
                mPager.setOffscreenPageLimit(list.size());
                if(list.size() == 1){
                    if(fragmentSjgl != null){
                        selectEventGuangli();
                    }else if(fragmentSjtj != null){
                    selectEventCount();
                    }
                }
                else if (ActivityRoute.PAGE_COUNT_INDEX == getIntent().getIntExtra(ActivityRoute.EXTRA_PAGE_INDEX, ActivityRoute.PAGE_MANAGER_INDEX) && null != fragmentSjtj) {
                    // Two fragments are present here, so this sets index 1.
                    currentPageIndex = list.size() - 1;
                    selectEventCount();
                }
                }

                if(!hasEvent && !hasEventCount){
                    layEventMangerHeader.setVisibility(View.GONE);
                    layEventCountHeader.setVisibility(View.GONE);
                    imgFilterEvent.setVisibility(View.GONE);
                    imgAddEvent.setVisibility(View.GONE);
                    tvLine2.setVisibility(View.GONE);
                    tvLine1.setVisibility(View.GONE);
                    showContent(EventCenterActivity_V3.this, R.string.event_str_06);
                    finish();
                }
            }

            @Override
            public void onFailed(VolleyEntity response) {
            }
        });
    }

    /**
     * Called only from the store request's success path.
     */
    private void registListener() {
        mPager.addOnPageChangeListener(this);
    }

    /**
     * The back key finishes explicitly and still passes the event on to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 增加事件（新增），通过筛选回调返回相应的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch requires RESULT_OK. List-page results (codes 1 to 3, 9 and 18) update
        // filterParam and queryEventCountParameter, reload the list, then refresh the header
        // counts. Statistics results (10 to 12) update eventCountParam and rerun both fragment
        // requests, returning early when that fragment does not exist.
        super.onActivityResult(requestCode, resultCode, data);
        // Code 6 opens the create screen in photo mode under code 8, which this method does not
        // handle.
        if (requestCode == 6 && resultCode == RESULT_OK) {  //拍照新增事件
            Intent intent = new Intent(this, EventCenterCreateActivityV3.class);
            Bundle bundle = new Bundle();
            intent.putExtras(bundle);
            intent.putExtra("key_create_photo", true);
            startActivityForResult(intent, 8);
        } else if (requestCode == REQUEST_TIME && resultCode == RESULT_OK) {
            queryEventListByTime(data);
            loadEventCount();
        } else if (requestCode == REQUEST_STORE && resultCode == RESULT_OK) {
            // Order matters: the property handler only stores its ids, and the store handler then
            // reloads once with both store and property filters applied.
            queryEventListByPropertyV31(data);
            queryEventListByStoreName(data);
            loadEventCount();
            setStoreBtnText();
        } else if (requestCode == REQUEST_EVENT && resultCode == RESULT_OK) {

            queryEventListByProperty(data);
            loadEventCount();
        } else if (requestCode == 9 && resultCode == RESULT_OK) {
            // A missing extra gives -1, which getEventType maps to the visible type and
            // setEventTypeTxt shows as an empty label.
            int eventType = data.getIntExtra("eventType", -1);
            requestEventListByTypeId(eventType);
            // The plain label is set right away; loadEventCount overwrites it with the count once
            // its request succeeds.
            setEventTypeTxt(eventType);
            loadEventCount();
        } else if (requestCode == 10 && resultCode == RESULT_OK) {
            //事件统计时间选择回调
            if(null == fragmentSjtj){
                return;
            }
            // The new range is stored and its label updated before the parameters are handed to
            // the fragment and the two requests are issued.
            setEventCountQueryTime(data);
            setDateTagEventCount();
            fragmentSjtj.setEventCountParam(eventCountParam);
            fragmentSjtj.requestCountData();
            fragmentSjtj.requestVRP();
        } else if (requestCode == 11 && resultCode == RESULT_OK) {
            //事件统计门店选择回调
            if(null == fragmentSjtj){
                return;
            }
            setEventCountQueryStore(data);
            setStoreLabel();
            fragmentSjtj.setEventCountParam(eventCountParam);
            fragmentSjtj.requestCountData();
            fragmentSjtj.requestVRP();
        } else if (requestCode == 12 && resultCode == RESULT_OK) {
            //事件统计事件选择回调
            if(null == fragmentSjtj){
                return;
            }
            setEventCountQueryProperty(data);
            // Shows the number of chosen ids: "4,8" gives 2, and an empty selection gives 0.
            tvEventTypeCount.setText(getResources().getString(R.string.event_propery_count) + "(" + (TextUtils.isEmpty(selectPropertyIdByCount) ? 0 : selectPropertyIdByCount.split(",").length) + ")");
            fragmentSjtj.setEventCountParam(eventCountParam);
            fragmentSjtj.requestCountData();
            fragmentSjtj.requestVRP();
        } else if (requestCode == 14 && resultCode == RESULT_OK) {  //新增事件后刷新列表
            // Reloads the list after an event is created; the header counts are not refreshed
            // here.
            if(null == fragmentSjgl){
                return;
            }
            fragmentSjgl.clearData();
            fragmentSjgl.setQueryEventListParameterBean(eventTypeId);
            fragmentSjgl.loadEventList();
        } else if (requestCode == 18 && resultCode == RESULT_OK) {  //更改筛选条件为刷新适配器
            // Handle-status result: updates the filters, restores the type label, then refreshes
            // the counts.
            queryEventListByHandleStatus(data);
            setEventTypeTxt(eventTypeId);
            loadEventCount();
        }
    }

    /**
     * 根据事件类型筛选事件列表
     *
     * @param eventTypeId 筛选id
     */
    private void requestEventListByTypeId(int eventTypeId) {
        // Stores the new type, which later getEventType calls read, and updates the count query's
        // type before reloading the list. filterParam.eventType is not updated here; the other
        // filter handlers refresh it.
        this.eventTypeId = eventTypeId;
        queryEventCountParameter.type = getEventType();
        if(null == fragmentSjgl){
            return;
        }
        fragmentSjgl.clearData();
        fragmentSjgl.setQueryEventListParameterBean(eventTypeId);
        fragmentSjgl.loadEventList();
    }

    /**
     * 设置事件类型显示文本
     *
     * @param eventTypeId 选择的类型
     */
    private void setEventTypeTxt(int eventTypeId) {
        // Type ids 1 to 4 each map to a string resource; any other id clears the label.
        String eventTypeStr = "";
        switch (eventTypeId) {
            case EVENT_FLAG_PENDING:  //全部
                eventTypeStr = getResources().getString(R.string.event_cateproy_count);
                break;
            case EVENT_FLAG_MYCREATE:  //我创建
                eventTypeStr = getResources().getString(R.string.mycreate);
                break;
            case EVENT_FLAG_ALLLIST:  //待处理
                eventTypeStr = getResources().getString(R.string.dcl);
                break;
            case 4:
            eventTypeStr = getResources().getString(R.string.ysc_event_v31);
            break;
            default:
                break;
        }
        tvEventCategroy.setText(eventTypeStr);
    }

    /**
     * 获取事件筛选对应的汉字
     */
  private String getEventTypeTxt(int eventTypeId){
      // Same mapping as setEventTypeTxt(int), returned instead of shown, so the counted label can
      // append a number.
      String eventTypeStr = "";
      switch (eventTypeId) {
          case EVENT_FLAG_PENDING:  //全部
              eventTypeStr = getResources().getString(R.string.event_cateproy_count);
              break;
          case EVENT_FLAG_MYCREATE:  //我创建
              eventTypeStr = getResources().getString(R.string.mycreate);
              break;
          case EVENT_FLAG_ALLLIST:  //待处理
              eventTypeStr = getResources().getString(R.string.dcl);
              break;
          case 4:
              eventTypeStr = getResources().getString(R.string.ysc_event_v31);
              break;
          default:
              break;
      }
      return eventTypeStr;
  }

    /**
     * 设置事件中心顶部事件类型显示文本
     * @param iEventCountResponse
     * @param eventTypeId
     */
    private void setEventTypeTxt(IEventCount iEventCountResponse, int eventTypeId) {
        // Appends the count that matches the current type; type 3 with getWait() returning 5 shows
        // the label for 3 followed by "(5)". A null response or an unknown type leaves the label
        // unchanged.
        if(null == iEventCountResponse){
            return;
        }
        switch (eventTypeId) {
            case EVENT_FLAG_PENDING:  //全部
                tvEventCategroy.setText(getEventTypeTxt(eventTypeId) + "(" + iEventCountResponse.getAll() + ")");
                break;
            case EVENT_FLAG_MYCREATE:  //我创建
                tvEventCategroy.setText(getEventTypeTxt(eventTypeId) + "(" + iEventCountResponse.getMy() +")");
                break;
            case EVENT_FLAG_ALLLIST:  //待处理
                tvEventCategroy.setText(getEventTypeTxt(eventTypeId) + "(" + iEventCountResponse.getWait() +")");
                break;
            case 4:
                tvEventCategroy.setText(getEventTypeTxt(eventTypeId) + "(" + iEventCountResponse.getDestroy() +")");
                break;
            default:
                break;
        }
    }

    /**
     * Copies the chosen handle and expiration status into both list-side objects and shows the
     * chosen name. It also copies the event source ids last stored in filterParam by
     * queryEventListByStoreName, so the reload keeps that source filter.
     */
    private void queryEventListByHandleStatus(Intent data) {
        if (null == data) {
            return;
        }
        String filterStr = data.getStringExtra("event_handle_NAME");
        txtEventType.setText(filterStr);
        eventHandleStatus = data.getStringExtra("event_handle_status");
        filterParam.handleStatus = eventHandleStatus;
        eventExpirationStatus = data.getStringExtra("event_expiration_status");
        filterParam.expiration_status = eventExpirationStatus;
        filterParam.eventType = getEventType();
        queryEventCountParameter.handleStatus = eventHandleStatus;
        queryEventCountParameter.expiration_status = eventExpirationStatus;

        queryEventCountParameter.event_type_ids = filterParam.eventTypeId;
        queryEventList_V2();
    }

    /**
     * 根据具体时间筛选显示事件列表
     * @param data
     */
    private void queryEventListByTime(Intent data){
        // getDateArray always returns a new object, so the null checks below always pass; the new
        // range goes to filterParam and the count query but not to the statistics page, which
        // keeps its own range.
        if(null == data){
            return;
        }
        chooseTime = getDateArray(data);
        if(null != chooseTime){
            mIndex = chooseTime.getTime();
        }
        setDateTag();
        if (null != chooseTime) {
            startTime = chooseTime.getStartTime();
            endTime = chooseTime.getEndTime();
            if(null !=  filterParam){
                filterParam.startTime = startTime;
                filterParam.endTime = endTime;
                filterParam.eventType = getEventType();
            }
            queryEventCountParameter.start_time = startTime;
            queryEventCountParameter.end_time = endTime;
            queryEventCountParameter.type = getEventType();
        }
        queryEventList_V2();
    }

    /**
     * 设置事件统计筛选所选时间
     * @param data
     */
    private void setEventCountQueryTime(Intent data){
        // Statistics counterpart of queryEventListByTime; it only stores the range, and
        // onActivityResult pushes it to the fragment.
        if(null == data){
            return;
        }
        chooseTimeCount = getDateArray(data);
        if(null != chooseTimeCount){
            mIndexEventCount = chooseTimeCount.getTime();
        }
        eventCountParam.start_time = chooseTimeCount.getStartTime();
        eventCountParam.end_time = chooseTimeCount.getEndTime();
    }

    /**
     * 采集相关具体时间
     * @param data
     * @return
     */
    public ChooseTimeBean getDateArray(Intent data) {
        // Turns the chooser's tag into a start and end date string. A missing tag defaults to 2,
        // and an unknown tag keeps today for both ends. Start gets " 00:00:00" and end gets "
        // 23:59:59", so a single-day choice spans that whole day and selectTime can split on the
        // space to get the date back.
        ChooseTimeBean chooseTime = new ChooseTimeBean();
        String startTime = DateUtils.getInstance().createDateToYMD();
        String endTime = DateUtils.getInstance().createDateToYMD();
        int tag = data.getIntExtra("mIndex", 2);
        String mDateStrStart = startTime;
        String mDateStrEnd = endTime;
        // Custom dates replace today only when both strings are present; otherwise tag 5 falls
        // back to today for both ends.
        if (tag == 5) {
            if (!TextUtils.isEmpty(data.getStringExtra("mDateStrStart")) && !TextUtils.isEmpty(data.getStringExtra("mDateStrEnd"))) {
                mDateStrStart = data.getStringExtra("mDateStrStart");
                mDateStrEnd = data.getStringExtra("mDateStrEnd");
            }
        }
        String[] date = {startTime, startTime};
        switch (tag) {
            case 0:  //今天
                date[0] = startTime;
                date[1] = startTime;
                break;
            case 1:  //昨天
                date[0] = DateUtils.getInstance().createDateToYMD(1);
                date[1] = DateUtils.getInstance().createDateToYMD(1);
                break;
            // Tags 2, 3, 6 and 7 pass 6, 29, 89 and 179 to createDateToYMD for the start and end
            // on createDateToYMD(); tag 1 uses createDateToYMD(1) for both ends.
            case 2:  //最近七天
                date[0] = DateUtils.getInstance().createDateToYMD(6);
                date[1] = DateUtils.getInstance().createDateToYMD();
                break;
            case 3:  //最近30天
                date[0] = DateUtils. getInstance().createDateToYMD(29);
                date[1] = DateUtils. getInstance().createDateToYMD();
                break;
            case 6:  //近90天
                date[0] = DateUtils. getInstance().createDateToYMD(89);
                date[1] = DateUtils. getInstance().createDateToYMD();
                break;
            case 7: //近半年
                date[0] = DateUtils. getInstance().createDateToYMD(179);
                date[1] = DateUtils. getInstance().createDateToYMD();
                break;
            case 4:  //上月
                // Stepping back one month and setting day 1 gives the first day of the previous
                // month, whatever today's day is.
                Calendar cal_1 = Calendar.getInstance();//获取当前日期
                cal_1.add(Calendar.MONTH, -1);
                cal_1.set(Calendar.DAY_OF_MONTH, 1);//上月第一天
                date[0] = DateUtils.getInstance().createDateToYMD(cal_1.getTime());
                Calendar ca = Calendar.getInstance();  //得到一个Calendar的实例
                // With the lenient default Calendar, day 0 rolls back to the last day of the
                // previous month, so any day in month M yields the last day of month M-1, leap
                // years included.
                ca.set(Calendar.DATE, 0); //设置为0号，即上月最后一天
                date[1] = DateUtils.getInstance().createDateToYMD(ca.getTime());
                break;
            case 5:  //自定义
                date[0] = mDateStrStart;
                date[1] = mDateStrEnd;
                break;
            default:
                break;
        }
        chooseTime.setStartTime(date[0] + " 00:00:00");
        chooseTime.setEndTime(date[1] + " 23:59:59");
        chooseTime.setTime(tag);
        return chooseTime;
    }

    /**
     * Reads the chosen store and event source ids into both list-side objects, with allStoreIds
     * standing in when no store id comes back, then reloads the list.
     */
    private void queryEventListByStoreName(Intent data) {
        if (null == data) {
            return;
        }
        selectStoreName = data.getStringExtra("store_name");
        selectStoreId = data.getStringExtra("store_id");
        filterParam.storeName = selectStoreName;
        filterParam.eventType = getEventType();
        filterParam.storeIds = TextUtils.isEmpty(selectStoreId) ? allStoreIds : selectStoreId;
        // The source ids are also kept in event_source_ids so selectStore can pass them back to
        // the chooser.
        filterParam.eventTypeId = data.getStringExtra("key_event_source");
        event_source_ids = filterParam.eventTypeId;
        queryEventCountParameter.store_name = selectStoreName;
        queryEventCountParameter.type = getEventType();
        queryEventCountParameter.store_ids = TextUtils.isEmpty(selectStoreId) ? allStoreIds : selectStoreId;
        queryEventCountParameter.event_type_ids = filterParam.eventTypeId;
        L.i("hb-2", "选择的门店id:" + queryEventCountParameter.store_ids);
        L.i("hb-2", "选择的事件来源id:" + queryEventCountParameter.event_type_ids);
        queryEventList_V2();
    }

    /**
     * 设置事件统计筛选所选门店
     * @param data
     */
    private void setEventCountQueryStore(Intent data){
        // Uses the choose_store keys that CommChooseStoreActivity is opened with; an empty or
        // missing id makes the statistics query cover all accessible stores.
        if (null == data) {
            return;
        }
        selectStoreNameByCount = data.getStringExtra("choose_store_name");
        selectStoreIdByCount = data.getStringExtra("choose_store_id");
        eventCountParam.store_ids = TextUtils.isEmpty(selectStoreIdByCount) ? allStoreIds : selectStoreIdByCount;
        L.i("hb-2", "选择的门店id:" + selectStoreIdByCount);
        L.i("hb-2", "选择的门店名:" + selectStoreNameByCount);
    }

    /**
     * Shows how many stores are chosen: "3,7,9" formats the string resource with 3. With no
     * selection the label keeps its previous text.
     */
    private void setStoreLabel() {
        if (!TextUtils.isEmpty(selectStoreIdByCount)) {
            String[] temp = selectStoreIdByCount.split(",");
            tvSelectStore.setText(String.format(getString(R.string.event_str_07), temp.length));
        }
    }

    /**
     * Older property handler: strips the last character, expecting a trailing comma ("5,9,"
     * becomes "5,9"), writes the ids to both list-side objects and reloads.
     */
    @Deprecated
    private void queryEventListByProperty(Intent data) {
        if(null == data){
            return;
        }
        selectPropertyId = data.getStringExtra("key_property_id");
        selectPropertyName = data.getStringExtra("key_property_name");
        if (!TextUtils.isEmpty(selectPropertyId)) {
            selectPropertyId = selectPropertyId.substring(0, selectPropertyId.length() - 1);
        }
        filterParam.propertyId = selectPropertyId;
        filterParam.eventType = getEventType();
        queryEventCountParameter.property_ids = selectPropertyId;
        queryEventCountParameter.type = getEventType();
        queryEventList_V2();
    }

    /**
     * V3.1 根据事件属性筛选相关事件(升级版)
     * @param data
     */
    private void queryEventListByPropertyV31(Intent data){
        // Same stripping as the older handler, but with no reload; in the code-2 branch
        // queryEventListByStoreName runs right after it and reloads with these ids.
        if(null == data){
            return;
        }
        selectPropertyId = data.getStringExtra("key_property_id");
        selectAllRootAndLeafId = data.getStringExtra("key_property_all_id");
        selectPropertyName = data.getStringExtra("key_property_name");
        L.i("hb-2", "返回模板id：" + selectPropertyId);
        L.i("hb-2", "返回模板name：" + selectPropertyName);
        //下面两个参数传参格式为： id1,id2,id3,
        if (!TextUtils.isEmpty(selectPropertyId)) {
            selectPropertyId = selectPropertyId.substring(0, selectPropertyId.length() - 1);
        }

        if (!TextUtils.isEmpty(selectAllRootAndLeafId)) {
            selectAllRootAndLeafId = selectAllRootAndLeafId.substring(0, selectAllRootAndLeafId.length() - 1);
        }
        filterParam.propertyId = selectPropertyId;
        filterParam.eventType = getEventType();
        queryEventCountParameter.property_ids = selectPropertyId;
        queryEventCountParameter.type = getEventType();
    }

    /**
     * V3.1 根据事件属性筛选相关事件(升级版)事件统计
     * @param data
     */
    private void setEventCountQueryProperty(Intent data){
        // Strips the trailing comma and stores the ids; when the returned string is empty or
        // missing, eventCountParam keeps its previous property ids.
        if(null == data){
            return;
        }
        selectPropertyIdByCount = data.getStringExtra("key_property_id");
        if(!TextUtils.isEmpty(selectPropertyIdByCount)){
            selectPropertyIdByCount = selectPropertyIdByCount.substring(0,selectPropertyIdByCount.length() - 1);
            eventCountParam.property_ids = selectPropertyIdByCount;
        }
    }

    /**
     * Maps mIndex to the list page's time label; tags 1 and 4 have no label of their own here and
     * keep the initial string, as do unknown tags.
     */
    private void setDateTag() {
        String timeTag = getResources().getString(R.string.passenger_data_today);
        switch (mIndex) {
            case 0:  //今天
                timeTag = getResources().getString(R.string.passenger_data_today);
                break;
            case 1:  //昨天
                break;
            case 2:  //最近七天
                timeTag = getResources().getString(R.string.passenger_data_week);
                break;
            case 3:  //最近30天
                timeTag = getResources().getString(R.string.passenger_data_month);
                break;
            case 7:  //近半年
                timeTag = getResources().getString(R.string.passenger_data_year);
                break;
            case 4:  //上月
                break;
            case 6:  //近90天
                timeTag = getResources().getString(R.string.passenger_data_lastyue_1);
                break;
            case 5:  //自定义
                timeTag = getResources().getString(R.string.passenger_data_custom);
                break;
            default:
                break;
        }
        tvTimeTag.setText(timeTag);
    }

    /**
     * 设置事件统计筛选时间类型
     */
    private void setDateTagEventCount(){
        // Same mapping as setDateTag, driven by mIndexEventCount and written to the statistics
        // label.
        String timeTag = getResources().getString(R.string.passenger_data_today);
        switch (mIndexEventCount) {
            case 0:  //今天
                timeTag = getResources().getString(R.string.passenger_data_today);
                break;
            case 1:  //昨天
                break;
            case 2:  //最近七天
                timeTag = getResources().getString(R.string.passenger_data_week);
                break;
            case 3:  //最近30天
                timeTag = getResources().getString(R.string.passenger_data_month);
                break;
            case 7:  //近半年
                timeTag = getResources().getString(R.string.passenger_data_year);
                break;
            case 4:  //上月
                break;
            case 6:  //近90天
                timeTag = getResources().getString(R.string.passenger_data_lastyue_1);
                break;
            case 5:  //自定义
                timeTag = getResources().getString(R.string.passenger_data_custom);
                break;
            default:
                break;
        }
        tvTimeTagCount.setText(timeTag);
    }

    /**
     * Requests the header counts for the current list-side query; the success callback reads
     * eventTypeId when the response arrives, so the label matches the type in effect then. A
     * failure leaves the label as it was.
     */
    public void loadEventCount() {
        CEventManager.getInstance().loadEventCount(queryEventCountParameter, new IEventCountCallback<IEventCount>() {
            @Override
            public void onEventCountHTTPSuccess(IEventCount body) {
                //刷新统计
                setEventTypeTxt(body, eventTypeId);
            }

            @Override
            public void onEventCountHTTPFailed(String msg) {
            }
        });
    }

    /**
     * The filter is handed over before the data is cleared and reloaded, so the new load uses it;
     * without the management fragment nothing happens.
     */
    private void queryEventList_V2() {
        if(null == fragmentSjgl){
            return;
        }
        fragmentSjgl.setFilterParam(filterParam);
        fragmentSjgl.clearData();
        fragmentSjgl.setQueryEventListParameterBean(eventTypeId);
        fragmentSjgl.loadEventList();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    /**
     * Runs on every page change, so each visit reloads that page. Position 0 restores the
     * management controls and reloads the list; position 1 shows the statistics controls, copies
     * the current type into eventCountParam and into the shared static Constant.eventType, then
     * issues both statistics requests.
     */
    @Override
    public void onPageSelected(int index) {
        currentPageIndex = index;
        changeTabBg(index);
        changeHeader(index);
        if (index == 0) {
            imgAddEvent.setVisibility(View.VISIBLE);
            tvLine1.setVisibility(View.VISIBLE);
            tvLine2.setVisibility(View.GONE);
            layEventCountHeader.setVisibility(View.GONE);
            layEventMangerHeader.setVisibility(View.VISIBLE);
            imgFilterEvent.setVisibility(View.VISIBLE);
            if(null == fragmentSjgl){
                return;
            }
            fragmentSjgl.clearData();
            fragmentSjgl.setQueryEventListParameterBean(eventTypeId);
            fragmentSjgl.loadEventList();
        } else if (index == 1) {
            imgAddEvent.setVisibility(View.GONE);
            tvLine2.setVisibility(View.VISIBLE);
            tvLine1.setVisibility(View.GONE);
            layEventCountHeader.setVisibility(View.VISIBLE);
            layEventMangerHeader.setVisibility(View.GONE);
            imgFilterEvent.setVisibility(View.GONE);
            eventCountParam.eventType = getEventType();
            com.dramerio.model.thridpart.utils.Constant.eventType = getEventType();

            fragmentSjtj.setEventCountParam(eventCountParam);
            fragmentSjtj.requestCountData();
            fragmentSjtj.requestVRP();
        }
    }

    /**
     * Maps eventTypeId to the query type constant; ids outside 1 to 4 fall back to the visible
     * type.
     */
    public String getEventType(){
        String eventType;
        switch (eventTypeId){
            case EVENT_FLAG_PENDING:
                eventType = Constant.EVENT_TYPE_VISIBLE;
                break;
            case EVENT_FLAG_MYCREATE:
                eventType = Constant.EVENT_TYPE_CREATE;
                break;
            case EVENT_FLAG_ALLLIST:
                eventType = Constant.EVENT_TYPE_WAITING;
                break;
            case 4:
                eventType = Constant.EVENT_TYPE_DESTROYED;
                break;
            default:
                eventType = Constant.EVENT_TYPE_VISIBLE;
                break;
        }
        return eventType;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Each id opens its chooser or switches tab; the filter icon opens the list page's combined
     * store, source and property chooser through selectStore.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgBackEvent) {
            finish();
        } else if (id == R.id.imgFilterEvent) {
            selectStore();
        } else if (id == R.id.layEventManager) {
            selectEventGuangli();
        } else if (id == R.id.layEventCount) {
            selectEventCount();
        } else if (id == R.id.laySelectTime) {
            selectTime();
        } else if (id == R.id.layEventCategroy) {
            showEventType();
        } else if (id == R.id.layEventProy) {
            selectEventStatus();
        } else if (id == R.id.laySelectTimeCount) {
            selectTimeByCount();
        } else if (id == R.id.laySelectStore) {
            selectStoreByCountV2();
        } else if (id == R.id.layEventTypeCount) {
            selectEventByCount();
        } else if (id == R.id.imgAddEvent) {
            // The create screen is opened under code 14, whose result reloads the list.
            Intent intent = new Intent(this, EventCenterCreateActivityV3.class);
            intent.putExtra("isshowaddphotolayout", "true");
            startActivityForResult(intent, 14);
        }
    }

    /**
     * Header state is set here directly as well, because the pager does not report a selection
     * when it is already on the requested page.
     */
    private void selectEventGuangli() {
        imgAddEvent.setVisibility(View.VISIBLE);
        tvLine1.setVisibility(View.VISIBLE);
        tvLine2.setVisibility(View.GONE);
        layEventCountHeader.setVisibility(View.GONE);
        layEventMangerHeader.setVisibility(View.VISIBLE);
        imgFilterEvent.setVisibility(View.VISIBLE);
        if (list.size() > 0 &&  fragmentSjgl != null) {
            mPager.setCurrentItem(0);
        }
    }

    /**
     * The statistics page is last in list, so it is selected by list.size() - 1.
     */
    private void selectEventCount() {
        imgAddEvent.setVisibility(View.GONE);
        tvLine2.setVisibility(View.VISIBLE);
        tvLine1.setVisibility(View.GONE);
        layEventCountHeader.setVisibility(View.VISIBLE);
        layEventMangerHeader.setVisibility(View.GONE);
        imgFilterEvent.setVisibility(View.GONE);
        if (list.size() > 0 && fragmentSjtj != null) {
            mPager.setCurrentItem(list.size() - 1);
        }
        // When statistics is the only page the pager never reports a change, so the parameters and
        // requests that onPageSelected would issue are issued here instead.
        if (list.size() == 1 && fragmentSjtj != null) {
            eventCountParam.eventType = getEventType();
            com.dramerio.model.thridpart.utils.Constant.eventType = getEventType();
            fragmentSjtj.setEventCountParam(eventCountParam);
            fragmentSjtj.requestCountData();
            fragmentSjtj.requestVRP();
        }
    }

    /**
     * Sends the current statuses to the chooser; its result comes back under code 18.
     */
    private void selectEventStatus() {
        Intent intent = new Intent(this, EventStatusActivity.class);
        intent.putExtra("event_handle_status", eventHandleStatus);
        intent.putExtra("event_expiration_status", eventExpirationStatus);
        startActivityForResult(intent, 18);
    }

    /**
     * Sends the current type id; the result comes back under code 9 with an "eventType" extra.
     */
    private void showEventType() {
        Intent intent = new Intent(this, SelectEventTypeActivity.class);
        intent.putExtra("eventType", eventTypeId);
        startActivityForResult(intent, 9);
    }

    /**
     * Sends the current tag and the date part before the first space of each stored bound; for
     * values built by getDateArray that is the date without its time suffix.
     */
    private void selectTime() {
        Intent intent = new Intent(this, ChooseDateActivity.class);
        intent.putExtra("mIndex", chooseTime.getTime());
        intent.putExtra("mDateStrStart", chooseTime.getStartTime().split(" ")[0]);
        intent.putExtra("mDateStrEnd", chooseTime.getEndTime().split(" ")[0]);
        startActivityForResult(intent, REQUEST_TIME);
    }

    /**
     * Statistics version of selectTime, using chooseTimeCount and result code 10.
     */
    private void selectTimeByCount(){
        Intent intent = new Intent(this, ChooseDateActivity.class);
        intent.putExtra("mIndex", chooseTimeCount.getTime());
        intent.putExtra("mDateStrStart", chooseTimeCount.getStartTime().split(" ")[0]);
        intent.putExtra("mDateStrEnd", chooseTimeCount.getEndTime().split(" ")[0]);
        startActivityForResult(intent, 10);
    }

    private void setStoreBtnText() {
    }

    /**
     * Sends every current list-page selection so the chooser can show it; the result comes back
     * under REQUEST_STORE and goes through both the property and the store handlers.
     */
    private void selectStore() {
        Intent intent = new Intent(this, EventCenterCreateStoreActivity_V3.class);
        intent.putExtra("store_id", selectStoreId);
        intent.putExtra("store_name", selectStoreName);
        intent.putExtra("key_event_source", event_source_ids);
        intent.putExtra("key_property_id", selectPropertyId);
        intent.putExtra("key_property_all_id", selectAllRootAndLeafId);
        intent.putExtra("key_property_name", selectPropertyName);
        startActivityForResult(intent, REQUEST_STORE);
    }

    /**
     * Opens the shared store chooser with several stores allowed, using the same three request
     * values as requestAllStoreData; the result comes back under code 11.
     */
    private void selectStoreByCountV2() {
        Intent intent = new Intent(this, CommChooseStoreActivity.class);
        intent.putExtra("choose_store_id", selectStoreIdByCount);
        intent.putExtra("issupportmorestore", true);
        intent.putExtra("extra_widget_id", "1000067");
        intent.putExtra("extra_with_module", "2");
        intent.putExtra("extra_with_expired_widget", "1");
        startActivityForResult(intent, 11);
    }

    /**
     * Sends the statistics page's property ids; the result comes back under code 12.
     */
    private void selectEventByCount() {
        Intent intent = new Intent(this, ChooseEventActivity.class);
        intent.putExtra("key_property_id", selectPropertyIdByCount);
        startActivityForResult(intent, 12);
    }

    /**
     * Sets the event-center flag in ActivityStackUtils while this activity is in the foreground;
     * onPause clears it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ActivityStackUtils.getInstance().setIsEventCenter(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityStackUtils.getInstance().setIsEventCenter(false);
    }
}
