package com.analysys;

/** Stand-in for the analytics SDK's configuration (com.analysys.AnalysysConfig). */
public class AnalysysConfig {
    private String appKey;
    private String channel;
    private boolean autoProfile;
    private EncryptEnum encryptType = EncryptEnum.EMPTY;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public void setAutoProfile(boolean autoProfile) {
        this.autoProfile = autoProfile;
    }

    public boolean isAutoProfile() {
        return autoProfile;
    }

    public void setEncryptType(EncryptEnum encryptType) {
        this.encryptType = encryptType;
    }

    public EncryptEnum getEncryptType() {
        return encryptType;
    }
}
