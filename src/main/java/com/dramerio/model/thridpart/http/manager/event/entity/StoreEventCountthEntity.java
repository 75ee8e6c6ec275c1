package com.dramerio.model.thridpart.http.manager.event.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * The answer to a store's event counts; isSuccess is set by CEventManager.
 */
public class StoreEventCountthEntity extends BaseEntity {
    public boolean isSuccess;
    public Data data;

    public static class Data {
        public int total;
        public int wait;
    }
}
