/*
 * Supplies a ViewPager with fragments and tab titles by position. Because of
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is moved to the resumed state.
 */
package com.dramerio.model.membermanage.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages and their tab titles, paired by index.
 */
public class CommTabAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;
    private List<String> mTitles;

    public CommTabAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from the titles. The fragment list must have at least as many entries as
        // titles, or getItem fails with an index error.
        return mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
