/*
 * Filters a list of stored search keywords by the typed keyword and shows each match as one text
 * row. mSource holds the full list and mList the filtered one; every adapter method reads mList.
 * Call updateAdapter(list, keyword) to replace the source, and updateAdapter(keyword) to refilter
 * as the user types.
 */
package com.dramerio.model.thridpart.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Search keywords: the stored history, narrowed to the entries holding the typed keyword.
 */
public class SearchTradeAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mSource = new ArrayList<>();
    /**
     * Rebuilt on every refilter, so a reference taken earlier goes stale.
     */
    public List<String> mList = new ArrayList<>();

    public SearchTradeAdapter(Context context) {
        this.mContext = context;
    }

    public void updateAdapter(List<String> list, String keyword) {
        // The given list is stored, not copied, and it must not be null, because the loop below
        // iterates it.
        this.mSource = list;
        updateAdapter(keyword);
    }

    public void updateAdapter(String keyword) {
        mList = new ArrayList<>();
        for (String key : mSource) {
            // A null or empty keyword keeps everything. Matching is a case-sensitive substring
            // test: with ["milk", "milk tea", "bread"], "milk" keeps the first two.
            if (TextUtils.isEmpty(keyword) || key.contains(keyword)) {
                mList.add(key);
            }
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
        if (convertView == null) {
            // A convertView is reused when one is given. The root of simple_list_item_1 is a
            // TextView, which is what the cast below relies on.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(mList.get(position));
        return convertView;
    }
}
