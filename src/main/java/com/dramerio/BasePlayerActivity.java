/*
 * Base for player screens. It keeps the screen as both context and activity for subclasses, shows
 * short toasts, and reads the status bar height. It forwards a home-watcher broadcast, after the
 * base class handles it, to the one listener last registered.
 */
package com.dramerio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dramerio.model.thridpart.activity.BaseViewStubActivity;
import com.dramerio.model.thridpart.utils.HomeReceiverUtils;
import com.dramerio.view.activity.OnHomeKeyDownListener;

/**
 * Base of the player screens: the context fields, toasts, the status bar height and the home-key
 * listener, called when the home-watcher action arrives.
 */
public class BasePlayerActivity extends BaseViewStubActivity {
    protected Context mContext;
    protected Activity mActivity;
    private OnHomeKeyDownListener mHomeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both fields are set before super.onCreate, so they are already filled while the base
        // onCreate runs.
        mContext = this;
        mActivity = this;
        super.onCreate(savedInstanceState);
    }

    public void setHomeListener(OnHomeKeyDownListener listener) {
        mHomeListener = listener;
    }

    @Override
    public void onHomeWatcherReceiver(Context context, Intent intent) {
        super.onHomeWatcherReceiver(context, intent);
        // The base handling runs for every broadcast. The listener fires only when it is set and
        // the intent action equals the home-watcher action name.
        if (mHomeListener != null && HomeReceiverUtils.getHomeWatcherActionName(this).equals(intent.getAction())) {
            mHomeListener.OnHomeKeyDown();
        }
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected int getStatusBarHeight() {
        // getIdentifier returns 0 when the platform has no such dimen, and the height is then
        // reported as 0.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }
}
