/*
 * Date range picker built on ChooseRangeActivity's rows of options. onCreate chooses the preset
 * rows, the option to mark and the custom days, defaulting to today. A preset tap runs onOption,
 * which works out that preset's days in range(). The custom OK button comes straight to finishWith
 * with index 5. Both paths end in finishWith, which returns the index and the two days.
 */
package com.dramerio.model.thridpart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Date range picker. Takes "mIndex", "mDateStrStart", "mDateStrEnd" (yyyy-MM-dd) and
 * "extra_show_lastday"; returns RESULT_OK with the picked index and its range under the same keys.
 * Indexes: 0 today, 1 yesterday, 2 last 7 days, 3 last 30 days, 4 last month, 5 custom,
 * 6 last 90 days, 7 last half year.
 */
public class ChooseDateActivity extends ChooseRangeActivity {
    /**
     * Each row is {index, title}; index 5 has no row because the custom range area supplies it.
     */
    private static final int[][] OPTIONS = {{0, R.string.choose_date_today}, {1, R.string.choose_date_yesterday},
            {2, R.string.choose_date_week}, {3, R.string.choose_date_month}, {4, R.string.choose_date_last_month},
            {6, R.string.choose_date_90days}, {7, R.string.choose_date_half_year}};

    public static class ChooseDateInfo {
        public int mIndex;
        public String mDataStr;
        public String mDataStrEnd;
    }

    /** Reads the picker's result. */
    public static ChooseDateInfo getDateArray(Intent data) {
        ChooseDateInfo info = new ChooseDateInfo();
        // With no "mIndex" extra the result reads as index 2, which matches the default in
        // onCreate.
        info.mIndex = data.getIntExtra("mIndex", 2);
        info.mDataStr = data.getStringExtra("mDateStrStart");
        info.mDataStrEnd = data.getStringExtra("mDateStrEnd");
        return info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean showLastDay = getIntent().getBooleanExtra("extra_show_lastday", false);
        List<int[]> options = new ArrayList<>();
        // The yesterday row (index 1) is kept only when "extra_show_lastday" is true; every other
        // preset always shows.
        for (int[] option : OPTIONS) if (option[0] != 1 || showLastDay) options.add(option);
        String today = DateUtils.getInstance().createDateToYMD();
        String start = getIntent().getStringExtra("mDateStrStart");
        String end = getIntent().getStringExtra("mDateStrEnd");
        // An empty or missing start or end day falls back to today, so the date pickers always
        // have a yyyy-MM-dd text to parse.
        initRange(options.toArray(new int[0][]), getIntent().getIntExtra("mIndex", 2),
                TextUtils.isEmpty(start) ? today : start, TextUtils.isEmpty(end) ? today : end);
    }

    @Override
    protected void onOption(int[] option) {
        String[] range = range(option[0]);
        finishWith(option[0], range[0], range[1]);
    }

    /** Start and end day of a preset index, both counted in. */
    private static String[] range(int index) {
        DateUtils du = DateUtils.getInstance();
        // The argument is how many days back the range starts, with today counted in: 6 gives the
        // 7 days of index 2, and 29, 89 and 179 give 30, 90 and 180 days.
        switch (index) {
            case 1:
                return new String[]{du.createDateToYMD(1), du.createDateToYMD(1)};
            case 2:
                return new String[]{du.createDateToYMD(6), du.createDateToYMD()};
            case 3:
                return new String[]{du.createDateToYMD(29), du.createDateToYMD()};
            case 4:
                Calendar first = Calendar.getInstance();
                // Setting day 1 before going back a month keeps the result on the first day; in
                // any month M this gives day 1 of M-1.
                first.set(Calendar.DAY_OF_MONTH, 1);
                first.add(Calendar.MONTH, -1);
                Calendar last = Calendar.getInstance();
                // Day 0 of the current month is rolled back by the lenient Calendar to the last
                // day of the previous month, which closes the range.
                last.set(Calendar.DAY_OF_MONTH, 0);
                return new String[]{du.createDateToYMD(first.getTime()), du.createDateToYMD(last.getTime())};
            case 6:
                return new String[]{du.createDateToYMD(89), du.createDateToYMD()};
            case 7:
                return new String[]{du.createDateToYMD(179), du.createDateToYMD()};
            default:
                // Index 0 ends here and gets today as both start and end.
                return new String[]{du.createDateToYMD(), du.createDateToYMD()};
        }
    }

    @Override
    protected void finishWith(int index, String start, String end) {
        Intent data = new Intent();
        data.putExtra("mIndex", index);
        data.putExtra("mDateStrStart", start);
        data.putExtra("mDateStrEnd", end);
        // The result always uses the keys that the picker reads on entry, so it can be passed back
        // in to open the picker at the same choice.
        setResult(RESULT_OK, data);
        finish();
    }
}
