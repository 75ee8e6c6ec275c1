/*
 * Loads plate records for the stores and range held by the base class, plus an optional plate, and
 * lists them as rows in ll_plate. setTimeAndStore only stores the range for the first load;
 * updateTimeAndStore also reloads once the view exists.
 */
package com.dramerio.model.traffic.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.thridpart.db.ChooseTimeBean;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.traffic.http.entity.TrafficPlateEntity;
import com.dramerio.model.traffic.model.CPassengerManager;

/** The plates tab: the licence plates recorded at the chosen stores in the range, or one plate's records. */
public class PlateFragment extends RankingContentFragmentNew {
    private String mPlate;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_traffic_plate;
    }

    public void setTimeAndStore(ChooseTimeBean chooseTime, String selectStoreIds) {
        // Type 0 is fixed; the plate is kept apart in mPlate and is null until setPlate is called.
        setRequestData(chooseTime, selectStoreIds, 0);
    }

    public void updateTimeAndStore(ChooseTimeBean chooseTime, String selectStoreIds) {
        setRequestData(chooseTime, selectStoreIds, 0);
        updateFragment();
    }

    public void setPlate(String plate) {
        mPlate = plate;
    }

    @Override
    protected void request() {
        showLoading(true);
        CPassengerManager.getInstance().plateList(mStoreIds, startDate(), endDate(), mPlate, new BaseIF<TrafficPlateEntity>() {
            @Override
            public void onSuccess(TrafficPlateEntity response) {
                showLoading(false);
                LinearLayout list = (LinearLayout) v.findViewById(R.id.ll_plate);
                // Rows from the previous answer are removed first, so each search replaces the
                // list.
                list.removeAllViews();
                if (response.data != null) {
                    for (TrafficPlateEntity.Item item : response.data) addRow(list, item.plate, item.store_name, item.time);
                }
                // The empty text shows whenever no row was added, including when data is null.
                v.findViewById(R.id.tv_plate_empty).setVisibility(list.getChildCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(VolleyEntity response) {
                // The base hides the loading view and shows a toast.
                onRequestFailed(response);
            }
        });
    }
}
