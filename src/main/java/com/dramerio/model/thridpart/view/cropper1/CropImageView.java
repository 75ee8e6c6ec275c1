/*
 * Keeps the crop frame in bitmap pixel coordinates and converts it through the image matrix:
 * forward to draw it, inverse to read touches. The frame only moves and never resizes, clamped to
 * the bitmap's edges. getCroppedBitmap cuts that same rectangle from the bitmap.
 */
package com.dramerio.model.thridpart.view.cropper1;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a picture with a crop frame the user drags over it; getCroppedBitmap cuts the framed part.
 */
public class CropImageView extends ImageView {
    private Bitmap mBitmap;
    /** the frame, in the bitmap's pixels */
    private final RectF mCrop = new RectF();
    private final Paint mPaint = new Paint();
    private float mLastX, mLastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(3);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        mBitmap = bm;
        // With null, the old frame is kept but mBitmap is null, so nothing is drawn, cut or
        // dragged.
        if (bm != null) {
            // the frame starts over the middle 80% of the picture
            mCrop.set(bm.getWidth() * 0.1f, bm.getHeight() * 0.1f, bm.getWidth() * 0.9f, bm.getHeight() * 0.9f);
        }
    }

    public RectF getCropRect() {
        // Returns a copy, so changing it does not move the frame.
        return new RectF(mCrop);
    }

    public Bitmap getCroppedBitmap() {
        if (mBitmap == null) {
            return null;
        }
        // Rounds and clamps to the bitmap, keeping at least 1 x 1. A 1000 x 800 bitmap's starting
        // frame gives x 100, y 80, w 800, h 640.
        int x = Math.max(0, Math.round(mCrop.left));
        int y = Math.max(0, Math.round(mCrop.top));
        int w = Math.min(mBitmap.getWidth() - x, Math.round(mCrop.width()));
        int h = Math.min(mBitmap.getHeight() - y, Math.round(mCrop.height()));
        return Bitmap.createBitmap(mBitmap, x, y, Math.max(1, w), Math.max(1, h));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null) {
            RectF frame = new RectF();
            getImageMatrix().mapRect(frame, mCrop);
            // The image matrix maps into the area inside the padding, so the frame is shifted by
            // the padding to land on the drawn picture.
            frame.offset(getPaddingLeft(), getPaddingTop());
            canvas.drawRect(frame, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return super.onTouchEvent(event);
        }
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // the frame follows the finger and stays inside the picture
            float dx = Math.max(-mCrop.left, Math.min(mBitmap.getWidth() - mCrop.right, p[0] - mLastX));
            float dy = Math.max(-mCrop.top, Math.min(mBitmap.getHeight() - mCrop.bottom, p[1] - mLastY));
            // For example, a bitmap 1000 wide with the frame from 100 to 900 limits dx to
            // -100..100, so a 150 px move right becomes 100.
            mCrop.offset(dx, dy);
            invalidate();
        }
        // Updated on every event, the down included, so the first move is measured from where the
        // finger landed.
        mLastX = p[0];
        mLastY = p[1];
        return true;
    }
}
