/*
 * Shows the cameras bound to one trade's POS device, one row each. It wraps the trade's store id
 * and channels as the single store the parent adapter renders.
 */
package com.dramerio.model.posoverlay.adapter;

import android.content.Context;

import com.dramerio.model.posoverlay.utils.SelectorTradeCameraEntity;
import com.dramerio.model.posoverlay.utils.StoreChannelExpandableList;

/**
 * The cameras bound to one trade's POS device.
 */
public class PosOverlaySelectorTradeCameraAdapter extends PosOverlayStoreDeviceAdapter {

    public PosOverlaySelectorTradeCameraAdapter(Context context) {
        super(context);
    }

    public void updateAdapter(SelectorTradeCameraEntity entity) {
        // A null entity or null mTrade throws NullPointerException here.
        updateAdapter(new StoreChannelExpandableList(entity.mTrade.store_id, entity.mChannels));
    }
}
