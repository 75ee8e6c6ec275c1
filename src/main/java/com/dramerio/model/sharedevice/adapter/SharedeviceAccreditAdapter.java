/*
 * Lists the apply entries of one share record, one row each showing the entry's account.
 * updateAdapter replaces the adapter's own copy of the entries and notifies the view. A null list
 * leaves it empty, and the caller's list itself is never kept.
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
 * One row per apply entry of a share record: the account the device is shared to.
 */
public class SharedeviceAccreditAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Only updateAdapter changes which entries this final list holds.
     */
    private final List<SharedeviceListEntity.Apply> mList = new ArrayList<>();

    public SharedeviceAccreditAdapter(Context context) {
        mContext = context;
    }

    public void updateAdapter(List<SharedeviceListEntity.Apply> list) {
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
    public SharedeviceListEntity.Apply getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the row layout's own root layout parameters are not
            // applied against the ListView.
            convertView = View.inflate(mContext, R.layout.item_sharedevice_accredit, null);
        }
        ((TextView) convertView.findViewById(R.id.sharedevice_accredit_account)).setText(getItem(position).getAccount());
        return convertView;
    }
}
