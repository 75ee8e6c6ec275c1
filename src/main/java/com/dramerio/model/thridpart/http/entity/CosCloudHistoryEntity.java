package com.dramerio.model.thridpart.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/** The cloud recordings of a channel: each a start and end time in seconds. */
public class CosCloudHistoryEntity extends BaseEntity {
    public List<Item> data;

    public static class Item {
        public long start_time;
        public long end_time;
    }
}
