/*
 * Holds a snapshot's thirteen string fields and passes them between screens as a Parcel. CREATOR
 * uses the Parcel constructor, which reads the fields in exactly the order that writeToParcel
 * writes them, so the two lists must change together. The getters and setters only store and
 * return the fields.
 */
package com.dramerio.model.thridpart.module.bean;

import android.os.Parcel;

public class CShotPicture implements IShotPicture {
    private String storeID;
    private String storeName;
    private String channelName;
    private String channel;
    private String deviceAutoID;
    private String createTime;
    private String picType;
    private String picPath;
    private String url;
    private String cloudType;
    private String capacity;
    private String tradeId;
    private String humanoidAlarmId;

    /**
     * Lets callers build an empty picture and fill it through the setters, alongside the Parcel
     * constructor.
     */
    public CShotPicture() {
    }

    /**
     * Parcel strings carry no names, only positions: each readString takes the next value. This
     * order must match writeToParcel field for field, or values land in the wrong fields; for
     * example, tradeId could end up in humanoidAlarmId. A field written as null reads back as
     * null.
     */
    protected CShotPicture(Parcel in) {
        storeID = in.readString();
        storeName = in.readString();
        channelName = in.readString();
        channel = in.readString();
        deviceAutoID = in.readString();
        createTime = in.readString();
        picType = in.readString();
        picPath = in.readString();
        url = in.readString();
        cloudType = in.readString();
        capacity = in.readString();
        tradeId = in.readString();
        humanoidAlarmId = in.readString();
    }

    /**
     * Android finds this static field by name to recreate the picture on the receiving side.
     * createFromParcel defers to the protected constructor, and newArray serves typed arrays.
     */
    public static final Creator<CShotPicture> CREATOR = new Creator<CShotPicture>() {
        @Override
        public CShotPicture createFromParcel(Parcel in) {
            return new CShotPicture(in);
        }

        @Override
        public CShotPicture[] newArray(int size) {
            return new CShotPicture[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because the picture holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order that the Parcel constructor reads them. A new field must be
        // added here and there at the same position.
        dest.writeString(storeID);
        dest.writeString(storeName);
        dest.writeString(channelName);
        dest.writeString(channel);
        dest.writeString(deviceAutoID);
        dest.writeString(createTime);
        dest.writeString(picType);
        dest.writeString(picPath);
        dest.writeString(url);
        dest.writeString(cloudType);
        dest.writeString(capacity);
        dest.writeString(tradeId);
        dest.writeString(humanoidAlarmId);
    }

    /**
     * The setters store the value as given, with no check for null or empty text.
     */
    @Override
    public void setStoreID(String storeID) {
        this.storeID = storeID;
    }

    @Override
    public String getStoreID() {
        return storeID;
    }

    @Override
    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    @Override
    public String getStoreName() {
        return storeName;
    }

    @Override
    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    @Override
    public String getChannelName() {
        return channelName;
    }

    @Override
    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    public String getChannel() {
        return channel;
    }

    @Override
    public void setDeviceAutoID(String deviceAutoID) {
        this.deviceAutoID = deviceAutoID;
    }

    @Override
    public String getDeviceAutoID() {
        return deviceAutoID;
    }

    @Override
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public String getCreateTime() {
        return createTime;
    }

    @Override
    public void setPicType(String picType) {
        this.picType = picType;
    }

    @Override
    public String getPicType() {
        return picType;
    }

    @Override
    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    @Override
    public String getPicPath() {
        return picPath;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setCloudType(String cloudType) {
        this.cloudType = cloudType;
    }

    @Override
    public String getCloudType() {
        return cloudType;
    }

    @Override
    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    @Override
    public String getCapacity() {
        return capacity;
    }

    @Override
    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    @Override
    public String getTradeId() {
        return tradeId;
    }

    @Override
    public void setHumanoidAlarmId(String humanoidAlarmId) {
        this.humanoidAlarmId = humanoidAlarmId;
    }

    @Override
    public String getHumanoidAlarmId() {
        return humanoidAlarmId;
    }
}
