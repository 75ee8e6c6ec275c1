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

    private final DatePicker mDatePicker;

    public TimesSquareDialog(Context context, Date date, final OnDateSelectedListener listener) {
        this(context, listener, null);
        setSelectDate(date);
    }

    /** The calendar, the view below it (when given), then the confirm button. */
    protected TimesSquareDialog(Context context, final OnDateSelectedListener listener, View below) {
        super(context);
        mDatePicker = new DatePicker(context);
        Button button = new Button(context);
        button.setText(android.R.string.ok);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar picked = Calendar.getInstance();
                picked.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(), 0, 0, 0);
                listener.onDateSelected(picked(picked));
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(mDatePicker);
        if (below != null) layout.addView(below);
        layout.addView(button);
        setContentView(layout);
    }

    /** The date handed to the listener for the picked day (set to 00:00:00). */
    protected Date picked(Calendar day) {
        return day.getTime();
    }

    public void setSelectDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        mDatePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }
}
