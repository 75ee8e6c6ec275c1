/*
 * The dialog helper builds, shows and returns an AlertDialog, so the caller gets a handle it can
 * dismiss itself.
 */
package com.dramerio.model.thridpart.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Small shared UI helpers.
 */
public class CommonFunction {

    /**
     * Asks msg with an action button and a cancel button; each runs its listener and closes the
     * dialog.
     */
    public static AlertDialog ShowDialogWithFinishAndAction(Context context, String msg, String actionText, final View.OnClickListener action,
                                                            String cancelText, final View.OnClickListener cancel) {
        // Either button closes the dialog on its own; each listener receives null as its View, so
        // it must not use that argument, and a null listener just closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(actionText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (action != null) action.onClick(null);
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (cancel != null) cancel.onClick(null);
                    }
                })
                .create();
        dialog.show();
        // Returned already showing.
        return dialog;
    }
}
