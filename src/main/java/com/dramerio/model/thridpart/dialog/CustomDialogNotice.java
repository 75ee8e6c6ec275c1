/*
 * Reuses dialog_custom_common with the left button hidden, leaving a title, a message and the
 * right button. The button only calls its listener, so closing the dialog is up to the listener.
 */
package com.dramerio.model.thridpart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;

/**
 * A notice: a title, a message and one button that does what its listener says.
 */
public class CustomDialogNotice extends Dialog {
    private final TextView mTvTitle;
    private final TextView mTvMessage;
    private final TextView mBtnRight;

    public interface OnRightClickListener {
        void onClick();
    }

    public CustomDialogNotice(Context context) {
        super(context);
        setContentView(R.layout.dialog_custom_common);
        mTvTitle = findViewById(R.id.tv_dialog_title);
        mTvMessage = findViewById(R.id.tv_dialog_message);
        mBtnRight = findViewById(R.id.btn_dialog_right);
        // The left button is hidden here and nothing shows it again, so this dialog always has a
        // single button.
        findViewById(R.id.btn_dialog_left).setVisibility(View.GONE);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTvTitle.setText(title);
    }

    public void setMessage(String message) {
        mTvMessage.setText(message);
    }

    public void setOnRightClickListener(String text, final OnRightClickListener listener) {
        mBtnRight.setText(text);
        // A null listener is not checked, and tapping the button would then fail.
        mBtnRight.setOnClickListener(v -> listener.onClick());
    }
}
