package com.dramerio.model.store.db.bean;

import com.dramerio.model.store.http.bean.StoreCameraEntity;

import java.util.List;

/**
 * A camera (device) of a store with the online state of its channels.
 */
public interface IStoreCamera {
    String getDeviceAutoId();

    String getOffLineTime();

    List<StoreCameraEntity.StoreCameraChannel> getChannel();
}
