/*
 * Lists the managers of the stores whose ids arrive in the "store_id" extra. onCreate binds an
 * adapter to a shared list, registers on the EventBus, shows a loading view and sends the request.
 * The answer comes back through the two onEventMainThread overloads. A FigureStoreManagerEntity
 * refills the list, and a VolleyEntity failure only hides the loading view. The registration made
 * in onCreate is undone in onDestroy.
 */
package com.dramerio.model.figurewarming.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dramerio.model.figurewarming.R;
import com.dramerio.model.figurewarming.adapter.FigureStoreManagerAdapter;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.figure.FigureManager;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureStoreManagerEntity;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The managers of the stores given as store_id (comma separated), who receive the SMS notices.
 */
public class FigureStoreManagerActivity extends BaseTitleBarActivity {
    /**
     * The adapter holds this same list object, so it is refilled in place and never replaced.
     */
    private List<FigureStoreManagerEntity.FigureStoreManagerItem> mDatas = new ArrayList<>();
    private FigureStoreManagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.figure_store_manager);
        RecyclerView list = (RecyclerView) findViewById(R.id.figure_store_manager_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new FigureStoreManagerAdapter(mDatas, this);
        list.setAdapter(mAdapter);
        // Registering before the request is sent lets this page receive the answer that is posted
        // to the EventBus.
        EventBus.getDefault().register(this);
        showViewStubLoading();
        NameValueUtils params = new NameValueUtils();
        // getStringExtra gives null when the "store_id" extra is absent; the value is sent under
        // the key "store_ids".
        params.put("store_ids", getIntent().getStringExtra("store_id"));
        FigureManager.getInstance().store_manager_list(params);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tv_title, TextView tv_left, TextView tv_right) {
        super.onChangedTitleBarStyle(tv_title, tv_left, tv_right);
        tv_title.setText(R.string.figure_store_manager);
    }

    public void onEventMainThread(FigureStoreManagerEntity entity) {
        hideViewStubLoading();
        // Clearing first means a null data field ends with an empty list rather than the previous
        // rows.
        mDatas.clear();
        if (entity.data != null) {
            mDatas.addAll(entity.data);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * On failure the rows already shown stay as they were; only the loading view goes away.
     */
    public void onEventMainThread(VolleyEntity entity) {
        hideViewStubLoading();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a page that is being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
