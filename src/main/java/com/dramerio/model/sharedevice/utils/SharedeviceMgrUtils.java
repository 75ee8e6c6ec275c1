/*
 * Keeps one CModuleOtherConfigs for the share-device module in a lazily created singleton, so
 * every caller of getInstance reads and changes the same settings object.
 */
package com.dramerio.model.sharedevice.utils;

import com.dramerio.model.thridpart.module.bean.CModuleOtherConfigs;

/**
 * Holds the share-device module's settings.
 */
public class SharedeviceMgrUtils {
    private static SharedeviceMgrUtils instance;
    private final CModuleOtherConfigs mModuleOtherConfigs = new CModuleOtherConfigs();

    private SharedeviceMgrUtils() {
    }

    /**
     * Synchronized: a first call from two threads still makes one instance.
     */
    public static synchronized SharedeviceMgrUtils getInstance() {
        if (instance == null) {
            instance = new SharedeviceMgrUtils();
        }
        return instance;
    }

    public CModuleOtherConfigs getModuleOtherConfigs() {
        return mModuleOtherConfigs;
    }
}
