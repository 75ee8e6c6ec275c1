/*
 * Backs a ListView of alarm rows from a private list that callers feed through updateAdapter. A
 * call either replaces the rows on refresh or appends a page. getView inflates item_figure only
 * when there is no view to recycle. It caches the three text views in a ViewHolder stored as the
 * view's tag, then fills them from the item at that position.
 */
package com.dramerio.model.figurewarming.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.figurewarming.R;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Alarm rows: store, channel and alarm time.
 */
public class FigureAdapter extends BaseAdapter {
    private Context mContext;
    private List<FigureItemEntity> mList = new ArrayList<FigureItemEntity>();

    public FigureAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * A refresh replaces the rows, otherwise the page is appended.
     */
    public void updateAdapter(List<FigureItemEntity> list, boolean isRefresh) {
        // Only a refresh clears; paging calls with false add after the rows already held.
        if (isRefresh) {
            mList.clear();
        }
        // A null page adds nothing, but the adapter is still notified, so a refresh with null
        // leaves the list empty.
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
    public FigureItemEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across refreshes or appends.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so inflate and cache the lookups;
        // otherwise reuse the holder kept in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null parent, the inflater does not apply the layout params of the item root.
            convertView = View.inflate(mContext, R.layout.item_figure, null);
            holder.store = (TextView) convertView.findViewById(R.id.figure_item_store);
            holder.alias = (TextView) convertView.findViewById(R.id.figure_item_alias);
            holder.time = (TextView) convertView.findViewById(R.id.figure_item_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FigureItemEntity item = mList.get(position);
        holder.store.setText(item.store_name);
        holder.alias.setText(item.alias);
        holder.time.setText(item.alarm_time);
        return convertView;
    }

    private class ViewHolder {
        TextView store, alias, time;
    }
}
