/*
 * Shows the plans current at this moment for the signed-in user. onCreate opens the plan database
 * under the user id and queries it with the current date, passing this activity as the callback.
 * onPlanListDBSuccess hands the result to the picture view. The title bar shows the plan title.
 */
package com.dramerio.model.patrolsysplan.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dramerio.model.patrolsysplan.R;
import com.dramerio.model.patrolsysplan.db.bean.IPlanList;
import com.dramerio.model.patrolsysplan.model.CPlanDatabase;
import com.dramerio.model.patrolsysplan.model.interf.IPlanListCallback;
import com.dramerio.model.patrolsysplan.view.PatrolSysListPicView;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.util.List;

/**
 * The plan list that PatrolSysStoreView opens by its action: the signed-in user's plans running
 * now, read from the plan database.
 */
public class PatrolSysPlanListActivity extends BaseTitleBarActivity implements IPlanListCallback<List<IPlanList>> {
    private PatrolSysListPicView mPicView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrolsys_plan_list);
        // Found before the query starts because the success callback writes into it.
        mPicView = (PatrolSysListPicView) findViewById(R.id.plv_patrolsys_plans);
        // The date from DateUtils.createDate() is the moment the plans are matched against.
        new CPlanDatabase(this, AppMgrUtils.getInstance().getUserID()).queryPlanList(DateUtils.getInstance().createDate(), this);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView mTvCenter, TextView mTvLeft, TextView mTvRight) {
        super.onChangedTitleBarStyle(mTvCenter, mTvLeft, mTvRight);
        mTvCenter.setText(R.string.patrolsys_plan);
    }

    @Override
    public void onPlanListDBSuccess(List<IPlanList> result) {
        mPicView.updateAdapter(result);
    }
}
