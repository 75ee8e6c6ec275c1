/*
 * Rows name each inspection item of one store and take its unqualified_pic as the count. The total
 * passed in is that store's, so each percent is the item's share of it.
 */
package com.dramerio.model.inspect.adapter;

import android.content.Context;

import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectUnqualifiedStoresSort.UnqualifiedStoresData.UnqualifiedStoreSingle.UnqualifiedStoreSingleContent;

import java.util.List;

/**
 * The inspection items of one store, with their unqualified pictures and share of the store's total.
 */
public class DjtjUnqualifiedStoresDetailPopAdapter extends DjtjUnqualifiedAdapter<UnqualifiedStoreSingleContent> {

    public DjtjUnqualifiedStoresDetailPopAdapter(Context context, List<UnqualifiedStoreSingleContent> list, int totals) {
        super(context, list, totals);
    }

    /**
     * The name is the item name alone, with no rank number in front of it.
     */
    @Override
    protected String name(int position, UnqualifiedStoreSingleContent item) {
        return item.item_name;
    }

    @Override
    protected String unqualifiedPic(UnqualifiedStoreSingleContent item) {
        return item.unqualified_pic;
    }
}
