package com.dramerio.model.thridpart.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date range picker. Takes "mIndex", "mDateStrStart", "mDateStrEnd" (yyyy-MM-dd) and
 * "extra_show_lastday"; returns RESULT_OK with the picked index and its range under the same keys.
 * Indexes: 0 today, 1 yesterday, 2 last 7 days, 3 last 30 days, 4 last month, 5 custom,
 * 6 last 90 days, 7 last half year.
 */
public class ChooseDateActivity extends BaseTitleBarActivity {
    private static final int[][] OPTIONS = {{0, R.string.choose_date_today}, {1, R.string.choose_date_yesterday},
            {2, R.string.choose_date_week}, {3, R.string.choose_date_month}, {4, R.string.choose_date_last_month},
            {6, R.string.choose_date_90days}, {7, R.string.choose_date_half_year}};
    private TextView mTvStart;
    private TextView mTvEnd;

    public static class ChooseDateInfo {
        public int mIndex;
        public String mDataStr;
        public String mDataStrEnd;
    }

    /** Reads the picker's result. */
    public static ChooseDateInfo getDateArray(Intent data) {
        ChooseDateInfo info = new ChooseDateInfo();
        info.mIndex = data.getIntExtra("mIndex", 2);
        info.mDataStr = data.getStringExtra("mDateStrStart");
        info.mDataStrEnd = data.getStringExtra("mDateStrEnd");
        return info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_date);
        int index = getIntent().getIntExtra("mIndex", 2);
        boolean showLastDay = getIntent().getBooleanExtra("extra_show_lastday", false);
        LinearLayout options = (LinearLayout) findViewById(R.id.choose_date_options);
        for (final int[] option : OPTIONS) {
            if (option[0] == 1 && !showLastDay) continue;
            TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_choose_date, options, false);
            tv.setText(option[1]);
            tv.setSelected(option[0] == index);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] range = range(option[0]);
                    finishWith(option[0], range[0], range[1]);
                }
            });
            options.addView(tv);
        }
        String today = DateUtils.getInstance().createDateToYMD();
        String start = getIntent().getStringExtra("mDateStrStart");
        String end = getIntent().getStringExtra("mDateStrEnd");
        mTvStart = (TextView) findViewById(R.id.choose_date_start);
        mTvEnd = (TextView) findViewById(R.id.choose_date_end);
        mTvStart.setText(TextUtils.isEmpty(start) ? today : start);
        mTvEnd.setText(TextUtils.isEmpty(end) ? today : end);
        mTvStart.setOnClickListener(mPickDate);
        mTvEnd.setOnClickListener(mPickDate);
        findViewById(R.id.choose_date_custom_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(5, mTvStart.getText().toString(), mTvEnd.getText().toString());
            }
        });
    }

    @Override
    protected void onChangedTitleBarStyle(TextView mTvCenter, TextView mTvLeft, TextView mTvRight) {
        mTvCenter.setText(R.string.choose_date_title);
    }

    /** Start and end day of a preset index, both counted in. */
    private static String[] range(int index) {
        DateUtils du = DateUtils.getInstance();
        switch (index) {
            case 1:
                return new String[]{du.createDateToYMD(1), du.createDateToYMD(1)};
            case 2:
                return new String[]{du.createDateToYMD(6), du.createDateToYMD()};
            case 3:
                return new String[]{du.createDateToYMD(29), du.createDateToYMD()};
            case 4:
                Calendar first = Calendar.getInstance();
                first.set(Calendar.DAY_OF_MONTH, 1);
                first.add(Calendar.MONTH, -1);
                Calendar last = Calendar.getInstance();
                last.set(Calendar.DAY_OF_MONTH, 0);
                return new String[]{du.createDateToYMD(first.getTime()), du.createDateToYMD(last.getTime())};
            case 6:
                return new String[]{du.createDateToYMD(89), du.createDateToYMD()};
            case 7:
                return new String[]{du.createDateToYMD(179), du.createDateToYMD()};
            default:
                return new String[]{du.createDateToYMD(), du.createDateToYMD()};
        }
    }

    private void finishWith(int index, String start, String end) {
        Intent data = new Intent();
        data.putExtra("mIndex", index);
        data.putExtra("mDateStrStart", start);
        data.putExtra("mDateStrEnd", end);
        setResult(RESULT_OK, data);
        finish();
    }

    private final View.OnClickListener mPickDate = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final TextView target = (TextView) v;
            String[] ymd = target.getText().toString().split("-");
            new DatePickerDialog(ChooseDateActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    target.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
                }
            }, Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2])).show();
        }
    };
}
