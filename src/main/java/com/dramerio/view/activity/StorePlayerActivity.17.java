package com.dramerio.view.activity;

import android.text.TextUtils;
import android.widget.Toast;
import com.frame.lib.log.L;
import com.dramerio.BasePlayerActivity;
import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.IStoreToken;
import com.dramerio.model.store.db.bean.IStoreTokenBack;
import com.dramerio.model.store.db.bean.IStoreTokenLive;
import com.dramerio.model.store.model.interf.IStoreDeviceTokenCallback;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.BaseManager;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.Gb28181LossRateEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.Gb28181ProtocolGetEntity;
import com.dramerio.model.thridpart.http.manager.device.DeviceManager;
import com.dramerio.model.thridpart.http.manager.device.entity.DeviceChannelCheckEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.PosShareUtils;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTrade;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.player.StorePlayerBuilder;
import com.dramerio.play.UluPlayerView;
import com.dramerio.play.struct.UluCamera;
import com.dramerio.play.support.DateUtils;
import java.util.ArrayList;
import java.util.Calendar;

public class StorePlayerActivity extends BasePlayerActivity implements IStoreDeviceTokenCallback {
    public static String TAG = "_fanlin StorePlayerActivity";
    public UluPlayerView mUluPlayerView;
    private String mOrigialUrl;
    public String mCurrentRate;
    public long mSecondsDate;
    private PosTrade mTargetPosTrade;

    private boolean mIsFloatPlayer = false;

    private enum TimeType {
        isNVR, isSD, isCloud;
    }

    public SeekFlag mCurSeekFlat = SeekFlag.ALL; // 0--all，1--云，2--nvr，3--SD

    public int mPlayType = 1;
    public long mSecondsTime = DateUtils.UTC2Hms(Calendar.getInstance());
    private IStoreChannel mIStoreChannel;
    private UluCamera mCamera = new UluCamera();
    private long mStartMp4UrlTime = 0;
    private int mPlay_duration = 0;

    public ArrayList<Long> cloudArray = new ArrayList<>();
    public ArrayList<Long> NVRArray = new ArrayList<>();
    public ArrayList<Long> SDArray = new ArrayList<>();
    /**
     * 480000 ms is 8 minutes.
     */
    private long DEFAULT_BACK_DURATION = 480000L;
    private boolean mIsRealPlay = true;

    /**
     * A failed live play leaves the mode as real play, so the next limit check asks for a "master"
     * or "sub" stream.
     */
    public void onPlayFailed(String reason) {
        stop();
        mIsRealPlay = true;
    }

    public void requestPlayBack() {
        // Update the start time and stop before marking playback, so StoreDeviceLimitCheck() sends
        // type "playback" from here on.
        updateStartTime();
        stop(true);
        mIsRealPlay = false;
        L.d(TAG, "请求回看，当前选择类型：" + mCurSeekFlat + ",0-all,1-云，2-nvr，3-SD");
        if (supportRtmp()) {
            requestGb28181CloseVideo(null, true);
        } else {
            queryHttpPlayPermission("100010041004");
        }
        updatePlayZonePTZShow();
    }


