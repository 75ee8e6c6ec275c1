/*
 * Lists the channels of one store in a ListView, with one text row per channel showing its alias.
 * updateAdapter swaps in a fresh one-element list and notifies the view. getCount, getItem and
 * getView all read only entry 0 of mList.
 */
package com.dramerio.model.posoverlay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.posoverlay.utils.StoreChannelExpandableList;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels of one store (the first and only entry of mList), one row each.
 */
public class PosOverlayStoreDeviceAdapter extends BaseAdapter {
    protected Context mContext;
    public List<StoreChannelExpandableList> mList = new ArrayList<>();

    public PosOverlayStoreDeviceAdapter(Context context) {
        this.mContext = context;
    }

    public void updateAdapter(StoreChannelExpandableList store) {
        mList = new ArrayList<>();
        mList.add(store);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before the first updateAdapter call mList is empty, so the count is 0.
        return mList.isEmpty() ? 0 : mList.get(0).channels.size();
    }

    @Override
    public Object getItem(int position) {
        // Assumes updateAdapter has run. On an empty mList, get(0) throws
        // IndexOutOfBoundsException.
        return mList.get(0).channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // simple_list_item_1 is a single TextView, which is why the row view itself is cast to
            // TextView below.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(mList.get(0).channels.get(position).getAlias());
        return convertView;
    }
}
