package com.dramerio.evaluation.fragment;

import android.app.Activity;
import android.widget.Toast;

import com.dramerio.model.thridpart.fragment.BaseFragment;

/**
 * A page of the evaluation management screen, named after its tab. The loading view is the
 * hosting screen's.
 */
public abstract class BaseKpmanageFragment extends BaseFragment {
    private String mName;

    public void setName(String name) {
        this.mName = name;
    }

    public void showViewStubLoading() {
        act.showViewStubLoading();
    }

    public void hideViewStubLoading() {
        act.hideViewStubLoading();
    }

    public void showContent(Activity activity, int resId) {
        Toast.makeText(activity.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
