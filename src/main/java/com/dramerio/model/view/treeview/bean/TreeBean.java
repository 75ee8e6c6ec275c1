package com.dramerio.model.view.treeview.bean;

import java.io.Serializable;

/**
 * Value of a tree row: its id and title, and for a leaf the ids of its parent and grandparent.
 */
public class TreeBean implements Serializable {
    public String itemId;
    public String itemtitle;
    public String parentId;
    public String grandParentId;

    public TreeBean(String itemId, String itemtitle) {
        this.itemId = itemId;
        this.itemtitle = itemtitle;
    }

    public TreeBean(String itemId, String itemtitle, String parentId, String grandParentId) {
        this(itemId, itemtitle);
        this.parentId = parentId;
        this.grandParentId = grandParentId;
    }

    /** The row shows this text. */
    @Override
    public String toString() {
        return itemtitle;
    }
}
