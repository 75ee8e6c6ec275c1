/*
 * Draws a scrollable 24-hour ruler with ticks, labels and shaded play ranges, and turns horizontal
 * drags into a time of day in milliseconds for the listener. That time sits under the view's
 * centre, and two helpers convert it to and from a scroll offset. They use widths that calculate
 * derives from the screen width on every draw. A quick double tap switches between 240 and 1440
 * ticks and re-centres on the last time.
 */
package com.dramerio.view.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.frame.lib.log.L;
import com.frame.lib.utils.BUtils;
import com.frame.lib.utils.FUtils;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.util.ArrayList;

public class StorePlayTimeSlideView extends View {

    private static final int DEFAULT_COUNT_SCREEN = 48;
    /**
     * Ticks across the day: 240 means one per 6 minutes, 1440 one per minute.
     */
    private int DEFAULT_COUNT_TOTAL = 240;
    private static final int oneMinute = 1440;
    private static final int sixMinute = 240;
    private static final long SECONDS_24 = 24 * 60 * 60;
    public static final long DEFAULT_SECONDS_24 = 24 * 60 * 60 * 1000;
    private final int linelong = 70;
    private final int lineshort = 30;
    private long clickTime;
    private int count;


    private float mWidthTotal, mWidthViews, mWidthSingle;
    private Paint mPaint;
    /**
     * Half a tick width; a drag must pass this distance before the listener hears of it.
     */
    private float MoveMinUnit;
    private long mDateSeconds;
    private float mTouchX;
    private float mScrollX;
    private long mUpSeconds;
    private ArrayList<Long> playTime;

    private OnTouchToMoveListener mTouchToMoveListener;
    private Context context;
    private int fontTotalHeight;
    private int mainLineHeight = 300;
    private int lineYStart;
    private int lineYEndLong;
    private int lineYEndShort;
    private int mainLineY;
    private int height;

    public StorePlayTimeSlideView(Context context) {
        this(context, null);
    }

