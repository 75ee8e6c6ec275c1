/*
 * Draws expanding, fading circles centred in the view. While running, a runnable that reposts
 * itself records a creation time every speed ms. onDraw turns each time's age into a fraction of
 * duration, sizes and fades the ring by the interpolator, and drops rings whose fraction reaches
 * 1. It keeps redrawing every 10 ms until no rings remain, and stop ends the chain and clears all
 * rings at once.
 */
package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Rings that start at the initial radius and spread to maxRadiusRate of the view's half width,
 * fading out; a new ring every `speed` ms, each living `duration` ms, while started.
 */
public class WaveView extends View {
    private float mInitialRadius;
    private float mMaxRadiusRate = 0.85f;
    private long mDuration = 2000;
    private int mSpeed = 500;
    private Interpolator mInterpolator = new LinearInterpolator();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Creation times of the live rings, oldest first.
     */
    private final List<Long> mCircles = new ArrayList<>();
    private long mLastCreateTime;
    private boolean mIsRunning;

    private final Runnable mCreateCircle = new Runnable() {
        @Override
        public void run() {
            if (mIsRunning) {
                newCircle();
                postDelayed(this, mSpeed);
            }
        }
    };

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInitialRadius(float radius) {
        mInitialRadius = radius;
    }

    public void setMaxRadiusRate(float maxRadiusRate) {
        mMaxRadiusRate = maxRadiusRate;
    }

    public void setStyle(Paint.Style style) {
        mPaint.setStyle(style);
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setSpeed(int speed) {
        mSpeed = speed;
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void start() {
        // The guard keeps a second start from launching a second reposting chain.
        if (!mIsRunning) {
            mIsRunning = true;
            mCreateCircle.run();
        }
    }

    public void stop() {
        mIsRunning = false;
        removeCallbacks(mCreateCircle);
        mCircles.clear();
        invalidate();
    }

    private void newCircle() {
        long now = System.currentTimeMillis();
        // Skips the ring if the last one was made less than speed ms ago, as when start quickly
        // follows stop, since mLastCreateTime outlives stop.
        if (now - mLastCreateTime >= mSpeed) {
            mCircles.add(now);
            mLastCreateTime = now;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Uses half the smaller side: a 400 x 300 view at rate 0.85 gives 150 x 0.85 = 127.5.
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f * mMaxRadiusRate;
        int alpha = mPaint.getAlpha();
        Iterator<Long> it = mCircles.iterator();
        while (it.hasNext()) {
            float p = (System.currentTimeMillis() - it.next()) / (float) mDuration;
            if (p >= 1f) {
                it.remove();
                continue;
            }
            float radius = mInitialRadius + mInterpolator.getInterpolation(p) * (maxRadius - mInitialRadius);
            // With the linear interpolator, an age of 500 ms out of 2000 gives p = 0.25, so the
            // radius is a quarter of the way out and the alpha is 191.
            mPaint.setAlpha((int) (255 * (1f - mInterpolator.getInterpolation(p))));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
        }
        // Puts back the alpha that setColor gave, which each ring overwrote.
        mPaint.setAlpha(alpha);
        if (!mCircles.isEmpty()) {
            postInvalidateDelayed(10);
        }
    }
}
