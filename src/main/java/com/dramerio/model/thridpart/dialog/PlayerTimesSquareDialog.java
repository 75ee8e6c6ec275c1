/*
 * Extends TimesSquareDialog with a TextView under the calendar that lists recorded days. The
 * constructor creates this TextView and hands it to the base as the view below the picker, while
 * keeping its own reference for setRecoded. On confirm, the picked day goes to the listener at
 * exact midnight.
 */
package com.dramerio.model.thridpart.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramerio.model.thridpart.http.manager.device.entity.RecordEntity;

import java.util.Calendar;
import java.util.Date;

/**
 * The player's calendar: the days with recordings listed under it; the confirm button hands the
 * picked day (midnight) to the listener.
 */
public class PlayerTimesSquareDialog extends TimesSquareDialog {

    public interface OnDateSelectedListener extends TimesSquareDialog.OnDateSelectedListener {
    }

    private final TextView mRecorded;

    public PlayerTimesSquareDialog(Context context, final OnDateSelectedListener listener) {
        // The TextView has to exist before super is called, so it is made here and handed through
        // the private constructor, which stores it.
        this(context, listener, new TextView(context));
    }

    private PlayerTimesSquareDialog(Context context, OnDateSelectedListener listener, TextView recorded) {
        super(context, listener, recorded);
        mRecorded = recorded;
    }

    @Override
    protected Date picked(Calendar day) {
        // The base sets hour, minute and second to zero but keeps the current milliseconds, so
        // zeroing them gives the exact start of the day.
        day.set(Calendar.MILLISECOND, 0);
        return day.getTime();
    }

    /** Lists the days marked recorded. */
    public void setRecoded(RecordEntity recoded) {
        StringBuilder sb = new StringBuilder();
        // A null entity, data or item list leaves the text empty.
        if (recoded != null && recoded.getData() != null && recoded.getData().getItems() != null) {
            for (RecordEntity.Item item : recoded.getData().getItems()) {
                if (item.getRecorded() == 1) {
                    // Only items with recorded == 1 count, separated by single spaces: items A(1),
                    // B(0), C(1) give "A C".
                    sb.append(sb.length() == 0 ? "" : " ").append(item.getDate());
                }
            }
        }
        mRecorded.setText(sb);
    }

    public void show(int height) {
        show();
        // Any positive height sets the window to full width and wrapped height; the value itself
        // is not used.
        if (getWindow() != null && height > 0) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
