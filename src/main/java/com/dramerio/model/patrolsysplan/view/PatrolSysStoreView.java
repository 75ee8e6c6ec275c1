/*
 * Small view whose inflated clickable area opens the patrol plan list screen through an intent
 * action.
 */
package com.dramerio.model.patrolsysplan.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dramerio.model.patrolsysplan.R;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;

public class PatrolSysStoreView extends LinearLayout {

    private LinearLayout mLayout;
    private Context mContext;

    public PatrolSysStoreView(Context context, String title) {
        super(context);
        mContext = context;
        initViews();
        registListener();
    }

    private void initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_patrolsys_store_view, this);
        mLayout = (LinearLayout) findViewById(R.id.ll_store_patrolsys_digram);
        // The area starts hidden, so its click handler only takes effect once something else makes
        // it visible.
        mLayout.setVisibility(GONE);
    }

    private void registListener() {
        mLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action-string intent is passed through ActivityStackUtils.setPackageName and
                // then started from the context given to the constructor.
                mContext.startActivity(ActivityStackUtils.setPackageName(new Intent("com.dramerio.view.activity.action.PatrolSysPlanListActivity"), mContext));
            }
        });
    }
}
