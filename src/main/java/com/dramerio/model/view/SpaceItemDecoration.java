package com.dramerio.model.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Spacing between the items of a list: right and bottom gaps in pixels. */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    protected final int mRight;
    protected final int mBottom;

    public SpaceItemDecoration(int right, int bottom) {
        mRight = right;
        mBottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, mRight, mBottom);
    }
}
