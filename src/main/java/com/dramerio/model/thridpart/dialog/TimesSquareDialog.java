package com.dramerio.model.thridpart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Date;

/**
 * Calendar dialog opened on a date; the confirm button hands the picked day to the listener.
 */
public class TimesSquareDialog extends Dialog {

    public interface OnDateSelectedListener {
        void onDateSelected(Date date);
    }

    private DatePicker mDatePicker;

    public TimesSquareDialog(Context context, Date date, final OnDateSelectedListener listener) {
        super(context);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        mDatePicker = new DatePicker(context);
        mDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        Button button = new Button(context);
        button.setText(android.R.string.ok);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar picked = Calendar.getInstance();
                picked.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(), 0, 0, 0);
                listener.onDateSelected(picked.getTime());
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(mDatePicker);
        layout.addView(button);
        setContentView(layout);
    }
}
