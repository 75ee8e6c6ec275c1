package com.dramerio.model.thridpart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.thridpart.http.manager.device.entity.RecordEntity;

import java.util.Calendar;
import java.util.Date;

/**
 * The player's calendar: the days with recordings listed under it; the confirm button hands the
 * picked day (midnight) to the listener.
 */
public class PlayerTimesSquareDialog extends Dialog {

    public interface OnDateSelectedListener {
        void onDateSelected(Date date);
    }

    private final DatePicker mDatePicker;
    private final TextView mRecorded;

    public PlayerTimesSquareDialog(Context context, final OnDateSelectedListener listener) {
        super(context);
        mDatePicker = new DatePicker(context);
        mRecorded = new TextView(context);
        Button button = new Button(context);
        button.setText(android.R.string.ok);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar picked = Calendar.getInstance();
                picked.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(), 0, 0, 0);
                picked.set(Calendar.MILLISECOND, 0);
                listener.onDateSelected(picked.getTime());
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(mDatePicker);
        layout.addView(mRecorded);
        layout.addView(button);
        setContentView(layout);
    }

    public void setSelectDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        mDatePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    /** Lists the days marked recorded. */
    public void setRecoded(RecordEntity recoded) {
        StringBuilder sb = new StringBuilder();
        if (recoded != null && recoded.getData() != null && recoded.getData().getItems() != null) {
            for (RecordEntity.Item item : recoded.getData().getItems()) {
                if (item.getRecorded() == 1) {
                    sb.append(sb.length() == 0 ? "" : " ").append(item.getDate());
                }
            }
        }
        mRecorded.setText(sb);
    }

    public void show(int height) {
        show();
        if (getWindow() != null && height > 0) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
