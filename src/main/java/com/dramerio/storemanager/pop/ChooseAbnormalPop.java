/*
 * Drop-down picker, anchored to a view, that lists eight abnormal-order kinds as label and icon
 * rows. initPop inflates the layout into mViewContent, initView reads that view to build the rows
 * and bind the list, and registListener uses lay_diss from initView, so the three must run in that
 * order. Tapping a row reports its position and label resource id to the optional callback, then
 * closes the popup. Tapping lay_diss closes it without a report.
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

public class ChooseAbnormalPop extends BaseBelowPopwindow implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    RelativeLayout lay_diss;
    private ComListView comListView;
    private PopAbnormalAdapter adapter;
    private CallBackListener mCallback;
    private List<PopAbnormalBean> mListData;

    public ChooseAbnormalPop(Context context, View anchor) {
        super(context, anchor);
    }

    @Override
    protected void initPop() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.pop_abnormal_layout, null);
        setMyContentView(mViewContent);
    }

    @Override
    protected void initView() {
        lay_diss = (RelativeLayout) mViewContent.findViewById(R.id.lay_diss);
        comListView = (ComListView) mViewContent.findViewById(R.id.pop_lv);
        adapter = new PopAbnormalAdapter(mContext);
        // The order of these adds sets the positions the callback reports: position 0 is the
        // all-abnormal row and position 7 the jiaoyi row.
        mListData = new ArrayList<PopAbnormalBean>();
        mListData.add(new PopAbnormalBean(R.string.manager_str_all_abnormal, R.drawable.icon_quanbu));
        mListData.add(new PopAbnormalBean(R.string.manager_str_abnormal_vip, R.drawable.icon_huiyuan));
        mListData.add(new PopAbnormalBean(R.string.manager_str_abnormal_dadan, R.drawable.icon_dadan));
        mListData.add(new PopAbnormalBean(R.string.manager_str_abnormal_liandai, R.drawable.icon_liandai));
        mListData.add(new PopAbnormalBean(R.string.manager_str_abnormal_zhekou, R.drawable.icon_zhekou));
        mListData.add(new PopAbnormalBean(R.string.manager_str_abnormal_tuidan, R.drawable.icon_tuidan));
        mListData.add(new PopAbnormalBean(R.string.manager_str_abnormal_zhifu, R.drawable.icon_zhifu));
        mListData.add(new PopAbnormalBean(R.string.manager_str_abnormal_jiaoyi, R.drawable.icon_jiaoyi));
        // onItemClick indexes this same list by the clicked position, so the adapter must keep its
        // rows in this order.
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
     * titleId is the R.string id of the tapped row's label, not a separate code, so listeners
     * compare it against the same string constants.
     */
    public interface CallBackListener {
        public void onClickitem(int position, int titleId);
    }


    /**
     * May be set at any time before a row is tapped; passing null turns off reporting.
     */
    public void setmCallback(CallBackListener mCallback) {
        this.mCallback = mCallback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mCallback != null) {
            mCallback.onClickitem(position, mListData.get(position).getTitleId());
        }
        // Dismissal happens whether or not a callback is set.
        dismiss();
    }
}
