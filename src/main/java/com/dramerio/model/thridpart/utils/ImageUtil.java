package com.dramerio.model.thridpart.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

/** Bitmap helpers. */
public class ImageUtil {
    /** A copy of src with the watermark drawn at its top right, paddings in pixels. */
    public static Bitmap createWaterMaskRightTop(Context context, Bitmap src, Bitmap watermark, int paddingRight, int paddingTop) {
        if (src == null) {
            return null;
        }
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        if (watermark != null) {
            new Canvas(out).drawBitmap(watermark, out.getWidth() - watermark.getWidth() - paddingRight, paddingTop, null);
        }
        return out;
    }
}
