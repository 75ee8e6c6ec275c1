/*
 * Live part of a channel token; the upload rate is its only settable value.
 */
package com.dramerio.model.store.db.bean;

public interface IStoreTokenLive {
    String getDeviceID();

    String getChannel_id();

    String getDeviceToken();

    String[] getRates();

    String getUpload_rate();

    void setUpload_rate(String rate);
}
