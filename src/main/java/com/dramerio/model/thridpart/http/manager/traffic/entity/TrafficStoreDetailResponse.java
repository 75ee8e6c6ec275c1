package com.dramerio.model.thridpart.http.manager.traffic.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/** Vehicle counts of each store and day, a page at a time; next_cursor is empty after the last page. */
public class TrafficStoreDetailResponse extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Item> data;
        private String next_cursor;

        public List<Item> getData() {
            return data;
        }

        public String getNext_cursor() {
            return next_cursor;
        }
    }

    public static class Item {
        public String store_id;
        public String store_name;
        public String date;
        public String count;
    }
}
