package com.dramerio.view.activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.frame.lib.log.L;
import com.dramerio.BasePlayerActivity;
import com.dramerio.callback.OverlayControlListener;
import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.IStoreCameraState;
import com.dramerio.model.store.db.bean.IStoreToken;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreDefaultCallback;
import com.dramerio.model.store.model.interf.IStoreDeviceTokenCallback;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.view.OnMultiClickListener;
import com.dramerio.model.thridpart.view.viewpager.CustomScanViewPager;
import com.dramerio.model.thridpart.view.viewpager.CustomViewPager;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.player.StorePlayerBuilder;
import com.dramerio.play.UluPlayerView;
import com.dramerio.play.UluVideoHistory;
import com.dramerio.play.support.DateUtils;
import com.dramerio.uikit.CountTimeThread;
import com.dramerio.uikit.VideoPlayLoadView;
import com.dramerio.view.dialog.MaxStreamDialog;
import com.dramerio.view.fragment.PlayerLandscapeFragment;
import com.dramerio.view.fragment.ShopDetailFragment;
import com.dramerio.view.view.opengl.RateConfigure;
import com.dramerio.view.view.popup.PlayerCameraSwitchPopupWindowV2;
import com.dramerio.view.view.popup.PlayerRateSelectorPopupWindow;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StorePlayerActivity extends BasePlayerActivity implements IStoreDeviceTokenCallback {

    /**
     * Codes for mLoadingHandler. They must not collide with the literal codes 6, 7 and 8 that the
     * same handler also handles.
     */
    private final static int showAnimationLoading = 1;
    private final static int showNetJitter = 2;
    private final static int showAnimationFailed = 3;
    private final static int showCameraNoOnline = 4;
    private final static int showAnimationReplace = 5;

    public UluPlayerView mUluPlayerView;
    private VideoPlayLoadView mPlayZoneViewLoading;
    private ImageView mPlayZoneFloatPlay;
    private TextView mPlayZoneTxtPlayTime;

    private RelativeLayout mControlLayout;
    private TextView mControlTxtSpeeds;
    private boolean mControlTxtSpeedsShow = false;
    private PlayerRateSelectorPopupWindow mControlPopupOriginalRatio;
    private PlayerRateSelectorPopupWindow mControlPopupRates;
    public CountTimeThread mCountTimeThread;
    public CountTimeThread mCountTimeOriginalRatioThread;

    private boolean mCouldRecording = false;
    public String mCurrentRate;
    //播放模式
    public int mPlayType = 1;

    private boolean mIsRealPlay = true;
    private boolean mIsCloudPlay = false;
    private boolean mIsLandscape = false;
    private boolean mIsPosOverlay = false;
    private boolean mIsStopStream = false;
    private boolean mIsSupportStoreLimit = false;
    // 为true时清空历史记录并重新查询
    private boolean mIsChangeDateFlat;
    /**
     * Captured once, when the activity object is created.
     */
    public long mSecondsTime = DateUtils.UTC2Hms(Calendar.getInstance());

    // 交易信息
    private CustomViewPager mTradeViewPager;
    private CustomScanViewPager mScanViewPager;
    public PlayerLandscapeFragment mLandscapeFragment;
    public IStoreToken mIStoreToken;

    // 标题
    private ImageView mTitleImgCenter;
    private LinearLayout mTitleFullViewBar;

    //历史录像时间：云存储、NVR、SD卡
    public ArrayList<Long> cloudArray = new ArrayList<>();
    public ArrayList<Long> NVRArray = new ArrayList<>();
    public ArrayList<Long> SDArray = new ArrayList<>();
    // 屏幕旋转锁定
    private boolean mScreenRotationLocked = false;
    public int mShowTradeCount = 0;
    public boolean mIsLoopTrade = false;
    /**
     * Buttons collected through mOverlayControlListener.
     */
    private ArrayList<Button> mButtonList_Pause = new ArrayList<>();
    private ArrayList<Button> mButtonList_Loop = new ArrayList<>();


    /**
     * Position kept for the delayed seek in mDelayHandler case 49.
     */
    private long mUpSeconds_bak = 0;
    /**
     * Set when the matching history query reports back in mPlayerHandler.
     */
    boolean mQueryNVRHistoryFinish = false;
    boolean mQuerySDHistoryFinish = false;
    boolean mQueryCloudHistoryFinish = false;

    public enum SeekFlag {
        ALL,
        CLOUD,
        NVR,
        SD,
    }

    private ShopDetailFragment shopDetailFragment;
    private List<String> mSupportRateList = null;
    /**
     * Starts true.
     */
    private boolean isFirst = true;

    private boolean mStartRequestPlayBack = false;
    private boolean mIsNotGetHistoryFlag = false;

    /**
     * Every touch restarts both countdowns, so the controls stay up while talking. It returns
     * false, so the view's own touch handling still runs. When queryPhoneCameraPermission()
     * returns true, the gesture is ignored.
     */
    private View.OnTouchListener mSpeakOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            mCountTimeThread.reset();
            mCountTimeOriginalRatioThread.reset();
            if (queryPhoneCameraPermission()) return false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    clickSpeakDown();
                    break;
                case MotionEvent.ACTION_MOVE:
                    clickSpeakMove(event);
                    break;
                case MotionEvent.ACTION_UP:
                    clickSpeakUp();
                    break;
                default:
                    L.w("dorane", "什么情况：" + event.getAction());
                    break;
            }
            return false;
        }
    };

    /**
     * what 0 shows the controls and 8 hides them. In landscape both only call landscape(). In
     * portrait, play types 3 and 6 swap the floating play button with the control bar: it is
     * hidden while the controls show and shown when they hide.
     */
    private Handler mControlLayoutHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0: {
                    if (mIsLandscape) {
                        landscape(true);
                    } else {
                        landscape(false);
                        mControlLayout.setVisibility(View.VISIBLE);
                        if (mControlTxtSpeedsShow) {
                            if (mLandscapeFragment != null)
                                mLandscapeFragment.updateSpeedVisibility(true);
                            mControlTxtSpeeds.setVisibility(View.VISIBLE);
                        } else {
                            if (mLandscapeFragment != null)
                                mLandscapeFragment.updateSpeedVisibility(false);
                            mControlTxtSpeeds.setVisibility(View.GONE);
                        }
                        // Keeps the floating play button hidden while the control bar is visible
                        // for these types.
                        if (mPlayType == 3 || mPlayType == 6) {
                            mPlayZoneFloatPlay.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                case 8: {
                    // Open rate popups are closed first so none outlives the bar they belong to.
                    mControlPopupRates.hidePopupWindow();
                    mControlPopupOriginalRatio.hidePopupWindow();
                    mControlLayout.setVisibility(View.GONE);
                    mControlTxtSpeeds.setVisibility(View.GONE);
                    if (mIsLandscape) {
                        mTitleFullViewBar.setVisibility(View.GONE);
                        landscape(false);
                    } else {
                        if (mPlayType == 3 || mPlayType == 6) {
                            mPlayZoneFloatPlay.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                }
            }
        }
    };


    private OnMultiClickListener mClickListener = new OnMultiClickListener() {
        public void onMultiClick(View view) {
            int id = view.getId();
            // Any of the three title views opens the camera switcher. The arrow points up while
            // the popup is open and onDismiss turns it back down.
            if (id == R.id.tv_viewstub_titlebar_title || id == R.id.tv_viewstub_titlebar_title_small || id == R.id.img_viewstub_titlebar_title) {
                mTitleImgCenter.setBackgroundResource(R.drawable.icon_switch_arrow_up);

                showCameraSwitchPopup();
            }
        }
    };

    private PlayerCameraSwitchPopupWindowV2.SwitchPopupListener mSwitchPopupWindowListener = new PlayerCameraSwitchPopupWindowV2.SwitchPopupListener() {

        @Override
        public void onSelect(IStoreChannel channel) {
            L.d("dorane", "切换摄像头：" + channel.getDeviceAutoId() + "," + channel.getChannelID() + "," + channel.getAlias());
            // The channel is marked online only when the status is 1; any other status leaves its
            // flag unchanged. On request failure the switch still happens, with whatever online
            // flag the channel already had.
            CStoreManager.getInstance().requestStoreCameraStatus(channel.getDeviceAutoId(), new IStoreDefaultCallback<IStoreCameraState>() {
                @Override
                public void onStoreDefaultSuccess(IStoreCameraState iStoreCameraState) {
                    if (iStoreCameraState.getStatus() == 1) {
                        channel.setOnLine(true);
                    }
                    switchCamera(channel);
                }

                @Override
                public void onStoreDefaultFailed(VolleyEntity errorMessage) {
                    switchCamera(channel);
                }
            });


        }

        @Override
        public void onSelect(IStoreChannel channel, boolean isOnline) {
            channel.setOnLine(isOnline);
            switchCamera(channel);
        }

        @Override
        public void onDismiss() {
            mTitleImgCenter.setBackgroundResource(R.drawable.icon_switch_arrow_down);
        }
    };

    private boolean mIsSmoothChangeVideo = false;

    // 播放器消息处理
    public Handler mPlayerHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // A fresh Message is built because one already sent belongs to the queue and cannot be
            // sent again. Only case 225 uses it.
            android.os.Message loadingMsg = new android.os.Message();
            switch (msg.what) {
                case 1: {
                    // Any non-empty text turns the speed label on. A null obj becomes the text
                    // "null", which also counts as non-empty.
                    mControlTxtSpeedsShow = !TextUtils.isEmpty("" + msg.obj);
                    mControlTxtSpeeds.setText("" + msg.obj);
                    mLandscapeFragment.updateSpeed("" + msg.obj);
                    break;
                }
                // The player is stopped before the offline state is drawn, so the loading view is
                // not replaced by later frames.
                case 20: {
                    stop();
                    mLoadingHandler.sendEmptyMessage(showCameraNoOnline);
                    break;
                }
                case 21: {
                    stop();
                    mLoadingHandler.sendEmptyMessage(showAnimationFailed);
                    break;
                }
                // Play types reported as POS overlay show the trade overlay. Type 6 shows the scan
                // overlay only while loop trade is on.
                case 2: {
                    stop();
                    if (StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)) {
                        showPosOverlayTrade();
                    }
                    if (mPlayType == 6 && shopDetailFragment != null) {
                        if (mIsLoopTrade) shopDetailFragment.showScanOverlayTrade();
                    }
                    break;

                }
                // Each concurrent-stream rejection removes the current rate and replays with the
                // first remaining one, so the list shrinks on every retry. Once it is empty, only
                // the dialog is shown and playback stays stopped. Playback that is not real-time
                // never retries.
                case 3:
                    stop();
                    // 弹出视频并发流提示
                    MaxStreamDialog customDialog = new MaxStreamDialog(mContext);
                    customDialog.show();
                    customDialog.updateRate(RateConfigure.getInstance().getOtherRate(mCurrentRate));
                    // 实时播放时去掉当前清晰度，改用其他支持的清晰度重新播放
                    if (mIsRealPlay && mSupportRateList != null) {
                        if (mSupportRateList.contains(mCurrentRate)) mSupportRateList.remove(mCurrentRate);
                        if (mSupportRateList.size() > 0) {
                            mCurrentRate = mSupportRateList.get(0);
                            onPlaySuccess(mIStoreToken);
                        }
                    }
                    break;
                case 193: {
                    showToast((String) msg.obj);
                    break;
                }
                // msg.obj must be "width:height", e.g. "2560:1440". The smaller side (1440) is
                // compared, so the viewport is set only when both sides exceed 1024: "1920:1080"
                // qualifies, "1280:720" does not. Text without a colon or with non-numeric parts
                // throws instead of being skipped.
                case 194: {
                    String vp = (String) msg.obj;
                    if (!TextUtils.isEmpty(vp)) {
                        int width = Integer.parseInt(vp.split(":")[0]);
                        int height = Integer.parseInt(vp.split(":")[1]);
                        int value = width < height ? width : height;
                        if (value > 1024) {
                            mUluPlayerView.setViewPortDimValue(width, height);
                        }
                    }
                    break;
                }
                // Both codes lead to the same post-success handling.
                case 224:
                case 226: {
                    afterPlayerVideoSuccess(msg);
                    break;
                }
                case 197: {
                    String str_s = (String) msg.obj;
                    // msg.obj must be a numeric string; anything else throws.
                    int progress = Integer.valueOf(str_s);
                    updateAudioProcess(progress);
                    break;
                }
                case 198:
                    updateAudioEnd();
                    // 音频播放结束
                    break;
                case 199:
                    addNextAudioUrl();
                    break;
                case 225: {
                    loadingMsg.what = showNetJitter;
                    loadingMsg.obj = true;
                    mLoadingHandler.sendMessage(loadingMsg);
                    break;
                }
                case 17: {
                    // Each finished flag is set before the seek bar update, one per history
                    // source.
                    mQueryNVRHistoryFinish = true;
                    updateSeekBarTimes(NVRArray, SeekFlag.NVR);
                    break;
                }
                case 19: {
                    mQuerySDHistoryFinish = true;
                    updateSeekBarTimes(SDArray, SeekFlag.SD);
                    break;
                }
                case 18: {
                    mQueryCloudHistoryFinish = true;
                    updateSeekBarTimes(cloudArray, SeekFlag.CLOUD);
                    break;
                }

                case 196: {//强制下线
                    stop();
                    showForceOfflineRemind();
                    break;
                }

                // Only ever set to true in this class.
                case 200: {
                    mCouldRecording = true;
                    break;
                }
                default:
                    break;
            }
        }
    };

    // loading动画
    private Handler mLoadingHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case showAnimationLoading://loading动画
                    mPlayZoneViewLoading.showAnimationLoading();
                    break;
                case showNetJitter:// 网络波动
                    // msg.obj must be a Boolean; case 225 of mPlayerHandler sends true.
                    mPlayZoneViewLoading.showNetJitter((Boolean) msg.obj);
                    break;
                case showAnimationFailed:// 连接失败
                    mPlayZoneViewLoading.showAnimationFailed();
                    break;
                case showCameraNoOnline://设备不在线
                    mPlayZoneViewLoading.showCameraNoOnline();
                    break;
                case showAnimationReplace:// 重播动画
                    mPlayZoneViewLoading.showAnimationReplace();
                    break;
                case 6:// 隐藏动画
                    mPlayZoneViewLoading.loadingSuccess();
                    break;

                case 7:
                    // msg.obj must be an Integer progress value.
                    mPlayZoneViewLoading.updateProgress((Integer) msg.obj);
                    break;
                // Shows the no-record text inside the loading view.
                case 8:
                    mPlayZoneViewLoading.showAfterAnimationStyle(StorePlayerActivity.this.getString(R.string.c4player_info_video_no_record));
                    break;
                default:
                    break;
            }
        }

    };

    // 延时任务
    private Handler mDelayHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 8:
                    if (mTradeViewPager.getVisibility() == View.VISIBLE) mTradeViewPager.setVisibility(View.GONE);
                    break;
                case 4://允许随传感器旋转
                    // A user rotation lock wins over the delayed unlock.
                    if (!mScreenRotationLocked) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                    break;
                case 16:
                    stopPTZ(true);
                    break;
                case 9:
                    stopPTZ(false);
                    break;
                case 48: // 隐藏播放时间
                    mPlayZoneTxtPlayTime.setVisibility(View.GONE);
                    break;
                case 24: {
                    //显示最新交易
                    boolean orientation = mIsPosOverlay;
                    showNewTrade(true, orientation);
                    break;
                }
                case 35: {
                    // The trade counter restarts at 0 before the overlay is shown again.
                    mShowTradeCount = 0;
                    showPosOverlayTrade();
                    break;
                }
                case 64:
                    hideAudioPop();
                    break;
                case 49:
                    // Seeks to the last stored release position, not to the current bar position.
                    seekBarResult(mUpSeconds_bak);
                    break;
                case 5:
                    showNewTradeAnimation();
                    break;
                case 6:
                    hideNewTradeAnimation();
                    break;
                case 32: {
                    resetPTZDirectionVisibility();
                    break;
                }
                case 25:
                    checkIsShowRemind();
                    break;
                case 33:
                    // The device limit is only queried when the store supports it and playback is
                    // not cloud playback.
                    if (mIsSupportStoreLimit && !mIsCloudPlay)
                        QueryStoreDeviceLimit();
                    break;
                case 34: {

                    if (mUluPlayerView != null)
                        mUluPlayerView.enableRefClock();

                    break;
                }
                case 36:
                    doWholeFrameFunc();
                    break;
                case 38: {
                    // The stop is marked as a stream stop before stop() runs.
                    mIsStopStream = true;
                    stop();
                    break;
                }
                case 19:
                    if (shopDetailFragment != null) {
                        shopDetailFragment.requestCommodityList(true, mSecondsTime);
                    }
                    break;
                case 20:
                    if (mScanViewPager.getVisibility() == View.VISIBLE) mScanViewPager.setVisibility(View.GONE);
                    break;
                case 21:
                    showScan();
                    break;

                case 23:
                    findViewById(R.id.c4player_frame_control).setVisibility(View.GONE);
                    break;
                case 22:
                    findViewById(R.id.c4player_frame_control).setVisibility(View.VISIBLE);
                    break;
                case 37:
                    startReportWatchDuration(true);
                    break;
                case 18: {
                    requestPlayBack();
                    break;
                }
                case 1: {
                    onPlayBackSuccess(mIStoreToken);
                    break;
                }
                case 39: {
                    startGb28181HeartBeat(true);
                    break;
                }
                case 40: {
                    startGb28181LossRateGet(true);
                    break;
                }
                case 2: {
                    // When play() fails, the player is stopped and the failure shown. History is
                    // queried either way.
                    if (!mUluPlayerView.play()) {
                        mUluPlayerView.stop();
                        mLoadingHandler.sendEmptyMessage(showAnimationFailed);
                    }
                    queryAllHistory();
                    break;
                }
                case 41: {
                    AfterGetSeekTimeFunc();
                    break;
                }
                case 17: {
                    requestPosQueryOverlayBindList(null);
                    break;
                }
                case 3: {
                    getRecodeSnap();
                    break;
                }
                default:
                    break;
            }
        }
    };

    private long lastWholeFrameRemindTime = 0;

    /**
     * The views register their buttons here. The lists only grow, and a button registered twice is
     * stored twice.
     */
    public OverlayControlListener mOverlayControlListener = new OverlayControlListener() {
        @Override
        public void onPause(Button button) {
            mButtonList_Pause.add(button);
        }

        @Override
        public void onLoop(Button button) {
            mButtonList_Loop.add(button);
        }

        @Override
        public void onPauseClick() {
            changePlayerPauseStatus();
        }

        @Override
        public void onLoopClick() {
            changePosLoopStatus();
        }
    };

    /**
     * true clears the shared history map and the per-source finished flags so history is queried
     * afresh. false only records the flag.
     */
    private void requestHistoryFlat(boolean isChange) {
        mIsChangeDateFlat = isChange;
        if (isChange) {
            UluVideoHistory.getInstance().resetHistoryMap();
            resetQueryHistoryStatus();
        }
    }

}
