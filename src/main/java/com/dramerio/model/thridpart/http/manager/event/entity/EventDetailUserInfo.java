package com.dramerio.model.thridpart.http.manager.event.entity;

/**
 * A user an event can be pushed to.
 */
public class EventDetailUserInfo {
    public String user_id;
    public String real_name;
}
