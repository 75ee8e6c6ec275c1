/*
 * Builds a full-width popup holding two draft type entries, each shown only with its permission.
 * It can be placed below an anchor or directly above it. A tap dismisses the popup and then maps
 * the tapped view to a draft type for the callback.
 */
package com.dramerio.evaluation.pop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dramerio.library.model.evaluation.R;

/**
 * Draft type menu: evaluation drafts (type 1, with the remote permission) and self-check drafts
 * (type 2, with the on-site permission). A pick closes the menu and is handed to the callback.
 */
public class CaogaoFilterMenuPopwindow extends PopupWindow implements View.OnClickListener {

    public interface CallBackListener {
        void onSelect(int type);
    }

    private CallBackListener mListener;

    public CaogaoFilterMenuPopwindow(Activity activity, boolean hasPermissionXianChang, boolean hasPermissionYuanCheng) {
        // The content is inflated here; the last argument makes the popup focusable, so it takes
        // key and touch input while shown.
        super(View.inflate(activity, R.layout.pop_caogao_filter_menu, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background together with outside touch lets a tap outside the popup close
        // it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        View kp = getContentView().findViewById(R.id.tv_caogao_kp);
        View zj = getContentView().findViewById(R.id.tv_caogao_zj);
        kp.setVisibility(hasPermissionYuanCheng ? View.VISIBLE : View.GONE);
        zj.setVisibility(hasPermissionXianChang ? View.VISIBLE : View.GONE);
        kp.setOnClickListener(this);
        zj.setOnClickListener(this);
    }

    public void setCallBackListener(CallBackListener listener) {
        this.mListener = listener;
    }

    /** Shows the menu below the anchor, or above it when isAbove. */
    public void showPopupWindow(View anchor, boolean isAbove) {
        if (isAbove) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // The popup has not been laid out yet, so it is measured to get its height. It is then
            // placed so its bottom meets the anchor's top; for example, an anchor at y 800 and a
            // 200-pixel menu give y 600.
            getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] - getContentView().getMeasuredHeight());
        } else {
            showAsDropDown(anchor);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (mListener != null) {
            // The self-check entry maps to 2 and any other tapped view to 1. The popup is
            // dismissed before the callback runs.
            mListener.onSelect(v.getId() == R.id.tv_caogao_zj ? 2 : 1);
        }
    }
}
