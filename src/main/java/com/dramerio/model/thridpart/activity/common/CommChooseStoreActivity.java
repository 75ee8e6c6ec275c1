/*
 * Builds a request from the optional widget extras and fetches all group stores from StoreManager.
 * It then adds one TreeNode per store to mRoot, keeping only the ids in "store_id_filter" when
 * that extra is given. A TreeView shows the nodes and the ids from "choose_store_id" are
 * pre-selected. mRoot is shared by showStores and returnStores, which walk its children in the
 * same order. mIsMoreSelect decides both the node views' selection mode and whether one tap
 * already ends the screen.
 */
package com.dramerio.model.thridpart.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.store.StoreManager;
import com.dramerio.model.thridpart.http.manager.store.entity.GroupStoreAllEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.view.treeview.TreeNode;
import com.dramerio.model.view.treeview.TreeView;
import com.dramerio.model.view.treeview.bean.TreeBean;
import com.dramerio.model.view.treeview.view.MyNodeViewFactory;

import java.util.Arrays;
import java.util.List;

/**
 * Store picker. Takes the checked ids "choose_store_id", "issupportmorestore", the ids to offer
 * "store_id_filter" and the widget filters "extra_widget_id", "extra_with_module",
 * "extra_with_expired_widget"; returns RESULT_OK with "choose_store_id" and "choose_store_name",
 * each joined with commas.
 */
public class CommChooseStoreActivity extends BaseTitleBarActivity {
    /**
     * Holds the store nodes. It is filled once in showStores and read by returnStores.
     */
    private final TreeNode mRoot = TreeNode.root();
    private boolean mIsMoreSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_choose_store);
        mIsMoreSelect = getIntent().getBooleanExtra("issupportmorestore", false);
        NameValueUtils nvu = new NameValueUtils();
        // Each filter is sent only when its extra is non-empty, so an empty string is treated like
        // an absent extra.
        putIfGiven(nvu, "widget_id", "extra_widget_id");
        putIfGiven(nvu, "with_module", "extra_with_module");
        putIfGiven(nvu, "with_expired_widget", "extra_with_expired_widget");
        showViewStubLoading();
        StoreManager.getInstance().getGroupStoreAll(nvu, new BaseIF<GroupStoreAllEntity>() {
            @Override
            public void onSuccess(GroupStoreAllEntity response) {
                hideViewStubLoading();
                // With no data or no items, no tree is added and the screen stays empty; confirm
                // then returns two empty strings.
                if (response.data != null && response.data.items != null) showStores(response.data.items);
            }

            @Override
            public void onFailed(VolleyEntity response) {
                hideViewStubLoading();
                // Finishing without setResult gives the caller Android's default RESULT_CANCELED.
                finish();
            }
        });
    }

    @Override
    protected void onChangedTitleBarStyle(TextView mTvCenter, TextView mTvLeft, TextView mTvRight) {
        mTvCenter.setText(R.string.choose_store_title);
        mTvRight.setText(R.string.choose_ok);
        mTvRight.setVisibility(View.VISIBLE);
    }

    private void putIfGiven(NameValueUtils nvu, String param, String extra) {
        String value = getIntent().getStringExtra(extra);
        if (!TextUtils.isEmpty(value)) nvu.put(param, value);
    }

    private void showStores(List<GroupStoreAllEntity.Data> stores) {
        List<String> filter = getIntent().getStringArrayListExtra("store_id_filter");
        String checked = getIntent().getStringExtra("choose_store_id");
        List<String> checkedIds = Arrays.asList(TextUtils.isEmpty(checked) ? new String[0] : checked.split(","));
        for (GroupStoreAllEntity.Data store : stores) {
            // A null filter keeps every store, but an empty filter list keeps none; with the
            // filter ["2"] and stores 1, 2, 3, only store 2 gets a node.
            if (filter != null && !filter.contains(store.store_id)) continue;
            mRoot.addChild(new TreeNode(new TreeBean(store.store_id, store.store_name)));
        }
        // The tree is built only after all children are added, so it sees the filtered store list.
        TreeView treeView = new TreeView(mRoot, this, new MyNodeViewFactory(mIsMoreSelect));
        treeView.setCallBack(new TreeView.OnItemClickCallBack() {
            @Override
            public void callback(boolean isSelect, TreeNode node) {
                // One pick ends a single-store choice.
                if (!mIsMoreSelect && isSelect) returnStores(node);
            }
        });
        ViewGroup container = (ViewGroup) findViewById(R.id.choose_store_container);
        container.addView(treeView.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Pre-selection runs after the tree view is in the container, and goes through
        // selectNodeWithNoCallback rather than the item callback, which in single mode would
        // return at once.
        for (TreeNode node : mRoot.getChildren()) {
            if (checkedIds.contains(((TreeBean) node.getValue()).itemId)) treeView.selectNodeWithNoCallback(node);
        }
    }

    @Override
    public void onTitleBarClickRight(View v) {
        // Null means every selected node is returned.
        returnStores(null);
    }

    /** Returns the given store, or every checked one when only is null. */
    private void returnStores(TreeNode only) {
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        for (TreeNode node : mRoot.getChildren()) {
            // With only null a node is kept when selected; with a node given, only that node is
            // kept. Tapping B among A, B, C returns B's id and name alone.
            if (only == null ? !node.isSelected() : node != only) continue;
            TreeBean bean = (TreeBean) node.getValue();
            if (ids.length() > 0) {
                ids.append(',');
                names.append(',');
            }
            ids.append(bean.itemId);
            names.append(bean.itemtitle);
        }
        Intent data = new Intent();
        // The result keys are the same "choose_store_id" used for input, with names under
        // "choose_store_name".
        data.putExtra("choose_store_id", ids.toString());
        data.putExtra("choose_store_name", names.toString());
        setResult(RESULT_OK, data);
        finish();
    }
}
