package com.dramerio.view.activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;
import com.frame.lib.log.L;
import com.dramerio.BasePlayerActivity;
import com.dramerio.library.view.R;
import com.dramerio.model.NewBaseApplication;
import com.dramerio.model.store.db.bean.IStoreToken;
import com.dramerio.model.store.db.bean.IStoreTokenLive;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreDeviceTokenCallback;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.BaseManager;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.Gb28181BitmapQueryEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.Gb28181PlayVideoEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTrade;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.utils.SharedPreferencesUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.player.StorePlayerBuilder;
import com.dramerio.play.struct.UluCamera;
import com.dramerio.play.support.DateUtils;
import com.dramerio.view.fragment.PlayerPosOverlayFragment;
import com.dramerio.view.utils.ConstantUtils;
import com.dramerio.view.view.popup.PlayerRateSelectorPopupWindow;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Player screen for a store channel. It handles real-time and playback, using the device token for
 * ordinary channels and RTMP/GB28181 requests for channels where supportRtmp() is true.
 */
public class StorePlayerActivity extends BasePlayerActivity implements IStoreDeviceTokenCallback {
    public static String TAG = "_fanlin StorePlayerActivity";
    private UluCamera mCamera = new UluCamera();
    public boolean mIsTokenValue = false;
    private boolean mIsNotOnline = false;

    private IStoreChannel mIStoreChannel;
    public IStoreToken mIStoreToken;
    private String mRtmpUrl, mRtmpHeartBeatUrl, mRtmpDid;

    private PlayerRateSelectorPopupWindow mControlPopupRates;

    private PosTrade mTargetPosTrade;
    private PlayerPosOverlayFragment mActionPosOverlayFragment;

    public int mPlayType = 1;
    public boolean mIsVirtual;
    private boolean mIsRealPlay = true, mIsPosOverlay = false, mIsFloatPlayer = false;
    private boolean mIsSupportStoreLimit = false,mIsSwitchDevice = false;

    public long mSecondsDate, mSecondsTime = DateUtils.UTC2Hms(Calendar.getInstance());

    public ArrayList<Long> NVRArray = new ArrayList<>();
    public ArrayList<Long> SDArray = new ArrayList<>();

    public String mCurrentRate;

    boolean mQueryNVRHistoryFinish = false;
    boolean mQuerySDHistoryFinish = false;
    boolean mShouldRunPlaybackFunc = false;
    private List<String> mSupportRateList = null;

    private boolean isFirst = true;
    private boolean mIsNotGetHistoryFlag = false;

    @Override
    public void onStoreDeviceTokenSuccess(IStoreToken token) {

        // mIsTokenValue is set before the finishing check, so it is true even when the rest is
        // skipped.
        mIsTokenValue = true;

        if (mActivity.isFinishing()) {
            L.d(TAG, "界面已销毁，业务取消");
            return;
        }

        mIStoreToken = token;
        // The GB28181 play and playback paths call this with null. The owner is then left
        // unchanged, and later checks on mIStoreToken must tolerate null.
        if (token != null) {
            mCamera.setOwner(token.getCustomer()); // 获取store token成功，设置客户id
        }
        // Cleared here and set again only in playback mode. When RTMP playback was waiting for
        // history (mIsNotGetHistoryFlag), playback runs now and the flag is cleared.
        mShouldRunPlaybackFunc = false;
        queryAllHistory();

        L.d(TAG, "token获取成功，准备播放实时=" + mIsRealPlay);
        if (mIsRealPlay) {
            if(mIStoreToken != null
                    && mIStoreToken.getLive() != null
                    && mIStoreToken.getLive().getRates() != null
                    && mIStoreToken.getLive().getRates().length > 0){
                mSupportRateList = new ArrayList<>( Arrays.asList(mIStoreToken.getLive().getRates()));
            }
            onPlaySuccess(token);
        } else {
            mShouldRunPlaybackFunc = true;

            // 展示交易信息，pos additional
            showPostTradeInfo();

            if(supportRtmp() && mIsNotGetHistoryFlag){
                mIsNotGetHistoryFlag = false;
                mShouldRunPlaybackFunc = false;
                runPlaybackFunc();
            }
        }
        updatePlayButton(true);
        updateSpeedBtnColor();
        // 检查设备权限
        if (mIStoreChannel != null
                && mIStoreToken != null
                && mIStoreToken.getBack() != null
                && !mIStoreChannel.getDeviceAutoId().equals(mIStoreToken.getBack().getDevice_auto_id())
                && !TextUtils.isEmpty(mIStoreToken.getBack().getDevice_auto_id())) {
            queryHttpDevicePermission(mIStoreToken.getBack().getDevice_auto_id(),"");
        }

    }