    public StorePlayTimeSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        playTime = new ArrayList<>();
        this.context = context;
        initPaint();
    }

    public void setOnTouchToMoveListener(OnTouchToMoveListener touchToMoveListener) {
        mTouchToMoveListener = touchToMoveListener;
    }


    /**
     * Only the stored time is clamped to one day; before the first draw all widths are 0, so the
     * scroll goes to 0.
     */
    public void moveTimeToPoint(long seconds) {

        if (seconds < 0) {
            mUpSeconds = 0;
        } else if (seconds > DEFAULT_SECONDS_24) {
            mUpSeconds = DEFAULT_SECONDS_24;
        } else {
            mUpSeconds = seconds;
        }
        scrollTo((int) getCurrentScrollBySeconds(seconds), getScrollY());
        invalidate();
    }

    /**
     * Scroll that centres the given time: with a 1080-pixel screen at 240 ticks the ruler is 5400
     * wide, so 12:00 (43,200,000 ms) sits at 2700 and the scroll is 2700 - 540 = 2160.
     */
    private float getCurrentScrollBySeconds(long seconds) {
        return seconds * mWidthTotal / (24 * 3600 * 1000.0f) - mWidthViews / 2;
    }

    /**
     * Inverse mapping, truncated: scroll 2160 gives (2160 + 540) * 86,400,000 / 5400 = 43,200,000.
     */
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

    /**
     * Uses the screen width and needs an Activity context. At 1080 pixels a tick is 22.5 wide and
     * the ruler 5400 at 240 ticks or 32400 at 1440.
     */
    private void calculate() {
        mWidthViews = FUtils.getWidth((Activity) context);
        mWidthSingle = mWidthViews / 48 * 1.0f;
        MoveMinUnit = mWidthSingle / 2.0f;
        mWidthTotal = mWidthSingle * DEFAULT_COUNT_TOTAL;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        calculate();
        // Vertical layout is set once, on the first draw: labels take a top band of font height
        // plus 15, and the ruler body fills the rest of the view.
        if (fontTotalHeight == 0) {
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            fontTotalHeight = (int) (fm.bottom - fm.top);
            lineYStart = fontTotalHeight + 15;
            mainLineHeight = getHeight() - lineYStart;
            lineYEndLong = lineYStart + mainLineHeight - linelong;
            lineYEndShort = lineYStart + mainLineHeight - lineshort;
            mainLineY = lineYStart + mainLineHeight / 2;
            height = getHeight();
        }

        mPaint.setColor(getResources().getColor(R.color.white));
        // A stroke as thick as the view fills it white, extending half a view past each end to
        // cover the margins shown at the scroll limits.
        mPaint.setStrokeWidth(height);
        canvas.drawLine(0 - mWidthViews / 2, height / 2, mWidthTotal + mWidthViews / 2, height / 2, mPaint);

        mPaint.setColor(getResources().getColor(R.color.gray_bababa));
        mPaint.setStrokeWidth(mainLineHeight);
        canvas.drawLine(0, mainLineY, mWidthTotal, mainLineY, mPaint);

        if (playTime != null && playTime.size() >= 2) {
            // Pixels per second; times are cut to whole seconds first, so at 5400 pixels 3,600,000
            // ms gives 225.
            float onePix = mWidthTotal / SECONDS_24;
            // Entries are start/end pairs, so the list needs an even length; drawing stops at the
            // first range that starts past the day, clipping one that crosses it.
            for (int i = 0; i < playTime.size(); i += 2) {
                float start = playTime.get(i) / 1000 * onePix;
                float end = playTime.get(i + 1) / 1000 * onePix;
                mPaint.setColor(getResources().getColor(R.color.green_40b2a9));
                mPaint.setStrokeWidth(mainLineHeight);
                if (start >= mWidthTotal) {
                    break;
                }
                if (end >= mWidthTotal) {
                    canvas.drawLine(start, mainLineY, mWidthTotal, mainLineY, mPaint);
                    break;
                }
                canvas.drawLine(start, mainLineY, end, mainLineY, mPaint);
            }
        }

        mPaint.setStrokeWidth(1);
        // Ticks 0..DEFAULT_COUNT_TOTAL inclusive mark both ends of the day; every tenth is
        // labelled, so i = 70 reads 07:00 at 240 ticks and 01:10 at 1440.
        for (int i = 0; i <= DEFAULT_COUNT_TOTAL; i++) {
            if (i % 10 == 0) {
                mPaint.setColor(getResources().getColor(R.color.gray_bababa));
                final String time;
                if (DEFAULT_COUNT_TOTAL == sixMinute) {
                    int h = i / 10;
                    time = (h < 10 ? "0" + h : h + "") + ":" + "00";
                } else {
                    int h = i / 60;
                    int m = i % 60;
                    String minute = m == 0 ? "00" : m + "";
                    time = (h < 10 ? "0" + h : h + "") + ":" + minute;
                }
                canvas.drawText(time, -mPaint.measureText(time) / 2 + i * mWidthSingle, fontTotalHeight, mPaint);
            }
            mPaint.setColor(getResources().getColor(R.color.white));
            if (i % 10 == 0) {
                mPaint.setStrokeWidth(3);
                canvas.drawLine(i * mWidthSingle, lineYStart, i * mWidthSingle, lineYStart + linelong, mPaint);
                canvas.drawLine(i * mWidthSingle, lineYEndLong, i * mWidthSingle, lineYEndLong + linelong, mPaint);
            } else {
                mPaint.setStrokeWidth(2);
                canvas.drawLine(i * mWidthSingle, lineYStart, i * mWidthSingle, lineYStart + lineshort, mPaint);
                canvas.drawLine(i * mWidthSingle, lineYEndShort, i * mWidthSingle, lineYEndShort + lineshort, mPaint);
            }
        }

        // Decoded on every draw and placed at scroll X plus half the view, so the cursor stays at
        // the centre while the canvas scrolls.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.storetime_line);
        canvas.drawBitmap(BUtils.zoomBitmap(bitmap, bitmap.getWidth(), mainLineHeight + 5), getScrollX() + mWidthViews / 2 - bitmap.getWidth() / 2, lineYStart, mPaint);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        L.i("dramerio", "onTouchEvent: " + (event.getAction() & 0xff));
        // Masking drops pointer-index bits, so events from extra fingers fall to default.
        switch (event.getAction() & 0xff) {
            case MotionEvent.ACTION_DOWN:
                count++;
                L.i("dramerio", "ACTION_DOWN: " + "System.currentTimeMillis()," + System.currentTimeMillis() + "  clickTime," + clickTime + "  disMultiple,  count," + count);

                // A second down within 1000 ms toggles zoom; any second down resets the counter,
                // so a slow one does not begin a new pair.
                if (count == 1) {
                    clickTime = System.currentTimeMillis();
                } else if (count == 2) {
                    // a double tap toggles between the two zoom levels
                    if (System.currentTimeMillis() - clickTime < 1000) {
                        if (DEFAULT_COUNT_TOTAL == sixMinute) {
                            DEFAULT_COUNT_TOTAL = oneMinute;
                        } else {
                            DEFAULT_COUNT_TOTAL = sixMinute;
                        }
                        // Recomputing before scrolling keeps mUpSeconds centred: 12:00 moves from
                        // scroll 2160 to 15660 on the 32400-pixel ruler.
                        calculate();
                        scrollTo((int) getCurrentScrollBySeconds(mUpSeconds), getScrollY());
                        invalidate();
                    }
                    count = 0;
                    clickTime = 0;
                }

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
                // equals the DateUtils value, the current time minus mDateSeconds sets the upper
                // limit instead.
                if (mDateSeconds == DateUtils.getInstance().formatDateToSeconds(0)) {
                    long seconds = System.currentTimeMillis() - mDateSeconds;
                    float maxScroll = getCurrentScrollBySeconds(seconds);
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
                // Moves past half a tick report a time and cancel a pending double tap.
                if (mTouchToMoveListener != null && Math.abs(mTouchX - x) > MoveMinUnit) {
                    count = 0;
                    L.i("dramerio", "ACTION_MOVE: " + count);
                    mUpSeconds = getCurrentSecondsByScroll(scrollX);
                    mTouchToMoveListener.onTouchToExecute(mUpSeconds);
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchToMoveListener != null) {
                    // If no move passed the threshold, this repeats the earlier mUpSeconds.
                    mTouchToMoveListener.onTouchToResult(mUpSeconds);
                }
                break;
            default:
                break;
        }
        return true;
    }

    public void playTimeClear() {
        playTime.clear();
    }

    /**
     * Any negative entry rejects the list; an accepted one is kept by reference, so playTimeClear
     * and addPlayTime alter the caller's list.
     */
    public void setPlayTime(ArrayList<Long> playTime) {
        for (long time : playTime) {
            if (time < 0) {
                L.i("setPlayTime param is negative");
                return;
            }
        }
        this.playTime = playTime;
    }

    public void addPlayTime(ArrayList<Long> playTime) {
        for (long time : playTime) {
            if (time < 0) {
                L.i("setPlayTime param is negative");
                return;
            }
        }
        this.playTime.addAll(new ArrayList<>(playTime));
    }

    /**
     * Prepare on touch-down, execute while dragging, result on up or cancel; times are
     * milliseconds into the day.
     */
    public interface OnTouchToMoveListener {
        void onTouchToPrepare();

        void onTouchToExecute(long seconds);

        void onTouchToResult(long seconds);
    }
}
