/*
 * Downloads a picture through the shared request queue. Once it is decoded, a red 3-pixel outline
 * is drawn for each box on a mutable copy, and each box with a positive size is cut out of the
 * unmarked original.
 */
package com.dramerio.view.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import android.widget.ImageView;

import com.android.volley.toolbox.ImageRequest;
import com.dramerio.model.thridpart.volley.HttpManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads an alarm picture and outlines its areas. Coordinates are boxes "left,top,right,bottom" in
 * picture pixels, separated by ";". Area gets the outlined picture, AreaList also each box cut out.
 */
public class AlarmImageAreaParse {
    public interface ParseListener {
        void Area(Bitmap bitmap);

        void AreaList(Bitmap bitmap, List<Bitmap> bitmaps);
    }

    public AlarmImageAreaParse(Context context, String pic, final String coordinates, final ParseListener listener) {
        // A max width and height of 0 tell Volley not to downscale, so the box pixels match the
        // decoded picture.
        HttpManager.getInstance().getRequestQueue().add(new ImageRequest(pic, resource -> parse(resource, coordinates, listener),
                0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, null));
    }

    static void parse(Bitmap src, String coordinates, ParseListener listener) {
        // A Canvas needs a mutable bitmap, and the copy leaves src unmarked for the cut-outs.
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        List<Bitmap> parts = new ArrayList<>();
        if (coordinates != null) {
            for (String box : coordinates.split(";")) {
                String[] v = box.split(",");
                if (v.length < 4) continue;
                int l = Integer.parseInt(v[0].trim()), t = Integer.parseInt(v[1].trim());
                // Only right and bottom are clamped to the picture, e.g. box 10,10,50,40 on a
                // 30x30 picture becomes 10,10,30,30 and yields a 20x20 cut-out.
                int r = Math.min(src.getWidth(), Integer.parseInt(v[2].trim())), b = Math.min(src.getHeight(), Integer.parseInt(v[3].trim()));
                canvas.drawRect(l, t, r, b, paint);
                // Boxes left with no width or height after clamping give no cut-out.
                if (r > l && b > t) parts.add(Bitmap.createBitmap(src, l, t, r - l, b - t));
            }
        }
        // Both callbacks run for every picture, Area first, even when there are no boxes.
        listener.Area(out);
        listener.AreaList(out, parts);
    }
}
