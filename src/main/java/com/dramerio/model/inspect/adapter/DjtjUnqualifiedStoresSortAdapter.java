package com.dramerio.model.inspect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectUnqualifiedStoresSort.UnqualifiedStoresData.UnqualifiedStoreSingle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores with their unqualified pictures and their share of the total. A tap hands the row's
 * position and the store's unqualified count to the listener.
 */
public class DjtjUnqualifiedStoresSortAdapter extends BaseAdapter {
    private Context mContext;
    private List<UnqualifiedStoreSingle> mList = new ArrayList<>();
    private int mTotals;
    private OnItemClickListerner mListener;

    public interface OnItemClickListerner {
        void onItemClick(int mTop, int mIndex);
    }

    public DjtjUnqualifiedStoresSortAdapter(Context context, List<UnqualifiedStoreSingle> list, int totals) {
        mContext = context;
        updateAdapter(list, totals);
    }

    public void setOnItemClickListerner(OnItemClickListerner listener) {
        mListener = listener;
    }

    public void updateAdapter(List<UnqualifiedStoreSingle> list, int totals) {
        if (list != mList) {
            mList.clear();
            if (list != null) mList.addAll(list);
        }
        mTotals = totals;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public UnqualifiedStoreSingle getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_inspect_unqualified, parent, false);
        }
        final UnqualifiedStoreSingle item = getItem(position);
        final int num = DjtjUnqualifiedItemsDetailPopAdapter.toInt(item.unqualified_pic);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText((position + 1) + ". " + item.store_name);
        ((TextView) convertView.findViewById(R.id.tv_num)).setText(String.valueOf(num));
        ((TextView) convertView.findViewById(R.id.tv_percent)).setText(DjtjUnqualifiedItemsDetailPopAdapter.percent(num, mTotals));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onItemClick(position, num);
            }
        });
        return convertView;
    }
}
