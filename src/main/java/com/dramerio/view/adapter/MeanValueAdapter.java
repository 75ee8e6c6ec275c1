/*
 * Renders a list of entities, each with a name and an isSelect flag. A tap rewrites isSelect on
 * every entity so that only the tapped one is true, redraws, and passes the position and entity to
 * the callback.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dramerio.library.view.R;
import com.dramerio.view.entity.MeanValueEntity;

import java.util.ArrayList;
import java.util.List;

/** The choices of the mean value popup; a tap selects one row alone and hands it on. */
public class MeanValueAdapter extends RecyclerView.Adapter<MeanValueAdapter.Holder> {

    public interface IClickCallback {
        void onClickItem(int position, MeanValueEntity entity);
    }

    private final Context mContext;
    /**
     * updateAdapter stores the given list itself, so the isSelect changes made by taps land on the
     * caller's entities.
     */
    private List<MeanValueEntity> mList = new ArrayList<>();
    private IClickCallback mClickCallback;

    public MeanValueAdapter(Context context) {
        mContext = context;
    }

    public void updateAdapter(List<MeanValueEntity> list) {
        // A null list becomes an empty one, so getItemCount is 0.
        mList = list == null ? new ArrayList<MeanValueEntity>() : list;
        notifyDataSetChanged();
    }

    public void setClickCallback(IClickCallback callback) {
        mClickCallback = callback;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_mean_value, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        MeanValueEntity entity = mList.get(position);
        holder.name.setText(entity.name);
        // The selected state comes from the entity's flag, not from a position kept here.
        holder.name.setSelected(entity.isSelect);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's position at the moment of the click is used, rather than the
                // position from bind time.
                int pos = holder.getAdapterPosition();
                // Exactly one entity ends up with isSelect true, even if several were true before.
                for (int i = 0; i < mList.size(); i++) mList.get(i).isSelect = i == pos;
                notifyDataSetChanged();
                // The callback runs after the rows have been told to redraw.
                if (mClickCallback != null) mClickCallback.onClickItem(pos, mList.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_mean_value_name);
        }
    }
}
