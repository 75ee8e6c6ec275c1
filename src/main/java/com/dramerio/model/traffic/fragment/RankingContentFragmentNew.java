/*
 * Holds the date range, store ids and type that subclasses load for. initUI runs a first request
 * and updateFragment repeats it. A host can listen for the loading view, and subclasses append
 * three-column rows through addRow.
 */
package com.dramerio.model.traffic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.thridpart.db.ChooseTimeBean;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Base of the traffic pages: holds the date range and stores they load for, loads once its view
 * exists and again on updateFragment, and lets its host show the loading view meanwhile.
 */
public abstract class RankingContentFragmentNew extends BaseFragment {

    /**
     * Lets a host show and hide a loading view around each request.
     */
    public interface ShowLoadingListener {
        void onShow();

        void onHide();
    }

    private ShowLoadingListener mShowLoadingListener;
    protected ChooseTimeBean mChooseTime;
    protected String mStoreIds;
    protected int mType;

    public void setShowLoadingListener(ShowLoadingListener listener) {
        mShowLoadingListener = listener;
    }

    /**
     * Only stores the values; no request starts until initUI or updateFragment.
     */
    public void setRequestData(ChooseTimeBean chooseTime, String storeIds, int type) {
        mChooseTime = chooseTime;
        mStoreIds = storeIds;
        mType = type;
    }

    protected abstract void request();

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        // Runs after super.initUI, so subclasses that set up their views before calling this
        // method have them ready for the result.
        request();
    }

    /** Reloads, once the view exists; before that initUI loads. */
    @Override
    public void updateFragment() {
        if (v != null) request();
    }

    protected String startDate() {
        // Gives null when no range was set, so the request goes without a date.
        return mChooseTime == null ? null : mChooseTime.getStartTime();
    }

    protected String endDate() {
        return mChooseTime == null ? null : mChooseTime.getEndTime();
    }

    protected void showLoading(boolean show) {
        // With no listener set, showing and hiding do nothing.
        if (mShowLoadingListener == null) return;
        if (show) mShowLoadingListener.onShow();
        else mShowLoadingListener.onHide();
    }

    protected void onRequestFailed(VolleyEntity entity) {
        showLoading(false);
        // The toast is skipped once the fragment is detached and getActivity gives null.
        if (getActivity() != null) Toast.makeText(getActivity(), R.string.analyzer_str3, Toast.LENGTH_SHORT).show();
    }

    /** Appends a three-column row to the list. */
    protected void addRow(ViewGroup list, String col1, String col2, String col3) {
        // Inflating against the list but with attachToRoot false takes the list's layout params;
        // addView then attaches the row once.
        View row = LayoutInflater.from(getActivity()).inflate(R.layout.item_traffic_row, list, false);
        ((TextView) row.findViewById(R.id.tv_col1)).setText(col1);
        ((TextView) row.findViewById(R.id.tv_col2)).setText(col2);
        ((TextView) row.findViewById(R.id.tv_col3)).setText(col3);
        list.addView(row);
    }
}
