package com.dramerio.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import com.frame.lib.log.L;
import com.dramerio.BasePlayerActivity;
import com.dramerio.library.view.R;
import com.dramerio.model.store.model.interf.IStoreDeviceTokenCallback;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.view.OnMultiClickListener;
import com.dramerio.model.thridpart.view.viewpager.CustomScanViewPager;
import com.dramerio.model.thridpart.view.viewpager.CustomViewPager;
import com.dramerio.model.util.originalRatio.OriginalRatioManager;
import com.dramerio.play.UluPlayerView;
import com.dramerio.play.struct.PlayControl;
import com.dramerio.play.struct.UluPlayerConfiguration;
import com.dramerio.play.support.DateUtils;
import com.dramerio.uikit.CountTimeThread;
import com.dramerio.uikit.UluSeekTimeBar;
import com.dramerio.uikit.VideoPlayLoadView;
import com.dramerio.view.dialog.Wheel_YMDHMS_Dialog;
import com.dramerio.view.fragment.PlayerLandscapeFragment;
import com.dramerio.view.view.popup.OnPopupClickListener;
import com.dramerio.view.view.popup.PlayerRateSelectorPopupWindow;
import java.util.Calendar;

public class StorePlayerActivity extends BasePlayerActivity implements IStoreDeviceTokenCallback {

    public static String TAG = "_alder StorePlayerActivity";

    public UluPlayerView mUluPlayerView;

    private final static int showAnimationLoading = 1;
    public PlayerLandscapeFragment mLandscapeFragment;
    public String storeID;
    private IStoreChannel mIStoreChannel;

    public enum SeekFlag {
        ALL,
        CLOUD,
        NVR,
        SD
    }

    public boolean mIsPlaying = false;
    public int mPlayType = 1;
    private boolean mIsRealPlay = true;// 默认是直播
    private boolean mIsLandscape = false;

    public boolean mPTZPermission = false;//PTZ权限

    private boolean mIsPosOverlay = false;//POS叠加

    private boolean mSpeedPermission = false;//倍速权限
    public boolean mWholeFramePermission = false;//全帧权限

    private boolean mSDSpeedPermission = false;//SD卡倍速权限
    public boolean mSDWholeFramePermission = false;//SD卡全帧权限

    public CountTimeThread mCountTimeThread;

    private LinearLayout mPlayZoneLayoutSnap;
    private ImageView mPlayZoneImgvSnap;
    private TextView mPlayZoneImgvSnapInfo;
    private TextView mPlayZoneTxtRecodeTime;
    private TextView mPlayZoneTxtPlayTime;
    private ImageView mPlayZonePTZShow;//云台控制按钮
    private boolean mIsPTZMode;//控制条PTZ方向控制开关
    private VideoPlayLoadView mPlayZoneViewLoading;
    private ImageView mPlayZoneImgvDefaultPic;

    private ImageView mPlayZoneFloatPlay;

    private ImageView mTradeImgvNewTag;
    private CustomViewPager mTradeViewPager;

    private ToggleButton mControlTbtnPlay;
    private TextView mControlTxtSpeeds;
    private ToggleButton mControlTBtnRotation;
    public CountTimeThread mCountTimeOriginalRatioThread; // 原比例计时器
    public UluSeekTimeBar mSeekViewTimeBar;
    private boolean mIsGetHistory = false;
    private boolean mHaveAudioDevice = false;

    private PlayerRateSelectorPopupWindow mControlPopupRates;
    private PlayerRateSelectorPopupWindow mControlPopupOriginalRatio;

    private RelativeLayout mControlBtnSpeedParent;
    private Button mControlBtnSpeed;
    private Button mControlBtnRate;
    private Button mControlBtnOriginalRatio;
    private ToggleButton mControlTbtnAudio;
    private ToggleButton mControlTbtnZoom;

    /**
     * ALL lets the current time bar position choose between NVR and SD in the speed and
     * whole-frame checks.
     */
    public SeekFlag mCurSeekFlat = SeekFlag.ALL;

    private CustomScanViewPager mScanViewPager;


    /**
     * mSecondsDate holds the selected day and mSecondsTime the offset within it, and the two are
     * combined for the shown moment.
     */
    public long mSecondsDate;
    public long mSecondsTime = DateUtils.UTC2Hms(Calendar.getInstance());
    private Wheel_YMDHMS_Dialog wheel_ymdhms_dialog;
    private boolean mCustYmdhmd = false;
    private RelativeLayout mControlLayout;
    public String mCurrentRate;
    private boolean mGetAudioData = false;

