/*
 * Shows a landscape list of playback rates, sized to the activity's display, and reports the
 * chosen rate through OnPopupClickListener. The constructor inflates the layout and makes the
 * window, builds the adapter from the current rate and the rate array, then wires the close button
 * and the list clicks. initViews depends on the mViewContent that initPopup inflates, so that
 * order is required.
 */
package com.dramerio.view.view.popup;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dramerio.library.view.R;
import com.dramerio.view.adapter.PlayerLandscapeRateSelectorPopupWindowAdapter;

public class PlayerLandscapeRateSelectorPopupWindow extends com.dramerio.model.thridpart.popup.BasePopupWindow {

    private ListView mListView;
    private PlayerLandscapeRateSelectorPopupWindowAdapter mAdapter;
    private OnPopupClickListener mPopupListener;

    public PlayerLandscapeRateSelectorPopupWindow(Context context, String currentRate, String[] rates) {
        super(context);
        initPopup();
        mAdapter = new PlayerLandscapeRateSelectorPopupWindowAdapter(mContext, currentRate, rates);
        initViews();
    }

    private void initPopup() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.player_v3_popup_rate_selectore_landscape, null);
        DisplayMetrics dm = new DisplayMetrics();
        // Throws ClassCastException unless the context is an Activity; the window takes the
        // display's full pixel width and height.
        Activity activity = (Activity) mContext;
        activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        makePopupWindow(w, h, false);
    }

    private void initViews() {
        mViewContent.findViewById(R.id.player_v3_popup_selector_rate_landscape_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing here does not notify the listener, so a caller sees only rate clicks,
                // never a cancel.
                mPopupWindow.dismiss();
            }
        });

        mListView = mViewContent.findViewById(R.id.player_v3_popup_selector_rate_landscape_listview);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mPopupListener != null) {
                    // Rows are cast to String, so getItem must return the rate text for the
                    // clicked position; the window closes after the listener call, or without one
                    // if none is set.
                    mPopupListener.onPopupRateClick((String) mAdapter.getItem(position), position);
                }
                mPopupWindow.dismiss();
            }
        });
        // No animation is used for showing or hiding.
        mPopupWindow.setAnimationStyle(0);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
    }

    @Override
    public void showPopupWindow() {
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            // Pinned to the right edge with zero offsets; repeated calls while visible do nothing.
            mPopupWindow.showAtLocation(mViewContent, Gravity.RIGHT, 0, 0);
        }
    }

    @Override
    public void hidePopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void setOnPopupClickListener(OnPopupClickListener onPopupClickListener) {
        mPopupListener = onPopupClickListener;
    }

}
