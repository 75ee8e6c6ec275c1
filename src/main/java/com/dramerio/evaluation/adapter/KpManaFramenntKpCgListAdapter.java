/*
 * Holds the drafts as a list that later pages are appended to, or that is replaced on refresh, and
 * draws each draft into a recycled row. The self-check flag applies to every row at once and
 * redraws them all. A swipe-menu callback can be stored on the adapter for the screen that hosts
 * the list.
 */
package com.dramerio.evaluation.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.evaluation.activity.KPManagerV2Activity;
import com.dramerio.evaluation.bean.KpManaFragBean;
import com.dramerio.library.model.evaluation.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the drafts list: store, title, creation time and score. In self-check mode the row is
 * marked as a self-check draft.
 */
public class KpManaFramenntKpCgListAdapter extends BaseAdapter {

    /**
     * Closes an open swipe menu; true when one was open.
     */
    public interface SwipemenuListViewIsOpen {
        boolean isOpen();
    }

    private final KPManagerV2Activity mActivity;
    /**
     * The adapter owns this list; only the update and clear methods change it.
     */
    private final List<KpManaFragBean.KpManaFragBeanData> mList = new ArrayList<>();
    private boolean isSelfCheck;
    private SwipemenuListViewIsOpen mOpenLis;

    public KpManaFramenntKpCgListAdapter(KPManagerV2Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Redraws every row, because the self-check tag is shown or hidden for all rows together.
     */
    public void setSelfCheck(boolean selfCheck) {
        this.isSelfCheck = selfCheck;
        notifyDataSetChanged();
    }

    public void setOpenLis(SwipemenuListViewIsOpen openLis) {
        this.mOpenLis = openLis;
    }

    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }

    /** Appends a page. */
    public void updateAdapter(List<KpManaFragBean.KpManaFragBeanData> list) {
        // The page must not be null, since ArrayList.addAll throws on a null collection.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /** Replaces the rows when isRefresh, else appends. */
    public void updateAdapter(List<KpManaFragBean.KpManaFragBeanData> list, boolean isRefresh) {
        // Clearing first and then delegating means a refresh notifies once, after the new rows are
        // in.
        if (isRefresh) {
            mList.clear();
        }
        updateAdapter(list);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public KpManaFragBean.KpManaFragBeanData getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_kp_draft, null);
        }
        KpManaFragBean.KpManaFragBeanData bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_kp_draft_store)).setText(bean.name);
        ((TextView) convertView.findViewById(R.id.tv_kp_draft_title)).setText(TextUtils.isEmpty(bean.title) ? bean.template_title : bean.title);
        ((TextView) convertView.findViewById(R.id.tv_kp_draft_time)).setText(bean.time);
        ((TextView) convertView.findViewById(R.id.tv_kp_draft_score)).setText(bean.score + "/" + bean.total_score);
        // Visibility is set on every bind because recycled rows keep whatever the previous draft
        // set.
        convertView.findViewById(R.id.tv_kp_draft_selfcheck).setVisibility(isSelfCheck ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
