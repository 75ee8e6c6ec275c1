package com.dramerio.model.inspect.fragment.news;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.manager.inspect.InspectManager;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectStoresStatisticEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * The page the inspect tabs share: the total of unqualified pictures, and the way to the store
 * ranking, which a tab hides unless it opens it.
 */
public abstract class InspectTabFragment extends BaseFragment {
    TextView tv_total;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_inspect_tab;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        tv_total = (TextView) v.findViewById(R.id.tv_total);
        initOpen(v.findViewById(R.id.tv_open));
    }

    protected void initOpen(View open) {
        open.setVisibility(View.GONE);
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
