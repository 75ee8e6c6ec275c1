package com.dramerio.view.activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.frame.lib.log.L;
import com.dramerio.BasePlayerActivity;
import com.dramerio.entity.SeekAudioEntity;
import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.IStoreToken;
import com.dramerio.model.store.model.interf.IStoreDeviceTokenCallback;
import com.dramerio.model.thridpart.dialog.CustomDialogNotice;
import com.dramerio.model.thridpart.dialog.PlayerTimesSquareDialog;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.device.DeviceManager;
import com.dramerio.model.thridpart.http.manager.device.entity.RecordEntity;
import com.dramerio.model.thridpart.http.manager.huiting.entity.AudioVideoEntiry;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTrade;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.player.StorePlayerBuilder;
import com.dramerio.play.UluPlayerView;
import com.dramerio.play.support.DateUtils;
import com.dramerio.uikit.StorePlayerTime;
import com.dramerio.uikit.UluSeekTimeBar;
import com.dramerio.view.fragment.ShopDetailFragment;
import com.dramerio.view.view.popup.PlayerCallManagerPopupWindow;
import com.dramerio.view.view.popup.PlayerShareVideoPopupWindow;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

// 门店播放器页面：云台方向控制、分享、时间轴拖动处理。

public class StorePlayerActivity extends BasePlayerActivity implements IStoreDeviceTokenCallback {
    public static String TAG = "_devlog StorePlayerActivity";
    public UluPlayerView mUluPlayerView;
    public IStoreToken mIStoreToken;
    private IStoreChannel mIStoreChannel;// 播放的item数据
    private int mSurfaceH;
    public long mSecondsDate;
    /**
     * Starts at the current time of day, so the first seek compares against "now".
     */
    public long mSecondsTime = DateUtils.UTC2Hms(Calendar.getInstance());
    private boolean mIsLandscape = false;
    public RelativeLayout mActionPTZFragmentLayout;
    private RelativeLayout mPlayZonePTZLayout;
    private ImageView mPlayZonePTZArrowTop, mPlayZonePTZArrowLeft, mPlayZonePTZArrowRight,
            mPlayZonePTZArrowBottom, mPlayZonePTZArrowZoomIn, mPlayZonePTZArrowZoomOut, mPlayZonePTZClose;
    private AnimationDrawable mPlayZonePTZAnimTop, mPlayZonePTZAnimLeft, mPlayZonePTZAnimRight,
            mPlayZonePTZAnimBottom;
    private PlayerTimesSquareDialog mDateSquareDialog;
    public boolean mIsTokenValue = false;// token是否获取到
    public boolean mIsPlaying = false;
    private boolean mIsSwitchDevice = false;
    public int mPlayType = 1;
    private boolean mIsRealPlay = true;// 默认实时播放

    private boolean mIsPTZMode;
    public UluSeekTimeBar mSeekViewTimeBar;
    RecordEntity mRecordEntity;
    private ShopDetailFragment shopDetailFragment;
    public List<PosTrade> mPosOverlayTradeList = new ArrayList<>();
    public int mShowTradeCount = 0;
    private PosTrade mTargetPosTrade;
    private AudioVideoEntiry.AudioVideoItem mCurrentAudioVideoItem;
    private boolean mHaveAudioDevice = false;
    private boolean mMixAudio = false;
    private int currRecord_id = -1;
    private boolean mCustYmdhmd = false;// 用户自定义时间段的请求
    private TextView mTitleTxtShare;
    private PlayerShareVideoPopupWindow mShareVideoPopupWindow;
    private View mTitleViewBar;
    private PlayerCallManagerPopupWindow mPlayerCallManagerPopupWindow;
    private CustomDialogNotice mCustomDialogNotice;

