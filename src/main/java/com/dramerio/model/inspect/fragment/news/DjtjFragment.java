package com.dramerio.model.inspect.fragment.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.activity.InspectAllStoreSortActivity;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.manager.inspect.InspectManager;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectStoresStatisticEntity;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Statistics tab: the unqualified pictures of the last seven days, and the way to the stores
 * sorted by them.
 */
public class DjtjFragment extends BaseFragment {
    TextView tv_total;

    public static DjtjFragment newInstance() {
        return new DjtjFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_inspect_tab;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        tv_total = (TextView) v.findViewById(R.id.tv_total);
        v.findViewById(R.id.tv_open).setOnClickListener(new View.OnClickListener() {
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

    /** Shows the total of the stores and dates in the view; a failure leaves it as it was. */
    static void requestTotal(final TextView view, String storeIds, String start, String end) {
        InspectManager.getInstance().requestInspectStoresStatistic(storeIds, start, end, new BaseIF<InspectStoresStatisticEntity>() {
            @Override
            public void onSuccess(InspectStoresStatisticEntity entity) {
                if (entity.getData() != null) {
                    view.setText(view.getContext().getString(R.string.inspect_total, entity.getData().getTotal_unqualified_pic()));
                }
            }

            @Override
            public void onFailed(VolleyEntity error) {
            }
        });
    }
}
