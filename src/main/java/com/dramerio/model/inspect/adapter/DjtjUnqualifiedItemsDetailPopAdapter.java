/*
 * Rows name each store of one inspection item and take its unqualified_pic as the count. The total
 * passed in is that item's, so each percent is the store's share of it.
 */
package com.dramerio.model.inspect.adapter;

import android.content.Context;

import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectUnqualifiedItemsSort.UnqualifiedItemsData.UnqualifiedItemSingle.UnqualifiedItemSingleContent;

import java.util.List;

/**
 * The stores of one inspection item, with their unqualified pictures and share of the item's total.
 */
public class DjtjUnqualifiedItemsDetailPopAdapter extends DjtjUnqualifiedAdapter<UnqualifiedItemSingleContent> {

    public DjtjUnqualifiedItemsDetailPopAdapter(Context context, List<UnqualifiedItemSingleContent> list, int totals) {
        super(context, list, totals);
    }

    /**
     * The position is not used here; store names appear without the rank prefix the store sort
     * adapter adds.
     */
    @Override
    protected String name(int position, UnqualifiedItemSingleContent item) {
        return item.store_name;
    }

    @Override
    protected String unqualifiedPic(UnqualifiedItemSingleContent item) {
        return item.unqualified_pic;
    }
}