    /**
     * 从服务器上查询有录像的日期，用于日期选择器上小点标记。
     * @param isBack true 用回放通道参数查询，false 用直播设备参数查询
     * @param getSD  true 时查询完成后（满足设备条件）再查询一次直播设备，并合并两次的标记
     */
    private void getDateIndicator(boolean isBack, final boolean getSD) {
        showViewStubLoading();
        Calendar calendar = Calendar.getInstance();
        final NameValueUtils valueUtils = new NameValueUtils();

        if (isBack) {
            valueUtils.put("channel_id", mIStoreToken.getBack().getChannelID());
            valueUtils.put("device_id", mIStoreToken.getBack().getDevice_auto_id());
        } else {
            valueUtils.put("channel_id", mIStoreToken.getLive().getChannel_id());
            valueUtils.put("device_sn", mIStoreToken.getLive().getDeviceID());
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        String end = sdf.format(calendar.getTime());
        valueUtils.put("end_month", end);
        // Calendar.add rolls the year over, so the range spans the current month and the three
        // before it. For example, March gives a start month of December of the previous year.
        calendar.add(Calendar.MONTH, -3);
        String start = sdf.format(calendar.getTime());
        valueUtils.put("start_month", start);

        DeviceManager.getInstance().requestRecorded(valueUtils, new BaseIF<RecordEntity>() {
            @Override
            public void onSuccess(final RecordEntity requestResult) {
                if (getSD) {
                    mRecordEntity = requestResult;

                    // The second, live-device query runs only when the live device ID is non-empty
                    // and the channel's device type is neither "1" nor "2". Otherwise the first
                    // result is shown alone.
                    if (mIStoreToken != null && mIStoreToken.getLive() != null && mIStoreToken.getLive().getDeviceID() != null && mIStoreToken.getLive().getDeviceID().length() > 0 && !mIStoreChannel.getDeviceType().equals("2") && !mIStoreChannel.getDeviceType().equals("1")) {
                        getDateIndicator(false);
                    } else {
                        hideViewStubLoading();

                        showTimesSquareDialog(mRecordEntity);
                    }
                } else {
                    hideViewStubLoading();

                    if (mRecordEntity != null) {
                        if (requestResult != null && requestResult.getData() != null && requestResult.getData().getItems() != null && !requestResult.getData().getItems().isEmpty()) {
                            if (mRecordEntity.getData() != null && mRecordEntity.getData().getItems() != null && !mRecordEntity.getData().getItems().isEmpty()) {
                                HashMap<Object, Integer> hashMap = new HashMap<>();
                                for (RecordEntity.Item item : requestResult.getData().getItems()) {
                                    hashMap.put(item.getDate(), item.getRecorded());
                                }
                                for (RecordEntity.Item item : mRecordEntity.getData().getItems()) {
                                    // Merges the recorded flags of the two queries by OR, keyed by
                                    // date, so a date is marked if either source has recordings.
                                    // For example, a playback flag of 0 and a live flag of 1 give
                                    // 1. The merged result is written back into mRecordEntity's
                                    // items.
                                    item.setRecorded(item.getRecorded() | hashMap.get(item.getDate()));
                                }
                                showTimesSquareDialog(mRecordEntity);
                            } else {
                                showTimesSquareDialog(requestResult);
                            }
                        } else {
                            showTimesSquareDialog(mRecordEntity);
                        }
                    } else {
                        showTimesSquareDialog(requestResult);
                    }
                }
            }

            @Override
            public void onFailed(VolleyEntity errorEntity) {
                if (getSD) {
                    // Clears the earlier result so that the follow-up live query, or the dialog,
                    // never shows stale markers from a previous call.
                    mRecordEntity = null;
                    if (mIStoreToken != null && mIStoreToken.getLive() != null && mIStoreToken.getLive().getDeviceID() != null && mIStoreToken.getLive().getDeviceID().length() > 0 && !mIStoreChannel.getDeviceType().equals("2") && !mIStoreChannel.getDeviceType().equals("1")) {
                        getDateIndicator(false);
                    } else {
                        hideViewStubLoading();

                        showTimesSquareDialog(mRecordEntity);
                    }
                } else {
                    hideViewStubLoading();

                    if (mRecordEntity != null) {
                        showTimesSquareDialog(mRecordEntity);
                    } else {
                        showTimesSquareDialog(null);
                    }
                }
            }
        });

    }

    /** 显示播放日期选择日历表
     * @param recoded 有录像日期的标记数据*/
    private void showTimesSquareDialog(RecordEntity recoded) {

        if (mDateSquareDialog != null) {

            mDateSquareDialog.setSelectDate(new Date(mSecondsDate));
            mDateSquareDialog.setRecoded(recoded);
            // Showing a dialog on a finishing activity can throw a window token error, so it is
            // skipped then. A null dialog means nothing is shown at all.
            if (!isFinishing()) {
                mDateSquareDialog.show(mSurfaceH);
            }
        }
    }

    /**
     * 重置当前音频数据
     */
    private void resetCurrentAudioDataNew(boolean isReset) {
        // Unlike resetCurrentAudioData, this leaves the audio-only mode and mMixAudio unchanged.
        if (mHaveAudioDevice) {
            updateAudioListStatus();
            if (isReset) {
                mCurrentAudioVideoItem = null;
                currRecord_id = -1;
            }
        }
    }

    /**
     * 重置当前音频数据
     */
    private void resetCurrentAudioData(boolean isReset) {
        if (mHaveAudioDevice) {
            updateAudioListStatus();
            if (isReset) {
                mCurrentAudioVideoItem = null;
                currRecord_id = -1;
            }
            // Returns the player to audio-only mode and ends mixing, undoing what seekBarResult
            // sets when audio exists at the sought time.
            mUluPlayerView.setOnlyAudio(true);
            mMixAudio = false;
        }
    }

    /**时间轴拖动结束的回调：有音频设备时先停止播放，按该时间点是否有音频决定弹出选择或重置音频
     * @param progress_time */
    public void seekBarResult(long progress_time) {

        if (mHaveAudioDevice) {
            // Playback stops before the audio lookup so the choice popup never appears over a
            // running stream.
            stop();
            ArrayList<SeekAudioEntity> datas = StorePlayerTime.getInstance().getAtTimeAudioData(progress_time);
            if (!datas.isEmpty()) {
                // mMixAudio set here also makes seekBarResultInter re-seek even for small moves.
                mMixAudio = true;
                mUluPlayerView.setOnlyAudio(false);
                updateAudioListStatus();
                showChoosePop(datas);
            } else {
                hideAudioPop();
                resetCurrentAudioData(false);
            }
        }

        seekBarResultInter(progress_time);
    }

    /**
     * 按播放类型处理拖动结果：联动类型交给ShopDetailFragment，否则在token有效时定位小票或回放
     * @param progress_time
     */
    private void seekBarResultInter(long progress_time) {
        // Play type 6 hands the seek to the fragment only when that fragment exists; otherwise it
        // takes the normal path below.
        if (mPlayType == 6 && shopDetailFragment != null) {
            shopDetailFragment.seekBarResult(progress_time);
            showLandscapeForScan(mIsLandscape, false);
        } else {
            // Seeks are ignored until the device token has been obtained.
            if (mIsTokenValue) {
                L.d(TAG, "token\u83b7\u53d6\u6210\u529f\uff0c\u6ed1\u52a8\u751f\u6548");
                // The trade index is reset before it is recalculated, so the default is the first
                // trade.
                mShowTradeCount = 0;
                setNotGetHistoryFlag();
                // The trade index is recalculated only when no target trade is set.
                if (StorePlayerBuilder.PlayType.isPosOverlay(mPlayType) && mTargetPosTrade == null) {
                    L.d("devlog", "\u6536\u94f6\u53e0\u52a0\uff0c\u65f6\u95f4\u62d6\u52a8\uff0c\u5224\u65ad\u56de\u653e\u5c0f\u7968.>>>");
                    // Requires mPosOverlayTradeList to be sorted by trade_time in ascending order.
                    // With fewer than two trades the loop does not run and the index stays 0. For
                    // trades at t0<t1<t2: progress ≤ t0 gives 0, progress in (t0,t1] gives 1, and
                    // progress > t2 gives 2.
                    for (int i = 0; i <mPosOverlayTradeList.size()-1; i++) {
                        long time;
                        time = DateUtils.UTC2Hms(DateUtils.convertoDate(mPosOverlayTradeList.get(i).trade_time));
                        long time2 = DateUtils.UTC2Hms(DateUtils.convertoDate(mPosOverlayTradeList.get(i + 1).trade_time));
                        if (i == 0 && progress_time <= time) {
                            L.d("devlog", "\u5c0f\u4e8e\u7b2c\u4e00\u4e2a\u5c0f\u7968\u65f6\u95f4\uff0c\u4ece0\u5f00\u59cb");
                            mShowTradeCount = 0;
                            break;
                        }else if (progress_time > time && progress_time <= time2) {
                            L.d("devlog", "\u4ecb\u4e8e\u4e24\u4e2a\u5c0f\u7968\u65f6\u95f4\u4e4b\u95f4\uff0c\u4ece\u540e\u4e00\u4e2a\u5c0f\u7968\u5f00\u59cb");
                            mShowTradeCount = i + 1;
                            break;
                        }else if (i == mPosOverlayTradeList.size()-2 && progress_time > time2) {
                            L.d("devlog", "\u5927\u4e8e\u6700\u540e\u4e00\u4e2a\u5c0f\u7968\u65f6\u95f4\uff0c\u4ee5\u6700\u540e\u4e00\u4e2a\u5f00\u59cb");
                            mShowTradeCount = mPosOverlayTradeList.size()-1;
                            break;
                        }
                    }
                    L.d("devlog", "\u6536\u94f6\u53e0\u52a0\uff0c\u65f6\u95f4\u62d6\u52a8\uff0c\u5224\u65ad\u56de\u653e\u5c0f\u7968.<<<");
                    showPosOverlayTrade();
                } else {
                // A move of 5000 or less from the current position is ignored, unless a custom
                // time range or mixed audio forces a fresh seek.
                if (Math.abs(mSecondsTime - progress_time) > 5000 || mCustYmdhmd || mMixAudio) {
                    // Cleared at once so that a custom range forces only this one seek.
                    mCustYmdhmd = false;
                    Calendar calendar = Calendar.getInstance();
                    // 当天且拖到当前时间之后时，从30秒前开始
                    if (mSecondsDate == DateUtils.formatDateToSeconds(0) && progress_time > DateUtils.UTC2Hms(calendar)) {
                        mSecondsTime = DateUtils.UTC2Hms(calendar.getTimeInMillis() - 30 * 1000);
                        L.i(TAG, "A:seek mSecondsTime=" + mSecondsTime);
                    } else {
                        mSecondsTime = progress_time;
                        L.i(TAG, "B:seek mSecondsTime=" + mSecondsTime);
                    }

                    boolean checkSeekTimeIsHasHistory = checkSeekTimeIsHasHistory(progress_time);
                    if (checkSeekTimeIsHasHistory) {
                        // 播放中被拖动时置切换标记
                        if (mIsPlaying) {
                            mIsSwitchDevice = true;
                        } else {
                            mIsSwitchDevice = false;
                        }
                        requestPlayBack();
                    } else {
                        updateStartTime();

                        stop();
                        // The target lies outside the recorded ranges, so playback stops and
                        // leaves live mode instead of requesting a replay.
                        mIsRealPlay = false;
                        // Posted through the handler rather than run inline, so it runs after the
                        // current message finishes, even with zero delay.
                        mLoadingHandler.sendEmptyMessageDelayed(8, 0);

                        updatePlayZonePTZShow();
                    }

                    // Direction controls are hidden after every seek that actually moves the
                    // position.
                    updatePTZDirectionVisibility(View.GONE);
                }
            }
            } else {
                L.d(TAG, "token\u672a\u83b7\u53d6\uff0c\u6ed1\u52a8\u5931\u6548");
            }
        }
    }

    /**
     * 检测当前传入时间是否在播放历史时间范围内
     * @param timeLong
     * @return
     */
    private boolean checkSeekTimeIsHasHistory(long timeLong) {
        ArrayList<Long> playTime = mSeekViewTimeBar.getPlayTime();
        boolean result = false;
        // A null list or one with fewer than two entries has no complete range, so it counts as
        // having no history.
        if (playTime == null || playTime.size() <= 1) {
            return result;
        }

        // playTime holds start/end pairs in consecutive elements. A time matches when it falls
        // inside any pair, with both ends included.
        for (int i = 0; i < playTime.size(); i += 2) {
            if (timeLong >= playTime.get(i) &&
                    timeLong <= playTime.get(i + 1)) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * 初始化方向控制fragement
     */
    private void initPTZFragment() {
        mActionPTZFragmentLayout = (RelativeLayout) View.inflate(this, R.layout.c4player_activity_store_player_videodirection, null);
        mPlayZonePTZArrowTop = (ImageView) mActionPTZFragmentLayout.findViewById(R.id.c4player_play_videocontrol_top);
        mPlayZonePTZArrowLeft = (ImageView) mActionPTZFragmentLayout.findViewById(R.id.c4player_play_videocontrol_left);
        mPlayZonePTZArrowRight = (ImageView) mActionPTZFragmentLayout.findViewById(R.id.c4player_play_videocontrol_right);
        mPlayZonePTZArrowBottom = (ImageView) mActionPTZFragmentLayout.findViewById(R.id.c4player_play_videocontrol_buttom);
        mPlayZonePTZArrowZoomOut = (ImageView) mActionPTZFragmentLayout.findViewById(R.id.c4player_play_videocontrol_zoomout);
        mPlayZonePTZArrowZoomIn = (ImageView) mActionPTZFragmentLayout.findViewById(R.id.c4player_play_videocontrol_zoomin);
        mPlayZonePTZClose = (ImageView) mActionPTZFragmentLayout.findViewById(R.id.c4player_play_videocontrol_close);
        // The close button starts invisible and zoom starts hidden, so only the four arrows
        // respond at first.
        mPlayZonePTZClose.setVisibility(View.INVISIBLE);
        mPlayZonePTZArrowZoomIn.setVisibility(View.GONE);
        mPlayZonePTZArrowZoomOut.setVisibility(View.GONE);

        mPlayZonePTZClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsPTZMode = !mIsPTZMode;
                // Hiding uses INVISIBLE rather than GONE, so the controls keep their layout space.
                updatePTZDirectionVisibility(mIsPTZMode ? View.VISIBLE : View.INVISIBLE);
            }
        });
        mPlayZonePTZArrowTop.setOnTouchListener(mOnTouchListener);
        mPlayZonePTZArrowLeft.setOnTouchListener(mOnTouchListener);
        mPlayZonePTZArrowRight.setOnTouchListener(mOnTouchListener);
        mPlayZonePTZArrowBottom.setOnTouchListener(mOnTouchListener);
        mPlayZonePTZArrowZoomOut.setOnTouchListener(mOnTouchListener);
        mPlayZonePTZArrowZoomIn.setOnTouchListener(mOnTouchListener);

        // The arrow backgrounds in this layout must be AnimationDrawable, or these casts throw
        // ClassCastException.
        mPlayZonePTZAnimTop = (AnimationDrawable) mPlayZonePTZArrowTop.getBackground();
        mPlayZonePTZAnimLeft = (AnimationDrawable) mPlayZonePTZArrowLeft.getBackground();
        mPlayZonePTZAnimRight = (AnimationDrawable) mPlayZonePTZArrowRight.getBackground();
        mPlayZonePTZAnimBottom = (AnimationDrawable) mPlayZonePTZArrowBottom.getBackground();

        mPlayZonePTZLayout = (RelativeLayout) findViewById(R.id.c4player_ll_video_play_direction);
        // Clearing first keeps repeated initialisation from stacking several copies of the control
        // layout.
        mPlayZonePTZLayout.removeAllViews();
        mPlayZonePTZLayout.addView(mActionPTZFragmentLayout);
        mPlayZonePTZLayout.invalidate();
    }

