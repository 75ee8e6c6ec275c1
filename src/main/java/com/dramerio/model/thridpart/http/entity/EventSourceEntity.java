package com.dramerio.model.thridpart.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * The event sources; isSuccess is set by CEventManager.
 */
public class EventSourceEntity extends BaseEntity {
    public boolean isSuccess;
    public List<EventSourceItem> data;
}
