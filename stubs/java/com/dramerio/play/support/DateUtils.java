package com.dramerio.play.support;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the video player SDK's date helper (the SDK is a renderer fed by devices): day
 * boundaries and times of day in milliseconds, device times in UTC seconds, local time zone.
 */
public class DateUtils {
    private static final String YMDHMS = "yyyy-MM-dd HH:mm:ss";
    private static final DateUtils INSTANCE = new DateUtils();

    public static DateUtils getInstance() {
        return INSTANCE;
    }

    /** Midnight, in ms, of the day `days` days before today. */
    public static long formatDateToSeconds(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return getZeroClock(c).getTimeInMillis();
    }

    public static Calendar getZeroClock(Calendar calendar) {
        Calendar c = (Calendar) calendar.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    public static Calendar getCalendarByMillisecond(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }

    /** Midnight, in ms, of the day holding the given instant. */
    public static long getDay(long millis) {
        return getZeroClock(getCalendarByMillisecond(millis)).getTimeInMillis();
    }

    /** Milliseconds since midnight. */
    public static long UTC2Hms(Calendar calendar) {
        return calendar.getTimeInMillis() - getZeroClock(calendar).getTimeInMillis();
    }

    public static long UTC2Hms(long millis) {
        return millis - getDay(millis);
    }

    /** Milliseconds since midnight of a device time in UTC seconds. */
    public static long UTC2Hms(int seconds) {
        return UTC2Hms(seconds * 1000L);
    }

    public static long mergeDateTime(long date, long time) {
        return date + time;
    }

    public static boolean equalSameDay(long millis1, long millis2) {
        return getDay(millis1) == getDay(millis2);
    }

    /** Both in UTC seconds, as devices report them. */
    public static boolean equalSameDay(int seconds1, int seconds2) {
        return equalSameDay(seconds1 * 1000L, seconds2 * 1000L);
    }

    public static long convertoDate(String date) {
        try {
            return new SimpleDateFormat(YMDHMS, Locale.getDefault()).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    public static String createDate(long millis) {
        return new SimpleDateFormat(YMDHMS, Locale.getDefault()).format(new Date(millis));
    }

    public static String UTC2TimeString(long millis) {
        return createDate(millis);
    }

    public static String UTC2TimeString(Calendar calendar) {
        return createDate(calendar.getTimeInMillis());
    }

    public static String createTimeStr() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
    }
}
