/*
 * Item view for one group of shot pictures: a time label, a grid of pictures fed by a
 * PlanPictureGridAdapter, and two line decorations shown or hidden per item. The owner fills it
 * through one of the updateItemView overloads, the second also giving the adapter a map of chosen
 * pictures and a choose-mode flag. Grid taps go to a single registered IShotPicItemCallback,
 * reported as either a choose or a click depending on the adapter's mode at tap time.
 */
package com.dramerio.model.patrolsysplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.patrolsysplan.R;
import com.dramerio.model.patrolsysplan.adapter.PlanPictureGridAdapter;
import com.dramerio.model.patrolsysplan.db.bean.IPlanPics;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.view.ComGridView;

import java.util.Map;

public class PatrolSysPictureItemView extends LinearLayout implements AdapterView.OnItemClickListener {

    private TextView mTvTime;
    private TextView mTvLine, mTvCircleLine;
    private ComGridView mCgvPics;
    private PlanPictureGridAdapter mGridAdapter;
    private IShotPicItemCallback mCallback;

    public PatrolSysPictureItemView(Context context) {
        this(context, null);
    }

    public PatrolSysPictureItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Order matters: the grid must be found in initViews before fillAdapter gives it an
        // adapter and registListener sets its click listener.
        initViews(context);
        fillAdapter(context);
        registListener();
    }

    private void initViews(Context context) {
        View.inflate(context, R.layout.itemview_plan_piclist_item, this);
        mTvTime = (TextView) findViewById(R.id.tv_itemview_picture_time);
        mCgvPics = (ComGridView) findViewById(R.id.gv_itemview_picture_grid);
        mTvLine = (TextView) findViewById(R.id.tv_itemview_user_line);
        mTvCircleLine = (TextView) findViewById(R.id.tv_itemview_user_circle_line);
    }

    private void fillAdapter(Context context) {
        mGridAdapter = new PlanPictureGridAdapter(context);
        mCgvPics.setAdapter(mGridAdapter);
    }

    private void registListener() {
        mCgvPics.setOnItemClickListener(this);
    }

    public void updateItemView(IPlanPics planPics, boolean isShowCircle, int timetype) {
        // timetype 0 shows date and time to the minute, 1 only the date; any other value leaves
        // the previous text in place, so a reused item could keep another group's time.
        switch (timetype) {
            case 0:
                mTvTime.setText(planPics.getTimeYMDHM());
                break;
            case 1:
                mTvTime.setText(planPics.getTimeYMD());
                break;
        }
        // The same timetype is passed to the grid adapter along with the picture list.
        mGridAdapter.updateAdapter(planPics.getPicList(), timetype);
        // INVISIBLE rather than GONE keeps the lines' space, so item layout does not shift whether
        // or not they are shown.
        mTvLine.setVisibility(isShowCircle ? VISIBLE : INVISIBLE);
        mTvCircleLine.setVisibility(isShowCircle ? VISIBLE : INVISIBLE);
    }

    public void updateItemView(IPlanPics planPics, boolean isShowCircle, Map<String, IShotPicture> mapChooseView, boolean isChooseMode, int timetype) {
        switch (timetype) {
            case 0:
                mTvTime.setText(planPics.getTimeYMDHM());
                break;
            case 1:
                mTvTime.setText(planPics.getTimeYMD());
                break;
        }
        // Unlike the shorter overload, this one also hands the adapter the chosen-picture map and
        // the choose-mode flag.
        mGridAdapter.updateAdapter(planPics.getPicList(), mapChooseView, isChooseMode, timetype);
        mTvLine.setVisibility(isShowCircle ? VISIBLE : INVISIBLE);
        mTvCircleLine.setVisibility(isShowCircle ? VISIBLE : INVISIBLE);
    }

    /**
     * Only one callback is held: a later call replaces the earlier one, and null turns tap
     * reporting off.
     */
    public void addCallback(IShotPicItemCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mCallback != null) {
            // Whichever mode the adapter reports through isChoose at the moment of the tap decides
            // which callback method runs.
            if (mGridAdapter.isChoose()) {
                // The picture is looked up in the adapter by the tapped position, so position and
                // picture refer to the grid's current data.
                mCallback.onShotPicItemChoose(position, mGridAdapter.getItem(position));
            } else {
                mCallback.onShotPicItemClick(position, mGridAdapter.getItem(position));
            }
        }
    }

    /**
     * Implemented by the owner to receive grid taps with the tapped position and the picture at
     * it.
     */
    public interface IShotPicItemCallback {
        void onShotPicItemClick(int position, IShotPicture picture);

        void onShotPicItemChoose(int position, IShotPicture picture);
    }
}
