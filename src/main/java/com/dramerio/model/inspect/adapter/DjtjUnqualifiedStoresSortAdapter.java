/*
 * Ranked list of stores built on the shared unqualified adapter. Names get a 1-based rank prefix.
 * After the base getView fills a row, each row gets a click listener that passes its position and
 * parsed count.
 */
package com.dramerio.model.inspect.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectUnqualifiedStoresSort.UnqualifiedStoresData.UnqualifiedStoreSingle;

import java.util.List;

/**
 * Stores with their unqualified pictures and their share of the total. A tap hands the row's
 * position and the store's unqualified count to the listener.
 */
public class DjtjUnqualifiedStoresSortAdapter extends DjtjUnqualifiedAdapter<UnqualifiedStoreSingle> {
    private OnItemClickListerner mListener;

    /**
     * mTop receives the row position and mIndex the store's unqualified count, as onClick below
     * passes them.
     */
    public interface OnItemClickListerner {
        void onItemClick(int mTop, int mIndex);
    }

    public DjtjUnqualifiedStoresSortAdapter(Context context, List<UnqualifiedStoreSingle> list, int totals) {
        super(context, list, totals);
    }

    public void setOnItemClickListerner(OnItemClickListerner listener) {
        mListener = listener;
    }

    @Override
    protected String name(int position, UnqualifiedStoreSingle item) {
        // The rank follows list order: position 0 with store name "A" shows "1. A".
        return (position + 1) + ". " + item.store_name;
    }

    @Override
    protected String unqualifiedPic(UnqualifiedStoreSingle item) {
        return item.unqualified_pic;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = super.getView(position, convertView, parent);
        // It is parsed with the same toInt as the base class, so an empty or unparseable count is
        // passed as 0.
        final int num = toInt(getItem(position).unqualified_pic);
        // A new listener is set on every bind; otherwise a recycled row would report the position
        // and count it was first bound to.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mListener is read at tap time, so a listener set after the rows appear still
                // receives taps.
                if (mListener != null) mListener.onItemClick(position, num);
            }
        });
        return convertView;
    }
}
