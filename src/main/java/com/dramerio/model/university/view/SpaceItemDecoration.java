package com.dramerio.model.university.view;

/** The course lists' spacing: right and bottom gaps in pixels. */
public class SpaceItemDecoration extends com.dramerio.model.view.SpaceItemDecoration {
    public SpaceItemDecoration(int right, int bottom) {
        super(right, bottom);
    }
}
