/*
 * Gson target for the analysis answer. The data object holds ages, whose distribute list has one
 * entry per bucket with its label and its total count, both as strings.
 */
package com.dramerio.model.membermanage.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * The customers of a date range counted by age bucket.
 */
public class ReturnCustomerAnalyseEntity extends BaseEntity {
    public DataBean data;

    public static class DataBean {
        public AgesBean ages;
    }

    public static class AgesBean {
        public List<DistributeBeanXX> distribute;
    }

    public static class DistributeBeanXX {
        public String ages;
        public String total;
    }
}
