package com.dramerio.view.view.recyclerView;

import android.content.Context;

/**
 * The app's name for the library's long-press drag sorting.
 */
public class ItemTouchCallback extends com.dramerio.model.view.recyclerView.ItemTouchCallback {

    public ItemTouchCallback(ItemTouchAdapter adapter, Context context) {
        super(adapter, context);
    }
}
