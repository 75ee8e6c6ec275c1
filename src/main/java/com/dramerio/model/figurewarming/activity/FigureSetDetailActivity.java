/*
 * Lets the user create a new alarm plan for one or more stores, or edit an existing one, on a
 * single shared layout. Fields from the launching intent seed the screen. Stores, receivers and
 * devices come from child screens through onActivityResult, and time ranges come from a wheel
 * popup checked by isTimeOk. commitToCreateGuard sends one edit request, or one create request per
 * chosen store id. Replies arrive both as EventBus events and as guard callbacks, and every reply
 * passes through the shared isCreateSuccess counter. initViews and updateItemView read
 * mIsModifyFlag and the intent fields, and only onChangedTitleBarStyle sets these, so they must
 * already be set when onCreate calls them.
 */
package com.dramerio.model.figurewarming.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.figurewarming.R;
import com.dramerio.model.figurewarming.model.DeviceEntity;
import com.dramerio.model.figurewarming.model.IGuardADDCallback;
import com.dramerio.model.figurewarming.model.IGuardEditCallback;
import com.dramerio.model.figurewarming.model.IGuardReceiverCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.activity.common.ChoosePostionActivity;
import com.dramerio.model.thridpart.activity.common.ChooseStoreActivity;
import com.dramerio.model.thridpart.activity.common.CommChooseAssignorActivity;
import com.dramerio.model.thridpart.activity.common.CommChooseAssignorStoreIdsActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.WidgetControlDeviceEntity;
import com.dramerio.model.thridpart.http.manager.figure.FigureManager;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureHadAlarmEntity;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureSetItemEntity;
import com.dramerio.model.thridpart.module.bean.IUserList;
import com.dramerio.model.thridpart.popup.WheelTimePopupWindow;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.view.UserListItemTagView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.view.treeview.bean.TreeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：修改防盗计划 / 创建防盗计划 共用一个UI布局
 */
