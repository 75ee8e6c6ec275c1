/*
 * Shows a fixed list of views as pages; the key object of each page is the view itself.
 */
package com.dramerio.model.thridpart.view.viewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/** Pages made of the given views. */
public class CustomViewPagerAdapter extends PagerAdapter {
    private final List<View> mViews;

    public CustomViewPagerAdapter(List<View> views) {
        // The list is held, not copied, and a change to it needs notifyDataSetChanged on this
        // adapter.
        mViews = views;
    }

    public CustomViewPagerAdapter(List<View> views, ViewPager pager) {
        this(views);
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View v = mViews.get(position);
        // A view can have only one parent, so one still attached elsewhere is detached first;
        // otherwise addView would throw.
        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view stays in the list, so it is added again when the pager comes back to this page.
        container.removeView((View) object);
    }
}
