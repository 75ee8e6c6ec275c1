package com.dramerio.model.inspect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectUnqualifiedItemsSort.UnqualifiedItemsData.UnqualifiedItemSingle.UnqualifiedItemSingleContent;

import java.util.ArrayList;
import java.util.List;

/**
 * The stores of one inspection item, with their unqualified pictures and share of the item's total.
 */
public class DjtjUnqualifiedItemsDetailPopAdapter extends BaseAdapter {
    private Context mContext;
    private List<UnqualifiedItemSingleContent> mList = new ArrayList<>();
    private int mTotals;

    public DjtjUnqualifiedItemsDetailPopAdapter(Context context, List<UnqualifiedItemSingleContent> list, int totals) {
        mContext = context;
        updateAdapter(list, totals);
    }

    public void updateAdapter(List<UnqualifiedItemSingleContent> list, int totals) {
        if (list != mList) {
            mList.clear();
            if (list != null) mList.addAll(list);
        }
        mTotals = totals;
        notifyDataSetChanged();
    }

    /** An empty or unparseable count is 0. */
    static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    /** Share of the total in whole percent; "0%" when the total is 0. */
    static String percent(int num, int totals) {
        return (totals > 0 ? num * 100 / totals : 0) + "%";
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public UnqualifiedItemSingleContent getItem(int position) {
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
        UnqualifiedItemSingleContent item = getItem(position);
        int num = toInt(item.unqualified_pic);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.store_name);
        ((TextView) convertView.findViewById(R.id.tv_num)).setText(String.valueOf(num));
        ((TextView) convertView.findViewById(R.id.tv_percent)).setText(percent(num, mTotals));
        return convertView;
    }
}
