/*
 * Shows a CalendarView as the whole dialog content. When the selected day changes, the dialog
 * closes and the listener gets that day as a Date at midnight. setStartAndEndDay limits which days
 * can be picked.
 */
package com.dramerio.model.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.CalendarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A month calendar limited to a range of days; picking a day reports it and closes the dialog.
 */
public class ComCalendarDialog extends Dialog {

    public interface CalendarCallBackListener {
        /**
         * Receives the picked day at midnight, local time.
         */
        void callBack(Date selectdate);
    }

    private CalendarView mCalendarView;
    private CalendarCallBackListener mCalendarCallBackListener;

    public ComCalendarDialog(Context context) {
        super(context);
        mCalendarView = new CalendarView(context);
        setContentView(mCalendarView);
        mCalendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                // clear drops the current time of day, so the Date is midnight of the picked day
                // in the default time zone; month is 0-based, as CalendarView reports it.
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(year, month, dayOfMonth);
                // The dialog is dismissed before the listener runs, and a day change without a
                // listener only closes it.
                dismiss();
                if (mCalendarCallBackListener != null) {
                    mCalendarCallBackListener.callBack(c.getTime());
                }
            }
        });
    }

    /** The first and last day that can be picked, as yyyy-MM-dd. */
    public void setStartAndEndDay(String startDay, String endDay) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            // Min is set before max: if only endDay fails to parse, the min stays and no max is
            // applied. A null day makes parse throw NullPointerException, caught the same way.
            mCalendarView.setMinDate(format.parse(startDay).getTime());
            mCalendarView.setMaxDate(format.parse(endDay).getTime());
        } catch (ParseException | NullPointerException e) {
            // no limits
        }
    }

    public void setmCalendarCallBackListener(CalendarCallBackListener listener) {
        mCalendarCallBackListener = listener;
    }
}
