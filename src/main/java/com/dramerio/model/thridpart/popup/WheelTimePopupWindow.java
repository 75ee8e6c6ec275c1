/*
 * The popup itself is the PopupWindow, inflated from popup_wheel_time in the super call. Four
 * NumberPickers hold the start and end hour and minute. The caller registers callbacks, then opens
 * the popup with two "HH:mm" strings that preset the wheels. Confirm reads all four wheels and
 * passes them to each callback in the order they were added. Cancel only closes the popup.
 */
package com.dramerio.model.thridpart.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.dramerio.library.model.thridpart.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom popup with wheels for a start and an end time (hour and minute each). Confirm hands the
 * four values to the callbacks; the caller hides the popup when it accepts them.
 */
public class WheelTimePopupWindow extends PopupWindow implements View.OnClickListener {
    private final Activity mActivity;
    private final NumberPicker mStartHour, mStartMinute, mEndHour, mEndMinute;
    /**
     * Kept in registration order; callbacks are never removed in this class.
     */
    private final List<OnPopupWheelCallback> mCallbacks = new ArrayList<>();

    public interface OnPopupWheelCallback {
        void onPopupWheelResult(int s_h, int s_m, int e_h, int e_m);
    }

    public WheelTimePopupWindow(Activity activity) {
        super(View.inflate(activity, R.layout.popup_wheel_time, null), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mActivity = activity;
        // getContentView returns the layout inflated in the super call, so the wheels are looked
        // up in it.
        View view = getContentView();
        mStartHour = wheel(view, R.id.wheel_start_hour, 23);
        mStartMinute = wheel(view, R.id.wheel_start_minute, 59);
        mEndHour = wheel(view, R.id.wheel_end_hour, 23);
        mEndMinute = wheel(view, R.id.wheel_end_minute, 59);
        view.findViewById(R.id.wheel_time_confirm).setOnClickListener(this);
        view.findViewById(R.id.wheel_time_cancel).setOnClickListener(this);
    }

    /**
     * Limits a wheel to 0..max, so hours run 0–23 and minutes 0–59.
     */
    private static NumberPicker wheel(View parent, int id, int max) {
        NumberPicker picker = (NumberPicker) parent.findViewById(id);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        return picker;
    }

    /** A callback already added is not added twice. */
    public void addCallback(OnPopupWheelCallback callback) {
        // contains compares with equals, so an equal callback is also kept out.
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    /** Shows the wheels set to the given "HH:mm" times. */
    public void showPopupWindow(String start, String end) {
        // "09:30" splits into "09" and "30" and sets the wheels to 9 and 30. A string without ':'
        // throws ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException,
        // before anything is shown.
        String[] s = start.split(":");
        String[] e = end.split(":");
        mStartHour.setValue(Integer.parseInt(s[0]));
        mStartMinute.setValue(Integer.parseInt(s[1]));
        mEndHour.setValue(Integer.parseInt(e[0]));
        mEndMinute.setValue(Integer.parseInt(e[1]));
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void hidePopupWindow() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Only cancel is singled out; any other registered click, that is confirm, falls through
        // to report the values.
        if (v.getId() == R.id.wheel_time_cancel) {
            dismiss();
            return;
        }
        // Iterates over a copy, so a callback that adds another callback during delivery does not
        // throw ConcurrentModificationException.
        for (OnPopupWheelCallback callback : new ArrayList<>(mCallbacks)) {
            callback.onPopupWheelResult(mStartHour.getValue(), mStartMinute.getValue(), mEndHour.getValue(), mEndMinute.getValue());
        }
    }
}
