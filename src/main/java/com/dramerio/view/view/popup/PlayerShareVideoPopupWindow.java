/*
 * Builds a bottom popup in code with the channel's alias as its title, an account field and a
 * share button. The device id, channel id and alias come from the setters and are read only when
 * the button is pressed. A successful share shows a toast, closes the popup and passes today's
 * date to the callback. A failure shows the server's message and leaves the popup open for another
 * try.
 */
package com.dramerio.view.view.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.Calendar;

/**
 * Shares the playing channel with an account: the account is typed in and the share is created on
 * the server (it then shows in the share records).
 */
public class PlayerShareVideoPopupWindow {
    /**
     * Receives the local date of a successful share, with the month counted from 1.
     */
    public interface OnPopupWheelCallback {
        void onPopupWheelResult(int year, int month, int day);
    }

    private final Activity mActivity;
    private final PopupWindow mPopupWindow;
    private final TextView mTitle;
    private final EditText mAccount;
    /**
     * Read only when the share button is pressed, so they can be set or changed after
     * construction.
     */
    private String mDeviceAutoId, mChannelId, mAlias;
    private OnPopupWheelCallback mCallback;

    public PlayerShareVideoPopupWindow(Activity activity) {
        mActivity = activity;
        mTitle = new TextView(activity);
        mAccount = new EditText(activity);
        mAccount.setHint(R.string.player_share_account);
        Button share = new Button(activity);
        share.setText(R.string.player_share);
        share.setOnClickListener(v -> requestShare());
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.addView(mTitle);
        layout.addView(mAccount);
        layout.addView(share);
        mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setDevice_auto_id(String deviceAutoId) {
        mDeviceAutoId = deviceAutoId;
    }

    public void setChannel_id(String channelId) {
        mChannelId = channelId;
    }

    /**
     * Also sets the title, so the popup shows which channel is being shared.
     */
    public void setAlias(String alias) {
        mAlias = alias;
        mTitle.setText(alias);
    }

    public void addCallback(OnPopupWheelCallback callback) {
        mCallback = callback;
    }

    private void requestShare() {
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("device_auto_id", mDeviceAutoId);
        nvu.put("channel_id", mChannelId);
        nvu.put("alias", mAlias);
        // Trimmed, so spaces around a typed account are not sent; an empty field is still sent.
        nvu.put("account", mAccount.getText().toString().trim());
        String url = Common.builderUrl(Common.URL.HOST_BASE + "/share/create?", Common.AV.V1);
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<BaseEntity>(HttpRequest.toBaseIF(new BaseIF<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity response) {
                Toast.makeText(mActivity, R.string.player_share_done, Toast.LENGTH_SHORT).show();
                hidePopupWindow();
                // The callback is optional; without one, a success only shows the toast and closes
                // the popup.
                if (mCallback != null) {
                    Calendar c = Calendar.getInstance();
                    // Calendar.MONTH starts at 0, hence the +1; e.g. the third month arrives as 3.
                    mCallback.onPopupWheelResult(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
                }
            }

            @Override
            public void onFailed(VolleyEntity response) {
                Toast.makeText(mActivity, response.getMsg(), Toast.LENGTH_SHORT).show();
            }
        })).create(Request.Method.POST, url, nvu.params, null, BaseEntity.class));
    }

    public void showPopupWindow(int height) {
        // Anchored to the activity's decor view at the bottom of the screen.
        mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void hidePopupWindow() {
        mPopupWindow.dismiss();
    }
}
