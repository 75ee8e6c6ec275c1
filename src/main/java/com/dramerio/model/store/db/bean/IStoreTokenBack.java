/*
 * Playback part of a channel token; the channel id is an int here.
 */
package com.dramerio.model.store.db.bean;

public interface IStoreTokenBack {
    String getDeviceID();

    int getChannelID();

    String getDeviceToken();

    String getDevice_auto_id();

    String getPlayType();
}
