/*
 * Keeps three collections: every loaded store, the rows now shown after keyword filtering, and the
 * chosen stores keyed by store id. A pick lives only in the id map, so a store stays chosen while
 * filtered out of view. Each row's check box is rebuilt from that map on every bind. Callers load
 * stores with the list overload first, may then preselect by id or filter by keyword, and read the
 * result through getMutilChoose.
 */
package com.dramerio.evaluation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.module.bean.IStoreList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Store rows with a check mark. A click toggles a store; in single mode a pick replaces the
 * previous one. The shown rows can be narrowed by a keyword in the store name.
 */
public class CreateStoreAdapter extends BaseAdapter {
    private final Context mContext;
    private final boolean isSelectAll;
    private final boolean isSupportMutilStore;
    private final List<IStoreList> mAllList = new ArrayList<>();
    private final List<IStoreList> mShowList = new ArrayList<>();
    /**
     * The key is the store id and the order is insertion order, so picks come back in the order
     * they were made. This map is what getMutilChoose returns.
     */
    private final Map<String, IStoreList> mMutilChoose = new LinkedHashMap<>();

    public CreateStoreAdapter(Context context, boolean isSelectAll, boolean isSupportMutilStore) {
        this.mContext = context;
        this.isSelectAll = isSelectAll;
        this.isSupportMutilStore = isSupportMutilStore;
    }

    /** The stores to choose from; all of them are chosen when the adapter was made to select all. */
    public void updateAdapter(List<IStoreList> list) {
        mAllList.clear();
        if (list != null) {
            mAllList.addAll(list);
        }
        // A new list resets the shown rows to all stores, which drops any keyword filter in force.
        mShowList.clear();
        mShowList.addAll(mAllList);
        if (isSelectAll) {
            selectAllStore();
        }
        notifyDataSetChanged();
    }

    /** Preselects stores by id, taking each one's full entry from the list where it is there. */
    public void updateAdapter(Map<String, IStoreList> chosen) {
        mMutilChoose.clear();
        // The map must not be null. The lookup only finds stores already loaded, so call this
        // after the list overload. An id with no match keeps the caller's own entry, for example a
        // store missing from the list.
        for (Map.Entry<String, IStoreList> entry : chosen.entrySet()) {
            IStoreList store = entry.getValue();
            for (IStoreList item : mAllList) {
                if (entry.getKey().equals(item.getStoreId())) {
                    store = item;
                    break;
                }
            }
            mMutilChoose.put(entry.getKey(), store);
        }
        notifyDataSetChanged();
    }

    /** Shows only stores whose name holds the keyword; an empty keyword shows all. */
    public void updateAdapter(String keyword) {
        mShowList.clear();
        for (IStoreList item : mAllList) {
            // Matching is a case-sensitive substring test. A store with a null name is shown only
            // when the keyword is empty.
            if (TextUtils.isEmpty(keyword) || (item.getStoreName() != null && item.getStoreName().contains(keyword))) {
                mShowList.add(item);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged itself; updateAdapter(list) refreshes after calling it.
     */
    public void selectAllStore() {
        mMutilChoose.clear();
        for (IStoreList item : mAllList) {
            mMutilChoose.put(item.getStoreId(), item);
        }
    }

    /**
     * Clears the picks without refreshing the rows.
     */
    public void cleanData() {
        mMutilChoose.clear();
    }

    public Map<String, IStoreList> getMutilChoose() {
        // The adapter's own map is returned, so later clicks change what the caller holds.
        return mMutilChoose;
    }

    @Override
    public int getCount() {
        return mShowList.size();
    }

    @Override
    public IStoreList getItem(int position) {
        return mShowList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_evaluation_create_store, null);
        }
        final IStoreList store = mShowList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_create_store_name)).setText(store.getStoreName());
        ((CheckBox) convertView.findViewById(R.id.cb_create_store)).setChecked(mMutilChoose.containsKey(store.getStoreId()));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking a chosen store removes it. In single mode a new pick first clears the
                // map. Example: A is chosen and B is clicked, giving {B}; clicking B again gives
                // {}.
                if (mMutilChoose.containsKey(store.getStoreId())) {
                    mMutilChoose.remove(store.getStoreId());
                } else {
                    if (!isSupportMutilStore) {
                        mMutilChoose.clear();
                    }
                    mMutilChoose.put(store.getStoreId(), store);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
