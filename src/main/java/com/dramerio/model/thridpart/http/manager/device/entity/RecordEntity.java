/*
 * Parsed answer of the recorded-days request. Gson fills it through private fields, and only
 * setRecorded lets a caller change a day after parsing.
 */
package com.dramerio.model.thridpart.http.manager.device.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/** Days of a device with recordings (recorded 1) or without (0), by month range. */
public class RecordEntity extends BaseEntity {
    /**
     * Null when the answer has no data object.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Item> items;

        public List<Item> getItems() {
            return items;
        }
    }

    public static class Item {
        private String date;
        private int recorded;

        public String getDate() {
            return date;
        }

        public int getRecorded() {
            return recorded;
        }

        /**
         * Changes only this parsed copy; nothing is sent back to the server.
         */
        public void setRecorded(int recorded) {
            this.recorded = recorded;
        }
    }
}
