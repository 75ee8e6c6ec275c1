/*
 * Lists share records, one row each with the device alias and the number of accounts it is shared
 * to, which is the size of its apply list. updateAdapter copies the given records into the
 * adapter's own list and notifies the view. A null list clears it.
 */
package com.dramerio.model.sharedevice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.sharedevice.R;
import com.dramerio.model.sharedevice.http.entity.SharedeviceListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per share record: the device and how many accounts it is shared to.
 */
public class SharedeviceListAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<SharedeviceListEntity.Sharedevice> mList = new ArrayList<>();

    public SharedeviceListAdapter(Context context) {
        mContext = context;
    }

    public void updateAdapter(List<SharedeviceListEntity.Sharedevice> list) {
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
    public SharedeviceListEntity.Sharedevice getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the root layout parameters of item_sharedevice_list
            // are dropped and the list gives rows default ones.
            convertView = View.inflate(mContext, R.layout.item_sharedevice_list, null);
        }
        SharedeviceListEntity.Sharedevice item = getItem(position);
        ((TextView) convertView.findViewById(R.id.sharedevice_item_name)).setText(item.getAlias());
        // A record whose apply list is null shows 0, like an empty one. For example, two entries
        // fill sharedevice_apply_count with 2.
        int count = item.getApply() == null ? 0 : item.getApply().size();
        ((TextView) convertView.findViewById(R.id.sharedevice_item_count)).setText(mContext.getString(R.string.sharedevice_apply_count, count));
        return convertView;
    }
}
