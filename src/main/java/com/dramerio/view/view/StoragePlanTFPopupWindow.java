/*
 * Builds a bottom popup in code with a title, an empty-state text and a list of the plan's time
 * ranges, all backed by the one list mPlan. Showing it asks the server for the plan and refills
 * mPlan. The adapter's callback makes savePlan refresh the list and send the whole of mPlan as
 * JSON. Results and errors are reported as toasts.
 */
package com.dramerio.view.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.http.manager.device.PresetManager;
import com.dramerio.model.thridpart.http.manager.device.entity.TFPlanEntity;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.adapter.StoragePlanTFTimeAdapter;
import com.dramerio.view.entity.StorageTimeBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The TF card recording plan of a channel: its weekly ranges are read from the server; deleting
 * one saves the plan that is left.
 */
public class StoragePlanTFPopupWindow {
    private final Activity mActivity;
    private final String mDeviceAutoId, mChannelId;
    /**
     * The list the adapter was built with and the source of each save; the field is final, so it
     * is cleared and refilled, never replaced.
     */
    private final List<StorageTimeBean> mPlan = new ArrayList<>();
    private final StoragePlanTFTimeAdapter mAdapter;
    private final PopupWindow mPopupWindow;
    private final TextView mEmpty;

    public StoragePlanTFPopupWindow(Activity activity, String deviceAutoId, String channelId) {
        mActivity = activity;
        mDeviceAutoId = deviceAutoId;
        mChannelId = channelId;
        mAdapter = new StoragePlanTFTimeAdapter(activity.getResources().getStringArray(R.array.player_tf_weeks), mPlan);
        // The index the adapter reports is not read here; savePlan works from mPlan as it stands.
        mAdapter.setmCallback(index -> savePlan());
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(mAdapter);
        mEmpty = new TextView(activity);
        mEmpty.setText(R.string.player_tf_plan_empty);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(activity);
        title.setText(R.string.player_tf_plan);
        layout.addView(title);
        layout.addView(mEmpty);
        layout.addView(list);
        // The popup is focusable and has a background, so it takes input and closes on a touch
        // outside it.
        mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showPopupWindow(View anchor) {
        // The popup shows at once; the list fills when the answer arrives, and on failure it keeps
        // what it held before.
        mPopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        PresetManager.getInstance().requestTFPlan(mDeviceAutoId, mChannelId, new BaseIF<TFPlanEntity>() {
            @Override
            public void onSuccess(TFPlanEntity response) {
                // Cleared before filling, so showing the popup again never adds the same ranges
                // twice; null data leaves the list empty and shows the empty text.
                mPlan.clear();
                if (response.data != null) mPlan.addAll(response.data);
                mEmpty.setVisibility(mPlan.isEmpty() ? View.VISIBLE : View.GONE);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(VolleyEntity response) {
                Toast.makeText(mActivity, response.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void savePlan() {
        // The list and the empty text are refreshed before the request, so the page shows the
        // local plan even if saving fails.
        mAdapter.notifyDataSetChanged();
        mEmpty.setVisibility(mPlan.isEmpty() ? View.VISIBLE : View.GONE);
        // The whole remaining plan is sent as a Gson JSON array, not just the change.
        PresetManager.getInstance().setTFPlan(mDeviceAutoId, mChannelId, new Gson().toJson(mPlan), new BaseIF<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity response) {
                Toast.makeText(mActivity, R.string.player_tf_plan_saved, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(VolleyEntity response) {
                Toast.makeText(mActivity, response.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
