/*
 * Shows one text row per preset position of a device, each displaying its yzw string. Each
 * updateAdapter call replaces the whole list.
 */
package com.dramerio.model.inspect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.bean.InspectDeviceBean;
import com.dramerio.model.inspect.bean.InspectYzwBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The preset positions of one device; a null list empties it.
 */
public class SelectYzwsAdapter extends BaseAdapter {
    private Context mContext;
    private List<InspectYzwBean> mList = new ArrayList<>();

    public SelectYzwsAdapter(Context context) {
        mContext = context;
    }

    /**
     * The list is always replaced, never appended; a null list empties the rows, and the adapter
     * is still notified.
     */
    public void updateAdapter(List<InspectYzwBean> list, InspectDeviceBean device) {
        mList.clear();
        if (list != null) mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public InspectYzwBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent without attaching; the AdapterView adds the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_yzw, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_yzw)).setText(getItem(position).yzw);
        return convertView;
    }
}
