/*
 * Wraps the device function response as data, then modelinfo, then device_function. Each level's
 * getter returns its field as it is, so a null at any level reaches the caller unchecked.
 */
package com.dramerio.model.store.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * A device model's capabilities: device_function holds comma-separated capability codes.
 */
public class DeviceFunctionEntity extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private ModelInfo modelinfo;

        public ModelInfo getModelinfo() {
            return modelinfo;
        }
    }

    public static class ModelInfo {
        private String device_function;

        public String getDevice_function() {
            return device_function;
        }
    }
}
