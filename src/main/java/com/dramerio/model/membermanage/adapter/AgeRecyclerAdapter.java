/*
 * RecyclerView adapter of day strings that shows each without its year and marks one selected
 * position. A tap only calls the listener with the position; the selection changes only when the
 * caller calls setSelectItem. setData keeps the list reference given, and each setter rebinds all
 * rows.
 */
package com.dramerio.model.membermanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dramerio.model.membermanage.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of days (yyyy-MM-dd, shown as MM-dd); one is selected, and a tap reports its position.
 */
public class AgeRecyclerAdapter extends RecyclerView.Adapter<AgeRecyclerAdapter.Holder> {

    public interface CallbackListener {
        void clickItem(int pos);
    }

    private Context mContext;
    private List<String> mList = new ArrayList<>();
    /**
     * It starts at 0, so the first day shows as selected until setSelectItem is called.
     */
    private int mSelectItem;
    private CallbackListener mListener;

    public AgeRecyclerAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<String> list) {
        // The reference is kept, not copied, so later changes to the caller's list show at the
        // next rebind.
        mList = list;
        notifyDataSetChanged();
    }

    public void setCallBackListener(CallbackListener listener) {
        mListener = listener;
    }

    public void setSelectItem(int pos) {
        mSelectItem = pos;
        // A full rebind lets the old row lose the selected state and the new one gain it.
        notifyDataSetChanged();
    }

    public int getSelectItem() {
        return mSelectItem;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_age_date, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        String day = mList.get(position);
        // substring(5) drops the four-digit year and its dash, so a yyyy-MM-dd value shows as
        // MM-dd; strings of five characters or fewer show whole.
        holder.mTvDate.setText(day.length() > 5 ? day.substring(5) : day);
        // Set true or false on every bind so a recycled row does not keep an old selection.
        holder.mTvDate.setSelected(position == mSelectItem);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is captured at bind time; setData and setSelectItem rebind
                    // every row, which keeps it current.
                    mListener.clickItem(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView mTvDate;

        Holder(View itemView) {
            super(itemView);
            mTvDate = (TextView) itemView.findViewById(R.id.tv_age_date);
        }
    }
}
