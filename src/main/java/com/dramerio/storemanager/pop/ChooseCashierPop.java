/*
 * Drop-down picker, anchored to a view, that lists cashier-side filters as label and icon rows
 * through the same adapter and row bean as the abnormal picker. initPop inflates the layout,
 * initView fills and binds the list from that layout, and registListener hooks up lay_diss, which
 * initView set, so that order is required. A row tap sends the position and the row's label
 * resource id to the callback and closes the popup. A tap on lay_diss closes it without a report.
 */
package com.dramerio.storemanager.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.dramerio.model.thridpart.view.ComListView;
import com.dramerio.model.view.pop.BaseBelowPopwindow;
import com.dramerio.storemanager.R;
import com.dramerio.storemanager.adapter.PopAbnormalAdapter;
import com.dramerio.storemanager.bean.PopAbnormalBean;

import java.util.ArrayList;
import java.util.List;

public class ChooseCashierPop extends BaseBelowPopwindow implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    RelativeLayout lay_diss;
    private ComListView comListView;
    private PopAbnormalAdapter adapter;
    private CallBackListener mCallback;
    private List<PopAbnormalBean> mListData;

    public ChooseCashierPop(Context context, View anchor) {
        super(context, anchor);
    }

    @Override
    protected void initPop() {
        mViewContent = LayoutInflater.from(mContext).inflate(
                R.layout.pop_cashier_layout, null);
        setMyContentView(mViewContent);
    }

    @Override
    protected void initView() {
        lay_diss = (RelativeLayout) mViewContent.findViewById(R.id.lay_diss);
        comListView = (ComListView) mViewContent.findViewById(R.id.pop_lv);
        adapter = new PopAbnormalAdapter(mContext);
        // This list differs from the abnormal picker: it starts with an all-status row and a
        // normal row at positions 0 and 1, and it has no zhifu row, so the same resource id may
        // appear at a different position here.
        mListData = new ArrayList<PopAbnormalBean>();
        mListData.add(new PopAbnormalBean(R.string.manager_str_all_status, R.drawable.icon_quanbu));
        mListData.add(new PopAbnormalBean(R.string.manager_str_normal, R.drawable.icon_normal));
        mListData.add(new PopAbnormalBean(R.string.manager_str_abnormal_vip, R.drawable.icon_huiyuan));
        mListData.add(new PopAbnormalBean(R.string.manager_str_abnormal_dadan, R.drawable.icon_dadan));
        mListData.add(new PopAbnormalBean(R.string.manager_str_abnormal_liandai, R.drawable.icon_liandai));
        mListData.add(new PopAbnormalBean(R.string.manager_str_abnormal_zhekou, R.drawable.icon_zhekou));
        mListData.add(new PopAbnormalBean(R.string.manager_str_abnormal_tuidan, R.drawable.icon_tuidan));
        mListData.add(new PopAbnormalBean(R.string.manager_str_abnormal_jiaoyi, R.drawable.icon_jiaoyi));
        // Positions in the adapter match indexes in mListData, which onItemClick relies on when it
        // looks up the tapped row.
        adapter.updateAdapter(mListData);
        comListView.setAdapter(adapter);
        comListView.setOnItemClickListener(this);
    }

    @Override
    protected void registListener() {
        lay_diss.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lay_diss) {
            this.dismiss();
        }
    }

    /**
     * Despite its name, typeId receives the R.string id of the row's label.
     */
    public interface CallBackListener {
        public void onClickitem(int position, int typeId);
    }


    public void setmCallback(CallBackListener mCallback) {
        this.mCallback = mCallback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no callback set, the selection is simply not reported.
        if (mCallback != null) {
            mCallback.onClickitem(position, mListData.get(position).getTitleId());
        }
        // The popup closes after every row tap, reported or not.
        dismiss();
    }
}
