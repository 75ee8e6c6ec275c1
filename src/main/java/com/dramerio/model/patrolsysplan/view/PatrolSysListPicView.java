/*
 * Compound view that inflates a layout holding a horizontal list, attaches a PicsHListAdapter to
 * it, and passes plan lists through to that adapter.
 */
package com.dramerio.model.patrolsysplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.dramerio.model.patrolsysplan.R;
import com.dramerio.model.patrolsysplan.adapter.PicsHListAdapter;
import com.dramerio.model.patrolsysplan.db.bean.IPlanList;
import com.dramerio.model.thridpart.view.HorizontalListView;

import java.util.List;

public class PatrolSysListPicView extends LinearLayout {

    private HorizontalListView mHlvView;
    private PicsHListAdapter mListPicAdapter;

    public PatrolSysListPicView(Context context) {
        this(context, null);
    }

    public PatrolSysListPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        // initViews must run first because fillAdapter sets the adapter on the list view found
        // there.
        fillAdapter();
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_patrolsys_index_picslist_view, this);
        mHlvView = (HorizontalListView) findViewById(R.id.hlv_patrolsys_list_pic);
    }

    /**
     * The adapter is created during construction, so this can be called any time after the view
     * exists.
     */
    public void updateAdapter(List<IPlanList> list) {
        mListPicAdapter.updateAdapter(list);
    }

    private void fillAdapter() {
        mListPicAdapter = new PicsHListAdapter(getContext());
        mHlvView.setAdapter(mListPicAdapter);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true claims every touch gesture for this layout, so the horizontal list inside
        // never receives touches and cannot be scrolled or tapped directly.
        return true;
    }
}
