/*
 * Hosts three inspection tabs in a ViewPager with a sliding tab strip, plus a title bar whose
 * right button changes with the tab and forwards clicks to the current fragment's filter. Tab
 * titles use different strings when isTianYanXun() is true. Fragments that the FragmentManager
 * restored are reused instead of being recreated. Unless the role id is "101", creation also
 * fetches the visible store ids into a comma-joined string exposed by getStoreIDS. It then calls
 * doInitData on the second tab's fragment, whether that fetch succeeds or fails.
 */
package com.dramerio.model.inspect.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.fragment.news.DjrwFragment;
import com.dramerio.model.inspect.fragment.news.DjsjFragment;
import com.dramerio.model.inspect.fragment.news.DjtjFragment;
import com.dramerio.model.thridpart.activity.BaseViewStubActivity;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.store.StoreManager;
import com.dramerio.model.thridpart.http.manager.store.entity.GroupStoreAllEntity;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.view.PagerSlidingTabStrip;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class InspectMainActivity extends BaseViewStubActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    public static boolean HAS_ZNDJ = false;

    private PagerSlidingTabStrip mTabLayout;
    private ViewPager mViewPager;

    private List<Fragment> list_fragment;
    private List<String> list_title;

    private FragmentPagerAdapter mAdapter;

    /**
     * Fragment of the selected page. It starts as the first tab and is updated in onPageSelected;
     * the right title-bar button depends on it.
     */
    private Fragment curFragment;

    private TextView tv_titlebar_left;
    private RelativeLayout rel_titlebar;
    private TextView tv_titlebar_right;

    /**
     * Kept so postInitData can reach the second tab once the store request finishes.
     */
    private DjsjFragment mDjsjFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_main);
        initViews();
        initdata();

        // For role id "101" the store request is not started here, and so postInitData is not
        // called either.
        if (!"101".equals(AppMgrUtils.getInstance().getRoleID())) {
            getHasStorePermission();
        }
    }

    private void initViews() {
        rel_titlebar = (RelativeLayout) findViewById(R.id.rel_titlebar);
        tv_titlebar_left = (TextView) findViewById(R.id.tv_titlebar_left);
        tv_titlebar_right = (TextView) findViewById(R.id.tv_titlebar_right);
        mTabLayout = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        tv_titlebar_left.setOnClickListener(this);
        tv_titlebar_right.setOnClickListener(this);
    }

    private void initdata() {
        list_fragment = new ArrayList<>();
        list_title = new ArrayList<>();
        list_title.add(getString(OtherConfigUtils.getInstance().isTianYanXun() ? R.string.inspect_new1_tianyanxun : R.string.inspect_new1));
        // findRestored is checked by type so that a restored fragment is reused; otherwise a new
        // instance is created.
        DjtjFragment tjFragment = findRestored(0) instanceof DjtjFragment ? (DjtjFragment) findRestored(0) : DjtjFragment.newInstance();
        list_fragment.add(tjFragment);

        list_title.add(getString(OtherConfigUtils.getInstance().isTianYanXun() ? R.string.inspect_new2_tianyanxun : R.string.inspect_new2));
        mDjsjFragment = findRestored(1) instanceof DjsjFragment ? (DjsjFragment) findRestored(1) : DjsjFragment.newInstance();
        list_fragment.add(mDjsjFragment);

        list_title.add(getString(OtherConfigUtils.getInstance().isTianYanXun() ? R.string.inspect_new3_tianyanxun : R.string.inspect_new3));
        DjrwFragment mrwFragment = findRestored(2) instanceof DjrwFragment ? (DjrwFragment) findRestored(2) : DjrwFragment.newInstance();
        list_fragment.add(mrwFragment);

        if (list_title.size() > 0) {
            // A limit equal to the page count (3) keeps every tab's fragment alive while switching
            // tabs.
            mViewPager.setOffscreenPageLimit(list_title.size());
            mAdapter = new Find_tab_Adapter(getSupportFragmentManager(), list_fragment, list_title);
            mViewPager.setAdapter(mAdapter);
            mTabLayout.setViewPager(mViewPager);
            mTabLayout.setShouldExpand(true);
            curFragment = list_fragment.get(0);
            mTabLayout.setOnPageChangeListener(this);
        }
    }

    /**
     * Looks up a fragment by the tag FragmentPagerAdapter gives its pages,
     * "android:switcher:<pager id>:<position>". After recreation the adapter reattaches fragments
     * found under these tags instead of calling getItem. New instances in the list would then
     * receive calls such as doInitData and startToFilter while not being shown.
     */
    private Fragment findRestored(int position) {
        return getSupportFragmentManager().findFragmentByTag("android:switcher:" + mViewPager.getId() + ":" + position);
    }

    /**
     * Called from both store callbacks, so the second tab initialises even when the store list
     * could not be fetched.
     */
    private void postInitData() {
        if (mDjsjFragment != null) {
            mDjsjFragment.doInitData();
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        curFragment = list_fragment.get(position);
        // The first tab has no action button; INVISIBLE rather than GONE keeps its space in the
        // title bar.
        if (curFragment instanceof DjtjFragment) {
            tv_titlebar_right.setVisibility(View.INVISIBLE);
        } else if (curFragment instanceof DjsjFragment) {
            tv_titlebar_right.setVisibility(View.VISIBLE);
            tv_titlebar_right.setText("");
            Drawable leftDrawable = ContextCompat.getDrawable(this, R.mipmap.comm_black_filter);
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // own size; the icon is placed in the right-hand slot.
            leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight());
            tv_titlebar_right.setCompoundDrawables(null, null, leftDrawable, null);
        } else if (curFragment instanceof DjrwFragment) {
            tv_titlebar_right.setVisibility(View.VISIBLE);
            tv_titlebar_right.setText("");
            Drawable leftDrawable = ContextCompat.getDrawable(this, R.mipmap.comm_black_add);
            leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight());
            tv_titlebar_right.setCompoundDrawables(null, null, leftDrawable, null);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_titlebar_left) {
            finish();
        } else if (id == R.id.tv_titlebar_right) {
            // The title bar view is passed to the fragment's startToFilter; on the first tab,
            // where the button is hidden, a click does nothing.
            if (curFragment instanceof DjsjFragment) {
                ((DjsjFragment) curFragment).startToFilter(rel_titlebar);
            } else if (curFragment instanceof DjrwFragment) {
                ((DjrwFragment) curFragment).startToFilter(rel_titlebar);
            }
        }
    }

    //Adapter
    public class Find_tab_Adapter extends FragmentPagerAdapter {
        private List<String> list_Title;
        private List<Fragment> list_fragment;

        /**
         * Holds references to the activity's own lists, not copies, so pages and titles are
         * exactly those built in initdata.
         */
        public Find_tab_Adapter(FragmentManager fm, List<Fragment> list_fragment,
                                List<String> list_Title) {
            super(fm);
            this.list_fragment = list_fragment;
            this.list_Title = list_Title;
        }

        @Override
        public Fragment getItem(int position) {
            return list_fragment.get(position);
        }

        @Override
        public int getCount() {
            // The page count comes from the title list, which initdata fills in step with the
            // fragment list.
            return list_Title.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list_Title.get(position % list_Title.size());
        }
    }


    /**
     * Comma-joined ids with a trailing comma, e.g. "s1,s2,". It stays empty when the role skips
     * the request, when the request fails, or when it returns no items.
     */
    private String mStoreIDS = "";

    public String getStoreIDS(){
        return mStoreIDS;
    }

    // Collects the ids of all stores the user may see, then initialises the event fragment
    private void getHasStorePermission(){
        String mWidgetId = "1000055";
        String mModuleId = "4";

        NameValueUtils nameValueUtils = new NameValueUtils();
        // The loading view stays up until one of the two callbacks hides it.
        showViewStubLoading();
        nameValueUtils.put("widget_id", mWidgetId);
        nameValueUtils.put("with_module", mModuleId);
        nameValueUtils.put("type","just_id");
        StoreManager.getInstance().getGroupStoreAll(nameValueUtils, new BaseIF<GroupStoreAllEntity>() {
            @Override
            public void onSuccess(GroupStoreAllEntity entity) {
                hideViewStubLoading();
                if (entity!=null && entity.data != null && entity.data.items != null && entity.data.items.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (GroupStoreAllEntity.Data item : entity.data.items) {
                        // Items with an empty store_id are skipped, so the string never holds an
                        // empty entry between commas.
                        if (!TextUtils.isEmpty(item.store_id)) {
                            sb.append(item.store_id);
                            sb.append(",");
                        }
                    }
                    mStoreIDS = sb.toString();
                }
                postInitData();
            }

            @Override
            public void onFailed(VolleyEntity error) {
                hideViewStubLoading();
                postInitData();
            }
        });
    }
}
