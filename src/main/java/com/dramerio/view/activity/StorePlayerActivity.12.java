package com.dramerio.view.activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import com.frame.lib.log.L;
import com.dramerio.BasePlayerActivity;
import com.dramerio.evaluation.fragment.KpStartFreeNewFrament;
import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.IStoreToken;
import com.dramerio.model.store.model.interf.IStoreDeviceTokenCallback;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.view.OnMultiClickListener;
import com.dramerio.model.util.UluFloatPlayerView2;
import com.dramerio.model.util.player.StorePlayerBuilder;
import com.dramerio.play.UluPlayerView;
import com.dramerio.play.base.SmallPlayerView;
import com.dramerio.play.listener.OnFloatPlayerStateListener;
import com.dramerio.play.struct.UluCamera;
import com.dramerio.play.support.DateUtils;
import com.dramerio.uikit.CountTimeThread;
import com.dramerio.uikit.CustomCheckBox;
import com.dramerio.uikit.StorePlayerTime;
import com.dramerio.uikit.UluSeekTimeBar;
import com.dramerio.view.adapter.StorePlayerTitleAdapter;
import com.dramerio.view.fragment.PlayerLandscapeFragment;
import com.dramerio.view.view.MyCustViewPager;
import com.dramerio.view.view.opengl.RateConfigure;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StorePlayerActivity extends BasePlayerActivity implements IStoreDeviceTokenCallback {


    public static String TAG = "_fanlin StorePlayerActivity";
    private KpStartFreeNewFrament mActionAppraisalsFragment;
    private Button mControlBtnRate;
    private ToggleButton mControlTbtnAudio;
    private ToggleButton mControlTbtnPlay;
    public CountTimeThread mCountTimeThread;
    public String mCurrentRate;
    private IStoreChannel mIStoreChannel;
    public IStoreToken mIStoreToken;
    public PlayerLandscapeFragment mLandscapeFragment;
    private ImageView mPlayZonePTZArrowBottom;
    private ImageView mPlayZonePTZArrowLeft;
    private ImageView mPlayZonePTZArrowRight;
    private ImageView mPlayZonePTZArrowTop;
    private ImageView mPlayZonePTZArrowZoomIn;
    private ImageView mPlayZonePTZArrowZoomOut;
    private ImageView mPlayZonePTZClose;
    public long mSecondsDate;
    public UluSeekTimeBar mSeekViewTimeBar;
    private RelativeLayout mSurfaceLayout;
    private int mSurfaceMoveHeight;
    private TextView mTitleFullTxtCenter;
    private TextView mTitleTxtRight;
    private MyCustViewPager mTitleViewPager;
    public UluPlayerView mUluPlayerView;
    ViewPagerScroller mViewPagerScroller;
    private StorePlayerTitleAdapter storePlayerTitleAdapter;
    private UluCamera mCamera = new UluCamera();
    private int speedIndex = 0;
    public CustomCheckBox mActionTbtnRecode = new CustomCheckBox();
    private boolean mIsNotOnline = false;
    public boolean mIsSpeakStart = false;
    public boolean mIsPlaying = false;
    private boolean mCouldRecording = false;
    public int mPlayType = 1;
    private boolean mIsRealPlay = true;
    private boolean mIsOpenAudio = false;
    private boolean mIsLandscape = false;
    public boolean mIsRecode = false;
    public boolean mZoomPermission = false;
    public boolean mSnapPermission = false;
    private boolean mIsShowDirection = false;
    public boolean mIsPause = false;
    private boolean mIsFloatPlayer = false;
    /**
     * Starts at the current time, so a talk press within the first second after creation is
     * treated as too short.
     */
    public Calendar mLastSpeakDownCalendar = Calendar.getInstance();
    private List<IStoreChannel> mStoreChannelList = new ArrayList<>();
    private boolean mIsSwitchDevice = false;
    private boolean mIsGetHistory = false;
    private long mShouldShowDate = 0;
    private boolean mHaveAudioDevice = false;
    /**
     * ALL accepts history times from every source; each other value accepts times only from its
     * own source.
     */
    public enum SeekFlag {
        ALL, CLOUD, NVR, SD
    }

    public SeekFlag mCurSeekFlat = SeekFlag.ALL;
    /**
     * Starts at the current time, converted by DateUtils.UTC2Hms.
     */
    public long mSecondsTime = DateUtils.UTC2Hms(Calendar.getInstance());
    private boolean mCustYmdhmd = false;
    boolean mQueryNVRHistoryFinish = false;
    boolean mQuerySDHistoryFinish = false;
    boolean mQueryCloudHistoryFinish = false;

    boolean mShouldRunPlaybackFunc = false;
    private boolean mIsSmoothChangeVideo = false;

    /**
     * Merges one source's history times into the portrait bar, the shared StorePlayerTime and, if
     * present, the landscape bar. It accepts them only when the filter is ALL or equals the source
     * that answered, so NVR times are dropped while the filter is CLOUD.
     */
    private void updateSeekBarTimes(ArrayList<Long> times, SeekFlag seekFlag){
        if (mCurSeekFlat == SeekFlag.ALL) {
            L.d(TAG, "当前为历史数据为 全部");
            mSeekViewTimeBar.addPlayTime(times);
            mSeekViewTimeBar.invalidate();
            StorePlayerTime.getInstance().addPlayTime(times);
            if (mLandscapeFragment.getSeekBarIsNotNull()) {
                mLandscapeFragment.getSeekBar().addPlayTime(times);
                mLandscapeFragment.getSeekBar().invalidate();
            }
        } else if (mCurSeekFlat == seekFlag) {
            L.d(TAG, "当前为历史数据为 指定");
            mSeekViewTimeBar.addPlayTime(times);
            mSeekViewTimeBar.invalidate();
            StorePlayerTime.getInstance().addPlayTime(times);
            if (mLandscapeFragment.getSeekBarIsNotNull()) {
                mLandscapeFragment.getSeekBar().addPlayTime(times);
                mLandscapeFragment.getSeekBar().invalidate();
            }
        } else {
            L.w(TAG, "什么情况");
        }
        // All three finish flags must be set, meaning every source has answered, before the date
        // status is rechecked or a queued date is loaded.
        if (mQueryNVRHistoryFinish && mQuerySDHistoryFinish && mQueryCloudHistoryFinish) {
            mIsGetHistory = false;
            boolean isChangeDateFlat = StorePlayerTime.getInstance().updateVideoCompleteStatus();
            if (isChangeDateFlat) {
                refreshSeekbarUI();
            }
            if (mShouldShowDate > 0) {
                mSecondsDate = mShouldShowDate;
                // Cleared before the new query starts, so the next round of completions does not
                // pick up the same queued date and query it again.
                mShouldShowDate = 0;
                requestHistoryFlat(true);
                queryAllHistory();
            }
        }
        // Playback runs once, after the last of the three sources answers; the flag is cleared so
        // later callbacks do not start it again.
        if (mShouldRunPlaybackFunc && mQueryNVRHistoryFinish && mQuerySDHistoryFinish && mQueryCloudHistoryFinish) {
            runPlaybackFunc();
            mShouldRunPlaybackFunc = false;
        }
        // Without an audio device, the custom jump waits for all three sources before resetting
        // and seeking. With one, custYmdhmdGoToSeekTime runs on every callback, whatever the
        // finish flags say.
        if (mCustYmdhmd) {
            if (!mHaveAudioDevice) {
                if (mQueryNVRHistoryFinish && mQuerySDHistoryFinish && mQueryCloudHistoryFinish) {
                    //  查询3个类型历史回放是否请求结束
                    resetQueryHistoryStatus();
                    hideViewStubLoading();
                    seekBarResult(mSecondsTime);
                }
            } else {
                //  自己跳转，且设备带有 音频通道
                custYmdhmdGoToSeekTime();
            }
        }
    }

    /******* 整体 UI 界面更新 *******/
    private void updatePlayInfo(String mac, int type, int channel, String uuid, String token) {
        mCamera.setCamera(mac, type, channel);
        mCamera.setToken(token);
        mCamera.setOwner(uuid);
    }

    public void updateShopName() {
        if (mIStoreChannel != null) {
            mTitleFullTxtCenter.setText(mIStoreChannel.getStoreName() + "/" + mIStoreChannel.getAlias());
            mLandscapeFragment.updateTitle(mIStoreChannel.getStoreName() + "-" + mIStoreChannel.getAlias());
            // An empty list is seeded with the current channel so the title pager has a page to
            // show.
            if (mStoreChannelList.size() < 1) {  //如果集合没有数据
                mStoreChannelList.add(mIStoreChannel);
                storePlayerTitleAdapter.notifyDataSetChanged();
            } else {
                //跳转完成后，重新设置滑动时间
                if (!mIsSmoothChangeVideo) {
                    // Duration 0 jumps the pager to the current channel without animation; 1000 is
                    // restored afterwards for user swipes.
                    if (mViewPagerScroller != null) {
                        mViewPagerScroller.setScrollDuration(0);
                    }
                    mTitleViewPager.setCurrentItem(getCurrentStoreChannelIndex());
                    if (mViewPagerScroller != null) {
                        mViewPagerScroller.setScrollDuration(1000);
                    }
                } else {
                    mIsSmoothChangeVideo = false;
                }
            }
            if (StorePlayerBuilder.PlayType.isPosOverlay(mPlayType) || mPlayType == 3 || mPlayType == 6) {
                setTitleCenterListener();
            }
        }
    }

    private void updateRate() {
        mControlBtnRate.setText(RateConfigure.getInstance().configureRate(mCurrentRate));
        if (mLandscapeFragment.getRateIsNotNull()) {
            mLandscapeFragment.getRate().setText(RateConfigure.getInstance().configureRate(mCurrentRate));
        }
        if (mLandscapeFragment.getBottomRateIsNotNull()) {
            mLandscapeFragment.getBottomRate().setText(RateConfigure.getInstance().configureRate(mCurrentRate));
        }
    }

    private void updateDeviceOnlineState(boolean isOnline) {
        // Only going offline sends message 4; coming back online sends nothing.
        mIsNotOnline = !isOnline;
        if (mIsNotOnline) {
            mLoadingHandler.sendEmptyMessage(4);
        }
    }

    public void updatePlayTimeout() {
        // A timeout counts as stopped: the button is unchecked and mIsPlaying cleared before
        // message 3 is sent.
        updatePlayButton(false);
        mIsPlaying = false;
        mLoadingHandler.sendEmptyMessage(3);
    }

    //横屏/竖屏 的方向 按钮变化
    public void updatePTZDirectionVisibility(int visibility) {
        mIsShowDirection = visibility == View.VISIBLE;
        mPlayZonePTZArrowTop.setVisibility(visibility);
        mPlayZonePTZArrowLeft.setVisibility(visibility);
        mPlayZonePTZArrowRight.setVisibility(visibility);
        mPlayZonePTZArrowBottom.setVisibility(visibility);
        if (mZoomPermission) {
            mPlayZonePTZArrowZoomIn.setVisibility(visibility);
            mPlayZonePTZArrowZoomOut.setVisibility(visibility);
        }
        // The close button is hidden in portrait, or in landscape when the arrows are hidden.
        if (!mIsLandscape || (mIsLandscape && !mIsShowDirection)) {
            mPlayZonePTZClose.setVisibility(View.GONE);
        }
        // For every play type except 3, this overrides the line above, and close simply follows
        // visibility.
        if (mPlayType != 3) {
            mPlayZonePTZClose.setVisibility(visibility);
        }
        if (mIsShowDirection) {
            delayHidePTZDirection();
        }
    }

    //延时隐藏方向 按钮
    private void delayHidePTZDirection() {
        // Any pending hide is removed first, so the 10000 ms (10 s) countdown restarts from the
        // latest show instead of firing early.
        if (mDelayHandler.hasMessages(32)) {
            mDelayHandler.removeMessages(32);
        }
        mDelayHandler.sendEmptyMessageDelayed(32, 10000L);
    }

    //隐藏播放区域 或者 显示播放区域
    private void updatePlayerMainZone(int visibility) {
        mSurfaceLayout.setVisibility(visibility);
        mSeekViewTimeBar.setVisibility(visibility);
        findViewById(R.id.c4player_play_layout_data).setVisibility(visibility);
    }

    //更新小窗口播放区域
    private void updateFloatPlayer() {
        Bitmap bitmap = myDecodeFile();
        UluFloatPlayerView2.getInstance().show(mContext, bitmap, new SmallPlayerView.FloatPlayListener() {
            @Override
            public void OnCreated(Surface surface) {
                StorePlayerActivity.this.updateFloatPlayer(View.VISIBLE, surface);
            }

            @Override
            public void OnDestroyed() {
            }
        }, new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                StorePlayerActivity.this.updateFloatPlayer(View.GONE, null);
            }
        }, new OnFloatPlayerStateListener() {
            @Override
            public void update() {
                if (mUluPlayerView.isPlaying()) {
                    UluFloatPlayerView2.getInstance().updateDefaultSnap(View.GONE);
                } else {
                    Bitmap bitmap = myDecodeFile();
                    UluFloatPlayerView2.getInstance().updateDefaultSnap(View.VISIBLE, bitmap);
                    if (bitmap != null) {
                        updateToRefreshGallery();  //刷图库
                    }
                }
            }
        });
        if (bitmap != null) {
            updateToRefreshGallery();  //刷图库
        }
    }

    /**
     * Returns null when no snapshot file exists at getSnapPath() or it cannot be decoded; callers
     * refresh the gallery only for a non-null bitmap.
     */
    private Bitmap myDecodeFile() {
        String savePath = getSnapPath();
        File file = new File(savePath);
        boolean fileIsExists = file.exists();
        Bitmap bitmap = null;
        if (fileIsExists) {
            bitmap = BitmapFactory.decodeFile(savePath);
        }
        return bitmap;
    }

    private void updateFloatPlayer(int visibility, Surface surface) {
        switch (visibility) {
            case View.GONE:
                // The window mode switches only if nothing is playing (state 0) or the player
                // accepts the new surface. Otherwise every flag and view stays as it was.
                if (mUluPlayerView.getPlayState() == 0 || mUluPlayerView.changPlayerView(null)) {
                    UluFloatPlayerView2.getInstance().close();
                    // A null surface marks a return from the floating window to the normal view.
                    if (surface == null) {
                        // 如果从悬浮窗口恢复正常，则判断surface是否为null
                        mActionAppraisalsFragment.setSmallWindow(false);
                    }
                    mSurfaceMoveHeight = 0;
                    L.d("fanlin", "正常模式");
                    mIsFloatPlayer = false;
                    findViewById(R.id.player_v3_main_play_zone).setVisibility(View.VISIBLE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    updatePlayerMainZone(View.VISIBLE);
                }
                break;
            case View.VISIBLE:
                if (mUluPlayerView.getPlayState() == 0 || mUluPlayerView.changPlayerView(surface)) {
                    mActionAppraisalsFragment.setSmallWindow(true);
                    mIsFloatPlayer = true;
                    findViewById(R.id.player_v3_main_play_zone).setVisibility(View.GONE);
                    // Drops any pending message 4 so it cannot act on the main zone while it is
                    // hidden.
                    mDelayHandler.removeMessages(4);
                    // Orientation stays fixed while the floating window is shown; the GONE branch
                    // restores sensor rotation.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
                    L.d("fanlin", "小窗模式:");
                }
                break;
        }
    }

    //更新 播放键(包括横屏时)
    private void updatePlayButton(boolean isPlay) {
        // Keeps the portrait play toggle and both landscape play toggles in the same state.
        mControlTbtnPlay.setChecked(isPlay);
        if (mLandscapeFragment.getPlayIsNotNull()) {
            mLandscapeFragment.getPlay().setChecked(isPlay);
        }
        if (mLandscapeFragment.getBottomPlayIsNotNull()) {
            mLandscapeFragment.getBottomPlay().setChecked(isPlay);
        }
    }

    private void updateCallButtonBackground(boolean isRollCall) {
        if (isRollCall) {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.player_v3_call);
            // setCompoundDrawables uses the drawable's existing bounds, so without setBounds the
            // icon would not be drawn.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mTitleTxtRight.setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.player_v3_call_empty);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mTitleTxtRight.setCompoundDrawables(null, null, drawable, null);
        }

    }

    /******* 竖屏按钮点击 *******/
    //点击截屏
    public void clickSnap() {
        if (queryPhoneCameraPermission()) {
            return;
        }
        if (mIsPlaying) {
            if (mSnapPermission) {
                snap();
            } else {
                showToast(R.string.permission_not_open);
            }
        } else {
            showToast(R.string.info_store_player_noscreen);
        }
    }

    //点击发送声音
    public void clickSpeakUp() {
        if (!IsCorridorModel()) {
            resetOrientation();
        }
        // Stopping is attempted only after a successful startSpeak; a release without a start only
        // logs.
        if (mIsSpeakStart) {
            if (querySpeakPermission()) {
                mUluPlayerView.stopSpeak();
                L.d(TAG, "onSend() 结束录音并自动判断是否发送");
                mIsSpeakStart = false;
            }
        } else {
            L.d(TAG, "发送失败：录音未开始" + mIsSpeakStart);
        }
    }

    //按下对讲 按钮
    public void clickSpeakDown() {
        if (mDelayHandler.hasMessages(4)) {
            mDelayHandler.removeMessages(4);
        }
        if (!IsCorridorModel()) {
            // Orientation is locked for the whole press; clickSpeakUp calls resetOrientation when
            // not in corridor mode.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }
        Calendar nowCalendar = Calendar.getInstance();
        // Presses less than 1000 ms after the last accepted press are refused with message 193.
        // Only accepted presses move the timestamp: with presses at 0, 600 and 1200 ms, 600 is
        // refused and 1200 is accepted, because 1200 - 0 > 1000.
        if (nowCalendar.getTimeInMillis() - mLastSpeakDownCalendar.getTimeInMillis() > 1000) {
            mLastSpeakDownCalendar.setTimeInMillis(nowCalendar.getTimeInMillis());
            if (querySpeakPermission()) {
                mIsSpeakStart = mUluPlayerView.startSpeak();
                L.d("fanlin", "DOWN：start() 开始录制声音:" + mIsSpeakStart);
            } else {
                L.w("fanlin", "DOWN：没权限？");
            }
        } else {
            Message msg = new Message();
            msg.what = 193;
            msg.obj = getResources().getString(R.string.c4player_store_player_voiceshort);
            mPlayerHandler.sendMessage(msg);
            L.d("fanlin", "DOWN：两次触发小于1s！！！");
        }
    }

    //移动对讲 按钮
    public void clickSpeakMove(MotionEvent event) {
        if (querySpeakPermission()) {
            // The speak gesture is cancelled only once the finger is more than 100 pixels above
            // the view's top edge. mIsSpeakStart is cleared even if talking never started.
            if (event.getY() < -100) {
                if (mIsSpeakStart) {
                    mUluPlayerView.cancelSpeak();
                    L.d("fanlin", "MOVE：onCancle() 手势上滑，录音被取消发送");
                } else {
                    L.w("fanlin", "MOVE：没开始？");
                }
                mIsSpeakStart = false;
            } else {
                L.w("fanlin", "MOVE：上滑不足" + event.getY());
            }
        } else {
            L.w("fanlin", "MOVE：没权限?");
        }

    }

    //点击框上声音 按钮:注意横屏时、小窗口时对button的变更
    public void clickAudio() {
        // Toggles audio and mirrors the state on the portrait toggle and both landscape toggles,
        // if they exist.
        mIsOpenAudio = !mIsOpenAudio;
        if (mIsOpenAudio) {
            mUluPlayerView.enableAudio();
        } else {
            mUluPlayerView.disableAudio();
        }
        mControlTbtnAudio.setChecked(mIsOpenAudio);
        if (mLandscapeFragment.getAudioIsNotNull()) {
            mLandscapeFragment.getAudio().setChecked(mIsOpenAudio);
        }
        if (mLandscapeFragment.getBottomAudioIsNotNull()) {
            mLandscapeFragment.getBottomAudio().setChecked(mIsOpenAudio);
        }
    }

    //点击码率 按钮:注意横屏时、小窗口时对button的变更
    public void clickRate(String rate) {
        if (queryPhoneCameraPermission()) {
            return;
        }
        if (mIsPlaying) {
            // Records whether a stream was running at the moment of the rate switch.
            mIsSwitchDevice = true;
        } else {
            mIsSwitchDevice = false;
        }
        mCurrentRate = rate;
        L.d(TAG, "码率切换至" + mCurrentRate);
        if (mIStoreToken != null) {
            mIStoreToken.getLive().setUpload_rate(mCurrentRate);
        }
        updateRate();
        // A new play request is made only in real-time mode; otherwise only the rate labels
        // change.
        if (mIsRealPlay) {
            requestPlay();
        }
    }

    //点击暂停或播放 按钮:包括横屏时、小窗口时对button的变更
    public void clickPlay() {
        // The last frame is captured before mIsPlaying flips, and only when it was playing.
        if (mUluPlayerView != null) {
            if (mIsPlaying) {
                getLastSnap();
            }
        }
        mIsPlaying = !mIsPlaying;
        changePlayerPauseStatus();
        // The button follows mIsPause as set by changePlayerPauseStatus, not mIsPlaying.
        updatePlayButton(!mIsPause);
        if (!mIsPause) {
            // Playback speed is reapplied on resume only for play types 1 and 3.
            if (mPlayType == 1 || mPlayType == 3) {
                updateSpeed(speedIndex);
            }
        }
    }

    //点击录制:注意横屏时、小窗口时对button的变更
    public void checkRecode(boolean isRecode, int screenState) {
        // The counter is reset before any check, so it is cleared even when recording is refused.
        mCountTimeThread.reset();
        if (queryPhoneCameraPermission()) {
            refreshRecode();
            return;
        }
        L.d(TAG, (screenState == 0 ? "横屏" : "竖屏") + "按钮，按了一下录制：" + isRecode);
        if (!queryRecordPermission()) {
            refreshRecode();
            return;
        }
        // Recording needs both a playing stream and mCouldRecording. Otherwise the user is told
        // and both record buttons are reset to unchecked.
        if (mIsPlaying && mCouldRecording) {
            if (mIsRecode != isRecode) {
                mIsRecode = isRecode;
                // screenState 1 updates the landscape button; any other value updates the portrait
                // one.
                if (screenState == 1) {
                    if (mLandscapeFragment.getRecodeIsNotNull())
                        mLandscapeFragment.getRecode().setChecked(mIsRecode);
                } else {
                    mActionTbtnRecode.setChecked(mIsRecode);
                }
                clickRecode(isRecode);
            } else {
                if (screenState == 1) {
                    mActionTbtnRecode.refreshDrawableState();
                } else {
                    if (mLandscapeFragment.getRecodeIsNotNull())
                        mLandscapeFragment.getRecode().refreshDrawableState();
                }
            }
            // Backgrounds of both record buttons follow isRecode, whether or not the state
            // changed.
            if (isRecode) {
                mActionTbtnRecode.setBackground(getResources().getDrawable(R.drawable.player_v3_action_record_press));
                if (mLandscapeFragment.getRecodeIsNotNull())
                    mLandscapeFragment.getRecode().setBackground(getResources().getDrawable(R.drawable.player_v3_action_landscape_record_press));
            } else {
                mActionTbtnRecode.setBackground(getResources().getDrawable(R.drawable.player_v3_action_record));
                if (mLandscapeFragment.getRecodeIsNotNull())
                    mLandscapeFragment.getRecode().setBackground(getResources().getDrawable(R.drawable.player_v3_action_landscape_record));
            }
        } else {
            showToast(R.string.info_store_player_init);
            refreshRecode();
        }
    }

    /**
     * Unchecks the portrait record button and, if it exists, the landscape one, and redraws both.
     */
    private void refreshRecode() {
        L.d("fanlin", "刷新录制按钮初始化");
        mActionTbtnRecode.setChecked(false);
        mActionTbtnRecode.refreshDrawableState();
        if (mLandscapeFragment.getRecodeIsNotNull()) {
            mLandscapeFragment.getRecode().setChecked(false);
            mLandscapeFragment.getRecode().refreshDrawableState();
        }
    }

}
