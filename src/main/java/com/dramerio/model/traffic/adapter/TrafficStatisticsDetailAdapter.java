/*
 * Holds detail rows as three strings each and binds them into three text columns. Each render call
 * appends rows to those already held, so successive pages build one list.
 */
package com.dramerio.model.traffic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.thridpart.http.manager.traffic.entity.TrafficDeviceDetailResponse;
import com.dramerio.model.thridpart.http.manager.traffic.entity.TrafficStoreDetailResponse;

import java.util.ArrayList;
import java.util.List;

/** Detail rows, page after page: a store's day (trend) or a device's total (distribution). */
public class TrafficStatisticsDetailAdapter extends RecyclerView.Adapter<TrafficStatisticsDetailAdapter.Holder> {
    /**
     * Inflates the row views in onCreateViewHolder.
     */
    private final Context mContext;
    private final List<String[]> mRows = new ArrayList<>();

    public TrafficStatisticsDetailAdapter(Context context, int fromType) {
        mContext = context;
    }

    /**
     * A null page is ignored and nothing is redrawn. A store row's columns are store name, date
     * and count.
     */
    public void renderStoreData(List<TrafficStoreDetailResponse.Item> list) {
        if (list == null) return;
        for (TrafficStoreDetailResponse.Item item : list) mRows.add(new String[]{item.store_name, item.date, item.count});
        notifyDataSetChanged();
    }

    /**
     * A device row's columns are device name, store name and count, a different order from store
     * rows.
     */
    public void renderDeviceData(List<TrafficDeviceDetailResponse.Item> list) {
        if (list == null) return;
        for (TrafficDeviceDetailResponse.Item item : list) mRows.add(new String[]{item.device_name, item.store_name, item.count});
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_traffic_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Every row holds exactly three strings, matching the three columns.
        String[] row = mRows.get(position);
        holder.col1.setText(row[0]);
        holder.col2.setText(row[1]);
        holder.col3.setText(row[2]);
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView col1, col2, col3;

        Holder(View v) {
            super(v);
            col1 = v.findViewById(R.id.tv_col1);
            col2 = v.findViewById(R.id.tv_col2);
            col3 = v.findViewById(R.id.tv_col3);
        }
    }
}
