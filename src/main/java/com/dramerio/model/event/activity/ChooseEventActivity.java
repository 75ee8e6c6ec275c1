/*
 * Shows the event templates as a three-level tree of template, category and item, lets the user
 * tick items, and returns the ticked item ids. onCreate registers with the EventBus and asks
 * CEventManager for the templates. The answer arrives in onEventMainThread, which builds the tree,
 * pre-selects the ids handed in and puts the tree on screen. The confirm button walks that tree
 * through collect and finishes with the ids joined into a string in which every id ends with a
 * comma.
 */
package com.dramerio.model.event.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramerio.model.event.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.manager.event.CEventManager;
import com.dramerio.model.thridpart.http.manager.event.entity.EventTempInfoEntity;
import com.dramerio.model.view.treeview.TreeNode;
import com.dramerio.model.view.treeview.TreeView;
import com.dramerio.model.view.treeview.bean.TreeBean;
import com.dramerio.model.view.treeview.view.MyNodeViewFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks event types from the event templates' tree. Returns the picked item ids as
 * "key_property_id", each followed by a comma.
 */
public class ChooseEventActivity extends BaseTitleBarActivity implements View.OnClickListener {
    private ViewGroup container;
    /**
     * Null until a successful answer builds the tree; onClick checks it.
     */
    private TreeNode root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_event);
        container = (ViewGroup) findViewById(R.id.container);
        findViewById(R.id.tvSure).setOnClickListener(this);
        EventBus.getDefault().register(this);
        showViewStubLoading();
        CEventManager.getInstance().getAllEventTemplate();
    }

    @Override
    protected void onDestroy() {
        // Balances the register call in onCreate so the bus no longer delivers to this finished
        // screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tvTitleLeft, TextView tvTitleCenter, TextView tvTitleRight) {
        tvTitleLeft.setText(R.string.event_propery_count);
    }

    public void onEventMainThread(EventTempInfoEntity result) {
        hideViewStubLoading();
        // On failure the loading view is still hidden, but no tree is built.
        if (result == null || !result.isSuccess || result.data == null) {
            return;
        }
        String chosen = getIntent().getStringExtra("key_property_id");
        // Example: "12,15," splits to 12 and 15, since split drops the trailing empty piece; an
        // empty or null extra gives no ids rather than one empty id.
        List<String> chosenIds = Arrays.asList(TextUtils.isEmpty(chosen) ? new String[0] : chosen.split(","));
        root = TreeNode.root();
        ArrayList<TreeNode> selected = new ArrayList<>();
        for (EventTempInfoEntity.ItemArrayInfo template : result.data) {
            TreeNode templateNode = new TreeNode(new TreeBean(template.templates_id, template.title));
            templateNode.setLevel(0);
            if (template.content != null) {
                for (EventTempInfoEntity.CategoriesContentInfo category : template.content) {
                    TreeNode categoryNode = new TreeNode(new TreeBean(category.categories_id, category.title));
                    categoryNode.setLevel(1);
                    if (category.items != null) {
                        for (EventTempInfoEntity.ItemInfo item : category.items) {
                            // Leaves also carry their category and template ids; only level 2
                            // nodes count as picks.
                            TreeNode leaf = new TreeNode(new TreeBean(item.items_id, item.title, category.categories_id, template.templates_id));
                            leaf.setLevel(2);
                            categoryNode.addChild(leaf);
                            if (chosenIds.contains(item.items_id)) selected.add(leaf);
                        }
                    }
                    templateNode.addChild(categoryNode);
                }
            }
            root.addChild(templateNode);
        }
        TreeView treeView = new TreeView(root, this, new MyNodeViewFactory());
        // Clears any earlier tree before adding the new one.
        container.removeAllViews();
        container.addView(treeView.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        treeView.expandAll();
        for (TreeNode node : selected) {
            // Runs after expandAll and without callbacks, so restoring earlier picks fires no
            // selection handlers.
            treeView.selectNodeWithNoCallback(node);
        }
    }

    private void collect(TreeNode node, StringBuilder ids) {
        for (TreeNode child : node.getChildren()) {
            // Example: selected items 12 and 15 append "12,15,"; the recursion also descends into
            // every child, leaves included.
            if (child.getLevel() == 2 && child.isSelected()) {
                ids.append(((TreeBean) child.getValue()).itemId).append(",");
            }
            collect(child, ids);
        }
    }

    @Override
    public void onClick(View v) {
        StringBuilder ids = new StringBuilder();
        if (root == null) {
            // With no tree built, the screen closes without setting a result.
            finish();
            return;
        }
        collect(root, ids);
        setResult(RESULT_OK, new Intent().putExtra("key_property_id", ids.toString()));
        finish();
    }
}
