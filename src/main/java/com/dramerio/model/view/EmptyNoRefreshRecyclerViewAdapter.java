/*
 * Passes view type, holder creation, binding and count through to the wrapped adapter while it has
 * items. When the wrapped count is 0 it reports one row of its own type that shows a centered
 * text. Every call checks the wrapped count afresh, so the wrapper switches between the two modes
 * as that count changes.
 */
package com.dramerio.model.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dramerio.library.model.thridpart.R;

/**
 * Wraps a list's adapter: while it has no items, one row shows an empty text (the given string,
 * or "No data" for -1) with no refresh action. The owner calls notifyDataSetChanged on this
 * wrapper after changing the wrapped adapter's data.
 */
public class EmptyNoRefreshRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A negative type that the wrapped adapter's view types must not use.
     */
    private static final int TYPE_EMPTY = -1000;

    private final RecyclerView.Adapter mAdapter;
    private final Context mContext;
    private final int mEmptyTextRes;

    public EmptyNoRefreshRecyclerViewAdapter(RecyclerView.Adapter adapter, Context context, int emptyTextRes) {
        this.mAdapter = adapter;
        this.mContext = context;
        // -1 selects the library's default empty string resource.
        this.mEmptyTextRes = emptyTextRes == -1 ? R.string.pull_list_empty : emptyTextRes;
    }

    private boolean isEmpty() {
        return mAdapter.getItemCount() == 0;
    }

    @Override
    public int getItemViewType(int position) {
        return isEmpty() ? TYPE_EMPTY : mAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_EMPTY) return mAdapter.onCreateViewHolder(parent, viewType);
        TextView tv = new TextView(mContext);
        // Fills the list's height once it is measured, so the text sits in the middle; before
        // layout the height is 0 and the row only wraps its text.
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getHeight() > 0 ? parent.getHeight() : ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setGravity(Gravity.CENTER);
        return new RecyclerView.ViewHolder(tv) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Goes by the type for this position, so a row is bound as empty only while the wrapped
        // adapter has no items.
        if (getItemViewType(position) == TYPE_EMPTY) {
            ((TextView) holder.itemView).setText(mEmptyTextRes);
        } else {
            mAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // One row for the empty text instead of zero.
        return isEmpty() ? 1 : mAdapter.getItemCount();
    }
}
