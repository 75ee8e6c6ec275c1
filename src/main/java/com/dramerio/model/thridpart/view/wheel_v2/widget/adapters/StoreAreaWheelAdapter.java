/*
 * Gives WheelView the count and names of a list of areas. The list is held by reference, and
 * getItemText needs an index from 0 to the count minus 1.
 */
package com.dramerio.model.thridpart.view.wheel_v2.widget.adapters;

import android.content.Context;

import com.dramerio.model.store.db.bean.IStoreArea;

import java.util.List;

/** The area names of a province, city or district wheel. */
public class StoreAreaWheelAdapter {
    private final List<IStoreArea> mAreas;

    public StoreAreaWheelAdapter(Context context, List<IStoreArea> areas) {
        mAreas = areas;
    }

    public int getItemsCount() {
        return mAreas.size();
    }

    public String getItemText(int index) {
        return mAreas.get(index).getAreaName();
    }
}
