package com.dramerio.model.thridpart.activity;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;

import java.util.Locale;

/**
 * Base of the period pickers (ChooseDateActivity, ChooseTimeActivity): a row for each preset
 * option ({tag, text, ...}) over a custom range whose two days each open a date picker. A preset
 * ends in onOption, the custom range's OK in finishWith(5, start, end).
 */
public abstract class ChooseRangeActivity extends BaseTitleBarActivity {
    private TextView mTvStart;
    private TextView mTvEnd;

    /** Shows the options, the one tagged selected marked, and the custom range from start to end. */
    protected void initRange(int[][] options, int selected, String start, String end) {
        setContentView(R.layout.activity_choose_date);
        LinearLayout box = (LinearLayout) findViewById(R.id.choose_date_options);
        for (final int[] option : options) {
            TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_choose_date, box, false);
            tv.setText(option[1]);
            tv.setSelected(option[0] == selected);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOption(option);
                }
            });
            box.addView(tv);
        }
        mTvStart = (TextView) findViewById(R.id.choose_date_start);
        mTvEnd = (TextView) findViewById(R.id.choose_date_end);
        mTvStart.setText(start);
        mTvEnd.setText(end);
        mTvStart.setOnClickListener(mPickDate);
        mTvEnd.setOnClickListener(mPickDate);
        findViewById(R.id.choose_date_custom_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(5, mTvStart.getText().toString(), mTvEnd.getText().toString());
            }
        });
    }

    protected abstract void onOption(int[] option);

    protected abstract void finishWith(int tag, String start, String end);

    @Override
    protected void onChangedTitleBarStyle(TextView mTvCenter, TextView mTvLeft, TextView mTvRight) {
        mTvCenter.setText(R.string.choose_date_title);
    }

    private final View.OnClickListener mPickDate = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final TextView target = (TextView) v;
            String[] ymd = target.getText().toString().split("-");
            new DatePickerDialog(ChooseRangeActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    target.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
                }
            }, Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2])).show();
        }
    };
}
