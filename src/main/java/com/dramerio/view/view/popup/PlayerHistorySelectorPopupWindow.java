/*
 * Keeps at most one source menu open through a process-wide instance. Each showMeum closes the
 * previous menu, inflates the given layout and wires its four entries in the order all, cloud,
 * NVR, SD card.
 */
package com.dramerio.view.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.frame.lib.modle.FPoupCallBack;

/**
 * The history source menu (all, cloud, NVR, SD card) over the date row; the entry shown on the
 * button is selected, a tap calls bnt1…bnt4 and closes the menu.
 */
public class PlayerHistorySelectorPopupWindow {
    private static PlayerHistorySelectorPopupWindow instance;
    private PopupWindow mPopupWindow;

    public static synchronized PlayerHistorySelectorPopupWindow getInstance() {
        if (instance == null) {
            instance = new PlayerHistorySelectorPopupWindow();
        }
        return instance;
    }

    public void showMeum(Context context, View anchor, int layout, int idAll, int idCloud, int idNvr, int idSd,
                         String current, final FPoupCallBack callBack) {
        // Without this, a second call would leave the old window open with no reference left to
        // close it.
        popupWindowClose();
        View content = LayoutInflater.from(context).inflate(layout, null);
        int[] ids = {idAll, idCloud, idNvr, idSd};
        for (int i = 0; i < ids.length; i++) {
            final int which = i;
            TextView tv = content.findViewById(ids[i]);
            // The selection is matched by the entry's visible text, so current must equal one
            // label exactly; otherwise no entry is selected.
            tv.setSelected(tv.getText().toString().equals(current));
            tv.setOnClickListener(v -> {
                popupWindowClose();
                // Indexes 0 to 3 map to bnt1 to bnt4, following the order of the id arguments.
                if (which == 0) callBack.bnt1();
                else if (which == 1) callBack.bnt2();
                else if (which == 2) callBack.bnt3();
                else callBack.bnt4();
            });
        }
        mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.showAsDropDown(anchor);
    }

    public void popupWindowClose() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        // Cleared even when the menu is not showing, so the next show always builds a fresh
        // window.
        mPopupWindow = null;
    }
}
