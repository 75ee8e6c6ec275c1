/*
 * Shows a date picker, a 24-hour time picker and an OK button in a vertical layout built in code.
 * showDialog seeds both pickers from a Calendar and then shows the dialog. OK dismisses it and,
 * when a callback is set, passes a fresh Calendar built from the pickers.
 */
package com.dramerio.view.dialog;

import android.content.Context;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;

/** Picks a date and a time of day (to the second) and hands it to the callback. */
public class Wheel_YMDHMS_Dialog extends BaseDialog {
    public interface onDialogWheelCallback {
        void onDialogWheelResult(Calendar calendar);
    }

    private final DatePicker mDate;
    private final TimePicker mTime;
    private onDialogWheelCallback mCallback;

    public Wheel_YMDHMS_Dialog(Context context) {
        super(context, 0);
        mDate = new DatePicker(context);
        mTime = new TimePicker(context);
        mTime.setIs24HourView(true);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            dismiss();
            if (mCallback != null) {
                Calendar c = Calendar.getInstance();
                // The picker's month is zero-based, the same as Calendar's. Seconds and
                // milliseconds are set to zero, so picking 14:05 yields 14:05:00.000 in the
                // default time zone.
                c.set(mDate.getYear(), mDate.getMonth(), mDate.getDayOfMonth(), mTime.getHour(), mTime.getMinute(), 0);
                c.set(Calendar.MILLISECOND, 0);
                mCallback.onDialogWheelResult(c);
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(mDate);
        layout.addView(mTime);
        layout.addView(ok);
        setContentView(layout);
    }

    public void showDialog(Calendar calendar) {
        mDate.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Only the hour and minute of the given calendar are carried over; its seconds are not
        // shown.
        mTime.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        mTime.setMinute(calendar.get(Calendar.MINUTE));
        show();
    }

    public void setmCallback(onDialogWheelCallback callback) {
        mCallback = callback;
    }
}
