package com.dramerio.model.inspect.bean;

/**
 * A device channel whose preset positions are inspected.
 */
public class InspectDeviceBean {
    public String device_auto_id;
    public String channel_id;
}
