package com.dramerio.model.university.adapter.row;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One row of a course list: it makes its own view holder and binds it; rows of one view type
 * share holders.
 */
public abstract class BaseCourseRow {
    protected Context mContext;

    public BaseCourseRow(Context context) {
        this.mContext = context;
    }

    public abstract RecyclerView.ViewHolder getViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract int getViewType();
}
