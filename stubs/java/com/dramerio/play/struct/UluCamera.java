package com.dramerio.play.struct;

/** Stand-in for the video player SDK (a renderer fed by devices): which device channel to play, and how. */
public class UluCamera {
    private String deviceId;
    private int channel;
    private int rate;
    private String owner;
    private String token;
    private String url;

    public void setCamera(String deviceId, int channel, int rate) {
        this.deviceId = deviceId;
        this.channel = channel;
        this.rate = rate;
    }

    public void setPlayInfo(String owner, String token) {
        this.owner = owner;
        this.token = token;
    }

    public String getDeviceId() { return deviceId; }

    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }

    public int getChannel() { return channel; }

    public void setChannel(int channel) { this.channel = channel; }

    public int getRate() { return rate; }

    public void setRate(int rate) { this.rate = rate; }

    public String getOwner() { return owner; }

    public void setOwner(String owner) { this.owner = owner; }

    public String getToken() { return token; }

    public void setToken(String token) { this.token = token; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }
}
