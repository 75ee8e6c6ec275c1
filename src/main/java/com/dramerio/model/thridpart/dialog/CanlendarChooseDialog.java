package com.dramerio.model.thridpart.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Calendar dialog; its callers only hold a reference to it.
 */
public class CanlendarChooseDialog extends Dialog {
    public CanlendarChooseDialog(Context context) {
        super(context);
    }
}
