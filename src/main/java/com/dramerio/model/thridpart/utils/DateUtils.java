package com.dramerio.model.thridpart.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Date strings and day boundaries in the device's time zone. */
public class DateUtils {
    private static final String YMD = "yyyy-MM-dd";
    private static final String YMDHMS = "yyyy-MM-dd HH:mm:ss";
    private static DateUtils instance;

    public static DateUtils getInstance() {
        if (instance == null) {
            instance = new DateUtils();
        }
        return instance;
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    private static Calendar daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return c;
    }

    /** Today as yyyy-MM-dd. */
    public String createDateToYMD() {
        return createDateToYMD(0);
    }

    /** The day `days` days before today (negative: after) as yyyy-MM-dd. */
    public String createDateToYMD(int days) {
        return format(YMD, daysAgo(days).getTime());
    }

    public String createDateToYMD(Date date) {
        return format(YMD, date);
    }

    public String createDateToYMD(long millis) {
        return format(YMD, new Date(millis));
    }

    /** The day `days` days before today in the given pattern. */
    public String createDateFormat(String pattern, int days) {
        return format(pattern, daysAgo(days).getTime());
    }

    /** Now as yyyy-MM-dd HH:mm:ss. */
    public String createDate() {
        return createDate(System.currentTimeMillis());
    }

    public String createDate(long millis) {
        return format(YMDHMS, new Date(millis));
    }

    /** A time stamp for file names, e.g. 20240105_093001_123. */
    public String createTimeStrFileName() {
        return format("yyyyMMdd_HHmmss_SSS", new Date());
    }

    /** Midnight at the start of the day `days` days before today, in milliseconds (-1: tomorrow). */
    public long formatDateToSeconds(int days) {
        Calendar c = daysAgo(days);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The given instant as yyyy-MM-dd HH:mm:ss (a day boundary from formatDateToSeconds reads 00:00:00). */
    public String getTimeZero(long millis) {
        return createDate(millis);
    }

    /** Parses yyyy-MM-dd HH:mm:ss to milliseconds; 0 when it does not parse. */
    public long convertoDate(String date) {
        return parse(YMDHMS, date);
    }

    /** Milliseconds of midnight of the day named by a yyyy-MM-dd... string; 0 when it does not parse. */
    public long convertoDateYMD(String date) {
        return parse(YMD, date);
    }

    /** yyyy-MM-dd HH:mm:ss to yyyy-MM-dd. */
    public String ymdhms2ymd(String date) {
        long t = parse(YMDHMS, date);
        return t == 0 ? date : format(YMD, new Date(t));
    }

    public String changeTimeFormat1ToFormat2(String time, String format1, String format2) throws ParseException {
        Date d = new SimpleDateFormat(format1, Locale.getDefault()).parse(time);
        return format(format2, d);
    }

    private static long parse(String pattern, String date) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** Every day from start to end (yyyy-MM-dd, both included), oldest first. */
    public static String[] getAllDateBetweenDate1AndDateYMD(String start, String end) {
        List<String> days = new ArrayList<>();
        long from = parse(YMD, start), to = parse(YMD, end);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(from);
        while (from != 0 && to != 0 && c.getTimeInMillis() <= to) {
            days.add(format(YMD, c.getTime()));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days.toArray(new String[0]);
    }
}
