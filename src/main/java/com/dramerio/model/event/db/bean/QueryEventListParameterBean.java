package com.dramerio.model.event.db.bean;

/**
 * Filters and paging cursor of an event list or count query.
 */
public class QueryEventListParameterBean {
    public String type;
    public String store_ids;
    public String store_name;
    public String start_time;
    public String end_time;
    public String property_ids;
    public String event_type_ids;
    public String handleStatus;
    public String expiration_status;
    public int count;
    public String cursor = "";
    public String currentCursor = "";
}
