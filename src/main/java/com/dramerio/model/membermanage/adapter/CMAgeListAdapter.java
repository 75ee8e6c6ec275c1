/*
 * Shows age-bucket rows in a ListView. updateAdapter replaces the rows held in mList and asks for
 * a redraw. getView fills the three text fields of each row from the bean at that position.
 */
package com.dramerio.model.membermanage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.http.entity.FaceGkAndHtkDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One day's age buckets: the bucket, its customers and its returning customers.
 */
public class CMAgeListAdapter extends BaseAdapter {
    private Context mContext;
    private List<FaceGkAndHtkDetailBean> mList = new ArrayList<>();

    public CMAgeListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the rows rather than appending to them, and a null list leaves the adapter empty.
     * The entries are copied into mList, so adding to or removing from the passed list later
     * changes nothing until the next call.
     */
    public void updateAdapter(List<FaceGkAndHtkDetailBean> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public FaceGkAndHtkDetailBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. All three fields are set again below, so no text from
        // an earlier position stays.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_age_list, null);
        }
        FaceGkAndHtkDetailBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_age_ages)).setText(bean.ages);
        ((TextView) convertView.findViewById(R.id.tv_age_gk)).setText(bean.gk_num);
        ((TextView) convertView.findViewById(R.id.tv_age_htk)).setText(bean.htk_num);
        return convertView;
    }
}
