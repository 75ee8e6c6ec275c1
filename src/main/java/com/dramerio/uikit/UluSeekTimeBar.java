/*
 * Keeps one time of day, in milliseconds, that sits under the centre line. It draws the whole day
 * offset so that this time lands at the view's middle. Callers set that time with moveTimeToPoint
 * and add the marks through the add methods, which only collect values; the marks show on the next
 * redraw. Touch drags work out a new time from the x and time saved at touch-down, clamp it, apply
 * it through moveTimeToPoint, and report it to the listener.
 */
package com.dramerio.uikit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dramerio.play.support.DateUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The player's 24-hour time ruler: 48 ticks of 6 minutes across the view, the time under the
 * centre line is the chosen one (ms of the selected day) and is shown in the time tag. Played
 * ranges (start/end pairs), POS trade times and alarm times are marked on it. Dragging reports
 * prepare, each move and, once the finger has moved, the result; on the current day no time after
 * now can be chosen.
 */
public class UluSeekTimeBar extends View {
    /**
     * A tick gap is the width divided by 48, and the day holds 240 gaps. One gap is therefore 24 h
     * / 240 = 6 min, and one screen width spans 48 × 6 = 288 min.
     */
    private static final int TICKS_SCREEN = 48;
    private static final int TICKS_TOTAL = 240;
    /**
     * 86,400,000 ms.
     */
    public static final long DAY_MS = 24 * 60 * 60 * 1000L;

    public interface OnTouchToMoveListener {
        void onTouchToPrepare(long seconds);

        void onTouchToExecute(long seconds);

        void onTouchToResult(long seconds);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Read in pairs as start, end, start, end. getPlayTime hands out this same list.
     */
    private ArrayList<Long> mPlayTime = new ArrayList<>();
    private final ArrayList<Long> mPosTime = new ArrayList<>();
    private final ArrayList<Long> mAlarmTime = new ArrayList<>();
    private OnTouchToMoveListener mListener;
    private TextView mTimeTag;
    private boolean mTouchable = true;
    /**
     * Compared in timeAfterDrag with DateUtils.formatDateToSeconds(0) to decide whether a drag is
     * capped below the full day.
     */
    private long mSelectedDate;
    /**
     * Milliseconds within the day, between 0 and DAY_MS inclusive.
     */
    private long mTime;
    /**
     * x and time at touch-down. Each move is computed from these rather than from the previous
     * move, so rounding does not add up over a drag.
     */
    private float mTouchX;
    private long mTouchTime;

    public UluSeekTimeBar(Context context) {
        this(context, null);
    }

    public UluSeekTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(getResources().getDisplayMetrics().density * 10);
    }

    public void setOnTouchToMoveListener(OnTouchToMoveListener listener) {
        mListener = listener;
    }

    public void setTimeTag(TextView timeTag) {
        mTimeTag = timeTag;
        updateTimeTag();
    }

    public void setTouchable(boolean touchable) {
        mTouchable = touchable;
    }

    public void setSelectedDate(long date) {
        mSelectedDate = date;
    }

    public void addPlayTime(ArrayList<Long> times) {
        if (times != null) mPlayTime.addAll(times);
    }

    public ArrayList<Long> getPlayTime() {
        return mPlayTime;
    }

    public void addPosOverlayTime(ArrayList<Long> times) {
        if (times != null) mPosTime.addAll(times);
    }

    public void addAlarmTime(long time) {
        mAlarmTime.add(time);
    }

    public void clearPlayTime() {
        mPlayTime.clear();
        mPosTime.clear();
        mAlarmTime.clear();
    }

    /** Puts this time (ms of the day, kept within the day) under the centre line. */
    public void moveTimeToPoint(long time) {
        // DAY_MS itself is allowed and shows as 24:00:00.
        mTime = Math.max(0, Math.min(DAY_MS, time));
        updateTimeTag();
        invalidate();
    }

    private float pxPerMs() {
        // A 480 px wide view gives 10 px per tick and 2400 px per day, so 1 px is 36 s. The value
        // is 0 before layout, when the width is 0.
        return getWidth() / (float) TICKS_SCREEN * TICKS_TOTAL / DAY_MS;
    }

