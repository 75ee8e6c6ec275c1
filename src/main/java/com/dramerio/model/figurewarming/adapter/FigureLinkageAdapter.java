/*
 * Backs a ListView of linkage rows from a private list fed by updateAdapter, either replaced on
 * refresh or extended by a page. getView recycles rows through a ViewHolder kept as the view's
 * tag. It fills four text views from each LinkageItem: store, alias, linkage time and linkage
 * content.
 */
package com.dramerio.model.figurewarming.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.figurewarming.R;
import com.dramerio.model.thridpart.http.manager.figure.entity.LinkageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Linkage rows: store, channel, time and what was done.
 */
public class FigureLinkageAdapter extends BaseAdapter {
    private Context mContext;
    private List<LinkageEntity.LinkageItem> mList = new ArrayList<LinkageEntity.LinkageItem>();

    public FigureLinkageAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * A refresh replaces the rows, otherwise the page is appended.
     */
    public void updateAdapter(List<LinkageEntity.LinkageItem> list, boolean isRefresh) {
        // Rows are cleared only for a refresh; a later page is appended to the rows already held.
        if (isRefresh) {
            mList.clear();
        }
        // A null page leaves the held rows unchanged, yet notifyDataSetChanged still runs.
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
    public LinkageEntity.LinkageItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so the same item gets a new id after a refresh changes its place.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Lookups run once per inflated row; recycled rows take the cached holder from their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_figure_linkage, null);
            holder.store = (TextView) convertView.findViewById(R.id.linkage_item_store);
            holder.alias = (TextView) convertView.findViewById(R.id.linkage_item_alias);
            holder.time = (TextView) convertView.findViewById(R.id.linkage_item_time);
            holder.content = (TextView) convertView.findViewById(R.id.linkage_item_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LinkageEntity.LinkageItem item = mList.get(position);
        holder.store.setText(item.store_name);
        holder.alias.setText(item.alias);
        holder.time.setText(item.linkage_time);
        // Every field is set on each bind, so a recycled row shows none of the previous item's
        // text.
        holder.content.setText(item.linkage_content);
        return convertView;
    }

    private class ViewHolder {
        TextView store, alias, time, content;
    }
}
