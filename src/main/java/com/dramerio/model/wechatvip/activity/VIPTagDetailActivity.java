/*
 * Shows the members who carry one WeChat VIP tag in a paged pull-to-refresh list, and lets the
 * user take a member off the tag by swiping or add members picked in VIPAddToTagActivity. The tag,
 * the store ids and the full tag list arrive as intent extras; initData fills the header and
 * starts a refresh, which requests page 1 through WechatVipManager. Replies come back as EventBus
 * events, one onEventMainThread overload per entity type, so the activity only hears them between
 * onResume and onPause. mPageNum, mQuerying and mIsLoadEnd are shared by the request method and
 * the success and failure handlers, which keeps one page request in flight and undoes the page
 * advance when a request fails.
 */
package com.dramerio.model.wechatvip.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.WechatVipManager;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipListEntityV2;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipTag;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipTagsEntity;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipV2;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.view.refresh.SwipeMenu;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuCreator;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuItem;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuListView;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.wechatvip.R;
import com.dramerio.model.wechatvip.adapter.VipListAdapter;
import com.dramerio.model.wechatvip.utils.WechatVipMgrUtils;

import java.util.ArrayList;

public class VIPTagDetailActivity extends BaseTitleBarActivity {

    /**
     * Message what-code that mDelayHandler reacts to by closing the list's refresh or load-more
     * state.
     */
    private static final int delay_UpdateView = 1;

    private Context mContext;

    private LinearLayout mLayAdd;
    private EditText mEditTagName;
    private TextView mTxtTotal;
    private PullToRefreshListView mRefreshListView;
    private VipListAdapter mAdapter;

    /**
     * Member whose tag removal is pending; while it is non-null, the BaseEntity handler treats a
     * success as that deletion rather than as the add edit.
     */
    private WechatVipV2 mDelVip;

    private WechatVipTag mVipTag;
    private WechatVipTagsEntity mVipTags;
    /**
     * Store group ids from the intent, sent with every list and edit request and passed on to
     * VIPAddToTagActivity.
     */
    private ArrayList<String> mStores = new ArrayList<>();
    private int mPageSize = 12;
    /**
     * Next page to request, starting at 1. requestWechatVipListByTag advances it as it sends, so
     * when a reply is handled it is one past the page that came back: a value of 2 means page 1
     * arrived.
     */
    private int mPageNum = 1;
    /**
     * Set once a page comes back empty; further load-more gestures then only close the footer with
     * state 2, until a pull-down clears the flag.
     */
    private boolean mIsLoadEnd = false;
    /**
     * True while a list request is in flight; a second request is dropped, and the failure handler
     * rolls back the page only when this is set.
     */
    private boolean mQuerying = false;

    private TextView mTxtTitleCenter;
    /**
     * Member total as a decimal string; it is parsed with Long.valueOf each time it is updated or
     * incremented.
     */
    private String mVipNum = "0";
    /**
     * Comma-joined wx_user_id values of the members just added, sent as user_id_str by the edit
     * request.
     */
    private String mSelectVips = "";

