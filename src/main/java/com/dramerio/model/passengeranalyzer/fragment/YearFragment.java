/*
 * Shows a grid of the current year and the two before it, with the current year preselected. It
 * returns the tapped year to the hosting activity as a formatted string with result code 4. Unlike
 * the month and week pickers it has no arrows and lists no future years, so every cell can be
 * chosen.
 */
package com.dramerio.model.passengeranalyzer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.adapter.CalendarAdapter;
import com.dramerio.model.passengeranalyzer.utils.AnaDateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class YearFragment extends Fragment implements AdapterView.OnItemClickListener {
    View view;
    CalendarAdapter mCalendarAdapter;

    private GridView mGridView;

    int mCurryear;// 当前年
    int mCurrmonth;// 当前月
    int mCurrday;// 当前日

    int mSelectYear;
    int mSelectYearPosition;

    List<Integer> list = new ArrayList<>();

    public YearFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_year, container, false);
        initView();
        initData();

        return view;
    }

    private void initData() {
        list.clear();
        Calendar calendar = Calendar.getInstance();// 获取当前日期
        mCurrday = calendar.get(Calendar.DAY_OF_MONTH);
        // Stored 1-based here, unlike in the month and week fragments.
        mCurrmonth = calendar.get(Calendar.MONTH)+1;
        mCurryear = calendar.get(Calendar.YEAR);
        // Three entries, oldest first: if the current year is Y, the list is Y-2, Y-1, Y.
        for (int i = mCurryear-2; i <= mCurryear; i++) {
            list.add(i);
        }
        mCalendarAdapter = new CalendarAdapter(getActivity(), list);
        mGridView.setAdapter(mCalendarAdapter);
        mGridView.setOnItemClickListener(this);
        // The last position holds the current year, so it starts selected.
        setSelectYear(list.size()-1);
    }

    private void initView() {
        mGridView = (GridView) view.findViewById(R.id.gview);
    }

    private void setSelectYear(int position){
        mSelectYear = list.get(position);
        mSelectYearPosition = position;
        // CalendarAdapter's month highlight is reused here with a year position.
        mCalendarAdapter.setmCurrmonth(mSelectYearPosition) ;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Runs before the intent is built, so the returned year matches the tapped cell.
        setSelectYear(position);

        Intent intent = new Intent();
        intent.putExtra("SELECT_DATE", AnaDateUtils.getTimeByY(getmSelectYear(),"yyyy年"));
        getActivity().setResult(4, intent);
        getActivity().finish();

    }

    public int getmSelectYear() {
        return mSelectYear;
    }
}
