/*
 * Lets the user pick a week of a year from a grid built by AnaDateUtils.getWeeksByYear, and
 * returns the week's number and date range to the hosting activity. The arrows change mSelectYear,
 * which rebuilds the week list and hands it to WeekAdapter; years after the current one are
 * refused. A tap is rejected with a toast when the week starts after today. Otherwise the activity
 * ends with result code 2, and the current week's end date is cut to today.
 */
package com.dramerio.model.passengeranalyzer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.adapter.WeekAdapter;
import com.dramerio.model.passengeranalyzer.utils.AnaDateUtils;

import java.util.Calendar;
import java.util.List;

public class WeekFragment extends Fragment implements AdapterView.OnItemClickListener {
    View view;
    private TextView iv_left, iv_right;
    private TextView tv_date;
    private GridView mGridView;
    private WeekAdapter mWeekAdapter;

    /**
     * Holds the week list the adapter shows; onItemClick indexes this same list, so grid positions
     * and week entries stay aligned.
     */
    WeekAdapter.MonthBean monthBean;

    int mCurryear;// 当前年
    int mCurrmonth;// 当前月
    int mCurrday;// 当前日

    int mSelectYear;
    int mSelectMonth;

    public WeekFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_week, container, false);
        initView();
        initListener();
        initData();
        return view;
    }

    private void initListener() {
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSelectYear(mSelectYear-1);
            }

        });
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSelectYear(mSelectYear+1);
            }

        });
    }

    private void initView() {
        iv_left = (TextView) view.findViewById(R.id.tv_left);
        iv_right = (TextView) view.findViewById(R.id.tv_right);
        tv_date = view.findViewById(R.id.date_text);
        mGridView = (GridView) view.findViewById(R.id.gview);
    }

    private void initData() {
        Calendar calendar = Calendar.getInstance();// 获取当前日期
        mCurrday = calendar.get(Calendar.DAY_OF_MONTH);
        mCurrmonth = calendar.get(Calendar.MONTH);
        mCurryear = calendar.get(Calendar.YEAR);

        mWeekAdapter = new WeekAdapter(getActivity());
        mGridView.setAdapter(mWeekAdapter);
        mGridView.setOnItemClickListener(this);

        // Runs after the adapter exists, because initSelectYear pushes the year's weeks into it.
        initSelectYear(mCurryear);
    }

    private void initSelectYear(int year){
        // Going past the current year only disables the right arrow; the shown year and weeks stay
        // as they were.
        if (year > mCurryear) {
            iv_right.setEnabled(false);
            return;
        }
        iv_right.setEnabled(true);
        mSelectYear = year;

        tv_date.setText(String.valueOf(mSelectYear));
        //获取当前选择年的周期列表
        monthBean = getMonthBean(mSelectYear);
        mWeekAdapter.setMonthBean(monthBean);

        if (mSelectYear == mCurryear) {
            iv_right.setEnabled(false);
        }

    }

    //设置当前年的周期列表
    private WeekAdapter.MonthBean getMonthBean(int mYear) {
        List<String[]> weeklist = AnaDateUtils.getWeeksByYear(mYear);
        // MonthBean is an inner class, so it needs a WeekAdapter instance to be created; this one
        // serves only as that enclosing instance. The call also overwrites the monthBean field as
        // well as returning it.
        monthBean = new WeekAdapter().new MonthBean(weeklist, mCurryear, mCurrmonth, mCurrday);
        return monthBean;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each entry is a two-element array: index 0 is the week's first day and index 1 its last.
        String[] date = monthBean.weeklist.get(position);
        String startTime = date[0];
        String stopTime = date[1];

        boolean isOverCurrentTime = mWeekAdapter.dayuCurrentTime(startTime);
        if (isOverCurrentTime) {
            Toast.makeText(getActivity(), R.string.analyzer_pos3, Toast.LENGTH_SHORT).show();
            return;
        }

        boolean isCurrentWeek = mWeekAdapter.isCurrentWeek(startTime,stopTime);
        if(isCurrentWeek){
            // For the week that contains today, the range ends on today's date instead of the
            // week's last day.
            stopTime = AnaDateUtils.getFormatDate(Calendar.getInstance().getTime());
        }

        mWeekAdapter.setmCurrWeek(position);

        Intent intent = new Intent();
        intent.putExtra("SELECT_YEAR", ""+mSelectYear);
        // Week numbers are 1-based, so position 0 is reported as week 1; every extra is sent as a
        // string.
        intent.putExtra("SELECT_WEEK", ""+(position +1));
        intent.putExtra("SELECT_WEEK_FROM", ""+startTime);
        intent.putExtra("SELECT_WEEK_TO",""+stopTime);
        getActivity().setResult(2, intent);
        getActivity().finish();
    }

}
