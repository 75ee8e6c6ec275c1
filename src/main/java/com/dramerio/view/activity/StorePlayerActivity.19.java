package com.dramerio.view.activity;
import android.os.Message;
import android.text.TextUtils;
import com.frame.lib.log.L;
import com.dramerio.BasePlayerActivity;
import com.dramerio.model.store.db.bean.IStoreList2;
import com.dramerio.model.store.db.bean.IStoreToken;
import com.dramerio.model.store.db.bean.IStoreTokenBack;
import com.dramerio.model.store.db.bean.IStoreTokenLive;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreDeviceTokenCallback;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.huiting.entity.AudioVideoEntiry;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.PosManager;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosOverlayBindEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTrade;
import com.dramerio.model.thridpart.http.req.CloudHistoryReq;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.player.StorePlayerBuilder;
import com.dramerio.play.UluVideoHistory;
import com.dramerio.play.listener.OnUluHistoryListener;
import com.dramerio.play.struct.UluCamera;
import com.dramerio.play.support.DateUtils;
import com.dramerio.uikit.StorePlayerTime;
import com.dramerio.uikit.UluSeekTimeBar;
import com.dramerio.view.fragment.PlayerLandscapeFragment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StorePlayerActivity extends BasePlayerActivity implements IStoreDeviceTokenCallback {
    public static String TAG = "_devlog StorePlayerActivity";
    public String storeID;
    public String channelID;
    public String deviceAutoID;
    public PlayerLandscapeFragment mLandscapeFragment;
    public UluSeekTimeBar mSeekViewTimeBar;

    private IStoreChannel mIStoreChannel;
    private List<PosOverlayBindEntity.Bindings> mPosOverlayBindDevices;
    public List<PosOverlayBindEntity.Bindings> mPosOverlayBindDevicesAll;
    private List<String> mPhoneList = new ArrayList<>();
    private boolean mIsUpdateCloudHistory = false;
    private List<AudioVideoEntiry.AudioVideoItem> mAudioVideoItems = new ArrayList<>();
    public boolean mIsPlaying = false;
    public int mPlayType = 1;
    public String mCurrentRate;
    public IStoreToken mIStoreToken;
    private boolean mIsRealPlay = true;
    private boolean mIsGetHistory = false;
    private long mShouldShowDate = 0;

    public ArrayList<Long> cloudArray = new ArrayList<>();
    public ArrayList<Long> NVRArray = new ArrayList<>();
    public ArrayList<Long> SDArray = new ArrayList<>();
    private long DEFAULT_DURATION = 600000; // 10min = 600*1000(second)
    private long DEFAULT_BACK_DURATION = 480000; // 8min = 480*1000(second)
    private long cloudDateTimeDuration = DEFAULT_DURATION;
    boolean mQueryNVRHistoryFinish = false;
    boolean mQuerySDHistoryFinish = false;
    boolean mQueryCloudHistoryFinish = false;
    private String mOrigialUrl;

    private PosTrade mTargetPosTrade;

    public long mSecondsDate;
    private boolean mIsDoneGetedUrl = false;
    private boolean mIsChangeDateFlat;
    /**
     * Entry point for reloading the day's history. While a query is already running, it only
     * records the date to show afterwards. A date already pending is kept rather than overwritten.
     */
    private void queryAllHistory() {
        if(!mIsChangeDateFlat){
            L.d(TAG, "当前为历史回看，不重新获取历史纪录");
            return;
        }

        L.d(TAG, "开始查询历史纪录 mIsGetHistory=" + mIsGetHistory);
        if (mIsGetHistory) {
            if(mShouldShowDate > 0){

            }else {
                mShouldShowDate = mSecondsDate;
            }
            return;
        }

        // Set before any query starts, so a second call made meanwhile takes the early return
        // above.
        mIsGetHistory = true;

        // Old marks are cleared before the new queries post their results. Otherwise the new
        // segments would draw over the previous day's ones.
        cloudArray.clear();
        NVRArray.clear();
        SDArray.clear();
        mSeekViewTimeBar.clearPlayTime();
        mSeekViewTimeBar.invalidate();

        StorePlayerTime.getInstance().clearPlayTime();

        if(mAudioVideoItems != null){
            mAudioVideoItems.clear();
        }

        if (mLandscapeFragment.getSeekBarIsNotNull()) {
            mLandscapeFragment.getSeekBar().clearPlayTime();
            mLandscapeFragment.getSeekBar().invalidate();
        }

        queryNVRHistory();
        querySDHistory();
        queryCloudHistory();
        requestAudioVideoListData();
        setAlarmTime();
        requestHistoryFlat(false);
    }


    public void queryNVRHistory() {
        if(supportRtmp()){
            // The RTMP path asks for one day, from mSecondsDate to mSecondsDate + 24h in
            // milliseconds.
            requestGb28181History(mSecondsDate, mSecondsDate + 86400000);
            return;
        }
        // A back token without device ID or token means there is nothing to query. NVR is marked
        // finished so completion checks do not wait for it.
        if (mIStoreToken == null ||
                mIStoreToken.getBack() == null ||
                mIStoreToken.getBack().getDeviceID() == null ||
                mIStoreToken.getBack().getDeviceID().length() <= 0 ||
                mIStoreToken.getBack().getDeviceToken() == null ||
                mIStoreToken.getBack().getDeviceToken().length() <= 0
                ) {
            L.d(TAG, "没有回看token，取消查询NVR");
            mQueryNVRHistoryFinish = true;
            return;
        }
        final IStoreTokenBack mIStoreTokenBack = mIStoreToken.getBack();
        UluCamera uluCamera = new UluCamera();
        uluCamera.setCamera(mIStoreTokenBack.getDeviceID(), mIStoreTokenBack.getChannelID(), 1);
        uluCamera.setPlayInfo(mIStoreToken.getCustomer(), mIStoreTokenBack.getDeviceToken());
        L.d(TAG, "查询NVR历史执行中");
        // With play type 7 the window is drive-in to leave time. If leave is before drive-in the
        // window is empty, but message 17 is still posted so the handler sees NVR as finished.
        if(mPlayType == 7 && getLeaveTime().before(getDriveInTime())){
            NVRArray.clear();
            Message msg = new Message();
            msg.what = 17;
            msg.obj = "video nvr queryAllHistory is back";
            mPlayerHandler.sendMessage(msg);
            return;
        }

        UluVideoHistory.getInstance().queryVideoHistory(uluCamera, mPlayType == 7?getDriveInTime():DateUtils.getCalendarByMillisecond(mSecondsDate), mPlayType == 7?getLeaveTime():DateUtils.getCalendarByMillisecond(mSecondsDate + 86400000), new OnUluHistoryListener() {
            @Override
            public void OnHistoryList(String callid, int dataType, int historyType, int listSize, int[] start, int[] end) {
                L.d(TAG, "查询NVR历史成功：size=" + start.length);

                if (mActivity.isFinishing()) {
                    L.d(TAG, "界面已销毁，业务取消");
                    return;
                }

                // The field is replaced rather than cleared, so a reference taken before the
                // callback keeps the old data.
                NVRArray = new ArrayList<>();
                // Day start in seconds. The start/end arrays are in seconds too, since they are
                // compared with a + 86400 - 1.
                int a = (int) (mSecondsDate / 1000);
                for (int i = 0; i < start.length; i++) {
                    // Each segment is stored as a flat start/end pair. A segment crossing midnight
                    // is clipped to this day, using 86399999 as the last millisecond of the day. A
                    // segment lying wholly on another day is dropped.
                    if (DateUtils.equalSameDay(start[i], end[i]) && DateUtils.equalSameDay(start[i], a)) {
                        NVRArray.add(Long.valueOf(DateUtils.UTC2Hms(start[i])));
                        NVRArray.add(Long.valueOf(DateUtils.UTC2Hms(end[i])));
                    } else if (DateUtils.equalSameDay(start[i], a)) {
                        NVRArray.add(Long.valueOf(DateUtils.UTC2Hms(start[i])));
                        NVRArray.add(Long.valueOf("86399999"));
                    } else if (DateUtils.equalSameDay(end[i], a)) {
                        NVRArray.add(Long.valueOf("0"));
                        NVRArray.add(Long.valueOf(DateUtils.UTC2Hms(end[i])));
                    } else if (start[i] < a && end[i] > a + 86400-1) {
                        NVRArray.add(Long.valueOf("0"));
                        NVRArray.add(Long.valueOf("86399999"));
                    }

                }

                Message msg = new Message();
                msg.what = 17;
                msg.obj = "video nvr queryAllHistory is back";
                mPlayerHandler.sendMessage(msg);
            }
        });
    }

    public void querySDHistory() {
        // Device types "1" and "2" are treated as DVR/NVR, which have no SD history to query.
        if (mIStoreChannel.getDeviceType().equals("2") ||
                mIStoreChannel.getDeviceType().equals("1")) {//NVR 或 DVR
            L.d(TAG, "NVR或DVR设备，取消查询SD");
            mQuerySDHistoryFinish = true;
            return;
        }
        if(supportRtmp()){

            return;
        }
        if (mIStoreToken == null || mIStoreToken.getLive() == null || mIStoreToken.getLive().getDeviceID() == null) {
            L.d(TAG, "没有直播token，取消查询SD");
            mQuerySDHistoryFinish = true;
            return;
        }
        if(mIStoreToken.getBack()!=null&&
                mIStoreToken.getBack().getDeviceID().length() <= 0&&
                mIStoreToken.getBack().getDeviceID()==mIStoreToken.getLive().getDeviceID())
        {
            L.d(TAG, "直播和回看信息相同，取消查询SD");
            mQuerySDHistoryFinish = true;
            return;
        }
        L.d(TAG, "查询SD历史执行中:" + mCurrentRate);
        final IStoreTokenLive mIStoreTokenLive = mIStoreToken.getLive();
        UluCamera uluCamera = new UluCamera();
        // parseInt throws if the live channel id is not numeric.
        uluCamera.setCamera(mIStoreTokenLive.getDeviceID(), Integer.parseInt(mIStoreTokenLive.getChannel_id()), 1);
        uluCamera.setPlayInfo(mIStoreToken.getCustomer(), mIStoreTokenLive.getDeviceToken());
        // Same empty-window rule as NVR, reported with message 19.
        if(mPlayType == 7 && getLeaveTime().before(getDriveInTime())){
            SDArray.clear();
            Message msg = new Message();
            msg.what = 19;
            msg.obj = "video sd queryAllHistory is back";
            mPlayerHandler.sendMessage(msg);
            return;
        }
        UluVideoHistory.getInstance().queryVideoHistory(uluCamera, mPlayType == 7?getDriveInTime():DateUtils.getCalendarByMillisecond(mSecondsDate), mPlayType == 7?getLeaveTime():DateUtils.getCalendarByMillisecond(mSecondsDate + 86400000), new OnUluHistoryListener() {
            @Override
            public void OnHistoryList(String callid, int dataType, int historyType, int listSize, int[] start, int[] end) {
                L.d(TAG, "查询SD历史成功:size=" + start.length);

                if (mActivity.isFinishing()) {
                    L.d(TAG, "界面已销毁，业务取消");
                    return;
                }

                SDArray = new ArrayList<>();
                int a = (int) (mSecondsDate / 1000);
                for (int i = 0; i < start.length; i++) {
                    if (DateUtils.equalSameDay(start[i], end[i]) && DateUtils.equalSameDay(start[i], a)) {
                        SDArray.add(Long.valueOf(DateUtils.UTC2Hms(start[i])));
                        SDArray.add(Long.valueOf(DateUtils.UTC2Hms(end[i])));
                    } else if (DateUtils.equalSameDay(start[i], a)) {
                        SDArray.add(Long.valueOf(DateUtils.UTC2Hms(start[i])));
                        SDArray.add(Long.valueOf("86399999"));
                    } else if (DateUtils.equalSameDay(end[i], a)) {
                        SDArray.add(Long.valueOf("0"));
                        SDArray.add(Long.valueOf(DateUtils.UTC2Hms(end[i])));
                    } else if (start[i] < a && end[i] > a + 86400 -1) {
                        SDArray.add(Long.valueOf("0"));
                        SDArray.add(Long.valueOf("86399999"));
                    }
                }

                Message msg = new Message();
                msg.what = 19;
                msg.obj = "video sd queryAllHistory is back";
                mPlayerHandler.sendMessage(msg);
            }
        });
    }

    public void queryCloudHistory() {
        if(!mIsChangeDateFlat){
            mQueryCloudHistoryFinish = true;
            return;
        }
        if (channelID != null && channelID.length() > 0) {
            CloudHistoryReq req = new CloudHistoryReq();
            req.setChannel_id(channelID);
            req.setDevice_id(mIStoreChannel.getDeviceSN());

            if(mPlayType == 7){
                if(getLeaveTime().before(getDriveInTime())){
                    clearCloudHistory();
                    return;
                }
            }else if(StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)){
                if(mTargetPosTrade != null){
                    if(mIsDoneGetedUrl){
                        mIsUpdateCloudHistory = true;
                        if (!TextUtils.isEmpty(mOrigialUrl)){
                            tenMinUrlCloudHistory();
                        }else {
                            clearCloudHistory();
                        }
                    }
                }else {
                    clearCloudHistory();
                }
                return;
            }

            // Times are sent as epoch seconds. Outside play type 7 the end is start + 86400, one
            // full day.
            req.setStart_time(mPlayType == 7?getDriveInTime().getTimeInMillis()/1000+"":mSecondsDate / 1000 + "");
            req.setEnd_time(mPlayType == 7?getLeaveTime().getTimeInMillis()/1000+"":mSecondsDate / 1000 + 24 * 3600 + "");
            requestCloudHistory(req);
            return;
        }
        // Without a channel there is no cloud query. Cloud is marked finished directly.
        mQueryCloudHistoryFinish = true;
    }

    /**
     * Posts message 18 with an empty list so the handler treats cloud history as finished.
     */
    private void clearCloudHistory(){
        cloudArray.clear();
        Message msg = new Message();
        msg.what = 18;
        msg.obj = "video nvr queryCloudHistory is back";
        mPlayerHandler.sendMessage(msg);
    }

    /**
     * Builds a single cloud segment around the POS trade instead of querying the server. Times are
     * milliseconds within the day, as the clamps to 0 and 86400000 show. Example: a trade at
     * 10:00:00 is 36,000,000, giving a segment from 35,520,000 (09:52) to 36,120,000 (10:02).
     */
    private void tenMinUrlCloudHistory(){
        cloudArray.clear();
        long time = DateUtils.convertoDate(mTargetPosTrade.trade_time);
        // The end is computed before the start is clamped, so clipping the start does not push the
        // end out. A trade at 00:05 (300,000) gives start -180,000 → 0, end 120,000, and a
        // duration of 420,000.
        long newTime = time - DateUtils.getDay(time) - DEFAULT_BACK_DURATION;//开始时间
        long newEndTime = newTime + DEFAULT_DURATION;//结束时间
        if(newTime < 0){//开始时间小于0秒时
            // cloudDateTimeDuration is changed only here, when the start was clipped. Otherwise it
            // keeps its previous value.
            cloudDateTimeDuration = DEFAULT_DURATION + newTime;
            newTime = 0;
        }
        if(newEndTime > 86400000L){//结束时间超过24小时时
            newEndTime = 86400000L;
        }

        cloudArray.add(new Long(newTime));
        cloudArray.add(new Long(newEndTime));

        Message msg = new Message();
        msg.what = 18;
        msg.obj = "video nvr queryCloudHistory is back";
        mPlayerHandler.sendMessage(msg);
        return;
    }


    /**
     * A non-empty list is reused. Otherwise a fresh list is queried. If the query fails the list
     * stays empty, so the next call queries again.
     */
    private void queryAndCheckPhoneList() {
        if (mPhoneList!=null&&mPhoneList.size()>0) {
            updateCallButtonBackground(true);
        } else {
            mPhoneList = new ArrayList<>();
            L.d("devlog", "准备查询店长电话列表");
            CStoreManager.getInstance().queryStoreListWithChannel(null, null, false, mIStoreChannel.getStoreName(), new IStoreListCallback<List<IStoreList2>>() {
                @Override
                public void onStoreListSuccess(List<IStoreList2> storeLists) {
                    L.d("devlog", "查询店长电话列表成功");
                    for (IStoreList2 storeList : storeLists) {
                        // Only stores whose name matches exactly are used. getMorePhone replaces
                        // the list, so with several matches only the last one's extra numbers
                        // survive.
                        if (!storeList.getStoreName().equals(mIStoreChannel.getStoreName())) {
                            continue;
                        }
                        if (storeList.getMorePhone() != null) {
                            mPhoneList = new ArrayList<>(Arrays.asList(storeList.getMorePhone()));
                        }
                        if (!TextUtils.isEmpty(storeList.getShoppownerPhone())) {
                            mPhoneList.add(storeList.getShoppownerPhone());
                        }
                        if (!TextUtils.isEmpty(storeList.getStorePhone())) {
                            mPhoneList.add(storeList.getStorePhone());
                        }
                    }
                    // The call button is enabled only when at least one number was found. It is
                    // never disabled here.
                    if (mPhoneList != null&&mPhoneList.size()>0) {
                        updateCallButtonBackground(true);
                    }
                }

                @Override
                public void onStoreListFailed(VolleyEntity entity) {
                    L.d("devlog", "查询店长电话列表失败");
                }
            });
        }

    }


    /**
     * Live play reads trades by cursor. Playback reads them by time.
     */
    private void queryTrade() {
        if (mIsRealPlay) {
            requestPosQueryTradeByCursor();
        } else {
            requestPosQueryTradeByTime();
        }
    }


    /**
     * Failed requests are only logged. No state is reset.
     */
    public void onEventMainThread(VolleyEntity entity) {
        L.d(TAG, "查询失败，" + entity.getMsg());
    }


    private void requestPosQueryOverlayBindList(String posDeviceId) {
        // Overlay marks are cleared first. The bind list arrives later through
        // onEventMainThread(PosOverlayBindEntity).
        seekBarAddOverlayTime(new ArrayList<Long>());

        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("store_id", storeID);
        nameValueUtils.put("pos_device_id", posDeviceId);
        PosManager.getInstance().requestPosQueryOverlayBindList(nameValueUtils);

    }

    /**
     * Only the first data element is used. An empty response returns early and leaves the previous
     * binding lists unchanged.
     */
    public void onEventMainThread(PosOverlayBindEntity entity) {
        if (entity.data == null || entity.data.size() == 0) {
            L.w(TAG, "查询门店摄像头pos机绑定列表全查询，成功,数量：【无】");
            return;
        }

        L.d(TAG, "查询门店摄像头pos机绑定列表全查询，成功,数量：" + entity.data.get(0).bindings.size());
        // mPosOverlayBindDevicesAll holds every binding for the camera switch popup.
        // mPosOverlayBindDevices keeps only those matching this camera's device and channel.
        mPosOverlayBindDevices.clear();
        mPosOverlayBindDevicesAll.clear();
        mPosOverlayBindDevicesAll.addAll(entity.data.get(0).bindings);
        updateCameraSwitchPopup();
        for (PosOverlayBindEntity.Bindings bindings : entity.data.get(0).bindings) {
            if (bindings.camera_device_id.equals(deviceAutoID) && bindings.channel_id.equals(channelID)) {
                mPosOverlayBindDevices.add(bindings);
            }
        }
        L.d(TAG, "查询用户门店摄像头POS机绑定列表，匹配数量：" + mPosOverlayBindDevices.size());

        // Bindings are applied only while live video is playing. Otherwise they are just stored.
        if(mIsPlaying && mIsRealPlay){
            posOverlayBindFunc();
        }


    }
}
