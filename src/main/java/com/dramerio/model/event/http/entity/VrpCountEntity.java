package com.dramerio.model.event.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * The number of danger-zone intrusions (VRP) for a filter.
 */
public class VrpCountEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public int count;
    }
}
