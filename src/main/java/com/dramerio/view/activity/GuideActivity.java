/*
 * Sends a user who is not signed in to the login and stops there. Otherwise it lays out the screen
 * and adds the discover fragment on a fresh start. It then asks HomePageUtils for the module list
 * and builds the rows, the tag list and the customer card in showModules. A row tap looks up the
 * tag at the same index and hands it to HomePageUtils to open the matching screen.
 */
package com.dramerio.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dramerio.library.view.R;
import com.dramerio.model.membermanage.view.RepeatCustomerHomeItemView;
import com.dramerio.model.permission.http.bean.SortJsonEntity;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.module.bean.CModuleOtherConfigs;
import com.dramerio.model.thridpart.module.homeItemView.IHomeTabItemView;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.view.fragment.v3.MainDiscoverFragment;
import com.dramerio.view.utils.HomePageUtils;

import java.util.ArrayList;

/**
 * The screen the start flow leads to: the home modules the user may see (their shown items, a tap
 * opening the item's screen), the customer card when a customer item (tags 101…) is shown, and the
 * discover page. With nobody signed in it goes to the login.
 */
public class GuideActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Kept in step with the adapter rows: index i holds the tag of row i, and onItemClick relies
     * on that.
     */
    private final ArrayList<String> mTags = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish stops Back from returning here, and the return skips the layout, which is never
        // set.
        if (AppMgrUtils.getInstance().getUser() == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_guide);
        ListView list = (ListView) findViewById(R.id.lv_home_modules);
        mAdapter = new ArrayAdapter<>(this, R.layout.item_discover_sort, new ArrayList<String>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(this);
        // After a recreation the fragment manager restores the fragment itself; adding it again
        // would put a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.lay_guide_discover, new MainDiscoverFragment()).commit();
        }
        HomePageUtils.getHomeModuleDefaultList(new HomePageUtils.CallBackListener() {
            @Override
            public void callBack(ArrayList<SortJsonEntity> sortTabList) {
                showModules(sortTabList);
            }
        });
    }

    /** One row per shown item (order other than "0") of each shown module, as "module · item unit". */
    private void showModules(ArrayList<SortJsonEntity> modules) {
        // Both lists and the card container are emptied first, so a repeated call rebuilds them
        // instead of appending.
        mTags.clear();
        mAdapter.clear();
        ViewGroup cards = (ViewGroup) findViewById(R.id.lay_guide_home_card);
        cards.removeAllViews();
        for (SortJsonEntity module : modules) {
            // Modules with order "0" or without items are left out, along with their items.
            if ("0".equals(module.order) || module.sub == null) continue;
            for (SortJsonEntity.SortSubEntity sub : module.sub) {
                if ("0".equals(sub.order)) continue;
                String name = HomePageUtils.getItemName(this, sub.tag);
                mTags.add(sub.tag);
                // When no name is found for the tag, the item's own name is used instead.
                mAdapter.add(module.name + " · " + (name.isEmpty() ? sub.name : name) + " " + HomePageUtils.getItemUnit(this, sub.tag));
                // Only the first shown item whose tag starts with "101" gets a card, because the
                // card is added only while the container is empty.
                if (sub.tag.startsWith("101") && cards.getChildCount() == 0) {
                    CModuleOtherConfigs configs = new CModuleOtherConfigs();
                    configs.moduleTitle = module.name;
                    IHomeTabItemView card = new RepeatCustomerHomeItemView(this, configs, module);
                    cards.addView((View) card);
                    // The card is updated only after it has been added to the container.
                    card.UpdateHomeTabItemView(true);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mTags, which holds the tags in the same order as the rows.
        HomePageUtils.jumpToTargetActivity(this, mTags.get(position), false);
    }
}
