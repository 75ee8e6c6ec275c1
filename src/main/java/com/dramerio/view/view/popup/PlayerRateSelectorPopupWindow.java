/*
 * Shows a rate list as a drop-down laid over a parent bar, as wide as the rate text view and as
 * tall as the parent, and reports the chosen rate through OnPopupClickListener. The constructor
 * inflates the list, wraps it in a PopupWindow, then attaches a PopupRateAdapter. Rates arrive
 * later through updateRateDatas, which keeps the array reference to map clicks back to strings.
 * showPopupWindow re-measures the views before each show and then marks the current rate. Every
 * dismissal, including one caused by an item click, reaches the listener's onDismiss.
 */
package com.dramerio.view.view.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.library.view.R;
import com.dramerio.view.adapter.PopupRateAdapter;

public class PlayerRateSelectorPopupWindow extends BasePopupWindow implements AdapterView.OnItemClickListener {

    private PopupWindow mPopupWindow;
    private ListView mListView;
    private View mViewContent, mParent;
    private TextView mRateView;
    private String[] mRatesArrays;
    /**
     * Screen x and y of the rate view, refilled by initPopupWidthAndHeight; only the x is used for
     * placement.
     */
    private int[] mTvLocations = new int[2];
    private PopupRateAdapter mRateAdapter;
    private OnPopupClickListener mPopupListener;

    private void registListener() {
    }

    public PlayerRateSelectorPopupWindow(Context context, View parent, TextView rateTv) {
        super(context);
        mParent = parent;
        mRateView = rateTv;
        // initViews must run first because initPopup wraps mViewContent; widths and heights read
        // now may be 0 before layout, and initPopupWidthAndHeight reads them again before each
        // show.
        initViews();
        initPopup();
        fillAdapter();
    }

    private void initViews() {
        mViewContent = LayoutInflater.from(mContext).inflate(
                R.layout.layout_store_videorate_popup, null);
        mListView = mViewContent.findViewById(R.id.lv_store_videoplay_popup);
        mListView.setOnItemClickListener(this);
    }

    private void initPopup() {
        mPopupWindow = new PopupWindow(mViewContent, mRateView.getWidth(), mParent.getHeight(), false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setAnimationStyle(0);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(true);
        // Fires on every dismissal, whether it comes from hidePopupWindow, an item click or the
        // system, so onDismiss also arrives when a rate was picked.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(mPopupListener != null) {
                    mPopupListener.onDismiss();
                }
            }
        });
    }

    private void fillAdapter() {
        mRateAdapter = new PopupRateAdapter(mContext);
        mListView.setAdapter(mRateAdapter);
    }

    public void updateRateDatas(String[] datas) {
        // The array is kept so onItemClick can map a row position back to its rate; this works
        // while the adapter shows rows in array order.
        mRatesArrays = datas;
        mRateAdapter.addRateToArrays(datas);
    }

    public void updateRateDatas(String[] datas, boolean overRate) {
        updateRateDatas(datas);
        // Same as the single-argument form, then hands the override flag to the adapter.
        mRateAdapter.updateOverrideValue(overRate);
    }

    @Override
    public void initPopupWidthAndHeight() {
        int [] pos = new int[2];
        mParent.getLocationOnScreen(pos);
        // Re-reads the sizes on each show so that later layout or rotation changes are picked up.
        mPopupWindow.setWidth(mRateView.getWidth());
        mPopupWindow.setHeight(mParent.getHeight());
        mRateView.getLocationOnScreen(mTvLocations);
        L.d("popupdebug", "mTvLocations.1:"+mTvLocations[0]+", mTvLocations.1:"+mTvLocations[1]);
    }

    public void showPopupWindow(String rate) {
        initPopupWidthAndHeight();
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            L.d("popupdebug", "mParent.h:"+mParent.getHeight()+", mListView.h:"+mListView.getHeight()+", mRateView.h:"+mRateView.getHeight());
            // The drop-down sits below mParent and is raised by the parent's height, so it covers
            // the parent exactly: a parent height of 120 gives a y offset of -120. The x offset is
            // the rate view's screen x, so a value of 900 moves it 900 px right of the parent's
            // left edge.
            mPopupWindow.showAsDropDown(mParent, mTvLocations[0], -mParent.getHeight() );
        }

        // Runs even when the window was already showing, so the highlighted rate always follows
        // the argument.
        mRateAdapter.updateAdapter(rate);
    }

    public void hidePopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void setOnPopupClickListener(OnPopupClickListener onPopupClickListener) {
        mPopupListener = onPopupClickListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Hiding first means the listener gets onDismiss before onPopupRateClick for the same tap.
        hidePopupWindow();
        if(mPopupListener != null) {
            // position indexes mRatesArrays, so updateRateDatas must have supplied the rates
            // before any row can be clicked.
            mPopupListener.onPopupRateClick(mRatesArrays[position], position);
        }
    }
}
