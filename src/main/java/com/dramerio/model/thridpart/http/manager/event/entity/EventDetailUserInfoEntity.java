package com.dramerio.model.thridpart.http.manager.event.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * The users an event can be pushed to; isSuccess is set by CEventManager.
 */
public class EventDetailUserInfoEntity extends BaseEntity {
    public boolean isSuccess;
    public List<EventDetailUserInfo> data;
}
