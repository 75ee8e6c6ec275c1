package com.dramerio.view.activity;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.recyclerview.widget.RecyclerView;
import com.frame.lib.utils.cla.CountDown;
import com.frame.lib.utils.cla.RecodeTimer;
import com.dramerio.BasePlayerActivity;
import com.dramerio.entity.SeekAudioEntity;
import com.dramerio.evaluation.fragment.KpStartFreeNewFrament;
import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.IStoreToken;
import com.dramerio.model.store.model.interf.IStoreDeviceTokenCallback;
import com.dramerio.model.thridpart.dialog.CustomDialogCommon;
import com.dramerio.model.thridpart.dialog.CustomDialogNotice;
import com.dramerio.model.thridpart.dialog.PlayerTimesSquareDialog;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.manager.device.entity.RecordEntity;
import com.dramerio.model.thridpart.http.manager.device.entity.VideoMirrorEntity;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureItemEntity;
import com.dramerio.model.thridpart.http.manager.huiting.entity.AudioVideoEntiry;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosMachineBindEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosOverlayBindEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTrade;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.ScanOverlayCommodityListEntity;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.view.ClearEditText;
import com.dramerio.model.thridpart.view.viewpager.CustomScanViewPager;
import com.dramerio.model.thridpart.view.viewpager.CustomViewPager;
import com.dramerio.play.UluPlayerView;
import com.dramerio.play.struct.UluCamera;
import com.dramerio.play.support.DateUtils;
import com.dramerio.uikit.CountTimeThread;
import com.dramerio.uikit.CustomCheckBox;
import com.dramerio.uikit.FullScreenVideoView;
import com.dramerio.uikit.StorePlayDateAdapter;
import com.dramerio.uikit.StorePlayDateView;
import com.dramerio.uikit.UluSeekTimeBar;
import com.dramerio.uikit.VideoPlayLoadView;
import com.dramerio.view.adapter.HTPlayerAudioAdapter;
import com.dramerio.view.adapter.StorePlayerTitleAdapter;
import com.dramerio.view.dialog.Wheel_YMDHMS_Dialog;
import com.dramerio.view.fragment.FragmentType;
import com.dramerio.view.fragment.PlayerDefaultFragment;
import com.dramerio.view.fragment.PlayerHumanoidFragment;
import com.dramerio.view.fragment.PlayerLandscapeFragment;
import com.dramerio.view.fragment.PlayerPTZFragment;
import com.dramerio.view.fragment.PlayerPosOverlayFragment;
import com.dramerio.view.fragment.ShopDetailFragment;
import com.dramerio.view.view.MyCustViewPager;
import com.dramerio.view.view.popup.PlayerCallManagerPopupWindow;
import com.dramerio.view.view.popup.PlayerCameraSwitchPopupWindowV2;
import com.dramerio.view.view.popup.PlayerRateSelectorPopupWindow;
import com.dramerio.view.view.popup.PlayerShareVideoPopupWindow;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;

/**
 * Player screen for one store channel. It also receives the device-token result through
 * IStoreDeviceTokenCallback.
 */
public class StorePlayerActivity extends BasePlayerActivity implements IStoreDeviceTokenCallback {

    /**
     * The source a history seek covers. mCurSeekFlat starts at ALL. The three other values match
     * cloudArray, NVRArray and SDArray by name.
     */
    public enum SeekFlag {
        ALL,
        CLOUD,
        NVR,
        SD
    }

    public static String TAG = "_jdoe StorePlayerActivity";

    private MyCustViewPager mTitleViewPager;
    private StorePlayerTitleAdapter storePlayerTitleAdapter;
    private LinearLayout mTitleFullViewBar;
    private TextView mTitleFullTxtCenter;
    private ImageView mTitleFullTxtLeft;
    private View mTitleViewBar;
    private TextView mTitleTxtLeft, mTitleTxtRight, mTitleTxtShare;

