/*
 * Popup below a parent view that lists MeanValueEntity rows in a vertical RecyclerView. initPop
 * inflates the content view, initView finds the list and attaches a MeanValueAdapter from it, and
 * registListener makes the lay_diss area dismiss the popup when tapped. Row clicks are handled
 * through the adapter's IClickCallback, passed in with setCallback.
 */
package com.dramerio.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dramerio.library.view.R;
import com.dramerio.model.view.pop.BaseBelowPopwindow;
import com.dramerio.view.adapter.MeanValueAdapter;
import com.dramerio.view.entity.MeanValueEntity;

import java.util.ArrayList;
import java.util.List;

public class ChooseMeanValuePop extends BaseBelowPopwindow implements View.OnClickListener {

    private List<MeanValueEntity> mListData = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private MeanValueAdapter mMeanValueAdapter;
    private RelativeLayout lay_diss;

    public ChooseMeanValuePop(Context context, View parentView) {
        super(context, parentView);
    }

    @Override
    protected void initPop() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.popup_meanvalue_layout, null);
        setMyContentView(mViewContent);
    }

    @Override
    protected void initView() {
        // Reads mViewContent, so it relies on initPop having inflated it first.
        lay_diss = mViewContent.findViewById(R.id.lay_diss);
        mRecyclerView = (RecyclerView) mViewContent.findViewById(R.id.pop_content_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mMeanValueAdapter = new MeanValueAdapter(mContext);
        mRecyclerView.setAdapter(mMeanValueAdapter);
    }

    public void updateData(List<MeanValueEntity> listData) {
        // The caller's list is kept by reference, not copied, and the adapter redraws from it; the
        // adapter must already exist.
        this.mListData = listData;
        mMeanValueAdapter.updateAdapter(mListData);
    }

    @Override
    protected void registListener() {
        lay_diss.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lay_diss) {
            dismiss();
        }
    }

    MeanValueAdapter.IClickCallback mCallback;

    public void setCallback(MeanValueAdapter.IClickCallback callback) {
        mCallback = callback;
        // If the adapter is not created yet, the callback is only kept in mCallback.
        if (null != mMeanValueAdapter) mMeanValueAdapter.setClickCallback(mCallback);
    }
}