    @Override
    public void onStoreDeviceTokenFailed(VolleyEntity entity) {
        // A token failure reports to the real-time or playback handler depending on the current
        // mode, then disables the play button.
        if (mIsRealPlay) {
            onPlayFailed("");
        } else {
            onPlayBackFailed("");
        }
        updatePlayButton(false);
        updateSpeedBtnColor();
    }

    public void requestDeviceToken() {
        CStoreManager.getInstance().mStoreNetwork.requestDeviceToken(mIStoreChannel.getDeviceAutoId(), mIStoreChannel.getChannelID(), mIsVirtual, this);
    }

    private void runPlaybackFunc() {
        // POS overlay types bind the overlay first. Type 6 posts 19 and every other type posts 1.
        if (StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)) { // POS行为流水回放
            posOverlayBindFunc();
        } else if (mPlayType == 6) {
            mDelayHandler.sendEmptyMessage(19);
        } else {
            mDelayHandler.sendEmptyMessage(1);
        }
    }

    private void showPostTradeInfo() {
        if (StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)) {
            // The trade is shown only for POS overlay play types with a target trade set.
            if (mTargetPosTrade != null) {
                mActionPosOverlayFragment.showTrade(mTargetPosTrade);
                mIsPosOverlay = true;
                showNewTrade(false, true);
            }
        }
    }

    public void requestPlay() {
        // A pending 25 is dropped before stopping, so it cannot fire after real-time play
        // restarts.
        if (mDelayHandler.hasMessages(25))
            mDelayHandler.removeMessages(25);
        stop();
        mIsRealPlay = true;
        requestHistoryFlat(true);
        queryHttpPlayPermission("100010041000");
    }

    public void onPlaySuccess(IStoreToken token) {
        mSecondsDate = DateUtils.formatDateToSeconds(0);
        mSecondsTime = DateUtils.UTC2Hms(Calendar.getInstance());

        queryAllHistory(); // 查询录像
        L.d(TAG, "开始播放,码率:" + mCurrentRate);
        if (mActivity.isFinishing()) {
            L.d(TAG, "界面已销毁，业务取消");
            return;
        }

        // 浮窗更新播放信息
        if (mIsFloatPlayer) {
            updateFloatPlayer();
        }

        // 检查播放参数是否合理
        if (token != null) {
            IStoreTokenLive mIStoreTokenLive = token.getLive();
            if (mIStoreTokenLive.getDeviceToken() == null || mIStoreTokenLive.getDeviceToken().length() == 0)
                return;

            // Rate selection order: an empty current rate falls back to the token's upload rate. A
            // rate the device does not list falls back to the last listed rate. On the first play
            // of a hot device, the last listed rate is forced once, guarded by isFirst.
            if (mCurrentRate == null || mCurrentRate.length() == 0) {
                mCurrentRate = mIStoreTokenLive.getUpload_rate();
                L.w(TAG, "码率有误，使用默认上传码率" + mCurrentRate);
            }
            if (Arrays.asList(mIStoreTokenLive.getRates()).contains(mCurrentRate))
            {
                L.d(TAG, "设备码率匹配成功" + mCurrentRate);
                mIStoreTokenLive.setUpload_rate(mCurrentRate);
            } else {
                if(mIStoreTokenLive != null
                        && mIStoreTokenLive.getRates() != null
                        && mIStoreTokenLive.getRates().length > 0
                        && !TextUtils.isEmpty(mIStoreTokenLive.getRates()[mIStoreTokenLive.getRates().length -1])){
                    mCurrentRate = mIStoreTokenLive.getRates()[mIStoreTokenLive.getRates().length - 1];
                }
                L.w(TAG, "设备码率匹配失败，使用默认上传码率" + mCurrentRate);
            }
            if(isFirst && SharedPreferencesUtils.isHotDevice(this,mIStoreChannel.getDeviceAutoId(),mIStoreChannel.getChannelID())){
                if(mIStoreTokenLive != null
                        && mIStoreTokenLive.getRates() != null
                        && mIStoreTokenLive.getRates().length > 0
                        && !TextUtils.isEmpty(mIStoreTokenLive.getRates()[mIStoreTokenLive.getRates().length -1])){
                    mCurrentRate = mIStoreTokenLive.getRates()[mIStoreTokenLive.getRates().length - 1];
                }
                isFirst = false;
            }
            updateRate();

            mControlPopupRates.updateRateDatas(mIStoreTokenLive.getRates());

            updatePlayInfo(mIStoreTokenLive.getDeviceID(), mIStoreChannel.parseInt(mIStoreTokenLive.getChannel_id()), mIStoreChannel.parseInt(mCurrentRate)
                    , token.getCustomer(), mIStoreTokenLive.getDeviceToken());
        }

        if (mIsNotOnline)
            return;

        // GB28181 channels replace the token's rate list with the fixed choices 700 and 1000.
        if(supportRtmp()){ //假如是GB28181的话就显示这几个码率
            mControlPopupRates.updateRateDatas(new String[]{"700","1000"});
            updateRate();
        }

        // The store limit check replaces the direct play call unless a device switch is in
        // progress.
        if(mIsSupportStoreLimit && !mIsSwitchDevice)
            StoreDeviceLimitCheck();
        else
        {
            if(supportRtmp())
            {
                gotoPlayGB28181();
            }else{
                play();
            }
        }
    }

    private void requestGb28181PlayVideo() {
        if(mIStoreChannel == null)
            return;
        // GB28181 play defaults to rate "700" when none has been chosen.
        if(mCurrentRate == null)
            mCurrentRate = "700";
        String client_id = (String) SharedPreferencesUtils.getData(NewBaseApplication.getAppContext(), "current_user_id","");

        // Without a stored user id the request is not sent, and the loading view is never shown.
        if(TextUtils.isEmpty(client_id)){
            showToast(getString(R.string.view_str_181));
            return;
        }
        showViewStubLoading();
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("sn", mIStoreChannel.getDeviceSN());
        nameValueUtils.put("client_id", client_id);
        nameValueUtils.put("rate", mCurrentRate);
        nameValueUtils.put("channel_id", mIStoreChannel.getChannelID());

        BaseManager.getInstance().requestGb28181_play_video(nameValueUtils, new BaseIF<Gb28181PlayVideoEntity>() {
            @Override
            public void onSuccess(Gb28181PlayVideoEntity response) {
                hideViewStubLoading();
                if(response.data != null){
                    mRtmpUrl = response.data.url;
                    // The keep-alive URL is built from the returned http_ip and http_port. It is
                    // used together with did by startGb28181HeartBeat, which does nothing while
                    // either is empty.
                    mRtmpHeartBeatUrl  = String.format("http://%s:%d/media_keep_alive?",
                            response.data.http_ip, response.data.http_port);
                    mRtmpDid = response.data.did;
                    mSecondsDate = DateUtils.formatDateToSeconds(0);
                    mSecondsTime = DateUtils.UTC2Hms(Calendar.getInstance());
                    onStoreDeviceTokenSuccess(null);
                }else{
                    resetRtmpParam();
                }

            }

            @Override
            public void onFailed(VolleyEntity entity) {
                hideViewStubLoading();
                if (!isFinishing()) {
                    if ("100004".equals(entity.getCode())) {
                        Toast.makeText(StorePlayerActivity.this, entity.getMsg(), Toast.LENGTH_SHORT).show();
                    }else if("-981".equals(entity.getCode())){
                        Toast.makeText(StorePlayerActivity.this, R.string.view_str_182, Toast.LENGTH_SHORT).show();
                    }else if(entity != null){
                        Toast.makeText(StorePlayerActivity.this, getString(R.string.view_str_183) + entity.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                if(entity != null)
                    L.e("dramerio","GB28181设备打开视频:" + entity.getMsg());
            }
        });

    }
    private void resetRtmpParam(){
        // Fields are cleared only for RTMP-capable channels. Other channels keep their values.
        if(supportRtmp()){
            mRtmpHeartBeatUrl = null;
            mRtmpUrl = null;
            mRtmpDid = null;
        }
    }
    public boolean supportRtmp(){
        return ConstantUtils.isSupportRtmp(mIStoreChannel);
    }

    private void gotoPlayGB28181(){
        mCamera.setDeviceId(mIStoreChannel.getDeviceSN());
        mCamera.setChannel(Integer.parseInt(mIStoreChannel.getChannelID()));
        // GB28181 playback uses rate 0 on the camera, and the seek position is the shown day plus
        // time of day, converted to seconds.
        mCamera.setRate(0);
        seek(true, (mSecondsDate + mSecondsTime) / 1000, true);
    }

    private void requestGb28181CloseVideo(Intent switchDevice) {
        requestGb28181CloseVideo(switchDevice,false);
    }
    private void requestGb28181CloseVideo(Intent switchDevice,boolean requestPlayBack){
        if(mIStoreChannel == null)
            return;
        String client_id = (String) SharedPreferencesUtils.getData(NewBaseApplication.getAppContext(), "current_user_id","");

        if(TextUtils.isEmpty(client_id)){
            Toast.makeText(mContext,R.string.view_str_181,Toast.LENGTH_SHORT).show();
            return;
        }
        showViewStubLoading();

        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("sn", mIStoreChannel.getDeviceSN());
        // live is 1 for real-time play and 2 for playback.
        nameValueUtils.put("live",mIsRealPlay ? 1 : 2);
        nameValueUtils.put("client_id", client_id);
        nameValueUtils.put("channel_id",mIStoreChannel.getChannelID());

        BaseManager.getInstance().requestGb28181_close_video(nameValueUtils, new BaseIF<Gb28181PlayVideoEntity>() {
            @Override
            public void onSuccess(Gb28181PlayVideoEntity response) {
                // With a switch intent, the new device's data is loaded after the close. Without
                // one, playback permission is requested only if requestPlayBack is set.
                if(switchDevice != null){
                    initRunData(switchDevice);
                    hideViewStubLoading();
                }else{
                    AfterCloseVide_GotoPlayBack(requestPlayBack);
                }
            }

            @Override
            public void onFailed(VolleyEntity entity) {
                if(switchDevice == null){
                    // -982 is handled like a successful close, so the flow continues to playback.
                    // Other codes only hide the loading view.
                    if ("-982".equals(entity.getCode())) {
                        AfterCloseVide_GotoPlayBack(requestPlayBack);
                        return;
                    }else if ("-984".equals(entity.getCode())) {
                        Toast.makeText(mContext, R.string.view_str_184, Toast.LENGTH_SHORT).show();
                    }
                }
                hideViewStubLoading();
            }
        });
    }

    private void startGb28181HeartBeat(boolean status){
        if(TextUtils.isEmpty(mRtmpHeartBeatUrl) || TextUtils.isEmpty(mRtmpDid))
            return;

        NameValueUtils nameValueUtils = new NameValueUtils();
        // Passing status false sends keep_live "false" and does not re-arm the timer.
        nameValueUtils.put("type", mIsRealPlay ? "live" : "playback");
        nameValueUtils.put("sn", mRtmpDid);
        nameValueUtils.put("keep_live", status ? "true" : "false");

        BaseManager.getInstance().requestGb28181HeartBeat(mRtmpHeartBeatUrl,nameValueUtils, new BaseIF<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity response) {
                repeatGb28181HeartBeat(status);
            }

            @Override
            public void onFailed(VolleyEntity entity) {

            }
        });
    }
    private void repeatGb28181HeartBeat(boolean status){
        if(!supportRtmp())
            return;
        if(mDelayHandler.hasMessages(39)){
            mDelayHandler.removeMessages(39);
        }
        // Any pending 39 is removed first, so at most one keep-alive is queued. With status true
        // the next one fires after 30 * 1000 ms. Since only onSuccess re-arms it, one failed
        // request ends the chain.
        if(status)
            mDelayHandler.sendEmptyMessageDelayed(39,30 * 1000);
    }
    private void requestGb28181History(long startTime,long endTime){
        if(mIStoreChannel == null)
            return;
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("sn", mIStoreChannel.getDeviceSN());
        nameValueUtils.put("channel_id", mIStoreChannel.getChannelID());
        nameValueUtils.put("start_time",String.valueOf(startTime / 1000));
        nameValueUtils.put("end_time",String.valueOf(endTime / 1000));

        BaseManager.getInstance().requestGb28181_bitmap_query(nameValueUtils, new BaseIF<Gb28181BitmapQueryEntity>() {
            @Override
            public void onSuccess(Gb28181BitmapQueryEntity response) {
                if(response.data != null
                        && response.data.list != null ){
                    L.d(TAG, "Gb设备 查询NVR历史成功：size=" + response.data.list.size());
                    if (mActivity.isFinishing()) {
                        L.d(TAG, "界面已销毁，业务取消");
                        return;
                    }
                    int what;
                    final ArrayList<Long> array;
                    // A single query covers both stores. is_bind_nvr 1 fills NVRArray and posts
                    // 17, anything else fills SDArray and posts 19. Both finish flags are set
                    // either way.
                    if(1 == response.data.is_bind_nvr){
                        what = 17;
                        array = NVRArray;
                    }else{
                        what = 19;
                        array = SDArray;
                    }
                    mQueryNVRHistoryFinish = true;
                    mQuerySDHistoryFinish = true;

                    array.clear();// 更新历史
                    long currentTime = mSecondsDate;
                    for(int i = 0;i < response.data.list.size();i++){
                        // The service returns times with a "T" between date and time. The T is
                        // replaced with a space before DateUtils parses them.
                        long startTime = DateUtils.getInstance().convertoDate(response.data.list.get(i).b.replace("T"," "));
                        long endTime = DateUtils.getInstance().convertoDate(response.data.list.get(i).e.replace("T"," "));
                        // Only the part of each segment that falls on the shown day (mSecondsDate)
                        // is kept. Segments cut at midnight are clamped to 0 or 86399999, the
                        // day's last millisecond. A segment that neither starts nor ends on that
                        // day adds nothing. The array holds flat start/end pairs in milliseconds
                        // of the day.
                        if(DateUtils.equalSameDay(startTime,endTime) && DateUtils.equalSameDay(startTime,currentTime)){
                            array.add(DateUtils.UTC2Hms(startTime));
                            array.add(DateUtils.UTC2Hms(endTime));
                        }else if(DateUtils.equalSameDay(startTime,currentTime)){
                            array.add(DateUtils.UTC2Hms(startTime));
                            array.add(86399999L);
                        }else if(DateUtils.equalSameDay(endTime,currentTime)){
                            array.add(0L);
                            array.add(DateUtils.UTC2Hms(endTime));
                        }
                    }
                    Message msg = new Message();
                    msg.what = what;
                    msg.obj = "video gb28181 nvr/sd queryAllHistory is back";
                    mPlayerHandler.sendMessage(msg);
                }
            }

            @Override
            public void onFailed(VolleyEntity entity) {
                // On failure, 17 is still posted so waiting logic completes, and both history
                // arrays are left as they were.
                L.d(TAG, "Gb设备 查询NVR历史成功：size = 0");
                mQueryNVRHistoryFinish = true;
                mQuerySDHistoryFinish = true;

                Message msg = new Message();
                msg.what = 17;
                msg.obj = "video gb28181 nvr/sd queryAllHistory is back";
                mPlayerHandler.sendMessage(msg);
            }
        });
    }

    private void requestGb28181PlayBack(){
        if(mIStoreChannel == null)
            return;
        // Times here are in milliseconds and are sent in seconds. For example, if mSecondsTime is
        // 3600000 (01:00), start is the day start plus 3600 and end is the day start plus 86399,
        // the day's last second. If start is not before end, it is pulled back to end - 1 so the
        // range is never empty.
        long startTime = (mSecondsDate + mSecondsTime) / 1000;
        long endTime = (mSecondsDate + 86400000L) / 1000 -1 ;
        if(startTime >= endTime)
            startTime = endTime - 1;

        String client_id = (String) SharedPreferencesUtils.getData(NewBaseApplication.getAppContext(), "current_user_id","");
        if(TextUtils.isEmpty(client_id)){
            hideViewStubLoading();
            Toast.makeText(mContext,R.string.view_str_181,Toast.LENGTH_SHORT).show();
            return;
        }
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("sn", mIStoreChannel.getDeviceSN());
        nameValueUtils.put("client_id", client_id);
        nameValueUtils.put("channel_id", mIStoreChannel.getChannelID());
        nameValueUtils.put("start_time",String.valueOf(startTime));
        nameValueUtils.put("end_time",String.valueOf(endTime));

        BaseManager.getInstance().requestGb28181_play_back(nameValueUtils, new BaseIF<Gb28181PlayVideoEntity>() {
            @Override
            public void onSuccess(Gb28181PlayVideoEntity response) {
                hideViewStubLoading();
                if(response.data != null){
                    mRtmpUrl = response.data.url;
                    mRtmpHeartBeatUrl  = String.format("http://%s:%d/media_keep_alive?",
                            response.data.http_ip, response.data.http_port);
                    mRtmpDid = response.data.did;
                    onStoreDeviceTokenSuccess(null);
                }else{
                    resetRtmpParam();
                }
            }

            @Override
            public void onFailed(VolleyEntity entity) {
                hideViewStubLoading();
                if (entity != null && !isFinishing()) {
                    if ("-984".equals(entity.getCode())) {

                        Toast.makeText(mContext, R.string.view_str_184, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, R.string.view_str_185, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
    private void AfterCloseVide_GotoPlayBack(boolean requestPlayBack){
        // When playback is not requested, this only ends the loading state.
        if(requestPlayBack){
            queryHttpPlayPermission("100010041004");
        }else{
            hideViewStubLoading();
        }
    }
}
