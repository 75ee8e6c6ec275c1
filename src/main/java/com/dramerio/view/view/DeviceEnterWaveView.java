/*
 * A yellow pie-shaped progress indicator that grows clockwise from twelve o'clock. setSweepAngle
 * must be called first to fix the step size, then each updateArc call advances the sector by one
 * step, redraws, and reports once a full turn is reached.
 */
package com.dramerio.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DeviceEnterWaveView extends View {

    private Paint mPaint;

    private float mSingleAngle;
    private float mSweepAngle;

    public DeviceEnterWaveView(Context context) {
        this(context, null);
    }

    public DeviceEnterWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceEnterWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor("#f3e784"));
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawArc(new RectF(0.0f, 0.0f, getWidth(), getHeight()), -90.0f, mSweepAngle, true,  mPaint);
    }

    public void setSweepAngle(long sleepTime) {
        // This is long division, so the step is truncated before it becomes a float. A sleepTime
        // of 1000 gives 90 degrees, or four updates to reach 360, and a sleepTime of 0 throws
        // ArithmeticException.
        mSingleAngle = 90000 / sleepTime;
    }

    public boolean updateArc(boolean isFailed) {
        // A failure resets the sector to empty. Otherwise the angle keeps growing past 360 with no
        // cap, and the result is true from the step that reaches 360 onward.
        mSweepAngle = isFailed ? 0.0f : mSweepAngle + mSingleAngle;
        invalidate();
        return mSweepAngle >= 360.0f;
    }
}