    // arg1: the loaded page had users; arg2: the loaded page was the first one
    private Handler mDelayHandler = new Handler() {
        // Runs on a later main-loop pass, after the list event handler has filled the adapter.
        // When a page has users, page 1 closes both refresh and load-more as successful and later
        // pages close load-more only. When a page is empty, the end is marked, page 1 closes its
        // refresh with state 0, and the footer closes with state 2.
        public void handleMessage(Message msg) {
            if (msg.what == delay_UpdateView) {
                if (msg.arg1 == 1) {
                    if (msg.arg2 == 1) {
                        onFinishRefreshOrLoad(true, true);
                    } else {
                        onFinishRefreshOrLoad(false, true);
                    }
                } else {
                    mIsLoadEnd = true;
                    if (msg.arg2 == 1) {
                        mRefreshListView.refreshFinish(0);
                    }
                    mRefreshListView.loadmoreFinish(2);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.wechatvip_tag_detail);
        initViews();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check stops a repeated onResume from registering the activity twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        // While the screen is paused, list, delete and edit results are not delivered to these
        // handlers.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /**
     * Every failed request lands here, deletes and edits included; only a failed list request
     * (mQuerying set) undoes the page advance. Example: the page 1 request sends 1 and leaves
     * mPageNum at 2; on failure it drops back to 1, so the refresh is closed as failed rather than
     * the load-more.
     */
    public void onEventMainThread(VolleyEntity entity) {
        L.d("vipdev", "查询失败，" + entity.getMsg());
        if (mQuerying) {
            mQuerying = false;
            mPageNum--;
            onFinishRefreshOrLoad(mPageNum == 1, false);
        }
        hideViewStubLoading();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView titleCenter, TextView titleLeft, TextView titleRight) {
        super.onChangedTitleBarStyle(titleCenter, titleLeft, titleRight);
        String title = WechatVipMgrUtils.getInstance().getModuleTitleName();
        titleCenter.setText(TextUtils.isEmpty(title) ? getString(R.string.str_vip_8) : title);
        // Kept so initData can put the tag name in the title; initData relies on this callback
        // having run before it.
        mTxtTitleCenter = titleCenter;
    }

    @Override
    public void onTitleBarClickLeft(View v) {
        // mResultCode is set to RESULT_OK before the base title-bar handling runs.
        mResultCode = RESULT_OK;
        super.onTitleBarClickLeft(v);
    }

    @Override
    public void onBackPressed() {
        // The system back key returns mResultCode as it currently stands, without forcing
        // RESULT_OK.
        setResult(mResultCode);
        finish();
    }

    private void initViews() {
        mLayAdd = (LinearLayout) findViewById(R.id.viptagdetail_layout_add);
        mLayAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startAddToTagActivity();
            }
        });
        mEditTagName = (EditText) findViewById(R.id.viptagdetail_edit_tagname);
        // The tag name is shown read-only.
        mEditTagName.setFocusable(false);
        mEditTagName.setEnabled(false);
        mTxtTotal = (TextView) findViewById(R.id.viptagdetail_txt_total);
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.viptagdetail_listview);
        mRefreshListView.setCanPullUpAndDowm(true, true, true, false);
        mRefreshListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // The swiped row's member is remembered so the BaseEntity success handler
                        // knows a deletion has finished.
                        mDelVip = mAdapter.mList.get(position);
                        requestWechatVipUserTagDel(mDelVip);
                        break;
                }
            }
        });
        mRefreshListView.setSwipeMenuCreator(new SwipeMenuCreator() {

            @Override
            public void onCreateSwipeMenu(SwipeMenu menu) {
                // Each row gets one red delete item, 90 dp wide, so index 0 in the click listener
                // above is that item.
                SwipeMenuItem item = new SwipeMenuItem(mContext);
                item.setBackground(R.color.ulu20_secondary_f03a3a);
                item.setTitle(R.string.str_vip_19);
                item.setWidth(mRefreshListView.getListView().dp2px(90));
                item.setTitleSize(18);
                item.setTitleColor(Color.WHITE);
                menu.addMenuItem(item);
            }
        });
        mRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshListView refreshView) {
                // A pull-down restarts from page 1 and clears the in-flight and end flags, so a
                // still-running request cannot block the reload.
                mPageNum = 1;
                mQuerying = false;
                mIsLoadEnd = false;
                requestWechatVipListByTag();
                showViewStubLoading();
            }

            @Override
            public void onLoadMore(PullToRefreshListView refreshView) {
                // Once the last page has been reached, load-more just closes the footer with state
                // 2 instead of asking the server.
                if (!mIsLoadEnd) {
                    requestWechatVipListByTag();
                } else {
                    mRefreshListView.loadmoreFinish(2);
                }
            }
        });
        mAdapter = new VipListAdapter(this);
        mRefreshListView.setAdapter(mAdapter);
    }

    private void updateTotal(String total) {
        mVipNum = total;
        // A negative total is shown as 0; the string must parse as a long.
        if (Long.valueOf(mVipNum) < 0) {
            mVipNum = "0";
        }
        mTxtTotal.setText(getResources().getString(R.string.str_vip_26, mVipNum));
    }

    private void initData() {
        // The vip_tag and vip_tags extras are dereferenced right away, so both must be present.
        mStores = getIntent().getStringArrayListExtra("store_ids");
        mVipTag = (WechatVipTag) getIntent().getSerializableExtra("vip_tag");
        mEditTagName.setText(mVipTag.tag_name);
        mTxtTitleCenter.setText(mVipTag.tag_name);
        mVipTags = (WechatVipTagsEntity) getIntent().getSerializableExtra("vip_tags");
        mAdapter.updateTags(mVipTags.data);
        // autoRefresh fires onRefresh, which sends the page 1 request.
        mRefreshListView.autoRefresh();
    }

    /**
     * A refresh closes both the pull-down header and the load-more footer; a load-more closes only
     * the footer. State 0 means success and 1 means failure.
     */
    private void onFinishRefreshOrLoad(boolean isRefresh, boolean isSuccess) {
        if (isRefresh) {
            mRefreshListView.refreshFinish(isSuccess ? 0 : 1);
            mRefreshListView.loadmoreFinish(isSuccess ? 0 : 1);
        } else {
            mRefreshListView.loadmoreFinish(isSuccess ? 0 : 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            L.d("vipdev", "上一页面cancel，不做处理");
            return;
        }
        switch (requestCode) {
            case 1008:
                // The members picked in VIPAddToTagActivity are added to the adapter with the flag
                // false, before the server confirms the edit.
                WechatVipListEntityV2 entity = (WechatVipListEntityV2) data.getSerializableExtra("vip_select_list");
                mAdapter.updateAdapter(entity.data.user_list, false);
                mSelectVips = "";
                for (WechatVipV2 vip : entity.data.user_list) {
                    mSelectVips += "," + vip.wx_user_id;
                    // The new tag is added to each chosen member locally, so the rows can show it
                    // without reloading. A member without tags may come with no lists.
                    if (vip.fit_tag_id == null) vip.fit_tag_id = new ArrayList<>();
                    if (vip.fit_tag_name == null) vip.fit_tag_name = new ArrayList<>();
                    vip.fit_tag_id.add(mVipTag.tag_id);
                    vip.fit_tag_name.add(mVipTag.tag_name);
                }
                // Each id was given a leading comma, so removing the first comma turns ",a,b" into
                // "a,b"; an empty selection leaves "".
                mSelectVips = mSelectVips.replaceFirst(",", "");
                requestWechatVipTagUserEdit(mVipTag.tag_id, WechatVipManager.InterfaceType.Add);
                // The shown total is raised locally by the number added, for example 5 plus 2
                // gives 7, instead of being reloaded.
                updateTotal(String.valueOf(Long.valueOf(mVipNum) + entity.data.user_list.size()));
                break;
            default:
                break;
        }
    }

    private void startAddToTagActivity() {
        Intent intent = new Intent(this, VIPAddToTagActivity.class);
        intent.putStringArrayListExtra("store_ids", mStores);
        intent.putExtra("vip_tag", mVipTag);
        startActivityForResult(intent, 1008);
    }

    private void requestWechatVipListByTag() {
        // Drops an overlapping request, for example a load-more fired while a refresh is still
        // loading.
        if (mQuerying) {
            L.d("vipdev", "前一请求未结束，抛弃");
            return;
        }
        L.d("vipdev", "按标签获取用户,页码：" + mPageNum);
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("tag_id", mVipTag.tag_id);
        nvu.put("store_group_id", mStores);
        nvu.put("page_size", mPageSize);
        // The post-increment sends the current page and leaves mPageNum on the next one.
        nvu.put("page_num", mPageNum++);
        mQuerying = true;
        WechatVipManager.getInstance().requestWechatVipListByTag(nvu);
    }

    public void onEventMainThread(WechatVipListEntityV2 entity) {
        L.d("vipdev", "按标签 查询会员列表成功,页码：" + mPageNum);
        // mPageNum equal to 2 means page 1 just arrived, so only the first page passes true; later
        // pages pass false.
        mAdapter.updateAdapter(entity.data.user_list, mPageNum == 2);
        updateTotal(entity.data.count);
        Message msg = new Message();
        msg.what = delay_UpdateView;
        msg.arg1 = entity.data.user_list.size() > 0 ? 1 : 0;
        msg.arg2 = mPageNum == 2 ? 1 : 0;
        mDelayHandler.sendMessage(msg);
        mQuerying = false;
        hideViewStubLoading();
    }

    private void requestWechatVipUserTagDel(WechatVipV2 vip) {
        L.d("vipdev", "删除用户的标签");
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("tag_id", mVipTag.tag_id);
        nvu.put("wx_user_id", vip.wx_user_id);
        WechatVipManager.getInstance().requestWechatVipUserTagDel(nvu);
        // The loading view is hidden later by the BaseEntity or VolleyEntity handler.
        showViewStubLoading();
    }

    /**
     * Both the delete and the add edit end here. Only a deletion, flagged by mDelVip, reloads the
     * list from page 1; an add success keeps the rows that were updated locally.
     */
    public void onEventMainThread(BaseEntity entity) {
        L.d("vipdev", "删除用户的标签 | 修改用户标签 成功");
        hideViewStubLoading();
        if (mDelVip != null) {
            L.d("vipdev", "删除用户的标签成功");
            mDelVip = null;
            mRefreshListView.autoRefresh();
        }
    }

    private void requestWechatVipTagUserEdit(String tagID, WechatVipManager.InterfaceType interfaceType) {
        L.d("vipdev", "修改用户标签");
        NameValueUtils nvu = new NameValueUtils();
        // Sends the tag id and the comma-joined member ids built in onActivityResult; the caller
        // passes the Add interface type.
        nvu.put("tag_id_str", tagID);
        nvu.put("user_id_str", mSelectVips);
        nvu.put("store_group_id", mStores);
        WechatVipManager.getInstance().requestWechatVipTagUserEdit(nvu, interfaceType);
    }

}
