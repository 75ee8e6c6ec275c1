package com.dramerio.model.thridpart.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.db.ChooseTimeBean;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.util.Locale;

/**
 * Period picker. Takes the current "chooseTime" (a ChooseTimeBean) and returns RESULT_OK with the
 * picked one under the same key. Tags: 0 today, 1 last 7 days, 2 last 30 days, 3 last 90 days,
 * 4 last 180 days, 5 custom.
 */
public class ChooseTimeActivity extends BaseTitleBarActivity {
    private static final int[][] OPTIONS = {{0, R.string.comm_date_today, 0}, {1, R.string.firgure_week, 6},
            {2, R.string.firgure_month, 29}, {3, R.string.firgure_3month, 89}, {4, R.string.firgure_semester, 179}};
    private TextView mTvStart;
    private TextView mTvEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_date);
        ChooseTimeBean current = getIntent().getParcelableExtra("chooseTime");
        LinearLayout options = (LinearLayout) findViewById(R.id.choose_date_options);
        for (final int[] option : OPTIONS) {
            TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_choose_date, options, false);
            tv.setText(option[1]);
            tv.setSelected(current != null && current.getTime() == option[0]);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWith(option[0], DateUtils.getInstance().createDateToYMD(option[2]), DateUtils.getInstance().createDateToYMD());
                }
            });
            options.addView(tv);
        }
        String today = DateUtils.getInstance().createDateToYMD();
        mTvStart = (TextView) findViewById(R.id.choose_date_start);
        mTvEnd = (TextView) findViewById(R.id.choose_date_end);
        mTvStart.setText(current != null && current.getTime() == 5 ? current.getStartTime() : today);
        mTvEnd.setText(current != null && current.getTime() == 5 ? current.getEndTime() : today);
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

    private void finishWith(int tag, String start, String end) {
        ChooseTimeBean bean = new ChooseTimeBean();
        bean.setTime(tag);
        bean.setStartTime(start);
        bean.setEndTime(end);
        setResult(RESULT_OK, new Intent().putExtra("chooseTime", bean));
        finish();
    }

    private final View.OnClickListener mPickDate = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final TextView target = (TextView) v;
            String[] ymd = target.getText().toString().split("-");
            new DatePickerDialog(ChooseTimeActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    target.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
                }
            }, Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2])).show();
        }
    };
}
