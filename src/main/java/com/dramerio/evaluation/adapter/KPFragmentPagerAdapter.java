package com.dramerio.evaluation.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dramerio.evaluation.activity.KPManagerV2Activity;
import com.dramerio.evaluation.fragment.BaseKpmanageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One page a tab, in the order of the shared lists. Pages are keyed by tab type, so after the
 * lists are reordered notifyDataSetChanged moves each fragment to its tab's new place.
 */
public class KPFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<BaseKpmanageFragment> mFragmentList;
    private final ArrayList<KPManagerV2Activity.TabBean> mTabList;

    public KPFragmentPagerAdapter(FragmentManager fm, List<BaseKpmanageFragment> fragmentList, ArrayList<KPManagerV2Activity.TabBean> tabList) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mFragmentList = fragmentList;
        this.mTabList = tabList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public long getItemId(int position) {
        return mTabList.get(position).tabType.ordinal();
    }

    @Override
    public int getItemPosition(Object object) {
        int index = mFragmentList.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }
}
