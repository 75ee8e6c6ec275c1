/*
 * Shows a tabbed pager of fragments for one member, taken as a MemberBean from the launching
 * intent. Two tabs are always built, and three more are added when the bean's isvip is "1". The
 * title list and the fragment list are filled under the same conditions and handed together to
 * CommTabAdapter, which pairs them by index. The tab strip is then bound to the pager.
 */
package com.dramerio.model.membermanage.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.adapter.CommTabAdapter;
import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.membermanage.fragment.CustomerXfMoreFragment0;
import com.dramerio.model.membermanage.fragment.CustomerXfMoreFragment1;
import com.dramerio.model.membermanage.fragment.CustomerXfMoreFragment2;
import com.dramerio.model.membermanage.fragment.CustomerXfMoreFragment3;
import com.dramerio.model.membermanage.fragment.CustomerXfMoreFragment4;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.view.PagerSlidingTabStrip;

import java.util.ArrayList;

public class CustomerXfMoreActivity extends BaseTitleBarActivity {
    public static final String EXTRA_CUSTOMER = "extra_customer";
    public static final String EXTRA_ITEM_CLICK = "extra_item_click";
    /**
     * May be null when the intent has no "customerbean" extra; only the two base tabs are built
     * then, and their fragments are created with null.
     */
    MemberBean customerBean;

    private ViewPager mViewPager;
    private PagerSlidingTabStrip mTabLayout;
    private FragmentPagerAdapter mAdapter;
    private ArrayList<Fragment> list_fragment;
    private ArrayList<String> list_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_xf_more);
        // Read before initViews, because initdata decides the tab count from this bean.
        customerBean = (MemberBean) getIntent().getSerializableExtra("customerbean");
        /**
         * 初始化数据
         */
        initViews();
        registListener();
    }

    private void initViews() {
        mTabLayout = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        initdata();
    }

    private void initdata() {
        list_fragment = new ArrayList<Fragment>();
        list_title = new ArrayList<String>();
        list_title.add(getString(R.string.repeatcustomer233));
        list_title.add(getString(R.string.repeatcustomer356));
        // Titles and fragments are gated by the same test so index i of list_title labels index i
        // of list_fragment: VIP members get 5 and 5, everyone else 2 and 2.
        if (customerBean != null) {
            if ("1".equals(customerBean.isvip)) {
                list_title.add(getString(R.string.repeatcustomer357));
                list_title.add(getString(R.string.repeatcustomer358));
                list_title.add(getString(R.string.repeatcustomer359));
            }
        }


        CustomerXfMoreFragment0 fragment0 = CustomerXfMoreFragment0.newInstance(customerBean);
        CustomerXfMoreFragment1 fragment1 = CustomerXfMoreFragment1.newInstance(customerBean);

        list_fragment.add(fragment0);
        list_fragment.add(fragment1);
        if (customerBean != null) {
            if ("1".equals(customerBean.isvip)) {
                CustomerXfMoreFragment2 fragment2 = CustomerXfMoreFragment2.newInstance(customerBean);
                CustomerXfMoreFragment3 fragment3 = CustomerXfMoreFragment3.newInstance(customerBean);
                CustomerXfMoreFragment4 fragment4 = CustomerXfMoreFragment4.newInstance(customerBean);
                list_fragment.add(fragment2);
                list_fragment.add(fragment3);
                list_fragment.add(fragment4);
            }
        }

        // The limit equals the page count, so every page is kept once created instead of being
        // destroyed when swiped out of range.
        mViewPager.setOffscreenPageLimit(list_title.size());
        mAdapter = new CommTabAdapter(this.getSupportFragmentManager(), list_fragment, list_title);
        mViewPager.setAdapter(mAdapter);
        // Bound after setAdapter, so the strip is given a pager that already has its adapter.
        mTabLayout.setViewPager(mViewPager);
        // Expansion is true for the two-tab layout and false for the five VIP tabs.
        mTabLayout.setShouldExpand(list_title.size() > 3 ? false : true);
    }

    private void registListener() {

    }

    @Override
    protected void onChangedTitleBarStyle(TextView textView1, TextView textView2,
                                          TextView textView3) {
        super.onChangedTitleBarStyle(textView1, textView2, textView3);
        textView1.setText(R.string.repeatcustomer316);
    }
}
