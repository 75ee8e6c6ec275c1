package com.dramerio.model.store.db.bean;

/**
 * A device of a store, and whether it is bound to an NVR channel.
 */
public interface IStoreDeviceList {
    String getDeviceID();

    boolean isBind();
}
