package com.dramerio.model.thridpart.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/** Picture helpers. */
public class ImageUtils {

    /** A copy of the picture with a red box drawn at (x, y), width by height, in its pixels. */
    public static Bitmap drawNewBitmap(Bitmap bitmap, float x, float y, float width, float height) {
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(2f, result.getWidth() / 200f));
        new Canvas(result).drawRect(x, y, x + width, y + height, paint);
        return result;
    }
}
