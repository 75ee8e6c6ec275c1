package com.dramerio.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.frame.lib.log.L;
import com.dramerio.BasePlayerActivity;
import com.dramerio.evaluation.fragment.KpStartFreeNewFrament;
import com.dramerio.library.view.R;
import com.dramerio.model.event.activity.EventCenterDetailNewActivity;
import com.dramerio.model.store.db.bean.IStoreToken;
import com.dramerio.model.store.model.interf.IStoreDeviceTokenCallback;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureItemEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.PosShareUtils;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTrade;
import com.dramerio.model.thridpart.http.manager.storemanager.StoreMgrManager;
import com.dramerio.model.thridpart.http.manager.storemanager.entity.CorrectEntity;
import com.dramerio.model.thridpart.http.manager.traffic.TrafficManager;
import com.dramerio.model.thridpart.http.manager.traffic.entity.TrafficCorridorModelResponse;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.view.OnMultiClickListener;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.player.StorePlayerBuilder;
import com.dramerio.play.UluPlayerView;
import com.dramerio.play.UluVideoHistory;
import com.dramerio.play.struct.UluPlayerConfiguration;
import com.dramerio.play.support.DateUtils;
import com.dramerio.uikit.VideoPlayLoadView;
import com.dramerio.view.dialog.ComChoiceTwoDialog;
import com.dramerio.view.fragment.FragmentType;
import com.dramerio.view.fragment.PlayerLandscapeFragment;
import com.dramerio.view.fragment.PlayerPosOverlayFragment;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StorePlayerActivity extends BasePlayerActivity implements IStoreDeviceTokenCallback {

    public static String TAG = "_devlog StorePlayerActivity";

    private KpStartFreeNewFrament mActionAppraisalsFragment;
    private PlayerPosOverlayFragment mActionPosOverlayFragment;

    private IStoreChannel mIStoreChannel;

    public PlayerLandscapeFragment mLandscapeFragment;

    public IStoreToken mIStoreToken;

    private List<String> mPhoneList = new ArrayList<>();

    public String channelID, deviceAutoID, storeID;

    private int mPlay_duration = 0;

    public FigureItemEntity mHumanoidItem;

    public UluPlayerView mUluPlayerView;

    public boolean mIsVirtual, mIsTokenValue = false;

    private boolean mIsReplay = false;

    // 1 = real-time play
    public int mPlayType = 1;

    private boolean mIsRealPlay = true, mIsRotation = false;

    private VideoPlayLoadView mPlayZoneViewLoading;

    public boolean mIsSupportExchangeCamera = false;

    private boolean mIsFloatPlayer = false;

    public boolean mIsChangeDCInFullScreen = false;

    private boolean mIsNotGetHistoryFlag = false;

    public long mSecondsDate;

    public long mSecondsTime = DateUtils.UTC2Hms(Calendar.getInstance());

    private String mAbnormalid = "", mAbnormalStatus = "", mAbnormalEventId = "", mAbnormalTradeId = "";

    private TextView mTitleTxtRight, mTitleTxtShare;

    private ImageView mTitleImgCenter;

    private TextView mTitleTxtCenter;

    private ImageView mPlayZoneFloatPlay;

    private ArrayList<Button> mButtonList_Pause = new ArrayList<>();
    private ArrayList<Button> mButtonList_Loop = new ArrayList<>();

    private PosTrade mTargetPosTrade;

    private boolean mHideTrade;

    /**
     * Sets up playback from the intent. A camera switch reuses the current date and time and
     * returns early. Any other intent resets the date, time and button lists before validating the
     * channel.
     */
    public void initRunData(Intent intent) {
        L.d(TAG, "初始化数据");

        mIsRotation = false;
        mIStoreToken = null;
        mIsTokenValue = false;
        mIsNotGetHistoryFlag = false;


        requestHistoryFlat(true);

        getStoreLimitedStatus();

        StorePlayerBuilder asb = new StorePlayerBuilder(this);
        asb.parse(intent);

        // On a camera switch, the POS trade, abnormal fields and button lists from the previous
        // intent are kept, because this branch returns before they are reassigned.
        if(asb.isSwitchCamera()){
            mPlayType = asb.getPlayType();
            mIStoreChannel = asb.getPlayKey();

            deviceAutoID = mIStoreChannel.getDeviceAutoId();
            channelID = mIStoreChannel.getChannelID();
            mIsVirtual = mIStoreChannel.isDeviceFlag();
            updateDeviceOnlineState(mIStoreChannel.isOnLine());

            // 6 = scan overlay
            if(mPlayType == 6){
                long backTime = asb.getPlaybackTime();
                mSecondsDate = DateUtils.getDay(backTime);
                // Splits the absolute time into the day value and the offset within it, so
                // mSecondsDate + mSecondsTime always equals backTime.
                mSecondsTime = backTime - mSecondsDate;

                refreshDateTimeLayout();

                goPlay();
                changScanViewShow(View.VISIBLE);
                return;
            }else if(StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)){
                // mTargetPosTrade comes from an earlier non-switch intent. Playback then starts
                // backSeconds before the trade. For example, a trade at 10:00:00 with backSeconds
                // 10 starts at 09:59:50.
                if (mTargetPosTrade != null) {
                    int backSeconds = PosShareUtils.getPosDataAboutBackTime(this, 10);
                    long backTime = DateUtils.convertoDate(mTargetPosTrade.trade_time) - backSeconds * 1000L;
                    mSecondsDate = DateUtils.getDay(backTime);
                    mSecondsTime = backTime - mSecondsDate;
                }else{
                    long backTime = asb.getPlaybackTime();
                    mSecondsDate = DateUtils.getDay(backTime);
                    mSecondsTime = backTime - mSecondsDate;
                }
                refreshDateTimeLayout();
                goPlay();
                return;
            }

            if(asb.getExchangeCameraStatus()){
                updateDeviceOnlineState(mIStoreChannel.isOnLine());
                if (isAppraisalsFragmentAndNotNull())
                    mActionAppraisalsFragment.setStoreInfo(mIStoreChannel.getDeviceAutoId(), mIStoreChannel.getChannelID());

                goPlay();
                return;
            }
        }
        mSecondsDate = DateUtils.formatDateToSeconds(0);
        mSecondsTime = DateUtils.UTC2Hms(Calendar.getInstance());
        mButtonList_Pause = new ArrayList<>();
        mButtonList_Loop = new ArrayList<>();

        long backTime = -1;

        mLeaveTime = mSecondsDate;
        mPlayType = asb.getPlayType();
        boolean isAvailable = true;
        // Types 1 and 3 play live. Every other type is playback and reads a start time from the
        // intent.
        mIsRealPlay = mPlayType == 1 || mPlayType == 3;

        if(!mIsRealPlay){
            backTime = asb.getPlaybackTime();
            mPlay_duration = intent.getIntExtra("play_duration", 0);

            if (mPlayType == 2)//人形报警，回放时间提前5秒
                backTime = backTime - 5000;

            long curTime = System.currentTimeMillis();

            // A negative or future start marks the intent unavailable. The humanoid override below
            // only restores the future case, so a negative type 2 time stays unavailable.
            if(backTime < 0 || backTime > curTime){
                isAvailable = false;
                L.d("devlog", "backTime=" + backTime +", curTime=" + curTime);
            }

            //报警时间比系统时间大，不正常数据
            if (backTime > curTime && mPlayType == 2) {
                L.d("devlog", "人形报警，忽略服务器时间大于系统时间");
                isAvailable = true;
            }

        }else{
            isAvailable = true;
        }

        mIStoreChannel = asb.getPlayKey();
        mIsSupportExchangeCamera = asb.getExchangeCameraStatus();

        // POS extras are read before the channel check. The download request is only sent when a
        // trade object was passed.
        if (StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)) {
            mTargetPosTrade = (PosTrade) intent.getSerializableExtra("extra_trade_details");
            mHideTrade = intent.getIntExtra("hide_trade", 0) == 1;

            mAbnormalid = intent.getStringExtra("abnormal_id");
            mAbnormalStatus = intent.getStringExtra("abnormal_status");
            mAbnormalEventId = intent.getStringExtra("abnormal_event_id");
            mAbnormalTradeId = intent.getStringExtra("abnormal_trade_id");

            if (mTargetPosTrade != null) {
                requestPosDownloadGet();
            }
        }

        // A missing channel, or an empty store id or device id, blocks playback. The log codes 1
        // to 5 name the first check that failed, in this order.
        if(mIStoreChannel == null || mIStoreChannel.getStoreId() == null
                || mIStoreChannel.getStoreId().length() == 0
                || mIStoreChannel.getDeviceAutoId() == null
                || mIStoreChannel.getDeviceAutoId().length() == 0
                ) {
            isAvailable = false;
            if(mIStoreChannel == null)
                L.e(TAG, "isValid E:1");
            else if(mIStoreChannel.getStoreId() == null)
                L.e(TAG, "isValid E:2");
            else if(mIStoreChannel.getStoreId().length() == 0)
                L.e(TAG, "isValid E:3");
            else if(mIStoreChannel.getDeviceAutoId() == null)
                L.e(TAG, "isValid E:4");
            else if(mIStoreChannel.getDeviceAutoId().length() == 0)
                L.e(TAG, "isValid E:5");
            else
                L.e(TAG, "isValid E:0!!!");
        }

        // initCommonStatus must run before the log and the type branches, because it fills
        // deviceAutoID, channelID and mIsVirtual from the channel.
        if (isAvailable) {
            storeID = mIStoreChannel.getStoreId();

            initCommonStatus();

            L.i(TAG, "店铺ID:" + storeID + ",autoId:" + deviceAutoID + ",channelID:" + channelID + ",是否是实时播放:" + mIsRealPlay + ",是否是虚拟摄像头:" + mIsVirtual);
            mIsReplay = true;

            // Posted to the current thread's Handler, so the channel list is requested only after
            // this method has finished.
            if (mIsSupportExchangeCamera || StorePlayerBuilder.PlayType.isPosOverlay(mPlayType) || mPlayType == 3 || mPlayType == 6) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        getChannelsOfCurrentStore();
                    }
                });
            }

            mPhoneList = asb.getAdminPhoneList();

            // The admin phone check only applies to types 0, 1 and 2.
            if (mPlayType == 1
                    || mPlayType == 0
                    || mPlayType == 2)
                queryAndCheckPhoneList();

            if (!mIsRealPlay) {
                // A start of 0 means no time was given, so playback begins one minute before now.
                if (backTime == 0) {
                    backTime = System.currentTimeMillis() - 60000;
                } else {
                    // Other playback types start one minute early, so 14:30:00 becomes 14:29:00.
                    // Humanoid, POS and scan types keep their own offsets.
                    if(mPlayType != 2 && !StorePlayerBuilder.PlayType.isPosOverlay(mPlayType) && mPlayType != 6)
                        backTime -= 60000;

                    // 7 = corridor playback
                    if (mPlayType == 7) {
                        // Cleared before the query, so a failed or unsent query leaves corridor
                        // reporting off.
                        mIsDeviceReportCorridorModel = false;
                        String deviceId = asb.getIpcDeviceAutoId();
                        if (!TextUtil.isEmpty(deviceId)) {
                            queryDeviceReportCorridorModel(deviceId);
                        }

                        // The drive-in time is the already shifted start. A leave time of 0 means
                        // the vehicle has not left, and the stream is played live.
                        mDriveInTime = backTime;
                        mLeaveTime = asb.getLeaveTime();
                        if (0 == mLeaveTime)
                            mIsRealPlay = true;
                    }
                }

                mSecondsDate = DateUtils.getDay(backTime);
                mSecondsTime = backTime - mSecondsDate;

                // When corridor playback has turned live, the date returns to the same default
                // used for fresh intents.
                if(mPlayType == 7){
                    if(mIsRealPlay)
                        mSecondsDate = DateUtils.formatDateToSeconds(0);

                    findViewById(R.id.c4player_btn_control_original_ratio_rl).setVisibility(View.GONE);
                }

                refreshDateTimeLayout();
            } else {
                refreshDateTimeLayout();
                updateDeviceOnlineState(mIStoreChannel.isOnLine());
                L.d(TAG, "摄像头在线状态：" + mIStoreChannel.isOnLine());
                updateRate();
            }

            if (mPlayType == 2) {
                mHumanoidItem = asb.getHumanoidItem();
                // Only the humanoid type hides the recording control.
                if (mLandscapeFragment.getRecodeIsNotNull())
                    mLandscapeFragment.getRecode().setVisibility(View.GONE);

                changeActionFragment(FragmentType.PlayerHumanoid_Control);

                setAlarmTime();

                setAlarmBitmap();
            } else if (StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)) {
                changeActionFragment(FragmentType.PlayerPosOverlay_Control);

                mTitleTxtShare.setVisibility(View.GONE);
                mTitleTxtRight.setCompoundDrawables(null, null, null, null);
                requestPosQueryOverlayBindList(null);

                // With the trade hidden, the title button acts on the abnormal record. Status "1"
                // snapshots and creates an event. Status "2" with an event id other than "0" opens
                // that event. Any other status leaves the title text unchanged.
                if (mHideTrade) {
                    if ("1".equals(mAbnormalStatus)) {
                        mTitleTxtRight.setText(R.string.player_view_11);
                    } else if ("2".equals(mAbnormalStatus) && !"0".equals(mAbnormalEventId)) {
                        mTitleTxtRight.setText(R.string.player_view_58);
                    }

                    // The recognition button only shows when an abnormal id was passed.
                    if (TextUtils.isEmpty(mAbnormalid)) {
                        if (mActionPosOverlayFragment != null)
                            mActionPosOverlayFragment.showShiBieBtn(false);
                    } else {
                        if (mActionPosOverlayFragment != null)
                            mActionPosOverlayFragment.showShiBieBtn(true);
                    }
                } else {
                    mTitleTxtRight.setText(R.string.player_view_3);
                }

                mTitleTxtRight.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (mHideTrade) {
                            if ("1".equals(mAbnormalStatus)) {
                                showViewStubLoading();
                                Bitmap bitmap = getSnap();
                                // Without a snapshot, the loading view is hidden and nothing is
                                // uploaded.
                                if (bitmap != null) {
                                    uploadPicToUPYun(bitmap, SnapType.Event_Create);
                                } else {
                                    hideViewStubLoading();
                                }
                            } else if ("2".equals(mAbnormalStatus) && !"0".equals(mAbnormalEventId)) {
                                Intent intent = new Intent(StorePlayerActivity.this, EventCenterDetailNewActivity.class);
                                intent.putExtra("event_id", mAbnormalEventId);
                                intent.putExtra("url", "");
                                startActivity(intent);
                            }
                        }else {
                            clickTradeSearch();
                        }
                    }
                });
            } else if (mPlayType == 3) {
                if (isAppraisalsFragmentAndNotNull())
                    mActionAppraisalsFragment.setStoreInfo(mIStoreChannel.getDeviceAutoId(), mIStoreChannel.getChannelID());
                changeActionFragment(FragmentType.PlayerAppraisals_Control);

                mTitleTxtShare.setVisibility(View.GONE);
                mTitleTxtRight.setVisibility(View.GONE);

                mPlayZoneFloatPlay.setVisibility(View.VISIBLE);
            }else if (mPlayType == 6) {
                changeActionFragment(FragmentType.PlayerScanOverlay);

                mTitleTxtShare.setVisibility(View.GONE);
                mTitleTxtRight.setCompoundDrawables(null, null, null, null);
                mTitleTxtRight.setText(R.string.player_view_50);

                mTitleTxtRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickTradeSearch();
                    }
                });

                mPlayZoneFloatPlay.setImageResource(R.drawable.player_v3_four);
                mPlayZoneFloatPlay.setVisibility(View.VISIBLE);
            }

            if (mIsSupportExchangeCamera) {
                setTitleCenterListener();
            }

            goPlay();
        } else {
            L.e(TAG, "初始化出问题了");
            updatePlayTimeout();
        }
    }

    private void setTitleCenterListener() {
        mTitleImgCenter.setVisibility(View.VISIBLE);
        mTitleImgCenter.setOnClickListener(mClickListener);
        mTitleTxtCenter.setOnClickListener(mClickListener);
    }

    /**
     * The history map is cleared before each play request, so segments from the previous channel
     * or time are not reused.
     */
    private void goPlay() {
        mPlayZoneViewLoading.showAnimationLoading(true);
        showDefaultPic(myDecodeFile());
        updateShopName();
        UluVideoHistory.getInstance().resetHistoryMap();
        if (mIsRealPlay) {
            initCurrent_rate();
            requestPlay();
        } else {
            requestPlayBack();
        }
    }

    /**
     * Needs mIStoreChannel to be non-null. Virtual cameras make the right title button
     * non-clickable.
     */
    private void initCommonStatus() {
        deviceAutoID = mIStoreChannel.getDeviceAutoId();
        channelID = mIStoreChannel.getChannelID();
        mIsVirtual = mIStoreChannel.isDeviceFlag();

        changeActionFragment(FragmentType.Player_Default);
        changeVirtualControl();
        mTitleTxtRight.setClickable(!mIsVirtual);
    }

    /**
     * The dialog can't be dismissed by the back key or an outside touch. Only its two buttons
     * close it, and only confirming sends the request.
     */
    public void showStoreManagerCorrectPop(){
        ComChoiceTwoDialog posPop = new ComChoiceTwoDialog(this);
        posPop.setChoiceCallback(new ComChoiceTwoDialog.IchoiceCallback() {
            @Override
            public void onSureClick() {
                requestCorrectFunc();
            }

            @Override
            public void onCancelClick() {

            }
        });
        posPop.show();
        posPop.setMsg(getString(R.string.view_str_179));
        posPop.setBackKeyToDismiss(false);
        posPop.setCanceledOnTouchOutside(false);
    }

    //请求    整改
    private void requestCorrectFunc() {
        // There is no request without an abnormal id.
        if (TextUtils.isEmpty(mAbnormalid)) {
            return;
        }
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("id", mAbnormalid);// 异常id

        StoreMgrManager.getInstance().requestCorrect(nvu, new BaseIF<CorrectEntity>() {

            @Override
            public void onSuccess(CorrectEntity resp) {
                // Only code "0" returns correct_refresh to the caller and closes the screen. Other
                // codes and failures leave the screen as it is.
                if ("0".equals(resp.getCode())) {
                    Intent intent = new Intent();
                    intent.putExtra("correct_refresh", true);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

            }

            @Override
            public void onFailed(VolleyEntity response) {
            }
        });
    }

    public long mDriveInTime, mLeaveTime;
    /**
     * Clamps the drive-in time to the start of the shown day. A drive-in at 23:50 the previous day
     * returns 00:00 of the shown day.
     */
    private Calendar getDriveInTime() {
        Calendar driveInTime = DateUtils.getCalendarByMillisecond(mDriveInTime);
        Calendar curCalendar = DateUtils.getCalendarByMillisecond(mSecondsDate);
        return driveInTime.before(curCalendar) ? curCalendar : driveInTime;
    }

    /**
     * Clamps the leave time to the end of the shown day, mSecondsDate + 86,400,000 ms. A leave
     * time of 0 returns that end directly.
     */
    private Calendar getLeaveTime() {
        Calendar leaveTime = DateUtils.getCalendarByMillisecond(mLeaveTime);
        Calendar curCalendar = DateUtils.getCalendarByMillisecond(mSecondsDate + 24 * 60 * 60 * 1000);
        if (0 == mLeaveTime)
            return DateUtils.getCalendarByMillisecond(mSecondsDate + 24 * 60 * 60 * 1000);

        return leaveTime.before(curCalendar) ? leaveTime : curCalendar;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The floating player ignores rotation.
        if(mIsFloatPlayer)
            return;

        hideAudioPop();

        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            L.i(TAG, "onConfigurationChanged-> 横屏 GONE");
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            changeSurfaceLandscape(true);
            mUluPlayerView.setRatio(UluPlayerConfiguration.Ratio.FullScreen);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            L.i(TAG, "onConfigurationChanged-> 竖屏 VISIBLE");

            // A device or channel change made in full screen keeps the full-screen layout through
            // one portrait change, then clears the flag.
            if(!mIsChangeDCInFullScreen){
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                changeSurfaceLandscape(false);
                resetOriginalRatioStatus();
            }else
                mIsChangeDCInFullScreen = false;
        }

        // Corridor mode does not schedule message 4.
        if (!IsCorridorModel())
            mDelayHandler.sendEmptyMessageDelayed(4, 5000);
    }

    private boolean mIsDeviceReportCorridorModel = false;
    /**
     * Corridor reporting is only enabled when the switch value is exactly "1". Portrait is then
     * locked if IsCorridorModel() agrees. A failed request changes nothing.
     */
    private void queryDeviceReportCorridorModel(String deviceAutoId) {
        TrafficManager.getInstance().requestDeviceReportCorridorModel(deviceAutoId, "0", new BaseIF<TrafficCorridorModelResponse>() {
            @Override
            public void onSuccess(TrafficCorridorModelResponse resp) {
                if (null != resp.getData() && !TextUtils.isEmpty(resp.getData().getSwitchVal()) && "1".equals(resp.getData().getSwitchVal()))
                    mIsDeviceReportCorridorModel = true;

                if (IsCorridorModel())
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            @Override
            public void onFailed(VolleyEntity response) {

            }
        });
    }

    /**
     * Tells the snapshot upload which action follows it.
     */
    public enum SnapType{
        Event_Create, Event_Humanoid
    }
}
