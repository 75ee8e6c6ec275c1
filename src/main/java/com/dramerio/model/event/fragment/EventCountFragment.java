/*
 * Shows total, waiting, handled and overdue event counts plus a VRP count for the filter set
 * through setEventCountParam, and opens EventCountCenterActivity with that filter when a count is
 * tapped. The figures take two paths. requestCountData starts a request through the thridpart
 * CEventManager, and the result reaches onEventMainThread over the EventBus. requestVRP uses this
 * module's CEventManager with a direct callback. Both paths store the answer in a field and call
 * showCount, so data is shown whether it arrives before or after the views exist.
 */
package com.dramerio.model.event.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramerio.model.event.R;
import com.dramerio.model.event.activity.EventCountCenterActivity;
import com.dramerio.model.event.db.bean.EventCountParam;
import com.dramerio.model.event.http.entity.VrpCountEntity;
import com.dramerio.model.event.model.CEventManager;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.event.entity.CountEventV3_1;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Event statistics for the chosen stores, time and event types; a count opens its events.
 */
public class EventCountFragment extends BaseFragment implements View.OnClickListener {
    private EventCountParam mParam;
    private CountEventV3_1.Data mCount;
    /**
     * -1 marks "not loaded yet", so showCount leaves the VRP text untouched until requestVRP
     * succeeds; a successful answer with no data counts as 0.
     */
    private int mVrpCount = -1;
    private TextView tvCountAll, tvCountWait, tvCountHandled, tvCountOverdue, tvCountVrp;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_event_count;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept registered for the fragment's whole lifetime so CountEventV3_1 results reach
        // onEventMainThread; unregistering in onDestroy stops delivery to a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        tvCountAll = (TextView) v.findViewById(R.id.tvCountAll);
        tvCountWait = (TextView) v.findViewById(R.id.tvCountWait);
        tvCountHandled = (TextView) v.findViewById(R.id.tvCountHandled);
        tvCountOverdue = (TextView) v.findViewById(R.id.tvCountOverdue);
        tvCountVrp = (TextView) v.findViewById(R.id.tvCountVrp);
        v.findViewById(R.id.layCountAll).setOnClickListener(this);
        v.findViewById(R.id.layCountWait).setOnClickListener(this);
        v.findViewById(R.id.layCountHandled).setOnClickListener(this);
        v.findViewById(R.id.layCountOverdue).setOnClickListener(this);
        // Shows any counts that arrived before the views were created.
        showCount();
    }

    public void setEventCountParam(EventCountParam param) {
        mParam = param;
    }

    /**
     * Both requests send the same five filter values; eventType goes out under the key "type".
     */
    private NameValueUtils params() {
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("store_ids", mParam.store_ids);
        nvu.put("start_time", mParam.start_time);
        nvu.put("end_time", mParam.end_time);
        nvu.put("property_ids", mParam.property_ids);
        nvu.put("type", mParam.eventType);
        return nvu;
    }

    public void requestCountData() {
        // Without a filter the call does nothing, so setEventCountParam must come first.
        if (mParam != null) {
            com.dramerio.model.thridpart.http.manager.event.CEventManager.getInstance().getEventCountV3_1(params());
        }
    }

    public void requestVRP() {
        if (mParam == null) {
            return;
        }
        CEventManager.getInstance().loadVrpCount(params(), new BaseIF<VrpCountEntity>() {
            @Override
            public void onSuccess(VrpCountEntity response) {
                mVrpCount = response.data == null ? 0 : response.data.count;
                showCount();
            }

            @Override
            public void onFailed(VolleyEntity response) {
            }
        });
    }

    public void onEventMainThread(CountEventV3_1 result) {
        if (result != null && result.isSuccess) {
            mCount = result.data;
            showCount();
        }
    }

    private void showCount() {
        // A request can answer before initUI has bound the views; tvCountAll being null means none
        // of the five are bound yet.
        if (tvCountAll == null) {
            return;
        }
        if (mCount != null) {
            tvCountAll.setText(String.valueOf(mCount.total));
            tvCountWait.setText(String.valueOf(mCount.wait));
            tvCountHandled.setText(String.valueOf(mCount.handled));
            tvCountOverdue.setText(String.valueOf(mCount.overdue));
        }
        if (mVrpCount >= 0) {
            tvCountVrp.setText(String.valueOf(mVrpCount));
        }
    }

    @Override
    public void onClick(View view) {
        if (mParam == null) {
            return;
        }
        Intent intent = new Intent(act, EventCountCenterActivity.class);
        intent.putExtra("event_store_id", mParam.store_ids);
        intent.putExtra("event_property_id", mParam.property_ids);
        intent.putExtra("startTime", mParam.start_time);
        intent.putExtra("endTime", mParam.end_time);
        // The tapped layout picks the extra filter. Wait sends handle status "0", handled sends
        // "1", and overdue sends expiration status "1". layCountAll adds nothing, so the opened
        // list shows every event matching the filter.
        int id = view.getId();
        if (id == R.id.layCountWait) {
            intent.putExtra("event_handle_status", "0");
            intent.putExtra("event_handle_NAME", getString(R.string.event_count_wait));
        } else if (id == R.id.layCountHandled) {
            intent.putExtra("event_handle_status", "1");
            intent.putExtra("event_handle_NAME", getString(R.string.event_count_handled));
        } else if (id == R.id.layCountOverdue) {
            intent.putExtra("event_expiration_status", "1");
            intent.putExtra("event_handle_NAME", getString(R.string.event_count_overdue));
        }
        startActivity(intent);
    }
}