    public UluPlayerView mUluPlayerView;
    private FullScreenVideoView mUluPlayerViewCloud;
    public IStoreToken mIStoreToken;
    private IStoreChannel mIStoreChannel;
    public boolean mIsPause = false;
    public boolean mIsSpeakStart = false;
    public boolean mIsPlaying = false;
    public int mPlayType = 1;
    private String operation = "view";
    /**
     * Only mSecondsTime has an initializer, taken from the clock when the activity is constructed.
     * The other fields in this declaration start at 0.
     */
    public long mSecondsDate, mSecondsTime = DateUtils.UTC2Hms(Calendar.getInstance()), mDriveInTime, mLeaveTime, mBackSecondsDatetime;
    private boolean mIsPosOverlay = false;
    public boolean mIsSupportExchangeCamera = false;
    private int mSurfaceV, mSurfaceH;
    private boolean mIsLandscape = false;
    private int mSurfaceMoveHeight;
    private int mSurfaceMoveMaxHeight;
    private float VideoWindowHeight;
    private float VideoWindowWidth;
    ViewPagerScroller mViewPagerScroller;
    /**
     * 10 * 1000 ms gives a 10 second period.
     */
    private final static long SCAN_TIMER_PERIOD = 10 * 1000;

    public boolean mSnapPermission = false;
    public boolean mRecordPermission = false;
    public boolean mAudioPermission;

    // action
    public static final int NONE = 0;
    public static final int ZOOM = 1;
    /**
     * Starts at NONE; ZOOM is the only other value declared here. mStartDistance starts at 0.
     */
    public int mode = NONE;
    private float mStartDistance = 0f;
    public int space = 200;// 滑动事件误差范围

    // ptz floating
    public boolean mPTZPermission = false;//是否有ptz权限
    public boolean mZoomPermission = false;
    private boolean mIsPTZMode;
    static final int ALL_PTZ_STEP = 5; //ptz步长
    /**
     * Next to ALL_PTZ_STEP (5), these are -1 and 0. Keep them different from 5 and from each
     * other.
     */
    static final int DEFAULT_PTZ_STEP = -1;
    static final int STOP_PTZ_STEP = 0;
    public float mTouchX, mTouchY;
    public float mControlTouchX, mControlTouchY;
    private RelativeLayout mPlayZonePTZLayout;
    private ImageView mPlayZonePTZArrowTop, mPlayZonePTZArrowBottom, mPlayZonePTZArrowLeft, mPlayZonePTZArrowRight;
    private ImageView mPlayZonePTZShow, mPlayZonePTZClose;
    private ImageView mPlayZonePTZArrowZoomIn, mPlayZonePTZArrowZoomOut;
    private AnimationDrawable mPlayZonePTZAnimTop, mPlayZonePTZAnimBottom, mPlayZonePTZAnimLeft, mPlayZonePTZAnimRight;
    /**
     * These are the distinct values 1 to 9 for PTZ and audio actions. They are separate from the
     * arrow codes the touch listener passes on.
     */
    public static final int ACTION_UP = 1;
    public static final int ACTION_DOWN = 2;
    public static final int ACTION_LEFT = 3;
    public static final int ACTION_RIGHT = 4;
    public static final int ACTION_ZOOMIN = 5;
    public static final int ACTION_ZOOMOUT = 6;
    public static final int ACTION_STOP = 7;
    public static final int ACTION_AUDIO_OPEN = 8;//开启音频
    public static final int ACTION_AUDIO_CLOSE = 9;//关闭音频
    /**
     * The current action starts as ACTION_ZOOMOUT, not ACTION_STOP.
     */
    private int mCurAction = ACTION_ZOOMOUT;
    private ImageView mPlayZoneImgvDefaultPic, mPlayZoneImgvSnap;
    private ImageView mPlayZoneFloatPlay;
    private FrameLayout mPlayerBottomZone;
    private TextView mPlayZoneImgvSnapInfo, mPlayZoneTxtRecodeTime, mPlayZoneTxtPlayTime;
    private Drawable mDrawableRecordTimeIconRed, mDrawableRecordTimeIconTransparent;
    /**
     * Starts false, like mIsUpdateCloudHistory.
     */
    private boolean mIsDoneGetedUrl = false;
    private boolean mIsUpdateCloudHistory = false;
    private Button mControlBtnSnap, mControlBtnOriginalRatio, mControlBtnPTZ, mControlBtnSpeed, mControlBtnRate, mControlBtnFour;
    private RelativeLayout mControlBtnSpeedParent;
    private TextView mControlTxtSpeeds, mTradeTxtSeachCancel;
    private boolean mControlTxtSpeedsShow = false;
    private PlayerShareVideoPopupWindow mShareVideoPopupWindow;
    private int speedIndex = 0;
    private PlayerRateSelectorPopupWindow mControlPopupRates, mControlPopupOriginalRatio;
    public String mCurrentRate;
    /**
     * Stays null until a pause time is set.
     */
    private Calendar mPauseTime = null;
    /**
     * The pause period starts at SCAN_TIMER_PERIOD, which is 10 000 ms.
     */
    private long mPausePeriodForScan = SCAN_TIMER_PERIOD;

