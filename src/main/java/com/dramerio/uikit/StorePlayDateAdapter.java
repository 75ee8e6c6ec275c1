/*
 * Builds the list of days once in the constructor, then renders each day as an "MM-dd" text cell.
 * It keeps a single selected index that callers move either by position or by a time. The selected
 * cell is highlighted, and every change rebinds the whole row.
 */
package com.dramerio.uikit;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.play.support.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The date row of the portrait player: 90 days from the given first day backwards (index 0 is the
 * first day), one selected.
 */
public class StorePlayDateAdapter extends BaseAdapter {
    /**
     * Number of days in the row, counting the first day.
     */
    private static final int TOTAL = 90;
    private final Context mContext;
    /**
     * Millisecond times, one per day, newest first; each keeps the time of day that firstDay
     * carried.
     */
    private final List<Long> mDates = new ArrayList<>();
    /**
     * Starts at 0, so the first day is selected until a caller says otherwise.
     */
    private int mSelectedIndex;

    public StorePlayDateAdapter(Context context, long firstDay) {
        mContext = context;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(firstDay);
        // Calendar.add steps whole calendar days across month and year ends; with firstDay on 10
        // March, index 1 is 9 March and index 89 is 88 days before.
        for (int i = 0; i < TOTAL; i++) {
            mDates.add(c.getTimeInMillis());
            c.add(Calendar.DATE, -1);
        }
    }

    @Override
    public int getCount() {
        return mDates.size();
    }

    @Override
    public Object getItem(int position) {
        return mDates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    /**
     * Stores the position without a range check and redraws every cell.
     */
    public void updateSelected(int position) {
        mSelectedIndex = position;
        notifyDataSetChanged();
    }

    /** Selects the day of the given time; a time outside the row keeps the selection. */
    public void updateSelectedData(long time) {
        // The first day that matches wins; if none matches, the loop ends with the index
        // unchanged.
        for (int i = 0; i < mDates.size(); i++) {
            if (DateUtils.equalSameDay(mDates.get(i), time)) {
                mSelectedIndex = i;
                break;
            }
        }
        // Redraws even when no day matched.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        tv.setGravity(Gravity.CENTER);
        // A new formatter is made for each bound cell, using the device locale.
        tv.setText(new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date(mDates.get(position))));
        tv.setSelected(position == mSelectedIndex);
        // The selected cell gets the orange text colour and every other cell gets dark grey.
        tv.setTextColor(position == mSelectedIndex ? Color.parseColor("#FF860D") : Color.DKGRAY);
        return tv;
    }
}
