package com.dramerio.model.thridpart.utils;

import com.dramerio.model.NewBaseApplication;

import java.io.File;

/** Where the last snapshot of a channel is kept. */
public class SnapUtils {
    public static String getSnapPicPath(String storeId, String deviceAutoId, String channelId) {
        File dir = new File(NewBaseApplication.getInstance().getFilesDir(), "snap");
        dir.mkdirs();
        return new File(dir, storeId + "_" + deviceAutoId + "_" + channelId + ".jpg").getAbsolutePath();
    }
}
