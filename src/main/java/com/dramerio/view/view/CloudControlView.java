/*
 * A circular direction pad drawn on a canvas. It shows a filled disc with a highlighted quarter
 * sector, a white ring, a grey centre button with a text label, and four arrow bitmaps. onDraw
 * derives three radii from the view width. onTouchEvent reuses those radii to sort a press into
 * the centre button, one of four quadrants, or outside the pad. A press sets the highlight state
 * and reports through the listener, and release or cancel clears it and reports a stop, so touch
 * handling relies on at least one draw having run.
 */
package com.dramerio.view.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.frame.lib.log.L;
import com.dramerio.library.view.R;

public class CloudControlView extends View {
    /**
     * Index use in onDraw: 0 enabled disc, 5 disabled disc, 1 pressed sector, 2 inner ring and
     * label, 3 centre button, 4 pressed centre button.
     */
    private static final int[] COLOR_PAINT = { Color.parseColor("#40b2a9")
            , Color.parseColor("#7bcac4")
            , Color.parseColor("#ffffff")
            , Color.parseColor("#999999")
            , Color.parseColor("#cccccc")
            , Color.parseColor("#aaaaaa")};

    private Paint mPaint;
    private Paint.FontMetricsInt mFontMetricsInt;
    private Bitmap[] mBitmaps;

    private String mText;
    /**
     * Start and sweep of the highlighted sector in drawArc degrees, clockwise from three o'clock.
     * A sweep of 0 draws nothing, so this pair also serves as the pressed-direction state that
     * release clears.
     */
    private float mStartAngle = -45.0f;
    private float mSweepAngle = 0.0f;

    /**
     * Radii are recomputed on every draw: mCircle_2 is half the width and also the centre
     * coordinate, mCircle_1 a quarter and mCircle_0 an eighth. mCircle_0_click equals mCircle_0
     * while the centre is pressed and is 0 otherwise, which hides its grey overlay.
     */
    private float mCircle_0 = 0.0f;
    private float mCircle_0_click = 0.0f;
    private float mCircle_1 = 0.0f;
    private float mCircle_2 = 0.0f;

    /**
     * setClickable writes only this flag, without calling super. When it is false the disc turns
     * grey and direction presses are ignored, but the centre button still responds.
     */
    private boolean clickable = true;

    private CloudControlListener listener;

    public CloudControlView(Context context) {
        this(context, null);
    }

