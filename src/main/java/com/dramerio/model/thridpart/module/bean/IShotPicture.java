package com.dramerio.model.thridpart.module.bean;

import android.os.Parcelable;

/**
 * A snapshot taken on a channel (or cropped from a picture) and uploaded to the picture storage;
 * handed between screens as a Parcelable.
 */
public interface IShotPicture extends Parcelable {
    void setStoreID(String storeID);

    String getStoreID();

    void setStoreName(String storeName);

    String getStoreName();

    void setChannelName(String channelName);

    String getChannelName();

    void setChannel(String channel);

    String getChannel();

    void setDeviceAutoID(String deviceAutoID);

    String getDeviceAutoID();

    void setCreateTime(String createTime);

    String getCreateTime();

    void setPicType(String picType);

    String getPicType();

    void setPicPath(String picPath);

    String getPicPath();

    void setUrl(String url);

    String getUrl();

    void setCloudType(String cloudType);

    String getCloudType();

    void setCapacity(String capacity);

    String getCapacity();

    void setTradeId(String tradeId);

    String getTradeId();

    void setHumanoidAlarmId(String humanoidAlarmId);

    String getHumanoidAlarmId();
}
