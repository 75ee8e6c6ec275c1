/*
 * Backs a grid with a copied picture list plus display settings that updateAdapter sets together:
 * the chosen map, choose mode and time type. The two-argument form turns choose mode off with an
 * empty map. getView sets every cell's time, choose marker and picture on each call, since
 * recycled cells keep the last picture's state. The static display method is also used by
 * PicsHListAdapter.
 */
package com.dramerio.model.patrolsysplan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dramerio.model.patrolsysplan.R;
import com.dramerio.model.thridpart.module.bean.IShotPicture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pictures of one time group. timetype 1 (pictures grouped by day) puts each picture's time
 * on it; in choose mode each cell shows whether its picture (by url) is in the chosen map.
 */
public class PlanPictureGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<IShotPicture> mList = new ArrayList<>();
    /**
     * Held as passed, not copied, so the caller's later adds and removes show at the next redraw;
     * its keys are picture urls.
     */
    private Map<String, IShotPicture> mMapChoose = new HashMap<>();
    private boolean mIsChoose;
    private int mTimeType;

    public PlanPictureGridAdapter(Context context) {
        mContext = context;
    }

    public void updateAdapter(List<IShotPicture> list, int timetype) {
        updateAdapter(list, null, false, timetype);
    }

    public void updateAdapter(List<IShotPicture> list, Map<String, IShotPicture> mapChoose, boolean isChoose, int timetype) {
        mList.clear();
        if (list != null) mList.addAll(list);
        mMapChoose = mapChoose == null ? new HashMap<String, IShotPicture>() : mapChoose;
        mIsChoose = isChoose;
        mTimeType = timetype;
        notifyDataSetChanged();
    }

    /** Loads the picture into the view, the default picture standing until it arrives. */
    static void display(Context context, String url, ImageView view) {
        ImageLoader loader = ImageLoader.getInstance();
        // Initialises the shared ImageLoader with defaults on first use, so callers needn't set it
        // up. The same default drawable covers loading, an empty url and a failed load, and loaded
        // images are kept in memory.
        if (!loader.isInited()) loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        loader.displayImage(url, view, new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_default_picture_cache_big)
                .showImageForEmptyUri(R.drawable.image_default_picture_cache_big).showImageOnFail(R.drawable.image_default_picture_cache_big).cacheInMemory(true).build());
    }

    public boolean isChoose() {
        return mIsChoose;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public IShotPicture getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_plan_picture_grid, parent, false);
        }
        IShotPicture pic = getItem(position);
        TextView time = (TextView) convertView.findViewById(R.id.tv_picture_time);
        String t = pic.getCreateTime() == null ? "" : pic.getCreateTime();
        // For a "yyyy-MM-dd HH:mm:ss" time, characters 11 to 15 give HH:mm; shorter strings show
        // whole, and a null time shows blank.
        time.setText(t.length() >= 16 ? t.substring(11, 16) : t);
        time.setVisibility(mTimeType == 1 ? View.VISIBLE : View.GONE);
        ImageView choose = (ImageView) convertView.findViewById(R.id.iv_picture_choose);
        choose.setVisibility(mIsChoose ? View.VISIBLE : View.GONE);
        // The marker is selected when this picture's url is a key in the chosen map.
        choose.setSelected(mMapChoose.containsKey(pic.getUrl()));
        display(mContext, pic.getUrl(), (ImageView) convertView.findViewById(R.id.iv_picture));
        return convertView;
    }
}
