package com.dramerio.view.activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.frame.lib.log.L;
import com.frame.lib.modle.FPoupCallBack;
import com.dramerio.BasePlayerActivity;
import com.dramerio.entity.SeekAudioEntity;
import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.IStoreToken;
import com.dramerio.model.store.model.interf.IStoreDeviceTokenCallback;
import com.dramerio.model.thridpart.dialog.PlayerTimesSquareDialog;
import com.dramerio.model.thridpart.http.manager.device.entity.RecordEntity;
import com.dramerio.model.thridpart.http.manager.huiting.entity.AudioVideoEntiry;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.play.UluPlayerView;
import com.dramerio.play.support.DateUtils;
import com.dramerio.uikit.StorePlayDateView;
import com.dramerio.uikit.StorePlayerTime;
import com.dramerio.uikit.UluSeekTimeBar;
import com.dramerio.view.adapter.HTPlayerAudioAdapter;
import com.dramerio.view.fragment.PlayerDefaultFragment;
import com.dramerio.view.fragment.PlayerLandscapeFragment;
import com.dramerio.view.fragment.ShopDetailFragment;
import com.dramerio.view.view.popup.PlayerHistorySelectorPopupWindow;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StorePlayerActivity extends BasePlayerActivity implements IStoreDeviceTokenCallback {
    public static String TAG = "_devlog " + StorePlayerActivity.class.getSimpleName();
    /**
     * Milliseconds, as used for Handler delays.
     */
    private static final long AUDIO_DELAY_DISMISS = 10 * 1000;//10s

    private enum TimeType {
        isNVR,
        isSD,
        isCloud,
    }

    public enum SeekFlag {
        ALL,
        CLOUD,
        NVR,
        SD,
    }

    public UluPlayerView mUluPlayerView;

    RecordEntity mRecordEntity;

    private TextView mPlayZoneTxtPlayTime;

    private Button mSeekBtnReal;
    private ImageView mSeekBtnDateSquare;
    private Button mSeekBtnAllHistory;
    private StorePlayDateView mSeekViewDateBar;
    public UluSeekTimeBar mSeekViewTimeBar;
    private Button mControlBtnSpeed;


    private PlayerDefaultFragment mActionDefaultFragment;
    public PlayerLandscapeFragment mLandscapeFragment;

    private PlayerTimesSquareDialog mDateSquareDialog;
    /**
     * Milliseconds since the epoch, taken from Date.getTime() of the selected day.
     */
    public long mSecondsDate;//UTC
    private int mPlay_duration = 0;
    // 切换语音通道
    private RecyclerView mLandPopAudioRv, mPopAudioRv;
    private HTPlayerAudioAdapter htLandPlayerAudioAdapter, htPlayerAudioAdapter;
    private ArrayList<SeekAudioEntity> mHtChooseAudioList = new ArrayList<>();
    private List<AudioVideoEntiry.AudioVideoItem> mAudioVideoItems = new ArrayList<>();
    private SeekAudioEntity mCurrentAudioEntity;
    public int mPlayType = 1;
    private boolean mIsRealPlay = true;
    private boolean mIsLandscape = false;
    private boolean mSpeedPermission = false;
    private boolean mSDSpeedPermission = false;
    private boolean mIsGetHistory = false;
    private long mShouldShowDate = 0;
    private boolean mHaveAudioDevice = false;
    /**
     * This is only ever set to true here, when an audio entity is chosen while an audio device
     * exists.
     */
    private boolean mMixAudio = false;//true 表示摄像头和语音通道同时存在
    private ShopDetailFragment shopDetailFragment;
    /**
     * The filter decides which of cloudArray, NVRArray and SDArray feed the time bars. It also
     * decides which speed permission applies.
     */
    public SeekFlag mCurSeekFlat = SeekFlag.ALL;
    public long mSecondsTime = DateUtils.UTC2Hms(Calendar.getInstance());
    /**
     * These three per-source segment lists are kept together so the ALL filter can show their
     * union.
     */
    public ArrayList<Long> cloudArray = new ArrayList<Long>();
    public ArrayList<Long> NVRArray = new ArrayList<Long>();
    public ArrayList<Long> SDArray = new ArrayList<Long>();

    private long mUpSeconds_bak = 0;
    private long lastSeekTime = 0;
    private boolean mIsSeekingTime;
    public IStoreToken mIStoreToken;
    private IStoreChannel mIStoreChannel;

    private String mChooseAudioDevice;

    /**
     * resetSpeedBtnColor always gets true in real-time play and always false for CLOUD. Otherwise
     * it gets the negated speed permission of the source. In ALL mode that source is found by
     * checking NVR coverage before SD at the current time.
     */
    private void updateSpeedBtnColor() {
        if (mIsRealPlay) {
            resetSpeedBtnColor(true);
        } else {
            if (SeekFlag.ALL == mCurSeekFlat) {
                if (seekTimeCheck(TimeType.isNVR)) {
                    resetSpeedBtnColor(!mSpeedPermission);
                } else if (seekTimeCheck(TimeType.isSD)) {
                    resetSpeedBtnColor(!mSDSpeedPermission);
                } else {
                    resetSpeedBtnColor(true);
                }
            } else if (SeekFlag.SD == mCurSeekFlat) {
                resetSpeedBtnColor(!mSDSpeedPermission);
            } else if (SeekFlag.NVR == mCurSeekFlat) {
                resetSpeedBtnColor(!mSpeedPermission);
            } else {
                resetSpeedBtnColor(false);
            }
        }
    }

    private void updateSpeedBtnText(int txt) {
        mControlBtnSpeed.setText(txt);
        // Landscape controls may not exist yet, so each one is checked before its label is set.
        if (mLandscapeFragment.getSpeedIsNotNull()) {
            mLandscapeFragment.getSpeed().setText(txt);
        }
        if (mLandscapeFragment.getBottomSpeedIsNotNull()) {
            mLandscapeFragment.getBottomSpeed().setText(txt);
        }
    }

    private void initTimeSelectorLayout() {
        mSeekBtnReal = (Button) findViewById(R.id.c4player_play_realTime);
        mSeekBtnReal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsRealPlay) {
                    showToast(R.string.store_player_realing);
                } else {
                    requestPlay();
                    resetSpeedBtnTxt();
                    // Play type 6 also reloads the commodity list for mSecondsTime, if the shop
                    // detail fragment exists.
                    if (mPlayType == 6 && shopDetailFragment != null) {
                        shopDetailFragment.requestCommodityList(false, mSecondsTime);
                    }
                }
            }
        });
        mSeekBtnDateSquare = (ImageView) findViewById(R.id.c4player_play_Data_calendar);
        mSeekBtnDateSquare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDateSquareDialog = new PlayerTimesSquareDialog(mContext, new PlayerTimesSquareDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(Date date) {
                        mDateSquareDialog.dismiss();
                        L.d(TAG, "选择时间：" + DateUtils.UTC2TimeString(date.getTime()));
                        // Days after the current moment are ignored, and mSecondsDate is left
                        // unchanged.
                        if (date.getTime() > System.currentTimeMillis()) {
                            L.d(TAG, "时间超出今日，取消操作");
                        } else {
                            // mSecondsDate is set first so refreshDateTimeLayout and both time
                            // bars show the chosen day.
                            long oldDay = mSecondsDate;
                            mSecondsDate = date.getTime();
                            refreshDateTimeLayout();
                            mSeekViewTimeBar.setSelectedDate(mSecondsDate);
                            if (mLandscapeFragment.getSeekBarIsNotNull()) {
                                mLandscapeFragment.getSeekBar().setSelectedDate(mSecondsDate);
                            }
                            removeDelayMsg(25);
                            // A history query is in flight here. The chosen day is parked in
                            // mShouldShowDate and mSecondsDate goes back to the previous day. The
                            // layout and both time bars above have already been given the new day.
                            if (mIsGetHistory) {
                                mShouldShowDate = mSecondsDate;
                                mSecondsDate = oldDay;
                            } else {
                                requestHistoryFlat(true);
                                queryAllHistory();
                            }
                        }
                    }
                });
                if (mIStoreToken == null) {
                    showTimesSquareDialog(null);
                } else {
                    // The record is cleared before any date indicator is requested.
                    mRecordEntity = null;
                    // In ALL mode the back device (NVR) is tried first. The live device is used
                    // only when the channel's device type is neither "1" nor "2". mIStoreChannel
                    // must be non-null whenever the live branch is evaluated. With no usable
                    // device, the calendar opens without indicators.
                    if (mCurSeekFlat == SeekFlag.ALL) {
                        if (mIStoreToken.getBack() != null && mIStoreToken.getBack().getDeviceID() != null && mIStoreToken.getBack().getDeviceID().length() > 0) {
                            getDateIndicator(true, true);
                        } else if (mIStoreToken.getLive() != null && mIStoreToken.getLive().getDeviceID() != null && mIStoreToken.getLive().getDeviceID().length() > 0 && !mIStoreChannel.getDeviceType().equals("2") && !mIStoreChannel.getDeviceType().equals("1")) {
                            getDateIndicator(false);
                        } else {
                            showTimesSquareDialog(null);
                        }
                    } else if (mCurSeekFlat == SeekFlag.NVR) {
                        if (mIStoreToken.getBack() != null && mIStoreToken.getBack().getDeviceID() != null && mIStoreToken.getBack().getDeviceID().length() > 0) {
                            getDateIndicator(true);
                        } else {
                            showTimesSquareDialog(null);
                        }
                    } else if (mCurSeekFlat == SeekFlag.SD) {
                        if (mIStoreToken.getLive() != null && mIStoreToken.getLive().getDeviceID() != null && mIStoreToken.getLive().getDeviceID().length() > 0 && !mIStoreChannel.getDeviceType().equals("2") && !mIStoreChannel.getDeviceType().equals("1")) {
                            getDateIndicator(false);
                        } else {
                            showTimesSquareDialog(null);
                        }
                    } else {
                        showTimesSquareDialog(null);
                    }
                }
            }
        });
        mSeekBtnAllHistory = (Button) findViewById(R.id.c4player_store_player_all);
        mSeekBtnAllHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerHistorySelectorPopupWindow.getInstance().showMeum(mContext, findViewById(R.id.c4player_play_layout_data), R.layout.activity_store_player_historyselect,
                        R.id.store_player_history_all, R.id.store_player_history_cloud, R.id.store_player_history_nvr, R.id.store_player_history_sd,
                        mSeekBtnAllHistory.getText().toString(), new FPoupCallBack() {
                            // bnt1 to bnt4 select ALL, CLOUD, NVR and SD. Each one clears the
                            // StorePlayerTime singleton, the portrait bar and the landscape bar
                            // before adding segments. This way only the chosen source's lists are
                            // shown. The landscape bar is updated only if it has been created.
                            @Override
                            public void bnt1() {
                                mSeekBtnAllHistory.setText(getString(R.string.store_player_all));
                                mCurSeekFlat = SeekFlag.ALL;
                                mSeekViewTimeBar.clearPlayTime();
                                StorePlayerTime.getInstance().clearPlayTime();
                                StorePlayerTime.getInstance().addPlayTime(cloudArray);
                                StorePlayerTime.getInstance().addPlayTime(NVRArray);
                                StorePlayerTime.getInstance().addPlayTime(SDArray);

                                mSeekViewTimeBar.addPlayTime(cloudArray);
                                mSeekViewTimeBar.addPlayTime(NVRArray);
                                mSeekViewTimeBar.addPlayTime(SDArray);
                                // Audio segments are added after the video segments of the chosen
                                // filter.
                                updateAudioHistoryData();
                                mSeekViewTimeBar.invalidate();

                                if (mLandscapeFragment.getSeekBarIsNotNull()) {
                                    mLandscapeFragment.getSeekBar().clearPlayTime();
                                    mLandscapeFragment.getSeekBar().addPlayTime(cloudArray);
                                    mLandscapeFragment.getSeekBar().addPlayTime(NVRArray);
                                    mLandscapeFragment.getSeekBar().addPlayTime(SDArray);
                                    mLandscapeFragment.getSeekBar().invalidate();
                                }
                                updateWholeFrameStatus();
                            }

                            @Override
                            public void bnt2() {
                                mSeekBtnAllHistory.setText(getString(R.string.store_player_cloud));
                                mCurSeekFlat = SeekFlag.CLOUD;
                                mSeekViewTimeBar.clearPlayTime();
                                mSeekViewTimeBar.addPlayTime(cloudArray);

                                StorePlayerTime.getInstance().clearPlayTime();
                                StorePlayerTime.getInstance().addPlayTime(cloudArray);
                                updateAudioHistoryData();
                                mSeekViewTimeBar.invalidate();
                                if (mLandscapeFragment.getSeekBarIsNotNull()) {
                                    mLandscapeFragment.getSeekBar().clearPlayTime();
                                    mLandscapeFragment.getSeekBar().addPlayTime(cloudArray);
                                    mLandscapeFragment.getSeekBar().invalidate();
                                }
                                updateWholeFrameStatus();
                            }

                            @Override
                            public void bnt3() {
                                mSeekBtnAllHistory.setText(getString(R.string.store_player_nvr));
                                mCurSeekFlat = SeekFlag.NVR;
                                mSeekViewTimeBar.clearPlayTime();
                                mSeekViewTimeBar.addPlayTime(NVRArray);

                                StorePlayerTime.getInstance().clearPlayTime();
                                StorePlayerTime.getInstance().addPlayTime(NVRArray);
                                updateAudioHistoryData();
                                mSeekViewTimeBar.invalidate();
                                if (mLandscapeFragment.getSeekBarIsNotNull()) {
                                    mLandscapeFragment.getSeekBar().clearPlayTime();
                                    mLandscapeFragment.getSeekBar().addPlayTime(NVRArray);
                                    mLandscapeFragment.getSeekBar().invalidate();
                                }
                                updateWholeFrameStatus();
                            }

                            @Override
                            public void bnt4() {
                                mSeekBtnAllHistory.setText(getString(R.string.store_player_sd));

                                mCurSeekFlat = SeekFlag.SD;
                                mSeekViewTimeBar.clearPlayTime();
                                mSeekViewTimeBar.addPlayTime(SDArray);

                                StorePlayerTime.getInstance().clearPlayTime();
                                StorePlayerTime.getInstance().addPlayTime(SDArray);
                                updateAudioHistoryData();
                                mSeekViewTimeBar.invalidate();
                                if (mLandscapeFragment.getSeekBarIsNotNull()) {
                                    mLandscapeFragment.getSeekBar().clearPlayTime();
                                    mLandscapeFragment.getSeekBar().addPlayTime(SDArray);
                                    mLandscapeFragment.getSeekBar().invalidate();
                                }

                                updateWholeFrameStatus();
                            }

                        });

            }
        });
        mSeekViewDateBar = (StorePlayDateView) findViewById(R.id.c4player_play_date);

        StorePlayerTime.getInstance().initData();
        mSeekViewTimeBar = (UluSeekTimeBar) findViewById(R.id.c4player_ulu_seektime);
        mSeekViewTimeBar.setTimeTag(mPlayZoneTxtPlayTime);
        // Returning false leaves the event unconsumed, so the time bar still handles its own drag.
        // This listener only records whether a drag is in progress.
        mSeekViewTimeBar.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                //手指抬起 拖动停止
                updateSeekingStatus(false);
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                //手指按下 开始拖动
                updateSeekingStatus(true);
            }
            return false;
        });
        mSeekViewTimeBar.setOnTouchToMoveListener(new UluSeekTimeBar.OnTouchToMoveListener() {
            @Override
            public void onTouchToPrepare(long seconds) {
                // Message 48 is held off while the finger is on the bar and reposted 10 s after
                // release.
                if (mDelayHandler.hasMessages(48)) {
                    mDelayHandler.removeMessages(48);
                }
            }

            @Override
            public void onTouchToExecute(long seconds) {

            }

            @Override
            public void onTouchToResult(long seconds) {
                //手指抬起
                mDelayHandler.sendEmptyMessageDelayed(48, 10000L);
                //结果
                PrepareSeekBarResult(seconds);
            }
        });
    }

    private void updateAudioHistoryData() {
        StorePlayerTime.getInstance().updateVideoCompleteStatus();
        StorePlayerTime.getInstance().addAudioTime(mAudioVideoItems);
    }

    /**
     * This does nothing without an audio device or with an empty list. mHtChooseAudioList holds
     * the same entity objects as devList, so clearing selected also changes the caller's entries.
     * Only the popup matching the current orientation is shown, and each call restarts the 10 s
     * auto-dismiss.
     */
    private void showChoosePop(ArrayList<SeekAudioEntity> devList) {
        if (!mHaveAudioDevice) {
            return;
        }
        if (!devList.isEmpty()) {
            mActionDefaultFragment.updateAudioVideo();

            mHtChooseAudioList.clear();
            mHtChooseAudioList.addAll(devList);
            for (SeekAudioEntity info : mHtChooseAudioList) {
                info.selected = false;
            }
            if (mIsLandscape) {
                htLandPlayerAudioAdapter.updateAdapter(mChooseAudioDevice);
                mLandPopAudioRv.setVisibility(View.VISIBLE);
            } else {
                htPlayerAudioAdapter.updateAdapter(mChooseAudioDevice);
                mPopAudioRv.setVisibility(View.VISIBLE);
            }
            startDelayDismiss();
        }
    }

    private void hideAudioPop() {
        // The pending dismiss (64) is cancelled so a hide that has already happened is not
        // repeated later.
        if (mDelayHandler.hasMessages(64)) {
            mDelayHandler.removeMessages(64);
        }
        mPopAudioRv.setVisibility(View.GONE);
        mLandPopAudioRv.setVisibility(View.GONE);
    }

    /**
     * Remove-then-post makes every call restart the full AUDIO_DELAY_DISMISS countdown instead of
     * stacking messages.
     */
    private void startDelayDismiss() {
        if (mDelayHandler.hasMessages(64)) {
            mDelayHandler.removeMessages(64);
        }
        mDelayHandler.sendEmptyMessageDelayed(64, AUDIO_DELAY_DISMISS);
    }

    /**
     * With an audio device present, playback is stopped first. A null entity stops playback but
     * leaves mMixAudio and the audio list unchanged. In every case the current mSecondsTime is
     * passed on, and the popup dismiss timer restarts.
     */
    private void changeAudioDevice(SeekAudioEntity entity) {
        mCurrentAudioEntity = entity;
        if (mHaveAudioDevice) {
            stop();
            if (mCurrentAudioEntity != null) {
                mMixAudio = true;
                mUluPlayerView.setOnlyAudio(false);
                updateAudioListStatus();
            }
        }
        seekBarResultInter(mSecondsTime);
        startDelayDismiss();
    }

    public void updateSeekingStatus(boolean isSeekTime) {
        mIsSeekingTime = isSeekTime;
    }

    /**
     * Drags closer than 800 ms apart are debounced. Each such result is stored in mUpSeconds_bak
     * and message 49 is reposted 800 ms later, replacing any pending one. lastSeekTime is updated
     * on every call, deferred or not, so a steady burst keeps deferring. Example: results at 0,
     * 300 and 600 ms; the first runs at once, and the 600 ms value is posted for 1400 ms,
     * replacing the one posted at 300 ms.
     */
    public void PrepareSeekBarResult(long seconds) {
        removeDelayMsg(25);
        mPlay_duration = 0;
        // The existing comment applies when the previous result was under 800 ms ago.
        if (System.currentTimeMillis() - lastSeekTime < 800) {
            //拖动间隔小于标准间隔时，延迟执行最后一次结果
            mUpSeconds_bak = seconds;
            if (mDelayHandler.hasMessages(49)) {
                mDelayHandler.removeMessages(49);
            }
            mDelayHandler.sendEmptyMessageDelayed(49, 800);
        } else {
            seekBarResult(seconds);
        }
        lastSeekTime = System.currentTimeMillis();
    }

    private void getDateIndicator(boolean isHistory) {
        getDateIndicator(isHistory, false);
    }
}
