package com.dramerio.model.posoverlay.adapter;

import android.content.Context;

/**
 * The cameras of one store; rows as in PosOverlayStoreDeviceAdapter.
 */
public class PosOverlayStoreCameraAdapter extends PosOverlayStoreDeviceAdapter {

    public PosOverlayStoreCameraAdapter(Context context) {
        super(context);
    }
}
