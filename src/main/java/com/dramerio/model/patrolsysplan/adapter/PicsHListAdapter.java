/*
 * Keeps its own copy of a plan list: updateAdapter replaces the copy's contents and redraws.
 * getView fills each recycled or newly inflated cell with the plan's name and picture. Pictures
 * load through PlanPictureGridAdapter.display, so both adapters share one image loader and the
 * same default picture.
 */
package com.dramerio.model.patrolsysplan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.model.patrolsysplan.R;
import com.dramerio.model.patrolsysplan.db.bean.IPlanList;

import java.util.ArrayList;
import java.util.List;

/**
 * The plans' latest pictures, one cell each, with the plan name under it.
 */
public class PicsHListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * A separate list, so changes to the caller's list don't show until updateAdapter is called
     * again; passing null gives an empty list.
     */
    private List<IPlanList> mList = new ArrayList<>();

    public PicsHListAdapter(Context context) {
        mContext = context;
    }

    public void updateAdapter(List<IPlanList> list) {
        mList.clear();
        if (list != null) mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public IPlanList getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_patrolsys_pic, parent, false);
        }
        IPlanList plan = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_pic_name)).setText(plan.plan_name);
        PlanPictureGridAdapter.display(mContext, plan.pic_url, (ImageView) convertView.findViewById(R.id.iv_pic));
        return convertView;
    }
}
