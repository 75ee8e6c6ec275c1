package com.dramerio.model.store.db.bean;

/**
 * A channel of an NVR, and the camera bound to it if any.
 */
public interface INvrChannelItem {
    boolean isBind();

    String getBindDeviceID();
}
