package com.dramerio.view.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.frame.lib.log.L;
import com.dramerio.BasePlayerActivity;
import com.dramerio.evaluation.fragment.KpStartFreeNewFrament;
import com.dramerio.library.view.R;
import com.dramerio.model.permission.db.bean.ModuleOrderBean;
import com.dramerio.model.permission.model.CPermissionManager;
import com.dramerio.model.store.model.interf.IStoreDeviceTokenCallback;
import com.dramerio.model.thridpart.dialog.CustomDialogNotice;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosMachineBindEntity;
import com.dramerio.model.thridpart.http.manager.university.UniversityManager;
import com.dramerio.model.thridpart.http.manager.university.entity.SignedUrlResponse;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.Constant;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.UluFloatPlayerView2;
import com.dramerio.play.UluPlayerView;
import com.dramerio.play.support.DateUtils;
import com.dramerio.view.fragment.PlayerHumanoidFragment;
import com.dramerio.view.task.PlayerPosOverlayTask;
import com.dramerio.view.task.PlayerScanOverlayTask;
import java.util.Calendar;
import java.util.List;

public class StorePlayerActivity extends BasePlayerActivity implements IStoreDeviceTokenCallback {
    public static String TAG = "_fanlin StorePlayerActivity";

    // 可回看起始时间点
    public long mSecondsDate;

    // player
    private RelativeLayout mPlayerTopZone;
    private FrameLayout mPlayerBottomZone;

    private TextView mTitleTxtRight;

    /**
     * 10 * 1000 = 10000 ms, the delay passed to the scan timer after playback starts.
     */
    private long mPausePeriodForScan = 10 * 1000;

    private IStoreChannel mIStoreChannel;
    public String mCurrentRate;

    private String mOrigialUrl;
    private String mSignUrl; // 云存时播放服务器返回的链接
    private long mStartMp4UrlTime = 0; // 云存时保存开始时间

    private List<PosMachineBindEntity.Device> mPosBindDevices;

    private KpStartFreeNewFrament mActionAppraisalsFragment;
    private PlayerHumanoidFragment mActionHumanoidFragment; // 拟人化查询fragment

    public boolean mIsPlaying = false;
    private boolean mIsReplay = false;
    public int mPlayType = 1;
    public boolean mIsPause = false;

    private boolean mIsFloatPlayer = false;

    // 门店限流
    private boolean mIsSupportStoreLimit = false; // 是否支持门店限流，默认false

    // 告警流程
    public long mSecondsTime = DateUtils.UTC2Hms(Calendar.getInstance());
    /**
     * Field initializers run in declaration order, so mSecondsTime is already set here while
     * mSecondsDate is still 0, and the start time equals mSecondsTime. Moving this above
     * mSecondsTime would make it 0.
     */
    private long mStartTime = updateStartTime(); // 当前门店告警推送消息时间点
    private String mAbnormalStatus = "";
    private String mAbnormalEventId = "";

    // 上一次uplaer有没有播放(录像或直播)，后台计算后台时长标识}.start
    public long mBackSecondsDatetime;
    private boolean mBackground = false;
    //后台计算后台时长标识.end

    public UluPlayerView mUluPlayerView;
    private boolean mIsRealPlay = true;
    private boolean mIsLandscape = false;

    private boolean mScreenRotationLocked = false; // 屏幕是否不自动旋转.默认false即旋转

