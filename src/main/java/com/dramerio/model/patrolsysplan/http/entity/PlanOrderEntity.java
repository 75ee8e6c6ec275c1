/*
 * Builds one property's device list for a plan order, to be turned into JSON by Gson.
 */
package com.dramerio.model.patrolsysplan.http.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices of one property in a plan order, serialised by Gson.
 */
public class PlanOrderEntity {
    private String property_id;
    /**
     * Gson writes private fields under their own names, so property_id and devices become the JSON
     * keys, with devices listed in addDevice order.
     */
    private List<Device> devices = new ArrayList<>();

    public PlanOrderEntity(String propertyID) {
        this.property_id = propertyID;
    }

    public void addDevice(String deviceID, String deviceDesc) {
        devices.add(new Device(deviceID, deviceDesc));
    }

    /**
     * One entry of devices; both fields are written as they are passed.
     */
    static class Device {
        String device_id;
        String device_desc;

        Device(String deviceID, String deviceDesc) {
            this.device_id = deviceID;
            this.device_desc = deviceDesc;
        }
    }
}
