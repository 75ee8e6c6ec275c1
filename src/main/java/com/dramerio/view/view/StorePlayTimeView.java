/*
 * Draws a fixed-scale 24-hour ruler sized from the view's own width, with half-hour ticks, hourly
 * labels and two-tone play ranges, and turns horizontal drags into a time of day in milliseconds
 * under the view's centre. onDraw refreshes the widths that the scroll and time conversions use,
 * so they are 0 until the first draw. The listener hears every drag step, but a result only when
 * the finger ends up away from where it went down.
 */
package com.dramerio.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.utils.DateUtils;

public class StorePlayTimeView extends View {

    private static final int DEFAULT_COUNT_SCREEN = 48;
    /**
     * 240 ticks of 6 minutes each, 48 per view width, so one view spans 4.8 hours.
     */
    private static final int DEFAULT_COUNT_TOTAL = 240;
    private static final long SECONDS_24 = 24 * 60 * 60;
    public static final long DEFAULT_SECONDS_24 = 24 * 60 * 60 * 1000;
    private final int linelong = 40;
    private final int lineshort = 15;

    private float mWidthTotal, mWidthViews, mWidthSingle;
    private Paint mPaint;
    private float MoveMinUnit;
    private long mDateSeconds;
    private float mTouchX;
    private float mScrollX;
    private long mUpSeconds;
    /**
     * Flat start/end pairs in milliseconds; starts empty so onDraw draws no ranges.
     */
    private long[] playTime = new long[0];

    private OnTouchToMoveListener mTouchToMoveListener;

    public StorePlayTimeView(Context context) {
        this(context, null);
    }

    public StorePlayTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public void setOnTouchToMoveListener(OnTouchToMoveListener touchToMoveListener) {
        mTouchToMoveListener = touchToMoveListener;
    }


    /**
     * Neither clamps nor invalidates; before the first draw the widths are 0 and the scroll is 0.
     */
    public void moveTimeToPoint(long seconds) {
        mUpSeconds = seconds;
        scrollTo((int) getCurrentScrollBySeconds(seconds), getScrollY());
    }

    private float getCurrentScrollBySeconds(long seconds) {
        return seconds * mWidthTotal / (24 * 3600 * 1000.0f) - mWidthViews / 2;
    }

    private long getCurrentSecondsByScroll(float scrollX) {
        return (long) ((scrollX + mWidthViews / 2) * (24 * 3600 * 1000.0f) / mWidthTotal);
    }

