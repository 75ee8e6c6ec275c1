package com.dramerio.model.inspect.bean;

/**
 * One preset position (yuzhiwei) of a device.
 */
public class InspectYzwBean {
    public String yzw;

    public InspectYzwBean(String yzw) {
        this.yzw = yzw;
    }
}
