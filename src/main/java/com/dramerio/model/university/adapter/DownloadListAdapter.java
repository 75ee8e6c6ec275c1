/*
 * Adapts a list of SingleDownLoad records into rows that each create and bind their own view
 * holders. Clicks, selection and delete go to one OnItemClickListener shared by every row.
 */
package com.dramerio.model.university.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dramerio.model.university.adapter.row.BaseCourseRow;
import com.dramerio.model.university.adapter.row.download.DownloadListRow;
import com.dramerio.model.university.model.SingleDownLoad;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved downloads, one DownloadListRow each. refreshData rebuilds the rows with the running
 * id; notifyItem redraws one bound row in place.
 */
public class DownloadListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private OnItemClickListener mListener;
    private List<BaseCourseRow> mRows = new ArrayList<>();

    public DownloadListAdapter(Context context, OnItemClickListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    /**
     * A null list leaves no rows. Every row gets the same currDownId and listener.
     */
    public void refreshData(List<SingleDownLoad> downLoads, int currDownId) {
        mRows.clear();
        if (downLoads != null) {
            for (SingleDownLoad downLoad : downLoads) {
                mRows.add(new DownloadListRow(mContext, downLoad, currDownId, mListener));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Positions outside the rows are ignored. The cast holds because refreshData adds only
     * DownloadListRow instances.
     */
    public void notifyItem(int position, SingleDownLoad downLoad) {
        if (position >= 0 && position < mRows.size()) {
            ((DownloadListRow) mRows.get(position)).refresh(downLoad);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mRows.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The first row of the requested type builds the holder, which any row of that type can
        // then bind. A type with no row throws.
        for (BaseCourseRow row : mRows) {
            if (row.getViewType() == viewType) {
                return row.getViewHolder(parent);
            }
        }
        throw new IllegalStateException("no row of type " + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding is left to the row at that position.
        mRows.get(position).onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    /**
     * Implemented by the screen: onSelect carries the position as well as the download.
     */
    public interface OnItemClickListener {
        void onSelect(SingleDownLoad downLoad, int position);

        void onItemClick(SingleDownLoad model);

        void onItemDeleteClick(SingleDownLoad model);
    }
}