    /**
     * 初始化分享按钮和分享的popupwindow
     */
    private void initVideoShare() {

        mTitleTxtShare = (TextView) mTitleViewBar.findViewById(R.id.tv_viewstub_titlebar_right_share);
        mTitleTxtShare.setText("");
        Drawable leftdrawable = getResources().getDrawable(R.mipmap.icon_title_share);
        // setCompoundDrawables draws using the drawable's own bounds, so they must be set first.
        // The icon is passed in the right-hand slot.
        leftdrawable.setBounds(0, 0, leftdrawable.getIntrinsicWidth(), leftdrawable.getIntrinsicHeight());
        mTitleTxtShare.setCompoundDrawables(null, null, leftdrawable, null);
        if (OtherConfigUtils.getInstance().hasStorePlayerShare(mContext)) {
            mTitleTxtShare.setVisibility(View.VISIBLE);
        } else {
            mTitleTxtShare.setVisibility(View.GONE);
        }

        mTitleTxtShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareVideoPopupWindow();
            }
        });
    }

    private void showShareVideoPopupWindow() {
        // When the permission check returns true, the popup is not shown.
        if (queryPhoneCameraPermission()) {
            return;
        }

        // Sharing needs a playing stream; otherwise only a hint toast appears.
        if (mIsPlaying == true) {
            // The popup is created once and reused; its channel fields are refreshed on every
            // show.
            if (mShareVideoPopupWindow == null) {
                mShareVideoPopupWindow = new PlayerShareVideoPopupWindow(StorePlayerActivity.this);
            }

            mShareVideoPopupWindow.setDevice_auto_id(mIStoreChannel.getDeviceAutoId());
            mShareVideoPopupWindow.setChannel_id(mIStoreChannel.getChannelID());
            mShareVideoPopupWindow.setAlias(mIStoreChannel.getAlias());
            mShareVideoPopupWindow.addCallback(new PlayerShareVideoPopupWindow.OnPopupWheelCallback() {
                @Override
                public void onPopupWheelResult(int year, int month, int day) {

                }
            });

            mShareVideoPopupWindow.showPopupWindow(mSurfaceH);
        } else {
            showToast(R.string.info_store_player_share);
        }
    }

    /**
     * 拨打电话
     *
     * @param mAnchorView
     * @param nums        数组，可以存多个
     */
    private void showCallPhonePopupWindow(View mAnchorView, List<String> nums) {
        if (queryPhoneCameraPermission()) {
            return;
        }
        // A null or empty number list shows a notice dialog instead of the number picker.
        if (nums == null || nums.size() == 0) {
            mCustomDialogNotice = new CustomDialogNotice(mContext);
            mCustomDialogNotice.setMessage(getString(R.string.player_view_54));
            mCustomDialogNotice.setTitle(getString(R.string.player_view_55));
            mCustomDialogNotice.setOnRightClickListener(getString(R.string.player_view_20), new CustomDialogNotice.OnRightClickListener() {
                @Override
                public void onClick() {
                    mCustomDialogNotice.dismiss();
                }
            });
            mCustomDialogNotice.show();
        } else {
            mPlayerCallManagerPopupWindow = new PlayerCallManagerPopupWindow(mContext, nums);
            mPlayerCallManagerPopupWindow.setOnItemClickListener(new PlayerCallManagerPopupWindow.OnItemClickListener() {
                @Override
                public void onItemClick(String phone) {
                    showCallPhoneActivity(phone);
                }
            });
            mPlayerCallManagerPopupWindow.showPopupWindow();
        }
    }

    private void showCallPhoneActivity(String phone) {
        // Blank or whitespace-only numbers are rejected with a toast.
        if (phone == null || phone.trim().length() == 0) {
            showToast(R.string.store_detail_phone_error);
            return;
        }
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        startActivity(intent);
    }

}
