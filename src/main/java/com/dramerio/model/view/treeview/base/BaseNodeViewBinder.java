package com.dramerio.model.view.treeview.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dramerio.model.view.treeview.TreeNode;

/**
 * The holder of one tree row: names its layout and binds a node into it.
 */
public abstract class BaseNodeViewBinder extends RecyclerView.ViewHolder {

    public BaseNodeViewBinder(View itemView) {
        super(itemView);
    }

    public abstract int getLayoutId();

    public abstract void bindView(TreeNode treeNode);

    /** Called after the node's expanded state flipped; expand is the new state. */
    public void onNodeToggled(TreeNode treeNode, boolean expand) {
    }
}
