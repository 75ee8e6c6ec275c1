package com.dramerio.view.activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.frame.lib.log.F;
import com.frame.lib.log.L;
import com.frame.lib.utils.BUtils;
import com.frame.lib.utils.SystemUtil;
import com.frame.lib.utils.cla.RecodeTimer;
import com.dramerio.BasePlayerActivity;
import com.dramerio.entity.SeekAudioEntity;
import com.dramerio.evaluation.fragment.KpStartFreeNewFrament;
import com.dramerio.http.ComParams;
import com.dramerio.http.entity.CloudPlayerReq;
import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.IStoreToken;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreDefaultCallback;
import com.dramerio.model.store.model.interf.IStoreDeviceTokenCallback;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTrade;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.module.bean.IUPYun;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.ImageUtil;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.UluFloatPlayerView2;
import com.dramerio.model.util.player.StorePlayerBuilder;
import com.dramerio.play.UluPlayerView;
import com.dramerio.play.base.AudioSourceFrom;
import com.dramerio.play.listener.OnUluDeviceListener;
import com.dramerio.play.listener.OnUluPlayListener;
import com.dramerio.play.struct.UluCamera;
import com.dramerio.play.struct.UluPlayerConfiguration;
import com.dramerio.play.struct.VSTResponse;
import com.dramerio.play.support.DateUtils;
import com.dramerio.uikit.CustomCheckBox;
import com.dramerio.uikit.FullScreenVideoView;
import com.dramerio.uikit.StorePlayerTime;
import com.dramerio.view.adapter.HTPlayerAudioAdapter;
import com.dramerio.view.fragment.PlayerLandscapeFragment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Calendar;

public class StorePlayerActivity extends BasePlayerActivity implements IStoreDeviceTokenCallback {

    public static String TAG = "_fanlin StorePlayerActivity";

    public UluPlayerView mUluPlayerView;         //播放视图
    private FullScreenVideoView mUluPlayerViewCloud;   //云视频播放视图

    private UluCamera mCamera = new UluCamera(); //摄像机对象

    private RecodeTimer mRecodeTimer;                       //录制计时器
    private int speedIndex = 0;                                 //正常 快速及慢速 播放的索引

    private TextView mControlTxtSpeeds;         //速率显示
    public CustomCheckBox mActionTbtnRecode = new CustomCheckBox(); //开启、关闭录制按钮

    private boolean mIsNotOnline = false;       //标志设备是否在线

    public boolean mIsPlaying = false;       //标志设备是否在播

    private boolean mCouldRecording = false;

    public long mSecondsTime = DateUtils.UTC2Hms(Calendar.getInstance()); //时间戳

    public int mPlayType = 1;

    private boolean mIsRealPlay = true;

    //是否是云视频播
    private boolean mIsCloudPlay = false;

    private boolean mIsOpenAudio = false;

    private boolean mIsLandscape = false;

    public boolean mIsPause = false;

    public IStoreToken mIStoreToken;

    private IStoreChannel mIStoreChannel;

    private ImageView mPlayZoneImgvDefaultPic;

    private boolean mIsFloatPlayer = false;

    private boolean mIsStopStream = false;

    private KpStartFreeNewFrament mActionAppraisalsFragment;

    private PosTrade mTargetPosTrade;

    private ToggleButton mControlTbtnAudio;
    private String mSignUrl;

    private boolean mIsSupportStoreLimit = false;

    private boolean mIsSwitchDevice = false;

    private String mRtmpUrl;
    private boolean mHaveAudioDevice = false;
    public PlayerLandscapeFragment mLandscapeFragment;
    private HTPlayerAudioAdapter htPlayerAudioAdapter;
    private HTPlayerAudioAdapter htLandPlayerAudioAdapter;
    private SeekAudioEntity mCurrentAudioEntity;
    private String mChooseAudioDevice;
    private SeekAudioEntity mNextAudioEntity;
    public String channelID;
    public long mSecondsDate;
    boolean mShouldRunPlaybackFunc = false;


