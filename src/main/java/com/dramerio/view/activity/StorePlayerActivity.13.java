package com.dramerio.view.activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.frame.lib.log.F;
import com.frame.lib.log.L;
import com.frame.lib.utils.cla.CalculagraphCallBack;
import com.frame.lib.utils.cla.RecodeTimer;
import com.dramerio.BasePlayerActivity;
import com.dramerio.library.view.R;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreDeviceTokenCallback;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTrade;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.ScanOverlayCommodityListEntity;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.popup.SearchTradePopupWindow;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.SnapUtils;
import com.dramerio.model.util.player.StorePlayerBuilder;
import com.dramerio.play.UluPlayerView;
import com.dramerio.play.support.DateUtils;
import com.dramerio.uikit.CountTimeThread;
import com.dramerio.uikit.StorePlayDateAdapter;
import com.dramerio.uikit.StorePlayDateView;
import com.dramerio.uikit.UluSeekTimeBar;
import com.dramerio.view.fragment.PlayerLandscapeFragment;
import com.dramerio.view.fragment.ShopDetailFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class StorePlayerActivity extends BasePlayerActivity implements  IStoreDeviceTokenCallback {
    public static String TAG = "_fanlin StorePlayerActivity";
    private IStoreChannel mIStoreChannel;

    private ImageView mPlayZonePTZArrowTop;
    private ImageView mPlayZonePTZArrowLeft;
    private ImageView mPlayZonePTZArrowRight;
    private ImageView mPlayZonePTZArrowBottom;
    public CountTimeThread mCountTimeThread, mCountTimeOriginalRatioThread;
    private CountTimeThread mCountTimeThread_Trade;
    private CountTimeThread mCountTimeThread_Scan;
    public PlayerLandscapeFragment mLandscapeFragment;
    public UluPlayerView mUluPlayerView;
    public UluSeekTimeBar mSeekViewTimeBar;
    private StorePlayDateView mSeekViewDateBar;
    private StorePlayDateAdapter mSeekViewDateBarAdapter;
    private ShopDetailFragment shopDetailFragment;

    //某次记录查询处于暂停，就不继续。但pos纪录没有暂停，还是照查照做
    private Calendar mPauseTime = null;
    /**
     * 10000 is the default pause period, and both starting and stopping the scan timer reset it to
     * this value.
     */
    private long mPausePeriodForScan = 10000;
    private Calendar mScanCursorCalendar = Calendar.getInstance();

    //pos相关
    private PosTrade mTargetPosTrade;
    private Timer mTradeTimer;

    //扫码相关：回放列表
    public List<ScanOverlayCommodityListEntity.Item> mScanCommodityList = new ArrayList<>();
    private Timer mScanTimer;

    public boolean mIsSpeakStart = false;
    public boolean mIsPlaying = false;
    public int mPlayType = 1;
    private boolean mIsLandscape = false;
    public boolean mIsRecode = false;
    private RecodeTimer mRecodeTimer;
    private String mRecodePath;

    private boolean mIsShowRecordTimeIcon = true;

    private boolean mIsGetHistory = false;
    private long mShouldShowDate = 0;

    public long mSecondsDate;
    private int mSurfaceV;

    /**
     * Starts at the current time of day, as converted by UTC2Hms.
     */
    public  long mSecondsTime = DateUtils.UTC2Hms(Calendar.getInstance());
    public ArrayList<Long> cloudArray = new ArrayList<>();
    public ArrayList<Long> NVRArray = new ArrayList<>();
    public ArrayList<Long> SDArray = new ArrayList<>();

    private enum TimeType{
        isNVR, isSD, isCloud
    }



    private void clickRecode(boolean start) {
        if (start){
            if (!mIsLandscape) {
                changControlLayoutShow(false);
            }
            if (queryRecordPermission()) {
                L.d(TAG,"拥有录制权限，开始录制");
                mIsShowRecordTimeIcon = true;
                // The file name is store name, alias and a time string joined by underscores,
                // ending in "_.mp4".
                String recodeName = mIStoreChannel.getStoreName()+"_"+mIStoreChannel.getAlias()+"_"+DateUtils.createTimeStr()+"_.mp4";
                mRecodePath = F.getVideoFile(AppMgrUtils.getInstance().getUserID())+"/"+recodeName;
                if(mUluPlayerView.startRecord(mRecodePath)){
                    mRecodeTimer = new RecodeTimer(new CalculagraphCallBack() {//计时
                        @Override
                        public void onTick(long times) {
                            int hours = 0;
                            int minutes = 0;
                            int secondes = 0;
                            // times is a count of seconds split into hours, minutes and seconds.
                            // For example, 3725 gives 01:02:05. Hours are not wrapped at 24.
                            if (times < 60){
                                secondes = (int) times;
                            }else if (times >= 60 && times < 3600){
                                minutes = (int) (times / 60);
                                secondes = (int) (times % 60);
                            }else if (times >= 3600){
                                hours = (int) (times / 3600);
                                times = times % 3600;
                                minutes = (int) times / 60;
                                secondes = (int) (times % 60);

                            }
                            String timeStr = String.format("%1$02d:%2$02d:%3$02d", hours, minutes, secondes);
                            changeRecordTime(true,timeStr);
                        }
                    });
                    mRecodeTimer.start();
                }
            }else {
                L.d(TAG,"未拥有录制权限，取消录制");
            }
        }else {
            L.d(TAG,"录制结束");
            if (mRecodeTimer!=null) mRecodeTimer.stop();
            // The recording is kept only when stopRecord succeeds and the timer counted more than
            // one tick. Otherwise the file is deleted and the too-short message is shown.
            if (mUluPlayerView.stopRecord() && mRecodeTimer.count>1){
                // Both the broadcast and scanFile ask the system to add the recorded file to the
                // media database.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(Uri.parse(mRecodePath))); //更新数据库
                MediaScannerConnection.scanFile(mContext, new String[]{Environment.getExternalStorageDirectory().getAbsolutePath(), mRecodePath}, null, null);  //更新数据库
                mDelayHandler.sendEmptyMessage(3);
            }else {
                showToast(R.string.c4player_info_video_recode_too_short);
                F.deleteFile(new File(mRecodePath));
                // The media database is rescanned after the delete, so the removed file drops out
                // of it as well.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(Uri.parse(mRecodePath)));
                MediaScannerConnection.scanFile(mContext, new String[]{Environment.getExternalStorageDirectory().getAbsolutePath(), mRecodePath}, null, null);
            }
            changeRecordTime(false,"");
        }
    }

    public void clickTradeSearch() {
        // A true result from the permission query ends here, and no popup is shown.
        if (queryPhoneCameraPermission()) return;
        SearchTradePopupWindow searchTradePopupWindow = new SearchTradePopupWindow(this,mPlayType);
        searchTradePopupWindow.setOnPopupClickListener(new SearchTradePopupWindow.OnPopupClickListener(){

            @Override
            public void onSearchKey(String orderNum) {
                // Play type 6 is the scan mode used throughout this class. Every other type
                // searches POS trades by number.
                if (mPlayType == 6){
                    requestScanDetail(orderNum);
                } else {
                    requestPosQueryTradeByNum(orderNum);
                }
            }
        });
        searchTradePopupWindow.showPopupWindow();
    }

    /**
     * 判断某时间是否在时间段中
     * @param type 判断的时间类型
     * @return 对应时间类型在时间轴中 则返回true
     */
    private boolean seekTimeCheck(TimeType type){
        boolean isTimeIn = true;

        ArrayList<Long> rangeArray = null;
        String timeName = "";
        switch (type){
            case isNVR:
                rangeArray = NVRArray;
                timeName = "NVR时间";

                break;
            case isSD:
                rangeArray = SDArray;
                timeName = "SD时间";

                break;
            case isCloud:
                rangeArray = cloudArray;
                timeName = "Cloud时间";

                break;
        }
        //判断规则 当前时间如果 小于开始时间或者大于结束时间，则认为当前时间不在时间段内
        if (rangeArray == null || rangeArray.size() <=1 ){
            isTimeIn = false;

        }else {
            isTimeIn = false;
            // The list is read as flat start/end pairs: index i is a start and i+1 its end. It
            // must have even length, or the last get(i+1) throws. A time matches when it lies
            // within a pair, both ends included.
            for (int i = 0; i < rangeArray.size();i+=2){
                long startTime = rangeArray.get(i);
                long endTime = rangeArray.get(i+1);
                if (mSecondsTime>=startTime && mSecondsTime<=endTime){
                    isTimeIn = true;
                    break;
                }
            }


        }
        L.d(TAG,"判断 "+ DateUtils.UTC2TimeString(mSecondsDate+mSecondsTime)+" "+ (isTimeIn?"是":"不是")+timeName);
        return isTimeIn;
    }


    /**
     * This field initializer runs during construction, so updateStartTime() is called before any
     * lifecycle method. Only the fields declared above it are set by then.
     */
    private long mStartTime = updateStartTime();

    /**
     * 替换当前播放时间
     * @param type 模拟的时间类型
     */
    private long alarmTimeReplace(TimeType type){
        ArrayList<Long> rangeArray = null;
        long replaceTime = mSecondsTime;
        String timeName = "";
        switch (type){
            case isNVR:
                rangeArray = NVRArray;
                timeName = getString(R.string.view_str_339);
                break;
            case isSD:
                rangeArray = SDArray;
                timeName = getString(R.string.view_str_340);
                break;
            case isCloud:
                rangeArray = cloudArray;
                timeName = getString(R.string.view_str_341);
                break;
        }
        // The bound is the last entry, which is the end of the last range, minus 5000. For
        // example, a last end of 3600000 gives 3595000. The list must not be empty here, or
        // get(-1) throws.
        long endTime = rangeArray.get(rangeArray.size() -1)-1000*5;
        // Only a non-negative time at or past that bound is pulled back to it. Earlier or negative
        // times are returned unchanged.
        if (replaceTime >= 0 && (replaceTime < 0 || replaceTime >= endTime)){
            replaceTime = endTime;
        }

        return replaceTime;
    }

    private void startCountTimeThread() {
        mCountTimeThread = new CountTimeThread(5, new CountTimeThread.TimeoutListener() {
            @Override
            public void onTimeout() {
                // In landscape, an active talk or recording restarts the countdown instead of
                // hiding the controls.
                if (mIsLandscape) {//横屏要延迟
                    if (mIsSpeakStart) {
                        L.d("fanlin","横屏在对讲，隐藏动作顺延");
                        mCountTimeThread.reset();
                        return;
                    }
                    if (mIsRecode) {
                        L.d("fanlin","横屏在录制，隐藏动作顺延");
                        mCountTimeThread.reset();
                        return;
                    }
                }
                changControlLayoutShow(false);
            }
        });
        mCountTimeThread.start();
        // This countdown hides the controls with the same landscape rules as mCountTimeThread.
        mCountTimeOriginalRatioThread = new CountTimeThread(5, new CountTimeThread.TimeoutListener() {
            @Override
            public void onTimeout() {
                if (mIsLandscape) {//横屏要延迟
                    if (mIsSpeakStart) {
                        L.d("fanlin","横屏在对讲，隐藏动作顺延");
                        mCountTimeOriginalRatioThread.reset();
                        return;
                    }
                    if (mIsRecode) {
                        L.d("fanlin","横屏在录制，隐藏动作顺延");
                        mCountTimeOriginalRatioThread.reset();
                        return;
                    }
                }
                changControlLayoutShow(false);
            }
        });
        mCountTimeOriginalRatioThread.start();

        // On timeout this posts message 8, but only when the play type is not a POS overlay.
        mCountTimeThread_Trade = new CountTimeThread(10, new CountTimeThread.TimeoutListener() {
            @Override
            public void onTimeout() {
                if (!StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)) {
                    mDelayHandler.sendEmptyMessage(8);
                }
            }
        });
        mCountTimeThread_Trade.start();

        // On timeout the scan list is always cleared. The view is hidden only for play type 6:
        // through the handler in landscape, and directly in portrait.
        mCountTimeThread_Scan = new CountTimeThread(20, new CountTimeThread.TimeoutListener() {
            @Override
            public void onTimeout() {
                mScanCommodityList.clear();
                if (mPlayType == 6) {
                    if (mIsLandscape) {
                        mDelayHandler.sendEmptyMessage(20);
                    } else {
                        changScanViewShow(View.GONE);
                    }
                }
            }
        });
        mCountTimeThread_Scan.start();

    }

    /**
     * 开始定时查询Pos记录
     */
    private void startTradeTimer() {
        mTradeTimer = new Timer();
        // This runs on the Timer's own thread, first after 10 s and then every 10 s. A query is
        // made only while playing. The task cancels itself once the activity is finishing.
        mTradeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                L.d(TAG,"10秒到，开始查询pos纪录");
                if (mActivity.isFinishing()) {
                    L.d(TAG,"界面销毁，pos订单取消查询");
                    cancel();
                    return;
                }
                if (mIsPlaying) {
                    queryTrade();
                }
            }
        }, 10 * 1000, 10 * 1000);
    }

    /**
     * 开始查询扫码记录
     */
    private void startScanTimer(long periodTime) {
        if (mPlayType == 6) {
            L.d("fanlin", "开始扫码10s定时器：" + DateUtils.createDate(mStartTime) + ", period=" + periodTime);
            // Scan polling restarts from mStartTime each time the timer is started.
            mScanCursorCalendar.setTimeInMillis(mStartTime);
            // Any earlier scan timer is cancelled first, so only one timer ever polls.
            if (mScanTimer !=null) {
                mScanTimer.cancel();
                mScanTimer = null;
            }
            mScanTimer = new Timer();
            // The first run is after 10 * 1000 ms, and later runs follow every periodTime.
            mScanTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (mPauseTime==null) {//无暂停
                        L.d(TAG,"10秒到，开始查询扫码纪录");
                        if (mActivity.isFinishing()) {
                            L.d(TAG,"界面销毁，扫码取消查询");
                            cancel();
                            return;
                        }
                        if (mIsPlaying)  requestScan();
                    } else {//已经暂停，要取消时间间隔，下次按照精确时间发起下次请求
                        L.d(TAG,"10秒到，开始查询扫码纪录");
                        mPausePeriodForScan = Calendar.getInstance().getTimeInMillis()-mPauseTime.getTimeInMillis();
                        stopScanTimer();
                    }
                }
            }, 10 * 1000, periodTime);
        }
        // Pause state is cleared after every call, even when the play type is not 6 and no timer
        // was scheduled.
        mPausePeriodForScan = 10000;
        mPauseTime=null;
    }

    private void stopScanTimer() {
        if (mPlayType == 6) {
            if (mScanTimer != null) {
                L.d("fanlin", "停止扫码10s定时器");
                mScanTimer.cancel();
                mScanTimer =null;
            }
            if (shopDetailFragment !=null) {
                shopDetailFragment.removeAllMessage();
            }
        }
        mPausePeriodForScan = 10000;
        mPauseTime=null;
    }


    private void refreshDateTimeLayout() {
        // The adapter is built from today's date, and the bar scrolls to index 0 before the
        // selected date is applied.
        mSeekViewDateBarAdapter = new StorePlayDateAdapter(this,DateUtils.formatDateToSeconds(0));
        mSeekViewDateBar.initGridView(mSurfaceV, mSeekViewDateBarAdapter.getCount());
        mSeekViewDateBar.getGridView().setAdapter(mSeekViewDateBarAdapter);
        mSeekViewDateBar.moveDateToSelectData(0);
        mSeekViewDateBar.getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // Tapping the date that is already selected does nothing.
                if (mSeekViewDateBarAdapter.getSelectedIndex()==position) return;
                long date = (Long)mSeekViewDateBarAdapter.getItem(position);
                selectDateFunc(date,position);
            }
        });

        mSeekViewDateBarAdapter.updateSelectedData(mSecondsDate);
        mLandscapeFragment.updateDTLandDateAdapter(mSecondsDate);
        // The grid is sized again after the selected date is set.
        mSeekViewDateBar.initGridView(mSurfaceV, mSeekViewDateBarAdapter.getCount());
        mSeekViewTimeBar.setSelectedDate(mSecondsDate);
        if (mLandscapeFragment.getSeekBarIsNotNull()) {
            mLandscapeFragment.getSeekBar().setSelectedDate(mSecondsDate);
        }
        // The scroll to the selected date is posted with a short delay, so it runs after the
        // pending work on this thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSeekViewDateBar.moveDateToSelectData(mSeekViewDateBarAdapter.getSelectedIndex());
            }
        }, 10);

        mSeekViewTimeBar.moveTimeToPoint(mSecondsTime);
        if (mLandscapeFragment.getSeekBarIsNotNull()) {
            mLandscapeFragment.getSeekBar().moveTimeToPoint(mSecondsTime);
        }
    }

    public void selectDateFunc(Long date, int position) {
        mSeekViewDateBarAdapter.updateSelected(position);
        mLandscapeFragment.updateLandDateAdapter(position);
        // Keeps the previous date so it can be restored if a history request is still running.
        long oriDateStort = mSecondsDate;// 恢复用
        mSecondsDate = date;
        //判断当前时间是否是当天 是则拖动到当前最新时间
        Calendar nowCalendar = Calendar.getInstance();
        long nowDateShort = DateUtils.formatDateToSeconds(0);
        // If today is chosen and the time is later than now, the time is pulled back to now.
        if (mSecondsDate == nowDateShort  && mSecondsTime > DateUtils.UTC2Hms(nowCalendar)){
            mSecondsTime = DateUtils.UTC2Hms(nowCalendar);
            L.d(TAG,"mSecondsTime="+ mSecondsTime);
        }
        mSeekViewTimeBar.setSelectedDate(mSecondsDate);
        if (mLandscapeFragment.getSeekBarIsNotNull()) {
            mLandscapeFragment.getSeekBar().setSelectedDate(mSecondsDate);
        }
        L.i(TAG, "onItemClick: " + DateUtils.createDate(mSecondsDate));
        removeDelayMsg(25);
        // While a history request is still running, the new date is parked in mShouldShowDate and
        // the previous date is put back. Otherwise history is requested for the new date straight
        // away.
        if (mIsGetHistory) {
            mShouldShowDate = mSecondsDate ;
            mSecondsDate = oriDateStort;
        } else {
            requestHistoryFlat(true);
            queryAllHistory();
        }
        // POS overlay mode reloads the bind list only when no target trade is set.
        if (StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)) {
            if (mTargetPosTrade == null) {
                requestPosQueryOverlayBindList(null);
            }
        } else if (mPlayType == 6){
            if (shopDetailFragment !=null) {
                shopDetailFragment.requestCommodityList(false, mSecondsTime);
            }
        }
    }


    private void getRecodeSnap(){
        L.d(TAG,"截取录像文件的路径,"+mRecodePath);
        if (mRecodePath != null) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(mRecodePath, MediaStore.Images.Thumbnails.MINI_KIND);
            // A null thumbnail, or an activity that is finishing, is handled like a recording that
            // is too short, and the file is deleted.
            if (bitmap != null && !isFinishing()) {
                showToast(R.string.store_player_recodesuccess);
                Intent intent = new Intent(mContext, UserPictureActivity.class);
                intent.putExtra("player_snap_form_record",true);
                showSnap(bitmap,intent);
            } else {
                showToast(R.string.c4player_info_video_recode_too_short);
                F.deleteFile(new File(mRecodePath));
                L.w("fanlin","录像截图失败了，isFinishing："+isFinishing());
            }
        }else {
            L.w("fanlin","录像路径和空了？");
        }
    }


    private String getSnapPath(){
        if (mIStoreChannel != null){
            return SnapUtils.getSnapPicPath(mIStoreChannel.getStoreId(),mIStoreChannel.getDeviceAutoId(),mIStoreChannel.getChannelID());
        }
        // An empty string is returned when there is no channel.
        return "";
    }
    private void getLastSnap(){
        // Unless there is a playing view and a channel, the stored history snapshot is replaced
        // with an empty path.
        if (!mIsPlaying ||mUluPlayerView == null || mIStoreChannel == null){
            CStoreManager.getInstance().replaceStoreHistory(mIStoreChannel,"");
        }else{
            // The name depends only on the store, device and channel ids, so each channel reuses
            // the same file.
            String fileName = mIStoreChannel.getStoreId()+ mIStoreChannel.getDeviceAutoId() + mIStoreChannel.getChannelID() + "last";
            File dir = F.getScreenShotFile();
            File file = F.createNewFile(dir,fileName);
            boolean result = mUluPlayerView.getScreenShot(file.getAbsolutePath());
            L.i("getLastSnap: "+ result);

            // A failed screenshot also stores an empty path.
            if (result){
                CStoreManager.getInstance().replaceStoreHistory(mIStoreChannel,file.getAbsolutePath());
            }else {
                CStoreManager.getInstance().replaceStoreHistory(mIStoreChannel,"");
            }
        }
    }


    /**
     * Gives the distance between the first two pointers. For example, offsets of 3 and 4 give 5.
     * With fewer than two pointers, getX(1) throws IllegalArgumentException and 0 is returned.
     */
    public float distance(MotionEvent event) {
        float distance = 0;
        try {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            distance = (float) Math.sqrt(x * x + y * y);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return distance;
    }


    /**
     * True only when all four arrows are shown. isShown also requires every ancestor to be
     * visible.
     */
    private boolean getPTZDirectionVisibility() {
        return mPlayZonePTZArrowTop.isShown()
                && mPlayZonePTZArrowLeft.isShown()
                && mPlayZonePTZArrowRight.isShown()
                && mPlayZonePTZArrowBottom.isShown();
    }
}