    /** Time under the centre after dragging by dx px from a drag that started at start. */
    private long timeAfterDrag(long start, float dx) {
        // Dragging right moves to an earlier time. On a 480 px view, dx = 10 px subtracts 360,000
        // ms, which is 6 minutes.
        long time = start - (long) (dx / pxPerMs());
        // When the selected date matches that value, the upper bound is DateUtils.UTC2Hms of the
        // current time; otherwise it is the end of the day.
        long max = mSelectedDate == DateUtils.formatDateToSeconds(0) ? DateUtils.UTC2Hms(System.currentTimeMillis()) : DAY_MS;
        return Math.max(0, Math.min(max, time));
    }

    private void updateTimeTag() {
        if (mTimeTag != null) {
            // For example, mTime = 45,296,000 gives 45,296 s, which shows as 12:34:56.
            long s = mTime / 1000;
            mTimeTag.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skipping here keeps drawing from using a zero scale before layout.
        if (getWidth() == 0) return;
        float px = pxPerMs();
        // left is the x of 00:00, placed so that mTime falls at the centre. On a 480 px view at
        // 12:00 it is 240 − 1200 = −960.
        float left = getWidth() / 2f - mTime * px;
        int h = getHeight();
        mPaint.setStrokeWidth(h / 3f);
        mPaint.setColor(Color.parseColor("#40b2a9"));
        // Draws one thick bar per start/end pair; an unpaired last value is not drawn.
        for (int i = 0; i + 1 < mPlayTime.size(); i += 2) {
            canvas.drawLine(left + mPlayTime.get(i) * px, h / 2f, left + mPlayTime.get(i + 1) * px, h / 2f, mPaint);
        }
        mPaint.setStrokeWidth(3);
        mPaint.setColor(Color.parseColor("#FF860D"));
        // POS times and alarm times are drawn as thin vertical marks across the middle third of
        // the height.
        for (long t : mPosTime) canvas.drawLine(left + t * px, h / 3f, left + t * px, h * 2 / 3f, mPaint);
        mPaint.setColor(Color.RED);
        for (long t : mAlarmTime) canvas.drawLine(left + t * px, h / 3f, left + t * px, h * 2 / 3f, mPaint);
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(1);
        float tick = getWidth() / (float) TICKS_SCREEN;
        // 241 ticks run from 00:00 to 24:00. Ticks more than one gap outside the view are not
        // drawn.
        for (int i = 0; i <= TICKS_TOTAL; i++) {
            float x = left + i * tick;
            if (x < -tick || x > getWidth() + tick) continue;
            canvas.drawLine(x, 0, x, i % 10 == 0 ? h / 4f : h / 8f, mPaint);
            // Every tenth tick, one hour apart, gets a longer line and an hour label.
            if (i % 10 == 0) {
                canvas.drawText(String.format(Locale.getDefault(), "%02d:00", i / 10), x + 2, h - 2, mPaint);
            }
        }
        mPaint.setColor(Color.parseColor("#FF860D"));
        mPaint.setStrokeWidth(2);
        // The centre line is drawn last so it lies on top of the marks.
        canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, h, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch pass on to other views.
        if (!mTouchable) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = event.getX();
                mTouchTime = mTime;
                if (mListener != null) mListener.onTouchToPrepare(mTime);
                break;
            case MotionEvent.ACTION_MOVE:
                moveTimeToPoint(timeAfterDrag(mTouchTime, event.getX() - mTouchX));
                if (mListener != null) mListener.onTouchToExecute(mTime);
                // Keeps a scrolling parent from taking over the drag once the finger moves.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The result is reported only when the final time differs from the time at
                // touch-down, so a tap without a change gives prepare alone.
                moveTimeToPoint(timeAfterDrag(mTouchTime, event.getX() - mTouchX));
                if (mListener != null && mTime != mTouchTime) mListener.onTouchToResult(mTime);
                break;
            default:
                break;
        }
        // Consuming ACTION_DOWN is what makes the later move and up events come here.
        return true;
    }
}
