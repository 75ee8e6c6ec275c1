/*
 * Drives the landscape control overlay of the video player hosted by StorePlayerActivity: it finds
 * the title bar, right-hand action column, bottom control bar, seek bar and a horizontal strip of
 * 90 dates, and forwards nearly every tap, check or touch to methods on the host activity. The
 * activity pushes state back through the public update methods and the view getters. initUI must
 * run before any of those, because most update methods use the view fields directly. Two layouts
 * are switched by updateRightBtnPosition and resetRightBtnPosition: one uses a separate bottom
 * bar, the other uses the top control row. Holding the talk button needs the RECORD_AUDIO runtime
 * permission, which is checked and requested through EasyPermissions.
 */
package com.dramerio.view.fragment;

import android.Manifest;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.frame.lib.log.L;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.utils.DPUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.utils.ScreenUtils;
import com.dramerio.model.thridpart.view.OnMultiClickListener;
import com.dramerio.model.thridpart.view.WaveView;
import com.dramerio.play.support.DateUtils;
import com.dramerio.uikit.OnRecodeCheckedListener;
import com.dramerio.uikit.UluLandscapeSeekTimeBar;
import com.dramerio.view.activity.StorePlayerActivity;
import com.dramerio.view.view.popup.OnPopupClickListener;
import com.dramerio.view.view.popup.PlayerLandscapeCameraSwitchPopupWindow;
import com.dramerio.view.view.popup.PlayerLandscapeRateSelectorPopupWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class PlayerLandscapeFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {

    /**
     * Host activity, cast from the inherited act field in initUI. Every listener here reads its
     * state or calls into it, so the fragment only works inside a StorePlayerActivity.
     */
    private StorePlayerActivity mPlayer;

    /**
     * View references filled by initUI. They stay null until that runs, which is why several
     * getters below have a matching IsNotNull check.
     */
    private ImageView player_v3_title_back_iv;
    private TextView mTitleBack;
    private View mTitleSwitch;
    private ToggleButton mTitlePlay;
    private ToggleButton mTitleAudio;
    private Button mTitleRate;
    private Button mTitleSpeed;
    private RelativeLayout mTitleSpeedParent;
    private ToggleButton mTitleRotation;
    private ToggleButton mTitleZoom;
    private TextView mLeftSpeed;
    private CheckBox mRightRecode;
    private Button mRightSnap;
    private Button mRightTalk;
    private Button mRightPtz;
    private UluLandscapeSeekTimeBar mBottomSeekBar;
    private TextView mBottomPlayTime;
    private ToggleButton mBottomTitlePlay;
    private ToggleButton mBottomTitleAudio;
    private Button mBottomTitleRate;
    private Button mBottomTitleSpeed;
    private ToggleButton mBottomTitleRotation;
    private ToggleButton mBottomTitleZoom;
    private WaveView mWaveView;

    /**
     * Containers whose layout params are rewritten when switching between the bottom-bar layout
     * and the top-control layout.
     */
    private RelativeLayout player_v3_fragment_landscape_rly_right;
    private LinearLayout player_v3_fragment_landscape_ll_right;
    private LinearLayout player_v3_fragment_landscape_control;
    private TextView player_v3_fragment_landscape_control_scale_gap;
    private CheckBox player_v3_fragment_landscape_control_scale;
    private LinearLayout player_v3_fragment_landscape_bottom_control;
    private LinearLayout player_v3_fragment_landscape_control_wholeframe_ll;
    private CheckBox player_v3_fragment_landscape_control_wholeframe;

    /**
     * Horizontal date strip and its adapter. The adapter is built in intLandDate, so both update
     * methods guard against it still being null.
     */
    private RecyclerView c4player_play_land_date;
    private LandDateItemAdapter dateItemAdapter;

    /**
     * Each getter returns a view to the host activity, and the paired IsNotNull method reports
     * whether initUI has assigned it yet. All of them return null before the view is set up.
     */
    public ToggleButton getPlay() {
        return mTitlePlay;
    }

    public boolean getPlayIsNotNull() {
        return mTitlePlay != null;
    }

    public ToggleButton getAudio() {
        return mTitleAudio;
    }

    public boolean getAudioIsNotNull() {
        return mTitleAudio != null;
    }

    public Button getRate() {
        return mTitleRate;
    }

    public boolean getRateIsNotNull() {
        return mTitleRate != null;
    }

    public Button getSpeed() {
        return mTitleSpeed;
    }

    public boolean getSpeedIsNotNull() {
        return mTitleSpeed != null;
    }

    public android.widget.RelativeLayout getmTitleSpeedParent() {
        return mTitleSpeedParent;
    }

    public boolean getSpeedParentIsNotNull() {
        return mTitleSpeedParent != null;
    }

    public ToggleButton getBottomPlay() {
        return mBottomTitlePlay;
    }

    public boolean getBottomPlayIsNotNull() {
        return mBottomTitlePlay != null;
    }

    public ToggleButton getBottomAudio() {
        return mBottomTitleAudio;
    }

    public boolean getBottomAudioIsNotNull() {
        return mBottomTitleAudio != null;
    }

    public Button getBottomRate() {
        return mBottomTitleRate;
    }

    public boolean getBottomRateIsNotNull() {
        return mBottomTitleRate != null;
    }

    public Button getBottomSpeed() {
        return mBottomTitleSpeed;
    }

    public boolean getBottomSpeedIsNotNull() {
        return mBottomTitleSpeed != null;
    }

    public CheckBox getControlScale() {
        return player_v3_fragment_landscape_control_scale;
    }

    public boolean getControlScaleIsNotNull() {
        return player_v3_fragment_landscape_control_scale != null;
    }

    public CheckBox getRecode() {
        return mRightRecode;
    }

    public boolean getRecodeIsNotNull() {
        return mRightRecode != null;
    }

    public UluLandscapeSeekTimeBar getSeekBar() {
        return mBottomSeekBar;
    }

    public boolean getSeekBarIsNotNull() {
        return mBottomSeekBar != null;
    }

    /**
     * Layout inflated for this fragment. Every findViewById in initUI looks up an id inside this
     * layout.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.player_v3_fragment_landscape;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        // The inherited fields v (root view) and act (host activity) are read right after this
        // call, so it has to stay first.
        super.initUI(savedInstanceState);
        L.d("fanlin", "Fragment created");
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type.
        mPlayer = (StorePlayerActivity) this.act;
        player_v3_title_back_iv = v.findViewById(R.id.player_v3_title_back_iv);
        // The back icon, both zoom toggles and all other clickable controls share
        // onMultiClickListener. It dispatches on view id, so a new control needs both this
        // registration and a branch there.
        player_v3_title_back_iv.setOnClickListener(onMultiClickListener);
        mTitleBack = (TextView) v.findViewById(R.id.player_v3_fragment_landscape_back_title);
        mTitleSwitch = v.findViewById(R.id.player_v3_fragment_landscape_control_switch);
        mTitleSwitch.setOnClickListener(onMultiClickListener);
        mTitlePlay = (ToggleButton) v.findViewById(R.id.player_v3_fragment_landscape_control_play);
        mTitlePlay.setOnClickListener(onMultiClickListener);
        mTitleAudio = (ToggleButton) v.findViewById(R.id.player_v3_fragment_landscape_control_audio);
        mTitleAudio.setOnClickListener(onMultiClickListener);
        mTitleRate = (Button) v.findViewById(R.id.player_v3_fragment_landscape_control_rate);
        mTitleRate.setOnClickListener(onMultiClickListener);
        mTitleSpeed = (Button) v.findViewById(R.id.player_v3_fragment_landscape_control_speed);
        mTitleSpeed.setOnClickListener(onMultiClickListener);
        mTitleSpeedParent = (RelativeLayout) v.findViewById(R.id.c4player_btn_control_speed_rl);
        mTitleRotation = (ToggleButton) v.findViewById(R.id.player_v3_fragment_landscape_control_rotation);
        mTitleRotation.setOnClickListener(onMultiClickListener);
        mTitleZoom = (ToggleButton) v.findViewById(R.id.player_v3_fragment_landscape_control_zoom);
        mTitleZoom.setOnClickListener(onMultiClickListener);

        mLeftSpeed = (TextView) v.findViewById(R.id.player_v3_fragment_landscape_speed);

        //整屏拉伸
        player_v3_fragment_landscape_control_wholeframe_ll = v.findViewById(R.id.player_v3_fragment_landscape_control_wholeframe_ll);
        player_v3_fragment_landscape_control_wholeframe = v.findViewById(R.id.player_v3_fragment_landscape_control_wholeframe);
        // Forwards the whole-frame checkbox state to the player. Because updateWholeFrameBtn calls
        // setChecked, this also fires whenever that method changes the box's state.
        player_v3_fragment_landscape_control_wholeframe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPlayer.clickWholeFrame(isChecked);
            }
        });

        player_v3_fragment_landscape_ll_right = v.findViewById(R.id.player_v3_fragment_landscape_ll_right);
        player_v3_fragment_landscape_rly_right = v.findViewById(R.id.player_v3_fragment_landscape_rly_right);
        player_v3_fragment_landscape_bottom_control = v.findViewById(R.id.player_v3_fragment_landscape_bottom_control);
        player_v3_fragment_landscape_control = v.findViewById(R.id.player_v3_fragment_landscape_control);
        player_v3_fragment_landscape_control_scale = v.findViewById(R.id.player_v3_fragment_landscape_control_scale);
        player_v3_fragment_landscape_control_scale_gap = v.findViewById(R.id.player_v3_fragment_landscape_control_scale_gap);
        // Digital zoom toggle. When checked, the label is highlighted. When unchecked, it turns
        // white and the surface scale is reset before digital scaling is switched off, so the
        // picture does not stay zoomed in.
        player_v3_fragment_landscape_control_scale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    player_v3_fragment_landscape_control_scale.setTextColor(getResources().getColor(R.color.yellowFF860D));
                } else {
                    player_v3_fragment_landscape_control_scale.setTextColor(0xFFFFFFFF);
                    mPlayer.resetSurfaceScaleSize();
                }
                mPlayer.setDigitalScale(isChecked);
            }
        });

        mRightSnap = (Button) v.findViewById(R.id.player_v3_fragment_landscape_snap);
        mRightSnap.setOnClickListener(onMultiClickListener);
        mRightTalk = (Button) v.findViewById(R.id.player_v3_fragment_landscape_talk);
        // The talk button uses a raw touch listener rather than a click listener, because talking
        // lasts from press to release.
        mRightTalk.setOnTouchListener(mSpeakOnTouchListener);
        initWaveView();
        mRightRecode = (CheckBox) v.findViewById(R.id.player_v3_fragment_landscape_record);
        // The listener is built with 0, and the request code it passes back is forwarded unchanged
        // to checkRecode along with the new checked state.
        mRightRecode.setOnCheckedChangeListener(new OnRecodeCheckedListener(0) {
            @Override
            public void onChecked(CompoundButton buttonView, boolean isChecked, int requestCode) {
                mPlayer.checkRecode(isChecked, requestCode);
            }
        });
        mRightPtz = (Button) v.findViewById(R.id.player_v3_fragment_landscape_ptz);
        mRightPtz.setOnClickListener(onMultiClickListener);
        mBottomSeekBar = (UluLandscapeSeekTimeBar) v.findViewById(R.id.player_v3_fragment_landscape_seek_bar);
        mBottomPlayTime = (TextView) v.findViewById(R.id.player_v3_fragment_landscape_play_time);
        // The seek bar writes its time label into mBottomPlayTime.
        mBottomSeekBar.setTimeTag(mBottomPlayTime);
        // Only the final result of a drag is acted on: the prepare and execute callbacks are
        // empty, and onTouchToResult hands the chosen time to the player.
        mBottomSeekBar.setOnTouchToMoveListener(new UluLandscapeSeekTimeBar.OnTouchToMoveListener() {
            @Override
            public void onTouchToPrepare(long time) {
            }

            @Override
            public void onTouchToExecute(long time) {

            }

            @Override
            public void onTouchToResult(long time) {
                mPlayer.PrepareSeekBarResult(time);
            }
        });


        // Tells the player when a drag starts (DOWN) and ends (UP or CANCEL). Returning false
        // leaves the event unconsumed, so the seek bar's own touch handling and the move callbacks
        // above still run.
        mBottomSeekBar.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                mPlayer.updateSeekingStatus(false);
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mPlayer.updateSeekingStatus(true);
            }
            return false;
        });


        // Snap, talk, record and PTZ start disabled. Only updatePermission enables them, once the
        // player knows its permissions.
        mRightSnap.setEnabled(false);
        mRightTalk.setEnabled(false);
        mRightRecode.setEnabled(false);
        mRightPtz.setEnabled(false);

        // The bottom bar controls are wired before the date strip. The adapter created there
        // builds its 90 dates in its constructor.
        initCustBottomControl();
        intLandDate();
    }

    /**
     * Sets up the date strip as a horizontal, non-reversed list backed by LandDateItemAdapter.
     */
    private void intLandDate() {

        c4player_play_land_date = v.findViewById(R.id.c4player_play_land_date);
        dateItemAdapter = new LandDateItemAdapter(mPlayer);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mPlayer, LinearLayoutManager.HORIZONTAL, false);
        c4player_play_land_date.setLayoutManager(linearLayoutManager);
        c4player_play_land_date.setAdapter(dateItemAdapter);
    }

    /**
     * Marks the date at selectIndex as selected and redraws the strip. It does nothing if initUI
     * has not run yet.
     */
    public void updateLandDateAdapter(int selectIndex) {
        if (dateItemAdapter != null) {
            dateItemAdapter.updateAdatper(selectIndex);
        }
    }

    /**
     * Selects whichever of the 90 dates falls on the same day as time. If no date matches, the
     * previous selection stays.
     */
    public void updateDTLandDateAdapter(long time) {
        if (dateItemAdapter != null) {
            dateItemAdapter.updateDTAdatper(time);
        }

    }

    /**
     * Talk animation: a stroked ring in the highlight color, starting at a 25 dp radius, with 1500
     * for both duration and speed and an accelerating interpolator. It stays hidden until a talk
     * press shows it.
     */
    private void initWaveView() {
        mWaveView = (WaveView) v.findViewById(R.id.player_v3_fragment_landscape_talk_anim);
        mWaveView.setInitialRadius(DPUtils.dp2px(mPlayer, 25));
        mWaveView.setMaxRadiusRate(1.0f);
        mWaveView.setStyle(Paint.Style.STROKE);
        mWaveView.setDuration(1500);
        mWaveView.setSpeed(1500);
        mWaveView.setColor(getResources().getColor(R.color.yellowFF860D));
        mWaveView.setInterpolator(new AccelerateInterpolator());
        mWaveView.setVisibility(View.GONE);
    }

    /**
     * The bottom bar holds a second set of play, audio, rate, speed, rotation and zoom controls.
     * They share ids with their top-row counterparts in onMultiClickListener, so both sets trigger
     * the same actions.
     */
    private void initCustBottomControl() {
        mBottomTitlePlay = (ToggleButton) v.findViewById(R.id.player_v3_fragment_landscape_bottom_control_play);
        mBottomTitlePlay.setOnClickListener(onMultiClickListener);
        mBottomTitleAudio = (ToggleButton) v.findViewById(R.id.player_v3_fragment_landscape_bottom_control_audio);
        mBottomTitleAudio.setOnClickListener(onMultiClickListener);
        mBottomTitleRate = (Button) v.findViewById(R.id.player_v3_fragment_landscape_bottom_control_rate);
        mBottomTitleRate.setOnClickListener(onMultiClickListener);
        mBottomTitleSpeed = (Button) v.findViewById(R.id.player_v3_fragment_landscape_bottom_control_speed);
        mBottomTitleSpeed.setOnClickListener(onMultiClickListener);
        mBottomTitleRotation = (ToggleButton) v.findViewById(R.id.player_v3_fragment_landscape_bottom_control_rotation);
        mBottomTitleRotation.setOnClickListener(onMultiClickListener);
        mBottomTitleZoom = (ToggleButton) v.findViewById(R.id.player_v3_fragment_landscape_bottom_control_zoom);
        mBottomTitleZoom.setOnClickListener(onMultiClickListener);
    }

    /**
     * Switches to the bottom-bar layout: hides the top switch and play buttons, shows the bottom
     * bar, hides the top control row and its gap, and lets the title grow to 180 dp.
     */
    public void updateRightBtnPosition() {
        if (mTitleSwitch != null)
            mTitleSwitch.setVisibility(View.GONE);
        if (mTitlePlay != null)
            mTitlePlay.setVisibility(View.GONE);
        player_v3_fragment_landscape_bottom_control.setVisibility(View.VISIBLE);
        player_v3_fragment_landscape_control.setVisibility(View.GONE);
        player_v3_fragment_landscape_control_scale_gap.setVisibility(View.GONE);
        mTitleBack.setMaxWidth(DPUtils.dp2px(mPlayer, 180));
        RelativeLayout.LayoutParams rly_right_lp = (RelativeLayout.LayoutParams) player_v3_fragment_landscape_rly_right.getLayoutParams();
        // A negative margin of 10 dp pushes the right column past the parent's right edge. The
        // ABOVE rule keeps it from overlapping the newly visible bottom bar.
        rly_right_lp.rightMargin = -DPUtils.dp2px(mPlayer, 10);
        rly_right_lp.addRule(RelativeLayout.ABOVE, R.id.player_v3_fragment_landscape_bottom_control);
        player_v3_fragment_landscape_rly_right.setLayoutParams(rly_right_lp);
        RelativeLayout.LayoutParams ll_right_lp = (RelativeLayout.LayoutParams) player_v3_fragment_landscape_ll_right.getLayoutParams();
        // The right column shrinks to its content and sits on the parent's bottom, instead of
        // filling the height.
        ll_right_lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ll_right_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        player_v3_fragment_landscape_ll_right.setLayoutParams(ll_right_lp);
        // The snap cell's params object is reused for the talk and record cells. All three
        // therefore get the same wrap-content height and zero weight, so they stack at natural
        // size.
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) ((RelativeLayout) mRightSnap.getParent()).getLayoutParams();
        llp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        llp.weight = 0;
        ((RelativeLayout) mRightSnap.getParent()).setLayoutParams(llp);
        ((RelativeLayout) mRightTalk.getParent()).setLayoutParams(llp);
        ((RelativeLayout) mRightRecode.getParent()).setLayoutParams(llp);
        // The PTZ cell gets its own params with 15 dp above and below, which separates it from the
        // other three buttons.
        LinearLayout.LayoutParams ptz_llp = (LinearLayout.LayoutParams) ((RelativeLayout) mRightPtz.getParent()).getLayoutParams();
        ptz_llp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ptz_llp.weight = 0;
        ptz_llp.topMargin = DPUtils.dp2px(mPlayer, 15);
        ptz_llp.bottomMargin = DPUtils.dp2px(mPlayer, 15);
        ((RelativeLayout) mRightPtz.getParent()).setLayoutParams(ptz_llp);
    }

    /**
     * Same as updateRightBtnPosition, but the camera switch stays visible, so the title is held to
     * 160 dp instead of 180 dp to leave it room.
     */
    public void updateRightBtnPositionShowTitleSwitch() {
        updateRightBtnPosition();
        if (mTitleSwitch != null)
            mTitleSwitch.setVisibility(View.VISIBLE);
        mTitleBack.setMaxWidth(DPUtils.dp2px(mPlayer, 160));
    }

    /**
     * Restores the top-control layout: shows the switch and play buttons, hides the bottom bar and
     * shows the top row and gap. The title width goes back to 160 dp.
     */
    public void resetRightBtnPosition() {
        if (mTitleSwitch != null)
            mTitleSwitch.setVisibility(View.VISIBLE);
        if (mTitlePlay != null)
            mTitlePlay.setVisibility(View.VISIBLE);
        mTitleBack.setMaxWidth(DPUtils.dp2px(mPlayer, 160));
        player_v3_fragment_landscape_bottom_control.setVisibility(View.GONE);
        player_v3_fragment_landscape_control.setVisibility(View.VISIBLE);
        player_v3_fragment_landscape_control_scale_gap.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams rly_right_lp = (RelativeLayout.LayoutParams) player_v3_fragment_landscape_rly_right.getLayoutParams();
        // The margin goes back to a positive 10 dp inset. The ABOVE rule stays, and with the
        // bottom bar gone it places the column as the layout defines for a gone anchor.
        rly_right_lp.rightMargin = DPUtils.dp2px(mPlayer, 10);
        rly_right_lp.addRule(RelativeLayout.ABOVE, R.id.player_v3_fragment_landscape_bottom_control);
        player_v3_fragment_landscape_rly_right.setLayoutParams(rly_right_lp);
        RelativeLayout.LayoutParams ll_right_lp = (RelativeLayout.LayoutParams) player_v3_fragment_landscape_ll_right.getLayoutParams();
        // The column fills the height again and drops its bottom alignment.
        ll_right_lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        ll_right_lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        player_v3_fragment_landscape_ll_right.setLayoutParams(ll_right_lp);
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) ((RelativeLayout) mRightSnap.getParent()).getLayoutParams();
        llp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // With weight 1 and full height, the four button cells share the column height equally,
        // e.g. each gets a quarter.
        llp.weight = 1;
        ((RelativeLayout) mRightSnap.getParent()).setLayoutParams(llp);
        ((RelativeLayout) mRightTalk.getParent()).setLayoutParams(llp);
        ((RelativeLayout) mRightRecode.getParent()).setLayoutParams(llp);
        LinearLayout.LayoutParams ptz_llp = (LinearLayout.LayoutParams) ((RelativeLayout) mRightPtz.getParent()).getLayoutParams();
        ptz_llp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        ptz_llp.weight = 1;
        ((RelativeLayout) mRightPtz.getParent()).setLayoutParams(ptz_llp);
    }

    /**
     * The title, speed text and speed visibility setters do nothing before their views exist.
     */
    public void updateTitle(String title) {
        if (mTitleBack != null)
            mTitleBack.setText(title);
    }

    public void updateSpeed(String speedValue) {
        if (mLeftSpeed != null)
            mLeftSpeed.setText(speedValue);
    }

    public void updateSpeedVisibility(boolean isShow) {
        if (mLeftSpeed != null)
            mLeftSpeed.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * INVISIBLE, not GONE, keeps the switch's space in the title bar when the camera cannot be
     * exchanged, so neighbouring controls do not shift. The popup is rebuilt on every call with
     * the player's current ids and channel list.
     */
    public void updateSwitchCamera() {

        if (mPlayer.mIsSupportExchangeCamera) {
            mTitleSwitch.setVisibility(View.VISIBLE);
        } else {
            mTitleSwitch.setVisibility(View.INVISIBLE);
        }
        createCameraSwitchPopupWindow();
    }

    /**
     * Enables the four right-column actions from the player's permission flags. PTZ is enabled if
     * either the PTZ or the zoom permission is set.
     */
    public void updatePermission() {
        // When OtherConfigUtils.isAnyan is true, the flags are applied as they are. Otherwise they
        // are applied only for non-virtual devices, and talk also needs getTalkPermission. For a
        // virtual device the buttons keep whatever state they already have.
        if (OtherConfigUtils.isAnyan(getActivity())) {
            mRightSnap.setEnabled(mPlayer.mSnapPermission);
            mRightTalk.setEnabled(mPlayer.mAudioPermission);
            mRightRecode.setEnabled(mPlayer.mRecordPermission);
            mRightPtz.setEnabled(mPlayer.mPTZPermission || mPlayer.mZoomPermission);
        } else {
            if (!mPlayer.mIsVirtual) {
                mRightSnap.setEnabled(mPlayer.mSnapPermission);
                mRightTalk.setEnabled(mPlayer.mAudioPermission && mPlayer.getTalkPermission());
                mRightRecode.setEnabled(mPlayer.mRecordPermission);
                mRightPtz.setEnabled(mPlayer.mPTZPermission || mPlayer.mZoomPermission);
            }
        }
    }

    /**
     * Acts only when the visibility actually changes. Repeated DOWN events therefore do not
     * restart the ring, and a redundant hide does not stop it twice.
     */
    private void changeSpeakAnimVisibility(int visibility) {
        if (visibility != mWaveView.getVisibility()) {
            mWaveView.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                mWaveView.start();
            } else {
                mWaveView.stop();
            }
        }
    }

    /**
     * Press-to-talk handling. Every event first resets both of the player's countdown threads. If
     * the phone camera permission query returns true, or the player has no talk permission, the
     * event is ignored.
     */
    private View.OnTouchListener mSpeakOnTouchListener = new View.OnTouchListener() {


        @Override
        public boolean onTouch(View v, MotionEvent event) {
            mPlayer.mCountTimeThread.reset();
            mPlayer.mCountTimeOriginalRatioThread.reset();
            if (mPlayer.queryPhoneCameraPermission()) {
                return false;
            }
            if (!mPlayer.getTalkPermission()) {

                return false;
            }
            // With the mic permission granted: DOWN shows the ring and starts talking, MOVE
            // forwards the event, and UP hides the ring and ends talking. Without it, DOWN and
            // MOVE are ignored, and only UP triggers the request with code 114, so the first
            // attempt just asks for the permission on release.
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP: {
                    if (!EasyPermissions.hasPermissions(getActivity(), perms)) {
                        EasyPermissions.requestPermissions(
                                PlayerLandscapeFragment.this,
                                getString(R.string.view_str_311), 114,
                                perms);
                        return false;
                    }
                    changeSpeakAnimVisibility(View.GONE);
                    mPlayer.clickSpeakUp();
                }
                break;
                case MotionEvent.ACTION_DOWN:
                    if (!EasyPermissions.hasPermissions(getActivity(), perms)) {
                        return false;
                    }
                    changeSpeakAnimVisibility(View.VISIBLE);
                    mPlayer.clickSpeakDown();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!EasyPermissions.hasPermissions(getActivity(), perms)) {
                        return false;
                    }
                    mPlayer.clickSpeakMove(event);
                    break;
                // Any other action, CANCEL included, is only logged. Returning false keeps the
                // event unconsumed, so the button's normal press handling still runs.
                default:
                    L.w("fanlin", "什么情况：" + event.getAction());
                    break;
            }
            return false;
        }

    };

    /**
     * Permissions the talk button needs. The touch listener above only reads this array when a
     * touch arrives, which is after the fragment is constructed, so its position below that
     * initializer does not matter.
     */
    String[] perms = {Manifest.permission.RECORD_AUDIO};

    /**
     * Hands the system result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied on this fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        L.i("lbin6666", "onRequestPermissionsResult");
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        L.i("lbin6666", "onPermissionsGranted");
    }

    /**
     * A denial only shows a short toast. The user has to press talk again to be asked a second
     * time.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        L.i("lbin6666", "onPermissionsDenied");
        Toast.makeText(getActivity(), R.string.view_str_310, Toast.LENGTH_SHORT).show();
    }

    /**
     * Single dispatcher for all clickable controls, keyed on view id. Top and bottom variants of a
     * control map to the same player call, and the back icon and both zoom toggles all call
     * changeLandscape.
     */
    private OnMultiClickListener onMultiClickListener = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            int id = v.getId();
            if (id == R.id.player_v3_title_back_iv
                    || id == R.id.player_v3_fragment_landscape_control_zoom
                    || id == R.id.player_v3_fragment_landscape_bottom_control_zoom) {
                mPlayer.changeLandscape();
            } else if (id == R.id.player_v3_fragment_landscape_control_switch) {
                // Before the camera-switch or rate popup opens, the player is first told
                // landscape(false).
                mPlayer.landscape(false);
                showCameraSwitchPopupWindow();
            } else if (id == R.id.player_v3_fragment_landscape_ptz) {
                // PTZ first asks the player to query permission over HTTP, passing -1, rather than
                // opening controls directly.
                mPlayer.queryHttpPTZPermission(-1);
            } else if (id == R.id.player_v3_fragment_landscape_snap) {
                mPlayer.clickSnap();
            } else if (id == R.id.player_v3_fragment_landscape_control_rotation
                    || id == R.id.player_v3_fragment_landscape_bottom_control_rotation) {
                mPlayer.rotation();
            } else if (id == R.id.player_v3_fragment_landscape_control_audio
                    || id == R.id.player_v3_fragment_landscape_bottom_control_audio) {
                mPlayer.clickAudio();
            } else if (id == R.id.player_v3_fragment_landscape_control_play
                    || id == R.id.player_v3_fragment_landscape_bottom_control_play) {
                mPlayer.clickPlay();
            } else if (id == R.id.player_v3_fragment_landscape_control_rate
                    || id == R.id.player_v3_fragment_landscape_bottom_control_rate) {
                mPlayer.landscape(false);
                showRateSelectorPopupWindow();
            } else if (id == R.id.player_v3_fragment_landscape_control_speed
                    || id == R.id.player_v3_fragment_landscape_bottom_control_speed) {
                mPlayer.onClickSpeedFunc();
            }
        }
    };

    /**
     * Returns without a popup if the player is missing, or if it neither supports RTMP nor has a
     * live token. When RTMP is supported the choices are fixed at "700" and "1000". Otherwise they
     * come from the live token, e.g. a live object reporting three rates shows three entries. The
     * current rate is passed in, and a pick goes to clickRate.
     */
    private void showRateSelectorPopupWindow() {
        if (mPlayer == null) {
            return;
        }
        if (!(mPlayer.supportRtmp() || (mPlayer.mIStoreToken != null && mPlayer.mIStoreToken.getLive() != null))) {
            return;
        }
        String[] rates = mPlayer.supportRtmp() ? new String[]{"700", "1000"} : mPlayer.mIStoreToken.getLive().getRates();
        PlayerLandscapeRateSelectorPopupWindow window = new PlayerLandscapeRateSelectorPopupWindow(mPlayer, mPlayer.mCurrentRate,
                rates);
        window.setOnPopupClickListener(new OnPopupClickListener() {


            @Override
            public void onPopupChannelClick(IStoreChannel storeChannel, int position) {
            }

            @Override
            public void onPopupRateClick(String rate, int position) {
                mPlayer.clickRate(rate);
            }

            @Override
            public void onDismiss() {

            }
        });
        window.showPopupWindow();
    }

    /**
     * Camera-switch popup, created only by createCameraSwitchPopupWindow. Until then the switch
     * click and updateCameraSwitchPopupWindow do nothing.
     */
    PlayerLandscapeCameraSwitchPopupWindow popupWindow;

    /**
     * Builds the popup from the player's store, device and channel ids and its channel list.
     * Picking a channel calls switchCamera, and each call replaces any earlier popup.
     */
    public void createCameraSwitchPopupWindow() {
        popupWindow = new PlayerLandscapeCameraSwitchPopupWindow(mPlayer, mPlayer.storeID,
                mPlayer.deviceAutoID, mPlayer.channelID,
                mPlayer.getStoreChannelList());
        popupWindow.setOnPopupClickListener(new OnPopupClickListener() {
            @Override
            public void onPopupChannelClick(IStoreChannel storeChannel, int position) {
                mPlayer.switchCamera(storeChannel);
            }

            @Override
            public void onPopupRateClick(String rate, int position) {

            }

            @Override
            public void onDismiss() {

            }
        });
    }

    private void showCameraSwitchPopupWindow() {
        if (popupWindow != null) {
            popupWindow.showPopupWindow();
        }
    }

    /**
     * Pushes the player's current ids and channel list into the existing popup without recreating
     * it.
     */
    public void updateCameraSwitchPopupWindow() {
        if (popupWindow != null) {
            popupWindow.updateCameraSwitchPopupWindow(mPlayer.storeID,
                    mPlayer.deviceAutoID, mPlayer.channelID,
                    mPlayer.getStoreChannelList());
        }
    }


    /**
     * Each time the fragment becomes visible again, the whole-frame control is brought back in
     * line with the player.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        L.d("fanlin", "onHiddenChanged   hidden:" + hidden);
        if (!hidden) {
            updateWholeFrameBtn();
        }
    }

    /**
     * 整屏拉伸
     */
    public void updateWholeFrameBtn() {
        // When the player does not allow whole-frame mode, the control is hidden and both the
        // player view and the checkbox are forced off. Otherwise the control is shown and the
        // checkbox mirrors the player view's status. Any state change made by setChecked also
        // reaches clickWholeFrame through the listener.
        if (!mPlayer.checkShowWholeFrameBtn()) {
            player_v3_fragment_landscape_control_wholeframe_ll.setVisibility(View.GONE);
            mPlayer.mUluPlayerView.setWholeFrameStatus(false);
            player_v3_fragment_landscape_control_wholeframe.setChecked(false);
        } else {
            player_v3_fragment_landscape_control_wholeframe_ll.setVisibility(View.VISIBLE);
            if (mPlayer.mUluPlayerView.getWholeFrameStatus()) {
                player_v3_fragment_landscape_control_wholeframe.setChecked(true);
            } else {
                player_v3_fragment_landscape_control_wholeframe.setChecked(false);
            }
        }
    }

    /**
     * Adapter for the date strip. It holds 90 day timestamps, index 0 being the start day and each
     * later index one day earlier, and highlights the item at selectIndex.
     */
    class LandDateItemAdapter extends RecyclerView.Adapter<LandDateItemAdapter.MyViewHolder> {

        final int totalCount = 90;
        final int showCount = 11;
        int selectIndex = 0;

        /**
         * Scratch calendar used only while iniData builds the list.
         */
        Calendar calendar = Calendar.getInstance();

        private ArrayList<Long> datas = new ArrayList<Long>(totalCount);

        Context context;

        LandDateItemAdapter(Context context) {
            this.context = context;
            iniData();
        }

        /**
         * Starts from the value formatDateToSeconds(0) returns, read as epoch milliseconds, and
         * steps back one calendar day per entry. Entry 1 is therefore the day before the start and
         * entry 89 is 89 days before it.
         */
        private void iniData() {
            long firstTime = DateUtils.getInstance().formatDateToSeconds(0);
            calendar.setTimeInMillis(firstTime);
            for (int i = 0; i < totalCount; i++) {
                datas.add(calendar.getTimeInMillis());
                calendar.add(Calendar.DATE, -1);
            }
        }

        public void updateAdatper(int selectIndex) {
            this.selectIndex = selectIndex;
            notifyDataSetChanged();
        }

        /**
         * Linear scan for the first entry on the same day as time. For example, a time two days
         * before the start day selects index 2. The whole list is redrawn even when nothing
         * matched.
         */
        public void updateDTAdatper(long time) {
            for (int i = 0; i < datas.size(); i++) {
                if (DateUtils.equalSameDay(datas.get(i), time)) {
                    selectIndex = i;
                    break;
                }
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_land_date_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // Each item shows month and day only, so entries a year apart would look the same,
            // though 90 days never span that. The item at selectIndex is drawn selected.
            SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
            Date date = new Date(datas.get(position));
            holder.date_item.setText(formatter.format(date));
            holder.date_item.setSelected(selectIndex == position);
            // Tapping an item makes it the selection, passes its timestamp and index to
            // selectDateFunc, then redraws every item so the old highlight clears.
            holder.date_item.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    selectIndex = position;
                    mPlayer.selectDateFunc(datas.get(position), position);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView date_item;

            MyViewHolder(@NonNull View itemView) {
                super(itemView);
                date_item = itemView.findViewById(R.id.date_item_tv);
                // Each cell is a fixed eleventh of the screen width, with integer division: a 1080
                // px wide screen gives 98 px cells, so about 11 dates fit at once.
                date_item.setWidth(ScreenUtils.getScreenWidth(context) / 11);
            }
        }
    }
}
