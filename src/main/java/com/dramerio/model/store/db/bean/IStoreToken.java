package com.dramerio.model.store.db.bean;

/**
 * The play token of a channel: the customer id, and the live and playback parts.
 */
public interface IStoreToken {
    String getCustomer();

    IStoreTokenLive getLive();

    IStoreTokenBack getBack();
}
