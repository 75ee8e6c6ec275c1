package com.dramerio.model.traffic.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/** Licence plates recorded at the stores, newest first. */
public class TrafficPlateEntity extends BaseEntity {
    public List<Item> data;

    public static class Item {
        public String plate;
        public String store_name;
        public String time;
    }
}
