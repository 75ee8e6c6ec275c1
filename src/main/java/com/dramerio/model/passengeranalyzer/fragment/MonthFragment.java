/*
 * Lets the user pick a month of a year from a twelve-cell grid and returns it to the hosting
 * activity as a formatted string. The year in the label is changed by the left and right arrows
 * and is kept apart from the chosen year and month, so browsing years does not move the selection.
 * The grid highlights the chosen month only while its year is shown. Months after the current one
 * are refused with a toast, and a tap on a valid cell ends the activity with result code 3.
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
import com.dramerio.model.passengeranalyzer.adapter.CalendarAdapter;
import com.dramerio.model.passengeranalyzer.utils.AnaDateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener {
    View view;
    CalendarAdapter mCalendarAdapter;

    private TextView iv_left, iv_right;
    private TextView tv_date;
    private GridView mGridView;

    /**
     * Filled once in initData from the device calendar; mCurrmonth keeps Calendar's 0-based month,
     * so it compares directly with grid positions.
     */
    int mCurryear;// 当前年
    int mCurrmonth;// 当前月
    int mCurrday;// 当前日

    int mSelectYear;
    int mSelectMonth;
    int mSelectMonthPosition;

    /**
     * Year shown in the label, which can differ from mSelectYear while the user browses.
     */
    int mChangeYear;// 当前选择年

    /**
     * Holds 1 to 12, so grid position p stands for month p + 1.
     */
    List<Integer> list = new ArrayList<>();

    public MonthFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_month, container, false);
        initView();
        initListener();
        initData();

        return view;
    }

    private void initData() {
        list.clear();
        Calendar calendar = Calendar.getInstance();// 获取当前日期
        mCurrday = calendar.get(Calendar.DAY_OF_MONTH);
        mCurrmonth = calendar.get(Calendar.MONTH);
        mCurryear = calendar.get(Calendar.YEAR);
        for (int i = 1; i <= 12; i++) {
            list.add(i);
        }
        mCalendarAdapter = new CalendarAdapter(getActivity(), list);
        mGridView.setAdapter(mCalendarAdapter);
        mGridView.setOnItemClickListener(this);
        // The year must be set before the month, because setSelectMonth copies mChangeYear into
        // mSelectYear; on this first call mSelectYear is still 0, so no cell is highlighted until
        // the next line runs.
        setSelectYear(mCurryear);
        setSelectMonth(calendar.get(Calendar.MONTH));
    }

    private void initView() {
        iv_left = (TextView) view.findViewById(R.id.tv_left);
        iv_right = (TextView) view.findViewById(R.id.tv_right);
        tv_date = view.findViewById(R.id.date_text);
        mGridView = (GridView) view.findViewById(R.id.gview);
    }
    private void initListener() {
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectYear(mChangeYear-1);

            }

        });
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectYear(mChangeYear+1);
            }

        });
    }

    private void setSelectMonth(int position){
        // position is 0-based; for example, position 4 stores month 5 and highlights cell 4.
        mSelectMonth = list.get(position);
        mSelectMonthPosition = position;
        mSelectYear = mChangeYear;
        mCalendarAdapter.setmCurrmonth(mSelectMonthPosition);
    }

    /**
     * A request past the current year only disables the right arrow and keeps the shown year, so
     * the label never moves beyond today's year.
     */
    private void setSelectYear(int year){
        if (year > mCurryear) {
            iv_right.setEnabled(false);
            return;
        }
        iv_right.setEnabled(true);

        mChangeYear = year;
        tv_date.setText(String.valueOf(mChangeYear));

        if(mSelectYear == mChangeYear){
            mCalendarAdapter.setmCurrmonth(mSelectMonthPosition) ;
        }else{
            mCalendarAdapter.setmCurrmonth(-1) ;
        }

        if (mChangeYear == mCurryear) {
            iv_right.setEnabled(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mChangeYear == mCurryear) {
            // Both sides are 0-based: if today is in May, mCurrmonth is 4, so tapping June at
            // position 5 shows the toast.
            if (position > mCurrmonth) {
                Toast.makeText(getActivity(), R.string.analyzer_pos3, Toast.LENGTH_SHORT).show();
                return;
            }
        }else if (mChangeYear > mCurryear) {
            Toast.makeText(getActivity(), R.string.analyzer_pos3, Toast.LENGTH_SHORT).show();
            return;
        }

        setSelectMonth(position);

        Intent intent = new Intent();
        // getmSelectMonth() - 1 turns the stored 1-based month back into its 0-based index before
        // it is formatted with the year.
        intent.putExtra("SELECT_DATE", AnaDateUtils.getTimeByYM(getmSelectYear(),getmSelectMonth()-1,"yyyy年MM月"));
        getActivity().setResult(3, intent);
        getActivity().finish();

    }

    @Override
    public void onClick(View v) {

    }

    public int getmSelectMonth() {
        return mSelectMonth;
    }

    public int getmSelectYear() {
        return mSelectYear;
    }
}
