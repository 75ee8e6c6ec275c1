package com.dramerio.view.activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import com.frame.lib.log.L;
import com.dramerio.BasePlayerActivity;
import com.dramerio.library.view.R;
import com.dramerio.model.phonelive.http.entity.PhoneListEntity;
import com.dramerio.model.phonelive.model.CPhoneLiveManager;
import com.dramerio.model.phonelive.model.interf.IPhoneLiveListCallback;
import com.dramerio.model.store.db.bean.IStoreCamera;
import com.dramerio.model.store.http.bean.StoreCameraEntity;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreCameraCallback;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.store.model.interf.IStoreDeviceTokenCallback;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.BaseManager;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.Gb28181PtzCommonEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.PTZEntity;
import com.dramerio.model.thridpart.http.manager.figure.FigureManager;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureEntity;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureItemEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosOverlayBindEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTrade;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.play.UluPlayerView;
import com.dramerio.play.support.DateUtils;
import com.dramerio.uikit.UluSeekTimeBar;
import com.dramerio.view.adapter.StorePlayerTitleAdapter;
import com.dramerio.view.fragment.PlayerHumanoidFragment;
import com.dramerio.view.fragment.PlayerLandscapeFragment;
import com.dramerio.view.fragment.PlayerPTZFragment;
import com.dramerio.view.utils.AlarmImageAreaParse;
import com.dramerio.view.view.MyCustViewPager;
import com.dramerio.view.view.popup.PlayerCameraSwitchPopupWindowV2;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StorePlayerActivity extends BasePlayerActivity
        implements IStoreDeviceTokenCallback {
    public static String TAG = "_jdoe "+StorePlayerActivity.class.getSimpleName();

    private int mPlay_duration = 0;
    public long mSecondsDate;
    public long mSecondsTime = DateUtils.UTC2Hms(Calendar.getInstance());
    public boolean mIsPlaying = false;
    public int mPlayType = 1;
    private PlayerCameraSwitchPopupWindowV2 mCameraSwitchPopup;

    private IStoreChannel mIStoreChannel;
    public UluPlayerView mUluPlayerView;
    public UluSeekTimeBar mSeekViewTimeBar;

    private boolean mIsRealPlay = true;
    public boolean mIsSupportExchangeCamera = false;
    private boolean mIsLandscape = false;

    public PlayerPTZFragment mActionPTZFragment;

    private PlayerHumanoidFragment mActionHumanoidFragment;

    public boolean mPTZPermission = false;
    private boolean mSpeedPermission = false;
    public boolean mWholeFramePermission = false;
    private boolean mSDSpeedPermission = false;
    public boolean mSDWholeFramePermission = false;

    private RelativeLayout mPlayerTopZone;
    private MyCustViewPager mTitleViewPager;
    private StorePlayerTitleAdapter storePlayerTitleAdapter;
    private List<IStoreChannel> mStoreChannelList = new ArrayList<>();

    private boolean mIsSwitchDevice = false;
    private boolean mIsGetHistory = false;
    private boolean mHaveAudioDevice = false;

    public PlayerLandscapeFragment mLandscapeFragment;

    public FigureItemEntity mHumanoidItem;
    private boolean mHideTrade;

    public List<PosOverlayBindEntity.Bindings> mPosOverlayBindDevicesAll;
    private PosTrade mTargetPosTrade;
    public Bitmap mBitmapHumanoid;
    private String mAbnormalid = "";
    private List<String> mSupportRateList = null;

    // type < 5 is a direction, 5 and 6 are zoom; speed -1 means the configured step
    private void requestPTZStart(int type, int speed) {
        L.d(TAG, "开始云台:" + type);
        NameValueUtils nvu = new NameValueUtils();
        // The reference clock stays off while the camera moves. requestPTZStop turns it back on
        // after a 5 s delay.
        setDisableRefClock();
        if (supportRtmp()) {
            nvu.put("sn", mIStoreChannel.getDeviceSN());
            nvu.put("channel_id", mIStoreChannel.getChannelID());
            if (speed == -1) {
                nvu.put("speed", PlayerPTZFragment.getBcStep(this));
            } else {
                nvu.put("speed", speed);
            }
            if (type < 5) {
                nvu.put("direction", type);
                BaseManager.getInstance().requestGb28181_direction_ctl(nvu, new BaseIF<Gb28181PtzCommonEntity>() {
                    @Override
                    public void onSuccess(Gb28181PtzCommonEntity data) {
                        handlerPTZSuccess(data);
                    }

                    @Override
                    public void onFailed(VolleyEntity data) {

                    }
                });
                // Without this return, a direction command would also send a zoom request.
                return;
            }
            // Type 5 maps to zoom 0 and type 6 maps to zoom 1.
            if (type == 5) {
                nvu.put("zoom", 0);
            } else if (type == 6) {
                nvu.put("zoom", 1);
            }
            BaseManager.getInstance().requestGb28181_zoom_ctl(nvu, new BaseIF<Gb28181PtzCommonEntity>() {
                @Override
                public void onSuccess(Gb28181PtzCommonEntity data) {
                    handlerPTZSuccess(data);
                }

                @Override
                public void onFailed(VolleyEntity data) {

                }
            });
        } else {
            // The non-GB28181 path sends the raw type, keyed by device_auto_id instead of sn.
            nvu.put("device_auto_id", mIStoreChannel.getDeviceAutoId());
            nvu.put("type", type);
            nvu.put("channel_id", mIStoreChannel.getChannelID());
            if (speed == -1) {
                nvu.put("speed", PlayerPTZFragment.getBcStep(this));
            } else {
                nvu.put("speed", speed);
            }
            BaseManager.getInstance().requestStartPTZ(nvu);
        }
    }

    public void requestPTZStop() {
        L.d(TAG, "结束云台");
        NameValueUtils nvu = new NameValueUtils();
        if (supportRtmp()) {
            nvu.put("sn", mIStoreChannel.getDeviceSN());
            nvu.put("channel_id", mIStoreChannel.getChannelID());
            BaseManager.getInstance().requestGb28181_ptz_stop(nvu, new BaseIF<Gb28181PtzCommonEntity>() {
                @Override
                public void onSuccess(Gb28181PtzCommonEntity data) {
                    L.d(TAG, "结束云台Gb28181_ptz_stop成功!");
                }

                @Override
                public void onFailed(VolleyEntity data) {
                    L.d(TAG, "结束云台Gb28181_ptz_stop失败");
                }
            });
        } else {
            nvu.put("device_auto_id", mIStoreChannel.getDeviceAutoId());
            nvu.put("channel_id", mIStoreChannel.getChannelID());
            BaseManager.getInstance().requestStopPTZ(nvu);
        }
        // This runs on both paths right after the stop request is queued. It does not wait for the
        // GB28181 response.
        setEnableRefClock();
    }

    public void setDisableRefClock() {
        if (mUluPlayerView != null) {
            mUluPlayerView.disableRefClock();
        }
    }

    // re-enables the reference clock after a delay through the handler
    public void setEnableRefClock() {
        // Dropping the pending message restarts the countdown. After repeated stops, the clock
        // comes back 5 s after the last one.
        if (mDelayHandler.hasMessages(34)) {
            mDelayHandler.removeMessages(34);
        }
        mDelayHandler.sendEmptyMessageDelayed(34, 5000L);
    }

    public void onEventMainThread(PTZEntity data) {
        L.d(TAG, "PTZ操作成功");
        // A success event for the current user hides the controller label. For another user, it
        // shows who is controlling the camera.
        if (data != null && data.getCode().equals("0")
                && data.getData().getUser_id().equals(AppMgrUtils.getInstance().getUserID())) {
            if (mActionPTZFragment != null && mActionPTZFragment.controller != null) {
                mActionPTZFragment.controller.setVisibility(View.GONE);
            }
        } else if (data != null && data.getCode().equals("0")
                && data.getData() != null && data.getData().getReal_name() != null) {
            if (mActionPTZFragment != null && mActionPTZFragment.controller != null) {
                mActionPTZFragment.controller.setVisibility(View.VISIBLE);
            }

            String used_name = data.getData().getReal_name();
            // Real name is non-null here because of the branch condition. Only an empty one falls
            // back to user_name.
            if (used_name == null || used_name.length() == 0)
                used_name = data.getData().getUser_name();
            if (mActionPTZFragment != null && mActionPTZFragment.controller != null) {
                mActionPTZFragment.controller.setText(getString(R.string.store_player_controller, used_name));
            }
        }
    }

    public void onEventMainThread(FigureEntity fe) {
        L.d(TAG, "人形检测列表获取完成:");
    }

    /**
     * Asks for the first page of 20 alarms for today's date in yyyy-MM-dd form. The list arrives
     * through onEventMainThread(FigureEntity).
     */
    private void parseAlarmImgArea() {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date nowt = new Date(System.currentTimeMillis());
        String time = format.format(nowt);
        L.d(TAG, "人形检测列表获取:" + time);
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("page_size", 20);
        nvu.put("page_num", 1);
        nvu.put("time", time);
        FigureManager.getInstance().alarm_list(nvu);
    }

    private void setAlarmTime() {
        // Only play type 2 marks alarms. mHumanoidItem must be set before this runs.
        if (mPlayType == 2) {
            long itemtime = DateUtils.convertoDate(mHumanoidItem.alarm_time);
            if(mSecondsDate == DateUtils.getDay(itemtime)) {
                mSeekViewTimeBar.addAlarmTime(DateUtils.UTC2Hms(itemtime));
                mSeekViewTimeBar.invalidate();
                // The landscape seek bar exists only after that fragment has built its view, so it
                // is checked before use.
                if (mLandscapeFragment.getSeekBarIsNotNull()) {
                    mLandscapeFragment.getSeekBar().addAlarmTime(DateUtils.UTC2Hms(itemtime));
                    mLandscapeFragment.getSeekBar().invalidate();
                }
            }else{
                mSeekViewTimeBar.addAlarmTime(DateUtils.UTC2Hms(itemtime));
                mSeekViewTimeBar.invalidate();
                if (mLandscapeFragment.getSeekBarIsNotNull()) {
                    mLandscapeFragment.getSeekBar().addAlarmTime(DateUtils.UTC2Hms(itemtime));
                    mLandscapeFragment.getSeekBar().invalidate();
                }
            }
        }

    }

    private void setAlarmBitmap() {
        // The parsed bitmap is kept in mBitmapHumanoid as well as drawn, so it can be used again
        // later.
        new AlarmImageAreaParse(this, mHumanoidItem.pic, mHumanoidItem.coordinates, new AlarmImageAreaParse.ParseListener() {
            @Override
            public void Area(Bitmap bitmap) {
                mBitmapHumanoid = bitmap;
                mActionHumanoidFragment.drawAlarmImg(bitmap);
            }

            @Override
            public void AreaList(Bitmap bitmap, List<Bitmap> bitmaps) {

            }
        });
    }

    private void showCameraSwitchPopup() {
        // The popup is built once. The last argument is false when camera exchange is supported
        // and true otherwise. Later calls only move the selection.
        if (mCameraSwitchPopup == null) {
            if (mIsSupportExchangeCamera) {
                mCameraSwitchPopup = new PlayerCameraSwitchPopupWindowV2(this,
                        mPlayerTopZone, mIStoreChannel, mPosOverlayBindDevicesAll, mSwitchPopupWindowListener,
                        mStoreChannelList, false);
            } else {
                mCameraSwitchPopup = new PlayerCameraSwitchPopupWindowV2(this,
                        mPlayerTopZone, mIStoreChannel, mPosOverlayBindDevicesAll, mSwitchPopupWindowListener,
                        mStoreChannelList, true);
            }
        } else {
            if (mIsSupportExchangeCamera) {
                mCameraSwitchPopup.updateSelect(mIStoreChannel);
            } else {
                mCameraSwitchPopup.updateSelect(mIStoreChannel);
            }
        }
        mCameraSwitchPopup.showPopupWindow();
    }

    public List<IStoreChannel> getStoreChannelList() {
        return mStoreChannelList;
    }

    /**
     * mPTZPermission and mSupportRateList are not cleared here. switchCamera resets them
     * separately.
     */
    private void resetStatus() {
        mSpeedPermission = false;
        mWholeFramePermission = false;
        mSDSpeedPermission = false;
        mSDWholeFramePermission = false;
        mPlay_duration = 0;
        mIsGetHistory = false;
    }

    /**
     * Order matters here. The watch duration is reported while mIsPlaying still describes the old
     * channel, and only then is the player stopped. Every per-channel flag is cleared before the
     * new channel is loaded.
     */
    public void switchCamera(IStoreChannel channel) {
        resetStatus();
        resetSpeedBtnTxt();
        if (mLandscapeFragment.getControlScaleIsNotNull()) {
            mLandscapeFragment.getControlScale().setChecked(false);
        }
        mPTZPermission = false;
        mSupportRateList = null;
        if (mIsPlaying) {
            mIsSwitchDevice = true;
            startReportWatchDuration(true, true);
        } else {
            mIsSwitchDevice = false;
        }

        if (mUluPlayerView != null) {
            if (mHaveAudioDevice) {
                mUluPlayerView.stopAudioPlay();
            }
            mUluPlayerView.stop();
        }

        // Messages 33 and 25 are pending work for the old channel. They are dropped so they cannot
        // fire after the switch.
        if (mDelayHandler.hasMessages(33)) {
            mDelayHandler.removeMessages(33);
        }
        if (mDelayHandler.hasMessages(25)) {
            mDelayHandler.removeMessages(25);
        }
        updatePlayZonePTZShow();
        // Play types 1 and 3 count as live. Every other type is treated as playback from here on.
        mIsRealPlay = mPlayType == 1 || mPlayType == 3;

        Intent intent = new Intent();
        intent.putExtra("play_type", mPlayType);
        intent.putExtra(IStoreChannel.class.getName(), channel);
        if (mIsSupportExchangeCamera) {
            intent.putExtra("support_exchange_camera", true);
            intent.putExtra("switch_camera", true);
        } else if (mPlayType == 4 || mPlayType == 5) {
            intent.putExtra("playback_time", mSecondsDate);
            intent.putExtra("switch_camera", true);
            if(mTargetPosTrade != null) {
                intent.putExtra("extra_trade_details", mTargetPosTrade);
            }
            intent.putExtra("hide_trade", mHideTrade ? 1 : 0);
            intent.putExtra("abnormal_id", mAbnormalid);
        } else if (mPlayType == 6) {
            stop();
            // The new channel starts 10000 past the current position, in the units of the two
            // fields. With mSecondsDate = D and mSecondsTime = T, it receives D + T + 10000.
            intent.putExtra("playback_time", mSecondsDate + mSecondsTime + 10000L);
            intent.putExtra("switch_camera", true);
        }
        // On the GB28181 path, heartbeat and loss-rate polling are stopped only if something was
        // playing. Live goes straight to initRunData. Playback first closes the old video, and the
        // intent is handed over for the reload.
        if(this.supportRtmp()){
            if(mIsPlaying) {
                startGb28181HeartBeat(false);
                repeatGb28181LossRateGet(false);
            }
            if (mIsRealPlay) {
                initRunData(intent);
            } else {
                requestGb28181CloseVideo(intent);
            }
        }else {
            initRunData(intent);
        }
    }

    private void updateCameraSwitchPopup() {
        // In exchange mode the popup gets no POS bindings.
        if (mCameraSwitchPopup != null && mCameraSwitchPopup.isShowing()) {
            if (mIsSupportExchangeCamera) {
                mCameraSwitchPopup.updatePopupWindow(mIStoreChannel, null, mStoreChannelList);
            } else {
                mCameraSwitchPopup.updatePopupWindow(mIStoreChannel, mPosOverlayBindDevicesAll, mStoreChannelList);
            }
        }
        if(mIsLandscape && mLandscapeFragment != null) {
            mLandscapeFragment.updateCameraSwitchPopupWindow();
        }
    }

    private void getChannelsOfCurrentStore() {
        // The reload is skipped only when the list has more than one entry and the entry at index
        // 1 belongs to this store. A single-entry list is always fetched again.
        if(mStoreChannelList != null && mStoreChannelList.size() > 1){
            if (mStoreChannelList.get(1).getStoreId().equals(mIStoreChannel.getStoreId())) {
                return;
            }
        }
        CStoreManager.getInstance().requestStoreChannel(mIStoreChannel.getStoreId(), new IStoreChannelCallback<List<IStoreChannel>>() {
            @Override
            public void onStoreChannelSuccess(final List<IStoreChannel> storeChannelList) {

                //获取用户可查看的手机摄像头
                CPhoneLiveManager.getInstance().requestPhoneList(new IPhoneLiveListCallback<PhoneListEntity>() {
                    @Override
                    public void onPhoneLiveListHTTPSuccess(PhoneListEntity data) {
                        if (data.data != null && data.data.size() > 0) {
                            L.d("jdoe", "用户手机摄像头数量为：" + data.data.size());
                            for (String deviceAtuoId : data.data
                            ) {
                                for (IStoreChannel storeChannel : storeChannelList
                                ) {
                                    if (storeChannel.getDeviceAutoId().equals(deviceAtuoId)) {
                                        // Only the first channel with a matching device id is
                                        // marked as a phone camera, because of the break.
                                        storeChannel.setDeviceType("6");//手机摄像头deviceType
                                        break;
                                    }
                                }
                            }
                        } else {
                            L.d("jdoe", "用户手机摄像头数量为空：0");
                        }

                        updateStoreChannelStatusInter(storeChannelList);
                        L.i("jdoe", "请求通道状态!");
                    }

                    @Override
                    public void onPhoneLiveListHTTPFailed(VolleyEntity data) {
                        // If the phone list fails, the store channels are still shown, just
                        // without phone marking.
                        updateStoreChannelStatusInter(storeChannelList);
                    }
                });
            }

            @Override
            public void onStoreChannelFailed(VolleyEntity data) {
                // When the channel request fails, the list is emptied so the title pager shows
                // nothing from an earlier store.
                mStoreChannelList.clear();
                storePlayerTitleAdapter.notifyDataSetChanged();
            }
        });
    }


    private void updateStoreChannelStatusInter(List<IStoreChannel> storeChannelList) {
        // The list object is refilled rather than replaced, because the adapter and the popup read
        // this same instance.
        mStoreChannelList.clear();
        mStoreChannelList.addAll(storeChannelList);
        mTitleViewPager.setAdapter(storePlayerTitleAdapter);
        updateCameraSwitchPopup();

        // Online status is filled in later, when the camera request succeeds. If it fails, the
        // channels keep whatever status they already had.
        CStoreManager.getInstance().requestStoreCamera(mIStoreChannel.getStoreId(), new IStoreCameraCallback<List<IStoreCamera>>() {
            @Override
            public void onStoreCameraSuccess(List<IStoreCamera> data) {
                refreshDeviceStatus(data);
            }

            @Override
            public void onStoreCameraFailed(VolleyEntity data) {

            }
        });

        if (mTitleViewPager != null)
            mTitleViewPager.setCurrentItem(getCurrentStoreChannelIndex());
    }

    /**
     * Channel objects are updated in place. A camera channel status of "0" means offline, and any
     * other value means online. Entries with an empty device id on either side are skipped.
     */
    private void refreshDeviceStatus(List<IStoreCamera> cameraList) {
        if (mStoreChannelList != null && mStoreChannelList.size() > 0
                && cameraList != null && cameraList.size() > 0) {
            if (mStoreChannelList != null && mStoreChannelList.size() > 0) {
                for (IStoreChannel storeChannel : mStoreChannelList) {
                    for (IStoreCamera storeCamera : cameraList) {
                        if (TextUtils.isEmpty(storeChannel.getDeviceAutoId()))
                            continue;
                        if (TextUtils.isEmpty(storeCamera.getDeviceAutoId()))
                            continue;

                        if (storeChannel.getDeviceAutoId().equals(storeCamera.getDeviceAutoId())) {
                            storeChannel.setOffLineTime(storeCamera.getOffLineTime());
                            List<StoreCameraEntity.StoreCameraChannel> channels = storeCamera.getChannel();
                            for (StoreCameraEntity.StoreCameraChannel cameraChannel : channels) {
                                if (storeChannel.getChannelID().equals(cameraChannel.getChannel_id())) {
                                    storeChannel.setOnLine(!cameraChannel.getStatus().equals("0"));    //ture代表在线
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A channel matches on both device id and channel id. The result is -1 when the current
     * channel is not in the list.
     */
    private int getCurrentStoreChannelIndex() {
        int index = -1;
        for (int i = 0; i < mStoreChannelList.size(); i++) {
            IStoreChannel storeChannel = mStoreChannelList.get(i);
            if (storeChannel.getDeviceAutoId().equals(mIStoreChannel.getDeviceAutoId())
                    && storeChannel.getChannelID().equals(mIStoreChannel.getChannelID())) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void previousStoreChannel() {
        if (mStoreChannelList.size() > 0) {
            IStoreChannel targetStoreChannel = null;
            int currentStoreChannelIndex = getCurrentStoreChannelIndex();
            // At index 0 there is no previous channel. When the current channel is missing there
            // is nothing to step from. In both cases nothing happens.
            if (currentStoreChannelIndex >= 0) {
                if (currentStoreChannelIndex > 0) {
                    // The flag is set before the pager moves, so the page change can be handled as
                    // a smooth video change.
                    mIsSmoothChangeVideo = true;
                    targetStoreChannel = mStoreChannelList.get(currentStoreChannelIndex - 1);
                    mTitleViewPager.setCurrentItem(currentStoreChannelIndex - 1, true);
                }
            }

            if (null != targetStoreChannel) {
                switchCamera(targetStoreChannel);
            }
        } else {
            showToast(R.string.store_have_no_device);
        }
    }
    private boolean mIsSmoothChangeVideo = false;

}
