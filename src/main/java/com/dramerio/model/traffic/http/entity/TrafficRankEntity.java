package com.dramerio.model.traffic.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/** Stores with their vehicle totals over a range, most first. */
public class TrafficRankEntity extends BaseEntity {
    public List<Item> data;

    public static class Item {
        public String store_id;
        public String store_name;
        public int count;
    }
}
