/*
 * Lists status filter entries, each a string resource id shown in a platform single-line text row.
 * updateAdapter keeps the caller's list by reference and then redraws.
 */
package com.dramerio.storemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the status filter popup, one string resource id each.
 */
public class PopStatusAdapter extends BaseAdapter {
    private Context mContext;
    private List<Integer> mList = new ArrayList<>();

    public PopStatusAdapter(Context context) {
        this.mContext = context;
    }

    public void updateAdapter(List<Integer> list) {
        // The caller's list object is kept as it is, not copied, and must not be null because
        // getCount reads its size.
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The inflated root is itself a TextView, so the row is cast directly below, and the
            // Integer is unboxed so setText treats it as a resource id rather than as text.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(mList.get(position));
        return convertView;
    }
}
