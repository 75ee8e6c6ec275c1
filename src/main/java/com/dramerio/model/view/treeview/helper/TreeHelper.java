package com.dramerio.model.view.treeview.helper;

import com.dramerio.model.view.treeview.TreeNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Tree walks behind TreeViewAdapter. Node lists come in row order (depth first).
 */
public class TreeHelper {

    /** Expands node and returns the rows that appear under it; includeChild expands every descendant too. */
    public static List<TreeNode> expandNode(TreeNode node, boolean includeChild) {
        List<TreeNode> nodes = new ArrayList<>();
        if (node != null) {
            node.setExpanded(true);
            addVisible(node, nodes, includeChild, true);
        }
        return nodes;
    }

    /** Collapses node and returns the rows that were shown under it; includeChild collapses every descendant too. */
    public static List<TreeNode> collapseNode(TreeNode node, boolean includeChild) {
        List<TreeNode> nodes = new ArrayList<>();
        if (node != null) {
            addVisible(node, nodes, includeChild, false);
            node.setExpanded(false);
        }
        return nodes;
    }

    private static void addVisible(TreeNode node, List<TreeNode> nodes, boolean includeChild, boolean expand) {
        for (TreeNode child : node.getChildren()) {
            nodes.add(child);
            boolean open = child.isExpanded();
            if (includeChild) child.setExpanded(expand);
            if (open || (includeChild && expand)) addVisible(child, nodes, includeChild, expand);
            else if (includeChild) addVisible(child, new ArrayList<TreeNode>(), true, false);
        }
    }

    /** Sets node and all its descendants; returns the descendants whose state changed. */
    public static List<TreeNode> selectNodeAndChild(TreeNode node, boolean select) {
        List<TreeNode> changed = new ArrayList<>();
        if (node == null) return changed;
        node.setSelected(select);
        for (TreeNode child : node.getChildren()) {
            if (child.isSelected() != select) changed.add(child);
            changed.addAll(selectNodeAndChild(child, select));
        }
        return changed;
    }

    /**
     * Walks up from node: a parent is selected when all its direct children are, else not. Stops at
     * the first parent that keeps its state; returns the parents that changed.
     */
    public static List<TreeNode> selectParentIfNeedWhenNodeSelected(TreeNode node, boolean select) {
        List<TreeNode> changed = new ArrayList<>();
        TreeNode parent = node == null ? null : node.getParent();
        while (parent != null) {
            boolean all = select;
            for (TreeNode child : parent.getChildren()) {
                all &= child.isSelected();
            }
            if (parent.isSelected() == all) break;
            parent.setSelected(all);
            changed.add(parent);
            parent = parent.getParent();
        }
        return changed;
    }

    /** Every node under root, depth first. */
    public static List<TreeNode> getAllNodes(TreeNode root) {
        List<TreeNode> nodes = new ArrayList<>();
        for (TreeNode child : root.getChildren()) {
            nodes.add(child);
            nodes.addAll(getAllNodes(child));
        }
        return nodes;
    }
}
