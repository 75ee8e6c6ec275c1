package com.dramerio.model.thridpart.view.refresh;

/**
 * Content of a PullToRefreshLayout that decides when a pull may start.
 */
public interface Pullable {
    /** At its top and allowed to pull down (refresh). */
    boolean canPullDown();

    /** At its end and allowed to pull up (load more). */
    boolean canPullUp();
}