public class FigureSetDetailActivity extends BaseTitleBarActivity implements WheelTimePopupWindow.OnPopupWheelCallback,
        IGuardReceiverCallback<List<IUserList>>, IGuardEditCallback<Void>, IGuardADDCallback<Void> {

    /**
     * When checked, adds code "1" to sms_phone_notice and shows the notice block through
     * updateStoreManagerRemind.
     */
    private CheckBox dxtz_cb;//短信通知
    /**
     * Adds code "2" to sms_phone_notice; initViews hides it, but initData can still check it from
     * the intent and getSmsPhoneNotice still reads it.
     */
    private CheckBox dhtz_cb;//电话通知
    private UserListItemTagView receiver;//防盗接收人
    private UserListItemTagView createStore;
    private UserListItemTagView createTime;
    private UserListItemTagView createPosition;
    private WheelTimePopupWindow mPopupWindow;
    /**
     * Chosen ranges as HH:mm strings; the same list feeds the tag view in setTimeList, the overlap
     * checks in isTimeOk and the JSON sent as execute_time.
     */
    private ArrayList<FigureSetItemEntity.TimeBean> mTimeList = new ArrayList<>();
    private TextView rightTextView;
    /**
     * Rebuilt for every request; in the create loop each store gets a fresh instance, so only the
     * last one stays in this field.
     */
    private NameValueUtils params;
    /**
     * Both hold comma-joined ids, for example "s1,s2"; getStoreId and isSelectMultiStore split
     * mStoreIDS on commas.
     */
    private String receiverId, mStoreIDS;//最终提交服务器的接收人id 和选中的门店id
    private String receiverName, receiverRole, mStoreName;//显示在条目上的接收人名字
    private boolean mIsFrist = true;
    private boolean mIsModifyFlag = false;
    /**
     * Set from the store picker's result to whether more than one store id came back.
     */
    private boolean isGetAllReceivePeople = false;//是否需要获取所有接收人的列表
    /**
     * Read from the intent with default true; when set, it shows the store and position rows and
     * requires a store before receivers can be chosen.
     */
    private boolean isComple;
    /**
     * With countFail, reset at each submit and compared by isCreateSuccess against the number of
     * store ids.
     */
    private int countSuccess = 0;
    private int countFail = 0;
    /**
     * Comma-joined store ids from the getHadAlarm reply, handed to the store picker as
     * StoreCreates_ids.
     */
    private String mPlanID, mStoreCreates;
    /**
     * Sent unchanged on edit; new plans always send plan_status 0.
     */
    private String plan_status;
    /**
     * Current receivers as TreeBean pairs of id and name, passed to and returned from the receiver
     * picker.
     */
    private ArrayList<TreeBean> userlist = new ArrayList<>();
    /**
     * Chosen devices; filled from the intent, replaced whole by the position picker's result, and
     * cleared when the store changes.
     */
    ArrayList<WidgetControlDeviceEntity.WidgetControlDeviceBean> chooseDevices = new ArrayList<WidgetControlDeviceEntity.WidgetControlDeviceBean>();

    public static HashMap<String, DeviceEntity> deviceMap = new HashMap<String, DeviceEntity>();
    // 通知推送设置
    public static String EXTRA_SMS_PHONE = "extra_sms_phone";

    /**
     * 提示内容
     **/
    private TextView figureset_hint;
    /**
     * Visible only while the SMS box is checked; see updateStoreManagerRemind.
     */
    private LinearLayout tzts_parent;
    private TextView tzts_title_tv;
    private TextView tzts_info_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.figureset);
        // Registered here and again in onStart if missing, because onStop unregisters; events
        // therefore reach this screen only while it is started.
        EventBus.getDefault().register(this);// 注册eventbus
        initViews();
        initData();
        updateItemView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The check skips a second registration on the first onStart, which follows directly after
        // onCreate has already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);// 注册eventbus
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Replies posted while the screen is stopped are not delivered here, so the loading view
        // and the counters are not updated for them.
        EventBus.getDefault().unregister(this);//取消订阅
    }

    @Override
    protected void onChangedTitleBarStyle(TextView titleView, TextView subtitleView, TextView rightTextView) {
        super.onChangedTitleBarStyle(titleView, subtitleView, rightTextView);
        // Starts the request whose FigureHadAlarmEntity reply fills mStoreCreates; the loading
        // view stays until that reply arrives.
        getHadAlarm();
        mPlanID = getIntent().getStringExtra("plan_id");
        mStoreIDS = getIntent().getStringExtra("store_id");
        mStoreName = getIntent().getStringExtra("store_name");
        plan_status = getIntent().getStringExtra("plan_status");
        String time = getIntent().getStringExtra("start_end_time_list");
        if (time != null) {
            mTimeList.clear();
            // The intent carries the ranges as a JSON array of TimeBean; when the extra is absent,
            // the list is left as it was.
            mTimeList.addAll(new Gson().fromJson(time, new TypeToken<List<FigureSetItemEntity.TimeBean>>() {
            }.getType()));
        }
        String mPositionIDS = getIntent().getStringExtra("position_ids");
        String mPositionName = getIntent().getStringExtra("position_name");
        String mPositionChannel = getIntent().getStringExtra("position_channel");
        chooseDevices.clear();
        // Devices are rebuilt only when all three comma lists are present and the same length. For
        // example, "a,b", "X,Y" and "1,2" give beans (a,X,1) and (b,Y,2), while "a,b" with names
        // "X" gives none.
        if (!TextUtils.isEmpty(mPositionIDS) && !TextUtils.isEmpty(mPositionName) && !TextUtils.isEmpty(mPositionChannel)) {
            String[] positionIdsArray = mPositionIDS.split(",");
            String[] positionNamesArray = mPositionName.split(",");
            String[] positionChannelArray = mPositionChannel.split(",");
            if (positionIdsArray.length == positionNamesArray.length && positionChannelArray.length == positionNamesArray.length) {
                for (int i = 0; i < positionIdsArray.length; i++) {
                    WidgetControlDeviceEntity.WidgetControlDeviceBean deviceBean = new WidgetControlDeviceEntity.WidgetControlDeviceBean(positionIdsArray[i], positionNamesArray[i], positionChannelArray[i]);
                    chooseDevices.add(deviceBean);
                }
            }
        }
        receiverId = getIntent().getStringExtra("USERIDS");
        receiverName = getIntent().getStringExtra("USERNAMES");
        // Edit mode is chosen only by a non-empty plan_id; a null or empty one means create mode.
        mIsModifyFlag = mPlanID != null && mPlanID.length() != 0;
        titleView.setText(mIsModifyFlag ? R.string.settings_modify : R.string.settings_create);
        this.rightTextView = rightTextView;
        this.rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(R.string.confirm);
        rightTextView.setTextColor(getResources().getColor(R.color.yellowFF8F2E));
    }

    @Override
    public void onTitleBarClickRight(View v) {
        super.onTitleBarClickRight(v);
        // Submits the same way as the setCommit button in createOnclick.
        commitToCreateGuard();
    }

    public void getHadAlarm() {
        showViewStubLoading();
        NameValueUtils params = new NameValueUtils();
        params.put("flag", "1");
        FigureManager.getInstance().getHadAlarm(params);
    }

    /**
     * Reply to getHadAlarm. When data is null or empty, mStoreCreates keeps its earlier value.
     */
    public void onEventMainThread(FigureHadAlarmEntity entity) {
        hideViewStubLoading();
        List<String> store_ids = entity.data;
        if (store_ids != null && store_ids.size() > 0) {
            StringBuffer storeids = new StringBuffer();
            for (String storeid : store_ids) {
                storeids.append(storeid);
                storeids.append(",");
            }
            // Drops the trailing comma; for example ["s1","s2"] builds "s1,s2," and keeps "s1,s2".
            mStoreCreates = storeids.substring(0, storeids.length() - 1).toString();
        }
    }

    private void initViews() {

        createStore = (UserListItemTagView) findViewById(R.id.setStore);
        receiver = (UserListItemTagView) findViewById(R.id.setReceiver);
        createTime = (UserListItemTagView) findViewById(R.id.setTime);
        createPosition = (UserListItemTagView) findViewById(R.id.setPosition);
        createTime.setManagerListener(new UserListItemTagView.TagViewClickListener() {//时间段添加/删除监听
            @Override
            public void addClick() {
                showTimeWindow();
            }

            @Override
            public void itemClick(int position) {
                // Removes by index only from mTimeList; the bounds check ignores positions past
                // the end, and this code does not redraw the tag view.
                if (!mTimeList.isEmpty() && mTimeList.size() > position) {
                    mTimeList.remove(position);
                }
            }
        });

        tzts_title_tv = (TextView) findViewById(R.id.tzts_title_tv);
        tzts_info_tv = (TextView) findViewById(R.id.tzts_info_tv);

        tzts_parent = (LinearLayout) findViewById(R.id.tzts_parent);
        dxtz_cb = (CheckBox) findViewById(R.id.dxtz_cb);
        dhtz_cb = (CheckBox) findViewById(R.id.dhtz_cb);

        // Both boxes share one handler, which only re-evaluates the notice block from the SMS box.
        dxtz_cb.setOnCheckedChangeListener(this::onCheckedChanged);
        dhtz_cb.setOnCheckedChangeListener(this::onCheckedChanged);
        // 隐藏电话通知
        dhtz_cb.setVisibility(View.GONE);

        figureset_hint = (TextView) findViewById(R.id.figureset_hint);
        // The hint is hidden only in edit mode, so this depends on mIsModifyFlag already being
        // set.
        if (mIsModifyFlag) {
            figureset_hint.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // If the extra is absent this is true, so the store and position rows are shown by
        // default.
        isComple = getIntent().getBooleanExtra("isComple", true);
        if (isComple) {
            createStore.setVisibility(View.VISIBLE);
            createPosition.setVisibility(View.VISIBLE);
        }

        // Comma list of notice codes, for example "1,2", which checks both boxes; spaces around
        // codes are ignored by trim, and other codes are skipped.
        String sms_phone = getIntent().getStringExtra(EXTRA_SMS_PHONE);
        if (!TextUtils.isEmpty(sms_phone)) {
            String[] str = sms_phone.split(",");
            if (str.length > 0) {
                for (String strs : str) {
                    if ("1".equals(strs.trim())) {
                        dxtz_cb.setChecked(true);
                    } else if ("2".equals(strs.trim())) {
                        dhtz_cb.setChecked(true);
                    }
                }
            }
        }

        String tzts_content = getString(R.string.figurewarming_str_tsnr);
        // Splits the resource at the full-width colon, and the title keeps the colon. For example
        // "A：B" gives title "A：" and body "B"; with no colon, indexOf gives -1, so the title is
        // empty and the body is the whole string.
        int tzts_title_index = tzts_content.indexOf("：");

        tzts_title_tv.setText(tzts_content.substring(0, tzts_title_index + 1));
        tzts_content = tzts_content.substring(tzts_title_index + 1);
        SpannableString span = new SpannableString(tzts_content);
        // The span runs from the first occurrence of the link text to the end of the body.
        int chakan_start = tzts_content.indexOf(getString(R.string.figurewarming_str_tsnr_chakan));
        int chakan_end = tzts_content.length();
        //"查看"部分可点击，跳转门店管理页
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The store manager screen needs a store id, so the user is told to pick a store
                // first.
                if (TextUtils.isEmpty(mStoreIDS)) {
                    showContent(FigureSetDetailActivity.this, R.string.figurewarming_str_first_select_store);
                    return;
                }
                Intent intent = new Intent(FigureSetDetailActivity.this, FigureStoreManagerActivity.class);
                intent.putExtra("store_id",mStoreIDS);
                intent = ActivityStackUtils.setPackageName(intent, FigureSetDetailActivity.this);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF860D"));
                ds.setUnderlineText(false);    //去掉下划线
                ds.setTypeface(Typeface.DEFAULT_BOLD);  //设置加粗
            }
        }, chakan_start, chakan_end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tzts_info_tv.setText(span);
        tzts_info_tv.setHighlightColor(Color.TRANSPARENT);     //设置点击后的颜色为透明
        // LinkMovementMethod is what routes taps on the text to the ClickableSpan; the transparent
        // highlight hides the press colour.
        tzts_info_tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Target of the method references in initViews; the button and the new state are not used.
     */
    void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        updateStoreManagerRemind();
    }

    /**
     * 勾选短信通知时显示通知提示
     **/
    private void updateStoreManagerRemind() {
        if (dxtz_cb.isChecked()) {
            tzts_parent.setVisibility(View.VISIBLE);
        } else {
            tzts_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Only edit mode fills the rows from the intent data; in create mode the rows keep their
     * defaults.
     */
    private void updateItemView() {
        if (!this.mIsModifyFlag) {
            return;
        }
        createStore.setText(mStoreName);
        setTimeList();
        receiver.setText(receiverName);
        createPosition.setText(getPositonName());
    }

    private void setTimeList() {
        List<UserListItemTagView.ItemBean> list = new ArrayList<>();
        for (FigureSetItemEntity.TimeBean entity : mTimeList) {
            String time = getString(R.string.settings_time, entity.s_tm, entity.e_tm);
            UserListItemTagView.ItemBean itemBean = new UserListItemTagView.ItemBean();
            itemBean.time = time;
            itemBean.isChecked = false;
            list.add(itemBean);
        }
        createTime.updateList(list, 5, 3);
    }

    /**
     * Joins device aliases with commas; for example aliases "Gate" and "Hall" build ",Gate,Hall",
     * and the leading comma is then removed.
     */
    private String getPositonName() {
        StringBuffer positonbuffer = new StringBuffer();
        for (WidgetControlDeviceEntity.WidgetControlDeviceBean entity : chooseDevices) {
            positonbuffer.append("," + entity.alias);
        }
        if (positonbuffer.length() > 0) {
            positonbuffer.deleteCharAt(0);
        }
        return positonbuffer.toString();
    }

    /**
     * Checks run in this order and stop at the first failure: the store (only when creating), then
     * time ranges, devices and receivers.
     */
    private void commitToCreateGuard() {
        countFail = 0;
        countSuccess = 0;
        if (!mIsModifyFlag && TextUtils.isEmpty(mStoreIDS)) {
            Toast.makeText(this, R.string.choose_store_null, Toast.LENGTH_SHORT).show();
            return;
        }
        if (mTimeList.isEmpty()) {
            Toast.makeText(this, R.string.choose_time_null, Toast.LENGTH_SHORT).show();
            return;
        }
        if (chooseDevices.isEmpty()) {
            Toast.makeText(this, R.string.choose_position_null, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(receiverId)) {
            Toast.makeText(this, R.string.choose_people_null, Toast.LENGTH_SHORT).show();
            return;
        }
        showViewStubLoading();
        L.i("andy", "人形报警计划：mPlanID=" + mPlanID + " receiverId=" + receiverId);
        // An edit is one request keyed by plan_id; its reply goes to onGuardEditHTTPSuccess or
        // onGuardEditHTTPFailed.
        if (mIsModifyFlag) {
            //修改计划
            params = new NameValueUtils();
            params.put("plan_id", mPlanID);
            params.put("source", "android");
            params.put("plan_status", plan_status);
            params.put("execute_time", getTime());
            params.put("devices", CreateDevices());
            params.put("accept_user_id", receiverId);
            //短信通知 上传
            params.put("sms_phone_notice", getSmsPhoneNotice());

            FigureManager.getInstance().edit_store_alarm(params);
        } else {
            // Creating sends one request per store id, each with the same times, devices,
            // receivers and notice codes. Every reply is counted by isCreateSuccess until the
            // count matches the number of stores.
            String[] store_ids = getStoreId();
            if (store_ids != null && store_ids.length > 0) {
                for (String t_storeid : store_ids) {
                    params = new NameValueUtils();
                    params.put("store_id", t_storeid);
                    params.put("source", "android");
                    params.put("plan_status", 0);
                    params.put("execute_time", getTime());
                    params.put("devices", CreateDevices());
                    params.put("accept_user_id", receiverId);
                    //短信通知上传
                    params.put("sms_phone_notice", getSmsPhoneNotice());
                    FigureManager.getInstance().set_store_alarm(params);
                }
            }
        }
    }

    /**
     * Joins the checked codes: both boxes give "1,2", only SMS gives "1", and none gives an empty
     * string.
     */
    private String getSmsPhoneNotice() {
        StringBuilder builder = new StringBuilder();
        if (dxtz_cb.isChecked()) {
            builder.append("1");
            builder.append(",");
        }
        if (dhtz_cb.isChecked()) {
            builder.append("2");
            builder.append(",");
        }
        if (builder.length() > 0) {
            return builder.substring(0, builder.length() - 1);
        } else {
            return builder.toString();
        }
    }

    /**
     * A String event counts as one successful create; the screen closes with RESULT_OK only after
     * replies for every store have been counted.
     */
    public void onEventMainThread(String storeid) {
        hideViewStubLoading();
        if (isCreateSuccess(true)) {
            // The resource's "[]", "()" and "*" are replaced by the success, failure and total
            // counts; for example 3 stores with 2 successes give 2, 1 and 3.
            String successinfo = getString(R.string.create_success).replace("[]", "" + countSuccess).replace("()", "" + countFail).replace("*", "" + (countFail + countSuccess));
            Toast.makeText(this, successinfo, Toast.LENGTH_LONG).show();
            hideViewStubLoading();
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * A VolleyEntity event counts as a failure, yet the screen still closes with RESULT_OK once
     * every store's reply has been counted.
     */
    public void onEventMainThread(VolleyEntity entity) {
        hideViewStubLoading();
        if (isCreateSuccess(false)) {
            String successinfo = getString(R.string.create_success).replace("[]", "" + countSuccess).replace("()", "" + countFail).replace("*", "" + (countFail + countSuccess));
            Toast.makeText(this, successinfo, Toast.LENGTH_LONG).show();
            hideViewStubLoading();
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Serialises mTimeList as a JSON array of objects with s_tm and e_tm.
     */
    private String getTime() {
        Gson gson = new Gson();
        String info = gson.toJson(mTimeList);
        return info;
    }

    /**
     * Keeps only device_auto_id and channel_id in each DeviceEntity, so aliases are not sent.
     */
    private String CreateDevices() {
        List<DeviceEntity> samplist = new ArrayList<DeviceEntity>();
        for (WidgetControlDeviceEntity.WidgetControlDeviceBean entity : chooseDevices) {
            DeviceEntity devices_entity = new DeviceEntity(entity.device_auto_id, entity.channel_id);
            samplist.add(devices_entity);
        }
        Gson gson = new Gson();
        String info = gson.toJson(samplist);
        return info;
    }

    /**
     * Returns null rather than an empty array when no store is set; isCreateSuccess and the
     * receiver checks rely on that null.
     */
    private String[] getStoreId() {
        if (mStoreIDS == null || mStoreIDS.length() == 0) {
            return null;
        }
        return mStoreIDS.split(",");
    }

    /**
     * Click handler for the layout rows; request codes 257, 5 and 7 must match the cases in
     * onActivityResult.
     */
    public void createOnclick(View view) {
        int id = view.getId();
        if (id == R.id.setCommit) {//提交
            commitToCreateGuard();
        } else if (id == R.id.setStore) {//选择门店
            // In edit mode the store row ignores taps, so the plan's store cannot change.
            if (!mIsModifyFlag) {
                Intent intent = new Intent(this, ChooseStoreActivity.class);
                intent.putExtra("store_ids", mStoreIDS);
                intent.putExtra("StoreCreates_ids", mStoreCreates);
                intent.putExtra("store_name", mStoreName);
                intent.putExtra("isSupportMutilStore", true);
                startActivityForResult(intent, 257);
            }
        } else if (id == R.id.setReceiver) {//接收人
            if (isComple) {
                // When isComple is true, receivers can only be chosen after a store.
                String[] ids = isComple ? getStoreId() : null;
                if (ids == null || mStoreIDS.trim().length() == 0) {
                    Toast.makeText(this, R.string.choose_store_people, Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // Rebuilds the preselection from the stored ids and names; missing names become empty.
            // For example "u1,u2" with "A" gives (u1,A) and (u2,"").
            if (receiverId != null && receiverId.length() > 0 && receiverName != null && receiverName.length() > 0) {
                userlist.clear();
                String[] id_array = receiverId.split(",");
                String[] name_array = receiverName.split(",");
                int namelength = name_array.length;
                for (int i = 0; i < id_array.length; i++) {
                    String name = "";
                    if (namelength > i) {
                        name = name_array[i];
                    }
                    TreeBean bean = new TreeBean(id_array[i], name);
                    userlist.add(bean);
                }
            }
            Intent intent;
            // More than one store id opens the multi-store picker with EXTRA_STORE_IDS; otherwise
            // the single-store picker gets EXTRA_STORE_ID.
            if (isSelectMultiStore(mStoreIDS)) {
                intent = new Intent(this, CommChooseAssignorStoreIdsActivity.class);
                intent.putExtra("EXTRA_LIST", userlist);
                intent.putExtra("EXTRA_STORE_IDS", mStoreIDS);
            } else {
                intent = new Intent(this, CommChooseAssignorActivity.class);
                intent.putExtra("EXTRA_LIST", userlist);
                intent.putExtra("EXTRA_STORE_ID", mStoreIDS);
            }
            startActivityForResult(intent, 5);
        } else if (id == R.id.setPosition) {//位置
            // Devices need a store regardless of isComple.
            if (mStoreIDS == null || mStoreIDS.trim().length() == 0) {
                Toast.makeText(this, R.string.choose_store_people, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(this, ChoosePostionActivity.class);
            intent.putExtra("position_storeids", mStoreIDS);
            intent.putExtra("choosedevices", chooseDevices);
            intent.putExtra("is_add", isComple);
            startActivityForResult(intent, 7);
        }
    }

    private void showTimeWindow() {
        // One popup is reused, and it always opens at 00:00 to 23:59; the chosen values return
        // through onPopupWheelResult.
        if (mPopupWindow == null) {
            mPopupWindow = new WheelTimePopupWindow(this);
        }
        mPopupWindow.addCallback(this);
        FigureSetItemEntity.TimeBean bean = new FigureSetItemEntity.TimeBean();
        bean.s_tm = "00:00";
        bean.e_tm = "23:59";
        mPopupWindow.showPopupWindow(bean.s_tm, bean.e_tm);
    }

    @Override
    public void onPopupWheelResult(int s_h, int s_m, int e_h, int e_m) {
        String sh = String.format("%02d", s_h);
        String sm = String.format("%02d", s_m);
        String eh = String.format("%02d", e_h);
        String em = String.format("%02d", e_m);
        // Zero-padding makes the joined digits an HHMM number; for example 8:05 becomes "0805" and
        // then 805, which keeps time order for isTimeOk.
        int sn = Integer.parseInt(sh + sm);
        int en = Integer.parseInt(eh + em);
        if (sn == en) {
            Toast.makeText(this, R.string.chooseDifferentTime, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isTimeOk(sn, en)) {
            Toast.makeText(this, R.string.figurewarming_str11, Toast.LENGTH_SHORT).show();
            return;
        }
        // The popup stays open after a refusal, so the user can adjust the wheels and try again.
        mPopupWindow.hidePopupWindow();
        //展示选择的时间段
        String start_time = sh + ":" + sm;
        String end_time = eh + ":" + em;
        FigureSetItemEntity.TimeBean bean = new FigureSetItemEntity.TimeBean();
        bean.s_tm = start_time;
        bean.e_tm = end_time;
        mTimeList.add(bean);
        setTimeList();
        rightTextView.setEnabled(true);
        L.i("hb-4", "开始时间：" + start_time + " 结束时间：" + end_time);
    }

    /**
     * Times are compared as HHMM integers, so "08:30" becomes 830. A range with start < end lies
     * within one day; start > end means it runs past midnight. The new range is refused if it
     * overlaps an existing same-day range, or if its end reaches the start or its start reaches the
     * end of an existing overnight range. A new overnight range is refused next to any existing
     * overnight range, or if it overlaps a same-day range. An empty list accepts anything.
     */
    private boolean isTimeOk(int st, int et) {
        L.i("hb-4", "isTimeOk开始时间：" + st + " 结束时间：" + et);
        if (mTimeList.isEmpty()) {
            return true;
        }
        if (st < et) {
            for (FigureSetItemEntity.TimeBean entity : mTimeList) {
                int s = Integer.parseInt(entity.s_tm.replaceAll(":", ""));
                int e = Integer.parseInt(entity.e_tm.replaceAll(":", ""));
                if (s < e) {
                    // Touching ends count as overlap: an existing 0800–1200 against a new
                    // 1200–1400 gives 800<=1400 and 1200<=1200, so it is refused.
                    if (s <= et && st <= e) {
                        return false;
                    }
                } else if (s > e) {
                    // For an existing overnight 2200–0600, a new 0500–0700 is refused because
                    // 500<=600, and 2100–2200 is refused because 2200>=2200.
                    if (et >= s || st <= e) {
                        return false;
                    }
                }
            }
        } else if (st > et) {
            for (FigureSetItemEntity.TimeBean entity : mTimeList) {
                int s = Integer.parseInt(entity.s_tm.replaceAll(":", ""));
                int e = Integer.parseInt(entity.e_tm.replaceAll(":", ""));
                if (s < e) {
                    // A new 2300–0100 passes an existing 0800–1200 (2300<=1200 and 800<=100 are
                    // both false), but fails against 0030–0200 because 30<=100.
                    if (st <= e || s <= et) {
                        return false;
                    }
                } else if (s > e) {
                    // Any existing overnight range refuses a new overnight range without comparing
                    // times.
                    return false;
                }
            }
        }
        return true;
    }

    /***
     * 是否选择了多个门店
     * @param strIds storeid String
     */
    private boolean isSelectMultiStore(String strIds) {
        // Splitting drops trailing empty parts, so "s1,s2" gives true while "s1" and "s1," both
        // give false.
        if (TextUtils.isEmpty(strIds)) {
            return false;
        }
        String symbol = ",";
        if (strIds.contains(symbol)) {
            String[] storarr = strIds.split(symbol);
            if (storarr != null && storarr.length > 1) {
                return true;
            }
        }

        return false;
    }

    /**
     * resultCode== RESULT_OK(-1)才有效
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 257://门店选择
                if (resultCode == RESULT_OK) {
                    // On RESULT_OK each picker's data intent is read without a null check.
                    String str = data.getStringExtra("store_ids");
                    isGetAllReceivePeople = isSelectMultiStore(str);
                    PringLog.print("hb", "是否需要获取所有接收人列表：" + isGetAllReceivePeople);
                    // A different store set clears receivers and devices, because they were chosen
                    // for the earlier stores; the very first pick, with mStoreIDS still null,
                    // keeps them.
                    if (mStoreIDS != null && !mStoreIDS.equals(str)) {
                        receiverId = null;
                        receiverName = null;
                        receiverRole = null;
                        chooseDevices.clear();
                        createPosition.setText(getString(R.string.choose_position));
                        receiver.setText(getString(R.string.choose_receiver));
                    }
                    mStoreIDS = str;
                    mStoreName = data.getStringExtra("store_names");
                    createStore.setText(mStoreName);
                    rightTextView.setEnabled(true);
                    PringLog.print("hb", "创建防盗计划页面获取门店信息: id=" + str + " name=" + mStoreName);
                }
                break;
            case 7://位置选择
                if (resultCode == RESULT_OK) {
                    // Replaces the list instance with the one the position picker returned.
                    chooseDevices = (ArrayList<WidgetControlDeviceEntity.WidgetControlDeviceBean>) data.getSerializableExtra("choosedevices");
                    createPosition.setText(getPositonName());
                    rightTextView.setEnabled(true);
                }
                break;
            case 5://接收人指定返回
                if (resultCode == RESULT_OK) {
                    // An empty or missing returned list leaves the previous receiverId and
                    // receiverName untouched.
                    userlist = (ArrayList<TreeBean>) data.getSerializableExtra("EXTRA_LIST");
                    if (userlist != null && !userlist.isEmpty()) {
                        StringBuilder tmpID = new StringBuilder();
                        StringBuilder tmpName = new StringBuilder();
                        for (TreeBean treeBean : userlist) {
                            tmpID.append(",").append(treeBean.itemId);
                            tmpName.append(",").append(treeBean.itemtitle);
                        }
                        // Each id was prefixed with a comma, so removing the first comma gives
                        // "u1,u2" from ",u1,u2".
                        receiverId = tmpID.toString().replaceFirst(",", "");
                        receiverName = tmpName.toString().replaceFirst(",", "");
                        receiver.setText(receiverName);
                        rightTextView.setEnabled(true);
                    }
                }
                break;
        }
    }

    @Override
    public void onGuardReceiverHTTPSuccess(List<IUserList> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        StringBuffer names = new StringBuffer();
        StringBuffer userids = new StringBuffer();
        StringBuffer roleids = new StringBuffer();
        for (IUserList entity : list) {
            names.append(entity.getRealName() + ",");
            userids.append(entity.getUserID() + ",");
            roleids.append(entity.getRoleID() + ",");
        }
        receiverId = userids.substring(0, userids.length() - 1);
        receiverRole = roleids.substring(0, roleids.length() - 1);
        receiverName = names.substring(0, names.length() - 1);
        receiver.setText(receiverName);
    }

    @Override
    public void onGuardReceiverHTTPFailed(final VolleyEntity entity) {
    }

    @Override
    public void onGuardEditHTTPSuccess(Void aVoid) {
        // A single edit reply decides the result, so the screen closes at once.
        Toast.makeText(this, R.string.modify_success, Toast.LENGTH_LONG).show();
        hideViewStubLoading();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onGuardEditHTTPFailed(VolleyEntity entity) {
        // The screen stays open after a failed edit so the user can submit again.
        hideViewStubLoading();
        Toast.makeText(this, R.string.modify_failed, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onGuardADDHTTPSuccess(Void aVoid) {
        // Goes through the same counter as the String event, so each reply must be reported by
        // only one of the two paths for the totals to match.
        if (isCreateSuccess(true)) {
            String successinfo = getString(R.string.create_success).replace("[]", "" + countSuccess).replace("()", "" + countFail).replace("*", "" + (countFail + countSuccess));
            Toast.makeText(this, successinfo, Toast.LENGTH_LONG).show();
            hideViewStubLoading();
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onGuardADDHTTPFailed(VolleyEntity entity) {
        // Unlike the VolleyEntity event, this path shows the summary but leaves the screen open
        // once all replies are counted.
        if (isCreateSuccess(false)) {
            hideViewStubLoading();
            String successinfo = getString(R.string.create_success).replace("[]", "" + countSuccess).replace("()", "" + countFail).replace("*", "" + (countFail + countSuccess));
            Toast.makeText(this, successinfo, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Adds one to the success or failure count, then reports whether every expected reply is in.
     * With 3 store ids, one success and one failure give 2, which is not 3; the next reply makes 3
     * and returns true. With no store ids it returns true at once.
     */
    private boolean isCreateSuccess(boolean flag) {
        if (flag) {
            countSuccess++;
        } else {
            countFail++;
        }
        if (getStoreId() == null) {
            return true;
        }
        if (countFail + countSuccess == getStoreId().length) {
            return true;
        }
        return false;
    }
}
