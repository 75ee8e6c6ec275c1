/*
 * Shows one store's passenger totals for a date span. Tapping the store label opens the comparison
 * options screen with type 1, and its result supplies the store id and name. A loading view is
 * then shown and a statistics request is sent. The answer comes back through EventBus: a
 * statistics event hides the loading view and prints six labelled figures for the matching store,
 * while a VolleyEntity event hides it and shows an error toast. The fragment must be registered on
 * EventBus to receive either.
 */
package com.dramerio.model.passengeranalyzer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.activity.PassengerAnalyzerComparisonOptionsActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity.KeliuStatisticsAllStoreEntity;
import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.passenger.PassengerManager;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;

// 单店分析: one chosen store's totals over the last 7 days
public class AnalyzerFrament4 extends BaseFragment {
    /**
     * Request code that ties onActivityResult to the store picker started here.
     */
    private static final int REQUEST_STORE = 1;
    private TextView mStoreView;
    private TextView mValuesView;
    private String mStoreId;

    @Override
    protected int getLayoutResId() {
        return R.layout.analyzer_fragment4;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        // Looked up on the host activity, not on the fragment's own view.
        mStoreView = (TextView) act.findViewById(R.id.analyzer_single_store);
        mValuesView = (TextView) act.findViewById(R.id.analyzer_single_values);
        mStoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(act, PassengerAnalyzerComparisonOptionsActivity.class)
                        .putExtra("passengerAnalyzerComparisonOptionsType", 1), REQUEST_STORE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled pickers are ignored.
        if (requestCode == REQUEST_STORE && resultCode == Activity.RESULT_OK) {
            // Kept so the response handler can pick this store out of the returned items.
            mStoreId = data.getStringExtra("position_ids");
            mStoreView.setText(data.getStringExtra("position_name"));
            // Must be matched by hideViewStubLoading in one of the two event handlers.
            act.showViewStubLoading();
            NameValueUtils nameValueUtils = new NameValueUtils();
            // Start argument 6 and the no-argument end form give the same span as the ranking
            // page.
            nameValueUtils.put("start_date", DateUtils.getInstance().createDateToYMD(6));
            nameValueUtils.put("end_date", DateUtils.getInstance().createDateToYMD());
            nameValueUtils.put("store_ids", mStoreId);
            PassengerManager.getInstance().keliuStatisticsAllStore(nameValueUtils);
        }
    }

    public void onEventMainThread(KeliuStatisticsAllStoreEntity event) {
        act.hideViewStubLoading();
        // A response with no data or no items leaves the old figures shown; the loading view is
        // already hidden by then.
        if (event.data == null || event.data.items == null) return;
        for (KeliuStatisticsAllStoreEntity.Items item : event.data.items) {
            // Only an item whose store_id equals the chosen id is printed; if several match, the
            // last one's text stays.
            if (item.store_id.equals(mStoreId)) {
                mValuesView.setText(getString(R.string.analyzer_item_enter_count) + ": " + item.enter_count
                        + "\n" + getString(R.string.analyzer_item_amount) + ": " + item.amount
                        + "\n" + getString(R.string.analyzer_item_pct) + ": " + item.pct
                        + "\n" + getString(R.string.analyzer_item_unit_price) + ": " + item.unit_price
                        + "\n" + getString(R.string.analyzer_item_buy_rate) + ": " + item.buy_rate
                        + "\n" + getString(R.string.analyzer_item_apr) + ": " + item.apr);
            }
        }
    }

    public void onEventMainThread(VolleyEntity event) {
        act.hideViewStubLoading();
        Toast.makeText(act, R.string.analyzer_str3, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void EventBusRegister() {
        super.EventBusRegister();
        // The check keeps repeated calls from registering this fragment twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void EventBusUnregister() {
        super.EventBusUnregister();
        EventBus.getDefault().unregister(this);
    }
}
