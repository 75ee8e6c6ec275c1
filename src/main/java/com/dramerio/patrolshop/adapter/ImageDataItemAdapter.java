/*
 * Fills one row's four-column grid with square, rounded thumbnails for a list of image beans. Each
 * cell loads its url with Glide and shows a collect marker based on a shared DataUtils lookup by
 * main_id. It also shows a count badge when the bean has a non-empty atlas. A tap passes the
 * bean's own index to the ImageDataAdapter.ItemClickListener given in the constructor, so clicks
 * from every row go through one listener.
 */
package com.dramerio.patrolshop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.dramerio.model.NewBaseApplication;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PlatrolPlanTukuPageEntity;
import com.dramerio.model.thridpart.utils.DPUtils;
import com.dramerio.model.thridpart.utils.ScreenUtils;
import com.dramerio.model.thridpart.view.GlideRoundTransform;
import com.dramerio.patrolshop.R;
import com.dramerio.patrolshop.utils.DataUtils;

import java.util.ArrayList;

public class ImageDataItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<PlatrolPlanTukuPageEntity.ItemsBean> mItems;
    private LayoutInflater mInflater;
    private Context mContext;
    private ImageDataAdapter.ItemClickListener mListener;

    public ImageDataItemAdapter(Context mContext, ArrayList<PlatrolPlanTukuPageEntity.ItemsBean> mItems, ImageDataAdapter.ItemClickListener mListener) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mItems = mItems;
        this.mListener = mListener;
    }

    /**
     * Swaps in the new list without calling any notify method, so cells already shown stay as they
     * are until the caller triggers a redraw.
     */
    public void reSetData(ArrayList<PlatrolPlanTukuPageEntity.ItemsBean> mItems){
        this.mItems = null;
        this.mItems = mItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_data_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        final PlatrolPlanTukuPageEntity.ItemsBean bean = mItems.get(position);

        // The listener is set again on every bind, so a reused holder reports the bean bound now
        // and not an earlier one. With a null listener, taps do nothing.
        viewHolder.root.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onItemClick(bean.index);
            }
        });

        // CenterCrop runs first so the picture fills the square cell before GlideRoundTransform is
        // applied.
        Glide.with(mContext).load(bean.url).transform(new CenterCrop(mContext), new GlideRoundTransform(mContext, 4)).into(viewHolder.iv);

        // The marker is hidden only when the stored value for main_id is exactly the string "0".
        // TextUtils.equals is null-safe, so a null value counts as different and leaves the marker
        // visible.
        if (TextUtils.equals("0", DataUtils.getInstance().collects.get(bean.main_id))) {
            viewHolder.collect.setVisibility(View.GONE);
        } else {
            viewHolder.collect.setVisibility(View.VISIBLE);
        }


        // A null or empty atlas hides the badge. Otherwise the badge shows the atlas size, so
        // three entries show 3.
        if (bean.atlas == null || bean.atlas.isEmpty()) {
            viewHolder.num.setVisibility(View.GONE);
        } else {
            viewHolder.num.setVisibility(View.VISIBLE);
            viewHolder.num.setText(String.valueOf(bean.atlas.size()));
        }

    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout root;
        ImageView iv;
        ImageView collect;
        TextView num;

        public ViewHolder(View convertView) {
            super(convertView);
            root = (RelativeLayout) convertView.findViewById(R.id.root);
            // Square cell sized for a four-column grid
            int width = ScreenUtils.getScreenWidth(NewBaseApplication.getInstance()) - DPUtils.dp2px(NewBaseApplication.getInstance(), 54);
            // Example: on a 1080 px screen at density 3, the 54 dp margin is 162 px, leaving 918
            // px. 918 / 4 = 229.5, which the int cast truncates to 229 px for both sides.
            width = (int) (width / 4f);
            root.getLayoutParams().width = width;
            root.getLayoutParams().height = width;
            iv = (ImageView) convertView.findViewById(R.id.iv_image);
            iv.getLayoutParams().width = width;
            iv.getLayoutParams().height = width;
            collect = (ImageView) convertView.findViewById(R.id.iv_collect);
            num = (TextView) convertView.findViewById(R.id.tv_num);
        }
    }
}