    private void initPlayZoneView() {
        mPlayZoneImgvDefaultPic = (ImageView) findViewById(R.id.c4player_imv_defaultpic);

        mPlayZoneTxtPlayTime = (TextView) findViewById(R.id.c4player_txt_play_time);
        // Hidden at start, and tapping it opens the date-time picker.
        mPlayZoneTxtPlayTime.setVisibility(View.GONE);

        mPlayZoneViewLoading = (VideoPlayLoadView) findViewById(R.id.c4player_psb_loading);
        mPlayZoneViewLoading.showAnimationLoading(true);

        mPlayZoneLayoutSnap = (LinearLayout) findViewById(R.id.c4player_vp_video_shotPicLine);
        mPlayZoneImgvSnap = (ImageView) findViewById(R.id.c4player_vp_video_shotPic);
        mPlayZoneImgvSnapInfo = (TextView) findViewById(R.id.c4player_vp_video_shotPic_info);
        mPlayZoneTxtRecodeTime = (TextView) findViewById(R.id.c4player_play_recodeTime);
        mPlayZonePTZShow = (ImageView) findViewById(R.id.ptz_show_iv);
        mPlayZonePTZShow.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Direction mode toggles only while playing live. Otherwise a toast is shown and
                // the mode stays unchanged.
                if (mIsPlaying && mIsRealPlay) {
                    mIsPTZMode = !mIsPTZMode;
                    updatePTZDirectionVisibility(mIsPTZMode ? View.VISIBLE : View.INVISIBLE);
                } else {
                    showToast(R.string.info_store_player_discontrol);
                }
            }
        });
        mPlayZoneTxtPlayTime.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showChooseDateTime();
            }
        });
    }

    private void showChooseDateTime() {
        // Any queued message 48 is dropped before the picker opens, and the play time label is
        // hidden.
        if (mDelayHandler.hasMessages(48)) {
            mDelayHandler.removeMessages(48);
        }

        mPlayZoneTxtPlayTime.setVisibility(View.GONE);

        // The dialog is created once and reused, while the callback is set again on every open.
        if (wheel_ymdhms_dialog == null)
            wheel_ymdhms_dialog = new Wheel_YMDHMS_Dialog(StorePlayerActivity.this);

        Calendar cal = Calendar.getInstance();
        // The dialog opens on the moment currently shown, built from the same date and time pair.
        cal.setTimeInMillis(mSecondsDate + mSecondsTime);
        wheel_ymdhms_dialog.showDialog(cal);
        wheel_ymdhms_dialog.setmCallback(new Wheel_YMDHMS_Dialog.onDialogWheelCallback() {
            @Override
            public void onDialogWheelResult(Calendar calendar) {
                showViewStubLoading();
                mCustYmdhmd = true;
                L.d(TAG, "选择时间：" + DateUtils.UTC2TimeString(calendar));
                // A future time stops here after the loading view and mCustYmdhmd are already set.
                // The date, time bars and history stay as they were.
                if (calendar.getTimeInMillis() > System.currentTimeMillis()) {
                    L.d(TAG, "时间超出今日，取消操作");
                    return;
                } else {
                    removeDelayMsg(25);
                }

                long lastDayTime = mSecondsDate;
                mSecondsDate = DateUtils.getDay(calendar.getTimeInMillis());
                // Taken as the difference from the new mSecondsDate, so mSecondsDate +
                // mSecondsTime gives back the picked instant in milliseconds.
                mSecondsTime = calendar.getTimeInMillis() - mSecondsDate;

                refreshDateTimeLayout();

                mSeekViewTimeBar.setSelectedDate(mSecondsDate);

                // The landscape bar is updated only when its seek bar exists.
                if (mLandscapeFragment.getSeekBarIsNotNull()) {
                    mLandscapeFragment.getSeekBar().setSelectedDate(mSecondsDate);
                }

                if (mHaveAudioDevice) {
                    mGetAudioData = false;
                }
                // Clearing the history flags before the requests makes the new day's history be
                // queried again. Audio data is marked stale only when an audio device is present.
                mIsGetHistory = false;

                resetQueryHistoryStatus();
                requestHistoryFlat(true);
                queryAllHistory();
            }
        });
    }

    private void updatePlayZonePTZShow() {
        // The PTZ button shows only with PTZ permission, play type 3 and the landscape frame not
        // visible. The null checks cover calls made before initPlayZoneView.
        if (mPTZPermission
                && mPlayType == 3
                && findViewById(R.id.c4player_frame_landscape_rly).getVisibility() != View.VISIBLE) {
            if (mPlayZonePTZShow != null) mPlayZonePTZShow.setVisibility(View.VISIBLE);
        } else {
            if (mPlayZonePTZShow != null) mPlayZonePTZShow.setVisibility(View.GONE);
        }
    }

    private void initFloatPlayView() {
        mPlayZoneFloatPlay = (ImageView) findViewById(R.id.storeplayer_float_play);

        mPlayZoneFloatPlay.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Only play type 6 opens PlayerFourActivity, with the merged date and time as
                // play_backtime, so mIStoreChannel must be set by then. Other types update the
                // float player only when the appraisals fragment exists.
                if (mPlayType == 6) {
                    Intent intent = new Intent(mContext, PlayerFourActivity.class);
                    intent.putExtra("store_id", storeID);
                    intent.putExtra("store_name", mIStoreChannel.getStoreName());
                    intent.putExtra("play_type", mPlayType);
                    intent.putExtra("play_backtime", DateUtils.mergeDateTime(mSecondsDate, mSecondsTime));


                    startActivity(intent);
                } else {
                    if (isAppraisalsFragmentAndNotNull()) {
                        updateFloatPlayer();
                    }
                }
            }
        });

    }

    private void initTradeView() {

        mTradeImgvNewTag = (ImageView) findViewById(R.id.c4player_img_pos_new_trade);
        mTradeImgvNewTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.d(TAG, "新小票提醒图标被点击啦！要到横屏展示小票");
                // Switches to landscape first if needed, then forces POS overlay on before showing
                // the trade.
                if (!mIsLandscape)
                    changeLandscape();

                mIsPosOverlay = true;

                showNewTrade(false, mIsPosOverlay);
            }
        });
        mTradeImgvNewTag.setVisibility(View.GONE);

        mTradeViewPager = (CustomViewPager) findViewById(R.id.c4player_layout_cash);
        mTradeViewPager.setVisibility(View.GONE);
    }

    private void initScanView() {
        mScanViewPager = (CustomScanViewPager) findViewById(R.id.c4player_layout_scan);
        mScanViewPager.setVisibility(View.GONE);
    }

    private void initPlayerControlLayout() {

        mControlLayout = (RelativeLayout) findViewById(R.id.c4player_controlLayout);
        mControlTbtnPlay = (ToggleButton) findViewById(R.id.c4player_tbtn_control_play);
        mControlTbtnPlay.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                clickPlay();
            }
        });

        mControlTxtSpeeds = (TextView) findViewById(R.id.c4player_txt_control_speed);
        mControlTBtnRotation = (ToggleButton) findViewById(R.id.c4player_tbtn_control_rotation);
        mControlTBtnRotation.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                rotation();
            }
        });
        mControlBtnSpeedParent = (RelativeLayout) findViewById(R.id.c4player_btn_control_speed_rl);
        mControlBtnSpeed = (Button) findViewById(R.id.c4player_btn_control_speed);
        mControlBtnSpeed.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                onClickSpeedFunc();
            }
        });
        mControlBtnRate = (Button) findViewById(R.id.c4player_btn_control_rate);
        mControlBtnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from queryPhoneCameraPermission cancels opening the popup and the
                // timer reset.
                if (queryPhoneCameraPermission()) {
                    return;
                }

                mControlPopupRates.showPopupWindow(mCurrentRate);
                mCountTimeThread.reset();
            }
        });
        // Both popups take mUluPlayerView, so the player view must be assigned before this method
        // runs.
        mControlPopupRates = new PlayerRateSelectorPopupWindow(this, mUluPlayerView, mControlBtnRate);
        mControlPopupRates.setOnPopupClickListener(new OnPopupClickListener() {
            @Override
            public void onPopupChannelClick(IStoreChannel channel, int channelPosition) {
            }

            @Override
            public void onPopupRateClick(String rate, int ratePosition) {
                clickRate(rate);
            }

            @Override
            public void onDismiss() {
                mCountTimeThread.reset();
            }
        });
        mControlBtnOriginalRatio = (Button) findViewById(R.id.c4player_btn_control_original_ratio);
        mControlBtnOriginalRatio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (queryPhoneCameraPermission()) {
                    return;
                }

                mControlPopupOriginalRatio.showPopupWindow(mControlBtnOriginalRatio.getText().toString());
                mCountTimeOriginalRatioThread.reset();
            }
        });
        mControlPopupOriginalRatio = new PlayerRateSelectorPopupWindow(this, mUluPlayerView, mControlBtnOriginalRatio);
        mControlPopupOriginalRatio.setOnPopupClickListener(new OnPopupClickListener() {
            @Override
            public void onPopupChannelClick(IStoreChannel channel, int channelPosition) {
            }

            @Override
            public void onPopupRateClick(String originalRatio, int ratePosition) {
                clickOriginalRatio(originalRatio);
            }

            @Override
            public void onDismiss() {
                mCountTimeOriginalRatioThread.reset();
            }
        });
        // These two entries are the texts clickOriginalRatio compares against.
        mControlPopupOriginalRatio.updateRateDatas(new String[]{getString(R.string.c4player_btn_control_full_screen), getString(R.string.c4player_btn_control_original_ratio)}, true);

        mControlTbtnAudio = (ToggleButton) findViewById(R.id.c4player_tbtn_control_audio);
        mControlTbtnAudio.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                clickAudio();
            }
        });
        mControlTbtnZoom = (ToggleButton) findViewById(R.id.c4player_tbtn_control_zoom);
        mControlTbtnZoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A pending message 4 is dropped before switching orientation.
                if (mDelayHandler.hasMessages(4)) {
                    mDelayHandler.removeMessages(4);
                }
                changeLandscape();
            }
        });
    }

    private void clickOriginalRatio(String originalRatio) {
        mControlBtnOriginalRatio.setText(originalRatio);

        // Any text other than the original-ratio string counts as full screen. The choice is
        // stored as "1" or "0" per store, device, channel and current rate.
        if (originalRatio.equals(getString(R.string.c4player_btn_control_original_ratio))) {
            OriginalRatioManager.getInstance().updateOriginalRadioValue(
                    mIStoreChannel.getStoreId(),
                    mIStoreChannel.getDeviceAutoId(),
                    mIStoreChannel.getChannelID(),
                    mCurrentRate,
                    "1"
            );
            // In landscape the choice is only stored, and the view ratio changes only in portrait.
            if (!mIsLandscape) {
                mUluPlayerView.setRatio(UluPlayerConfiguration.Ratio.Adaption);
            }
        } else {
            OriginalRatioManager.getInstance().updateOriginalRadioValue(
                    mIStoreChannel.getStoreId(),
                    mIStoreChannel.getDeviceAutoId(),
                    mIStoreChannel.getChannelID(),
                    mCurrentRate,
                    "0"
            );
            if (!mIsLandscape) {
                mUluPlayerView.setRatio(UluPlayerConfiguration.Ratio.FullScreen);
            }
        }
    }

    /**
     * Enabling sets the status directly. Disabling uses the toggle call, guarded by the current
     * status so it can only switch whole frame off. Both branches do nothing when the status
     * already matches or the player view is null.
     */
    public void clickWholeFrame(boolean isExpand) {
        if (isExpand) {
            if (mUluPlayerView != null) {
                if (!mUluPlayerView.getWholeFrameStatus()) {
                    mUluPlayerView.setWholeFrameStatus(true);
                    // The speed correction and toast happen only on an actual switch into whole
                    // frame.
                    changeCorrectSpeed();
                    Toast.makeText(this, R.string.c4player_wholeframe_speed_remind, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            if (mUluPlayerView != null) {
                if (mUluPlayerView.getWholeFrameStatus()) {
                    mUluPlayerView.changeWholeFrameStatus();
                }
            }
        }
    }

    private void changeCorrectSpeed() {
        if (mWholeFramePermission || mSDWholeFramePermission) {
            // Clamps 3 and 4 down to 2, matching the whole-frame cycle in onClickSpeedFunc that
            // skips them. updateSpeed is reapplied even when the index was already 0, 1, 2 or 5.
            if (speedIndex == 4 || speedIndex == 3) {
                speedIndex = 2;
            }
            updateSpeed(speedIndex);
        }
    }

    public void onClickSpeedFunc() {
        // Exits early when neither source grants speed, before the seek flag is examined.
        if (!mSpeedPermission && !mSDSpeedPermission) {
            showToast(R.string.c4player_speed_not_support);
            return;
        }

        // Under ALL, the current position decides: NVR permission is checked first, then SD, and a
        // position in neither refuses speed. CLOUD always reaches the final refusal.
        if (SeekFlag.ALL == mCurSeekFlat) {
            if (seekTimeCheck(TimeType.isNVR)) {
                if (!mSpeedPermission) {
                    showToast(R.string.c4player_speed_not_support);
                    return;
                }
            } else if (seekTimeCheck(TimeType.isSD)) {
                if (!mSDSpeedPermission) {
                    showToast(R.string.c4player_speed_not_support);
                    return;
                }
            } else {
                showToast(R.string.c4player_speed_not_support);
                return;
            }
        } else if (SeekFlag.SD == mCurSeekFlat) {
            if (!mSDSpeedPermission) {
                showToast(R.string.c4player_speed_not_support);
                return;
            }
        } else if (SeekFlag.NVR == mCurSeekFlat) {
            if (!mSpeedPermission) {
                showToast(R.string.c4player_speed_not_support);
                return;
            }
        } else {
            showToast(R.string.c4player_speed_not_support);
            return;
        }

        // Live play never changes speedIndex and only shows a reminder.
        if (mIsRealPlay) {
            showToast(R.string.c4player_speed_remind);
        } else {
            // !直播
            // 全帧模式下从2倍速直接跳过3倍、4倍速
            if (mWholeFramePermission || mSDWholeFramePermission) {
                if (mUluPlayerView != null) {
                    if (mUluPlayerView.getWholeFrameStatus()) {
                        // Setting 4 here makes the increment below land on 5. With whole frame on,
                        // the cycle is 1, 2, 5, 1, and 3 and 4 are never chosen.
                        if (speedIndex == 2) {
                            speedIndex = 4;
                        }
                    }
                }
            }
            // Indexes run 0 to 5. Wrapping 5 back to 0 before the pre-increment makes the button
            // cycle 1, 2, 3, 4, 5, 1, so index 0 is reached only through resetSpeedBtnTxt.
            if (speedIndex == 5) speedIndex = 0;
            updateSpeed(++speedIndex);
        }
    }

    /**
     * Range 0 to 5, matching the cases in updateSpeed.
     */
    private int speedIndex = 0;

    /**
     * Cases 0 and 1 both play at normal speed and differ only in the button label. Any other index
     * leaves the player unchanged but still refreshes the button color.
     */
    private void updateSpeed(int index) {
        switch (index) {
            case 0:
                updateSpeedBtnText(R.string.c4player_btn_control_speed);
                mUluPlayerView.setPlayerControlNew(PlayControl.Speed.Normal);
                break;
            case 1:
                updateSpeedBtnText(R.string.c4player_btn_control_speed_1);
                mUluPlayerView.setPlayerControlNew(PlayControl.Speed.Normal);
                break;
            case 2:
                updateSpeedBtnText(R.string.c4player_btn_control_speed_2);
                mUluPlayerView.setPlayerControlNew(PlayControl.Speed.TwoAcceleration);
                break;
            case 3:
                updateSpeedBtnText(R.string.c4player_btn_control_speed_3);
                mUluPlayerView.setPlayerControlNew(PlayControl.Speed.ThreeAcceleration);
                break;
            case 4:
                updateSpeedBtnText(R.string.c4player_btn_control_speed_4);
                mUluPlayerView.setPlayerControlNew(PlayControl.Speed.FourAcceleration);
                break;
            case 5:
                updateSpeedBtnText(R.string.c4player_btn_control_speed_5);
                mUluPlayerView.setPlayerControlNew(PlayControl.Speed.TwoDeceleration);
                break;
            default:
                break;

        }
        updateSpeedBtnColor();
    }

    /**
     * Returns to index 0 without calling the player, so only the label and color reset.
     */
    private void resetSpeedBtnTxt() {
        speedIndex = 0;
        updateSpeedBtnText(R.string.c4player_btn_control_speed);
        updateSpeedBtnColor();
    }

    /**
     * Follows the same routing as onClickSpeedFunc: under ALL, NVR is checked before SD. A
     * position in neither, or the CLOUD flag, returns false.
     */
    public boolean checkShowWholeFrameBtn() {
        if (SeekFlag.ALL == mCurSeekFlat) {
            if (seekTimeCheck(TimeType.isNVR)) {
                return mWholeFramePermission;
            } else if (seekTimeCheck(TimeType.isSD)) {
                return mSDWholeFramePermission;
            }
        } else if (SeekFlag.SD == mCurSeekFlat) {
            return mSDWholeFramePermission;
        } else if (SeekFlag.NVR == mCurSeekFlat) {
            return mWholeFramePermission;
        }
        return false;
    }

    private void resetSpeedBtnColor(boolean disabled) {
        if (disabled) {
            mControlBtnSpeed.setTextColor(getResources().getColor(R.color.white_30transparent));
            // The landscape speed label is touched only when the fragment reports a seek bar.
            if (mLandscapeFragment.getSeekBarIsNotNull()) {
                mLandscapeFragment.getSpeed().setTextColor(getResources().getColor(R.color.white_30transparent));
            }
        } else {
            mControlBtnSpeed.setTextColor(Color.WHITE);
            if (mLandscapeFragment.getSeekBarIsNotNull()) {
                mLandscapeFragment.getSpeed().setTextColor(Color.WHITE);
            }
        }
    }

    private enum TimeType {isNVR, isSD, isCloud}

}
