package com.dramerio.model.inspect.fragment.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dramerio.model.inspect.activity.InspectAllStoreSortActivity;
import com.dramerio.model.thridpart.utils.DateUtils;

/**
 * Statistics tab: the unqualified pictures of the last seven days, and the way to the stores
 * sorted by them.
 */
public class DjtjFragment extends InspectTabFragment {

    public static DjtjFragment newInstance() {
        return new DjtjFragment();
    }

    @Override
    protected void initOpen(View open) {
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), InspectAllStoreSortActivity.class));
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        requestTotal(tv_total, "", DateUtils.getInstance().createDateToYMD(6), DateUtils.getInstance().createDateToYMD());
    }
}
