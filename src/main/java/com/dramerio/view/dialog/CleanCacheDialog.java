/*
 * Confirmation dialog for clearing the cache that reuses the exit-app layout and relabels its two
 * buttons and message. Commit dismisses and then notifies the OnDialogListener; cancel, the back
 * key and outside touches just dismiss. The text setters reach views found in onCreate, so they
 * work only after the dialog has been shown.
 */
package com.dramerio.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dramerio.library.view.R;

public class CleanCacheDialog extends BaseDialog implements View.OnClickListener {

    private Button mBtnCommit;
    private Button mBtnCancel;
    private TextView mTvOutInfo;
    private OnDialogListener mListener;

    public CleanCacheDialog(Context context) {
        this(context, R.style.DialogDefaultStyle);
    }

    public CleanCacheDialog(Context context, int theme) {
        super(context, theme);
        // Lets the back key through to default Dialog handling, unlike the BaseDialog default.
        setBackKeyToDismiss(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_view_exitapp);
        initViews();
        registListener();
    }

    private void initViews() {
        mBtnCommit = (Button) findViewById(R.id.btn_dialog_exitapp_commit);
        mBtnCancel = (Button) findViewById(R.id.btn_dialog_exitapp_cancel);
        mTvOutInfo = (TextView) findViewById(R.id.tv_dialog_exitapp_info);
        // The shared layout's labels are overwritten so the same layout serves this cache prompt.
        mBtnCommit.setText(R.string.info_dialog_cache_commit);
        mBtnCancel.setText(R.string.info_dialog_logout_cancel);
        mTvOutInfo.setText(R.string.info_dialog_cache_info);
    }

    /**
     * Sets the commit button's label; setRightBtnText sets the cancel button.
     */
    public void setLeftBtnText(String str) {
        mBtnCommit.setText(str);
    }

    public void setRightBtnText(String str) {
        mBtnCancel.setText(str);
    }

    public void setContentText(String text) {
        mTvOutInfo.setText(text);
    }

    private void registListener() {
        mBtnCommit.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    public void setOnDialogListener(OnDialogListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_dialog_exitapp_cancel) {
            dismiss();
        } else if (id == R.id.btn_dialog_exitapp_commit) {
            // Dismissal comes before the callback; the cancel path never calls onDialogCannel.
            dismiss();
            if (null != mListener) {
                mListener.onDialogCommit();
            }
        }
    }

}
