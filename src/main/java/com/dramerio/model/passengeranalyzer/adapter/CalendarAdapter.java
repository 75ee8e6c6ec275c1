/*
 * Builds each grid cell in code as a centred TextView that shows the integer at that position.
 * setmCurrmonth stores one position and redraws. getView colours only that cell blue with white
 * text, and leaves the rest transparent with dark grey text.
 */
package com.dramerio.model.passengeranalyzer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** Grid cells of the month and year pickers; the cell at the current position is highlighted. */
public class CalendarAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<Integer> mList;
    /**
     * Holds a list index, not a month or year value. -1 matches no cell, so nothing is highlighted
     * until a position is set.
     */
    private int mCurrmonth = -1;

    public CalendarAdapter(Context context, List<Integer> list) {
        mContext = context;
        mList = list;
    }

    /** The highlighted position, -1 for none. */
    public void setmCurrmonth(int position) {
        mCurrmonth = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Integer getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused, so every attribute is set again below. This clears the
        // highlight left from another position.
        TextView cell = convertView == null ? new TextView(mContext) : (TextView) convertView;
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 24, 0, 24);
        cell.setText(String.valueOf(mList.get(position)));
        boolean current = position == mCurrmonth;
        cell.setSelected(current);
        cell.setBackgroundColor(current ? Color.rgb(62, 157, 223) : Color.TRANSPARENT);
        cell.setTextColor(current ? Color.WHITE : Color.DKGRAY);
        return cell;
    }
}
