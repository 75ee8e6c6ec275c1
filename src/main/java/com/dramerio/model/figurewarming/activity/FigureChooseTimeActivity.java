/*
 * Shows a radio group of time ranges, preselects the one stored in the incoming ChoostimeBean, and
 * finishes as soon as a range is fixed. Preset choices are computed at once from DAYS; the custom
 * choice opens two date pickers in a row before returning. The bean's time field holds the index
 * of the chosen option in OPTIONS, so the same index selects the button next time.
 */
package com.dramerio.model.figurewarming.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dramerio.model.figurewarming.R;
import com.dramerio.model.figurewarming.model.ChoostimeBean;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.util.Calendar;
import java.util.Locale;

/**
 * Picks the time range of a list: today, the last week, month, three months, half a year, or two
 * custom dates. Returns the chosen ChoostimeBean as chooseTime.
 */
public class FigureChooseTimeActivity extends BaseTitleBarActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Order matters: an option's index is the type stored in ChoostimeBean, and the first five
     * options line up with DAYS, leaving index 5 for the custom range.
     */
    private static final int[] OPTIONS = {R.id.figure_time_today, R.id.figure_time_week, R.id.figure_time_month,
            R.id.figure_time_3month, R.id.figure_time_semester, R.id.figure_time_custom};
    /** Days before today where each preset range starts. */
    private static final int[] DAYS = {0, 6, 29, 89, 179};

    private ChoostimeBean chooseTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.figure_choose_time);
        chooseTime = (ChoostimeBean) getIntent().getSerializableExtra("chooseTime");
        if (chooseTime == null) {
            chooseTime = new ChoostimeBean();
        }
        RadioGroup group = (RadioGroup) findViewById(R.id.figure_time_group);
        int type = chooseTime.getTime();
        // An out-of-range type leaves nothing checked. The listener is attached afterwards so this
        // preselection does not finish the screen.
        if (type >= 0 && type < OPTIONS.length) {
            group.check(OPTIONS[type]);
        }
        group.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tv_title, TextView tv_left, TextView tv_right) {
        super.onChangedTitleBarStyle(tv_title, tv_left, tv_right);
        tv_title.setText(R.string.figure_choose_time);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int type = 0; type < DAYS.length; type++) {
            if (OPTIONS[type] == checkedId) {
                // For the week option, type 1, the start is createDateToYMD(6) and the end is
                // createDateToYMD() for today.
                commit(type, DateUtils.getInstance().createDateToYMD(DAYS[type]), DateUtils.getInstance().createDateToYMD());
                return;
            }
        }
        if (checkedId == R.id.figure_time_custom) {
            pickDate(null);
        }
    }

    /**
     * Asks for the start date, then for the end date; both given, the range is returned.
     */
    private void pickDate(final String start) {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, (view, year, month, day) -> {
            // DatePickerDialog months start at 0, hence month + 1; Locale.US keeps ASCII digits in
            // the yyyy-MM-dd text.
            String date = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
            if (start == null) {
                pickDate(date);
            } else {
                // 5 is the index of figure_time_custom in OPTIONS.
                commit(5, start, date);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void commit(int type, String start, String end) {
        chooseTime.setTime(type);
        chooseTime.setStartTime(start);
        chooseTime.setEndTime(end);
        Intent data = new Intent();
        data.putExtra("chooseTime", chooseTime);
        setResult(RESULT_OK, data);
        finish();
    }
}
