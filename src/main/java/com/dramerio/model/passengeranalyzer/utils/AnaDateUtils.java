package com.dramerio.model.passengeranalyzer.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Date helpers of the period pickers. */
public class AnaDateUtils {
    private static final String YMD = "yyyy-MM-dd";

    /**
     * The weeks of a year, Monday to Sunday, as {start, end} in yyyy-MM-dd. Week 1 is the week
     * holding January 4th (ISO 8601), so a week belongs to the year of its Thursday.
     */
    public static List<String[]> getWeeksByYear(int year) {
        List<String[]> weeks = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, Calendar.JANUARY, 4);
        int back = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        c.add(Calendar.DAY_OF_MONTH, -back);
        while (true) {
            Calendar thursday = (Calendar) c.clone();
            thursday.add(Calendar.DAY_OF_MONTH, 3);
            if (thursday.get(Calendar.YEAR) != year) break;
            String start = getFormatDate(c.getTime());
            c.add(Calendar.DAY_OF_MONTH, 6);
            weeks.add(new String[]{start, getFormatDate(c.getTime())});
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return weeks;
    }

    public static String getFormatDate(Date date) {
        return new SimpleDateFormat(YMD, Locale.getDefault()).format(date);
    }

    /** month is 0-based, as Calendar.MONTH. */
    public static String getTimeByYM(int year, int month, String pattern) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(c.getTime());
    }

    public static String getTimeByY(int year, String pattern) {
        return getTimeByYM(year, Calendar.JANUARY, pattern);
    }
}
