package com.dramerio.model.inspect.fragment.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dramerio.model.inspect.activity.InspectMainActivity;
import com.dramerio.model.thridpart.activity.common.CommChooseStoreActivity;
import com.dramerio.model.thridpart.utils.DateUtils;

/**
 * Events tab: the unqualified pictures of the stores the user may see (handed over by the host
 * through doInitData), narrowed by the store filter.
 */
public class DjsjFragment extends InspectTabFragment {
    private String mStoreIds = "";
    private boolean mInited;

    public static DjsjFragment newInstance() {
        return new DjsjFragment();
    }

    /** Called by the host once the permitted stores are known; before this page's view exists, it runs when the view does. */
    public void doInitData() {
        mInited = true;
        if (tv_total != null) {
            mStoreIds = ((InspectMainActivity) getActivity()).getStoreIDS();
            load();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (mInited) doInitData();
    }

    private void load() {
        requestTotal(tv_total, mStoreIds, DateUtils.getInstance().createDateToYMD(6), DateUtils.getInstance().createDateToYMD());
    }

    public void startToFilter(View anchor) {
        Intent intent = new Intent(getActivity(), CommChooseStoreActivity.class);
        intent.putExtra("choose_store_id", mStoreIds);
        intent.putExtra("issupportmorestore", true);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            mStoreIds = data.getStringExtra("choose_store_id");
            load();
        }
    }
}