    private boolean mIsStreamCorridorModel = false; // 是否为走廊节点
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.d(TAG, "主线程id：" + Thread.currentThread().getId());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_store_player_new);
        EventBus.getDefault().register(this);
        isRotationLocked(this);
        L.d("fanlin", "屏幕不自动旋转：" + mScreenRotationLocked + ", playType=" + getIntent().getIntExtra("play_type", -1));
        initPlayerZoneSize(false);
        landscape(false);
        initView();
        initData();
    }

    private boolean isAppraisalsFragmentAndNotNull() {
        return 3 == mPlayType && null != mActionAppraisalsFragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (100 == requestCode && RESULT_OK == resultCode) {
            mAbnormalEventId = data.getStringExtra("event_id");
            // An empty event id or "0" leaves the alarm status and button unchanged.
            if (!TextUtils.isEmpty(mAbnormalEventId) && !"0".equals(mAbnormalEventId)) {
                mAbnormalStatus = "2"; // 从告警列表页返回，初始化告警状态和按钮
                mTitleTxtRight.setText(R.string.player_view_58);
            }
        } else if (isAppraisalsFragmentAndNotNull()) {
            mActionAppraisalsFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Orientation is not reset in float-player or corridor modes.
            if (!mIsFloatPlayer && !IsCorridorModel() && !mIsStreamCorridorModel) {
                resetOrientation();
            }
        }
        // 修改按钮的位置
        if (hasFocus && isAppraisalsFragmentAndNotNull() && !mIsLandscape) {
            mActionAppraisalsFragment.setBtnLayout(mPlayerBottomZone, 0);
        }
    }

    // 设置全屏或竖屏
    private void resetOrientation() {
        if (isRotationLocked(this)) {
            // With auto-rotate off, the orientation is pinned to the current full-screen state.
            // Otherwise it follows the sensor.
            setRequestedOrientation(!mIsLandscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    public int getPlayerZoneHeight() {
        return mPlayerTopZone.getHeight() + findViewById(R.id.player_v3_main_play_zone).getHeight();
    }

    // 系统关闭自动旋转时返回true
    private boolean isRotationLocked(Context context) {
        ContentResolver resolver = context.getContentResolver();
        boolean locked = false;
        // A value of 0 means system auto-rotate is off. A missing setting defaults to 0 and so
        // counts as locked.
        if (Settings.System.getInt(resolver, "accelerometer_rotation", 0) == 0) {
            locked = true;
        }
        mScreenRotationLocked = locked;
        return locked;
    }

    private void commonROMPermissionCheck(Context context) {
        Boolean canDraw = true;
        if (Build.VERSION.SDK_INT >= 23) {
            L.d("fanlin", "版本23以上");
            try {
                // If the reflective call throws, canDraw stays true and no settings page is
                // opened.
                canDraw = (Boolean) Settings.class.getDeclaredMethod("canDrawOverlays", Context.class).invoke(null, context);
            } catch (Exception e) {
                L.e("fanlin", Log.getStackTraceString(e));
            }
            if (!canDraw) {
                Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 1);
            }
        } else {
            L.d("fanlin", "版本23以下");
            if (!Constant.isFloatPermissionChecked) {
                CustomDialogNotice dialog = new CustomDialogNotice(mContext);
                dialog.setMessage(getString(R.string.player_view_19));
                dialog.setOnRightClickListener(getString(R.string.player_view_20), new CustomDialogNotice.OnRightClickListener() {
                    @Override
                    public void onClick() {
                        Constant.isFloatPermissionChecked = true;
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }

    @Override
    protected void onResume() {
        L.d("fanlin", "【播放页】start");
        super.onResume();
        hideViewStubLoading();
        L.d("fanlin", "【播放页】end");
        startStopStreamTimer(false);
        // 后台返回
        if (mIsPlaying && !mIsRealPlay && !mIsPause) {
            if (null != mUluPlayerView) {
                mUluPlayerView.resume();
            }
            resumePauseReportWatchDuration(false);
            mBackground = false;
        } else if (mIsPause) {
            showDefaultPic(myDecodeFile());
            mBackground = false;
        } else {
            startFun();
        }
    }

    @Override
    protected void onRestart() {
        L.d("fanlin", "【播放页】start");
        super.onRestart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        L.d("fanlin", "【播放页】end");
    }

    @Override
    protected void onPause() {
        L.d("fanlin", "【播放页】start");
        EventBus.getDefault().unregister(this);
        super.onPause();
        hideViewStubLoading();
        ActivityStackUtils.getInstance().setIsStorePlayer(false);
        // Playback that is neither live nor paused is kept alive. The last frame is snapped and
        // the background position is captured through the stream timer while the player is still
        // running, and only then is the player paused.
        if (mIsPlaying && !mIsRealPlay && !mIsPause) {
            if (null != mUluPlayerView) {
                getLastSnap();
            }
            resumePauseReportWatchDuration(true);
            startStopStreamTimer(true);
            if (null != mUluPlayerView) {
                mUluPlayerView.pause();
            }
        } else if (mIsPause) {
            startStopStreamTimer(true);
        } else {
            // Live or idle streams are stopped here. When finishing, onDestroy calls stop()
            // anyway.
            if (!isFinishing()) {
                stop();
            }
        }
        L.d("fanlin", "【播放页】end");
    }

    private void startStopStreamTimer(boolean start) {
        // Any pending message 38 is removed first, so at most one stream timer is queued at a
        // time.
        if (mDelayHandler.hasMessages(38)) {
            mDelayHandler.removeMessages(38);
        }
        if (start) {
            if (!mIsRealPlay && !mBackground) {
                mBackground = true;
                // The resume position is captured only once per background stretch. The
                // mBackground flag stops a second pause from overwriting it with a later progress
                // value.
                mBackSecondsDatetime = mSecondsDate + mSecondsTime + mUluPlayerView.getPlayerProgress();
            }
            mDelayHandler.sendEmptyMessageDelayed(38, 1000);
        }
    }

    private void resumePauseReportWatchDuration(boolean start) {
        if (start) {
            if (!isFinishing()) {
                startReportWatchDuration(true);
            }
            if (mDelayHandler.hasMessages(37)) {
                mDelayHandler.removeMessages(37);
            }
        } else {
            if (mDelayHandler.hasMessages(37)) {
                mDelayHandler.removeMessages(37);
            }
            showDefaultPic(null);
            //没有在播放状态，那么延迟不上报时长
            mDelayHandler.sendEmptyMessageDelayed(37, 300000L);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mIsFloatPlayer) {
            UluFloatPlayerView2.getInstance().close();
        }
        if (mDelayHandler.hasMessages(25)) {
            mDelayHandler.removeMessages(25);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        hideViewStubLoading();
        ActivityStackUtils.getInstance().setIsStorePlayer(true);
        // With auto-rotate on, the screen starts in portrait. Sensor rotation is enabled only
        // after playback succeeds, in onPlaySuccessorTask.
        if (!mScreenRotationLocked) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        L.d("fanlin", "播放页启动。");
    }

    public long updateStartTime() {
        mStartTime = mSecondsDate + mSecondsTime;
        return mStartTime;
    }

    private void startFun() {
        // On replay the stored position is reused. Otherwise playback parameters are read fresh
        // from the intent.
        if (mIsReplay) {
            if (mPlayType == 2) {
                if (mActionHumanoidFragment != null) {
                    mActionHumanoidFragment.requestDealContent();
                }
                setAlarmBitmap();
            }
            showDefaultPic(myDecodeFile());
            if (!mIsRealPlay && mBackground) {
                // This splits the saved position back into a day part and a remainder, so
                // mSecondsDate + mSecondsTime again equals mBackSecondsDatetime.
                mSecondsDate = DateUtils.getDay(mBackSecondsDatetime);
                mSecondsTime = mBackSecondsDatetime - mSecondsDate;
                mBackground = false;
            }
            if (mIsRealPlay) {
                requestPlay();
            } else {
                setNotGetHistoryFlag();
                requestPlayBack();
            }
        } else {
            initRunData(getIntent());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stop();
        mIsReplay = false;
        setResult(RESULT_OK);
        // All four handlers are cleared after stop(), so no queued message runs against the
        // destroyed activity.
        mDelayHandler.removeCallbacksAndMessages(null);
        mPlayerHandler.removeCallbacksAndMessages(null);
        mControlLayoutHandler.removeCallbacksAndMessages(null);
        mLoadingHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        L.d(TAG, "按了返回键，当前是全屏？" + mIsLandscape);
        if (mIsLandscape) {
            // In full screen, back only leaves landscape and does not close the page.
            changeLandscape();
        } else {
            if (isAppraisalsFragmentAndNotNull()) {
                mActionAppraisalsFragment.showCancelPopFunc();
            } else {
                onActivityFinish();
            }
        }
    }

    private void onActivityFinish() {
        // Overlay tasks and the pending message 33 are cleared before stopping, so none of them
        // runs after finish().
        PlayerPosOverlayTask.finish();
        PlayerScanOverlayTask.finish();
        if (mDelayHandler.hasMessages(33)) {
            mDelayHandler.removeMessages(33);
        }
        if (mIsFloatPlayer) {
            updateFloatPlayer(View.GONE, null);
        }
        setResult(RESULT_OK);
        stop();
        finish();
    }

    /**
     * 执行播放成功后续任务
     */
    private void onPlaySuccessorTask() {
        L.d("fanlin", "播放成功，执行后续任务");
        if (!mScreenRotationLocked) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        // 获取是否支持抓图
        queryHttpSnapPermission();
        // 查询是否支持对讲
        queryHttpSpeakPermission();
        // 查询是否支持录像
        queryHttpRecordPermission();
        // 查询设备权限
        queryHttpDevicePermission();
        // 查询nvr通道对讲权限
        queryNVRTalkPermission();
        // 查询抓拍预置点和轨迹的权限
        queryHttpPresetAndWatchPermission();
        // pos信息
        if (mIsRealPlay) {
            // Play types 2 to 6 skip the POS overlay binding query during live play.
            if (2 == mPlayType || 3 == mPlayType || 4 == mPlayType || 5 == mPlayType || 6 == mPlayType) {
            } else {
                requestPosQueryOverlayBindList(null);
            }
        } else {
            if (mPlayType == 6) {
                // For play type 6 the alarm start time moves forward by the same 10000 ms pause
                // that the scan timer is started with.
                mStartTime += mPausePeriodForScan;
            }
            startScanTimer(mPausePeriodForScan);
        }
    }


    private String[] getPosDevices() {
        // mPosBindDevices must be non-null. An empty list yields an empty array.
        String[] brandArr = new String[mPosBindDevices.size()];
        for (int i = 0; i < mPosBindDevices.size(); i++) {
            brandArr[i] = mPosBindDevices.get(i).pos_device_id;
        }
        return brandArr;
    }

    private void getStoreLimitedStatus() {
        CPermissionManager.getInstance().queryWidgetByWidgetId("1000091", new BaseIF<ModuleOrderBean>() {
            @Override
            public void onSuccess(ModuleOrderBean data) {
                // Store limiting is enabled only when the widget exists and its open flag is "1".
                // On failure the previous value, false by default, is kept.
                mIsSupportStoreLimit = null != data && "1".equals(data.open);
            }

            @Override
            public void onFailed(VolleyEntity entity) {
                // 失败啥都不干
            }
        });

    }

    private void getTecentSignUrl() {
        // The signing request carries the cloud-storage start time as a query parameter. For
        // example, a start of 1200 gives "<url>?start=1200".
        String videoUrl = mOrigialUrl + "?start=" + mStartMp4UrlTime;
        NameValueUtils nameValueUtil = new NameValueUtils();
        nameValueUtil.put("video_url", videoUrl);
        nameValueUtil.put("type", 6);
        UniversityManager.getInstance().requestSignedUrl(nameValueUtil, new BaseIF<SignedUrlResponse>() {
            @Override
            public void onSuccess(SignedUrlResponse data) {
                // A response without a URL leaves mSignUrl unchanged and posts nothing. Only a
                // usable URL triggers message 41.
                if (data == null || data.getData() == null || data.getData().video_url == null) {
                    return;
                }
                mSignUrl = data.getData().video_url;
                mDelayHandler.sendEmptyMessage(41);
            }

            @Override
            public void onFailed(VolleyEntity entity) {
            }
        });
    }

    private void initCurrent_rate() {
        // Only a positive upload rate replaces mCurrentRate. Otherwise the previous value,
        // initially null, stays.
        if (null != mIStoreChannel && mIStoreChannel.getUpLoadRate() > 0) {
            mCurrentRate = String.valueOf(mIStoreChannel.getUpLoadRate());
        }
    }

}
