/*
 * Draws a volume meter of mirrored vertical bars around the view's centre; upDate turns a volume
 * into a bar count per side and redraws.
 */
package com.dramerio.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dramerio.library.view.R;

public class StorePlayVoiceWaveformView extends View {
    private final static int minVolume = 45;
    private int max = 9;
    private int min = 1;
    private int curNum = min;
    private int height;
    private int width;
    private int eveWidth;
    private Paint mPaint;
    private int centerPos;
    private int curX;

    public StorePlayVoiceWaveformView(Context context) {
        this(context, null);
    }

    public StorePlayVoiceWaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public void upDate(int volume) {
        // Every 2 volume steps above 45 add one bar, clamped to 1..9: 60 gives 7, 70 gives 9, and
        // 40 gives -2 (Java truncates toward zero), then 1.
        int result = (volume - minVolume) / 2;
        result = result > max ? max : result;
        result = result < min ? min : result;
        curNum = result;
        invalidate();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.green_40b2a9));
        // eveWidth is still 0 here; onDraw sets the real stroke width each frame.
        mPaint.setStrokeWidth(eveWidth * 3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        height = getHeight();
        width = getWidth();
        // The width is split into 36 units when max is 9. Bars are 2 units apart, so 9 bars reach
        // 17 units from the centre.
        eveWidth = width / (4 * max);
        centerPos = width / 2;
        mPaint.setStrokeWidth(eveWidth);
        curX = centerPos;
        // Bars sit at odd multiples of eveWidth from the centre: width 360 gives eveWidth 10 and
        // right-hand bars at 190, 210, ... up to 350 for nine.
        for (int i = 0; i < curNum; i++) {
            curX += eveWidth;
            canvas.drawLine(curX, 0, curX, height, mPaint);
            curX += eveWidth;
        }
        curX = centerPos;
        for (int i = 0; i < curNum; i++) {
            curX -= eveWidth;
            canvas.drawLine(curX, 0, curX, height, mPaint);
            curX -= eveWidth;
        }
    }

}
