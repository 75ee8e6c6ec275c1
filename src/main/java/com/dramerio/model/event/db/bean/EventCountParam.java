/*
 * Filter values that EventCountFragment turns into count and VRP request parameters.
 */
package com.dramerio.model.event.db.bean;

/**
 * The event statistics filter.
 */
public class EventCountParam {
    public String start_time;
    public String end_time;
    public String store_ids;
    public String property_ids;
    public String eventType;
}
