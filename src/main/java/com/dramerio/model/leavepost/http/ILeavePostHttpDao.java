package com.dramerio.model.leavepost.http;

/**
 * Leave-post requests; answers arrive on the EventBus.
 */
public interface ILeavePostHttpDao {
    /** Posts a UserListEntity, or a VolleyEntity when the request fails. */
    void getAllReceivePeople();
}