    /**
     * The stop message goes out 1 s later: 16 for PTZ, 9 otherwise.
     */
    public void sendPTZStop(boolean isPtz) {
        if (isPtz) {
            mDelayHandler.sendEmptyMessageDelayed(16, 1000L);
        } else {
            mDelayHandler.sendEmptyMessageDelayed(9, 1000L);
        }
    }

    private int getPlayerHeight() {
        int height = getResources().getDimensionPixelSize(R.dimen.screen_height_200);
        if (SystemUtil.isPad(this)) {
            height = getResources().getDimensionPixelSize(R.dimen.screen_height_500);
        }
        return height;
    }

    private void setPlayListener() {
        mUluPlayerView.setOnUluPlayListener(new OnUluPlayListener() {

            @Override
            public void OnStatusMsg(int status, String desc) {
                L.i(TAG, "OnStatusMsg->" + desc);
                // Only statuses 8001 and 8002 reach the handler, as message 193.
                if (status == 8002 || status == 8001) {
                    Message msgRest = new Message();
                    msgRest.what = 193;
                    msgRest.obj = desc;
                    mPlayerHandler.sendMessage(msgRest);
                }
            }

            @Override
            public void OnPlayState(
                    String devid, int channelid, int Streamtype,
                    int state, final String msg) {
                L.i(TAG, "DC(" + devid + "," + channelid + "," + Streamtype + ") OnPlayState->" + msg + ", state=" + state);
                //将播放状态转为播放消息发送给处理器
                Message msgRest = new Message();
                // 255 is a placeholder. States not listed below send nothing.
                msgRest.what = 255;
                switch (state) {
                    case 126:
                        msgRest.what = 227;
                        msgRest.obj = getString(R.string.view_str_133);
                        mPlayerHandler.sendMessage(msgRest);
                        break;
                    case 129:
                        msgRest.what = 3;
                        msgRest.obj = getString(R.string.view_str_134);
                        mPlayerHandler.sendMessage(msgRest);
                        break;
                    case 130:
                    case 132:
                    case 133:
                    case 134:
                        msgRest.what = 21;
                        msgRest.obj = getString(R.string.view_str_134_2);
                        mPlayerHandler.sendMessage(msgRest);
                        break;
                    case 131:
                        msgRest.what = 20;
                        msgRest.obj = getString(R.string.view_str_134_1);
                        mPlayerHandler.sendMessage(msgRest);
                        break;
                    case 202:
                        msgRest.what = 196;
                        msgRest.obj = "FORCE OFFLINE";
                        mPlayerHandler.sendMessage(msgRest);
                        break;
                    case 302:
                        msgRest.what = 1;
                        // State 302 messages are expected to contain "("; only the text before it
                        // is forwarded, and a message without "(" makes substring throw.
                        msgRest.obj = msg.substring(0, msg.indexOf("("));
                        mPlayerHandler.sendMessage(msgRest);
                        break;
                    case 501:
                        msgRest.what = 225;
                        msgRest.obj = getString(R.string.view_str_132);
                        mPlayerHandler.sendMessage(msgRest);
                        break;
                    case 502:
                        // Stream type 2 is reported as 224, every other type as 226.
                        if (Streamtype == 2) {
                            msgRest.what = 224;
                        } else {
                            msgRest.what = 226;
                        }
                        msgRest.obj = msg;
                        mPlayerHandler.sendMessage(msgRest);
                        // Device type "6" switches the view to adaptive ratio after playing
                        // starts.
                        if (mIStoreChannel.getDeviceType().equals("6")) {
                            mUluPlayerView.setRatio(UluPlayerConfiguration.Ratio.Adaption);
                        }
                        break;
                    case 503:
                        msgRest.what = 2;
                        msgRest.obj = getString(R.string.view_str_134_3);
                        mPlayerHandler.sendMessage(msgRest);
                        break;
                    case 504:
                        msgRest.what = 197;
                        msgRest.obj = msg;
                        mPlayerHandler.sendMessage(msgRest);
                        break;
                    case 507:
                        msgRest.what = 198;
                        msgRest.obj = msg;
                        mPlayerHandler.sendMessage(msgRest);
                        break;
                    case 508:
                        msgRest.what = 199;
                        msgRest.obj = msg;
                        mPlayerHandler.sendMessage(msgRest);
                        break;
                    case 510:
                        msgRest.what = 200;
                        msgRest.obj = msg;
                        mPlayerHandler.sendMessage(msgRest);
                        break;
                    case 602:
                        msgRest.what = 194;
                        msgRest.obj = msg;
                        mPlayerHandler.sendMessage(msgRest);
                        break;
                    default:
                        break;
                }
            }
        }, new OnUluDeviceListener() {

            @Override
            public void OnDeviceResponse(
                    String arg0, int arg1, int arg2, VSTResponse vstResponse) {
                if (vstResponse != null) {
                    switch (vstResponse.control) {
                        case 60031: { //播放速率查询
                            // Only speed replies for this camera's owner are handled. State "-2"
                            // triggers message 36.
                            if (mCamera.getOwner().equals(vstResponse.playSpeed.userId)) {
                                if ("-2".equals(vstResponse.playSpeed.state)) {
                                    mDelayHandler.sendEmptyMessage(36);
                                }
                            }
                        }
                        break;
                    }
                }
            }
        });
    }

