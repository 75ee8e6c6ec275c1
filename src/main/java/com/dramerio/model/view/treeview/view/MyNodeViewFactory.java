/*
 * Builds a MyLevelNodeViewBinder for each row level, passing along the factory's multi-select and
 * first-checkbox flags. The no-argument form turns multi-select on and leaves the first-checkbox
 * flag at its default of false.
 */
package com.dramerio.model.view.treeview.view;

import android.view.View;

import com.dramerio.model.view.treeview.base.BaseNodeViewBinder;
import com.dramerio.model.view.treeview.base.BaseNodeViewFactory;

public class MyNodeViewFactory extends BaseNodeViewFactory {
    public MyNodeViewFactory(boolean isMoreSelect,boolean isOnlyShowFirstCheckBox) {
        isSupportMoreSelect = isMoreSelect;
        this.isOnlyShowFirstCheckBox =isOnlyShowFirstCheckBox;
    }
    public MyNodeViewFactory(boolean isMoreSelect) {
        isSupportMoreSelect = isMoreSelect;
    }

    public MyNodeViewFactory() {
        this(true);
    }

    @Override
    public BaseNodeViewBinder getNodeViewBinder(View view, int level) {
        // Every level gets the same binder type; only the level, and thus the indent, differs.
        return new MyLevelNodeViewBinder(view,level,isSupportMoreSelect,isOnlyShowFirstCheckBox);
    }
    public boolean isSupportMoreSelect = true;//添加是否多选
    //只显示第一个checkBox
    public boolean isOnlyShowFirstCheckBox = false;

}
