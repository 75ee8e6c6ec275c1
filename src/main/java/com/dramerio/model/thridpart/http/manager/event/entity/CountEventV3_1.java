package com.dramerio.model.thridpart.http.manager.event.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * Event counts by state; isSuccess is set by CEventManager.
 */
public class CountEventV3_1 extends BaseEntity {
    public boolean isSuccess;
    public Data data;

    public static class Data {
        public int total;
        public int wait;
        public int handled;
        public int overdue;
    }
}