    private void play() {
        mLoadingHandler.sendEmptyMessage(1);
        mUluPlayerView.initPlayer(mCamera);
        setPlayListener();
        boolean re = mUluPlayerView.play();
        // On failure the player is stopped and loading state 3 is shown. The time layout and play
        // button are still updated.
        if (!re) {
            mUluPlayerView.stop(); //失败时先停止播放
            mLoadingHandler.sendEmptyMessage(3);
        }
        refreshDateTimeLayout();
        updatePlayButton(true);
    }

    private void stop() {
        stop(false);
    }

    private void stop(boolean supportGp25MediaSet) {

        mDelayHandler.removeMessages(1);
        removeDelayMsg(25);
        mIsPause = true;
        changePlayerPauseStatus();
        stopScanTimer();

        // The watch duration is reported while mIsPlaying and mIsStopStream still hold their
        // values. Both are reset further down, so this call must stay above that reset.
        if (mIsPlaying || mIsStopStream) {
            startReportWatchDuration(true, true);
        }

        if (mUluPlayerView != null) {
            if (mIsPlaying) {
                // The view must be detached from the floating window before the snapshot and
                // recording steps. The window is closed only if changPlayerView(null) reports
                // success.
                if (mIsFloatPlayer) {  //从悬浮窗全屏进入stop时，退出悬浮窗
                    if (mUluPlayerView.changPlayerView(null)) {
                        UluFloatPlayerView2.getInstance().close();
                        mActionAppraisalsFragment.setSmallWindow(false);
                        L.d("fanlin", "正常模式");
                    }
                }

                // A last frame is grabbed only while the stream is still running. When it was
                // already stopped, there is nothing to capture.
                if (!mIsStopStream)
                    getLastSnap();

                if (mActionTbtnRecode != null && mActionTbtnRecode.isChecked()) {
                    L.d(TAG, "视频停止，录制结束");
                    if (mRecodeTimer != null)
                        mRecodeTimer.stop();

                    // stopRecord() runs first, so the recording is always stopped; message 3 is
                    // sent only if that succeeded and the timer counted more than 3.
                    if (mUluPlayerView.stopRecord() && mRecodeTimer.count > 3)
                        mDelayHandler.sendEmptyMessage(3);

                    changeRecordTime(false, "");
                    this.mActionTbtnRecode.setChecked(false);
                }

            }

            L.d(TAG, "视频停止,stopPlay(),DC(" + mCamera.getDeviceId() + "," + mCamera.getChannel() + "," + mCamera.getRate() + ")" +
                    mCamera.getOwner());
            // Only a player whose state is not 0 is stopped. Audio is stopped before video.
            if (mUluPlayerView != null && mUluPlayerView.getPlayState() != 0) {
                if (mHaveAudioDevice)
                    mUluPlayerView.stopAudioPlay();

                mUluPlayerView.stop();
            }
        }

        // The default picture is not touched once the activity is finishing. The last snapshot is
        // shown if one decodes; otherwise play type 7 hides the placeholder.
        if (!isFinishing()) {
            Bitmap bitmap = myDecodeFile();
            if (bitmap != null) {
                showDefaultPic(bitmap);
            } else {
                if (mPlayType == 7) {
                    mPlayZoneImgvDefaultPic.setVisibility(View.GONE);
                } else {
                    mPlayZoneImgvDefaultPic.setVisibility(View.VISIBLE);
                }
            }
        }

        if (supportRtmp()) {
            if (mIsPlaying) {

                startGb28181HeartBeat(false);

                repeatGb28181LossRateGet(false);
            }

            // The GB28181 stream is closed only for playback, not real-time play. Callers pass
            // true to keep it open.
            if (!mIsRealPlay && !supportGp25MediaSet) {
                requestGb28181CloseVideo(null);
            }
        }
        // All play flags are cleared together, so the next play or seek starts from a known state.
        mShouldRunPlaybackFunc = false;
        mIsCloudPlay = false;
        mIsPlaying = false;
        mCouldRecording = false;
        if (mIsStopStream) {
            mIsStopStream = false;
        }
        if (mIsNotOnline) {
            mLoadingHandler.sendEmptyMessage(4);
        } else {
            mLoadingHandler.sendEmptyMessage(5);
        }
        updatePlayButton(false);
        if (isFinishing()) {
            stopScan();
        }
        mIsOpenAudio = false;
        // The audio toggle is cleared in portrait and, when present, in landscape, to match
        // mIsOpenAudio.
        mControlTbtnAudio.setChecked(mIsOpenAudio);
        if (mLandscapeFragment.getAudioIsNotNull()) {
            mLandscapeFragment.getAudio().setChecked(mIsOpenAudio);
        }
        resetRtmpParam();
    }

