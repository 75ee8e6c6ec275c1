package com.frame.lib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.FileOutputStream;
import java.io.IOException;

/** Stand-in for the frame library's bitmap helper (com.frame.lib.utils.BUtils). */
public class BUtils {

    /** Decodes the file; a positive maxSide samples it down until both sides are at most about maxSide. */
    public static Bitmap createBitmap(String path, int maxSide) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        if (maxSide > 0) {
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, o);
            int sample = 1;
            while (o.outWidth / (sample * 2) >= maxSide && o.outHeight / (sample * 2) >= maxSide) sample *= 2;
            o.inSampleSize = sample;
            o.inJustDecodeBounds = false;
        }
        return BitmapFactory.decodeFile(path, o);
    }

    public static Bitmap scale(Bitmap bitmap, float scale) {
        Matrix m = new Matrix();
        m.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        Matrix m = new Matrix();
        m.postScale(width * 1f / bitmap.getWidth(), height * 1f / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    public static boolean storePic(Bitmap bitmap, String path) {
        return storePic(bitmap, path, false);
    }

    /** Writes the bitmap as JPEG to path; with recycle the bitmap is recycled afterwards. */
    public static boolean storePic(Bitmap bitmap, String path, boolean recycle) {
        if (bitmap == null) return false;
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (recycle && !bitmap.isRecycled()) bitmap.recycle();
        }
    }
}
