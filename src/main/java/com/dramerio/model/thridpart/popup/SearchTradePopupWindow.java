/*
 * The content is built in code instead of inflated: a horizontal row holding a single-line input
 * and a search button. The constructor assigns mViewContent before makePopupWindow, as the base
 * requires. A button click closes the popup and passes the trimmed text to the listener; empty
 * input arrives as an empty string.
 */
package com.dramerio.model.thridpart.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Asks for a trade number (a commodity id for play type 6) and hands it to the listener.
 */
public class SearchTradePopupWindow extends BasePopupWindow {
    public interface OnPopupClickListener {
        void onSearchKey(String orderNum);
    }

    private final EditText mInput;
    private OnPopupClickListener mListener;

    public SearchTradePopupWindow(Activity activity, int playType) {
        super(activity);
        mInput = new EditText(activity);
        mInput.setSingleLine(true);
        mInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        Button search = new Button(activity);
        search.setText(android.R.string.search_go);
        // The popup is hidden before the listener runs, so the listener sees it already closed.
        search.setOnClickListener(v -> {
            hidePopupWindow();
            if (mListener != null) mListener.onSearchKey(mInput.getText().toString().trim());
        });
        LinearLayout layout = new LinearLayout(activity);
        layout.setBackgroundColor(android.graphics.Color.WHITE);
        // Width 0 with weight 1 makes the input take all the width the button leaves.
        layout.addView(mInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(search);
        mViewContent = layout;
        // Focusable so the input can take keyboard focus; full width and as tall as the row.
        makePopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public void setOnPopupClickListener(OnPopupClickListener listener) {
        mListener = listener;
    }

    @Override
    public void showPopupWindow() {
        // The cast holds because the constructor only accepts an Activity; the popup is pinned to
        // the top of the window with no offset.
        mPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    @Override
    public void hidePopupWindow() {
        mPopupWindow.dismiss();
    }
}
