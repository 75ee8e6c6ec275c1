package com.dramerio.model.thridpart.http.entity;

/**
 * One event source (where an event came from).
 */
public class EventSourceItem {
    public String event_type_id;
    public String event_type_name;
}
