package com.dramerio.model.thridpart.http.manager.figure.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * Stores that have a visible anti-theft plan.
 */
public class FigureStoreEntity extends BaseEntity {
    public List<FigureStoretData> data;

    public static class FigureStoretData {
        public String store_id;
        public String store;
        /** Set on the client when the store is among those that had alarms. */
        public boolean hasAlarm;
    }
}
