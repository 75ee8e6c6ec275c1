/*
 * Tasks tab. Its filter opens ChooseDateActivity, and a confirmed range reloads the total with an
 * empty store id string and that range's start and end.
 */
package com.dramerio.model.inspect.fragment.news;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dramerio.model.thridpart.activity.ChooseDateActivity;

/**
 * Tasks tab: the unqualified pictures of a chosen date range.
 */
public class DjrwFragment extends InspectTabFragment {

    public static DjrwFragment newInstance() {
        return new DjrwFragment();
    }

    public void startToFilter(View anchor) {
        // Request code 2 is the one onActivityResult checks before reading the chosen range.
        startActivityForResult(new Intent(getActivity(), ChooseDateActivity.class), 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code leaves the total as it was.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            ChooseDateActivity.ChooseDateInfo info = ChooseDateActivity.getDateArray(data);
            requestTotal(tv_total, "", info.mDataStr, info.mDataStrEnd);
        }
    }
}