    @Override
    public void onPlayBackSuccess(IStoreToken token) {
        if (supportRtmp()) {
            onGB28181PlayBackSuccess();
            return;
        }

        if (token == null) {
            return;
        }
        IStoreTokenBack back = token.getBack();
        IStoreTokenLive live = token.getLive();
        back.getPlayType();
        if (mActivity.isFinishing()) {
            L.d(TAG, "界面已销毁，业务取消");
            return;
        }
        // Message 25 is queued for 4 s later; prepareGetMp4Url() removes it, or requeues it at 100
        // ms while mOrigialUrl is still empty.
        this.mDelayHandler.sendEmptyMessageDelayed(25, 4000);
        if (mIsFloatPlayer)
            updateFloatPlayer();
        // Seconds for seek(), fixed here from date plus time before the alarm correction below can
        // replace mSecondsTime, so that replacement reaches only the logs and the checks after it.
        long timeStamp = (mSecondsDate + mSecondsTime) / 1000;
        L.d(TAG, "mCurSeekFlat=" + mCurSeekFlat + "(0-all,1-云，2-nvr，3-SD), timeStamp=" + timeStamp + ",时间：" + DateUtils.UTC2TimeString(mSecondsDate + mSecondsTime));
        L.i(TAG, "回放时间" + DateUtils.createDate(mSecondsDate + mSecondsTime));
        switch (mCurSeekFlat) {
            case ALL:
                // Play type 2 snaps the time using the first non-empty list, in NVR, cloud, SD
                // order. If all three are empty, mSecondsTime is left unchanged.
                if (mPlayType == 2) {
                    if (NVRArray.size() > 0) {
                        mSecondsTime = alarmTimeReplace(TimeType.isNVR);
                    } else if (cloudArray.size() > 0) {
                        mSecondsTime = alarmTimeReplace(TimeType.isCloud);
                    } else if (SDArray.size() > 0) {
                        mSecondsTime = alarmTimeReplace(TimeType.isSD);
                    }
                    L.d("fanlin", "人形报警修正后，回放时间：" + DateUtils.createDate(mSecondsDate + mSecondsTime));
                }


                // ALL tries NVR, then SD, then cloud. NVR takes its ids from the back token; SD
                // and cloud take them from the live token.
                if (seekTimeCheck(TimeType.isNVR)) {
                    if (back.getDeviceToken() == null || back.getDeviceToken().length() == 0) {
                        L.i(TAG, "NVR回放出错了");
                        updatePlayTimeout();
                        return;
                    }
                    mCamera.setDeviceId(back.getDeviceID());
                    mCamera.setToken(back.getDeviceToken());
                    mCamera.setChannel(back.getChannelID());
                    seek(false, timeStamp);
                } else if (seekTimeCheck(TimeType.isSD)) {
                    if (live.getDeviceToken() == null || live.getDeviceToken().length() == 0) {
                        L.i(TAG, "SD回放出错了");
                        updatePlayTimeout();
                        return;
                    }
                    mCamera.setDeviceId(live.getDeviceID());
                    mCamera.setToken(live.getDeviceToken());
                    // Integer.parseInt throws NumberFormatException when the live channel id is
                    // not a plain integer.
                    mCamera.setChannel(Integer.parseInt(live.getChannel_id()));
                    seek(false, timeStamp);
                } else {
                    if (live.getDeviceToken() == null || live.getDeviceToken().length() <= 0) {
                        L.i(TAG, "云视频回放出错了");
                        updatePlayTimeout();
                        return;
                    }
                    L.i(TAG, "准备云回看");
                    mCamera.setDeviceId(live.getDeviceID());
                    mCamera.setToken(live.getDeviceToken());
                    mCamera.setChannel(Integer.parseInt(live.getChannel_id()));
                    //pos回看，转换为mp4播放
                    if (StorePlayerBuilder.PlayType.isPosOverlay(mPlayType) && mTargetPosTrade != null) {
                        prepareGetMp4Url();
                    } else {
                        seek(true, timeStamp);
                    }

                }
                break;
            case CLOUD:
                // This branch does not set mCamera, so it keeps whatever device, token and channel
                // were set before.
                if (seekTimeCheck(TimeType.isCloud)) {
                    if (StorePlayerBuilder.PlayType.isPosOverlay(mPlayType) && mTargetPosTrade != null) {
                        prepareGetMp4Url();
                    } else {
                        seek(true, timeStamp);
                    }
                } else {
                    L.i(TAG, "云视频回放出错了");
                    updatePlayTimeout();
                    return;
                }
                break;
            case NVR:
                if (back.getDeviceToken() == null || back.getDeviceToken().length() == 0) {
                    L.i(TAG, "NVR回放出错了");
                    updatePlayTimeout();
                    return;
                }
                mCamera.setDeviceId(back.getDeviceID());
                mCamera.setToken(back.getDeviceToken());
                mCamera.setChannel(back.getChannelID());
                seek(false, timeStamp);
                break;
            case SD:
                if (live.getDeviceToken() == null || live.getDeviceToken().length() == 0) {
                    L.i(TAG, "SD回放出错了");
                    updatePlayTimeout();
                    return;
                }
                mCamera.setDeviceId(live.getDeviceID());
                mCamera.setToken(live.getDeviceToken());
                mCamera.setChannel(Integer.parseInt(live.getChannel_id()));
                seek(false, timeStamp);
                break;
            default:
                break;
        }
        // Every early return above skips this, so the rate only refreshes on paths that reach the
        // end.
        if (token.getLive() != null) {
            this.mCurrentRate = token.getLive().getUpload_rate() + "";
            this.updateRate();
        }
    }


    @Override
    public void onPlayBackFailed(String reason) {
        stop();
        mIsRealPlay = false;
    }

    private boolean mIsNotGetHistoryFlag = false;


    private void checkIsShowRemind() {
        // When there is no history at mSecondsTime, stop and post message 8 at once.
        boolean check = checkSeekTimeIsHasHistory(mSecondsTime);
        if (!check) {
            stop();
            this.mLoadingHandler.sendEmptyMessageDelayed(8, 0);
        }
    }

