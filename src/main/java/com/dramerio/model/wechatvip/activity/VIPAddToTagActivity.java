/*
 * Requests the member list of the stores passed in, drops the members already carrying the passed
 * tag, and shows the rest in a multiple-choice list. onCreate registers with the EventBus, sends
 * the request and shows a loading view. onEventMainThread receives the list entity, hides the
 * loading view and fills VipListAdapter, and onDestroy unregisters. The right title button copies
 * the checked rows, in list order, into a new WechatVipListEntityV2 that is returned as the
 * result.
 */
package com.dramerio.model.wechatvip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.WechatVipManager;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipListEntityV2;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipTag;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipV2;
import com.dramerio.model.wechatvip.R;
import com.dramerio.model.wechatvip.adapter.VipListAdapter;

import java.util.ArrayList;

/**
 * Lists the members of the "store_ids" stores that don't carry "vip_tag" yet; the checked ones
 * are handed back as "vip_select_list".
 */
public class VIPAddToTagActivity extends BaseTitleBarActivity {
    private ListView mListView;
    private VipListAdapter mAdapter;
    /**
     * The tag taken from the "vip_tag" extra; its tag_id is the filter key in onEventMainThread,
     * so the extra has to be present before a list response arrives.
     */
    private WechatVipTag mVipTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wechatvip_add_to_tag);
        mVipTag = (WechatVipTag) getIntent().getSerializableExtra("vip_tag");
        mListView = (ListView) findViewById(R.id.vipaddtotag_listview);
        // With multiple choice the ListView tracks the checked rows itself, and
        // onTitleBarClickRight reads them back by position.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mAdapter = new VipListAdapter(this);
        mListView.setAdapter(mAdapter);
        // Registering before the request goes out means the handler is already subscribed when the
        // response can be posted.
        EventBus.getDefault().register(this);
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("store_group_id", getIntent().getStringArrayListExtra("store_ids"));
        WechatVipManager.getInstance().requestWechatVipList(nvu);
        showViewStubLoading();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView titleCenter, TextView titleSmall, TextView titleLeft, TextView titleRight) {
        super.onChangedTitleBarStyle(titleCenter, titleSmall, titleLeft, titleRight);
        titleCenter.setText(R.string.str_vip_11);
        titleRight.setText(R.string.str_vip_9);
        titleRight.setVisibility(View.VISIBLE);
    }

    public void onEventMainThread(WechatVipListEntityV2 entity) {
        hideViewStubLoading();
        ArrayList<WechatVipV2> list = new ArrayList<>();
        for (WechatVipV2 vip : entity.data.user_list) {
            // A member whose fit_tag_id is null carries no tags and is kept; any other member is
            // kept only when fit_tag_id does not contain this tag's id.
            if (vip.fit_tag_id == null || !vip.fit_tag_id.contains(mVipTag.tag_id)) {
                list.add(vip);
            }
        }
        // Passing true replaces any earlier rows, so a repeated response shows only the latest
        // filtered list.
        mAdapter.updateAdapter(list, true);
    }

    @Override
    public void onTitleBarClickRight(View v) {
        WechatVipListEntityV2 result = new WechatVipListEntityV2();
        result.data = new WechatVipListEntityV2.Data();
        // Checked state is stored per row position, so the positions index the adapter's current
        // list; a position that was never checked reads as false.
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            if (checked.get(i)) {
                result.data.user_list.add(mAdapter.getItem(i));
            }
        }
        // count is the size of the picked list as a string, so three checked rows give "3".
        result.data.count = String.valueOf(result.data.user_list.size());
        setResult(RESULT_OK, new Intent().putExtra("vip_select_list", result));
        finish();
    }
}
