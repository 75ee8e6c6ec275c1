/*
 * Draws the tab strip from a tab list shared with its owner; selection and drag order are both
 * written into that list. A click marks exactly one tab as selected and reports its tab type.
 * During a drag, onMove reorders the list step by step, and onMoveFinished tells the sort listener
 * once the tab is dropped, so the owner can persist the order.
 */
package com.dramerio.evaluation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dramerio.evaluation.activity.KPManagerV2Activity;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.view.recyclerView.ItemTouchCallback;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The evaluation management tab strip: a tab's name and count, the selected one marked. A click
 * selects a tab; a long-press drag reorders mTabList and reports the new order when dropped.
 */
public class KpManagerV2Adapter extends RecyclerView.Adapter<KpManagerV2Adapter.TabHolder> implements ItemTouchCallback.ItemTouchAdapter {

    public interface ITabSortChangeListener {
        void onSortChange();
    }

    public interface IonTabChangeListener {
        void onTabChange(KPManagerV2Activity.TabType tabType);
    }

    private final Context mContext;
    /**
     * The caller's list, which is not copied; clicks and drags change it in place, so the owner
     * sees the new selection and order.
     */
    private final ArrayList<KPManagerV2Activity.TabBean> mTabList;
    private final ITabSortChangeListener mSortChangeListener;
    private IonTabChangeListener mListener;

    public KpManagerV2Adapter(Context context, ArrayList<KPManagerV2Activity.TabBean> tabList, ITabSortChangeListener sortChangeListener) {
        this.mContext = context;
        this.mTabList = tabList;
        this.mSortChangeListener = sortChangeListener;
    }

    public void setListener(IonTabChangeListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public TabHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TabHolder(LayoutInflater.from(mContext).inflate(R.layout.item_kpmanager_v2_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final TabHolder holder, int position) {
        KPManagerV2Activity.TabBean tabBean = mTabList.get(position);
        holder.tvName.setText(tabBean.getTabNameResId());
        holder.tvNum.setText(tabBean.num);
        holder.itemView.setSelected(tabBean.isSelect);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, since the bound one may be stale after a
                // move. NO_POSITION (-1) means the row is being removed or relaid, and the click
                // is ignored.
                int index = holder.getAdapterPosition();
                if (index < 0) {
                    return;
                }
                // Exactly one tab is left selected: the clicked one.
                for (int i = 0; i < mTabList.size(); i++) {
                    mTabList.get(i).isSelect = i == index;
                }
                // A full refresh redraws both the previously selected tab and the new one.
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onTabChange(mTabList.get(index).tabType);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null tab list shows an empty strip.
        return mTabList == null ? 0 : mTabList.size();
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
        // Adjacent swaps move one tab and shift the others by one. Example, moving from 1 to 3 in
        // [A,B,C,D]: swap(1,2) gives [A,C,B,D], then swap(2,3) gives [A,C,D,B]. This matches
        // notifyItemMoved.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mTabList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mTabList, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onMoveFinished() {
        // Called once when the drag ends, not on every intermediate move.
        if (mSortChangeListener != null) {
            mSortChangeListener.onSortChange();
        }
    }

    static class TabHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvNum;

        TabHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_kp_tab_name);
            tvNum = (TextView) itemView.findViewById(R.id.tv_kp_tab_num);
        }
    }
}
