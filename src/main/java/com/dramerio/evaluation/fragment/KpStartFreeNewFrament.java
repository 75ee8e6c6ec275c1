/*
 * Each tap on the shot button asks the shot callback for a bitmap. When one comes back, the panel
 * shows it, raises a counter and rewrites the info line from the device id, the channel id and
 * that count. The hosting screen supplies the callback and the ids through the setters, which work
 * before or after the view exists. Closing goes through a two-choice dialog.
 */
package com.dramerio.evaluation.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.evaluation.utils.KPStartShotPicIF;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.view.dialog.ComChoiceTwoDialog;

/**
 * The free appraisal panel of the player (play type 3): shots of the played video are taken for
 * the appraisal of the channel; leaving asks first.
 */
public class KpStartFreeNewFrament extends BaseFragment {
    private KPStartShotPicIF mShotPicIF;
    private String mDeviceAutoId, mChannelId;
    private TextView mInfo;
    private ImageView mShot;
    /**
     * Counts only shots that returned a bitmap, and resets when the fragment is recreated.
     */
    private int mShotCount;
    private boolean mSmallWindow;

    @Override
    protected int getLayoutResId() {
        return R.layout.player_v3_fragment_appraisals;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        mInfo = v.findViewById(R.id.appraisals_info);
        mShot = v.findViewById(R.id.appraisals_shot);
        // v is the fragment's inflated root view, from the base class.
        v.findViewById(R.id.appraisals_take_shot).setOnClickListener(view -> takeShot());
        updateInfo();
    }

    private void takeShot() {
        // Without a callback, or with a null bitmap, nothing is counted or shown.
        Bitmap bitmap = mShotPicIF == null ? null : mShotPicIF.onShotPic();
        if (bitmap != null) {
            mShotCount++;
            mShot.setImageBitmap(bitmap);
            updateInfo();
        }
    }

    private void updateInfo() {
        // mInfo is null until initUI runs. Ids set earlier are shown by the updateInfo call there.
        if (mInfo != null) {
            // The device and channel are joined as "device/channel", for example "12/3", next to
            // the shot count.
            mInfo.setText(getString(R.string.appraisals_shots, mDeviceAutoId + "/" + mChannelId, mShotCount));
        }
    }

    public void setStoreInfo(String deviceAutoId, String channelId) {
        mDeviceAutoId = deviceAutoId;
        mChannelId = channelId;
        updateInfo();
    }

    public void setSeachModelView(TextView view) {
        // Hides the view it is given.
        view.setVisibility(View.GONE);
    }

    public void setShotPicIF(KPStartShotPicIF shotPicIF) {
        mShotPicIF = shotPicIF;
    }

    public void setSmallWindow(boolean small) {
        mSmallWindow = small;
    }

    public void setBtnLayout(FrameLayout bottomZone, int offset) {
        if (v != null) {
            // Shifts the panel's content down by offset pixels. Before the view exists the call
            // does nothing.
            v.setPadding(0, offset, 0, 0);
        }
    }

    public void showCancelPopFunc() {
        ComChoiceTwoDialog dialog = new ComChoiceTwoDialog(act);
        dialog.setChoiceCallback(new ComChoiceTwoDialog.IchoiceCallback() {
            @Override
            public void onSureClick() {
                // Only confirming closes the hosting activity; cancelling leaves the player open.
                act.finish();
            }

            @Override
            public void onCancelClick() {
            }
        });
        dialog.show();
        dialog.setMsg(getString(R.string.appraisals_leave));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
