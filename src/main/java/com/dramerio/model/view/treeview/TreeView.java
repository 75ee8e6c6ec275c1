/*
 * Shows the root node's tree in a vertical RecyclerView backed by TreeViewAdapter. expandAll,
 * selectAll and deselectAll walk the whole tree from root to set node flags, then call refreshView
 * so the list shows them. Item clicks reach the caller through the callback handed to the adapter.
 */
package com.dramerio.model.view.treeview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dramerio.model.view.treeview.base.BaseNodeViewFactory;

/**
 * A checkable tree shown as a list; the rows come from TreeViewAdapter.
 */
public class TreeView {

    public interface OnItemClickCallBack {
        void callback(boolean isSelect, TreeNode node);
    }

    private final TreeNode root;
    private final RecyclerView mView;
    private final TreeViewAdapter mAdapter;

    public TreeView(TreeNode root, Context context, BaseNodeViewFactory factory) {
        this.root = root;
        mAdapter = new TreeViewAdapter(context, root, factory);
        mView = new RecyclerView(context);
        mView.setLayoutManager(new LinearLayoutManager(context));
        mView.setAdapter(mAdapter);
    }

    public View getView() {
        return mView;
    }

    public void setCallBack(OnItemClickCallBack callBack) {
        mAdapter.setCallBack(callBack);
    }

    public void expandAll() {
        expand(root);
        mAdapter.refreshView();
    }

    /**
     * Recursive depth-first walk that also marks root, which is not shown; each tree level uses
     * one stack frame.
     */
    private void expand(TreeNode node) {
        node.setExpanded(true);
        for (TreeNode child : node.getChildren()) {
            expand(child);
        }
    }

    /**
     * Selects every node, root included, then refreshes once.
     */
    public void selectAll() {
        select(root, true);
        mAdapter.refreshView();
    }

    public void deselectAll() {
        select(root, false);
        mAdapter.refreshView();
    }

    private void select(TreeNode node, boolean selected) {
        node.setSelected(selected);
        for (TreeNode child : node.getChildren()) {
            select(child, selected);
        }
    }

    /**
     * Hands the node to the adapter's selectNodeWithNoCallBack with true; unlike selectAll, no
     * refreshView is called here.
     */
    public void selectNodeWithNoCallback(TreeNode node) {
        mAdapter.selectNodeWithNoCallBack(true, node);
    }
}
