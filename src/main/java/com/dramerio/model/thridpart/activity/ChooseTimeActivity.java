package com.dramerio.model.thridpart.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.db.ChooseTimeBean;
import com.dramerio.model.thridpart.utils.DateUtils;

/**
 * Period picker. Takes the current "chooseTime" (a ChooseTimeBean) and returns RESULT_OK with the
 * picked one under the same key. Tags: 0 today, 1 last 7 days, 2 last 30 days, 3 last 90 days,
 * 4 last 180 days, 5 custom.
 */
public class ChooseTimeActivity extends ChooseRangeActivity {
    private static final int[][] OPTIONS = {{0, R.string.comm_date_today, 0}, {1, R.string.firgure_week, 6},
            {2, R.string.firgure_month, 29}, {3, R.string.firgure_3month, 89}, {4, R.string.firgure_semester, 179}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChooseTimeBean current = getIntent().getParcelableExtra("chooseTime");
        String today = DateUtils.getInstance().createDateToYMD();
        boolean custom = current != null && current.getTime() == 5;
        // -1: no option is marked when no period is handed in
        initRange(OPTIONS, current != null ? current.getTime() : -1,
                custom ? current.getStartTime() : today, custom ? current.getEndTime() : today);
    }

    @Override
    protected void onOption(int[] option) {
        finishWith(option[0], DateUtils.getInstance().createDateToYMD(option[2]), DateUtils.getInstance().createDateToYMD());
    }

    @Override
    protected void finishWith(int tag, String start, String end) {
        ChooseTimeBean bean = new ChooseTimeBean();
        bean.setTime(tag);
        bean.setStartTime(start);
        bean.setEndTime(end);
        setResult(RESULT_OK, new Intent().putExtra("chooseTime", bean));
        finish();
    }
}
