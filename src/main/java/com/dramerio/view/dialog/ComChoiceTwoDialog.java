/*
 * Builds a vertical dialog in code: a message line, then cancel and OK buttons with the platform's
 * own labels. Either button first dismisses the dialog and then reports the choice to the
 * callback, if one is set. setMsg and setChoiceCallback can be called at any time before the
 * dialog is shown.
 */
package com.dramerio.view.dialog;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A message with a cancel and a confirm button. */
public class ComChoiceTwoDialog extends BaseDialog {
    public interface IchoiceCallback {
        void onSureClick();

        void onCancelClick();
    }

    private final TextView mMsg;
    private IchoiceCallback mCallback;

    public ComChoiceTwoDialog(Context context) {
        super(context, 0);
        mMsg = new TextView(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        // The dialog is dismissed before the null check, so it still closes when no callback was
        // set.
        cancel.setOnClickListener(v -> {
            dismiss();
            if (mCallback != null) mCallback.onCancelClick();
        });
        Button sure = new Button(context);
        sure.setText(android.R.string.ok);
        sure.setOnClickListener(v -> {
            dismiss();
            if (mCallback != null) mCallback.onSureClick();
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(mMsg);
        layout.addView(cancel);
        layout.addView(sure);
        setContentView(layout);
    }

    public void setMsg(String msg) {
        mMsg.setText(msg);
    }

    public void setChoiceCallback(IchoiceCallback callback) {
        mCallback = callback;
    }
}
