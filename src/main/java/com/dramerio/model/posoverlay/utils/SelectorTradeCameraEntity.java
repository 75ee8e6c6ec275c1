/*
 * Pairs a POS trade with the channels of its bound cameras. The constructor copies the channel
 * list into its own ArrayList, so later changes to the caller's list do not show here.
 */
package com.dramerio.model.posoverlay.utils;

import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTrade;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One trade and the cameras bound to its POS device.
 */
public class SelectorTradeCameraEntity implements Serializable {
    public PosTrade mTrade;
    public ArrayList<IStoreChannel> mChannels;

    public SelectorTradeCameraEntity(PosTrade trade, List<IStoreChannel> channels) {
        this.mTrade = trade;
        this.mChannels = new ArrayList<>(channels);
    }
}
