package com.dramerio.model.view.treeview.base;

import android.view.View;

/**
 * A row with a CheckBox; the adapter wires the box to the node's selection.
 */
public abstract class CheckableNodeViewBinder extends BaseNodeViewBinder {

    public CheckableNodeViewBinder(View itemView) {
        super(itemView);
    }

    /** Id of the row's CheckBox. */
    public abstract int getCheckableViewId();
}
