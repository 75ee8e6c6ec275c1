/*
 * Draws one download entry as a list row and sends its taps back to the screen's listener. The row
 * holds the entry and the active download id given at construction. Each bind or refresh picks one
 * of three looks from them: finished (status icon and bar hidden, total size), active (pause icon,
 * done/total) or idle (start icon, done/total). The status icon reports onSelect with the bound
 * position, the row body reports onItemClick and the delete button reports onItemDeleteClick, each
 * skipped when no listener was given. refresh redraws the last bound holder in place for progress
 * updates, without a full rebind.
 */
package com.dramerio.model.university.adapter.row.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dramerio.model.university.R;
import com.dramerio.model.university.adapter.DownloadListAdapter;
import com.dramerio.model.university.adapter.row.BaseCourseRow;
import com.dramerio.model.university.model.SingleDownLoad;
import com.dramerio.model.university.utils.DownLoadManager;
import com.dramerio.model.util.ImageLoaderUtils;

public class DownloadListRow extends BaseCourseRow {

    private SingleDownLoad mDownLoad;
    /**
     * Active download id at construction; compared with the entry's id to choose the pause or
     * start icon, and not changed by refresh.
     */
    private int mCurrId;
    private DownloadListAdapter.OnItemClickListener mItemClickListener;
    /**
     * Last holder bound by onBindViewHolder; null until then, in which case refresh does nothing.
     */
    private ViewHolder viewHolder;
    /**
     * One placeholder serves loading, an empty URL and failure. Images are cached in memory and on
     * disk, stretched to the view size, and decoded as RGB_565, which uses 2 bytes per pixel
     * instead of 4.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.image_default_picture_cache_big)
            .showImageForEmptyUri(R.drawable.image_default_picture_cache_big)
            .showImageOnFail(R.drawable.image_default_picture_cache_big)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    public DownloadListRow(Context context, SingleDownLoad downLoad, int currDownId,DownloadListAdapter.OnItemClickListener clickListener) {
        super(context);
        this.mDownLoad = downLoad;
        this.mCurrId = currDownId;
        this.mItemClickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_university_course_download,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        viewHolder = (ViewHolder) holder;
        viewHolder.tvName.setText(mDownLoad.videoName);
        ImageLoaderUtils.getUniversalImageloader(mContext).displayImage(mDownLoad.coverUrl,viewHolder.ivCover,options);
        // Float math keeps the fraction, where plain ints would make 25000/100000 come out as 0.
        // Example: 25000 of 100000 bytes gives 0.25 * 100 = 25 percent.
        viewHolder.mProgress.setProgress((int) (100.0f * (mDownLoad.soFarBytes * 1.0f/ mDownLoad.totalBytes)));
        // Equal counters mean finished: the bar is hidden with INVISIBLE, which keeps its space,
        // and the status icon is removed with GONE.
        if (mDownLoad.soFarBytes == mDownLoad.totalBytes) {
            viewHolder.ivStatus.setVisibility(View.GONE);
            viewHolder.mProgress.setVisibility(View.INVISIBLE);
            viewHolder.tvProgress.setText(mContext.getString(R.string.university_string_12) + DownLoadManager.getInstance().getNetFileSizeDescription(mDownLoad.totalBytes));
        } else {
            viewHolder.mProgress.setVisibility(View.VISIBLE);
            viewHolder.ivStatus.setVisibility(View.VISIBLE);
            // Only the row whose entry has the active id gets the pause icon and its own label;
            // other unfinished rows show the start icon.
            if (mCurrId == mDownLoad.downloadId) {
                viewHolder.tvProgress.setText(mContext.getString(R.string.university_string_13) + DownLoadManager.getInstance().getNetFileSizeDescription(mDownLoad.soFarBytes) + "/" + DownLoadManager.getInstance().getNetFileSizeDescription(mDownLoad.totalBytes));
                viewHolder.ivStatus.setImageResource(R.drawable.ic_course_dl_pause);
            } else {
                viewHolder.ivStatus.setImageResource(R.drawable.ic_course_dl_start);
                viewHolder.tvProgress.setText(mContext.getString(R.string.university_string_14) + DownLoadManager.getInstance().getNetFileSizeDescription(mDownLoad.soFarBytes) + "/" + DownLoadManager.getInstance().getNetFileSizeDescription(mDownLoad.totalBytes));
            }
        }
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mItemClickListener != null){
                    mItemClickListener.onItemDeleteClick(mDownLoad);
                }
            }
        });
        viewHolder.main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mItemClickListener != null){
                    mItemClickListener.onItemClick(mDownLoad);
                }
            }
        });
        // Sends the position captured at bind time to onSelect, so the screen can redraw this row
        // by index.
        viewHolder.ivStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mItemClickListener != null){
                    mItemClickListener.onSelect(mDownLoad, position);
                }
            }
        });
    }
    public void refresh(SingleDownLoad downLoad){
        // Updates only when the incoming entry has the same download id, so an update meant for
        // another row leaves this one unchanged.
        if(viewHolder != null && downLoad.downloadId == mDownLoad.downloadId){
            // Same percentage calculation as in onBindViewHolder.
            viewHolder.mProgress.setProgress((int) (100.0f * (downLoad.soFarBytes* 1.0f / downLoad.totalBytes)));
            if (downLoad.soFarBytes == downLoad.totalBytes) {
                viewHolder.ivStatus.setVisibility(View.GONE);
                viewHolder.mProgress.setVisibility(View.INVISIBLE);
                viewHolder.tvProgress.setText(mContext.getString(R.string.university_string_12) + DownLoadManager.getInstance().getNetFileSizeDescription(downLoad.totalBytes));
            } else {
                viewHolder.mProgress.setVisibility(View.VISIBLE);
                viewHolder.ivStatus.setVisibility(View.VISIBLE);
                if (mCurrId == downLoad.downloadId) {
                    viewHolder.tvProgress.setText(mContext.getString(R.string.university_string_13) + DownLoadManager.getInstance().getNetFileSizeDescription(downLoad.soFarBytes) + "/" + DownLoadManager.getInstance().getNetFileSizeDescription(downLoad.totalBytes));
                    viewHolder.ivStatus.setImageResource(R.drawable.ic_course_dl_pause);
                } else {
                    viewHolder.ivStatus.setImageResource(R.drawable.ic_course_dl_start);
                    viewHolder.tvProgress.setText(mContext.getString(R.string.university_string_14) + DownLoadManager.getInstance().getNetFileSizeDescription(downLoad.soFarBytes) + "/" + DownLoadManager.getInstance().getNetFileSizeDescription(downLoad.totalBytes));
                }
            }
        }

    }

    /**
     * Returns the same value for every download row, so all such rows share one view type.
     */
    @Override
    public int getViewType() {
        return 7;
    }

    /**
     * Holds the row's views, looked up once from item_university_course_download, so binds don't
     * repeat findViewById.
     */
    private class ViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout main;
        private RelativeLayout left;
        private ImageView ivCover;
        private ImageView ivStatus;
        private TextView tvName;
        private Button delete;
        private ProgressBar mProgress;
        private TextView tvProgress;
        public ViewHolder(View itemView) {
            super(itemView);
            main = itemView.findViewById(R.id.main);
            left = itemView.findViewById(R.id.left);
            ivCover = itemView.findViewById(R.id.iv_cover);
            ivStatus = itemView.findViewById(R.id.iv_status);
            tvName = itemView.findViewById(R.id.tv_name);
            delete    = itemView.findViewById(R.id.delete);
            mProgress = itemView.findViewById(R.id.progress);
            tvProgress = itemView.findViewById(R.id.tv_progress);
        }
    }
}
