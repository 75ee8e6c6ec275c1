/*
 * Shows a landscape list of store channels for switching the player's camera and reports the
 * picked channel or a cancel through OnPopupClickListener. The constructor inflates the layout and
 * sizes the window to the activity's display, builds the channel adapter, then wires the close
 * area and the list clicks. showPopupWindow and hidePopupWindow act only when the showing state
 * differs from the request. updateCameraSwitchPopupWindow pushes new channel data into the adapter
 * only while the window is visible.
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
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.view.adapter.PlayerLandscapeCameraSwitchPopupWindowAdapter;

import java.util.List;

public class PlayerLandscapeCameraSwitchPopupWindow extends com.dramerio.model.thridpart.popup.BasePopupWindow {

    private ListView mListView;
    private PlayerLandscapeCameraSwitchPopupWindowAdapter mAdapter;
    private OnPopupClickListener mPopupListener;

    public PlayerLandscapeCameraSwitchPopupWindow(Context context, String storeId, String groupId,
                                                  String currentChannelId, List<IStoreChannel> datas) {
        super(context);
        // initPopup must run before initViews, because initViews looks up views in the
        // mViewContent that initPopup inflates; the adapter is built in between so initViews can
        // attach it to the list.
        initPopup();
        mAdapter = new PlayerLandscapeCameraSwitchPopupWindowAdapter(mContext, storeId,
                groupId, currentChannelId, datas);
        initViews();
    }

    private void initPopup() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.player_v3_popup_camera_switch_landscape, null);
        DisplayMetrics dm = new DisplayMetrics();
        // The cast requires the context to be an Activity, and any other Context throws
        // ClassCastException here; the popup takes the display's full pixel size, e.g. 2340 by
        // 1080 in landscape.
        Activity activity = (Activity) mContext;
        activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        makePopupWindow(w, h, false);
    }

    private void initViews() {
        mViewContent.findViewById(R.id.player_v3_popup_camera_switch_landscape_left_rly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the left area counts as a cancel: the listener hears onDismiss before
                // the window closes, which an item click does not trigger.
                if (mPopupListener != null) {
                    mPopupListener.onDismiss();
                }
                mPopupWindow.dismiss();
            }
        });

        mListView = mViewContent.findViewById(R.id.player_v3_popup_camera_switch_landscape_listview);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mPopupListener != null) {
                    // The adapter row at the clicked position is cast to IStoreChannel and passed
                    // with its index; the window closes whether or not a listener is set.
                    mPopupListener.onPopupChannelClick((IStoreChannel) mAdapter.getItem(position), position);
                }
                mPopupWindow.dismiss();
            }
        });
        // Animation style 0 turns off the show and hide animation.
        mPopupWindow.setAnimationStyle(0);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
    }

    @Override
    public void showPopupWindow() {
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            // Anchored to the right edge with no offset; a call while already showing is ignored.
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

    public void updateCameraSwitchPopupWindow(String storeId, String groupId, String currentChannelId, List<IStoreChannel> datas) {
        // Updates are dropped while the window is hidden, so the adapter keeps the constructor's
        // data until an update arrives during display.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            if (mAdapter != null) {
                mAdapter.updateAdapter(storeId, groupId, currentChannelId, datas);
            }
        }
    }

}
