/*
 * Adds gaps along a LinearLayoutManager's orientation: firstSpace before item 0, space before each
 * later item and lastSpace after the final one.
 */
package com.dramerio.model.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a linear RecyclerView: firstSpace before the first item, space between items and
 * lastSpace after the last one, along the list's orientation.
 */
public class FirstLastSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int firstSpace;
    private final int space;
    private final int lastSpace;

    public FirstLastSpaceItemDecoration(int firstSpace, int space, int lastSpace) {
        this.firstSpace = firstSpace;
        this.space = space;
        this.lastSpace = lastSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Uses the layout state's count. With firstSpace 16, space 8, lastSpace 16 and 3 items:
        // item 0 gets 16 before, item 1 gets 8, and item 2 gets 8 before and 16 after.
        int count = state.getItemCount();
        int before = position == 0 ? firstSpace : space;
        int after = position == count - 1 ? lastSpace : 0;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Vertical lists put the gaps above and below; horizontal lists and any other layout
        // manager put them left and right.
        if (lm instanceof LinearLayoutManager && ((LinearLayoutManager) lm).getOrientation() == RecyclerView.VERTICAL) {
            outRect.set(0, before, 0, after);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }
}
