package com.dramerio.model.view.treeview;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of the tree. Root has no parent and is never shown; a level set with setLevel wins over
 * the depth below root (root's children are level 0).
 */
public class TreeNode {
    private Object value;
    private TreeNode parent;
    private List<TreeNode> children = new ArrayList<>();
    private Integer level;
    private boolean expanded;
    private boolean selected;
    /** "1" expired, "2" stopped, as the row binder reads it. */
    public String isExpired;
    /** 1 for a device row. */
    public int is_device;

    public TreeNode(Object value) {
        this.value = value;
    }

    public static TreeNode root() {
        return new TreeNode(null);
    }

    public void addChild(TreeNode child) {
        child.parent = this;
        children.add(child);
    }

    public void removeChild(TreeNode child) {
        if (children.remove(child)) {
            child.parent = null;
        }
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public boolean hasChild() {
        return !children.isEmpty();
    }

    public TreeNode getParent() {
        return parent;
    }

    public Object getValue() {
        return value;
    }

    public int getLevel() {
        if (level != null) return level;
        return parent == null ? -1 : parent.getLevel() + 1;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getIsExpired() {
        return isExpired;
    }

    public int getIs_device() {
        return is_device;
    }
}
