/*
 * Callback that supplies a Bitmap captured on demand through onShotPic.
 */
package com.dramerio.evaluation.utils;

import android.graphics.Bitmap;

public interface KPStartShotPicIF {
    Bitmap onShotPic();
}
