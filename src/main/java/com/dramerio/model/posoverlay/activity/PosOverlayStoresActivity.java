/*
 * Lists every chosen store for one day, ordered by trade count, by reusing the main activity's
 * loading chain with its own layout and view building. It takes the day and the stores from its
 * intent, and for each store it adds a fragment showing the count and the bound cameras.
 */
package com.dramerio.model.posoverlay.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dramerio.model.posoverlay.view.PosOverlayStoreFragment;
import com.dramerio.model.thridpart.utils.DateUtils;

import demo.ulucu.com.posoverlay.R;

/**
 * Every chosen store of the day, most trades first: its count and its bound cameras.
 */
public class PosOverlayStoresActivity extends PosOverlayMainActivity {

    private LinearLayout mLayStores;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_posoverlay_stores;
    }

    @Override
    protected void initViews() {
        // super is not called, so the main layout's forms bar and store fragment are never
        // created; only mLayStores is used.
        mLayStores = findViewById(R.id.posoverlay_stores_lay);
    }

    @Override
    protected void initData() {
        // The day and the stores are read from the intent before super.initData starts the load,
        // because requestStores reads mChooseStores.
        mCalendar.setTimeInMillis(DateUtils.getInstance().convertoDateYMD(getIntent().getStringExtra("choose_date")));
        mChooseStores = getIntent().getStringArrayListExtra("choose_stores");
        super.initData();
    }

    @Override
    protected void onOverlayLoaded() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Old fragments and frames are removed first, so a reload lists each store only once.
        for (Fragment old : getSupportFragmentManager().getFragments()) {
            transaction.remove(old);
        }
        transaction.commitNow();
        mLayStores.removeAllViews();
        for (String storeId : sortedStores()) {
            FrameLayout frame = new FrameLayout(mContext);
            // Each frame needs its own generated id, so that each fragment is added to its own
            // container.
            frame.setId(View.generateViewId());
            mLayStores.addView(frame);
            PosOverlayStoreFragment fragment = new PosOverlayStoreFragment();
            // commitNow attaches the fragment before the setters below are called on it.
            getSupportFragmentManager().beginTransaction().add(frame.getId(), fragment).commitNow();
            fragment.setOverlayNum(storeId, String.valueOf(mCounts.get(storeId)), getYMD());
            fragment.setStore(getBinding(storeId));
        }
    }
}
