/*
 * Keeps the member rows and the known tags in two separate lists, each replaced or extended by its
 * own update method, which then asks the list to redraw. getView builds each row's tag text at
 * draw time by checking every known tag against the member's fit_tag_id. Because of this, tags
 * supplied after the members still appear on rows already listed.
 */
package com.dramerio.model.wechatvip.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipTag;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipV2;
import com.dramerio.model.wechatvip.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Member rows: the nickname and the names of the known tags the member carries.
 */
public class VipListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Row order is list position, and getItem and getItemId use it directly.
     */
    public List<WechatVipV2> mList = new ArrayList<>();
    private List<WechatVipTag> mTags = new ArrayList<>();

    public VipListAdapter(Context context) {
        mContext = context;
    }

    public void updateTags(List<WechatVipTag> tags) {
        // Clearing first makes this a full replace; a null list leaves no tags, so every row's tag
        // text is empty.
        mTags.clear();
        if (tags != null) {
            mTags.addAll(tags);
        }
        notifyDataSetChanged();
    }

    /** isFirst replaces the rows (a first page); otherwise the list is appended. */
    public void updateAdapter(List<WechatVipV2> list, boolean isFirst) {
        if (isFirst) {
            mList.clear();
        }
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public WechatVipV2 getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is; both text fields are set again below for every row,
        // so nothing from an earlier row stays on screen.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_vip_row, null);
        }
        WechatVipV2 vip = mList.get(position);
        // Names follow mTags order, not fit_tag_id order, and a member with a null fit_tag_id gets
        // none. For example, with tags A and B a member carrying only B shows "B", and one
        // carrying both shows "A, B".
        List<String> names = new ArrayList<>();
        for (WechatVipTag tag : mTags) {
            if (vip.fit_tag_id != null && vip.fit_tag_id.contains(tag.tag_id)) {
                names.add(tag.tag_name);
            }
        }
        ((TextView) convertView.findViewById(R.id.vip_row_name)).setText(vip.nickname);
        ((TextView) convertView.findViewById(R.id.vip_row_info)).setText(TextUtils.join(", ", names));
        return convertView;
    }
}
