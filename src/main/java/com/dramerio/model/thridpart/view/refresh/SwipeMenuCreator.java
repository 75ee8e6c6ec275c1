package com.dramerio.model.thridpart.view.refresh;

/**
 * Fills the swipe menu of each row.
 */
public interface SwipeMenuCreator {
    void onCreateSwipeMenu(SwipeMenu menu);
}
