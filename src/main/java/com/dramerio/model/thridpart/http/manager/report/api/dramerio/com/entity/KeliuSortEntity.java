package com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/** Stores ranked by a passenger total over a date range. */
public class KeliuSortEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public List<Items> items;
    }

    public static class Items {
        public String store_id;
        public String store_name;
        public String enter_count;
        public String buy_rate;
    }
}