    private void setNotGetHistoryFlag() {
        // The flag is set only under RTMP and is never cleared here.
        if (supportRtmp())
            this.mIsNotGetHistoryFlag = true;
    }


    public void onGB28181PlayBackSuccess() {
        if (mActivity.isFinishing()) {
            L.d(TAG, "界面已销毁，业务取消");
            return;
        }
        this.mDelayHandler.sendEmptyMessageDelayed(25, 4000);
        if (mIsFloatPlayer)
            updateFloatPlayer();
        long timeStamp = (mSecondsDate + mSecondsTime) / 1000;
        L.d(TAG, "mCurSeekFlat=" + mCurSeekFlat + "(0-all,1-云，2-nvr，3-SD), timeStamp=" + timeStamp + ",时间：" + DateUtils.UTC2TimeString(mSecondsDate + mSecondsTime));
        L.i(TAG, "回放时间" + DateUtils.createDate(mSecondsDate + mSecondsTime));
        // Under GB28181, NVR and SD both play through gotoPlayGB28181(); only cloud goes through
        // seek(true, ...).
        switch (mCurSeekFlat) {
            case ALL:
                if (mPlayType == 2) {
                    if (NVRArray.size() > 0) {
                        mSecondsTime = alarmTimeReplace(TimeType.isNVR);
                    } else if (cloudArray.size() > 0) {
                        mSecondsTime = alarmTimeReplace(TimeType.isCloud);
                    } else if (SDArray.size() > 0) {
                        mSecondsTime = alarmTimeReplace(TimeType.isSD);
                    }
                    L.d("fanlin", "人形报警修正后，回放时间：" + DateUtils.createDate(mSecondsDate + mSecondsTime));
                }


                if (seekTimeCheck(TimeType.isNVR)) {
                    gotoPlayGB28181();
                } else if (seekTimeCheck(TimeType.isSD)) {
                    gotoPlayGB28181();
                } else {
                    seek(true, timeStamp);
                }
                break;
            case CLOUD:
                if (seekTimeCheck(TimeType.isCloud)) {
                    seek(true, timeStamp);
                } else {
                    L.i(TAG, "云视频回放出错了");
                    updatePlayTimeout();
                    return;
                }
                break;
            case NVR:
                gotoPlayGB28181();
                break;
            case SD:
                gotoPlayGB28181();
                break;
            default:
                break;
        }
    }

    public boolean queryPhoneCameraPermission() {
        // Returns true when the feature is blocked for device type "6". A null device type throws
        // here.
        if (mIStoreChannel != null && mIStoreChannel.getDeviceType().equals("6")) {
            L.d("fanlin", "手机摄像头，此功能屏蔽");
            showToast(R.string.c4player_store_player_phonelive_no_permission);
            return true;
        }
        return false;
    }

    private void StoreDeviceLimitCheck() {
        NameValueUtils params = new NameValueUtils();
        // mIStoreChannel must be non-null here; this method does not check it.
        params.put("device_id", mIStoreChannel.getDeviceAutoId());//DeviceId,
        params.put("channel_id", mIStoreChannel.getChannelID());//ChannelId

        String currentType;
        // Only a rate of exactly "1000" counts as "master"; any other value, including null, sends
        // "sub".
        if (mIsRealPlay) {
            currentType = "1000".equals(mCurrentRate) ? "master" : "sub";
        } else {
            currentType = "playback";
        }
        params.put("type", currentType);
        DeviceManager.getInstance().StoreDeviceCheck(params, new BaseIF<DeviceChannelCheckEntity>() {
            @Override
            public void onSuccess(DeviceChannelCheckEntity entity) {
                // Only meta "1" lets play start. Any other answer runs the limit query, and in
                // playback mode also stops the player.
                if (entity.data != null && "1".equals(entity.data.meta)) {
                    if (mIsRealPlay) {
                        if (supportRtmp()) {
                            gotoPlayGB28181();
                        } else {
                            play();
                        }
                    } else {
                        gotoPlayBackSeekToDate();
                    }
                } else {
                    QueryStoreDeviceLimitForCheck();
                    if (!mIsRealPlay) {
                        stop();
                    }
                }
            }

            // A failed check starts nothing, so the player stays stopped.
            @Override
            public void onFailed(VolleyEntity entity) {

            }
        });

    }

