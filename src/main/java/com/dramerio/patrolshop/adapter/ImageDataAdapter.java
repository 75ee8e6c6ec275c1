/*
 * Shows a list of image groups, one row per key, each with a date heading and a four-column grid
 * of that group's items. renderData supplies the key list and a map from key to items. The key
 * list sets how many rows there are and their order, and each row fills its grid from the map
 * entry for its key. Every row's grid gets the same click listener, so a tap in any row reaches
 * one ItemClickListener.
 */
package com.dramerio.patrolshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dramerio.model.NewBaseApplication;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PlatrolPlanTukuPageEntity;
import com.dramerio.model.thridpart.utils.DPUtils;
import com.dramerio.model.thridpart.utils.ScreenUtils;
import com.dramerio.patrolshop.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ImageDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<String> mKeys;
    private LinkedHashMap<String, ArrayList<PlatrolPlanTukuPageEntity.ItemsBean>> mMap;
    private LayoutInflater mInflater;
    private Context mContext;
    private ItemClickListener mListener;
    private boolean isLast;
    private int width;

    public ImageDataAdapter(Context context, ItemClickListener listener) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mListener = listener;
        // Width of one cell in the four-column grid plus its spacing
        width = ScreenUtils.getScreenWidth(NewBaseApplication.getInstance()) - DPUtils.dp2px(NewBaseApplication.getInstance(), 54);
        width = (int) (width / 4f);
        width += DPUtils.dp2px(NewBaseApplication.getInstance(), 8);
    }

    /**
     * Replaces all rows at once and redraws them. The map and list are stored as given, not copied
     * here, and isLast only affects the final row's footer.
     */
    public void renderData(
            LinkedHashMap<String, ArrayList<PlatrolPlanTukuPageEntity.ItemsBean>> map,
            ArrayList<String> keys, boolean isLast) {
        this.mMap = map;
        this.mKeys = keys;
        this.isLast = isLast;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_data_image, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Position indexes the key list, not the map, so rows follow the order of keys.
        final String key = mKeys.get(position);
        viewHolder.tvDate.setText(key);

        ArrayList<PlatrolPlanTukuPageEntity.ItemsBean> items = mMap.get(key);
        // Each row gets its own inner adapter, so a row laid out again still shows its own day.
        viewHolder.rvList.setAdapter(new ImageDataItemAdapter(mContext, items, mListener));

        // Only the final row shows the spacer, and its bottom view shows only when isLast is true.
        // With three keys, rows 0 and 1 hide both, and row 2 shows the spacer, plus the bottom
        // view if isLast. Every branch sets both views because holders are reused.
        if (position == (getItemCount() - 1)) {
            viewHolder.space.setVisibility(View.VISIBLE);
            if (isLast) {
                viewHolder.bottom.setVisibility(View.VISIBLE);
            } else {
                viewHolder.bottom.setVisibility(View.GONE);
            }
        } else {
            viewHolder.space.setVisibility(View.GONE);
            viewHolder.bottom.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // There are no rows until renderData has supplied a non-null key list.
        return mKeys == null ? 0 : mKeys.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate, bottom;
        RecyclerView rvList;
        View space;

        ViewHolder(View convertView) {
            super(convertView);
            tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            bottom = (TextView) convertView.findViewById(R.id.bottom);
            rvList = (RecyclerView) convertView.findViewById(R.id.rv_list);
            space = convertView.findViewById(R.id.space);
            // The grid layout is attached once per holder, and each bind only swaps the adapter.
            rvList.setLayoutManager(new GridLayoutManager(NewBaseApplication.getInstance(), 4));
        }
    }


    /**
     * Receives the tapped bean's index field, not its position in the row.
     */
    public interface ItemClickListener {
        void onItemClick(int index);
    }
}
