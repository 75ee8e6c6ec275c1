package com.dramerio.model.thridpart.dialog;

import android.content.Context;

/**
 * The library's name for the app's dialog base (switchable back key, mContext).
 */
public class BaseDialog extends com.dramerio.view.dialog.BaseDialog {

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }
}
