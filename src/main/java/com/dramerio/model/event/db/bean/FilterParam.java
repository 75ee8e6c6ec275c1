package com.dramerio.model.event.db.bean;

/**
 * The event management filter chosen on the event centre.
 */
public class FilterParam {
    public String startTime;
    public String endTime;
    public String storeIds;
    public String storeName;
    public String propertyId;
    public String eventType;
    public String eventTypeId;
    public String handleStatus;
    public String expiration_status;
}
