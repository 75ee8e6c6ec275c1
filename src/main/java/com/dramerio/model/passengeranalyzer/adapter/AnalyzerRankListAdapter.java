/*
 * Holds store rank beans in mList and shows them in a ListView, in the order chosen by setSort.
 * updateAdapter appends new pages in the order they are loaded, and the whole list is reversed
 * again when descending. That keeps the shown order an exact reversal of the loaded order.
 * setShowComplete only switches which value the third column shows.
 */
package com.dramerio.model.passengeranalyzer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.db.bean.AnalyzerStoreRankBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Store ranking rows: rank, store and its passengers, or its close rate when the completion
 * ranking is shown. Sorted by rank, first to last or the other way round.
 */
public class AnalyzerRankListAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<AnalyzerStoreRankBean> mList = new ArrayList<>();
    private boolean mShowComplete;
    /**
     * True means mList is in the order loaded; false means it is the reverse of that order.
     */
    private boolean mAscending = true;

    public AnalyzerRankListAdapter(Context context) {
        mContext = context;
    }

    /**
     * No redraw is requested here. The new column takes effect at the next notify or data update.
     */
    public void setShowComplete(boolean showComplete) {
        mShowComplete = showComplete;
    }

    /**
     * Only an actual change reverses the list, so calling this twice with the same value does not
     * flip it back.
     */
    public void setSort(boolean ascending) {
        if (mAscending != ascending) {
            mAscending = ascending;
            Collections.reverse(mList);
            notifyDataSetChanged();
        }
    }

    /**
     * Example: descending, with A,B loaded and shown as B,A. Adding C first restores A,B, then
     * appends to get A,B,C, then reverses to C,B,A. A refresh clears the old rows before the same
     * steps. list must not be null, or addAll throws.
     */
    public void updateAdapter(List<AnalyzerStoreRankBean> list, boolean isRefresh) {
        if (isRefresh) {
            mList.clear();
        } else if (!mAscending) {
            Collections.reverse(mList);
        }
        mList.addAll(list);
        if (!mAscending) {
            Collections.reverse(mList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public AnalyzerStoreRankBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_analyzer_rank, parent, false);
        }
        AnalyzerStoreRankBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_rank)).setText(String.valueOf(bean.rank));
        ((TextView) convertView.findViewById(R.id.tv_store_name)).setText(bean.store_name);
        ((TextView) convertView.findViewById(R.id.tv_value)).setText(mShowComplete ? bean.closeRate + "%" : bean.passenger);
        return convertView;
    }
}
