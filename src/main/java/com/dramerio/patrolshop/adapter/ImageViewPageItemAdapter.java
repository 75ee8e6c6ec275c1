/*
 * Shows a strip of 52 dp rounded thumbnails for a list of image beans, marking one selected
 * position with a tag view. The constructor sets the starting selection and setSelect moves it,
 * redrawing every cell so the old and new marks update together. Spacer views before the first
 * cell and after the last are toggled by position. Taps report the cell's adapter position to an
 * optional listener set with setListener.
 */
package com.dramerio.patrolshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PlatrolPlanTukuPageEntity;
import com.dramerio.model.thridpart.utils.DPUtils;
import com.dramerio.model.thridpart.view.GlideRoundTransform;
import com.dramerio.patrolshop.R;

import java.util.ArrayList;

public class ImageViewPageItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    private ArrayList<PlatrolPlanTukuPageEntity.ItemsBean> mItemsBeans;
    private Context mContext;
    private ItemClickListener mListener;
    private int select = 0;

    public ImageViewPageItemAdapter(Context context, ArrayList<PlatrolPlanTukuPageEntity.ItemsBean> mItemsBeans, int select) {
        this.mContext = context;
        this.mItemsBeans = mItemsBeans;
        this.select = select;
        mInflater = LayoutInflater.from(context);
    }

    public void setListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * There is no range check: a value outside 0 to count minus 1 leaves every tag invisible.
     */
    public void setSelect(int select) {
        this.select = select;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_data_image_page_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // The right spacer shows only on the last cell, and the left spacer on every cell but the
        // first. With three items, cell 0 shows neither, cell 1 shows left, and cell 2 shows both.
        // With one item, only the right spacer shows.
        if (position == getItemCount() - 1) {
            viewHolder.right.setVisibility(View.VISIBLE);
        } else {
            viewHolder.right.setVisibility(View.GONE);
        }

        if (position == 0) {
            viewHolder.left.setVisibility(View.GONE);
        } else {
            viewHolder.left.setVisibility(View.VISIBLE);
        }

        // INVISIBLE rather than GONE keeps the tag's space in the layout, so selected and
        // unselected cells measure the same.
        if (position == this.select) {
            viewHolder.tag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tag.setVisibility(View.INVISIBLE);
        }

        // Fixed at 52 dp on every bind, for example 156 px at density 3, whatever size the layout
        // file gave.
        viewHolder.iv.getLayoutParams().width = DPUtils.dp2px(mContext, 52);
        viewHolder.iv.getLayoutParams().height = DPUtils.dp2px(mContext, 52);

        Glide.with(mContext).load(mItemsBeans.get(position).url).transform(new CenterCrop(mContext), new GlideRoundTransform(mContext, 4)).into(viewHolder.iv);

        // Reports the position this cell was bound at, not the bean's index field as the grid
        // adapters do.
        viewHolder.iv.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItemsBeans == null ? 0 : mItemsBeans.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv;
        View left, right, tag;

        public ViewHolder(View convertView) {
            super(convertView);
            iv = (ImageView) convertView.findViewById(R.id.iv_image);
            right = convertView.findViewById(R.id.right);
            left = convertView.findViewById(R.id.left);
            tag = convertView.findViewById(R.id.tag);
        }
    }


    public interface ItemClickListener {
        void onItemClick(int index);
    }
}
