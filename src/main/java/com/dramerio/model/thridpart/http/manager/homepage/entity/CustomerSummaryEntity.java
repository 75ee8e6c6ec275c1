package com.dramerio.model.thridpart.http.manager.homepage.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * Customer metrics of a date range, as text; a metric the range has no data for is absent.
 */
public class CustomerSummaryEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public String all;
        public String first;
        public String firstplus;
        public String vip_all;
        public String stay_time;
        public String face_ecr;
        public String face_csg;
        public String trade_count;
        public String trade_account;
        public String face_pct;
        public String face_apr;
        public String face_buy_rate;
    }
}
