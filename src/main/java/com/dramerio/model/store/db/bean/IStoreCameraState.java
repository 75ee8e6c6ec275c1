package com.dramerio.model.store.db.bean;

/**
 * A device's state; status 1 is online.
 */
public interface IStoreCameraState {
    int getStatus();
}
