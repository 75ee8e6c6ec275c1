/*
 * Base dialog that decides whether the back key may close it: onCreate installs the dialog as its
 * own key listener, and onKey consumes the back key unless setBackKeyToDismiss(true) was called.
 */
package com.dramerio.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

public class BaseDialog extends Dialog implements DialogInterface.OnKeyListener {

    protected Context mContext;
    /**
     * Default false, so the back key is swallowed and the dialog stays open until a subclass opts
     * in.
     */
    private boolean mIsBackKeyDismiss = false;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOnKeyListener(this);
    }

    public void setBackKeyToDismiss(boolean isClick) {
        mIsBackKeyDismiss = isClick;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only back events with repeat count zero are checked; returning true consumes the event,
        // returning false hands it to normal Dialog handling, which can cancel the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return !mIsBackKeyDismiss;
        }
        return false;
    }

    public static interface OnDialogListener {

        void onDialogCommit();

        void onDialogCannel();
    }

}
