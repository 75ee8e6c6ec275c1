/*
 * Lets the user pick yesterday, today or another day, and returns the choice as a Calendar in the
 * "choose_date" extra with RESULT_OK. The caller must pass the current choice as a serializable
 * Calendar under the same key; initData reads it, and updateDate highlights the matching option
 * and shows that date as text. Tapping yesterday or today builds a fresh Calendar from the current
 * time and finishes at once. The "other" option opens a date dialog seeded with the current choice
 * and finishes only when a date no later than now is picked. EventBus registration is done in
 * onResume and undone in onStop.
 */
package com.dramerio.model.posoverlay.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.dialog.TimesSquareDialog;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import demo.ulucu.com.posoverlay.R;

import java.util.Calendar;
import java.util.Date;

public class PosOverlaySelectorDateActivity extends BaseTitleBarActivity implements View.OnClickListener {

    private TextView mTxtYesterday, mTxtToday, mTxtOther, mTxtOtherInfo;
    private Context mContext;
    private TimesSquareDialog mDateSquareDialog;
    /**
     * The chosen date, sent back by selectAndFinish. Each selection replaces it with a new
     * Calendar. updateDate reads it with no null check, so the starting Intent must supply it.
     */
    private Calendar mCalendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        setContentView(R.layout.activity_posoverlay_selectordate);
        initViews();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume can run again after onPause without an onStop in between, so the check keeps
        // the activity from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Only logs the message of a failed request; nothing on this screen changes.
     */
    public void onEventMainThread(VolleyEntity entity) {
        L.d("devtag", "查询失败，" + entity.getMsg());
    }

    @Override
    protected void onChangedTitleBarStyle(TextView titleView, TextView leftView, TextView rightView) {
        super.onChangedTitleBarStyle(titleView, leftView, rightView);
        titleView.setText(getString(R.string.str_posoverlay_24));
        rightView.setVisibility(View.GONE);
        rightView.setText(R.string.str_posoverlay_25);
    }

    private void initViews() {
        this.mTxtYesterday = findViewById(R.id.posoverlay_selector_date_txt_yesterday);
        this.mTxtYesterday.setOnClickListener(this);
        this.mTxtToday = findViewById(R.id.posoverlay_selector_date_txt_today);
        this.mTxtToday.setOnClickListener(this);
        this.mTxtOther = findViewById(R.id.posoverlay_selector_date_txt_other);
        this.mTxtOther.setOnClickListener(this);
        this.mTxtOtherInfo = findViewById(R.id.posoverlay_selector_date_txt_other_info);
    }

    @Override
    public void onTitleBarClickRight(View view) {
        super.onTitleBarClickRight(view);
    }

    private void selectAndFinish() {
        Intent data = new Intent();
        // Calendar is Serializable, so it travels as a serializable extra and the caller can read
        // it back with getSerializableExtra.
        data.putExtra("choose_date", this.mCalendar);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private void initData() {
        this.mCalendar = (Calendar) getIntent().getSerializableExtra("choose_date");
        updateDate();
    }

    private void updateDate() {
        // compare the chosen date against the start of today
        Calendar temp = Calendar.getInstance();
        // Sets temp to today's date at hour, minute and second zero, the start-of-today reference
        // for the comparison below.
        temp.set(temp.get(Calendar.YEAR), temp.get(Calendar.MONTH), temp.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        // A positive interval means the chosen time is before today. Example: yesterday at 15:00
        // gives 9 hours (32,400,000 ms), within one day, so Yesterday is chosen; any time today
        // gives a value of zero or less, so Today is chosen; three days ago is over one day, so
        // Other is chosen.
        long interval = temp.getTimeInMillis() - this.mCalendar.getTimeInMillis();
        if (interval <= 0) {
            updateView(Index.Today);
        } else if (interval > 0 && interval <= 24 * 60 * 60 * 1000) {
            updateView(Index.Yesterday);
        } else {
            updateView(Index.Other);
        }
        // The date text is filled in whichever option gets highlighted.
        this.mTxtOtherInfo.setText(DateUtils.getInstance().createDateToYMD(this.mCalendar.getTimeInMillis()));
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.posoverlay_selector_date_txt_yesterday) {
            updateView(Index.Yesterday);
            // Yesterday keeps the current time of day and only steps back one calendar day.
            this.mCalendar = Calendar.getInstance();
            this.mCalendar.add(Calendar.DATE, -1);
            selectAndFinish();
        } else if (viewId == R.id.posoverlay_selector_date_txt_today) {
            updateView(Index.Today);
            this.mCalendar = Calendar.getInstance();
            selectAndFinish();
        } else if (viewId == R.id.posoverlay_selector_date_txt_other) {
            updateView(Index.Other);
            // The highlight moves to Other before the dialog opens, and the dialog starts at the
            // current choice.
            this.mDateSquareDialog = new TimesSquareDialog(mContext, mCalendar.getTime(), new TimesSquareDialog.OnDateSelectedListener() {
                @Override
                public void onDateSelected(Date date) {
                    mDateSquareDialog.dismiss();
                    // A future date closes the dialog but leaves mCalendar as it was and keeps the
                    // activity open, with the Other highlight still in place.
                    if (date.getTime() > System.currentTimeMillis()) {
                        L.d("devtag", "时间超出今日，取消操作");
                        return;
                    }
                    mCalendar = Calendar.getInstance();
                    mCalendar.setTimeInMillis(date.getTime());
                    mTxtOtherInfo.setText(DateUtils.getInstance().createDateToYMD(mCalendar.getTimeInMillis()));
                    selectAndFinish();
                }
            });
            this.mDateSquareDialog.show();
        }
    }

    /**
     * Each case paints one option in the highlight colour and the other two in the normal colour.
     */
    private void updateView(Index index) {
        switch (index) {
            case Yesterday:
                mTxtYesterday.setTextColor(getResources().getColor(R.color.yellowFF860D));
                mTxtToday.setTextColor(getResources().getColor(R.color.ulu20_333333));
                mTxtOther.setTextColor(getResources().getColor(R.color.ulu20_333333));
                break;
            case Today:
                mTxtToday.setTextColor(getResources().getColor(R.color.yellowFF860D));
                mTxtYesterday.setTextColor(getResources().getColor(R.color.ulu20_333333));
                mTxtOther.setTextColor(getResources().getColor(R.color.ulu20_333333));
                break;
            case Other:
                mTxtOther.setTextColor(getResources().getColor(R.color.yellowFF860D));
                mTxtToday.setTextColor(getResources().getColor(R.color.ulu20_333333));
                mTxtYesterday.setTextColor(getResources().getColor(R.color.ulu20_333333));
                break;
        }
    }

    private enum Index {
        Yesterday,
        Today,
        Other,
    }

}
