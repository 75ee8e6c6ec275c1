/*
 * Response model of the device list request: data holds the stores, and each store holds its
 * devices by auto id and alias. ChooseDeviceUtil keeps data after a successful load, for the
 * comparison options to choose from. Every field is public and also has a plain getter.
 */
package com.dramerio.model.passengeranalyzer.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/** The stores with passenger-counting devices, each with its devices. */
public class AnalyzerDeviceEntity extends BaseEntity {
    public List<Stores> data;

    public static class Stores {
        public String store_id;
        public String store_name;
        public List<StoresDataItems> devices;

        public String getStore_id() {
            return store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public List<StoresDataItems> getDevices() {
            return devices;
        }
    }

    public static class StoresDataItems {
        public String device_auto_id;
        public String alias;

        public String getDevice_auto_id() {
            return device_auto_id;
        }

        public String getAlias() {
            return alias;
        }
    }
}
