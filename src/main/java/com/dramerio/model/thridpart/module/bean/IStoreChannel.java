package com.dramerio.model.thridpart.module.bean;

import java.io.Serializable;

/**
 * One camera channel of a store; handed to the player in its Intent.
 */
public interface IStoreChannel extends Serializable {
    String getStoreId();

    String getStoreName();

    String getDeviceAutoId();

    String getChannelID();

    String getAlias();

    String getDeviceSN();

    String getDeviceType();

    void setDeviceType(String deviceType);

    boolean isOnLine();

    void setOnLine(boolean onLine);

    void setOffLineTime(String offLineTime);

    /** True for a virtual device (the channel of an NVR or a platform, not a camera of its own). */
    boolean isDeviceFlag();

    int getUpLoadRate();

    /** The number in the text, 0 when there is none. */
    int parseInt(String value);
}
