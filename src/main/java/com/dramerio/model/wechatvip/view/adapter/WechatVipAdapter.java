/*
 * Adapts a list of members to rows that show only the nickname. updateAdapter copies the given
 * items into the adapter's own list, replacing the old ones, and asks the view to redraw.
 */
package com.dramerio.model.wechatvip.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipV2;
import com.dramerio.model.wechatvip.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Member rows of the VIP list page.
 */
public class WechatVipAdapter extends BaseAdapter {
    private Context mContext;
    private List<WechatVipV2> mList = new ArrayList<>();

    public WechatVipAdapter(Context context) {
        mContext = context;
    }

    public void updateAdapter(List<WechatVipV2> list) {
        // Clear plus addAll copies the references into this adapter's own list, so later changes
        // to the caller's list object do not change the rows; a null list gives no rows.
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
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and its name is set again, so no nickname from an earlier row
        // remains.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_vip_row, null);
        }
        ((TextView) convertView.findViewById(R.id.vip_row_name)).setText(mList.get(position).nickname);
        return convertView;
    }
}
