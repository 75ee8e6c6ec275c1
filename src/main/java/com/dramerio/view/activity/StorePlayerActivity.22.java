package com.dramerio.view.activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.Toast;
import com.frame.lib.log.L;
import com.dramerio.BasePlayerActivity;
import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.IStoreCameraState;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreDefaultCallback;
import com.dramerio.model.store.model.interf.IStoreDeviceTokenCallback;
import com.dramerio.model.thridpart.common.GoodsMsgsendActivityBean;
import com.dramerio.model.thridpart.dialog.CustomDialogCommon;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.device.DeviceManager;
import com.dramerio.model.thridpart.http.manager.device.entity.StoreVideoLimitEntity;
import com.dramerio.model.thridpart.http.manager.stats.huidian.api.dramerio.com.StatsManager;
import com.dramerio.model.thridpart.logger.LoggerManager;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.originalRatio.OriginalRatioManager;
import com.dramerio.model.util.player.StorePlayerBuilder;
import com.dramerio.play.UluPlayerView;
import com.dramerio.play.struct.UluPlayerConfiguration;
import com.dramerio.view.fragment.PlayerLandscapeFragment;
import com.dramerio.view.view.MyCustViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StorePlayerActivity extends BasePlayerActivity implements IStoreDeviceTokenCallback {

    public UluPlayerView mUluPlayerView;

    public String mCurrentRate;

    private float VideoWindowHeight;
    private float VideoWindowWidth;

    public enum SeekFlag {
        ALL, CLOUD, NVR, SD
    }

    private IStoreChannel mIStoreChannel;

    public PlayerLandscapeFragment mLandscapeFragment;
    private Calendar mPauseTime = null;//暂停
    /**
     * 10 * 1000 ms, which is 10 seconds.
     */
    private long mPausePeriodForScan = 10 * 1000;

    public boolean mIsPlaying = false;
    public int mPlayType = 1;
    private boolean mIsRealPlay = true;
    private boolean mIsCloudPlay = false;
    private boolean mIsLandscape = false;
    public boolean mIsPause = false;

    private boolean mIsStreamCorridorModel = false;//视频宽高  验证是否走廊模式

    private List<IStoreChannel> mStoreChannelList = new ArrayList<>();

    private MyCustViewPager mTitleViewPager;

    public boolean mIsChangeDCInFullScreen = false;
    private boolean mIsSupportStoreLimit = false;

    private String operation="view";//track
    public int mShowTradeCount = 0; //当前显示小票
    public boolean mIsLoopTrade = false;//小票是否循环播放

    CustomDialogCommon dialogCommon;

    //底部模式 自动下一台逻辑
    private boolean mIsSmoothChangeVideo = false;

    /**
     * Moves only forward: if the current index is the last one or not found, nothing switches and
     * nothing wraps around. mIsSmoothChangeVideo is set before the pager moves.
     */
    private void nextStoreChannel() {
        if (mStoreChannelList.size() > 0) {
            IStoreChannel channel = null;
            int index = getCurrentStoreChannelIndex();
            if (index >= 0 && index < mStoreChannelList.size() - 1) {
                mIsSmoothChangeVideo = true;
                channel = mStoreChannelList.get(index + 1);
                mTitleViewPager.setCurrentItem(index + 1, true);
            }
            if (channel != null) {
                switchCamera(channel);
            }
        } else {
            showToast(R.string.store_have_no_device);
        }
    }

    /**
     * The channel is only ever marked online (status 1), never offline; the camera is switched
     * whether or not the status request succeeds.
     */
    private void getOnlineStatus(final IStoreChannel iStoreChannel) {
        CStoreManager.getInstance().requestStoreCameraStatus(iStoreChannel.getDeviceAutoId(), new IStoreDefaultCallback<IStoreCameraState>() {
            @Override
            public void onStoreDefaultSuccess(IStoreCameraState entity) {
                if (entity.getStatus() == 1) {
                    iStoreChannel.setOnLine(true);
                }
                switchCamera(iStoreChannel);
            }

            @Override
            public void onStoreDefaultFailed(VolleyEntity t) {
                switchCamera(iStoreChannel);
            }
        });
    }


    private void removeDelayMsg(int topic) {
        if (mDelayHandler.hasMessages(topic)) {
            mDelayHandler.removeMessages(topic);
        }
    }

    /**
     * Expects msg.obj as a "width:height" string; indexOf(":") > 0 also rejects an empty width
     * part. Any pending message 25 is dropped first so it cannot fire after success.
     */
    private void afterPlayerVideoSuccess(Message msg) {
        removeDelayMsg(25);
        mIsPlaying = true;
        updatePlayButton(mIsPlaying);
        onPlaySuccessorTask();
        //默认封面图去掉
        showDefaultPic(null);
        //播放成功 loading 消失
        mLoadingHandler.sendEmptyMessage(6);
        //播放成功，通知控制图标状态
        Message uiMsg = Message.obtain();
        uiMsg.what = 2;
        uiMsg.obj = false;
        // Cleared here and set again only on the landscape corridor path, where the delayed task
        // below clears it after 100 ms.
        mIsChangeDCInFullScreen = false;
        mLoadingHandler.sendMessage(uiMsg);

        // For play type 7 both parts must be integers, or parseInt throws; other types accept
        // decimals via parseFloat.
        if (mPlayType == 7) {
            String ratio = (String) msg.obj;
            if (!TextUtils.isEmpty(ratio) && ratio.indexOf(":") > 0) {
                String widthHeight[] = ratio.split(":");
                int mWidth = Integer.parseInt(widthHeight[0]);
                int mHeight = Integer.parseInt(widthHeight[1]);

                // Portrait stream means corridor mode: "1080:1920" gives true, "1920:1080" gives
                // false.
                mIsStreamCorridorModel = mWidth < mHeight;
                VideoWindowWidth = mWidth;
                VideoWindowHeight = mHeight;
                if (IsCorridorModel()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    if (!mIsLandscape) {
                        mUluPlayerView.setRatio(UluPlayerConfiguration.Ratio.Adaption);
                    }
                }
            }

        } else {

            String ratio = (String) msg.obj;
            if (!TextUtils.isEmpty(ratio) && ratio.indexOf(":") > 0) {
                String widthHeight[] = ratio.split(":");
                float mWidth = Float.parseFloat(widthHeight[0]);
                float mHeight = Float.parseFloat(widthHeight[1]);

                // Height over width above 1 means corridor: "1920:1080" gives 0.5625, not
                // corridor; "1080:1920" gives about 1.78, corridor.
                float flag = mHeight / mWidth;
                mIsStreamCorridorModel = flag > 1;
                VideoWindowWidth = mWidth;
                VideoWindowHeight = mHeight;
            }

            L.d("fanlin", ">>>>original_ratio=" + getOriginalRatioValue() + ", mIsStreamCorridorModel=" + mIsStreamCorridorModel);

            if (!mIsLandscape) {
                //还原原始比例：
                resetOriginalRatioStatus();
            } else {
                if (mIsStreamCorridorModel) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mIsChangeDCInFullScreen = true;

                    // The surface is re-laid out 100 ms after asking for portrait, and the flag is
                    // cleared just before that call.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mIsChangeDCInFullScreen = false;
                            changeSurfaceLandscape(true);
                        }
                    }, 100);
                } else {
                    // Inside this branch mIsLandscape is true, so a locked rotation pins
                    // landscape; otherwise the sensor decides.
                    if (this.isRotationLocked(this)) {
                        setRequestedOrientation(mIsLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                    changeSurfaceLandscape(true);
                }
            }
        }

        //播放成功，开启定时器检测
        if (mIsSupportStoreLimit && !mIsCloudPlay) {
            // Removing first keeps at most one pending message 33; it is armed only for non-cloud
            // play when the store limit is supported.
            if (mDelayHandler.hasMessages(33)) {
                mDelayHandler.removeMessages(33);
            }
            mDelayHandler.sendEmptyMessageDelayed(33, 3 * 1000);
        }

        //播放成功，数据上报
        startReportWatchDurationFunc();
        requestGb28181ProtocolGet();
        repeatGb28181HeartBeat(true);
    }


    /**
     * The dialog is built once and reused on later calls.
     */
    private void showForceOfflineRemind(){
        if(dialogCommon==null){
            dialogCommon = new CustomDialogCommon(this);
            dialogCommon.setTitle(R.string.tip);
            dialogCommon.setShowDefaultTitle(true);
            dialogCommon.setMessage(getString(R.string.store_player_replace));
            dialogCommon.setShowNoButton(false);
            dialogCommon.setOnRightClickListener(getString(R.string.comm_sure), new CustomDialogCommon.OnRightClickListener() {
                @Override
                public void onClick() {
                    dialogCommon.dismiss();
                }
            });
        }
        dialogCommon.show();
    }

    //开始获取服务器时间  并上报播放数据
    private void startReportWatchDurationFunc(){
        StatsManager.getInstance().requestStatsGetSystemTime(new StatsManager.Callback() {
            @Override
            public void onSuccess(String entity) {
                // Server time arrives in seconds and is turned into milliseconds, so "12" becomes
                // 12000.
                long ts = Long.parseLong(entity) * 1000;
                // The channel can be gone by the time the async reply arrives, so nothing is
                // logged then.
                if(mIStoreChannel == null){
                    return;
                }
                // Live play uses server time for both start values; playback takes its start from
                // updateStartTime().
                if (mIsRealPlay) {
                    LoggerManager.getInstance().StartOperation(operation, ts, ts, mIStoreChannel.getStoreId(), mIStoreChannel.getDeviceAutoId(), mIStoreChannel.getChannelID());
                } else {
                    LoggerManager.getInstance().StartOperation(operation, updateStartTime(), ts, mIStoreChannel.getStoreId(), mIStoreChannel.getDeviceAutoId(), mIStoreChannel.getChannelID());
                }
                startReportWatchDuration(false);
            }

            @Override
            public void onFaild() {
                Toast.makeText(mContext, R.string.view_str_187, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void startReportWatchDuration(boolean isStop){
        startReportWatchDuration(isStop, false);
    }

    /**
     * Needs mIStoreChannel to be non-null.
     */
    private void startReportWatchDuration(boolean isStop, boolean isImmediateStop){
        startReportWatchDuration(isStop, isImmediateStop, mIStoreChannel.getStoreId(), mIStoreChannel.getDeviceAutoId(), mIStoreChannel.getChannelID());
    }

    /**
     * When stopping, a report is sent only if the player progress is above 0. Message 37 is
     * rescheduled every 300000 ms (5 minutes) unless the stop is immediate; removing it first
     * keeps a single pending one.
     */
    private void startReportWatchDuration(boolean isStop, final boolean isImmediateStop, final String storeId, final String deviceAutoID, final String channelID){
        if(isStop){
            final int playerProgress = mUluPlayerView.getPlayerProgress();
            if(playerProgress > 0){
                StatsManager.getInstance().requestStatsGetSystemTime(new StatsManager.Callback() {
                    @Override
                    public void onSuccess(String entity) {
                        long ts = Long.parseLong(entity) * 1000;
                        LoggerManager.getInstance().ReportOperation(isImmediateStop, playerProgress, ts, storeId, deviceAutoID, channelID);
                    }

                    @Override
                    public void onFaild() {
                        Toast.makeText(mContext, R.string.view_str_187, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
        if (mDelayHandler.hasMessages(37)) {
            mDelayHandler.removeMessages(37);
        }

        if(!isImmediateStop){
            mDelayHandler.sendEmptyMessageDelayed(37, 300000);
        }
    }

    private String getOriginalRatioValue() {
        return OriginalRatioManager.getInstance().queryOriginalRadioValue(mIStoreChannel.getStoreId(), mIStoreChannel.getDeviceAutoId(), mIStoreChannel.getChannelID(), mCurrentRate);
    }

    /**
     * Stops playback only when real_opened_count is strictly greater than allowed_opened_count;
     * equal counts keep playing. Only the first matching effective item is acted on, and a failed
     * request is ignored.
     */
    private void QueryStoreDeviceLimit() {
        NameValueUtils n = new NameValueUtils();
        n.put("store_ids", mIStoreChannel.getStoreId());
        DeviceManager.getInstance().QueryStoreDeviceLimit(n, new BaseIF<StoreVideoLimitEntity>() {
            @Override
            public void onSuccess(StoreVideoLimitEntity t) {
                if ("0".equals(t.getCode()) && t.data != null) {
                    for (StoreVideoLimitEntity.StoreVideoLimitItem sBean : t.data.items) {
                        if (mIStoreChannel.getStoreId().equals(sBean.store_id)) {
                            if ("1".equals(sBean.is_effective)) {
                                // Both counts must be integer strings, or parseInt throws.
                                if (Integer.parseInt(sBean.allowed_opened_count) < Integer.parseInt(sBean.real_opened_count)) {
                                    stop();
                                    Toast.makeText(mContext, mContext.getString(R.string.dramerio_more_than_store_limit_cust, sBean.allowed_opened_count), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(VolleyEntity t) {

            }
        });
    }

    /**
     * Unlike QueryStoreDeviceLimit, this shows the limit toast whenever the limit is effective,
     * whatever the counts, and never stops playback.
     */
    private void QueryStoreDeviceLimitForCheck() {
        NameValueUtils n = new NameValueUtils();
        n.put("store_ids", mIStoreChannel.getStoreId());
        DeviceManager.getInstance().QueryStoreDeviceLimit(n, new BaseIF<StoreVideoLimitEntity>() {
            @Override
            public void onSuccess(StoreVideoLimitEntity t) {
                if ("0".equals(t.getCode()) && t.data != null) {
                    for (StoreVideoLimitEntity.StoreVideoLimitItem sBean : t.data.items) {
                        if (mIStoreChannel.getStoreId().equals(sBean.store_id)) {
                            if ("1".equals(sBean.is_effective)) {
                                Toast.makeText(mContext, mContext.getString(R.string.dramerio_more_than_store_limit_cust, sBean.allowed_opened_count), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(VolleyEntity t) {

            }
        });
    }

    private long lastWholeFrameRemindTime = 0L;

    //整帧提示（间隔超过1秒才提示），并关闭整帧状态
    private void doWholeFrameFunc() {
        // Throttles the toast to at most one per second; the whole-frame status is cleared even
        // when the toast is skipped.
        if (System.currentTimeMillis() - lastWholeFrameRemindTime > 1000) {
            Toast toast = Toast.makeText(mContext, R.string.view_str_188, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            lastWholeFrameRemindTime = System.currentTimeMillis();
        }
        if (mUluPlayerView != null) {
            if (mUluPlayerView.getWholeFrameStatus()) {
                mUluPlayerView.setWholeFrameStatus(false);
            }
        }

        if (mLandscapeFragment != null) {
            mLandscapeFragment.updateWholeFrameBtn();
        }
    }

    /**
     * Toggles the pause state. The pause moment is recorded only for play type 6.
     */
    private void changePlayerPauseStatus() {
        L.d("fanlin", "回调暂停函数");
        mIsPause = !mIsPause;

        if (mIsPause) {
            L.d("fanlin", "播放暂停");
            if (mPlayType == 6) {
                mPauseTime = Calendar.getInstance();
            }
            mUluPlayerView.pause();
            resumePauseReportWatchDuration(true);
            updateAudioListStatus();
        } else {
            L.d("fanlin", "暂停结束");
            mUluPlayerView.resume();
            // Resuming restarts the scan timer with mPausePeriodForScan (10 s).
            startScanTimer(mPausePeriodForScan);
            resumePauseReportWatchDuration(false);
        }

        //更新线面板暂停按钮
        for (Button btn : mButtonList_Pause) {
            if (btn != null) {
                btn.setText(mIsPause ? getResources().getString(R.string.player_view_6) : getResources().getString(R.string.player_view_1));
            }
        }
    }

    private void changePosLoopStatus() {
        L.d("fanlin", "回调循环函数");

        // Toggles the loop state.
        mIsLoopTrade = !mIsLoopTrade;
        if (mIsLoopTrade) {
            L.d("fanlin", "开始单个小票循环");

            // Turning the loop on in a POS overlay type steps the ticket count back by one; from 0
            // it becomes -1.
            if (StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)) {
                mShowTradeCount--;
            }

        } else {
            L.d("fanlin", "取消单个小票循环");

        }

        //更新线面板循环按钮
        for (Button btn : mButtonList_Loop) {
            if (btn != null) {
                btn.setText(mIsLoopTrade ? getResources().getString(R.string.player_view_5) : getResources().getString(R.string.player_view_2));
            }
        }
    }

    private ArrayList<Button> mButtonList_Pause = new ArrayList<>();
    private ArrayList<Button> mButtonList_Loop = new ArrayList<>();


    private enum TimeType {
        isNVR, isSD, isCloud
    }

    public enum SnapType {
        Event_Create, Event_Humanoid
    }

    public void onEventMainThread(GoodsMsgsendActivityBean bean) {
    }

    private void snapTrade(File file, boolean isFromAuto) {
       
    }

    private void bindVideoView() {

    }

    private void updateAudioEnd() {


    }

}
