/*
 * Lists the WeChat VIP tags for the store groups passed in as store_ids, and lets the user open a
 * tag, create one, or delete one by swiping. Each reload goes through requestWechatVipStoreTags to
 * WechatVipManager, and results arrive as EventBus events that the onEventMainThread overloads
 * handle between onResume and onPause. mVipTags holds the last accepted tag list and is handed to
 * VIPTagDetailActivity. Returning from that screen or from VIPNewTagActivity with RESULT_OK
 * triggers another reload, and mTagDel marks a pending delete so that the generic BaseEntity
 * success reloads the list.
 */
package com.dramerio.model.wechatvip.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.WechatVipManager;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipTag;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipTagsEntity;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.view.refresh.SwipeMenu;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuCreator;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuItem;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuListView;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.wechatvip.R;
import com.dramerio.model.wechatvip.adapter.VipTagListAdapter;
import com.dramerio.model.wechatvip.utils.WechatVipMgrUtils;

import java.util.ArrayList;

public class VIPTagListActivity extends BaseTitleBarActivity {

    private Context mContext;

    private LinearLayout mLayAdd;
    private PullToRefreshListView mRefreshListView;
    private VipTagListAdapter mAdapter;

    /**
     * Store group ids from the intent, sent with the tag query and passed to both child screens.
     */
    private ArrayList<String> mStores = new ArrayList<>();
    /**
     * Last tag list that came back with code "0"; it is null until the first such reply and is
     * read by the swipe delete and the detail screen.
     */
    private WechatVipTagsEntity mVipTags;
    /**
     * Tag being deleted; while it is non-null, the next BaseEntity success is taken as that
     * delete.
     */
    private WechatVipTag mTagDel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.wechatvip_tag_list);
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
        // While the screen is paused, tag-list and delete results do not reach this screen.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /**
     * Any failed request closes the pull-down as failed (state 1) and hides the loading view; two
     * server codes also show their own message.
     */
    public void onEventMainThread(VolleyEntity entity) {
        L.d("vipdev", "查询失败，" + entity.getMsg());
        mRefreshListView.refreshFinish(1);
        hideViewStubLoading();
        if (entity.getCode().equals("410047")) {
            Toast.makeText(mContext, R.string.str_vip_70, Toast.LENGTH_LONG).show();
        }
        if (entity.getCode().equals("410043")) {
            Toast.makeText(mContext, R.string.str_vip_73, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView titleCenter, TextView titleLeft, TextView titleRight) {
        super.onChangedTitleBarStyle(titleCenter, titleLeft, titleRight);
        String title = WechatVipMgrUtils.getInstance().getModuleTitleName();
        titleCenter.setText(TextUtils.isEmpty(title) ? getString(R.string.str_vip_6) : title);
    }

    private void initViews() {
        mLayAdd = (LinearLayout) findViewById(R.id.viptaglist_layout_add);
        mLayAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startTagAddActivity();
            }
        });
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.viptaglist_listview);
        mRefreshListView.setCanPullUpAndDowm(false, false, false, false);
        mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped tag and the whole tag list go to the detail screen, which hands the
                // list to its member adapter.
                WechatVipTag tag = mAdapter.mList.get(position);
                startTagDetailActivity(tag);
            }
        });
        mRefreshListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // The tag to delete is taken from mVipTags at the swiped row's position.
                        requestWechatVipTagDel(mVipTags.data.get(position));
                        break;
                }
            }
        });
        mRefreshListView.setSwipeMenuCreator(new SwipeMenuCreator() {

            @Override
            public void onCreateSwipeMenu(SwipeMenu menu) {
                // One red delete item per row, so index 0 above is the only case handled.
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

            // autoRefresh lands here; the whole tag list is reloaded each time, since there is no
            // paging and onLoadMore does nothing.
            @Override
            public void onRefresh(PullToRefreshListView refreshView) {
                showViewStubLoading();
                requestWechatVipStoreTags();
            }

            @Override
            public void onLoadMore(PullToRefreshListView refreshView) {
            }
        });
        mAdapter = new VipTagListAdapter(this);
        mRefreshListView.setAdapter(mAdapter);
    }

    private void initData() {
        mStores = getIntent().getStringArrayListExtra("store_ids");
        // store_ids must be read before the refresh, because the tag query sends it.
        mRefreshListView.autoRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen changes nothing, so there is no reload.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // A new tag (1006) and a return from a tag's detail screen (1007) both reload the tags
            // directly, without showing the loading view.
            case 1006:
                requestWechatVipStoreTags();
                break;
            case 1007:
                requestWechatVipStoreTags();
                break;
        }
    }

    private void startTagAddActivity() {
        Intent intent = new Intent(this, VIPNewTagActivity.class);
        intent.putStringArrayListExtra("store_ids", mStores);
        startActivityForResult(intent, 1006);
    }

    private void startTagDetailActivity(WechatVipTag tag) {
        Intent intent = new Intent(this, VIPTagDetailActivity.class);
        intent.putStringArrayListExtra("store_ids", mStores);
        intent.putExtra("vip_tag", tag);
        intent.putExtra("vip_tags", mVipTags);
        startActivityForResult(intent, 1007);
    }

    private void requestWechatVipTagDel(WechatVipTag tag) {
        L.d("vipdev", "删除标签");
        // Remembered before sending so that the success handler can tell this delete apart from
        // other successes.
        mTagDel = tag;
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("tag_id", tag.tag_id);
        WechatVipManager.getInstance().requestWechatVipTagDel(nvu);
    }

    /**
     * Reloads through autoRefresh only for a pending delete, then clears the mark so later
     * successes do not reload.
     */
    public void onEventMainThread(BaseEntity entity) {
        L.d("vipdev", "删除标签成功");
        if (mTagDel != null) {
            mRefreshListView.autoRefresh();
            mTagDel = null;
        }
    }

    private void requestWechatVipStoreTags() {
        L.d("vipdev", "查询标签列表");
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("store_group_id", mStores);
        WechatVipManager.getInstance().requestWechatVipStoreTags(nvu);
    }

    public void onEventMainThread(WechatVipTagsEntity entity) {
        L.d("vipdev", "查询标签列表成功");
        // Only a response with code "0" replaces the list; any response closes the refresh.
        if (entity.getCode().equals("0")) {
            mVipTags = entity;
            mAdapter.updateAdapter(mVipTags.data);
        }
        mRefreshListView.refreshFinish(0);
        hideViewStubLoading();
    }

}