    private void seek(boolean isCloudSeek, long seektime) {
        seek(isCloudSeek, seektime, false);
    }

    private void seek(boolean isCloudSeek, long seektime, boolean getStreamFromCloud) {
        L.d(TAG, "开始准备回看，isCloud=" + isCloudSeek + ",timeStamp=" + seektime);
        mControlTxtSpeeds.setText("-- KB/s");
        updatePlayButton(true);
        // Seeking always resumes at normal speed, so the speed index and label are reset together.
        speedIndex = 1;
        updateSpeedBtnText(R.string.c4player_btn_control_speed_1);
        updateSpeedBtnColor();
        changePlayPrepare();
        mLoadingHandler.sendEmptyMessage(1);
        // Rate 0 is set before every seek, whether cloud or device.
        mCamera.setRate(0);
        // URL priority for cloud seeks: the RTMP URL when the stream comes from the cloud. Next,
        // the signed URL for POS overlay play types with a target trade. Otherwise a freshly built
        // cloud URL.
        if (isCloudSeek) {
            mIsCloudPlay = true;
            if (getStreamFromCloud) {
                mCamera.setUrl(mRtmpUrl);
            } else {
                if (StorePlayerBuilder.PlayType.isPosOverlay(mPlayType) && mTargetPosTrade != null
                        && !TextUtils.isEmpty(mSignUrl)) {
                    mCamera.setUrl(mSignUrl);
                } else {
                    mCamera.setUrl(getCloudUrl());
                }
            }
        }
        goSeekFunction(isCloudSeek);
    }

    //更新当前选择的音频设备
    private void updateAudioPopFirst() {
        // Requires mCurrentAudioEntity to be non-null. Only the adapter for the current
        // orientation is updated.
        mChooseAudioDevice = mCurrentAudioEntity.audio_device_sn;
        if (mIsLandscape) {
            htLandPlayerAudioAdapter.updateAdapter(mChooseAudioDevice);
        } else {
            htPlayerAudioAdapter.updateAdapter(mChooseAudioDevice);
        }
    }

