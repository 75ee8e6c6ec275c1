/*
 * Shows a message with cancel and confirm buttons from comm_dialog_common, with both buttons
 * routed through one onClick. Callbacks pile up in a list through addCallback and run on confirm.
 */
package com.dramerio.model.thridpart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A message with cancel and confirm buttons. Confirm closes the dialog and calls every callback
 * added; cancel only closes it.
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

    public interface DialogIF {
        void onConfirm();
    }

    private final TextView mTvText;
    /**
     * Never cleared, so adding the same callback twice runs it twice, in the order added.
     */
    private final List<DialogIF> mCallbacks = new ArrayList<>();

    public CommonDialog(Context context) {
        super(context);
        setContentView(R.layout.comm_dialog_common);
        mTvText = (TextView) findViewById(R.id.tv_comm_dialog_text);
        findViewById(R.id.tv_comm_dialog_cancel).setOnClickListener(this);
        findViewById(R.id.tv_comm_dialog_confirm).setOnClickListener(this);
    }

    public void setDialogText(String text) {
        mTvText.setText(text);
    }

    public void addCallback(DialogIF callback) {
        mCallbacks.add(callback);
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before any callback runs, so a callback can open another dialog
        // over the screen.
        dismiss();
        if (v.getId() == R.id.tv_comm_dialog_confirm) {
            for (DialogIF callback : mCallbacks) {
                callback.onConfirm();
            }
        }
    }
}
