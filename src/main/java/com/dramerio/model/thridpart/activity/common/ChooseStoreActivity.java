/*
 * Loads the company's stores through the store factory, shows one row per store in a ListView and
 * pre-checks the rows whose ids came in "store_ids". mStores keeps the stores in row order, so a
 * checked position found at confirm time maps back to the same store that built that row.
 * showStores must set the adapter before it checks rows, because the check states are set by
 * position on the adapter's rows. The right title button reads the checked positions, joins the
 * matching ids and names, and finishes.
 */
package com.dramerio.model.thridpart.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.utils.AppMgrUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Store picker of the anti-theft plan. Takes the checked ids "store_ids", the ids of the stores
 * that already have alarms "StoreCreates_ids" (marked in their rows) and "isSupportMutilStore";
 * returns RESULT_OK with "store_ids" and "store_names", each joined with commas.
 */
public class ChooseStoreActivity extends BaseTitleBarActivity {
    /**
     * Row i of the adapter always shows mStores.get(i); both showStores and onTitleBarClickRight
     * depend on that order.
     */
    private ListView mListView;
    private final List<IStoreList> mStores = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_store_list);
        mListView = (ListView) findViewById(R.id.choose_store_listview);
        // In single mode ListView keeps one checked row, so each setItemChecked in showStores
        // clears the previous one and only the last matching store stays checked.
        mListView.setChoiceMode(getIntent().getBooleanExtra("isSupportMutilStore", false)
                ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        showViewStubLoading();
        // Loading is hidden only in this callback; until it runs the list is empty and confirm
        // returns empty strings.
        AppMgrUtils.getInstance().getStoreFactory().deliveryStoreList(null, new IStoreCallback<List<IStoreList>>() {
            @Override
            public void onDeliveryStoreList(List<IStoreList> stores) {
                hideViewStubLoading();
                showStores(stores);
            }
        });
    }

    @Override
    protected void onChangedTitleBarStyle(TextView mTvCenter, TextView mTvLeft, TextView mTvRight) {
        mTvCenter.setText(R.string.choose_store);
        mTvRight.setText(R.string.confirm);
        mTvRight.setVisibility(View.VISIBLE);
    }

    /**
     * Splits a comma-joined extra into ids; a missing or empty extra gives an empty list, and
     * "12,34" gives ["12", "34"].
     */
    private List<String> ids(String extra) {
        String value = getIntent().getStringExtra(extra);
        return Arrays.asList(TextUtils.isEmpty(value) ? new String[0] : value.split(","));
    }

    private void showStores(List<IStoreList> stores) {
        List<String> checked = ids("store_ids");
        List<String> created = ids("StoreCreates_ids");
        List<String> rows = new ArrayList<>();
        mStores.clear();
        if (stores != null) mStores.addAll(stores);
        for (IStoreList store : mStores) {
            // A store whose id is in "StoreCreates_ids" gets its name wrapped in the
            // choose_store_had_alarm text, while the plain name is still what gets returned.
            rows.add(created.contains(store.getStoreId())
                    ? getString(R.string.choose_store_had_alarm, store.getStoreName()) : store.getStoreName());
        }
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, rows));
        // Ids are compared as exact strings, so " 12" with a space does not match "12".
        for (int i = 0; i < mStores.size(); i++) {
            if (checked.contains(mStores.get(i).getStoreId())) mListView.setItemChecked(i, true);
        }
    }

    @Override
    public void onTitleBarClickRight(View v) {
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        // The null check covers a list with no choice state, which counts as nothing checked.
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        for (int i = 0; i < mStores.size(); i++) {
            if (checked == null || !checked.get(i)) continue;
            // A comma goes before every item except the first; with stores A(1), B(2), C(3) and
            // rows 0 and 2 checked, the result is "1,3" and "A,C".
            if (ids.length() > 0) {
                ids.append(',');
                names.append(',');
            }
            ids.append(mStores.get(i).getStoreId());
            names.append(mStores.get(i).getStoreName());
        }
        Intent data = new Intent();
        data.putExtra("store_ids", ids.toString());
        data.putExtra("store_names", names.toString());
        // Nothing checked still returns RESULT_OK, with two empty strings.
        setResult(RESULT_OK, data);
        finish();
    }
}
