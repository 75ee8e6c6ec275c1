package com.dramerio.model.view.treeview.base;

import android.view.View;

/**
 * Makes the binder for the rows of one level.
 */
public abstract class BaseNodeViewFactory {

    public abstract BaseNodeViewBinder getNodeViewBinder(View view, int level);
}
