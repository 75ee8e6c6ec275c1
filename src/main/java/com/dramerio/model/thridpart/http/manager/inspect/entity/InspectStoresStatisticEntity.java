/*
 * Gson fills the private fields by reflection, and callers can only read them through the getters.
 */
package com.dramerio.model.thridpart.http.manager.inspect.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * Picture statistics of the chosen stores and dates.
 */
public class InspectStoresStatisticEntity extends BaseEntity {
    private Data data;

    /**
     * Returns null if the answer had no data object.
     */
    public Data getData() {
        return data;
    }

    public static class Data {
        private String total_unqualified_pic;

        public String getTotal_unqualified_pic() {
            return total_unqualified_pic;
        }
    }
}
