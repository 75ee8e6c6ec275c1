package com.dramerio.model.thridpart.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dramerio.model.thridpart.activity.BaseActivity;

/**
 * Base for fragments: inflates getLayoutResId() into v, then runs initUI, initData and
 * initListener each time the view is created, once it sits in the host activity.
 */
public abstract class BaseFragment extends Fragment {
    protected BaseActivity act;
    protected View v;

    protected abstract int getLayoutResId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        act = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(getLayoutResId(), container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI(savedInstanceState);
        initData(savedInstanceState);
        initListener(savedInstanceState);
    }

    public void initUI(Bundle savedInstanceState) {
    }

    public void initData(Bundle savedInstanceState) {
    }

    public void initListener(Bundle savedInstanceState) {
    }

    /** Reloads the page; pages that load data override it. */
    public void updateFragment() {
    }

    /** The host registers only the page on show; pages that take events override these. */
    public void EventBusRegister() {
    }

    public void EventBusUnregister() {
    }
}
