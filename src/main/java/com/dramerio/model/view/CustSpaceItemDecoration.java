/*
 * Gives every item a right gap and a bottom gap, but with lastSpace false the adapter's last item
 * gets no right gap.
 */
package com.dramerio.model.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Spacing between items; with lastSpace false the last item gets no right gap. */
public class CustSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int mRight;
    private final int mBottom;
    private final boolean mLastSpace;

    public CustSpaceItemDecoration(int right, int bottom, boolean lastSpace) {
        mRight = right;
        mBottom = bottom;
        mLastSpace = lastSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Without an adapter no item counts as last. With 5 items, position 4 is last, so it gets
        // right 0 when mLastSpace is false.
        boolean last = parent.getAdapter() != null && parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1;
        outRect.set(0, 0, last && !mLastSpace ? 0 : mRight, mBottom);
    }
}
