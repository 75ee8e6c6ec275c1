/*
 * Collects title, message, button texts, listeners and cancelability through chained setters.
 * build() makes a new Dialog from dialog_custom_common each time it is called. bind then decides
 * for each button whether it is hidden, what it says and what a tap does.
 */
package com.dramerio.model.thridpart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;

/** Builds a title / message / sure / cancel dialog; a button shows when it has a text or a listener. */
public class DialogBuilder {
    private final Context mContext;
    private String mTitle;
    private String mMessage;
    private String mSureText;
    private String mCancelText;
    /**
     * True by default, so back and outside taps close the dialog unless setCancelable(false) is
     * called.
     */
    private boolean mCancelable = true;
    private BtnClickListener mSureListener;
    private BtnClickListener mCancelListener;

    public interface BtnClickListener {
        void onclick(View v, Dialog dialog);
    }

    public DialogBuilder(Context context) {
        mContext = context;
    }

    public DialogBuilder title(String title) {
        mTitle = title;
        return this;
    }

    public DialogBuilder message(String message) {
        mMessage = message;
        return this;
    }

    public DialogBuilder sureText(String text) {
        mSureText = text;
        return this;
    }

    public DialogBuilder cancelText(String text) {
        mCancelText = text;
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    public DialogBuilder setSureOnClickListener(BtnClickListener listener) {
        mSureListener = listener;
        return this;
    }

    public DialogBuilder setCancelOnClickListener(BtnClickListener listener) {
        mCancelListener = listener;
        return this;
    }

    /**
     * Each call builds a separate Dialog, so one builder can make several identical dialogs.
     */
    public Dialog build() {
        final Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.dialog_custom_common);
        dialog.setCancelable(mCancelable);
        TextView title = dialog.findViewById(R.id.tv_dialog_title);
        title.setText(mTitle);
        // Only null hides the title; an empty string leaves an empty title row showing.
        title.setVisibility(mTitle == null ? View.GONE : View.VISIBLE);
        ((TextView) dialog.findViewById(R.id.tv_dialog_message)).setText(mMessage);
        bind(dialog, R.id.btn_dialog_right, mSureText, R.string.comm_sure, mSureListener);
        // The right button is "sure" and the left one is "cancel".
        bind(dialog, R.id.btn_dialog_left, mCancelText, R.string.comm_cancel, mCancelListener);
        return dialog;
    }

    private static void bind(final Dialog dialog, int id, String text, int defText, final BtnClickListener listener) {
        TextView btn = dialog.findViewById(id);
        // With neither a text nor a listener the button is hidden; either one alone shows it.
        if (text == null && listener == null) {
            btn.setVisibility(View.GONE);
            return;
        }
        // With no text the default string is used: a listener alone gives a sure button reading
        // comm_sure.
        if (text != null) btn.setText(text); else btn.setText(defText);
        btn.setOnClickListener(v -> {
            // A listener replaces the automatic dismiss and gets the dialog so it can close it;
            // sureText("OK") with no listener shows "OK" and just closes.
            if (listener != null) listener.onclick(v, dialog); else dialog.dismiss();
        });
    }
}
