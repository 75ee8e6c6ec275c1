package com.dramerio.model.thridpart.http.manager.traffic.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/** Whether a device reports in corridor (portrait) mode: switch "1". */
public class TrafficCorridorModelResponse extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String switch_val;

        public String getSwitchVal() {
            return switch_val;
        }
    }
}
