/*
 * Wraps dialog_custom_common: a title, a message and left and right buttons. Setters fill in the
 * views, and each button calls its listener without closing the dialog. A listener that should
 * close it has to call dismiss on the dialog itself.
 */
package com.dramerio.model.thridpart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;

/**
 * A title, a message and two buttons (left "no", right "yes"). Each button does what its listener
 * says; the dialog stays open unless the listener dismisses it.
 */
public class CustomDialogCommon extends Dialog {
    private final TextView mTvTitle;
    private final TextView mTvMessage;
    private final TextView mBtnLeft;
    private final TextView mBtnRight;

    public interface OnLeftClickListener {
        void onClick();
    }

    public interface OnRightClickListener {
        void onClick();
    }

    public CustomDialogCommon(Context context) {
        super(context);
        setContentView(R.layout.dialog_custom_common);
        mTvTitle = findViewById(R.id.tv_dialog_title);
        mTvMessage = findViewById(R.id.tv_dialog_message);
        mBtnLeft = findViewById(R.id.btn_dialog_left);
        mBtnRight = findViewById(R.id.btn_dialog_right);
    }

    /**
     * Overridden so the title goes into the layout's TextView instead of the window's title.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTvTitle.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        mTvTitle.setText(titleId);
    }

    /**
     * Hides only the title view; a title set earlier comes back when it is shown again.
     */
    public void setShowDefaultTitle(boolean show) {
        mTvTitle.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setMessage(String message) {
        mTvMessage.setText(message);
    }

    /**
     * The color is a color int such as 0xFFFF0000, not a resource id.
     */
    public void setMessage(String message, int color) {
        mTvMessage.setText(message);
        mTvMessage.setTextColor(color);
    }

    /** A message with clickable spans. */
    public void setCustMessage(CharSequence message) {
        mTvMessage.setText(message);
        // LinkMovementMethod is what lets the message's ClickableSpans react to taps.
        mTvMessage.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Only the left button can be hidden; the right one is always shown.
     */
    public void setShowNoButton(boolean show) {
        mBtnLeft.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setOnLeftClickListener(String text, final OnLeftClickListener listener) {
        mBtnLeft.setText(text);
        // The listener is called without a null check, so a listener must be given.
        mBtnLeft.setOnClickListener(v -> listener.onClick());
    }

    public void setOnRightClickListener(String text, final OnRightClickListener listener) {
        mBtnRight.setText(text);
        mBtnRight.setOnClickListener(v -> listener.onClick());
    }
}
