/*
 * Shows each group's name from the list passed in. That list is the caller's own and is reordered
 * in place during drags. ItemTouchCallback calls onMove for each step of a drag and onMoveFinished
 * at the drop.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dramerio.library.view.R;
import com.dramerio.view.entity.ModuleGroupBean;
import com.dramerio.view.view.recyclerView.ItemTouchCallback;

import java.util.Collections;
import java.util.List;

/** The discover groups in their order; a drag moves a group within the list it was handed. */
public class DiscoverModuleSortAdapter extends RecyclerView.Adapter<DiscoverModuleSortAdapter.Holder> implements ItemTouchCallback.ItemTouchAdapter {

    public interface TouchMoveListener {
        void touchMove();
    }

    private final Context mContext;
    /**
     * Shared with the caller, who sees the new order straight away.
     */
    private final List<ModuleGroupBean> mList;
    private final TouchMoveListener mListener;

    public DiscoverModuleSortAdapter(Context context, List<ModuleGroupBean> list, TouchMoveListener listener) {
        mContext = context;
        mList = list;
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_discover_sort, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.name.setText(mList.get(position).group_name);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
        // Adjacent swaps carry the item to its target, so moving 1 to 4 swaps (1,2), (2,3) and
        // (3,4). The items in between each shift back by one.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) Collections.swap(mList, i, i + 1);
        } else {
            for (int i = fromPosition; i > toPosition; i--) Collections.swap(mList, i, i - 1);
        }
        // Animates the move and avoids a full rebind during the drag.
        notifyItemMoved(fromPosition, toPosition);
        // Called on every step of a drag, not only once at the drop.
        if (mListener != null) mListener.touchMove();
    }

    @Override
    public void onMoveFinished() {
        // Rebinds every row after the drop.
        notifyDataSetChanged();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_discover_sort_name);
        }
    }
}
