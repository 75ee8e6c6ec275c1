package com.dramerio.view.dialog;

import android.content.Context;
import android.widget.TextView;

/** Tells that the channel's stream limit is reached, and which rate is tried instead. */
public class MaxStreamDialog extends BaseDialog {
    private final TextView mText;

    public MaxStreamDialog(Context context) {
        super(context, 0);
        mText = new TextView(context);
        setContentView(mText);
        setCanceledOnTouchOutside(true);
        setBackKeyToDismiss(true);
    }

    public void updateRate(String rate) {
        mText.setText(mContext.getString(com.dramerio.library.view.R.string.c4player_max_stream, rate));
    }
}
