/*
 * Shows a confirm dialog with the caller's message. Cancel dismisses it, and confirm sends the
 * delete for the given id and type through CShareDeviceManager. The optional IDialogCallback hears
 * when the user cancels or when the request starts. The result callback passed to the constructor
 * gets the server's success or failure after the dialog is dismissed.
 */
package com.dramerio.model.sharedevice.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramerio.model.sharedevice.R;
import com.dramerio.model.sharedevice.model.CShareDeviceManager;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Asks before deleting a share record or apply entry; on confirm sends the delete and hands its
 * result to the caller's callback.
 */
public class DeleteSharedeviceDialog extends Dialog implements View.OnClickListener {

    public interface IDialogCallback {
        void onDialogStart();

        void onDialogCancel();
    }

    private final String mId;
    private final int mType;
    private final String mMessage;
    /**
     * Required: both request outcomes call it without a null check.
     */
    private final BaseIF<BaseEntity> mResult;
    /**
     * Optional and set after construction through addCallback. Null means no start or cancel
     * notice is sent.
     */
    private IDialogCallback mCallback;

    public DeleteSharedeviceDialog(Context context, String id, int type, String message, BaseIF<BaseEntity> result) {
        super(context);
        mId = id;
        mType = type;
        mMessage = message;
        mResult = result;
    }

    public void addCallback(IDialogCallback callback) {
        mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharedevice_delete_dialog);
        ((TextView) findViewById(R.id.sharedevice_delete_message)).setText(mMessage);
        findViewById(R.id.sharedevice_delete_cancel).setOnClickListener(this);
        findViewById(R.id.sharedevice_delete_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than cancel counts as confirm; only the two buttons get this listener.
        if (v.getId() == R.id.sharedevice_delete_cancel) {
            if (mCallback != null) {
                mCallback.onDialogCancel();
            }
            dismiss();
            return;
        }
        if (mCallback != null) {
            // onDialogStart runs before the delete request is queued. The dialog stays open until
            // the request answers.
            mCallback.onDialogStart();
        }
        CShareDeviceManager.getInstance().requestDeleteSharedevice(mId, mType, new BaseIF<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity response) {
                // On both paths the dialog is dismissed before the result callback runs, so the
                // caller handles the outcome with the dialog already closed.
                dismiss();
                mResult.onSuccess(response);
            }

            @Override
            public void onFailed(VolleyEntity response) {
                dismiss();
                mResult.onFailed(response);
            }
        });
    }
}