    // speak
    private Button mActionBtSpeak;
    private ImageView mControlBtnSpeak;
    private Button mPlayZoneBtnSpeak;
    /**
     * Starts at construction time, not at a real press.
     */
    public Calendar mLastSpeakDownCalendar = Calendar.getInstance();

    // rotation
    private ToggleButton mControlTBtnRotation;
    private boolean mIsOpenAudio = false;
    private ToggleButton mControlTbtnAudio;
    private boolean mLandscapeFragmentIsShow = false;

    // pause
    private ToggleButton mControlTbtnPlay;

    // Zoom
    private ToggleButton mControlTbtnZoom;

    // record
    private CheckBox mControlCbxRecode;
    public boolean mIsRecode = false;
    private RecodeTimer mRecodeTimer;

    private List<String> mPhoneList = new ArrayList<String>();

    private boolean mIsAutoPlay = false;

    // realplay
    private boolean mIsRealPlay = true;

    // real play
    private Button mSeekBtnReal;

    private Button mSeekBtnAllHistory;
    private PlayerCallManagerPopupWindow mPlayerCallManagerPopupWindow;
    private PopupWindow mCallPhonePopupWindow;
    private RelativeLayout mSurfaceLayout;
    private RelativeLayout mPlayerMainZone;
    private RelativeLayout mPlayerTopZone;

    // lanpop fragment
    public PlayerLandscapeFragment mLandscapeFragment;
    public RelativeLayout mActionPTZFragmentLayout;
    private ShopDetailFragment shopDetailFragment;
    private VideoPlayLoadView mPlayZoneViewLoading;
    public PlayerPTZFragment mActionPTZFragment;
    private boolean mIsFloatPlayer = false;
    private boolean mSpeedPermission = false;
    private UluCamera mCamera = new UluCamera();
    public boolean mWholeFramePermission = false;
    private boolean mIsStreamCorridorModel = false;
    private boolean mIsDeviceReportCorridorModel = false;
    private IStoreDeviceTokenCallback mCallbackDeviceToken;

    private String mSignUrl;
    private long mStartMp4UrlTime = 0;

    private String mOrigialUrl;
    private String mRtmpDid;
    private String mRtmpHeartBeatUrl;
    private String mRtmpUrl;

    public int originalTwoPointLen;
    private static final int hLog = 0XFF;
    /**
     * 0Xc4 and 0XC4 are the same value; hex digit case does not matter. The player codes run from
     * 0XC1 to 0XC8.
     */
    public static final int hPlayerUrlDuration = 0XC3, hToastShow = 0XC1, hViewPortDim = 0XC2;
    public static final int hforceoffline = 0Xc4, hPlayerProgress = 0Xc5, hPlayerEnd = 0Xc6, hPlayerNextAudio = 0Xc7, hCouldRecord = 0XC8;
    /**
     * These small codes overlap other groups. Both hNetwork and showAnimationLoading are 1, and
     * both hNVRHistory and delay_posoverlay_bindList are 17. A code only has meaning inside the
     * switch of its own group.
     */
    private static final int hNetwork = 1, hQuit = 2, hMaxStreamNum = 3, hNVRHistory = 17, hCloudHistory = 18, hSDHistory = 19, hOffLine = 20, hSessionFaild = 21;
    private static final int hCloudPlaySuccess = 0XE0, hLoadStart = 0XE1, hPlayLoadSuccess = 0XE2, hKeyFrame = 0XE3;

