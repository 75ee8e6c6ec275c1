/*
 * One PopupWindow is built from the popup_comm_delete layout and reused for every row. The caller
 * sets the listener and the row index, then shows the bubble next to the row. A tap on the label
 * sends that index to shanchu and closes the bubble. Whether the bubble closes by that tap or by
 * an outside touch, the dismiss listener then calls dismiss on the listener.
 */
package com.dramerio.model.thridpart.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dramerio.library.model.thridpart.R;

/**
 * A small "delete" bubble over a row: tapping it reports the row's index and closes the bubble;
 * every close is reported through dismiss.
 */
public class CommDeletePopWindow {
    private final PopupWindow mPopup;
    private PopClickListener mListener;
    /**
     * The index last given to setIndex, set before showing; it defaults to 0 if setIndex was never
     * called.
     */
    private int mIndex;

    public interface PopClickListener {
        void shanchu(int index);

        void dismiss();
    }

    public CommDeletePopWindow(Context context) {
        View view = View.inflate(context, R.layout.popup_comm_delete, null);
        mPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Combined with focusable=true, a touch outside closes the bubble, and that close also
        // reaches the listener's dismiss.
        mPopup.setOutsideTouchable(true);
        view.findViewById(R.id.comm_delete_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.shanchu(mIndex);
                }
                // Dismissing here fires the OnDismissListener, so one tap reaches the listener as
                // shanchu followed by dismiss.
                mPopup.dismiss();
            }
        });
        mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mListener != null) {
                    mListener.dismiss();
                }
            }
        });
    }

    public void setCallBackListener(PopClickListener listener) {
        mListener = listener;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public boolean isShowing() {
        return mPopup.isShowing();
    }

    public void showPopupWindow(View anchor) {
        // showAsDropDown places the bubble below the anchor, so the y offset of minus the anchor's
        // height lifts it to the anchor's top edge, and the x offset starts it at the horizontal
        // middle; for a 200x80 anchor that is 100 px right and 80 px up.
        mPopup.showAsDropDown(anchor, anchor.getWidth() / 2, -anchor.getHeight(), Gravity.START);
    }
}