    private void goSeekFunction(boolean isCloudSeek) {
        //初始化播放源
        mUluPlayerView.initPlayer(mCamera, isCloudSeek);
        if (mUluPlayerView != null) {
            // The player takes seconds. Example: mSecondsDate 86400000 plus mSecondsTime 3600000
            // gives 90000.
            mUluPlayerView.signPlayerTime((int) ((mSecondsDate + mSecondsTime) / 1000));
        }
        if (getHaveAudioDevice()) {
            mNextAudioEntity = null;
            // Looks up the audio segment from 3000 ms after the chosen time, limited to the chosen
            // audio device. A null result leaves audio untouched.
            mCurrentAudioEntity = StorePlayerTime.getInstance().getNextAudioData((mSecondsTime + 3000), mChooseAudioDevice);
            if (mCurrentAudioEntity != null) {
                //找到有效音频, 记住当前音频
                updateAudioPopFirst();
                mUluPlayerView.setOnlyAudio(false);
                if (!TextUtils.isEmpty(mCurrentAudioEntity.url)) {
                    mUluPlayerView.setAudioUrl(mCurrentAudioEntity.url);
                }
                if (!TextUtils.isEmpty(mCurrentAudioEntity.url)) {
                    AudioSourceFrom audioSourceFrom = getAudioSourceFrom();
                    mUluPlayerView.seekToDate_Audio(0, 0, audioSourceFrom);
                }
                if (!mIsOpenAudio) {
                    mUluPlayerView.enableOggAudio(true);
                }
            }

        }
        setPlayListener();

        // The store device limit is checked only for device seeks when the feature is supported
        // and the device is not being switched. Every other case goes straight to playback.
        if (mIsSupportStoreLimit && !isCloudSeek && !mIsSwitchDevice) {
            //检测门店设备
            StoreDeviceLimitCheck();
        } else {
            //跳转到回看
            gotoPlayBackSeekToDate();
        }
        refreshDateTimeLayout();
    }

    private AudioSourceFrom getAudioSourceFrom() {
        AudioSourceFrom audioSourceFrom = new AudioSourceFrom();
        audioSourceFrom.mMediaType = 0;
        long playS = 0;
        long seekMs = 0;
        long durMs = 0;
        long UTC = (mSecondsDate + mSecondsTime) / 1000;
        // Two cases. Example: audio_StartTime 10000, originalStartTime 8000, audio_EndTime 70000.
        // With mSecondsTime 5000 playback starts at the audio start: seek 2000 ms, length 60000
        // ms. With mSecondsTime 20000: seek 12000 ms, length 50000 ms.
        if ((mSecondsTime) <= mCurrentAudioEntity.audio_StartTime) {
            //回看时间早于音频开始时间，从音频开始处播放
            playS = (mSecondsDate + mCurrentAudioEntity.audio_StartTime) / 1000;
            seekMs = mCurrentAudioEntity.audio_StartTime - mCurrentAudioEntity.originalStartTime;
            durMs = mCurrentAudioEntity.audio_EndTime - mCurrentAudioEntity.audio_StartTime;
        } else {
            playS = (mSecondsDate + mSecondsTime) / 1000;
            seekMs = mSecondsTime - mCurrentAudioEntity.originalStartTime;
            durMs = mCurrentAudioEntity.audio_EndTime - mSecondsTime;
        }
        // The values are narrowed to int. Millisecond offsets within one recording fit easily, and
        // playS is in seconds.
        audioSourceFrom.mPlayS = (int) playS;
        audioSourceFrom.mSeekMs = (int) seekMs;
        audioSourceFrom.mDurMs = (int) durMs;
        audioSourceFrom.mUrl = mCurrentAudioEntity.url;
        return audioSourceFrom;
    }

    private void AfterGetSeekTimeFunc() {
        long UTC = (mSecondsDate + mSecondsTime) / 1000;
        // Message 25 fires 4 s later unless stop() removes it first.
        mDelayHandler.sendEmptyMessageDelayed(25, 4000L);
        seek(true, UTC);

    }

