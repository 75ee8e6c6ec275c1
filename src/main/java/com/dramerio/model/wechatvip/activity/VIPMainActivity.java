/*
 * Builds the VIP main screen. On a fresh start it places a WechatVipListFragment in the content
 * area, then requests the user's stores. When the stores arrive, each one adds an entry to
 * mStores, a VIPStoresViewPageFragment page and a tab name, so position i in the pager, in the
 * names and in mStores refers to the same store. The store label follows the pager, and tapping
 * the label opens ChooseStorePopupWindow, whose choice moves the pager. The right title button
 * opens VIPTagListActivity with the ids of all loaded stores.
 */
package com.dramerio.model.wechatvip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dramerio.model.membermanage.adapter.CommTabAdapter;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.wechatvip.R;
import com.dramerio.model.wechatvip.view.ChooseStorePopupWindow;
import com.dramerio.model.wechatvip.view.fragment.VIPStoresViewPageFragment;
import com.dramerio.model.wechatvip.view.fragment.WechatVipListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The VIP module's screen, opened from its home entry: a page per store of the user (switched by
 * swiping or the store popup), the member list of all stores, and the stores' tags in the title bar.
 */
public class VIPMainActivity extends BaseTitleBarActivity implements ChooseStorePopupWindow.OnPopupClickListener {
    private ViewPager mPager;
    private TextView mTvStore;
    /**
     * Stores in the order the server returned them; each index matches its pager page, which
     * onPageSelected and onPopupStoreClick rely on.
     */
    private final List<IStoreList> mStores = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wechatvip_main);
        // After a recreation the fragment manager restores the list fragment itself, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            WechatVipListFragment fragment = new WechatVipListFragment();
            Bundle args = new Bundle();
            args.putString("store_id", "");
            args.putBoolean("boolean_value", true);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.wechatvip_main_content, fragment).commit();
        }
        mTvStore = (TextView) findViewById(R.id.wechatvip_main_store);
        mTvStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup receives the live mStores list, so before the stores have loaded it
                // opens with no entries.
                new ChooseStorePopupWindow(VIPMainActivity.this, VIPMainActivity.this).show(mStores, mTvStore);
            }
        });
        mPager = (ViewPager) findViewById(R.id.wechatvip_main_pager);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position can index mStores because pages and stores are added together in the
                // same loop.
                mTvStore.setText(mStores.get(position).getStoreName());
            }
        });
        requestStores();
    }

    private void requestStores() {
        CStoreManager.getInstance().queryStoreList("", new IStoreListCallback<List<IStoreList>>() {
            @Override
            public void onStoreListSuccess(List<IStoreList> list) {
                List<Fragment> pages = new ArrayList<>();
                List<String> names = new ArrayList<>();
                for (IStoreList store : list) {
                    // mStores is appended to, not replaced; requestStores is called only from
                    // onCreate, so each store is added once.
                    mStores.add(store);
                    pages.add(new VIPStoresViewPageFragment());
                    names.add(store.getStoreName());
                }
                // The adapter is set only after the full list is known, so the pager has no pages
                // until then.
                mPager.setAdapter(new CommTabAdapter(getSupportFragmentManager(), pages, names));
                // Setting an adapter does not report the first page as selected, so the label for
                // page 0 is set here; with no stores the label keeps its previous text.
                if (!names.isEmpty()) mTvStore.setText(names.get(0));
            }

            @Override
            public void onStoreListFailed(VolleyEntity error) {
            }
        });
    }

    @Override
    public void onPopupStoreClick(String name, int position) {
        // The popup is built over mStores, so position is also that store's pager index; name is
        // not needed to move the pager.
        mPager.setCurrentItem(position);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView titleCenter, TextView titleLeft, TextView titleRight) {
        super.onChangedTitleBarStyle(titleCenter, titleLeft, titleRight);
        titleCenter.setText(R.string.str_vip_1);
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText(R.string.str_vip_6);
    }

    @Override
    public void onTitleBarClickRight(View v) {
        // Ids follow the order of mStores, and only stores loaded so far are included; before the
        // list arrives the extra holds an empty list.
        ArrayList<String> storeIds = new ArrayList<>();
        for (IStoreList store : mStores) storeIds.add(store.getStoreId());
        Intent intent = new Intent(this, VIPTagListActivity.class);
        intent.putStringArrayListExtra("store_ids", storeIds);
        startActivity(intent);
    }
}
