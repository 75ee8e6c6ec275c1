/*
 * Binds the portrait controls under the player to actions on the hosting StorePlayerActivity. The
 * activity holds the permission flags, the recording state and the device and channel ids. initUI
 * casts the host, wires each control and then applies permissions; updatePermission does nothing
 * until initUI has run. Talk is push-to-talk, driven by raw touch events rather than clicks.
 */
package com.dramerio.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.view.activity.StorePlayerActivity;
import com.dramerio.view.view.StoragePlanTFPopupWindow;

/**
 * The portrait controls under the player: snapshot, recording, talk (held), PTZ, the TF card plan
 * and the audio mark. Each button is enabled by the user's right for it.
 */
public class PlayerDefaultFragment extends BaseFragment {
    private StorePlayerActivity mPlayer;
    private Button mSnap, mTalk, mPtz, mTfPlan;
    private CheckBox mRecord;
    private TextView mAudio;

    @Override
    protected int getLayoutResId() {
        return R.layout.player_v3_fragment_default;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initUI(Bundle savedInstanceState) {
        // The fragment must be hosted by StorePlayerActivity; any other host throws
        // ClassCastException here.
        mPlayer = (StorePlayerActivity) act;
        mSnap = v.findViewById(R.id.player_v3_default_snap);
        mRecord = v.findViewById(R.id.player_v3_default_record);
        mTalk = v.findViewById(R.id.player_v3_default_talk);
        mPtz = v.findViewById(R.id.player_v3_default_ptz);
        mTfPlan = v.findViewById(R.id.player_v3_default_tf_plan);
        mAudio = v.findViewById(R.id.player_v3_default_audio);
        mSnap.setOnClickListener(view -> mPlayer.clickSnap());
        mRecord.setOnClickListener(view -> {
            mPlayer.checkRecode(mRecord.isChecked(), 1);
            // The box is reset to the player's actual recording state. If checkRecode does not
            // start or stop recording, the tick reverts instead of showing a state the player is
            // not in.
            mRecord.setChecked(mPlayer.mIsRecode);
        });
        mTalk.setOnTouchListener((view, event) -> {
            // Without talk permission the touch is not consumed, so the button falls back to its
            // normal handling.
            if (!mPlayer.getTalkPermission()) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mPlayer.clickSpeakDown();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                mPlayer.clickSpeakMove(event);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // CANCEL counts as a release, so talking stops when the gesture is taken away, for
                // example by a parent view.
                mPlayer.clickSpeakUp();
            }
            // Consuming the events makes the MOVE and UP events after a DOWN keep coming to this
            // listener.
            return true;
        });
        mPtz.setOnClickListener(view -> mPlayer.changeActionFragment(FragmentType.PlayerPTZ_PTZ));
        // A new popup is created on each tap for the current device and channel and anchored on
        // the fragment's root view.
        mTfPlan.setOnClickListener(view -> new StoragePlanTFPopupWindow(mPlayer, mPlayer.deviceAutoID, mPlayer.channelID).showPopupWindow(v));
        updatePermission();
    }

    public void updatePermission() {
        // Guards calls from the activity that arrive before initUI has set mPlayer and the
        // buttons.
        if (mPlayer == null) {
            return;
        }
        mSnap.setEnabled(mPlayer.mSnapPermission);
        mRecord.setEnabled(mPlayer.mRecordPermission);
        mTalk.setEnabled(mPlayer.mAudioPermission);
        mPtz.setEnabled(mPlayer.mPTZPermission);
    }

    /** The channel has sound devices whose audio can go with the video. */
    public void updateAudioVideo() {
        // Null before initUI. The mark is only ever shown here, never hidden again.
        if (mAudio != null) {
            mAudio.setVisibility(View.VISIBLE);
        }
    }
}
