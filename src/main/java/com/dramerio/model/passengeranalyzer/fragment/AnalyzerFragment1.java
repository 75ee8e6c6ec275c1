/*
 * On setup, starts loading the store and device lists into the shared ChooseDeviceUtil. It then
 * places the ranking list fragment in the rank container, with a start date from
 * createDateToYMD(6) and an end date from createDateToYMD().
 */
package com.dramerio.model.passengeranalyzer.fragment;

import android.os.Bundle;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.utils.ChooseDeviceUtil;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.utils.DateUtils;

// 客流排名: the passenger ranking of all stores over the last 7 days
public class AnalyzerFragment1 extends BaseFragment {
    private String storeId;

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.analyzer_fragment1;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        // the stores and devices the comparison pages choose from
        ChooseDeviceUtil.getInstance().requestAllList();
        // After recreation the restored fragment manager already holds the child, and adding again
        // would stack a second list in the container.
        if (getChildFragmentManager().findFragmentById(R.id.analyzer_rank_container) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.analyzer_rank_container,
                    AnalyzerRankListFragment.getInstance(DateUtils.getInstance().createDateToYMD(6),
                            DateUtils.getInstance().createDateToYMD(), false)).commitAllowingStateLoss();
        }
    }
}