    private void playCloud() {
        L.d(TAG, "开始播放云视频");
        mIsCloudPlay = true;
        updatePlayButton(true);
        mLoadingHandler.sendEmptyMessage(1);
        String path = getCloudUrl();
        // A failed URI set is only logged, and start() is still called.
        try {
            mUluPlayerViewCloud.setVideoURI(Uri.parse(path));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mUluPlayerViewCloud.requestFocus();
        mUluPlayerViewCloud.start();
        changePlayPrepare();
        refreshDateTimeLayout();
    }

    private String getCloudUrl() {
        CloudPlayerReq cloudPlayerReq = new CloudPlayerReq();
        cloudPlayerReq.setChannel_id(channelID);
        if (null != mIStoreToken) {
            cloudPlayerReq.setDevice_id(mIStoreToken.getLive().getDeviceID());
        }
        // The start is the selected time and the end is now, both in seconds. The device id is
        // added only when a token is present.
        long UTC = (mSecondsDate + mSecondsTime) / 1000;
        cloudPlayerReq.setStart_time(UTC + "");
        long current_UTC = System.currentTimeMillis() / 1000;
        cloudPlayerReq.setEnd_time(current_UTC + "");

        // The signature is URL-encoded because it goes into a query string.
        String sign = URLEncoder.encode(cloudPlayerReq.getSign());
        String path = ComParams.URL.cloud_play + "?device_id=" + cloudPlayerReq.getDevice_id() +
                "&channel_id=" + cloudPlayerReq.getChannel_id() +
                "&start_time=" + cloudPlayerReq.getStart_time() +
                "&end_time=" + cloudPlayerReq.getEnd_time() +
                "&sign=" + sign;
        // Only the part before "&sign=" is logged, so the signature stays out of logs. The marker
        // is always present because it is appended just above.
        L.i(TAG,"play_video_url: "+path.substring(0, path.lastIndexOf("&sign=")));
        return path;
    }

    private void snap() {
        String picName = com.dramerio.model.thridpart.utils.DateUtils.getInstance().createTimeStrFileName() + ".jpg";
        final String savePicPath = F.getScreenShotFile();
        final File file = F.createNewFile(savePicPath, picName);
        boolean success = mUluPlayerView.getScreenShot(file.getAbsolutePath(), mIStoreChannel.getStoreName());
        // The trade snapshot is taken whether or not the screenshot succeeded.
        snapTrade(file, true);
        if (success) {
            OtherConfigUtils.getInstance();
            // The watermark is added only outside cloud patrol. Any failure leaves the unmarked
            // screenshot in place.
            if (!OtherConfigUtils.isCloudPatrol(StorePlayerActivity.this)) {
                try {
                    Bitmap targetBmp = BUtils.createBitmap(file.getAbsolutePath(), 0);
                    InputStream waterIs = null;
                    try {
                        waterIs = mContext.getAssets().open("jietu_shuiyin.png");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Bitmap tipWaterBmp = BitmapFactory.decodeStream(waterIs);
                    // The watermark shrinks in proportion to images narrower than 1280 px and is
                    // never enlarged. Example: width 640 gives scale 0.5.
                    if (targetBmp.getWidth() < 1280) {
                        tipWaterBmp = BUtils.scale(tipWaterBmp, targetBmp.getWidth() * 1f / 1280);
                    }
                    Bitmap newBitmap = ImageUtil.createWaterMaskRightTop(this, targetBmp, tipWaterBmp, 0, 0);
                    BUtils.storePic(newBitmap, file.getAbsolutePath());
                    if (!tipWaterBmp.isRecycled()) {
                        tipWaterBmp.recycle();
                    }
                    if (!targetBmp.isRecycled()) {
                        targetBmp.recycle();
                        System.gc();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Bitmap bitmap = BUtils.createBitmap(file.getAbsolutePath(), 200);
            Intent intent = new Intent(mContext, UserPictureActivity.class);
            showSnap(bitmap, intent);
            // The UPYun configuration is fetched once and cached before uploading. If the fetch
            // fails, only a toast is shown and nothing is uploaded.
            if (null == AppMgrUtils.getInstance().getUPYun()) {
                CStoreManager.getInstance().requestUPYun(new IStoreDefaultCallback<IUPYun>() {
                    @Override
                    public void onStoreDefaultSuccess(IUPYun item) {
                        AppMgrUtils.getInstance().setUPYun(item);
                        uploadPic(file, picName);
                    }

                    @Override
                    public void onStoreDefaultFailed(VolleyEntity ve) {
                        showToast(R.string.store_player_shot_failed);
                    }
                });
            } else {
                uploadPic(file, picName);
            }

        }
    }

}
