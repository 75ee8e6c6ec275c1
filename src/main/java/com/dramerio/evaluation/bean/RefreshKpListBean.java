package com.dramerio.evaluation.bean;

/**
 * EventBus message of the evaluation management screen: tab counts, and the date / store filters a
 * tab passes on to the others.
 */
public class RefreshKpListBean {
    public String examine_count;
    public String examine_count_inspect;
    public String my_examine_count;
    public String audit_count;
    public String draft_count;
    public String my_examine_count_inspect;
    public String audit_count_inspect;

    public String selectStoreId;
    public int mIndex = -1;
    public String startDate;
    public String endDate;
    /**
     * Set by the drafts tab on its own posts, so it does not act on them again.
     */
    public boolean isRefreshingFragmentCGX;
}
