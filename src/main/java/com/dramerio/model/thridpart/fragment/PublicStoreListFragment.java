/*
 * Shows the stores from getGroupStoreAll as a list of check boxes and keeps the picked store ids
 * in mSelected, which getSelectStoreid joins for the host. BaseFragment runs initUI before
 * initData, so the selection is seeded from the activity intent's comma-separated "store_id" extra
 * and the adapter is bound before the load starts. The load then fills mStores and refreshes the
 * adapter. Each row's check state is read from mSelected, and each click adds or removes that
 * row's id, so the selection is kept apart from the rows and survives a reload.
 */
package com.dramerio.model.thridpart.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.store.StoreManager;
import com.dramerio.model.thridpart.http.manager.store.entity.GroupStoreAllEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The user's stores, any number of which can be picked.
 */
public class PublicStoreListFragment extends BaseFragment {
    /**
     * Rows in server order; cleared and refilled on each successful load.
     */
    private final List<GroupStoreAllEntity.Data> mStores = new ArrayList<>();
    /**
     * A LinkedHashSet drops duplicates and iterates in insertion order, so ids from the extra come
     * first, then clicks in the order made. Example: extra "3,5", then ticking 7 gives "3,5,7",
     * and unticking 3 gives "5,7".
     */
    private final Set<String> mSelected = new LinkedHashSet<>();
    private StoreAdapter mAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_public_store_list;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        // Created here because initData's onSuccess calls notifyDataSetChanged on it.
        mAdapter = new StoreAdapter();
        String handed = getActivity().getIntent().getStringExtra("store_id");
        if (!TextUtils.isEmpty(handed)) {
            // "3,5" becomes {"3","5"}; a null or empty extra leaves the selection empty.
            mSelected.addAll(Arrays.asList(handed.split(",")));
        }
        ((ListView) v.findViewById(R.id.lvPublicStore)).setAdapter(mAdapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("widget_id", "1000067");
        nvu.put("with_expired_widget", "1");
        nvu.put("with_module", "2");
        StoreManager.getInstance().getGroupStoreAll(nvu, new BaseIF<GroupStoreAllEntity>() {
            @Override
            public void onSuccess(GroupStoreAllEntity response) {
                // Clearing first makes a repeat load replace the rows instead of appending; an
                // answer without items leaves the list empty.
                mStores.clear();
                if (response != null && response.data != null && response.data.items != null) {
                    mStores.addAll(response.data.items);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(VolleyEntity response) {
            }
        });
    }

    /** The picked store ids joined with commas, "" for none. */
    public String getSelectStoreid() {
        StringBuilder sb = new StringBuilder();
        for (String id : mSelected) {
            // The comma goes before every id but the first: {"3","5"} gives "3,5", and an empty
            // set gives "".
            sb.append(sb.length() > 0 ? "," : "").append(id);
        }
        return sb.toString();
    }

    private class StoreAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mStores.size();
        }

        @Override
        public GroupStoreAllEntity.Data getItem(int position) {
            return mStores.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ListView hands back a recycled row when it can; inflate only when none is given.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_public_store, null);
            }
            final GroupStoreAllEntity.Data store = mStores.get(position);
            final CheckBox cb = (CheckBox) convertView.findViewById(R.id.cbPublicStore);
            cb.setText(store.store_name);
            // The check state is set again on every bind, because a recycled row still shows the
            // previous row's state.
            cb.setChecked(mSelected.contains(store.store_id));
            // A new listener replaces the recycled one on each bind, so a click acts on this row's
            // store.
            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The CheckBox has already toggled when onClick runs, so isChecked is the new
                    // state.
                    if (cb.isChecked()) {
                        mSelected.add(store.store_id);
                    } else {
                        mSelected.remove(store.store_id);
                    }
                }
            });
            return convertView;
        }
    }
}
