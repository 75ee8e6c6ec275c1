/*
 * Backs a grid with one MonthBean: each cell is a TextView showing the week's 1-based number over
 * its start and end as MM-dd, and the chosen week (mCurrWeek) is painted blue with white text.
 * setMonthBean installs the weeks and clears the choice, setmCurrWeek moves it, and both redraw
 * the grid. "Today" comes from the bean's year, month and day rather than the clock. It is
 * compared with week dates as yyyy-MM-dd strings, whose character order matches date order.
 */
package com.dramerio.model.passengeranalyzer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.passengeranalyzer.utils.AnaDateUtils;

import java.util.Calendar;
import java.util.List;

/** Grid cells of the week picker: week number and range; weeks after today are greyed. */
public class WeekAdapter extends BaseAdapter {
    /**
     * Must be set, through the Context constructor, before getView has to create a new cell.
     */
    private Context mContext;
    private MonthBean mMonthBean;
    /**
     * -1 matches no position, so no cell is highlighted until setmCurrWeek is called.
     */
    private int mCurrWeek = -1;

    public WeekAdapter() {
    }

    public WeekAdapter(Context context) {
        mContext = context;
    }

    /** The weeks of one year and today's date (month 0-based). */
    public class MonthBean {
        public List<String[]> weeklist;
        public int year;
        public int month;
        public int day;

        /**
         * An inner (non-static) class, so it is built through an adapter instance, as adapter.new
         * MonthBean(...).
         */
        public MonthBean(List<String[]> weeklist, int year, int month, int day) {
            this.weeklist = weeklist;
            this.year = year;
            this.month = month;
            this.day = day;
        }

        String today() {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year, month, day);
            // Same yyyy-MM-dd format as the week strings, so the string comparisons below line up.
            return AnaDateUtils.getFormatDate(c.getTime());
        }
    }

    public void setMonthBean(MonthBean monthBean) {
        mMonthBean = monthBean;
        mCurrWeek = -1;
        notifyDataSetChanged();
    }

    public void setmCurrWeek(int position) {
        mCurrWeek = position;
        notifyDataSetChanged();
    }

    /** Whether the day (yyyy-MM-dd) lies after today. */
    public boolean dayuCurrentTime(String date) {
        // Comparing characters equals comparing dates for zero-padded yyyy-MM-dd; a MonthBean must
        // have been set.
        return date.compareTo(mMonthBean.today()) > 0;
    }

    public boolean isCurrentWeek(String start, String stop) {
        String today = mMonthBean.today();
        // True when today lies within start..stop, both ends included.
        return start.compareTo(today) <= 0 && stop.compareTo(today) >= 0;
    }

    @Override
    public int getCount() {
        return mMonthBean == null ? 0 : mMonthBean.weeklist.size();
    }

    @Override
    public String[] getItem(int position) {
        return mMonthBean.weeklist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Text, padding and colours are set on every call because a recycled cell still carries
        // the previous position's state.
        TextView cell = convertView == null ? new TextView(mContext) : (TextView) convertView;
        String[] week = getItem(position);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 16, 0, 16);
        // Dropping the first 5 characters (yyyy-) leaves MM-dd; position 0 shows as week 1, as
        // "1", a line break, then "MM-dd~MM-dd".
        cell.setText((position + 1) + "\n" + week[0].substring(5) + "~" + week[1].substring(5));
        boolean current = position == mCurrWeek;
        cell.setBackgroundColor(current ? Color.rgb(62, 157, 223) : Color.TRANSPARENT);
        // Selection wins over the future check: a chosen week stays white even if it starts after
        // today.
        cell.setTextColor(current ? Color.WHITE : dayuCurrentTime(week[0]) ? Color.LTGRAY : Color.DKGRAY);
        return cell;
    }
}
