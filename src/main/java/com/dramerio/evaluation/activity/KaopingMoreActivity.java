/*
 * Lists per-store evaluation summaries for a date range, optionally narrowed to one evaluation
 * source. start packs the dates and type into the intent, initData reads them back, shows the
 * loading stub and binds the adapter to a shared list, and requestStoreSummary fills that list
 * from EvaluationManager and hides the loading stub whether the request succeeds or fails.
 */
package com.dramerio.evaluation.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dramerio.evaluation.adapter.KpDataStatisticAdapter;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.evaluation.EvaluationManager;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.ExamineStoreSummaryEntity;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class KaopingMoreActivity extends BaseTitleBarActivity {
    /**
     * The dates are passed as given, with no check, and become start_date and end_date in the
     * request; kp_type should be ZJ_KP, XC_KP or ALL_KP.
     */
    public static void start(Context context, String startTime, String endTime, int kp_type) {
        Intent intent = new Intent(context, KaopingMoreActivity.class);
        intent.putExtra("start_time", startTime);
        intent.putExtra("end_time", endTime);
        intent.putExtra(EXTRA_DATA, kp_type);
        context.startActivity(ActivityStackUtils.setPackageName(intent, context));
    }

    /**
     * Same key is written by start and read in initData, so the two must stay identical.
     */
    private static final String EXTRA_DATA = "kp_type";

    /**
     * Defaults to ALL_KP; initData replaces it with the intent value, or keeps ALL_KP when the
     * extra is missing.
     */
    private int mKpType = ALL_KP;
    private static final int ALL_KP = 2;//全部的
    private static final int ZJ_KP = 0;//自检
    private static final int XC_KP = 1;//现场
    private RecyclerView recycleview;
    private KpDataStatisticAdapter mkpDataStatisticAdapter;
    /**
     * Owned by this activity and shared with the adapter, so it is cleared and refilled in place
     * before notifyDataSetChanged.
     */
    private List<ExamineStoreSummaryEntity.ExamineStoreSummaryItem> mExamineStoreSummaryItem = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kp_more_layout);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tvTitle, TextView tvLeft, TextView tvRight) {
        super.onChangedTitleBarStyle(tvTitle, tvLeft, tvRight);
        tvTitle.setText(R.string.evaluation_str_show_more);
        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    private void initView() {
        recycleview = (RecyclerView) findViewById(R.id.recycleview);
    }

    private void initData() {
        // Read before requestStoreSummary because the request decides from mKpType whether to add
        // examine_from.
        mKpType = getIntent().getIntExtra(EXTRA_DATA, ALL_KP);
        showViewStubLoading();
        recycleview.setLayoutManager(new LinearLayoutManager(this));
        mkpDataStatisticAdapter = new KpDataStatisticAdapter(this, mExamineStoreSummaryItem);
        recycleview.setAdapter(mkpDataStatisticAdapter);
        requestStoreSummary();
    }

    /**
     * 门店考评汇总--列表请求
     */
    private void requestStoreSummary() {
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("start_date", getIntent().getStringExtra("start_time"));
        nameValueUtils.put("end_date", getIntent().getStringExtra("end_time"));
        // examine_from is sent only for ZJ_KP (0) or XC_KP (1); for ALL_KP (2), or any other
        // value, it is left out of the request.
        if (mKpType == ZJ_KP || XC_KP == mKpType) {
            nameValueUtils.put("examine_from", String.valueOf(mKpType));
        }
        nameValueUtils.put("sort_field", 1);
        nameValueUtils.put("sort_type", 2);
        EvaluationManager.getInstance().examineStoreSummary(nameValueUtils, new BaseIF<ExamineStoreSummaryEntity>() {
            @Override
            public void onSuccess(ExamineStoreSummaryEntity entity) {
                // Clears old rows before adding the new ones, so a response with null or empty
                // data shows an empty list instead of stale rows.
                mExamineStoreSummaryItem.clear();
                if (entity.data != null && !entity.data.isEmpty()) {
                    mExamineStoreSummaryItem.addAll(entity.data);
                }
                mkpDataStatisticAdapter.notifyDataSetChanged();
                hideViewStubLoading();
            }

            @Override
            public void onFailed(VolleyEntity entity) {
                // On failure the list is emptied too, and in both cases the loading stub shown in
                // initData is hidden.
                mExamineStoreSummaryItem.clear();
                mkpDataStatisticAdapter.notifyDataSetChanged();
                hideViewStubLoading();
            }
        });
    }


    private void initListener() {

    }
}