    public CloudControlView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.textsize_dp_10));
        mFontMetricsInt = mPaint.getFontMetricsInt();

        mBitmaps = new Bitmap[] { BitmapFactory.decodeResource(getResources(), R.drawable.icon_control_arrow_left)
                , BitmapFactory.decodeResource(getResources(), R.drawable.icon_control_arrow_right)
                , BitmapFactory.decodeResource(getResources(), R.drawable.icon_control_arrow_up)
                , BitmapFactory.decodeResource(getResources(), R.drawable.icon_control_arrow_down)};

        mText = context.getString(R.string.store_player_back);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centre and outer radius come from the width alone, so both axes use width / 2. The int
        // division drops half a pixel for odd widths, e.g. width 201 gives 100.
        mCircle_2 = getWidth() / 2;

        mCircle_1 = mCircle_2 / 2;
        mCircle_0 = mCircle_2 / 4;

        if (clickable) {
            mPaint.setColor(COLOR_PAINT[0]);
        } else {
            mPaint.setColor(COLOR_PAINT[5]);
        }

        canvas.drawCircle(mCircle_2, mCircle_2, mCircle_2, mPaint);

        mPaint.setColor(COLOR_PAINT[1]);
        canvas.drawArc(new RectF(0.0f, 0.0f, mCircle_2 * 2, mCircle_2 * 2), mStartAngle, mSweepAngle, true, mPaint);

        mPaint.setColor(COLOR_PAINT[2]);
        canvas.drawCircle(mCircle_2, mCircle_2, mCircle_1, mPaint);

        mPaint.setColor(COLOR_PAINT[3]);
        canvas.drawCircle(mCircle_2, mCircle_2, mCircle_0, mPaint);

        mPaint.setColor(COLOR_PAINT[4]);
        canvas.drawCircle(mCircle_2, mCircle_2, mCircle_0_click, mPaint);

        mPaint.setColor(COLOR_PAINT[2]);
        // Subtracting half of ascent + descent centres the glyph box vertically, since ascent is
        // negative and descent positive.
        canvas.drawText(mText, mCircle_2, mCircle_2 - (mFontMetricsInt.ascent + mFontMetricsInt.descent) / 2, mPaint);


        drawBitmap(canvas, mBitmaps[0], 0);
        drawBitmap(canvas, mBitmaps[1], 1);
        drawBitmap(canvas, mBitmaps[2], 2);
        drawBitmap(canvas, mBitmaps[3], 3);

    }

    private void drawBitmap(Canvas canvas, Bitmap bitmap, int position) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // centre of the arrow: middle of the ring between the inner and the outer circle
        int x = 0;
        int y = 0;
        // Example for width 200: mCircle_2 is 100 and mCircle_1 is 50, so left x = 25 and right x
        // = 175. Each is 75 from the centre, midway through the ring of radii 50 to 100.
        switch (position) {
            case 0:
                x = (int) ((mCircle_2 - mCircle_1) / 2);
                y = (int) mCircle_2;
                break;
            case 1:
                x = (int) ((3 * mCircle_2 + mCircle_1) / 2);
                y = (int) mCircle_2;
                break;
            case 2:
                x = (int) mCircle_2;
                y = (int) ((mCircle_2 - mCircle_1) / 2);
                break;
            case 3:
                x = (int) mCircle_2;
                y = (int) ((3 * mCircle_2 + mCircle_1) / 2);
                break;
        }

        // The destination rect is centred on (x, y). The int halves make it one pixel smaller than
        // the bitmap on any odd side.
        canvas.drawBitmap(bitmap, new Rect(0, 0, w, h), new Rect(x - w / 2, y - h / 2, x + w / 2, y + h / 2), mPaint);

    }

    /**
     * Euclidean length of an offset already taken relative to the centre.
     */
    private double distance(float x, float y) {
        return Math.sqrt(x * x + y * y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning true for every action keeps the gesture's later MOVE, UP and CANCEL events
        // coming to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();

                // Inside the centre button: highlights it and calls onBack directly, not through
                // sendCallback, regardless of clickable. Presses beyond the outer disc fall
                // through to an empty branch and are still consumed.
                if (distance(x - mCircle_2, y - mCircle_2) < mCircle_0) {
                    mCircle_0_click = mCircle_0;

                    if (listener != null) {
                        listener.onBack();
                    }

                    invalidate();
                } else if (distance(x - mCircle_2, y - mCircle_2) > mCircle_2) {
                } else {
                    L.d("fanlin", "clickable = " + clickable);

                    // Disabled: a ring press is consumed with no highlight and no callback.
                    if (!clickable) {
                        return true;
                    }

                    // The dominant axis picks the quadrant, e.g. right needs dx > |dy|. A point
                    // exactly on a diagonal (|dx| == |dy|) matches no branch and only causes a
                    // redraw. Screen y grows downward, so a positive dy selects the bottom sector,
                    // which spans 45 to 135 degrees.
                    if (x - mCircle_2 > 0 && x - mCircle_2 > Math.abs(y - mCircle_2)) {
                        mStartAngle = -45.0f;
                        mSweepAngle = 90.0f;

                        sendCallback(1);
                    } else if (y - mCircle_2 > 0 && y - mCircle_2 > Math.abs(x - mCircle_2)) {
                        mStartAngle = 45.0f;
                        mSweepAngle = 90.0f;

                        sendCallback(3);
                    } else if (x - mCircle_2 < 0 && Math.abs(x - mCircle_2) > Math.abs(y - mCircle_2)) {
                        mStartAngle = 135.0f;
                        mSweepAngle = 90.0f;

                        sendCallback(0);
                    } else if (y - mCircle_2 < 0 && Math.abs(y - mCircle_2) > Math.abs(x - mCircle_2)) {
                        mStartAngle = 225.0f;
                        mSweepAngle = 90.0f;

                        sendCallback(2);
                    }

                    invalidate();
                }
                break;

            case MotionEvent.ACTION_MOVE:

                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // While disabled with nothing drawn pressed, no onStop is sent.
                if (!clickable && mSweepAngle == 0.0f && mCircle_0_click == 0.0f) {
                    return true;
                }

                // Every release or cancel that passes the check above clears both highlights and
                // sends onStop, including after a centre-button press.
                mSweepAngle = 0.0f;
                mCircle_0_click = 0.0f;
                invalidate();

                sendCallback(6);
                break;
        }

        return true;
    }

    /**
     * Maps codes to listener calls: 0 left, 1 right, 2 top, 3 bottom, 6 stop. Any other code does
     * nothing, and so does a null listener.
     */
    public void sendCallback(int position) {
        if (listener == null) {
            return;
        }

        switch (position) {
            case 6:
                listener.onStop();
                break;
            case 0:
                listener.onLeft();
                break;
            case 1:
                listener.onRight();
                break;
            case 2:
                listener.onTop();
                break;
            case 3:
                listener.onButtom();
                break;
        }

    }

    public void setListener(CloudControlListener listener) {
        this.listener = listener;
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public interface CloudControlListener {
        void onLeft();
        void onRight();
        void onTop();
        void onButtom();
        void onStop();
        void onBack();
    }
}
