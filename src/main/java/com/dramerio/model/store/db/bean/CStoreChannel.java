/*
 * Holds one store channel as parsed from the server and answers IStoreChannel with light
 * conversion. Text flags become booleans, and the upload rate becomes an int.
 */
package com.dramerio.model.store.db.bean;

import com.dramerio.model.thridpart.module.bean.IStoreChannel;

/**
 * A store channel as the server sends it (field names are the JSON names).
 */
public class CStoreChannel implements IStoreChannel {
    private String store_id;
    private String store_name;
    private String device_auto_id;
    private String channel_id;
    private String alias;
    private String device_sn;
    private String device_type;
    private String device_flag;
    private String upload_rate;
    /**
     * Kept as text: only "0" means offline, so null or any other value reads as online.
     */
    private String status;
    private String offline_time;

    @Override
    public String getStoreId() {
        return store_id;
    }

    @Override
    public String getStoreName() {
        return store_name;
    }

    @Override
    public String getDeviceAutoId() {
        return device_auto_id;
    }

    @Override
    public String getChannelID() {
        return channel_id;
    }

    @Override
    public String getAlias() {
        return alias;
    }

    @Override
    public String getDeviceSN() {
        return device_sn;
    }

    @Override
    public String getDeviceType() {
        // Never returns null; a missing type reads as the empty string.
        return device_type == null ? "" : device_type;
    }

    @Override
    public void setDeviceType(String deviceType) {
        this.device_type = deviceType;
    }

    @Override
    public boolean isOnLine() {
        return !"0".equals(status);
    }

    @Override
    public void setOnLine(boolean onLine) {
        // Writes "1" or "0", which isOnLine reads back as true or false.
        status = onLine ? "1" : "0";
    }

    @Override
    public void setOffLineTime(String offLineTime) {
        this.offline_time = offLineTime;
    }

    @Override
    public boolean isDeviceFlag() {
        // Only exactly "1" is true; null, "0" and " 1" are all false.
        return "1".equals(device_flag);
    }

    @Override
    public int getUpLoadRate() {
        return parseInt(upload_rate);
    }

    @Override
    public int parseInt(String value) {
        try {
            // Trims first, so " 25 " gives 25. Null, empty, "abc" or a value beyond int range end
            // in the catch and give 0.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
