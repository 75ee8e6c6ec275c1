/*
 * Base class for alarm banners. The constructor inflates the shared layout once; subclasses fill
 * the three text views through show from updateData; showPopupWindow pins the banner to the top of
 * the activity's window. isShow follows the popup: it is set when the banner is shown and cleared
 * on any dismissal through the dismiss listener, and close clears it again.
 */
package com.dramerio.model.thridpart.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;

/**
 * The alarm popups' common frame: a banner at the top of the screen with the alarm's kind, store,
 * time and text, closed by its close button.
 */
abstract class AlarmPopwindow<T> {
    public boolean isShow;
    protected final Activity mActivity;
    private final PopupWindow mPopup;
    private final TextView mTvStore;
    private final TextView mTvTime;
    private final TextView mTvContent;

    AlarmPopwindow(Activity activity, int titleRes) {
        mActivity = activity;
        View view = View.inflate(activity, R.layout.popup_alarm, null);
        ((TextView) view.findViewById(R.id.tv_alarm_title)).setText(titleRes);
        mTvStore = view.findViewById(R.id.tv_alarm_store);
        mTvTime = view.findViewById(R.id.tv_alarm_time);
        mTvContent = view.findViewById(R.id.tv_alarm_content);
        view.findViewById(R.id.tv_alarm_close).setOnClickListener(v -> close());
        mPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setOnDismissListener(() -> isShow = false);
    }

    public void showPopupWindow() {
        // While the activity is finishing, nothing is shown and isShow stays unchanged.
        if (mActivity.isFinishing()) return;
        mPopup.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        isShow = true;
    }

    protected void show(String store, String time, String content) {
        mTvStore.setText(store);
        mTvTime.setText(time);
        mTvContent.setText(content);
    }

    public abstract void updateData(T data);

    public void close() {
        // The popup is dismissed only while it is showing; isShow is cleared in either case.
        if (mPopup.isShowing()) {
            mPopup.dismiss();
        }
        isShow = false;
    }
}
