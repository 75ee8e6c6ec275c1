/*
 * Feeds a ViewPager with one centred white TextView per store channel, each showing the channel's
 * alias. Pages are built and added to the container in instantiateItem and removed in destroyItem.
 * The page view itself serves as the key object.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.dramerio.model.thridpart.module.bean.IStoreChannel;

import java.util.List;

/** The title pager of the player: one page per channel of the store, showing its name. */
public class StorePlayerTitleAdapter extends PagerAdapter {
    private final Context mContext;
    private final List<IStoreChannel> mChannels;

    public StorePlayerTitleAdapter(Context context, List<IStoreChannel> channels) {
        mContext = context;
        mChannels = channels;
    }

    @Override
    public int getCount() {
        return mChannels == null ? 0 : mChannels.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged.
        // Changes to the shared channel list therefore show after a refresh.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the TextView as the key, so a page matches its key only by
        // identity.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        TextView tv = new TextView(mContext);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        tv.setText(mChannels.get(position).getAlias());
        container.addView(tv);
        return tv;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
