/*
 * Shows one row per WechatVipTag, with the tag's name and a member-count line formatted from a
 * string resource. updateAdapter replaces the whole list and triggers a redraw.
 */
package com.dramerio.model.wechatvip.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipTag;
import com.dramerio.model.wechatvip.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag rows: the tag's name and its member count.
 */
public class VipTagListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Row order is list position, which getItem and getItemId return directly.
     */
    public List<WechatVipTag> mList = new ArrayList<>();

    public VipTagListAdapter(Context context) {
        mContext = context;
    }

    public void updateAdapter(List<WechatVipTag> list) {
        mList.clear();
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
    public WechatVipTag getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused; both text fields are set again for every row.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_vip_row, null);
        }
        // A missing user_count is shown as "0", so the format string never receives null.
        WechatVipTag tag = mList.get(position);
        ((TextView) convertView.findViewById(R.id.vip_row_name)).setText(tag.tag_name);
        ((TextView) convertView.findViewById(R.id.vip_row_info)).setText(mContext.getString(R.string.str_vip_26, tag.user_count == null ? "0" : tag.user_count));
        return convertView;
    }
}
