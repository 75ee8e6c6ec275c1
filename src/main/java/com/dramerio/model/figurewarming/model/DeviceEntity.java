package com.dramerio.model.figurewarming.model;

/**
 * A plan's device as sent to the server.
 */
public class DeviceEntity {
    public String device_auto_id;
    public String channel_id;

    public DeviceEntity(String device_auto_id, String channel_id) {
        this.device_auto_id = device_auto_id;
        this.channel_id = channel_id;
    }
}
