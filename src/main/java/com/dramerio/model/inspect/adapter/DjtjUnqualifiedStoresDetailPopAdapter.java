package com.dramerio.model.inspect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectUnqualifiedStoresSort.UnqualifiedStoresData.UnqualifiedStoreSingle.UnqualifiedStoreSingleContent;

import java.util.ArrayList;
import java.util.List;

/**
 * The inspection items of one store, with their unqualified pictures and share of the store's total.
 */
public class DjtjUnqualifiedStoresDetailPopAdapter extends BaseAdapter {
    private Context mContext;
    private List<UnqualifiedStoreSingleContent> mList = new ArrayList<>();
    private int mTotals;

    public DjtjUnqualifiedStoresDetailPopAdapter(Context context, List<UnqualifiedStoreSingleContent> list, int totals) {
        mContext = context;
        updateAdapter(list, totals);
    }

    public void updateAdapter(List<UnqualifiedStoreSingleContent> list, int totals) {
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
    public UnqualifiedStoreSingleContent getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_inspect_unqualified, parent, false);
        }
        UnqualifiedStoreSingleContent item = getItem(position);
        int num = DjtjUnqualifiedItemsDetailPopAdapter.toInt(item.unqualified_pic);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.item_name);
        ((TextView) convertView.findViewById(R.id.tv_num)).setText(String.valueOf(num));
        ((TextView) convertView.findViewById(R.id.tv_percent)).setText(DjtjUnqualifiedItemsDetailPopAdapter.percent(num, mTotals));
        return convertView;
    }
}
