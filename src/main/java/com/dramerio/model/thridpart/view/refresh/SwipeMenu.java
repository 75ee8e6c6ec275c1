package com.dramerio.model.thridpart.view.refresh;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The items behind one row, shown left to right in the order added.
 */
public class SwipeMenu {
    final Context mContext;
    final List<SwipeMenuItem> mItems = new ArrayList<>();

    public SwipeMenu(Context context) {
        mContext = context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }
}
