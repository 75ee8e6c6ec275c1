package com.dramerio.model.thridpart.http.manager.rewardpunish.entity;

/**
 * Posted on the EventBus once a reward was added to an event.
 */
public class RefreshAddSuccessBean {
    public boolean isAddEventSuccess;
    public String eventid;
}