    private static final int showAnimationLoading = 1, showNetJitter = 2, showAnimationFailed = 3, showCameraNoOnline = 4, showAnimationReplace = 5, showLoadingSuccess = 6, showUpdateProgress = 7, showNoRecord = 8;
    /**
     * The delay_* values must stay distinct from each other. They are decimal and not contiguous:
     * 7 is unused, and 25 jumps to 32. Add new ones with care to avoid a clash.
     */
    private static final int delay_onPlayBackSuccess = 1, delay_mUluPlayerView_play = 2, delay_shotRecodePic = 3, delay_setRequestedOrientation = 4, delay_showNewTradeAnimation = 5, delay_hideNewTradeAnimation = 6, delay_hideNewTrade = 8, delay_stopPTZ = 9, delay_stopPTZ_touch = 16;
    private static final int delay_posoverlay_bindList = 17, delay_requestPlayBack = 18;
    private static final int delay_scanoverlay_bindList = 19, delay_hideScanLandscape = 20, delay_showScanLandscape = 21;
    private static final int delay_showScanVertical = 22, delay_hideScanVertical = 23, delay_showNewTrade = 24;

    private static final int delay_CheckIsHasRecord = 25;
    private static final int delay_resetPTZmode = 32;
    private static final int delay_checklimted = 33;
    private static final int delay_enableRefClock = 34;
    private static final int delay_get_MP4_url = 41;
    private static final int delay_posoverlay_playback = 35;
    private static final int delay_whole_frame = 36;
    private static final int delay_report_watch_duration = 37;
    private static final int delay_stop_stream_duration = 38;
    private static final int delay_start_heartbeat = 39;
    private static final int delay_start_loss_rate_get = 40;
    private static final int delay_seekbar_time = 48;
    private static final int delay_seekTo_time = 49;
    private static final int delay_seekTo_audio_pop = 64;

    CustomDialogCommon mRotationDialog;
    MediaScannerConnection mediaScannerConnection;
    private String mRecodePath;
    private boolean mIsRotation = false;
    private LinearLayout mActionLayout;
    private boolean mIsCloudPlay = false;
    private boolean mIsNotOnline = false;

    public boolean mIsVirtual = false;
    public String storeID, channelID, deviceAutoID;
    private PlayerCameraSwitchPopupWindowV2 mCameraSwitchPopup;
    private PosTrade mTargetPosTrade;
    private List<PosTrade> mTradeLists;
    private String mTradeCursor;
    private boolean mHideTrade = false;
    public boolean mPresetAndWatchPermission = false;
    private int mPosOverlayTotalTradeCount = 0;
    private StorePlayDateView mSeekViewDateBar;
    private StorePlayDateAdapter mSeekViewDateBarAdapter;
    private CustomScanViewPager mScanViewPager;
    private Timer mScanTimer;
    private TranslateAnimation mTradeAnimNewTag;
    private ImageView mTradeImgvNewTag;
    private CustomViewPager mTradeViewPager;
    private Timer mTradeTimer;
    private ClearEditText mTradeCledtSearch;
    public RelativeLayout mTradeRlSearch;
    private CountDown mSnapHideCountDown;
    private boolean mBackground = false;
    private boolean mIsStopStream = false;
    private ImageView mActionImgvVoice, mActionImgvChangeLayout;
    private AnimationDrawable mActionAnimVoice;
    private Button mActionBtnSnap;
    public FigureItemEntity mHumanoidItem;
    public Bitmap mBitmapHumanoid;
    /**
     * mActionFragmentType starts as Player_Default.
     */
    private BaseFragment mActionBaseFragment;
    private FragmentType mActionFragmentType = FragmentType.Player_Default;
    private PlayerDefaultFragment mActionDefaultFragment;
    private PlayerHumanoidFragment mActionHumanoidFragment;
    private PlayerPosOverlayFragment mActionPosOverlayFragment;
    private KpStartFreeNewFrament mActionAppraisalsFragment;
    public boolean mAudioOutputPermission = false;
    /**
     * Starts at construction time, like mLastSpeakDownCalendar.
     */
    private Calendar mScanCursorCalendar = Calendar.getInstance();
    public List<ScanOverlayCommodityListEntity.Item> mScanCommodityList = new ArrayList<ScanOverlayCommodityListEntity.Item>();
    public boolean mVoiceIntercomPermission = false;
    private boolean mSDSpeedPermission = false;
    public boolean mSDWholeFramePermission = false;
    private RelativeLayout mControlLayout;
    private LinearLayout mPlayZoneLayoutSnap;
    public CountTimeThread mCountTimeThread;
    public CountTimeThread mCountTimeOriginalRatioThread;
    public UluSeekTimeBar mSeekViewTimeBar;
    private boolean mIsSeekingTime;

