/*
 * Shows each PopAbnormalBean as a platform single-line text row, using the bean's string resource
 * as the text and its icon resource as the left drawable. updateAdapter keeps the given list
 * object itself instead of copying it. Changes the caller later makes to that list therefore show
 * up on the next redraw.
 */
package com.dramerio.storemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.storemanager.bean.PopAbnormalBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the abnormal / cashier filter popups: the entry's icon and title.
 */
public class PopAbnormalAdapter extends BaseAdapter {
    private Context mContext;
    private List<PopAbnormalBean> mList = new ArrayList<>();

    public PopAbnormalAdapter(Context context) {
        this.mContext = context;
    }

    public void updateAdapter(List<PopAbnormalBean> list) {
        // The caller's list is kept by reference and must not be null, since getCount reads its
        // size.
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
            // The root of simple_list_item_1 is a TextView, which the cast below relies on.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView text = (TextView) convertView;
        text.setText(mList.get(position).getTitleId());
        // Only the left side gets a drawable; 0 for the other three sides means none.
        text.setCompoundDrawablesWithIntrinsicBounds(mList.get(position).getIconId(), 0, 0, 0);
        return convertView;
    }
}
