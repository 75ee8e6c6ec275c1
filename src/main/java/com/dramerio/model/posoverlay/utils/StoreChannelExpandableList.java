/*
 * Pairs a store id with its channels, copying the given list into a new ArrayList. A null list
 * makes the constructor throw NullPointerException.
 */
package com.dramerio.model.posoverlay.utils;

import com.dramerio.model.thridpart.module.bean.IStoreChannel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One store and the channels shown for it.
 */
public class StoreChannelExpandableList implements Serializable {
    public String store_id;
    public List<IStoreChannel> channels;

    public StoreChannelExpandableList(String store_id, List<IStoreChannel> channels) {
        this.store_id = store_id;
        this.channels = new ArrayList<>(channels);
    }
}