    /**
     * Both seek timestamps start at 0.
     */
    private long mUpSeconds_bak = 0;
    private long lastSeekTime = 0;
    private boolean mIsShowDirection = false;
    private boolean mIsPTZControlIng = false;
    private boolean mIsShowRecordTimeIcon = true;

    private int mPlay_duration = 0;
    public CustomCheckBox mActionTbtnRecode = new CustomCheckBox();

    private boolean mIsTenUrl = true;
    private long mShouldShowDate = 0;
    private boolean mCustYmdhmd = false;
    private Wheel_YMDHMS_Dialog wheel_ymdhms_dialog;
    private boolean mCurrentStoreHasHTPermisson = false;
    private static final int REQUEST_CODE = 1;
    private CustomDialogNotice mCustomDialogNotice;
    private TextView mTitleTxtCenter;
    private TextView mTitleTxtCenterDown;

    private HTPlayerAudioAdapter htPlayerAudioAdapter;
    private RecyclerView mPopAudioRv;
    private RecyclerView mLandPopAudioRv;
    private HTPlayerAudioAdapter htLandPlayerAudioAdapter;
    private ArrayList<SeekAudioEntity> mHtChooseAudioList = new ArrayList<SeekAudioEntity>();
    private List<AudioVideoEntiry.AudioVideoItem> mAudioVideoItems = new ArrayList<AudioVideoEntiry.AudioVideoItem>();
    private AudioVideoEntiry.AudioVideoItem mCurrentAudioVideoItem;
    private String mChooseAudioDevice;
    private MediaPlayer mMediaPlayer;
    private long updateAudioIndex = 0;
    private static final int REQUEST_CODE_YOUZHANGGUI = 100;
    public boolean mIsTokenValue = false;
    private boolean mIsReplay = false;
    private boolean mCouldRecording = false;
    RecordEntity mRecordEntity;
    /**
     * Starts at -1.
     */
    private int currRecord_id = -1;
    private boolean mIsSwitchDevice = false;
    private boolean mIsGetHistory = false;
    private SeekAudioEntity mCurrentAudioEntity, mNextAudioEntity;
    private List<PosMachineBindEntity.Device> mPosBindDevices;
    private List<PosOverlayBindEntity.Bindings> mPosOverlayBindDevices;
    public List<PosOverlayBindEntity.Bindings> mPosOverlayBindDevicesAll;
    private VideoMirrorEntity.VideoMirrorBean mVideoMirrorBean;

    private boolean mIsSupportStoreLimit = false;
    public boolean mIsChangeDCInFullScreen = false;
    private List<IStoreChannel> mStoreChannelList = new ArrayList<IStoreChannel>();
    private boolean mHaveAudioDevice = false;
    private boolean mMixAudio = false;
    private boolean mGetStorePermission = false;
    private boolean mGetAudioData = false;
    private boolean mScreenRotationLocked = false;

    /**
     * Starts at SeekFlag.ALL, and the three lists below start empty.
     */
    public SeekFlag mCurSeekFlat = SeekFlag.ALL;
    public ArrayList<Long> cloudArray = new ArrayList<Long>();
    public ArrayList<Long> NVRArray = new ArrayList<Long>();
    public ArrayList<Long> SDArray = new ArrayList<Long>();

