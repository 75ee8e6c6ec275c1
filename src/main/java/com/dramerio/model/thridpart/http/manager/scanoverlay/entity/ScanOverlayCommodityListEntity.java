package com.dramerio.model.thridpart.http.manager.scanoverlay.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/** A page of scanned commodities of a store in a time range. */
public class ScanOverlayCommodityListEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public int total;
        public List<Item> items;
    }

    public static class Item {
        public String commodity_id;
        public String commodity_name;
        public String price;
        /** seconds */
        public String create_time;

        public String getCreate_time() {
            return create_time;
        }
    }
}