    public void setSelectedDateSeconds(long seconds) {
        mDateSeconds = seconds;
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.hometab_store_list_textcolor));
        mPaint.setTextSize(getResources().getDimension(R.dimen.textsize_dp_12));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setColor(getResources().getColor(R.color.hometab_store_list_textcolor));
        // At 1080 pixels a tick is 22.5 wide, the ruler 5400 and MoveMinUnit 0.0625.
        mWidthViews = getWidth();
        mWidthSingle = mWidthViews / DEFAULT_COUNT_SCREEN * 1.0f;
        MoveMinUnit = mWidthSingle / (360 * 1.0f);
        mWidthTotal = mWidthSingle * DEFAULT_COUNT_TOTAL;
        // Integer halves of the height: short ticks start 12 below the middle, and labels sit on a
        // baseline 15 above it.
        float lineYStart = getHeight() / 2 + 12;
        float lineYEnd = getHeight() / 2 - 15;

        mPaint.setColor(getResources().getColor(R.color.gray_EAEAEA));
        mPaint.setStrokeWidth(20);
        // A 20-pixel base bar centred 30 below the middle (linelong / 2 + 10), spanning the whole
        // day.
        canvas.drawLine(0, getHeight() / 2 + linelong / 2 + 10, mWidthTotal, getHeight() / 2 + linelong / 2 + 10, mPaint);

        // Pixels per second after cutting times to whole seconds: 5400 / 86400 = 0.0625, so a
        // range from 3,600,000 to 7,200,000 ms spans 225 to 450.
        float onePix = mWidthTotal / SECONDS_24;
        if (playTime != null && playTime.length >= 2) {
            // Pairs need an even length; drawing stops at a range starting past the day and clips
            // one that crosses it. Each range gets a light fill over the base bar and a 4-pixel
            // darker line along its top edge, 20 below the middle.
            for (int i = 0; i < playTime.length; i += 2) {
                float start = playTime[i] / 1000 * onePix;
                float end = playTime[i + 1] / 1000 * onePix;
                mPaint.setColor(getResources().getColor(R.color.blue_c7e5fe));
                mPaint.setStrokeWidth(20);
                if (start >= mWidthTotal) {
                    break;
                }
                if (end >= mWidthTotal) {
                    canvas.drawLine(start, getHeight() / 2 + linelong / 2 + 10, mWidthTotal, getHeight() / 2 + linelong / 2 + 10, mPaint);
                    mPaint.setStrokeWidth(4);
                    mPaint.setColor(getResources().getColor(R.color.blue_9BD2FF));
                    canvas.drawLine(start, getHeight() / 2 + linelong / 2, mWidthTotal, getHeight() / 2 + linelong / 2, mPaint);
                    break;
                }
                canvas.drawLine(start, getHeight() / 2 + linelong / 2 + 10, end, getHeight() / 2 + linelong / 2 + 10, mPaint);
                mPaint.setStrokeWidth(4);
                mPaint.setColor(getResources().getColor(R.color.blue_9BD2FF));
                canvas.drawLine(start, getHeight() / 2 + linelong / 2, end, getHeight() / 2 + linelong / 2, mPaint);
            }
        }

        mPaint.setColor(getResources().getColor(R.color.hometab_store_list_textcolor));
        mPaint.setStrokeWidth(1);
        // Every tenth tick gets an hour label (i = 70 reads 07:00), every fifth a long tick down
        // from the middle, and the rest short ones.
        for (int i = 0; i <= DEFAULT_COUNT_TOTAL; i++) {
            // 文字
            if (i % 10 == 0) {
                int h = i / 10;
                final String time = (h < 10 ? "0" + h : h + "") + ":" + "00";
                Paint.FontMetricsInt fontMetricsInt = mPaint.getFontMetricsInt();
                canvas.drawText(time, -mPaint.measureText(time) / 2 + i * mWidthSingle, lineYEnd, mPaint);
            }
            // 长刻度
            if (i % 5 == 0) {
                mPaint.setStrokeWidth(3);
                canvas.drawLine(i * mWidthSingle, getHeight() / 2, i * mWidthSingle, getHeight() / 2 + linelong, mPaint);
            } else {
                // 短刻度
                mPaint.setStrokeWidth(2);
                canvas.drawLine(i * mWidthSingle, lineYStart, i * mWidthSingle, lineYStart + lineshort, mPaint);
            }

        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        // The raw action is compared, so pointer events that carry an index fall to default.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = x;
                mScrollX = getScrollX();
                if (mTouchToMoveListener != null) {
                    mTouchToMoveListener.onTouchToPrepare();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float diffX = mTouchX - x;
                float scrollX = mScrollX + diffX;

                float viewsMargins = mWidthViews / 2;
                float factMaxScroll = mWidthTotal - viewsMargins;
                // -viewsMargins centres 0:00 and factMaxScroll the day's end; when mDateSeconds
                // equals the DateUtils value, the current time minus mDateSeconds caps it instead.
                if (mDateSeconds == DateUtils.getInstance().formatDateToSeconds(0)) {
                    float maxScroll = getCurrentScrollBySeconds(System.currentTimeMillis() - mDateSeconds);
                    if (scrollX >= maxScroll) {
                        scrollX = maxScroll;
                    } else if (scrollX <= -viewsMargins) {
                        scrollX = -viewsMargins;
                    }
                } else {
                    if (scrollX <= -viewsMargins) {
                        scrollX = -viewsMargins;
                    } else if (scrollX >= factMaxScroll) {
                        scrollX = factMaxScroll;
                    }
                }
                scrollTo((int) scrollX, getScrollY());
                // Reports on every move, with no distance threshold.
                if (mTouchToMoveListener != null) {
                    mUpSeconds = getCurrentSecondsByScroll(scrollX);
                    mTouchToMoveListener.onTouchToExecute(mUpSeconds);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Compares the up or cancel x with the down x, so a tap that returns to its start
                // sends no result.
                if (mTouchToMoveListener != null && Math.abs(mTouchX - x) > MoveMinUnit) {
                    mTouchToMoveListener.onTouchToResult(mUpSeconds);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public long[] getPlayTime() {
        return playTime;
    }

    /**
     * Kept by reference; null is tolerated by onDraw, and no redraw is requested.
     */
    public void setPlayTime(long[] playTime) {
        this.playTime = playTime;
    }

    public interface OnTouchToMoveListener {
        void onTouchToPrepare();

        void onTouchToExecute(long seconds);

        void onTouchToResult(long seconds);
    }
}