    /**
     * The three history-query flags all start false.
     */
    boolean mQueryNVRHistoryFinish = false;
    boolean mQuerySDHistoryFinish = false;
    boolean mQueryCloudHistoryFinish = false;
    boolean mShouldRunPlaybackFunc = false;

    // Pressing a PTZ arrow starts the movement, releasing or cancelling stops it.
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // When queryPhoneCameraPermission() returns true, the event is consumed. No PTZ
            // command is sent and mIsPTZControlIng is left unchanged.
            if (queryPhoneCameraPermission()) {
                return true;
            }

            int action = event.getAction();
            int id = v.getId();
            // Masking drops the pointer-index bits, so a multi-touch event still matches its base
            // action.
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                // CANCEL is handled like UP so the camera stops moving when a parent takes over
                // the gesture. Without it the movement would carry on with no release.
                case MotionEvent.ACTION_CANCEL:
                    mIsPTZControlIng = false;
                    // The flag is cleared and the stop is sent before the arrows are scheduled to
                    // hide.
                    sendPTZStop(false);
                    delayHidePTZDirection();
                    break;
                case MotionEvent.ACTION_DOWN:
                    // The direction codes given to queryHttpPTZPermission are top 3, bottom 2,
                    // left 1, right 0, zoom in 4 and zoom out 5. They are not the ACTION_*
                    // constants, so do not swap one set for the other.
                    if (id == R.id.c4player_play_videocontrol_top) {
                        queryHttpPTZPermission(3, false);
                    } else if (id == R.id.c4player_play_videocontrol_buttom) {
                        queryHttpPTZPermission(2, false);
                    } else if (id == R.id.c4player_play_videocontrol_left) {
                        queryHttpPTZPermission(1, false);
                    } else if (id == R.id.c4player_play_videocontrol_right) {
                        queryHttpPTZPermission(0, false);
                    } else if (id == R.id.c4player_play_videocontrol_zoomin) {
                        queryHttpPTZPermission(4, false);
                    } else if (id == R.id.c4player_play_videocontrol_zoomout) {
                        queryHttpPTZPermission(5, false);
                    }
                    // This is set on every ACTION_DOWN, even when the id matches no arrow and no
                    // command was sent.
                    mIsPTZControlIng = true;
                    break;
                default:
                    break;
            }
            // Returning true on DOWN keeps the later UP and CANCEL coming to this view. Returning
            // false there would lose the stop command.
            return true;
        }
    };

    /**
     * Starts empty, with mShowTradeCount at 0 and looping off.
     */
    public List<PosTrade> mPosOverlayTradeList = new ArrayList<PosTrade>();
    public int mShowTradeCount = 0;
    public boolean mIsLoopTrade = false;
    private ArrayList<Button> mButtonList_Pause = new ArrayList<Button>();
    private ArrayList<Button> mButtonList_Loop = new ArrayList<Button>();

    /**
     * 10 * 60 * 1000 is 600 000 ms (10 minutes), and 8 * 60 * 1000 is 480 000 ms (8 minutes).
     */
    private long DEFAULT_DURATION = (10 * 60 * 1000), DEFAULT_BACK_DURATION = (8 * 60 * 1000);
    /**
     * Starts at DEFAULT_DURATION, so the first cloud window is 600 000 ms.
     */
    private long cloudDateTimeDuration = DEFAULT_DURATION;

    private ImageView mTitleImgCenter;

    private PlayerTimesSquareDialog mDateSquareDialog;
    private boolean mIsChangeDateFlat = false;

    private ImageView mSeekBtnDateSquare;

    private CountTimeThread mCountTimeThread_Scan;
    private CountTimeThread mCountTimeThread_Trade;

    /**
     * updateStartTime() runs during construction, before onCreate and in declaration order. Fields
     * declared above are already set when it runs. Those declared below (mAbnormalid through
     * dialogCommon) are still null.
     */
    private long mStartTime = updateStartTime();

    private String mAbnormalid = "";
    private String mAbnormalStatus = "";
    private String mAbnormalEventId = "";
    private String mAbnormalTradeId = "";

    CustomDialogCommon dialogCommon;

}
