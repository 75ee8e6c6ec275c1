/*
 * Shows the given numbers as a plain list in a bottom popup over the activity's window. A tap
 * closes the popup and then passes the tapped number to the listener, if one is set.
 */
package com.dramerio.view.view.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/** The store's phone numbers; a tap hands the number on to be dialled. */
public class PlayerCallManagerPopupWindow {
    public interface OnItemClickListener {
        void onItemClick(String phone);
    }

    private final Context mContext;
    private final PopupWindow mPopupWindow;
    private OnItemClickListener mListener;

    public PlayerCallManagerPopupWindow(Context context, final List<String> nums) {
        mContext = context;
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, nums));
        // Reads the same list the adapter shows, so a row's position maps straight to its number.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            hidePopupWindow();
            if (mListener != null) mListener.onItemClick(nums.get(position));
        });
        // The popup is focusable and has a background set, so a touch outside it or back closes
        // it.
        mPopupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void showPopupWindow() {
        // mContext must be an Activity, since its window's decor view is the anchor.
        mPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void hidePopupWindow() {
        mPopupWindow.dismiss();
    }
}