    private void gotoPlayBackSeekToDate() {
        int time;
        //如果是pos叠加回看，限制回看时长
        if (StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)) {
            L.d(TAG, "开始准备回看，限制20秒");
            // The lead time defaults to 10, and 10 s more is added, giving 20 s when the default
            // applies. With a target trade, seekToDate gets no duration at all.
            time = PosShareUtils.getPosDataAboutBackTime(this, 10);
            L.d("lbin6666", "提前多长时间播放-->time:" + time);
            time += 10;
            L.d("lbin6666", "收钱叠加总的播放时长-->time:" + time);
            if (!isFinishing()) {
                if (mTargetPosTrade != null) {
                    mUluPlayerView.seekToDate(DateUtils.mergeDateTime(mSecondsDate, mSecondsTime));
                } else {
                    mUluPlayerView.seekToDate(DateUtils.mergeDateTime(mSecondsDate, mSecondsTime), time);
                }
            }
        } else if (mPlayType == 7) {
            // The length is leave time minus drive-in time, truncated to whole seconds: 90500 ms
            // gives 90.
            long soFarTime = getLeaveTime().getTimeInMillis() - getDriveInTime().getTimeInMillis();
            time = (int) (soFarTime / 1000);
            L.d(TAG, "车检器的回放时长-->time:" + time);
            mUluPlayerView.seekToDate(DateUtils.mergeDateTime(mSecondsDate, mSecondsTime), time);
        } else {
            L.d(TAG, "开始准备回看，不限制");
            // mPlay_duration starts at 0 and is passed as is.
            mUluPlayerView.seekToDate(DateUtils.mergeDateTime(mSecondsDate, mSecondsTime), mPlay_duration);
        }
    }

    private void prepareGetMp4Url() {
        long convertoDate = DateUtils.convertoDate(mTargetPosTrade.trade_time);
        long dayStart = convertoDate - DateUtils.getDay(convertoDate);
        // Result is in seconds, measured from 480000 ms before dayStart. If mSecondsTime equals
        // dayStart + 20000 ms, this gives (20000 + 480000) / 1000 = 500.
        mStartMp4UrlTime = (mSecondsTime - (dayStart - DEFAULT_BACK_DURATION)) / 1000;
        if (!TextUtils.isEmpty(mOrigialUrl)) {
            getTecentSignUrl();
            if (mDelayHandler.hasMessages(25)) {
                mDelayHandler.removeMessages(25);
            }
        } else {
            if (mDelayHandler.hasMessages(25)) {
                mDelayHandler.removeMessages(25);
            }
            mDelayHandler.sendEmptyMessageDelayed(25, 100);
        }
    }


    private void requestGb28181ProtocolGet() {
        if (!supportRtmp()) {
            return;
        }
        if (mIStoreChannel == null) {
            return;
        }
        NameValueUtils params = new NameValueUtils();
        params.put("sn", mIStoreChannel.getDeviceSN());
        BaseManager.getInstance().requestGb28181_protocol_get(params, new BaseIF<Gb28181ProtocolGetEntity>() {
            @Override
            public void onSuccess(Gb28181ProtocolGetEntity entity) {
                if (entity.data == null) {
                    return;
                }
                // Only protocol 0 starts the loss-rate polling, and it starts with repeat on.
                if (entity.data.protocol == 0) {
                    startGb28181LossRateGet(true);
                }
            }

            @Override
            public void onFailed(VolleyEntity entity) {

            }
        });
    }

    private void startGb28181LossRateGet(final boolean repeat) {
        if (mIStoreChannel == null) {
            return;
        }
        NameValueUtils params = new NameValueUtils();
        params.put("store_id", mIStoreChannel.getStoreId());
        BaseManager.getInstance().requestGb28181_loss_rate_get(params, new BaseIF<Gb28181LossRateEntity>() {
            @Override
            public void onSuccess(Gb28181LossRateEntity entity) {
                if (entity.data != null && 1 == entity.data.is_warn) {
                    // The warning toast appears only while this window has focus.
                    if (hasWindowFocus()) {
                        Toast.makeText(StorePlayerActivity.this, mContext.getString(R.string.c4player_gb28181_loss_rate_remind, mIStoreChannel.getStoreName(), mIStoreChannel.getAlias()), Toast.LENGTH_LONG).show();
                    }
                }
                // The next poll is queued only after a success; a failed request ends the polling
                // chain.
                repeatGb28181LossRateGet(repeat);
            }

            @Override
            public void onFailed(VolleyEntity entity) {
            }
        });
    }

    private void repeatGb28181LossRateGet(boolean repeat) {
        // Polling stops as soon as RTMP is no longer supported.
        if (!supportRtmp()) {
            return;
        }
        // Clear any pending message 40 so at most one poll is queued; the interval is 10 s.
        if (mDelayHandler.hasMessages(40)) {
            mDelayHandler.removeMessages(40);
        }
        if (repeat) {
            mDelayHandler.sendEmptyMessageDelayed(40, 10000);
        }
    }


}
