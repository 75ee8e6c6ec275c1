/*
 * Confirmation dialog for binding a store device to an NVR channel. setDevice supplies both beans,
 * createResID turns their bind states into a message and sets mIsBind, and the commit button
 * passes the device and mIsBind to the IBindDeviceCallback before dismissing. setDevice must run
 * before the dialog is first shown, because onCreate calls createResID and reads both beans.
 */
package com.dramerio.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.INvrChannelItem;
import com.dramerio.model.store.db.bean.IStoreDeviceList;

public class BindDeviceDialog extends com.dramerio.model.thridpart.dialog.BaseDialog implements View.OnClickListener {

    private TextView mTextView;
    private INvrChannelItem mINvrChannelItem;
    private IStoreDeviceList mIStoreDeviceList;
    private boolean mIsBind;
    private IBindDeviceCallback mCallback;

    public BindDeviceDialog(Context context) {
        super(context, R.style.DialogDefaultStyle);
        setBackKeyToDismiss(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_view_binddevice);

        findViewById(R.id.btn_plan_delete_commit).setOnClickListener(this);
        findViewById(R.id.btn_plan_delete_cancel).setOnClickListener(this);

        mTextView = (TextView) findViewById(R.id.tv_plan_delete_info);
        int resID = createResID();
        mTextView.setText(resID);
    }

    /**
     * Encodes the two bind states as a sum: an unbound channel adds 1 and an unbound device adds
     * 2, so 0 to 3 covers every pair and default is never reached. Example: channel bound, device
     * unbound gives 0 + 2 = 2 and device_bind_ipc_3.
     */
    private int createResID() {
        // Reset on each call so a true from an earlier pair of beans never reaches the callback.
        mIsBind = false;
        int bind = (mINvrChannelItem.isBind() ? 0 : 1) + (mIStoreDeviceList.isBind() ? 0 : 2);
        switch (bind) {
            case 0:
                // Both bound: mIsBind is true only when the channel's bound device ID equals this
                // device's ID, which picks ipc_5; a null or different ID picks ipc_1.
                mIsBind = ((mINvrChannelItem.getBindDeviceID() != null)
                        && (mINvrChannelItem.getBindDeviceID().equals(mIStoreDeviceList.getDeviceID()))) ? true : false;
                return mIsBind ? R.string.device_bind_ipc_5 : R.string.device_bind_ipc_1;
            case 1:
                return R.string.device_bind_ipc_2;
            case 2:
                return R.string.device_bind_ipc_3;
            case 3:
                return R.string.device_bind_ipc_4;
            default:
                break;
        }
        return R.string.device_bind_ipc_1;
    }

    public void addCallback(IBindDeviceCallback callback) {
        this.mCallback = callback;
    }

    public void setDevice(IStoreDeviceList iStoreDeviceList, INvrChannelItem iNvrChannelItem) {
        this.mINvrChannelItem = iNvrChannelItem;
        this.mIStoreDeviceList = iStoreDeviceList;
        // Before onCreate the text view is null and the message is computed in onCreate instead;
        // after that, changing the beans refreshes it here.
        if (null != mTextView) {
            int resID = createResID();
            mTextView.setText(resID);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_plan_delete_commit) {
            if (null != mCallback) {
                mCallback.onBindDeviceCommit(mIStoreDeviceList, mIsBind);
            }
            this.dismiss();
        } else if (id == R.id.btn_plan_delete_cancel) {
            this.dismiss();
        }
    }

    public interface IBindDeviceCallback {
        void onBindDeviceCommit(IStoreDeviceList iStoreDeviceList, boolean isBind);
    }
}
