package com.dramerio.model.inspect.fragment.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.thridpart.activity.ChooseDateActivity;
import com.dramerio.model.thridpart.fragment.BaseFragment;

/**
 * Tasks tab: the unqualified pictures of a chosen date range.
 */
public class DjrwFragment extends BaseFragment {
    TextView tv_total;

    public static DjrwFragment newInstance() {
        return new DjrwFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_inspect_tab;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        tv_total = (TextView) v.findViewById(R.id.tv_total);
        v.findViewById(R.id.tv_open).setVisibility(View.GONE);
    }

    public void startToFilter(View anchor) {
        startActivityForResult(new Intent(getActivity(), ChooseDateActivity.class), 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            ChooseDateActivity.ChooseDateInfo info = ChooseDateActivity.getDateArray(data);
            DjtjFragment.requestTotal(tv_total, "", info.mDataStr, info.mDataStrEnd);
        }
    }
}
