/*
 * Lets the user reorder the discover page's module groups by dragging them in a list, then saves
 * that order to the server and to the shared discover map. A fragment starts it with open(), and
 * initView fills mShowList from the keys of MainDiscoverFragment.DiscoverSingleton's map, with
 * drag handling given to ItemTouchCallback through the adapter. Tapping the right title button
 * runs commit, which sends the group ids in mShowList order. On success the singleton map is
 * rebuilt in that order, RESULT_OK is set and the screen closes; on failure the screen stays open
 * so the user can retry.
 */
package com.dramerio.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dramerio.library.view.R;
import com.dramerio.model.permission.model.CPermissionManager;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.BaseManager;
import com.dramerio.model.thridpart.module.bean.IModuleExtra;
import com.dramerio.model.thridpart.utils.DPUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.adapter.DiscoverModuleSortAdapter;
import com.dramerio.view.entity.ModuleGroupBean;
import com.dramerio.view.fragment.v3.MainDiscoverFragment;
import com.dramerio.view.view.recyclerView.ItemTouchCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class DiscoverPageSortAcitvity extends BaseTitleBarActivity {

    public static String EXTRA_DISCOVER_SET = "discover_set_list";
    /**
     * Request code passed to startActivityForResult; a successful save returns RESULT_OK with an
     * empty intent under this code.
     */
    public static final int REQUEST_CODE_DISCOVER_SORT = 0x01;
    private RecyclerView mShowView;

    private ArrayList<ModuleGroupBean> mShowList = new ArrayList<>();

    private DiscoverModuleSortAdapter mShowAdapter;


    /**
     * Started from a Fragment, not an Activity, so the result goes back to that fragment's
     * onActivityResult.
     */
    public static void open(Fragment activity) {
        Intent intent = new Intent(activity.getActivity(), DiscoverPageSortAcitvity.class);
        activity.startActivityForResult(intent, REQUEST_CODE_DISCOVER_SORT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover_sort);
        initView();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView txtTitle, TextView txtLeft, TextView txtRight) {
        super.onChangedTitleBarStyle(txtTitle, txtLeft, txtRight);
        txtLeft.setCompoundDrawables(null, null, null, null);
        txtLeft.setVisibility(View.VISIBLE);
        txtLeft.setText(R.string.tab_sort_add_tv03);
        txtTitle.setText(R.string.tab_discover_tv9);
        txtRight.setVisibility(View.VISIBLE);
        txtRight.setText(R.string.tab_sort_add_tv02);
        txtRight.setTextColor(getResources().getColor(R.color.white));
        txtRight.setBackgroundResource(R.drawable.comm_titie_right_bg_orange);
        txtRight.setPadding(DPUtils.dp2px(this, 8), DPUtils.dp2px(this, 4), DPUtils.dp2px(this, 8), DPUtils.dp2px(this, 4));
        // Height is set to wrap content so the orange background fits the padded text rather than
        // the full title bar height.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTvRight.getLayoutParams();
        lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        mTvRight.setLayoutParams(lp);
    }

    @Override
    public void onTitleBarClickRight(View v) {
        super.onTitleBarClickRight(v);
        commit();
    }

    @Override
    public void onTitleBarClickLeft(View v) {
        super.onTitleBarClickLeft(v);
    }

    private void initView(){
        mShowView = (RecyclerView) findViewById(R.id.mShowView);
        mShowView.setLayoutManager(new LinearLayoutManager(this));
        mShowAdapter = new DiscoverModuleSortAdapter(this, mShowList, new DiscoverModuleSortAdapter.TouchMoveListener() {
            @Override
            public void touchMove() {

            }
        });
        mShowView.setAdapter(mShowAdapter);
        // Drag reordering is wired here, and commit later reads mShowList in whatever order it
        // then holds.
        ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchCallback(mShowAdapter,this));
        touchHelper.attachToRecyclerView(mShowView);

        mShowList.clear();
        LinkedHashMap<ModuleGroupBean, ArrayList<IModuleExtra>> lhm = MainDiscoverFragment.DiscoverSingleton.getInstance().lhm;
        for (Map.Entry<ModuleGroupBean, ArrayList<IModuleExtra>> entry : lhm.entrySet()) {
            // Only groups whose item list is non-null and non-empty are offered for sorting;
            // entries with an empty or null list are left out.
            if (entry != null && entry.getValue() != null && entry.getValue().size() > 0) {
                ModuleGroupBean group = entry.getKey();
                mShowList.add(group);
            }
        }
        mShowAdapter.notifyDataSetChanged();
    }

    private void commit() {
        NameValueUtils nvu = new NameValueUtils();
        StringBuilder sort_value = new StringBuilder();
        for (ModuleGroupBean groupBean : mShowList) {
            sort_value.append(groupBean.group_id).append(",");
        }
        // Drops the trailing comma, e.g. ids 3, 1, 7 build "3,1,7," and send "3,1,7"; an empty
        // list sends an empty string.
        sort_value = sort_value.length() > 0 ? sort_value.deleteCharAt(sort_value.length() - 1) : sort_value;
        nvu.put("sort", sort_value.toString());
        showViewStubLoading();
        BaseManager.getInstance().requestUserTypeSet(nvu, new BaseIF<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                hideViewStubLoading();
                showContent(DiscoverPageSortAcitvity.this, R.string.view_str_143);

                // The new map is built in mShowList order, and each value is looked up with the
                // same key objects taken from the old map. Groups skipped in initView are not in
                // mShowList, so they do not appear in the new map.
                LinkedHashMap<ModuleGroupBean, ArrayList<IModuleExtra>> mNewMap = new LinkedHashMap<>();
                for(ModuleGroupBean groupBean : mShowList){
                    mNewMap.put(groupBean,MainDiscoverFragment.DiscoverSingleton.getInstance().lhm.get(groupBean));
                }
                MainDiscoverFragment.DiscoverSingleton.getInstance().lhm = mNewMap;
                Intent it = new Intent();
                setResult(RESULT_OK, it);
                finish();

                CPermissionManager.getInstance().requestAllModuleOrder(null);
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                hideViewStubLoading();
                showContent(DiscoverPageSortAcitvity.this, R.string.view_str_144);
            }
        });
    }

}
