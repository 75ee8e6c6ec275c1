/*
 * Gson maps data.items to one Items per store. A key missing from the answer leaves its field
 * null, and the figures, kept as strings, must be parsed before use.
 */
package com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/** Passenger and sales totals of each requested store over a date range. */
public class KeliuStatisticsAllStoreEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public List<Items> items;
    }

    public static class Items {
        public String store_id;
        public String store_name;
        public String enter_count;
        public String amount;
        public String pct;
        public String unit_price;
        public String buy_rate;
        public String apr;
    }
}
