/*
 * Scales each axis by its largest value across all series. It then draws a light grey outer
 * polygon at full scale and, for each series, an outline in its colour plus a translucent fill of
 * the same path. The axis count comes from the first series, so every series needs at least that
 * many values.
 */
package com.dramerio.model.thridpart.view.radarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Radar chart: one axis per value, each axis scaled to the largest value of all series on it,
 * one filled polygon per series.
 */
public class RadarView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<RadarDate> mData = new ArrayList<>();

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<RadarDate> data) {
        mData = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData.isEmpty()) return;
        int axes = mData.get(0).data.size();
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) * 0.9f;
        float[] max = new float[axes];
        for (RadarDate d : mData)
            for (int i = 0; i < axes; i++) max[i] = Math.max(max[i], d.data.get(i));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawPath(polygon(null, max, cx, cy, r), mPaint);
        for (RadarDate d : mData) {
            Path p = polygon(d.data, max, cx, cy, r);
            mPaint.setColor(d.color);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(p, mPaint);
            // Alpha 80 of 255 applies to the fill only, and the next setColor resets it.
            mPaint.setAlpha(80);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(p, mPaint);
        }
    }

    /** The polygon of the values (the outer frame for null). */
    private static Path polygon(List<Float> values, float[] max, float cx, float cy, float r) {
        Path path = new Path();
        for (int i = 0; i < max.length; i++) {
            // A max of 0 puts the point at the centre instead of dividing by zero. Otherwise, a
            // value of 3 on an axis with max 6 lands halfway out.
            float f = values == null ? 1 : max[i] > 0 ? values.get(i) / max[i] : 0;
            // Starts at minus 90 degrees so axis 0 points up, then steps clockwise on screen: 4
            // axes sit at top, right, bottom and left.
            double a = 2 * Math.PI * i / max.length - Math.PI / 2;
            float x = cx + (float) (Math.cos(a) * r * f), y = cy + (float) (Math.sin(a) * r * f);
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        path.close();
        return path;
    }
}
