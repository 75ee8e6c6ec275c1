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
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import com.frame.lib.log.L;
import com.dramerio.callback.OverlayControlListener;
import com.dramerio.model.store.db.bean.IStoreCameraState;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreDefaultCallback;
import com.dramerio.model.thridpart.view.OnMultiClickListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.player.StorePlayerBuilder;
import com.dramerio.play.UluVideoHistory;
import com.dramerio.view.dialog.MaxStreamDialog;
import com.dramerio.view.view.opengl.RateConfigure;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;
import com.dramerio.model.permission.db.bean.ModuleOrderBean;
import com.dramerio.model.permission.model.CPermissionManager;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.university.UniversityManager;
import com.dramerio.model.thridpart.http.manager.university.entity.SignedUrlResponse;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.Constant;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.util.UluFloatPlayerView2;
import com.dramerio.view.task.PlayerPosOverlayTask;
import com.dramerio.view.task.PlayerScanOverlayTask;
import android.app.Activity;
import android.content.res.Configuration;
import com.dramerio.model.event.activity.EventCenterDetailNewActivity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.PosShareUtils;
import com.dramerio.model.thridpart.http.manager.storemanager.StoreMgrManager;
import com.dramerio.model.thridpart.http.manager.storemanager.entity.CorrectEntity;
import com.dramerio.model.thridpart.http.manager.traffic.TrafficManager;
import com.dramerio.model.thridpart.http.manager.traffic.entity.TrafficCorridorModelResponse;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.play.struct.UluPlayerConfiguration;
import com.dramerio.view.dialog.ComChoiceTwoDialog;
import android.util.DisplayMetrics;
import android.view.animation.AccelerateDecelerateInterpolator;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.dramerio.model.thridpart.module.factory.IPermissionCallback;
import com.dramerio.model.thridpart.utils.DPUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.view.CustSpaceItemDecoration;
import com.dramerio.model.view.SpaceItemDecoration;
import com.dramerio.view.view.popup.PlayerHistorySelectorPopupWindow;
import android.view.KeyEvent;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import com.dramerio.model.thridpart.http.manager.huiting.HuitingManager;
import com.dramerio.model.thridpart.http.manager.store.StoreManager;
import com.dramerio.model.thridpart.http.manager.store.entity.GroupStoreAllEntity;
import com.dramerio.model.thridpart.utils.ScreenUtils;
import com.dramerio.play.base.AudioSourceFrom;
import com.dramerio.play.base.ScaleSurfaceView;
import com.dramerio.uikit.StorePlayerTime;
import java.math.BigDecimal;
import java.util.Collections;
import android.graphics.Color;
import android.widget.Toast;
import com.dramerio.model.util.originalRatio.OriginalRatioManager;
import com.dramerio.play.struct.PlayControl;
import com.dramerio.view.view.popup.OnPopupClickListener;
import com.frame.lib.modle.FPoupCallBack;
import java.util.Date;
import com.dramerio.model.thridpart.http.manager.device.DeviceManager;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import android.view.LayoutInflater;
import androidx.viewpager.widget.ViewPager;
import com.frame.lib.utils.BUtils;
import com.dramerio.model.thridpart.view.viewpager.CustomViewPagerAdapter;
import com.dramerio.view.adapter.ScanViewAdapter;
import com.dramerio.view.adapter.TradeViewAdapter;
import com.dramerio.view.view.ZoomOutPageTransformer;
import android.annotation.SuppressLint;
import com.frame.lib.utils.cla.CountDownCallBack;
import com.dramerio.evaluation.utils.KPStartShotPicIF;
import android.graphics.BitmapFactory;
import android.view.Surface;
import com.dramerio.play.base.SmallPlayerView;
import com.dramerio.play.listener.OnFloatPlayerStateListener;
import java.io.File;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.AdapterView;
import com.frame.lib.log.F;
import com.frame.lib.utils.cla.CalculagraphCallBack;
import com.dramerio.model.thridpart.popup.SearchTradePopupWindow;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.SnapUtils;
import java.util.TimerTask;
import com.frame.lib.utils.SystemUtil;
import com.dramerio.http.ComParams;
import com.dramerio.http.entity.CloudPlayerReq;
import com.dramerio.model.thridpart.module.bean.IUPYun;
import com.dramerio.model.thridpart.utils.ImageUtil;
import com.dramerio.play.listener.OnUluDeviceListener;
import com.dramerio.play.listener.OnUluPlayListener;
import com.dramerio.play.struct.VSTResponse;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import android.graphics.Canvas;
import android.graphics.Matrix;
import com.dramerio.model.event.activity.EventCenterCreateActivityV3;
import com.dramerio.model.event.utils.EventMgrUtils;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.store.model.interf.IUploadPicCallback;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.PTZEntity;
import com.dramerio.model.thridpart.http.manager.store.entity.CheckStoreWidgetEntity;
import com.dramerio.model.thridpart.module.bean.CShotPicture;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.utils.ypyun.UPYunUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.util.ErrorUtils;
import com.dramerio.view.utils.ModuleMgrUtils;
import java.util.Map;
import com.dramerio.model.NewBaseApplication;
import com.dramerio.model.store.db.bean.IStoreTokenLive;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.BaseManager;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.Gb28181BitmapQueryEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.Gb28181PlayVideoEntity;
import com.dramerio.model.thridpart.utils.SharedPreferencesUtils;
import com.dramerio.view.utils.ConstantUtils;
import java.util.Arrays;
import com.dramerio.model.store.db.bean.IStoreTokenBack;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.Gb28181LossRateEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.Gb28181ProtocolGetEntity;
import com.dramerio.model.thridpart.http.manager.device.entity.DeviceChannelCheckEntity;
import com.dramerio.model.permission.model.interf.IUserFunctionCallback;
import com.dramerio.model.store.http.bean.DeviceFunctionEntity;
import com.dramerio.model.thridpart.http.manager.phoneticdialogue.VoiceIntercomManager;
import com.dramerio.model.thridpart.http.manager.phoneticdialogue.entity.VoiceIntercomEntity;
import com.dramerio.model.store.db.bean.IStoreList2;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.PosManager;
import com.dramerio.model.thridpart.http.req.CloudHistoryReq;
import com.dramerio.play.listener.OnUluHistoryListener;
import com.google.gson.Gson;
import com.dramerio.model.thridpart.http.entity.CosCloudHistoryEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.Gb28181PtzCommonEntity;
import com.dramerio.model.thridpart.http.manager.others.com.CosManager;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTradeByCursorEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTradeByNumEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTradeByTimeEntity;
import com.dramerio.model.thridpart.http.manager.scanoverlay.ScanManager;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.ScanOverlayGoodDetailResponse;
import com.dramerio.model.thridpart.http.manager.storemanager.entity.PosTradeDownloadGet;
import com.dramerio.uikit.others.PlayerDataTransform;
import com.dramerio.model.phonelive.http.entity.PhoneListEntity;
import com.dramerio.model.phonelive.model.CPhoneLiveManager;
import com.dramerio.model.phonelive.model.interf.IPhoneLiveListCallback;
import com.dramerio.model.store.db.bean.IStoreCamera;
import com.dramerio.model.store.http.bean.StoreCameraEntity;
import com.dramerio.model.store.model.interf.IStoreCameraCallback;
import com.dramerio.model.thridpart.http.manager.figure.FigureManager;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureEntity;
import com.dramerio.view.utils.AlarmImageAreaParse;
import java.text.DateFormat;
import java.util.Locale;
import android.view.Gravity;
import com.dramerio.model.thridpart.common.GoodsMsgsendActivityBean;
import com.dramerio.model.thridpart.http.manager.device.entity.StoreVideoLimitEntity;
import com.dramerio.model.thridpart.http.manager.stats.huidian.api.dramerio.com.StatsManager;
import com.dramerio.model.thridpart.logger.LoggerManager;

/**
 * Player screen for one store channel. It also receives the device-token result through
 * IStoreDeviceTokenCallback.
 */
/**
 * 
 * <p>Description: (门店监控播放控件)</p>
 */
// 门店播放器页面：云台方向控制、分享、时间轴拖动处理。
/**
 * Store video player screen that shows snapshots, recording time, PTZ controls and POS trade or
 * scan overlays on top of the base player.
 */
/**
 * Player screen for a store channel. It handles real-time and playback, using the device token for
 * ordinary channels and RTMP/GB28181 requests for channels where supportRtmp() is true.
 */
/**
 * Player screen for a store camera channel. Each permission flag is filled in by an asynchronous
 * query, and the toolbar fragments are refreshed after each answer. Flags keep their last value
 * when a query fails or returns no usable data.
 */
/**
 * Player screen for one store channel that overlays POS trades and scan records on the seek bar
 * and shows PTZ control state. mStartTime is shared by the trade and scan queries, and each query
 * moves it forward.
 */
public class StorePlayerActivity extends BasePlayerActivity implements IStoreDeviceTokenCallback {

    /**
     * ALL accepts history times from every source; each other value accepts times only from its
     * own source.
     */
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
    //后台计算后台时长标识.end
    public UluPlayerView mUluPlayerView;
    private FullScreenVideoView mUluPlayerViewCloud;
    public IStoreToken mIStoreToken;
    /**
     * 当前播放的设备
     */
    private IStoreChannel mIStoreChannel;
    public boolean mIsPause = false;
    public boolean mIsSpeakStart = false;
    public boolean mIsPlaying = false;
    //播放模式
    // 1 = real-time play
    // 播放类型
    /**
     * Passed to the overlay and detail fragments as "play_type".
     */
    public int mPlayType = 1;
    private String operation = "view";
    /**
     * Captured once, when the activity object is created.
     */
    // 可回看起始时间点
    // 告警流程
    // 上一次uplaer有没有播放(录像或直播)，后台计算后台时长标识}.start
    /**
     * mSecondsDate holds the selected day and mSecondsTime the offset within it, and the two are
     * combined for the shown moment.
     */
    /**
     * Milliseconds since the epoch, taken from Date.getTime() of the selected day.
     */
    /**
     * Starts at the current time of day, so the first seek compares against "now".
     */
    /**
     * Starts at the current time of day until a seek or trade sets it.
     */
    /**
     * Starts at the current time, converted by DateUtils.UTC2Hms.
     */
    /**
     * Starts at the current time of day, as converted by UTC2Hms.
     */
    /**
     * Date part in seconds. It is added to mSecondsTime to form an event's create time.
     */
    /**
     * Time of day in seconds, defaulting to the moment the activity is created.
     */
    /**
     * Only mSecondsTime has an initializer, taken from the clock when the activity is constructed.
     * The other fields in this declaration start at 0.
     */
    public long mSecondsDate, mSecondsTime = DateUtils.UTC2Hms(Calendar.getInstance()), mDriveInTime, mLeaveTime, mBackSecondsDatetime;
    private boolean mIsPosOverlay = false;
    public boolean mIsSupportExchangeCamera = false;
    private int mSurfaceV, mSurfaceH;
    // 是否横屏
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
     * 6 means no PTZ movement; stopPTZ resets to it, and it never toggles.
     */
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
    /**
     * Range 0 to 5, matching the cases in updateSpeed.
     */
    private int speedIndex = 0;
    private PlayerRateSelectorPopupWindow mControlPopupRates, mControlPopupOriginalRatio;
    public String mCurrentRate;
    //某次记录查询处于暂停，就不继续。但pos纪录没有暂停，还是照查照做
    /**
     * Stays null until a pause time is set.
     */
    private Calendar mPauseTime = null;
    /**
     * 10 * 1000 = 10000 ms, the delay passed to the scan timer after playback starts.
     */
    /**
     * 10000 is the default pause period, and both starting and stopping the scan timer reset it to
     * this value.
     */
    /**
     * 10 * 1000 ms, which is 10 seconds.
     */
    /**
     * The pause period starts at SCAN_TIMER_PERIOD, which is 10 000 ms.
     */
    private long mPausePeriodForScan = SCAN_TIMER_PERIOD;

    // speak
    private Button mActionBtSpeak;
    private ImageView mControlBtnSpeak;
    private Button mPlayZoneBtnSpeak;
    /**
     * Starts at the current time, so a talk press within the first second after creation is
     * treated as too short.
     */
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

    /**
     * Chooses between live play and playback once the channel loads, and sets the "type" of
     * reported shots.
     */
    // realplay
    private boolean mIsRealPlay = true;

    // real play
    private Button mSeekBtnReal;

    private Button mSeekBtnAllHistory;
    private PlayerCallManagerPopupWindow mPlayerCallManagerPopupWindow;
    private PopupWindow mCallPhonePopupWindow;
    private RelativeLayout mSurfaceLayout;
    private RelativeLayout mPlayerMainZone;
    // player
    private RelativeLayout mPlayerTopZone;

    //云台横竖屏Layout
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
    /**
     * Codes for mLoadingHandler. They must not collide with the literal codes 6, 7 and 8 that the
     * same handler also handles.
     */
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
    //是否是云视频播
    private boolean mIsCloudPlay = false;
    private boolean mIsNotOnline = false;

    public boolean mIsVirtual = false;
    //jump params
    public String storeID, channelID, deviceAutoID;
    private PlayerCameraSwitchPopupWindowV2 mCameraSwitchPopup;
    //pos相关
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
    // 交易信息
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
    //扫码相关：回放列表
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
     * Position kept for the delayed seek in mDelayHandler case 49.
     */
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
    // 切换语音通道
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
    // 门店限流
    private boolean mIsSupportStoreLimit = false;
    public boolean mIsChangeDCInFullScreen = false;
    private List<IStoreChannel> mStoreChannelList = new ArrayList<IStoreChannel>();
    private boolean mHaveAudioDevice = false;
    /**
     * This is only ever set to true here, when an audio entity is chosen while an audio device
     * exists.
     */
    private boolean mMixAudio = false;
    private boolean mGetStorePermission = false;
    private boolean mGetAudioData = false;
    // 屏幕旋转锁定
    private boolean mScreenRotationLocked = false;

    /**
     * ALL lets the current time bar position choose between NVR and SD in the speed and
     * whole-frame checks.
     */
    /**
     * The filter decides which of cloudArray, NVRArray and SDArray feed the time bars. It also
     * decides which speed permission applies.
     */
    /**
     * Starts at SeekFlag.ALL, and the three lists below start empty.
     */
    public SeekFlag mCurSeekFlat = SeekFlag.ALL;
    //历史录像时间：云存储、NVR、SD卡
    /**
     * These three per-source segment lists are kept together so the ALL filter can show their
     * union.
     */
    public ArrayList<Long> cloudArray = new ArrayList<Long>();
    public ArrayList<Long> NVRArray = new ArrayList<Long>();
    public ArrayList<Long> SDArray = new ArrayList<Long>();

    /**
     * Set when the matching history query reports back in mPlayerHandler.
     */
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
    // 当前显示的小票序号
    /**
     * Index into mPosOverlayTradeList for the next trade to show.
     */
    public int mShowTradeCount = 0;
    public boolean mIsLoopTrade = false;
    /**
     * Buttons collected through mOverlayControlListener.
     */
    private ArrayList<Button> mButtonList_Pause = new ArrayList<Button>();
    private ArrayList<Button> mButtonList_Loop = new ArrayList<Button>();

    /**
     * 480000 ms is 8 minutes.
     */
    /**
     * 10 * 60 * 1000 is 600 000 ms (10 minutes), and 8 * 60 * 1000 is 480 000 ms (8 minutes).
     */
    private long DEFAULT_DURATION = (10 * 60 * 1000), DEFAULT_BACK_DURATION = (8 * 60 * 1000);
    /**
     * Starts at DEFAULT_DURATION, so the first cloud window is 600 000 ms.
     */
    private long cloudDateTimeDuration = DEFAULT_DURATION;
    // 标题
    private ImageView mTitleImgCenter;

    private PlayerTimesSquareDialog mDateSquareDialog;
    // 为true时清空历史记录并重新查询
    private boolean mIsChangeDateFlat = false;

    private ImageView mSeekBtnDateSquare;

    private CountTimeThread mCountTimeThread_Scan;
    private CountTimeThread mCountTimeThread_Trade;

    /**
     * Field initializers run in declaration order, so mSecondsTime is already set here while
     * mSecondsDate is still 0, and the start time equals mSecondsTime. Moving this above
     * mSecondsTime would make it 0.
     */
    /**
     * This field initializer runs during construction, so updateStartTime() is called before any
     * lifecycle method. Only the fields declared above it are set by then.
     */
    /**
     * updateStartTime() runs during construction, before onCreate and in declaration order. Fields
     * declared above are already set when it runs. Those declared below (mAbnormalid through
     * dialogCommon) are still null.
     */
    private long mStartTime = updateStartTime();

    private String mAbnormalid = "";
    private String mAbnormalStatus = "";
    private String mAbnormalEventId = "";
    /**
     * Empty by default. Sent as the trade id only when mHideTrade is true.
     */
    private String mAbnormalTradeId = "";

    CustomDialogCommon dialogCommon;
    private List<String> mSupportRateList = null;
    /**
     * Starts true.
     */
    private boolean isFirst = true;

    private boolean mStartRequestPlayBack = false;
    private boolean mIsNotGetHistoryFlag = false;

    /**
     * Every touch restarts both countdowns, so the controls stay up while talking. It returns
     * false, so the view's own touch handling still runs. When queryPhoneCameraPermission()
     * returns true, the gesture is ignored.
     */
    private View.OnTouchListener mSpeakOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            mCountTimeThread.reset();
            mCountTimeOriginalRatioThread.reset();
            if (queryPhoneCameraPermission()) return false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    clickSpeakDown();
                    break;
                case MotionEvent.ACTION_MOVE:
                    clickSpeakMove(event);
                    break;
                case MotionEvent.ACTION_UP:
                    clickSpeakUp();
                    break;
                default:
                    L.w("dorane", "什么情况：" + event.getAction());
                    break;
            }
            return false;
        }
    };

    /**
     * what 0 shows the controls and 8 hides them. In landscape both only call landscape(). In
     * portrait, play types 3 and 6 swap the floating play button with the control bar: it is
     * hidden while the controls show and shown when they hide.
     */
    private Handler mControlLayoutHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0: {
                    if (mIsLandscape) {
                        landscape(true);
                    } else {
                        landscape(false);
                        mControlLayout.setVisibility(View.VISIBLE);
                        if (mControlTxtSpeedsShow) {
                            if (mLandscapeFragment != null)
                                mLandscapeFragment.updateSpeedVisibility(true);
                            mControlTxtSpeeds.setVisibility(View.VISIBLE);
                        } else {
                            if (mLandscapeFragment != null)
                                mLandscapeFragment.updateSpeedVisibility(false);
                            mControlTxtSpeeds.setVisibility(View.GONE);
                        }
                        // Keeps the floating play button hidden while the control bar is visible
                        // for these types.
                        if (mPlayType == 3 || mPlayType == 6) {
                            mPlayZoneFloatPlay.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                case 8: {
                    // Open rate popups are closed first so none outlives the bar they belong to.
                    mControlPopupRates.hidePopupWindow();
                    mControlPopupOriginalRatio.hidePopupWindow();
                    mControlLayout.setVisibility(View.GONE);
                    mControlTxtSpeeds.setVisibility(View.GONE);
                    if (mIsLandscape) {
                        mTitleFullViewBar.setVisibility(View.GONE);
                        landscape(false);
                    } else {
                        if (mPlayType == 3 || mPlayType == 6) {
                            mPlayZoneFloatPlay.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                }
            }
        }
    };


    private OnMultiClickListener mClickListener = new OnMultiClickListener() {
        public void onMultiClick(View view) {
            int id = view.getId();
            // Any of the three title views opens the camera switcher. The arrow points up while
            // the popup is open and onDismiss turns it back down.
            if (id == R.id.tv_viewstub_titlebar_title || id == R.id.tv_viewstub_titlebar_title_small || id == R.id.img_viewstub_titlebar_title) {
                mTitleImgCenter.setBackgroundResource(R.drawable.icon_switch_arrow_up);

                showCameraSwitchPopup();
            }
        }
    };

    private PlayerCameraSwitchPopupWindowV2.SwitchPopupListener mSwitchPopupWindowListener = new PlayerCameraSwitchPopupWindowV2.SwitchPopupListener() {

        @Override
        public void onSelect(IStoreChannel channel) {
            L.d("dorane", "切换摄像头：" + channel.getDeviceAutoId() + "," + channel.getChannelID() + "," + channel.getAlias());
            // The channel is marked online only when the status is 1; any other status leaves its
            // flag unchanged. On request failure the switch still happens, with whatever online
            // flag the channel already had.
            CStoreManager.getInstance().requestStoreCameraStatus(channel.getDeviceAutoId(), new IStoreDefaultCallback<IStoreCameraState>() {
                @Override
                public void onStoreDefaultSuccess(IStoreCameraState iStoreCameraState) {
                    if (iStoreCameraState.getStatus() == 1) {
                        channel.setOnLine(true);
                    }
                    switchCamera(channel);
                }

                @Override
                public void onStoreDefaultFailed(VolleyEntity errorMessage) {
                    switchCamera(channel);
                }
            });


        }

        @Override
        public void onSelect(IStoreChannel channel, boolean isOnline) {
            channel.setOnLine(isOnline);
            switchCamera(channel);
        }

        @Override
        public void onDismiss() {
            mTitleImgCenter.setBackgroundResource(R.drawable.icon_switch_arrow_down);
        }
    };
    //底部模式 自动下一台逻辑
    private boolean mIsSmoothChangeVideo = false;

    // 播放器消息处理
    public Handler mPlayerHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // A fresh Message is built because one already sent belongs to the queue and cannot be
            // sent again. Only case 225 uses it.
            android.os.Message loadingMsg = new android.os.Message();
            switch (msg.what) {
                case 1: {
                    // Any non-empty text turns the speed label on. A null obj becomes the text
                    // "null", which also counts as non-empty.
                    mControlTxtSpeedsShow = !TextUtils.isEmpty("" + msg.obj);
                    mControlTxtSpeeds.setText("" + msg.obj);
                    mLandscapeFragment.updateSpeed("" + msg.obj);
                    break;
                }
                // The player is stopped before the offline state is drawn, so the loading view is
                // not replaced by later frames.
                case 20: {
                    stop();
                    mLoadingHandler.sendEmptyMessage(showCameraNoOnline);
                    break;
                }
                case 21: {
                    stop();
                    mLoadingHandler.sendEmptyMessage(showAnimationFailed);
                    break;
                }
                // Play types reported as POS overlay show the trade overlay. Type 6 shows the scan
                // overlay only while loop trade is on.
                case 2: {
                    stop();
                    if (StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)) {
                        showPosOverlayTrade();
                    }
                    if (mPlayType == 6 && shopDetailFragment != null) {
                        if (mIsLoopTrade) shopDetailFragment.showScanOverlayTrade();
                    }
                    break;

                }
                // Each concurrent-stream rejection removes the current rate and replays with the
                // first remaining one, so the list shrinks on every retry. Once it is empty, only
                // the dialog is shown and playback stays stopped. Playback that is not real-time
                // never retries.
                case 3:
                    stop();
                    // 弹出视频并发流提示
                    MaxStreamDialog customDialog = new MaxStreamDialog(mContext);
                    customDialog.show();
                    customDialog.updateRate(RateConfigure.getInstance().getOtherRate(mCurrentRate));
                    // 实时播放时去掉当前清晰度，改用其他支持的清晰度重新播放
                    if (mIsRealPlay && mSupportRateList != null) {
                        if (mSupportRateList.contains(mCurrentRate)) mSupportRateList.remove(mCurrentRate);
                        if (mSupportRateList.size() > 0) {
                            mCurrentRate = mSupportRateList.get(0);
                            onPlaySuccess(mIStoreToken);
                        }
                    }
                    break;
                case 193: {
                    showToast((String) msg.obj);
                    break;
                }
                // msg.obj must be "width:height", e.g. "2560:1440". The smaller side (1440) is
                // compared, so the viewport is set only when both sides exceed 1024: "1920:1080"
                // qualifies, "1280:720" does not. Text without a colon or with non-numeric parts
                // throws instead of being skipped.
                case 194: {
                    String vp = (String) msg.obj;
                    if (!TextUtils.isEmpty(vp)) {
                        int width = Integer.parseInt(vp.split(":")[0]);
                        int height = Integer.parseInt(vp.split(":")[1]);
                        int value = width < height ? width : height;
                        if (value > 1024) {
                            mUluPlayerView.setViewPortDimValue(width, height);
                        }
                    }
                    break;
                }
                // Both codes lead to the same post-success handling.
                case 224:
                case 226: {
                    afterPlayerVideoSuccess(msg);
                    break;
                }
                case 197: {
                    String str_s = (String) msg.obj;
                    // msg.obj must be a numeric string; anything else throws.
                    int progress = Integer.valueOf(str_s);
                    updateAudioProcess(progress);
                    break;
                }
                case 198:
                    updateAudioEnd();
                    // 音频播放结束
                    break;
                case 199:
                    addNextAudioUrl();
                    break;
                case 225: {
                    loadingMsg.what = showNetJitter;
                    loadingMsg.obj = true;
                    mLoadingHandler.sendMessage(loadingMsg);
                    break;
                }
                case 17: {
                    // Each finished flag is set before the seek bar update, one per history
                    // source.
                    mQueryNVRHistoryFinish = true;
                    updateSeekBarTimes(NVRArray, SeekFlag.NVR);
                    break;
                }
                case 19: {
                    mQuerySDHistoryFinish = true;
                    updateSeekBarTimes(SDArray, SeekFlag.SD);
                    break;
                }
                case 18: {
                    mQueryCloudHistoryFinish = true;
                    updateSeekBarTimes(cloudArray, SeekFlag.CLOUD);
                    break;
                }

                case 196: {//强制下线
                    stop();
                    showForceOfflineRemind();
                    break;
                }

                // Only ever set to true in this class.
                case 200: {
                    mCouldRecording = true;
                    break;
                }
                default:
                    break;
            }
        }
    };

    // loading动画
    private Handler mLoadingHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case showAnimationLoading://loading动画
                    mPlayZoneViewLoading.showAnimationLoading();
                    break;
                case showNetJitter:// 网络波动
                    // msg.obj must be a Boolean; case 225 of mPlayerHandler sends true.
                    mPlayZoneViewLoading.showNetJitter((Boolean) msg.obj);
                    break;
                case showAnimationFailed:// 连接失败
                    mPlayZoneViewLoading.showAnimationFailed();
                    break;
                case showCameraNoOnline://设备不在线
                    mPlayZoneViewLoading.showCameraNoOnline();
                    break;
                case showAnimationReplace:// 重播动画
                    mPlayZoneViewLoading.showAnimationReplace();
                    break;
                case 6:// 隐藏动画
                    mPlayZoneViewLoading.loadingSuccess();
                    break;

                case 7:
                    // msg.obj must be an Integer progress value.
                    mPlayZoneViewLoading.updateProgress((Integer) msg.obj);
                    break;
                // Shows the no-record text inside the loading view.
                case 8:
                    mPlayZoneViewLoading.showAfterAnimationStyle(StorePlayerActivity.this.getString(R.string.c4player_info_video_no_record));
                    break;
                default:
                    break;
            }
        }

    };

    // 延时任务
    private Handler mDelayHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 8:
                    if (mTradeViewPager.getVisibility() == View.VISIBLE) mTradeViewPager.setVisibility(View.GONE);
                    break;
                case 4://允许随传感器旋转
                    // A user rotation lock wins over the delayed unlock.
                    if (!mScreenRotationLocked) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                    break;
                case 16:
                    stopPTZ(true);
                    break;
                case 9:
                    stopPTZ(false);
                    break;
                case 48: // 隐藏播放时间
                    mPlayZoneTxtPlayTime.setVisibility(View.GONE);
                    break;
                case 24: {
                    //显示最新交易
                    boolean orientation = mIsPosOverlay;
                    showNewTrade(true, orientation);
                    break;
                }
                case 35: {
                    // The trade counter restarts at 0 before the overlay is shown again.
                    mShowTradeCount = 0;
                    showPosOverlayTrade();
                    break;
                }
                case 64:
                    hideAudioPop();
                    break;
                case 49:
                    // Seeks to the last stored release position, not to the current bar position.
                    seekBarResult(mUpSeconds_bak);
                    break;
                case 5:
                    showNewTradeAnimation();
                    break;
                case 6:
                    hideNewTradeAnimation();
                    break;
                case 32: {
                    resetPTZDirectionVisibility();
                    break;
                }
                case 25:
                    checkIsShowRemind();
                    break;
                case 33:
                    // The device limit is only queried when the store supports it and playback is
                    // not cloud playback.
                    if (mIsSupportStoreLimit && !mIsCloudPlay)
                        QueryStoreDeviceLimit();
                    break;
                case 34: {

                    if (mUluPlayerView != null)
                        mUluPlayerView.enableRefClock();

                    break;
                }
                case 36:
                    doWholeFrameFunc();
                    break;
                case 38: {
                    // The stop is marked as a stream stop before stop() runs.
                    mIsStopStream = true;
                    stop();
                    break;
                }
                case 19:
                    if (shopDetailFragment != null) {
                        shopDetailFragment.requestCommodityList(true, mSecondsTime);
                    }
                    break;
                case 20:
                    if (mScanViewPager.getVisibility() == View.VISIBLE) mScanViewPager.setVisibility(View.GONE);
                    break;
                case 21:
                    showScan();
                    break;

                case 23:
                    findViewById(R.id.c4player_frame_control).setVisibility(View.GONE);
                    break;
                case 22:
                    findViewById(R.id.c4player_frame_control).setVisibility(View.VISIBLE);
                    break;
                case 37:
                    startReportWatchDuration(true);
                    break;
                case 18: {
                    requestPlayBack();
                    break;
                }
                case 1: {
                    onPlayBackSuccess(mIStoreToken);
                    break;
                }
                case 39: {
                    startGb28181HeartBeat(true);
                    break;
                }
                case 40: {
                    startGb28181LossRateGet(true);
                    break;
                }
                case 2: {
                    // When play() fails, the player is stopped and the failure shown. History is
                    // queried either way.
                    if (!mUluPlayerView.play()) {
                        mUluPlayerView.stop();
                        mLoadingHandler.sendEmptyMessage(showAnimationFailed);
                    }
                    queryAllHistory();
                    break;
                }
                case 41: {
                    AfterGetSeekTimeFunc();
                    break;
                }
                case 17: {
                    requestPosQueryOverlayBindList(null);
                    break;
                }
                case 3: {
                    getRecodeSnap();
                    break;
                }
                default:
                    break;
            }
        }
    };

    private long lastWholeFrameRemindTime = 0;

    /**
     * The views register their buttons here. The lists only grow, and a button registered twice is
     * stored twice.
     */
    public OverlayControlListener mOverlayControlListener = new OverlayControlListener() {
        @Override
        public void onPause(Button button) {
            mButtonList_Pause.add(button);
        }

        @Override
        public void onLoop(Button button) {
            mButtonList_Loop.add(button);
        }

        @Override
        public void onPauseClick() {
            changePlayerPauseStatus();
        }

        @Override
        public void onLoopClick() {
            changePosLoopStatus();
        }
    };

    /**
     * Event_Create builds the event from the current channel. Event_Humanoid builds it from
     * mHumanoidItem, which must be set first.
     */
    /**
     * Tells the snapshot upload which action follows it.
     */
    public enum SnapType{
        Event_Create, Event_Humanoid
    }

    private enum TimeType {isNVR, isSD, isCloud}
    /**
     * Milliseconds, as used for Handler delays.
     */
    private static final long AUDIO_DELAY_DISMISS = 10 * 1000;//10s

    /**
     * true clears the shared history map and the per-source finished flags so history is queried
     * afresh. false only records the flag.
     */
    private void requestHistoryFlat(boolean isChange) {
        mIsChangeDateFlat = isChange;
        if (isChange) {
            UluVideoHistory.getInstance().resetHistoryMap();
            resetQueryHistoryStatus();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.d(TAG, "主线程id：" + Thread.currentThread().getId());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_store_player_new);
        EventBus.getDefault().register(this);
        isRotationLocked(this);
        L.d("fanlin", "屏幕不自动旋转：" + mScreenRotationLocked + ", playType=" + getIntent().getIntExtra("play_type", -1));
        initPlayerZoneSize(false);
        landscape(false);
        initView();
        initData();
    }

    private boolean isAppraisalsFragmentAndNotNull() {
        return 3 == mPlayType && null != mActionAppraisalsFragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (100 == requestCode && RESULT_OK == resultCode) {
            mAbnormalEventId = data.getStringExtra("event_id");
            // An empty event id or "0" leaves the alarm status and button unchanged.
            if (!TextUtils.isEmpty(mAbnormalEventId) && !"0".equals(mAbnormalEventId)) {
                mAbnormalStatus = "2"; // 从告警列表页返回，初始化告警状态和按钮
                mTitleTxtRight.setText(R.string.player_view_58);
            }
        } else if (isAppraisalsFragmentAndNotNull()) {
            mActionAppraisalsFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Orientation is not reset in float-player or corridor modes.
            if (!mIsFloatPlayer && !IsCorridorModel() && !mIsStreamCorridorModel) {
                resetOrientation();
            }
        }
        // 修改按钮的位置
        if (hasFocus && isAppraisalsFragmentAndNotNull() && !mIsLandscape) {
            mActionAppraisalsFragment.setBtnLayout(mPlayerBottomZone, 0);
        }
    }

    // 设置全屏或竖屏
    private void resetOrientation() {
        if (isRotationLocked(this)) {
            // With auto-rotate off, the orientation is pinned to the current full-screen state.
            // Otherwise it follows the sensor.
            setRequestedOrientation(!mIsLandscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    public int getPlayerZoneHeight() {
        return mPlayerTopZone.getHeight() + findViewById(R.id.player_v3_main_play_zone).getHeight();
    }

    // 系统关闭自动旋转时返回true
    private boolean isRotationLocked(Context context) {
        ContentResolver resolver = context.getContentResolver();
        boolean locked = false;
        // A value of 0 means system auto-rotate is off. A missing setting defaults to 0 and so
        // counts as locked.
        if (Settings.System.getInt(resolver, "accelerometer_rotation", 0) == 0) {
            locked = true;
        }
        mScreenRotationLocked = locked;
        return locked;
    }

    private void commonROMPermissionCheck(Context context) {
        Boolean canDraw = true;
        if (Build.VERSION.SDK_INT >= 23) {
            L.d("fanlin", "版本23以上");
            try {
                // If the reflective call throws, canDraw stays true and no settings page is
                // opened.
                canDraw = (Boolean) Settings.class.getDeclaredMethod("canDrawOverlays", Context.class).invoke(null, context);
            } catch (Exception e) {
                L.e("fanlin", Log.getStackTraceString(e));
            }
            if (!canDraw) {
                Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 1);
            }
        } else {
            L.d("fanlin", "版本23以下");
            if (!Constant.isFloatPermissionChecked) {
                CustomDialogNotice dialog = new CustomDialogNotice(mContext);
                dialog.setMessage(getString(R.string.player_view_19));
                dialog.setOnRightClickListener(getString(R.string.player_view_20), new CustomDialogNotice.OnRightClickListener() {
                    @Override
                    public void onClick() {
                        Constant.isFloatPermissionChecked = true;
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }

    @Override
    protected void onResume() {
        L.d("fanlin", "【播放页】start");
        super.onResume();
        hideViewStubLoading();
        L.d("fanlin", "【播放页】end");
        startStopStreamTimer(false);
        // 后台返回
        if (mIsPlaying && !mIsRealPlay && !mIsPause) {
            if (null != mUluPlayerView) {
                mUluPlayerView.resume();
            }
            resumePauseReportWatchDuration(false);
            mBackground = false;
        } else if (mIsPause) {
            showDefaultPic(myDecodeFile());
            mBackground = false;
        } else {
            startFun();
        }
    }

    @Override
    protected void onRestart() {
        L.d("fanlin", "【播放页】start");
        super.onRestart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        L.d("fanlin", "【播放页】end");
    }

    @Override
    protected void onPause() {
        L.d("fanlin", "【播放页】start");
        EventBus.getDefault().unregister(this);
        super.onPause();
        hideViewStubLoading();
        ActivityStackUtils.getInstance().setIsStorePlayer(false);
        // Playback that is neither live nor paused is kept alive. The last frame is snapped and
        // the background position is captured through the stream timer while the player is still
        // running, and only then is the player paused.
        if (mIsPlaying && !mIsRealPlay && !mIsPause) {
            if (null != mUluPlayerView) {
                getLastSnap();
            }
            resumePauseReportWatchDuration(true);
            startStopStreamTimer(true);
            if (null != mUluPlayerView) {
                mUluPlayerView.pause();
            }
        } else if (mIsPause) {
            startStopStreamTimer(true);
        } else {
            // Live or idle streams are stopped here. When finishing, onDestroy calls stop()
            // anyway.
            if (!isFinishing()) {
                stop();
            }
        }
        L.d("fanlin", "【播放页】end");
    }

    private void startStopStreamTimer(boolean start) {
        // Any pending message 38 is removed first, so at most one stream timer is queued at a
        // time.
        if (mDelayHandler.hasMessages(38)) {
            mDelayHandler.removeMessages(38);
        }
        if (start) {
            if (!mIsRealPlay && !mBackground) {
                mBackground = true;
                // The resume position is captured only once per background stretch. The
                // mBackground flag stops a second pause from overwriting it with a later progress
                // value.
                mBackSecondsDatetime = mSecondsDate + mSecondsTime + mUluPlayerView.getPlayerProgress();
            }
            mDelayHandler.sendEmptyMessageDelayed(38, 1000);
        }
    }

    private void resumePauseReportWatchDuration(boolean start) {
        if (start) {
            if (!isFinishing()) {
                startReportWatchDuration(true);
            }
            if (mDelayHandler.hasMessages(37)) {
                mDelayHandler.removeMessages(37);
            }
        } else {
            if (mDelayHandler.hasMessages(37)) {
                mDelayHandler.removeMessages(37);
            }
            showDefaultPic(null);
            //没有在播放状态，那么延迟不上报时长
            mDelayHandler.sendEmptyMessageDelayed(37, 300000L);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mIsFloatPlayer) {
            UluFloatPlayerView2.getInstance().close();
        }
        if (mDelayHandler.hasMessages(25)) {
            mDelayHandler.removeMessages(25);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        hideViewStubLoading();
        ActivityStackUtils.getInstance().setIsStorePlayer(true);
        // With auto-rotate on, the screen starts in portrait. Sensor rotation is enabled only
        // after playback succeeds, in onPlaySuccessorTask.
        if (!mScreenRotationLocked) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        L.d("fanlin", "播放页启动。");
    }

    public long updateStartTime() {
        mStartTime = mSecondsDate + mSecondsTime;
        return mStartTime;
    }

    private void startFun() {
        // On replay the stored position is reused. Otherwise playback parameters are read fresh
        // from the intent.
        if (mIsReplay) {
            if (mPlayType == 2) {
                if (mActionHumanoidFragment != null) {
                    mActionHumanoidFragment.requestDealContent();
                }
                setAlarmBitmap();
            }
            showDefaultPic(myDecodeFile());
            if (!mIsRealPlay && mBackground) {
                // This splits the saved position back into a day part and a remainder, so
                // mSecondsDate + mSecondsTime again equals mBackSecondsDatetime.
                mSecondsDate = DateUtils.getDay(mBackSecondsDatetime);
                mSecondsTime = mBackSecondsDatetime - mSecondsDate;
                mBackground = false;
            }
            if (mIsRealPlay) {
                requestPlay();
            } else {
                setNotGetHistoryFlag();
                requestPlayBack();
            }
        } else {
            initRunData(getIntent());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stop();
        mIsReplay = false;
        setResult(RESULT_OK);
        // All four handlers are cleared after stop(), so no queued message runs against the
        // destroyed activity.
        mDelayHandler.removeCallbacksAndMessages(null);
        mPlayerHandler.removeCallbacksAndMessages(null);
        mControlLayoutHandler.removeCallbacksAndMessages(null);
        mLoadingHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        L.d(TAG, "按了返回键，当前是全屏？" + mIsLandscape);
        if (mIsLandscape) {
            // In full screen, back only leaves landscape and does not close the page.
            changeLandscape();
        } else {
            if (isAppraisalsFragmentAndNotNull()) {
                mActionAppraisalsFragment.showCancelPopFunc();
            } else {
                onActivityFinish();
            }
        }
    }

    private void onActivityFinish() {
        // Overlay tasks and the pending message 33 are cleared before stopping, so none of them
        // runs after finish().
        PlayerPosOverlayTask.finish();
        PlayerScanOverlayTask.finish();
        if (mDelayHandler.hasMessages(33)) {
            mDelayHandler.removeMessages(33);
        }
        if (mIsFloatPlayer) {
            updateFloatPlayer(View.GONE, null);
        }
        setResult(RESULT_OK);
        stop();
        finish();
    }

    /**
     * 执行播放成功后续任务
     */
    private void onPlaySuccessorTask() {
        L.d("fanlin", "播放成功，执行后续任务");
        if (!mScreenRotationLocked) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        // 获取是否支持抓图
        queryHttpSnapPermission();
        // 查询是否支持对讲
        queryHttpSpeakPermission();
        // 查询是否支持录像
        queryHttpRecordPermission();
        // 查询设备权限
        queryHttpDevicePermission();
        // 查询nvr通道对讲权限
        queryNVRTalkPermission();
        // 查询抓拍预置点和轨迹的权限
        queryHttpPresetAndWatchPermission();
        // pos信息
        if (mIsRealPlay) {
            // Play types 2 to 6 skip the POS overlay binding query during live play.
            if (2 == mPlayType || 3 == mPlayType || 4 == mPlayType || 5 == mPlayType || 6 == mPlayType) {
            } else {
                requestPosQueryOverlayBindList(null);
            }
        } else {
            if (mPlayType == 6) {
                // For play type 6 the alarm start time moves forward by the same 10000 ms pause
                // that the scan timer is started with.
                mStartTime += mPausePeriodForScan;
            }
            startScanTimer(mPausePeriodForScan);
        }
    }


    private String[] getPosDevices() {
        // mPosBindDevices must be non-null. An empty list yields an empty array.
        String[] brandArr = new String[mPosBindDevices.size()];
        for (int i = 0; i < mPosBindDevices.size(); i++) {
            brandArr[i] = mPosBindDevices.get(i).pos_device_id;
        }
        return brandArr;
    }

    private void getStoreLimitedStatus() {
        CPermissionManager.getInstance().queryWidgetByWidgetId("1000091", new BaseIF<ModuleOrderBean>() {
            @Override
            public void onSuccess(ModuleOrderBean data) {
                // Store limiting is enabled only when the widget exists and its open flag is "1".
                // On failure the previous value, false by default, is kept.
                mIsSupportStoreLimit = null != data && "1".equals(data.open);
            }

            @Override
            public void onFailed(VolleyEntity entity) {
                // 失败啥都不干
            }
        });

    }

    private void getTecentSignUrl() {
        // The signing request carries the cloud-storage start time as a query parameter. For
        // example, a start of 1200 gives "<url>?start=1200".
        String videoUrl = mOrigialUrl + "?start=" + mStartMp4UrlTime;
        NameValueUtils nameValueUtil = new NameValueUtils();
        nameValueUtil.put("video_url", videoUrl);
        nameValueUtil.put("type", 6);
        UniversityManager.getInstance().requestSignedUrl(nameValueUtil, new BaseIF<SignedUrlResponse>() {
            @Override
            public void onSuccess(SignedUrlResponse data) {
                // A response without a URL leaves mSignUrl unchanged and posts nothing. Only a
                // usable URL triggers message 41.
                if (data == null || data.getData() == null || data.getData().video_url == null) {
                    return;
                }
                mSignUrl = data.getData().video_url;
                mDelayHandler.sendEmptyMessage(41);
            }

            @Override
            public void onFailed(VolleyEntity entity) {
            }
        });
    }

    private void initCurrent_rate() {
        // Only a positive upload rate replaces mCurrentRate. Otherwise the previous value,
        // initially null, stays.
        if (null != mIStoreChannel && mIStoreChannel.getUpLoadRate() > 0) {
            mCurrentRate = String.valueOf(mIStoreChannel.getUpLoadRate());
        }
    }

    /**
     * Sets up playback from the intent. A camera switch reuses the current date and time and
     * returns early. Any other intent resets the date, time and button lists before validating the
     * channel.
     */
    public void initRunData(Intent intent) {
        L.d(TAG, "初始化数据");

        mIsRotation = false;
        mIStoreToken = null;
        mIsTokenValue = false;
        mIsNotGetHistoryFlag = false;


        requestHistoryFlat(true);

        getStoreLimitedStatus();

        StorePlayerBuilder asb = new StorePlayerBuilder(this);
        asb.parse(intent);

        // On a camera switch, the POS trade, abnormal fields and button lists from the previous
        // intent are kept, because this branch returns before they are reassigned.
        if(asb.isSwitchCamera()){
            mPlayType = asb.getPlayType();
            mIStoreChannel = asb.getPlayKey();

            deviceAutoID = mIStoreChannel.getDeviceAutoId();
            channelID = mIStoreChannel.getChannelID();
            mIsVirtual = mIStoreChannel.isDeviceFlag();
            updateDeviceOnlineState(mIStoreChannel.isOnLine());

            // 6 = scan overlay
            if(mPlayType == 6){
                long backTime = asb.getPlaybackTime();
                mSecondsDate = DateUtils.getDay(backTime);
                // Splits the absolute time into the day value and the offset within it, so
                // mSecondsDate + mSecondsTime always equals backTime.
                mSecondsTime = backTime - mSecondsDate;

                refreshDateTimeLayout();

                goPlay();
                changScanViewShow(View.VISIBLE);
                return;
            }else if(StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)){
                // mTargetPosTrade comes from an earlier non-switch intent. Playback then starts
                // backSeconds before the trade. For example, a trade at 10:00:00 with backSeconds
                // 10 starts at 09:59:50.
                if (mTargetPosTrade != null) {
                    int backSeconds = PosShareUtils.getPosDataAboutBackTime(this, 10);
                    long backTime = DateUtils.convertoDate(mTargetPosTrade.trade_time) - backSeconds * 1000L;
                    mSecondsDate = DateUtils.getDay(backTime);
                    mSecondsTime = backTime - mSecondsDate;
                }else{
                    long backTime = asb.getPlaybackTime();
                    mSecondsDate = DateUtils.getDay(backTime);
                    mSecondsTime = backTime - mSecondsDate;
                }
                refreshDateTimeLayout();
                goPlay();
                return;
            }

            if(asb.getExchangeCameraStatus()){
                updateDeviceOnlineState(mIStoreChannel.isOnLine());
                if (isAppraisalsFragmentAndNotNull())
                    mActionAppraisalsFragment.setStoreInfo(mIStoreChannel.getDeviceAutoId(), mIStoreChannel.getChannelID());

                goPlay();
                return;
            }
        }
        mSecondsDate = DateUtils.formatDateToSeconds(0);
        mSecondsTime = DateUtils.UTC2Hms(Calendar.getInstance());
        mButtonList_Pause = new ArrayList<>();
        mButtonList_Loop = new ArrayList<>();

        long backTime = -1;

        mLeaveTime = mSecondsDate;
        mPlayType = asb.getPlayType();
        boolean isAvailable = true;
        // Types 1 and 3 play live. Every other type is playback and reads a start time from the
        // intent.
        mIsRealPlay = mPlayType == 1 || mPlayType == 3;

        if(!mIsRealPlay){
            backTime = asb.getPlaybackTime();
            mPlay_duration = intent.getIntExtra("play_duration", 0);

            if (mPlayType == 2)//人形报警，回放时间提前5秒
                backTime = backTime - 5000;

            long curTime = System.currentTimeMillis();

            // A negative or future start marks the intent unavailable. The humanoid override below
            // only restores the future case, so a negative type 2 time stays unavailable.
            if(backTime < 0 || backTime > curTime){
                isAvailable = false;
                L.d("devlog", "backTime=" + backTime +", curTime=" + curTime);
            }

            //报警时间比系统时间大，不正常数据
            if (backTime > curTime && mPlayType == 2) {
                L.d("devlog", "人形报警，忽略服务器时间大于系统时间");
                isAvailable = true;
            }

        }else{
            isAvailable = true;
        }

        mIStoreChannel = asb.getPlayKey();
        mIsSupportExchangeCamera = asb.getExchangeCameraStatus();

        // POS extras are read before the channel check. The download request is only sent when a
        // trade object was passed.
        if (StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)) {
            mTargetPosTrade = (PosTrade) intent.getSerializableExtra("extra_trade_details");
            mHideTrade = intent.getIntExtra("hide_trade", 0) == 1;

            mAbnormalid = intent.getStringExtra("abnormal_id");
            mAbnormalStatus = intent.getStringExtra("abnormal_status");
            mAbnormalEventId = intent.getStringExtra("abnormal_event_id");
            mAbnormalTradeId = intent.getStringExtra("abnormal_trade_id");

            if (mTargetPosTrade != null) {
                requestPosDownloadGet();
            }
        }

        // A missing channel, or an empty store id or device id, blocks playback. The log codes 1
        // to 5 name the first check that failed, in this order.
        if(mIStoreChannel == null || mIStoreChannel.getStoreId() == null
                || mIStoreChannel.getStoreId().length() == 0
                || mIStoreChannel.getDeviceAutoId() == null
                || mIStoreChannel.getDeviceAutoId().length() == 0
                ) {
            isAvailable = false;
            if(mIStoreChannel == null)
                L.e(TAG, "isValid E:1");
            else if(mIStoreChannel.getStoreId() == null)
                L.e(TAG, "isValid E:2");
            else if(mIStoreChannel.getStoreId().length() == 0)
                L.e(TAG, "isValid E:3");
            else if(mIStoreChannel.getDeviceAutoId() == null)
                L.e(TAG, "isValid E:4");
            else if(mIStoreChannel.getDeviceAutoId().length() == 0)
                L.e(TAG, "isValid E:5");
            else
                L.e(TAG, "isValid E:0!!!");
        }

        // initCommonStatus must run before the log and the type branches, because it fills
        // deviceAutoID, channelID and mIsVirtual from the channel.
        if (isAvailable) {
            storeID = mIStoreChannel.getStoreId();

            initCommonStatus();

            L.i(TAG, "店铺ID:" + storeID + ",autoId:" + deviceAutoID + ",channelID:" + channelID + ",是否是实时播放:" + mIsRealPlay + ",是否是虚拟摄像头:" + mIsVirtual);
            mIsReplay = true;

            // Posted to the current thread's Handler, so the channel list is requested only after
            // this method has finished.
            if (mIsSupportExchangeCamera || StorePlayerBuilder.PlayType.isPosOverlay(mPlayType) || mPlayType == 3 || mPlayType == 6) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        getChannelsOfCurrentStore();
                    }
                });
            }

            mPhoneList = asb.getAdminPhoneList();

            // The admin phone check only applies to types 0, 1 and 2.
            if (mPlayType == 1
                    || mPlayType == 0
                    || mPlayType == 2)
                queryAndCheckPhoneList();

            if (!mIsRealPlay) {
                // A start of 0 means no time was given, so playback begins one minute before now.
                if (backTime == 0) {
                    backTime = System.currentTimeMillis() - 60000;
                } else {
                    // Other playback types start one minute early, so 14:30:00 becomes 14:29:00.
                    // Humanoid, POS and scan types keep their own offsets.
                    if(mPlayType != 2 && !StorePlayerBuilder.PlayType.isPosOverlay(mPlayType) && mPlayType != 6)
                        backTime -= 60000;

                    // 7 = corridor playback
                    if (mPlayType == 7) {
                        // Cleared before the query, so a failed or unsent query leaves corridor
                        // reporting off.
                        mIsDeviceReportCorridorModel = false;
                        String deviceId = asb.getIpcDeviceAutoId();
                        if (!TextUtil.isEmpty(deviceId)) {
                            queryDeviceReportCorridorModel(deviceId);
                        }

                        // The drive-in time is the already shifted start. A leave time of 0 means
                        // the vehicle has not left, and the stream is played live.
                        mDriveInTime = backTime;
                        mLeaveTime = asb.getLeaveTime();
                        if (0 == mLeaveTime)
                            mIsRealPlay = true;
                    }
                }

                mSecondsDate = DateUtils.getDay(backTime);
                mSecondsTime = backTime - mSecondsDate;

                // When corridor playback has turned live, the date returns to the same default
                // used for fresh intents.
                if(mPlayType == 7){
                    if(mIsRealPlay)
                        mSecondsDate = DateUtils.formatDateToSeconds(0);

                    findViewById(R.id.c4player_btn_control_original_ratio_rl).setVisibility(View.GONE);
                }

                refreshDateTimeLayout();
            } else {
                refreshDateTimeLayout();
                updateDeviceOnlineState(mIStoreChannel.isOnLine());
                L.d(TAG, "摄像头在线状态：" + mIStoreChannel.isOnLine());
                updateRate();
            }

            if (mPlayType == 2) {
                mHumanoidItem = asb.getHumanoidItem();
                // Only the humanoid type hides the recording control.
                if (mLandscapeFragment.getRecodeIsNotNull())
                    mLandscapeFragment.getRecode().setVisibility(View.GONE);

                changeActionFragment(FragmentType.PlayerHumanoid_Control);

                setAlarmTime();

                setAlarmBitmap();
            } else if (StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)) {
                changeActionFragment(FragmentType.PlayerPosOverlay_Control);

                mTitleTxtShare.setVisibility(View.GONE);
                mTitleTxtRight.setCompoundDrawables(null, null, null, null);
                requestPosQueryOverlayBindList(null);

                // With the trade hidden, the title button acts on the abnormal record. Status "1"
                // snapshots and creates an event. Status "2" with an event id other than "0" opens
                // that event. Any other status leaves the title text unchanged.
                if (mHideTrade) {
                    if ("1".equals(mAbnormalStatus)) {
                        mTitleTxtRight.setText(R.string.player_view_11);
                    } else if ("2".equals(mAbnormalStatus) && !"0".equals(mAbnormalEventId)) {
                        mTitleTxtRight.setText(R.string.player_view_58);
                    }

                    // The recognition button only shows when an abnormal id was passed.
                    if (TextUtils.isEmpty(mAbnormalid)) {
                        if (mActionPosOverlayFragment != null)
                            mActionPosOverlayFragment.showShiBieBtn(false);
                    } else {
                        if (mActionPosOverlayFragment != null)
                            mActionPosOverlayFragment.showShiBieBtn(true);
                    }
                } else {
                    mTitleTxtRight.setText(R.string.player_view_3);
                }

                mTitleTxtRight.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (mHideTrade) {
                            if ("1".equals(mAbnormalStatus)) {
                                showViewStubLoading();
                                Bitmap bitmap = getSnap();
                                // Without a snapshot, the loading view is hidden and nothing is
                                // uploaded.
                                if (bitmap != null) {
                                    uploadPicToUPYun(bitmap, SnapType.Event_Create);
                                } else {
                                    hideViewStubLoading();
                                }
                            } else if ("2".equals(mAbnormalStatus) && !"0".equals(mAbnormalEventId)) {
                                Intent intent = new Intent(StorePlayerActivity.this, EventCenterDetailNewActivity.class);
                                intent.putExtra("event_id", mAbnormalEventId);
                                intent.putExtra("url", "");
                                startActivity(intent);
                            }
                        }else {
                            clickTradeSearch();
                        }
                    }
                });
            } else if (mPlayType == 3) {
                if (isAppraisalsFragmentAndNotNull())
                    mActionAppraisalsFragment.setStoreInfo(mIStoreChannel.getDeviceAutoId(), mIStoreChannel.getChannelID());
                changeActionFragment(FragmentType.PlayerAppraisals_Control);

                mTitleTxtShare.setVisibility(View.GONE);
                mTitleTxtRight.setVisibility(View.GONE);

                mPlayZoneFloatPlay.setVisibility(View.VISIBLE);
            }else if (mPlayType == 6) {
                changeActionFragment(FragmentType.PlayerScanOverlay);

                mTitleTxtShare.setVisibility(View.GONE);
                mTitleTxtRight.setCompoundDrawables(null, null, null, null);
                mTitleTxtRight.setText(R.string.player_view_50);

                mTitleTxtRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickTradeSearch();
                    }
                });

                mPlayZoneFloatPlay.setImageResource(R.drawable.player_v3_four);
                mPlayZoneFloatPlay.setVisibility(View.VISIBLE);
            }

            if (mIsSupportExchangeCamera) {
                setTitleCenterListener();
            }

            goPlay();
        } else {
            L.e(TAG, "初始化出问题了");
            updatePlayTimeout();
        }
    }

    private void setTitleCenterListener() {
        mTitleImgCenter.setVisibility(View.VISIBLE);
        mTitleImgCenter.setOnClickListener(mClickListener);
        mTitleTxtCenter.setOnClickListener(mClickListener);
    }

    /**
     * The history map is cleared before each play request, so segments from the previous channel
     * or time are not reused.
     */
    private void goPlay() {
        mPlayZoneViewLoading.showAnimationLoading(true);
        showDefaultPic(myDecodeFile());
        updateShopName();
        UluVideoHistory.getInstance().resetHistoryMap();
        if (mIsRealPlay) {
            initCurrent_rate();
            requestPlay();
        } else {
            requestPlayBack();
        }
    }

    /**
     * Needs mIStoreChannel to be non-null. Virtual cameras make the right title button
     * non-clickable.
     */
    private void initCommonStatus() {
        deviceAutoID = mIStoreChannel.getDeviceAutoId();
        channelID = mIStoreChannel.getChannelID();
        mIsVirtual = mIStoreChannel.isDeviceFlag();

        changeActionFragment(FragmentType.Player_Default);
        changeVirtualControl();
        mTitleTxtRight.setClickable(!mIsVirtual);
    }

    /**
     * The dialog can't be dismissed by the back key or an outside touch. Only its two buttons
     * close it, and only confirming sends the request.
     */
    public void showStoreManagerCorrectPop(){
        ComChoiceTwoDialog posPop = new ComChoiceTwoDialog(this);
        posPop.setChoiceCallback(new ComChoiceTwoDialog.IchoiceCallback() {
            @Override
            public void onSureClick() {
                requestCorrectFunc();
            }

            @Override
            public void onCancelClick() {

            }
        });
        posPop.show();
        posPop.setMsg(getString(R.string.view_str_179));
        posPop.setBackKeyToDismiss(false);
        posPop.setCanceledOnTouchOutside(false);
    }

    //请求    整改
    private void requestCorrectFunc() {
        // There is no request without an abnormal id.
        if (TextUtils.isEmpty(mAbnormalid)) {
            return;
        }
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("id", mAbnormalid);// 异常id

        StoreMgrManager.getInstance().requestCorrect(nvu, new BaseIF<CorrectEntity>() {

            @Override
            public void onSuccess(CorrectEntity resp) {
                // Only code "0" returns correct_refresh to the caller and closes the screen. Other
                // codes and failures leave the screen as it is.
                if ("0".equals(resp.getCode())) {
                    Intent intent = new Intent();
                    intent.putExtra("correct_refresh", true);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

            }

            @Override
            public void onFailed(VolleyEntity response) {
            }
        });
    }
    /**
     * Clamps the drive-in time to the start of the shown day. A drive-in at 23:50 the previous day
     * returns 00:00 of the shown day.
     */
    private Calendar getDriveInTime() {
        Calendar driveInTime = DateUtils.getCalendarByMillisecond(mDriveInTime);
        Calendar curCalendar = DateUtils.getCalendarByMillisecond(mSecondsDate);
        return driveInTime.before(curCalendar) ? curCalendar : driveInTime;
    }

    /**
     * Clamps the leave time to the end of the shown day, mSecondsDate + 86,400,000 ms. A leave
     * time of 0 returns that end directly.
     */
    private Calendar getLeaveTime() {
        Calendar leaveTime = DateUtils.getCalendarByMillisecond(mLeaveTime);
        Calendar curCalendar = DateUtils.getCalendarByMillisecond(mSecondsDate + 24 * 60 * 60 * 1000);
        if (0 == mLeaveTime)
            return DateUtils.getCalendarByMillisecond(mSecondsDate + 24 * 60 * 60 * 1000);

        return leaveTime.before(curCalendar) ? leaveTime : curCalendar;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The floating player ignores rotation.
        if(mIsFloatPlayer)
            return;

        hideAudioPop();

        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            L.i(TAG, "onConfigurationChanged-> 横屏 GONE");
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            changeSurfaceLandscape(true);
            mUluPlayerView.setRatio(UluPlayerConfiguration.Ratio.FullScreen);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            L.i(TAG, "onConfigurationChanged-> 竖屏 VISIBLE");

            // A device or channel change made in full screen keeps the full-screen layout through
            // one portrait change, then clears the flag.
            if(!mIsChangeDCInFullScreen){
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                changeSurfaceLandscape(false);
                resetOriginalRatioStatus();
            }else
                mIsChangeDCInFullScreen = false;
        }

        // Corridor mode does not schedule message 4.
        if (!IsCorridorModel())
            mDelayHandler.sendEmptyMessageDelayed(4, 5000);
    }
    /**
     * Corridor reporting is only enabled when the switch value is exactly "1". Portrait is then
     * locked if IsCorridorModel() agrees. A failed request changes nothing.
     */
    private void queryDeviceReportCorridorModel(String deviceAutoId) {
        TrafficManager.getInstance().requestDeviceReportCorridorModel(deviceAutoId, "0", new BaseIF<TrafficCorridorModelResponse>() {
            @Override
            public void onSuccess(TrafficCorridorModelResponse resp) {
                if (null != resp.getData() && !TextUtils.isEmpty(resp.getData().getSwitchVal()) && "1".equals(resp.getData().getSwitchVal()))
                    mIsDeviceReportCorridorModel = true;

                if (IsCorridorModel())
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            @Override
            public void onFailed(VolleyEntity response) {

            }
        });
    }

    public void resetSurfaceScaleSize() {
        if (mUluPlayerView != null) {
            // The scale goes back to 1.0 at offset 0,0 before the scale config is reset.
            mUluPlayerView.setWindowScale(mContext, 0, 0, 1.0f);
            mUluPlayerView.resetScaleConfig();
        }
    }

    public boolean isFullScreen(){
        // FLAG_FULLSCREEN is tested as a bit in the window flags, so other flags do not affect the
        // result.
        boolean full = (this.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
        return full;
    }

    private void changeSurfaceLandscapeHidePopupWindow() {
        if (mDateSquareDialog != null && mDateSquareDialog.isShowing()) {
            mDateSquareDialog.dismiss();
        }
        if (mCustomDialogNotice != null && mCustomDialogNotice.isShowing()) {
            mCustomDialogNotice.dismiss();
        }
        PlayerHistorySelectorPopupWindow.getInstance().popupWindowClose();

        if (mShareVideoPopupWindow != null) {
            mShareVideoPopupWindow.hidePopupWindow();
        }
        if (mPlayerCallManagerPopupWindow != null) {
            mPlayerCallManagerPopupWindow.hidePopupWindow();
        }
    }

    /**
     * Corridor model applies only to play type 7, and only when either the device report or the
     * stream marks it.
     */
    private boolean IsCorridorModel() {
        if (mPlayType == 7
                && (mIsDeviceReportCorridorModel || mIsStreamCorridorModel)) {
            return true;
        }
        return false;
    }

    /**
     * Only the exact value "1" selects adaptive ratio. Null or any other value falls back to full
     * screen, and "1".equals(...) is safe on null.
     */
    private void resetOriginalRatioStatus() {
        if ("1".equals(getOriginalRatioValue())) {
            mUluPlayerView.setRatio(UluPlayerConfiguration.Ratio.Adaption);
            mControlBtnOriginalRatio.setText(getString(R.string.c4player_btn_control_original_ratio));
        } else {
            mControlBtnOriginalRatio.setText(getString(R.string.c4player_btn_control_full_screen));
            mUluPlayerView.setRatio(UluPlayerConfiguration.Ratio.FullScreen);
        }
    }

    /**
     * The player receives the inverse of the argument, so passing true disables its fscale.
     */
    public void setDigitalScale(boolean scale) {
        if (mUluPlayerView != null) {
            mUluPlayerView.setFscale(!scale);
        }
    }

    public void changeLandscape() {
        // A pending message 48 is dropped and the play-time text is hidden before either layout is
        // applied.
        if (mDelayHandler.hasMessages(48)) {
            mDelayHandler.removeMessages(48);
        }
        if (mPlayZoneTxtPlayTime != null) {
            mPlayZoneTxtPlayTime.setVisibility(View.GONE);
        }

        if (IsCorridorModel()) {
            // In corridor model the orientation is locked. The layout switches between landscape
            // and portrait in place, without asking the device to rotate.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            if (mIsLandscape) {

                // The flag is cleared before changeSurfaceLandscape(false), so the status bar
                // height is taken out of the portrait surface height.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                changeSurfaceLandscape(false);
                mUluPlayerView.setRatio(UluPlayerConfiguration.Ratio.Adaption);
            } else {

                mUluPlayerView.setRatio(UluPlayerConfiguration.Ratio.FullScreen);

                // The flag is set before changeSurfaceLandscape(true) so that isFullScreen() is
                // already true when the surface height is computed.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                changeSurfaceLandscape(true);
            }
            return;

        }

        if (mIsLandscape) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            changeSurfaceLandscape(false);

            // If the device is not already portrait, portrait is requested. Otherwise
            // resetOrientation() runs instead.
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                L.i(TAG, "ChangeLandscape-> 竖屏 ");
            } else {
                resetOrientation();
            }
            resetOriginalRatioStatus();
        } else {
            if (mIsStreamCorridorModel) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                mUluPlayerView.setRatio(UluPlayerConfiguration.Ratio.FullScreen);
                changeSurfaceLandscape(true);
            } else {
                // Only a rotation is requested here. Unlike the corridor branches, this branch
                // does not call changeSurfaceLandscape.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                L.i(TAG, "ChangeLandscape-> 横屏 ");
            }
        }
    }

    private void changeSurfaceLandscape(boolean isLandscape) {//手机 横、竖屏切换，涉及屏幕宽高
        // mIsLandscape is updated first, so every step below sees the new state.
        mIsLandscape = isLandscape;
        initPlayerZoneSize(isLandscape);

        // Leaving landscape resets the zoom to scale 1.0 at offset 0,0, so portrait never shows a
        // zoomed view.
        if (!isLandscape) {
            mUluPlayerView.setWindowScale(mContext, 0, 0, 1.0f);
            mUluPlayerView.resetScaleConfig();
        }
        changeSurfaceLandscapeHidePopupWindow();

        landscape(isLandscape);

        if (isLandscape) {// 横屏
            if (mPlayType == 7) {
                if (IsCorridorModel()) {
                    mLandscapeFragment.updateRightBtnPosition();
                }
            } else {
                if (mIsStreamCorridorModel) {
                    if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                        mLandscapeFragment.resetRightBtnPosition();
                    } else {
                        mLandscapeFragment.updateRightBtnPositionShowTitleSwitch();
                    }
                } else {
                    if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                        mLandscapeFragment.resetRightBtnPosition();
                    }
                }
            }

            if (mDelayHandler.hasMessages(48)) {
                mDelayHandler.removeMessages(48);
                mPlayZoneTxtPlayTime.setVisibility(View.GONE);
            }
        }

        // The floating play icon shows only in portrait, only for play types 3 and 6, and only
        // while the control layout is hidden.
        mPlayZoneFloatPlay.setVisibility(isLandscape ? View.GONE :
                ((mPlayType == 3 || mPlayType == 6) && mControlLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE));

        RelativeLayout.LayoutParams params;
        if (isLandscape) {// 横屏
            if (mCameraSwitchPopup != null && mCameraSwitchPopup.isShowing()) {
                mCameraSwitchPopup.dismiss();
            }
            mPlayerTopZone.setVisibility(View.GONE);
            mPlayerBottomZone.setVisibility(View.GONE);

            changControlLayoutShow(false);
            params = new RelativeLayout.LayoutParams(mSurfaceV, mSurfaceH);

            if (mPlayType == 2 && mLandscapeFragment.getRecodeIsNotNull()) {
                mLandscapeFragment.getRecode().setVisibility(View.GONE);
            }

            if (StorePlayerBuilder.PlayType.isPosOverlay(mPlayType) || mTradeImgvNewTag.getVisibility() == View.VISIBLE) {
                if (mIsLandscape) {
                    changControlLayoutShow(false);
                }
                // For POS overlay play types, or while the new-trade tag is visible, message 24 is
                // posted after 1500 ms.
                mDelayHandler.sendEmptyMessageDelayed(24, 1500L);
            }
        } else {// 竖屏
            mPlayerTopZone.setVisibility(View.VISIBLE);
            mPlayerBottomZone.setVisibility(View.VISIBLE);
            params = new RelativeLayout.LayoutParams(mSurfaceV, mSurfaceH);


            mTradeViewPager.setVisibility(View.GONE);

            if (mActionFragmentType == FragmentType.Player_Default) {
                OtherConfigUtils.getInstance().isAnyan(this);

            }
        }
        showLandscapeForScan(isLandscape, false);
        // Margins are zeroed so the surface fills exactly mSurfaceV by mSurfaceH.
        params.setMargins(0, 0, 0, 0);
        mSurfaceLayout.setLayoutParams(params);

        // The status bar height is subtracted only when FLAG_FULLSCREEN is off. For example, 607 -
        // 63 = 544. Callers must set or clear that flag before calling this method, or the player
        // gets the wrong height.
        int playHeight = mSurfaceH;
        if(!isFullScreen()){
            playHeight = mSurfaceH - getStatusBarHeight();
        }
        mUluPlayerView.updateResolution(mContext, mSurfaceV, playHeight, true);
        refreshDateTimeLayout();
    }

    /**
     * The fragment is created on the first call and added in the same transaction that shows or
     * hides it. mCountTimeThread and mCountTimeOriginalRatioThread must be non-null before a call
     * with isShow true.
     */
    public void landscape(boolean isShow) {
        mLandscapeFragmentIsShow = isShow;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mLandscapeFragment == null) {
            mLandscapeFragment = new PlayerLandscapeFragment();
            ft.add(R.id.c4player_frame_landscape, mLandscapeFragment);
        }

        if (isShow) {
            findViewById(R.id.c4player_frame_landscape_rly).setVisibility(View.VISIBLE);
            mLandscapeFragment.updateSwitchCamera();
            ft.show(mLandscapeFragment);
            mCountTimeThread.reset();
            mCountTimeOriginalRatioThread.reset();
            if (mControlTxtSpeedsShow) {
                if (mLandscapeFragment != null) {
                    mLandscapeFragment.updateSpeedVisibility(true);
                }
            } else {
                if (mLandscapeFragment != null) {
                    mLandscapeFragment.updateSpeedVisibility(false);
                }
            }
        } else {
            findViewById(R.id.c4player_frame_landscape_rly).setVisibility(View.GONE);
            ft.hide(mLandscapeFragment);
        }

        updatePlayZonePTZShow();


        // Nothing is committed once the activity is finishing. commitAllowingStateLoss lets the
        // commit go through even after the state has been saved.
        if (!isFinishing()) {
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * This reads the current display metrics, so it must run after the window has taken its new
     * orientation.
     */
    private void initPlayerZoneSize(boolean isLandscape) {//初始化Player模块旋转前后的尺寸
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        L.i(TAG, "changeSurfaceLandscape-> Screen Size:" + dm.widthPixels + "*" + dm.heightPixels);
        if (isLandscape) {
            mSurfaceV = dm.widthPixels;
            mSurfaceH = dm.heightPixels;
        } else {
            mSurfaceV = dm.widthPixels;
            // Portrait height is 16:9 of the screen width, using integer math: a 1080 px wide
            // screen gives 1080 * 9 / 16 = 607, and the move limit below becomes 605. Landscape
            // takes the full display size instead.
            mSurfaceH = dm.widthPixels * 9 / 16;
            mSurfaceMoveMaxHeight = mSurfaceH - 2;
        }
    }

    /**
     * Bounds are set to each drawable's intrinsic size so it can be drawn without further sizing.
     */
    private void initData() {
        mDrawableRecordTimeIconRed = ContextCompat.getDrawable(mContext, R.drawable.player_v3_record_time_icon);
        mDrawableRecordTimeIconRed.setBounds(0, 0, mDrawableRecordTimeIconRed.getIntrinsicWidth(), mDrawableRecordTimeIconRed.getIntrinsicHeight());
        mDrawableRecordTimeIconTransparent = ContextCompat.getDrawable(mContext, R.drawable.player_v3_record_time_icon_transparent);
        mDrawableRecordTimeIconTransparent.setBounds(0, 0, mDrawableRecordTimeIconTransparent.getIntrinsicWidth(), mDrawableRecordTimeIconTransparent.getIntrinsicHeight());


        // The POS and trade lists are allocated before requestHistoryFlat runs, so they are never
        // null afterwards.
        mPosBindDevices = new ArrayList<>();
        mPosOverlayBindDevicesAll = new ArrayList<>();
        mPosOverlayBindDevices = new ArrayList<>();
        mTradeLists = new ArrayList<>();

        requestHistoryFlat(true);

        setHomeListener(new OnHomeKeyDownListener() {
            @Override
            public void OnHomeKeyDown() {
                L.d(TAG, "按了home键、锁屏键、...");
            }
        });

        mIsSupportStoreLimit = false;

        resetPTZDirectionVisibility();

        // The adapter holds mStoreChannelList itself. Later changes to that list reach the pager
        // after the adapter is notified.
        storePlayerTitleAdapter = new StorePlayerTitleAdapter(this, mStoreChannelList);
        mTitleViewPager.setAdapter(storePlayerTitleAdapter);
        mViewPagerScroller = new ViewPagerScroller(this, new AccelerateDecelerateInterpolator());
        // Pages of the title pager scroll over 1000 ms with accelerate-decelerate easing.
        mViewPagerScroller.setScrollDuration(1000);
        mViewPagerScroller.initViewPagerScroll(mTitleViewPager);

        mIsChangeDCInFullScreen = false;
        mIsSwitchDevice = false;
        mPresetAndWatchPermission = false;

        mHideTrade = false;
        mShouldRunPlaybackFunc = false;

        resetQueryHistoryStatus();

        VideoWindowWidth = VideoWindowHeight = 0;
        mBackground = false;
        mIsStopStream = false;
        mIsDoneGetedUrl = false;
        mIsUpdateCloudHistory = false;
        mSupportRateList = null;
        mControlTxtSpeedsShow = false;
        mIsGetHistory = false;

        // mHaveAudioDevice stays false until this permission callback answers, and then it takes
        // the returned value.
        CPermissionManager.getInstance().checkUserWidget("1000115", new IPermissionCallback<Boolean>() {
            @Override
            public void onPermissionResult(Boolean rights) {
                mHaveAudioDevice = rights;
            }
        });

        initHtAudio();
    }

    /**
     * Portrait and landscape adapters share mHtChooseAudioList, and each starts from the current
     * mChooseAudioDevice. A pick in either one updates the shared selection and switches the audio
     * device.
     */
    private void initHtAudio() {
        htPlayerAudioAdapter = new HTPlayerAudioAdapter(mContext, mHtChooseAudioList, mChooseAudioDevice);
        mPopAudioRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mPopAudioRv.setAdapter(htPlayerAudioAdapter);
        mPopAudioRv.addItemDecoration(new SpaceItemDecoration(DPUtils.dp2px(mContext, 8), 0));
        htPlayerAudioAdapter.setCallback(entity -> {
            mChooseAudioDevice = entity.audio_device_sn;
            changeAudioDevice(entity);
        });
        // The touch listener returns false so the list still scrolls. Lifting or cancelling a
        // touch restarts the delayed dismiss.
        mPopAudioRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    startDelayDismiss();
                }
                return false;
            }
        });
        // The audio list starts hidden.
        mPopAudioRv.setVisibility(View.GONE);

        htLandPlayerAudioAdapter = new HTPlayerAudioAdapter(mContext, mHtChooseAudioList, mChooseAudioDevice);
        mLandPopAudioRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mLandPopAudioRv.setAdapter(htLandPlayerAudioAdapter);
        // The landscape list uses CustSpaceItemDecoration instead, still with 8 dp spacing.
        mLandPopAudioRv.addItemDecoration(new CustSpaceItemDecoration(DPUtils.dp2px(mContext, 8), 0, false));
        htLandPlayerAudioAdapter.setCallback(entity -> {
            mChooseAudioDevice = entity.audio_device_sn;
            changeAudioDevice(entity);
        });
        mLandPopAudioRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    startDelayDismiss();
                }
                return false;
            }
        });
        mLandPopAudioRv.setVisibility(View.GONE);
    }


	private void getHasStorePermission() {
		NameValueUtils nameValueUtils = new NameValueUtils();
		nameValueUtils.put("widget_id", "1000115");
		nameValueUtils.put("type", "just_id");
		StoreManager.getInstance().getGroupStoreAll(nameValueUtils, new BaseIF<GroupStoreAllEntity>() {
			@Override
			public void onSuccess(GroupStoreAllEntity param) {
				if (null != param && null != param.data && null != param.data.items && param.data.items.size() > 0) {
					for (GroupStoreAllEntity.Data item : param.data.items) {
						// Store ids are compared after trimming surrounding spaces.
						if (!TextUtils.isEmpty(item.store_id)
								&& !TextUtils.isEmpty(mIStoreChannel.getStoreId()) && item.store_id.trim().equals(mIStoreChannel.getStoreId().trim())) {
							mCurrentStoreHasHTPermisson = true;
							break;
						}
					}
				}
				// Set on success and on failure, so the permission query runs only once; a failed
				// query leaves HT permission off with no retry.
				mGetStorePermission = true;
				if (mCurrentStoreHasHTPermisson) {
					requestAudioVideoListDataInter();
				}
			}

			@Override
			public void onFailed(VolleyEntity data) {
				mGetStorePermission = true;
				mCurrentStoreHasHTPermisson = false;
			}
		});
	}

	public boolean getHaveAudioDevice() {
		return mHaveAudioDevice;
	}

	private void resetPTZDirectionVisibility() {
		mIsPTZMode = false;
		// Always hides the direction controls, because the mode was just cleared.
		updatePTZDirectionVisibility(mIsPTZMode ? View.VISIBLE : View.INVISIBLE);
	}

	private void requestAudioVideoListData() {
		// Nothing is requested for channels without an audio device.
		if (!mHaveAudioDevice) {
			return;
		}
		if (!mGetStorePermission) {
			getHasStorePermission();
		} else {
			if (mCurrentStoreHasHTPermisson) {
				requestAudioVideoListDataInter();
			}
		}

	}

	private void requestAudioVideoListDataInter() {
		// The old list and the current audio are dropped before the request, so a day with no
		// clips leaves nothing from the previous day.
		if (null != mAudioVideoItems) {
			mAudioVideoItems.clear();
		}
		resetCurrentAudioDataNew(true);
		NameValueUtils nameValueUtils = new NameValueUtils();
		// The window is one day in seconds, ending 2 s before the next day starts. With
		// mSecondsDate 86400000: start 86400, end 172798.
		nameValueUtils.put("start_time", String.valueOf(mSecondsDate / 1000));
		nameValueUtils.put("end_time", String.valueOf((mSecondsDate - 2 * 1000 + 24 * 3600 * 1000) / 1000));
		nameValueUtils.put("bind_sn", mIStoreChannel.getDeviceSN());
		nameValueUtils.put("channel_id", mIStoreChannel.getChannelID());
		HuitingManager.getInstance().GetAudioVideoList(nameValueUtils, new BaseIF<AudioVideoEntiry>() {
			@Override
			public void onSuccess(AudioVideoEntiry param) {
				mGetAudioData = true;
				if (null != param.data && null != param.data.list && param.data.list.size() > 0) {
					mAudioVideoItems = param.data.list;
					StorePlayerTime.getInstance().addAudioTime(param.data.list);
					refreshSeekbarUI();
				}
				// Called on success and on failure, so a pending seek is not held back by the
				// audio query.
				custYmdhmdGoToSeekTime();
			}

			@Override
			public void onFailed(VolleyEntity data) {
				mGetAudioData = true;
				StorePlayerTime.getInstance().clearAudioTime();
				custYmdhmdGoToSeekTime();
				refreshSeekbarUI();
			}
		});
	}

	private void refreshSeekbarUI() {
		mSeekViewTimeBar.invalidate();
		// The landscape seek bar may not exist yet, so it is redrawn only when present.
		if (mLandscapeFragment.getSeekBarIsNotNull()) {
			mLandscapeFragment.getSeekBar().invalidate();
		}
	}

	/**
	 * Runs the pending seek only after the audio query and all three history queries have
	 * finished; whichever of them finishes last triggers it.
	 */
	private void custYmdhmdGoToSeekTime() {
		if (!mCustYmdhmd) {
			return;
		}
		if (mGetAudioData && mQueryNVRHistoryFinish && mQuerySDHistoryFinish && mQueryCloudHistoryFinish) {
			resetQueryHistoryStatus();
			hideViewStubLoading();
			seekBarResult(mSecondsTime);
		}
	}

	private void updateAudioListStatus() {
		if (!mHaveAudioDevice) {
		}
	}

	/**
	 * 当前播放时间-音频事件定时器
	 * @param time 当前播放时间（秒）
	 */
	private void updateAudioProcess(int time) {
		// 1000l makes the product long, so a seconds value near the int limit does not overflow.
		// Example: 1700000000 becomes 1700000000000 ms.
		long currentSecond = time * 1000l;
		long timeInterval = currentSecond - mSecondsDate;
		updateAudioIndex++;
		Log.d(TAG, "updateAudioProcess:" + currentSecond +", " + timeInterval);
		// The time bar moves only on every third tick, never during a seek, and only while
		// playback is on the same day as mSecondsDate.
		if (!mIsSeekingTime && updateAudioIndex % 3 == 0
				&& DateUtils.equalSameDay(currentSecond, mSecondsDate)) {
			if (mIsLandscape) {
				if (mLandscapeFragment.getSeekBarIsNotNull()) {
					mLandscapeFragment.getSeekBar().moveTimeToPoint(timeInterval);
				}
			} else {
				mSeekViewTimeBar.moveTimeToPoint(timeInterval);
			}
		}

	}

	/**
	 * Moves the queued clip into the current slot, then looks up the clip that follows it and
	 * queues it on the player. Times are millisecond offsets from mSecondsDate.
	 */
	private void addNextAudioUrl() {
		if (null != mCurrentAudioEntity) {
			if (null != mNextAudioEntity) {
				mCurrentAudioEntity = mNextAudioEntity;
			}
			SeekAudioEntity nextAudioEntity = StorePlayerTime.getInstance().getNextAudioData(mCurrentAudioEntity.audio_EndTime + 3000l, mChooseAudioDevice);
			if (null != nextAudioEntity) {
				AudioSourceFrom sourceFrom = new AudioSourceFrom();
				sourceFrom.mMediaType = 0;
				// A clip that starts at or after the current end plays whole. An overlapping clip
				// starts at the current end and skips the overlap. Example: current end 60000,
				// next start 58000, original start 50000, next end 90000 gives seek 10000 and
				// duration 30000.
				if (nextAudioEntity.audio_StartTime >= mCurrentAudioEntity.audio_EndTime) {
					sourceFrom.mPlayS = (int)((mSecondsDate + nextAudioEntity.audio_StartTime) / 1000);
					sourceFrom.mSeekMs = (int)(nextAudioEntity.audio_StartTime - nextAudioEntity.originalStartTime);
					sourceFrom.mDurMs = (int)(nextAudioEntity.audio_EndTime - nextAudioEntity.audio_StartTime);
				} else {
					sourceFrom.mPlayS = (int)((mSecondsDate + mCurrentAudioEntity.audio_EndTime) / 1000);
					sourceFrom.mSeekMs = (int)(mCurrentAudioEntity.audio_EndTime - nextAudioEntity.originalStartTime);
					sourceFrom.mDurMs = (int)(nextAudioEntity.audio_EndTime - mCurrentAudioEntity.audio_EndTime);
				}
				sourceFrom.mUrl = nextAudioEntity.url;
				mUluPlayerView.seekToDate_Audio(0, 0, sourceFrom);
			}
			// Stored even when null, so the next call keeps the current clip and searches again
			// from its end.
			mNextAudioEntity = nextAudioEntity;
		}
	}

	private void initView() {
		mPlayerMainZone = (RelativeLayout) findViewById(R.id.player_v3_main_zone);
		mPlayerBottomZone = (FrameLayout) findViewById(R.id.player_v3_bottom_zone);
		// 初始化顶部控件
		initTitleLayout();
		// 初始化SurfaceView
		bindPlayView();
		// 初始化TopZone面板
		initPlayZoneView();
		// 初始化播放时的浮动面板
		initFloatPlayView();
		// 初始化单号查询面板
		initTradeView();
		// 初始化扫码面板
		initScanView();

		// 初始化控制区域
		initPlayerControlLayout();
		// 初始时间轴面板
		initTimeSelectorLayout();

		// 初始PTZ控制面板
		initPTZFragment();
		startCountTimeThread();
		changeSurfaceLandscape(false);
		changControlLayoutShow(false);
		mPopAudioRv = (RecyclerView) findViewById(R.id.popAudioRv);
		mLandPopAudioRv = (RecyclerView) findViewById(R.id.landPopAudioRv);
	}

	private void initTitleLayout() {
		mPlayerTopZone = (RelativeLayout) findViewById(R.id.player_v3_top_zone);
		// A ViewStub can be inflated once and then leaves the layout, so a second call here would
		// find no stub.
		mTitleViewBar = ((ViewStub) findViewById(R.id.c4player_viewstub_player_titlebar)).inflate();
		mTitleImgCenter = ((ImageView) mTitleViewBar.findViewById(R.id.img_viewstub_titlebar_title));
		mTitleTxtCenter = (TextView) mTitleViewBar.findViewById(R.id.tv_viewstub_titlebar_title);
		mTitleTxtCenter.setText("");
		mTitleTxtLeft = (TextView) mTitleViewBar.findViewById(R.id.tv_viewstub_titlebar_left);
		mTitleTxtRight = (TextView) mTitleViewBar.findViewById(R.id.tv_viewstub_titlebar_right);
		mTitleTxtRight.setText("");
		mTitleTxtLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onActivityFinish();
			}
		});
		mTitleTxtRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCallPhonePopupWindow(getWindow().getDecorView(), mPhoneList);
			}
		});
		updateCallButtonBackground(false);
		if (OtherConfigUtils.getInstance().isAnyan(mContext)) {
			mTitleTxtRight.setVisibility(View.GONE);
		}
		initVideoShare();
		// The full-screen title bar is looked up and wired only once.
		if (null == mTitleFullViewBar) {
			mTitleFullViewBar = (LinearLayout) findViewById(R.id.c4player_full_play_layout_title);
			mTitleFullTxtCenter = (TextView) findViewById(R.id.playcontroltitle_name);
			mTitleFullTxtLeft = (ImageView) findViewById(R.id.playcontroltitle_back);
			mTitleFullTxtLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					changeLandscape();
				}
			});
			mPlayerTopZone.setVisibility(View.VISIBLE);
			mTitleViewPager = (MyCustViewPager)findViewById(R.id.title_vp);
			mTitleViewPager.setScanScroll(false);
		}
	}

	private List<String> getPhoneList(String[] phones) {
		List<String> list = new ArrayList<>();
		// Null or empty input gives an empty list, never null.
		if (null != phones && phones.length > 0) {
			Collections.addAll(list, phones);
		}
		return list;
	}

	private void initTradeSearchLayout() {
		mTradeRlSearch = (RelativeLayout) findViewById(R.id.c4player_store_player_rl_seach_trade);
		mTradeCledtSearch = (ClearEditText) findViewById(R.id.c4player_store_player_seach_trade);
		mTradeCledtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 软键盘搜索键或回车键触发单号查询
				if (actionId != EditorInfo.IME_ACTION_SEARCH && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
					return false;
				}
				L.d(TAG, "准备查询订单：" + v.getText().toString());
				requestPosQueryTradeByNum(v.getText().toString());
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
				mTradeRlSearch.setVisibility(View.GONE);
				return true;
			}
		});
		mTradeTxtSeachCancel = (TextView) findViewById(R.id.c4player_store_player_txt_seach_trade_cancel);
		mTradeTxtSeachCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTradeRlSearch.setVisibility(View.GONE);
				mTradeCledtSearch.setText("");
			}
		});
		mTradeRlSearch.setVisibility(View.GONE);
	}

	private void bindPlayView(){
		mSurfaceLayout = (RelativeLayout) findViewById(R.id.c4player_surfaceLayout);
		if (null == mUluPlayerView) {
			mUluPlayerView = (UluPlayerView) findViewById(R.id.c4player_surfaceView);
			mUluPlayerView.updateResolution(mContext, mSurfaceV, mSurfaceH,  false);
			mUluPlayerView.setOnTouchDownListener(new ScaleSurfaceView.OnGestureListener() {
				@Override
				public void onSingleTapConfirmed() {
					// A tap does not hide the controls while a PTZ control is in progress.
					if (mIsPTZControlIng) {
						L.d("jdoe", "取消播放页面单击事件，PTZ界面存在不隐藏");
					} else {
						hideControlView();
					}
				}

				@Override
				public void onFling(ScaleSurfaceView.FlingDirection flingDirection, int velocity, boolean sceneSwitch) {
					// In PTZ mode or landscape, flings send PTZ moves 0 to 3 (left, right, up,
					// bottom). With the scale control checked, a fling that switches scene is
					// ignored.
					if (mIsPTZMode || mIsLandscape) {
						if (mZoomPermission || mPTZPermission){
							if (mLandscapeFragment.getControlScaleIsNotNull() && mLandscapeFragment.getControlScale().isChecked() && sceneSwitch) {
								return;
							}
							switch (flingDirection) {
								case Left:
									queryHttpPTZPermission(0, getCorrectStep(0, velocity), true);
									break;
								case Right:
									queryHttpPTZPermission(1, getCorrectStep(1, velocity), true);
									break;
								case Up:
									queryHttpPTZPermission(2, getCorrectStep(2, velocity), true);
									break;
								case Bottom:
									queryHttpPTZPermission(3, getCorrectStep(3, velocity), true);
									break;
								default:
									break;
							}
						}
					} else if (!sceneSwitch) {
						if (mIsSupportExchangeCamera) {
							switch (flingDirection) {
								case Left:
									nextStoreChannel();
									// 向左滑
									break;
								case Right:
									previousStoreChannel();
									// 向右滑
									break;
								case Up:
									break;
								case Bottom:
									break;
								default:
									break;
							}
						}
					}
				}

				@Override
				public void onScale(float x, float y, float scale, int type) {
					L.d(TAG, "x = " + x + ", y = " + y + ", scale = " + scale + ", type = " + type + ", mZoomPermission = " + mZoomPermission);
					// Pinch gestures are handled only in landscape.
					if (!mIsLandscape) {
						return;
					}
					if (mLandscapeFragment.getControlScaleIsNotNull() && mLandscapeFragment.getControlScale().isChecked()) {
						// With the scale control checked, the view is scaled locally, never below
						// 1x. Rounding mode 4 is half-up, so x 12.5 becomes 13.
						if (scale >= 1 && type == ScaleSurfaceView.Unknown) {
							mUluPlayerView.setWindowScale(mContext, new BigDecimal(x).setScale(0, 4).intValue(), new BigDecimal(y).setScale(0, 4).intValue(), scale);
						}
					} else {
						// Without local scaling, pinches become PTZ zoom commands 4 (in) and 5
						// (out), and only with zoom permission.
						if (mZoomPermission) {
							if (type == ScaleSurfaceView.ZoomIn) {
								queryHttpPTZPermission(4, true);
							} else if (type == ScaleSurfaceView.ZoomOut) {
								queryHttpPTZPermission(5, true);
							}
						}
					}
				}
			});
		}
	}
	
	/**
	 * Horizontal types 0 and 1 use a third of the screen width as the threshold, vertical types 2
	 * and 3 a third of the height; any other type yields step 0.
	 */
	private int getCorrectStep(int type, int velocity) {
		int targetStep = 0;
		int screenWidth = ScreenUtils.getScreenWidth(this);
		int screenHeight = ScreenUtils.getScreenHeight(this);
		int quantW = screenWidth / 3;
		int quantH = screenHeight / 3;
		switch (type) {
			case 0:
			case 1:
				targetStep = getCorrectInnerStep(quantW, velocity);
				break;
			case 2:
			case 3:
				targetStep = getCorrectInnerStep(quantH, velocity);
				break;
			default:
			break;
		}
		return targetStep;
	}

	/**
	 * Maps a fling velocity to a PTZ step of 5, 4 or 3, halving the threshold before each try; 0
	 * means too slow. With quant 360: velocity 400 gives 5, 200 gives 4 (over 180), 100 gives 3
	 * (over 90), 80 gives 0.
	 */
	private int getCorrectInnerStep(int quant, int velocity) {
		int targetStep = 0;
		for (int s = 5; s > 2 ; s--) {
			if (velocity > quant) {
				targetStep = s;
				break;
			}
			quant = quant / 2;
		}
		return targetStep;
	}

    private void initPlayZoneView() {
        mPlayZoneImgvDefaultPic = (ImageView) findViewById(R.id.c4player_imv_defaultpic);

        mPlayZoneTxtPlayTime = (TextView) findViewById(R.id.c4player_txt_play_time);
        // Hidden at start, and tapping it opens the date-time picker.
        mPlayZoneTxtPlayTime.setVisibility(View.GONE);

        mPlayZoneViewLoading = (VideoPlayLoadView) findViewById(R.id.c4player_psb_loading);
        mPlayZoneViewLoading.showAnimationLoading(true);

        mPlayZoneLayoutSnap = (LinearLayout) findViewById(R.id.c4player_vp_video_shotPicLine);
        mPlayZoneImgvSnap = (ImageView) findViewById(R.id.c4player_vp_video_shotPic);
        mPlayZoneImgvSnapInfo = (TextView) findViewById(R.id.c4player_vp_video_shotPic_info);
        mPlayZoneTxtRecodeTime = (TextView) findViewById(R.id.c4player_play_recodeTime);
        mPlayZonePTZShow = (ImageView) findViewById(R.id.ptz_show_iv);
        mPlayZonePTZShow.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Direction mode toggles only while playing live. Otherwise a toast is shown and
                // the mode stays unchanged.
                if (mIsPlaying && mIsRealPlay) {
                    mIsPTZMode = !mIsPTZMode;
                    updatePTZDirectionVisibility(mIsPTZMode ? View.VISIBLE : View.INVISIBLE);
                } else {
                    showToast(R.string.info_store_player_discontrol);
                }
            }
        });
        mPlayZoneTxtPlayTime.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showChooseDateTime();
            }
        });
    }

    private void showChooseDateTime() {
        // Any queued message 48 is dropped before the picker opens, and the play time label is
        // hidden.
        if (mDelayHandler.hasMessages(48)) {
            mDelayHandler.removeMessages(48);
        }

        mPlayZoneTxtPlayTime.setVisibility(View.GONE);

        // The dialog is created once and reused, while the callback is set again on every open.
        if (wheel_ymdhms_dialog == null)
            wheel_ymdhms_dialog = new Wheel_YMDHMS_Dialog(StorePlayerActivity.this);

        Calendar cal = Calendar.getInstance();
        // The dialog opens on the moment currently shown, built from the same date and time pair.
        cal.setTimeInMillis(mSecondsDate + mSecondsTime);
        wheel_ymdhms_dialog.showDialog(cal);
        wheel_ymdhms_dialog.setmCallback(new Wheel_YMDHMS_Dialog.onDialogWheelCallback() {
            @Override
            public void onDialogWheelResult(Calendar calendar) {
                showViewStubLoading();
                mCustYmdhmd = true;
                L.d(TAG, "选择时间：" + DateUtils.UTC2TimeString(calendar));
                // A future time stops here after the loading view and mCustYmdhmd are already set.
                // The date, time bars and history stay as they were.
                if (calendar.getTimeInMillis() > System.currentTimeMillis()) {
                    L.d(TAG, "时间超出今日，取消操作");
                    return;
                } else {
                    removeDelayMsg(25);
                }

                long lastDayTime = mSecondsDate;
                mSecondsDate = DateUtils.getDay(calendar.getTimeInMillis());
                // Taken as the difference from the new mSecondsDate, so mSecondsDate +
                // mSecondsTime gives back the picked instant in milliseconds.
                mSecondsTime = calendar.getTimeInMillis() - mSecondsDate;

                refreshDateTimeLayout();

                mSeekViewTimeBar.setSelectedDate(mSecondsDate);

                // The landscape bar is updated only when its seek bar exists.
                if (mLandscapeFragment.getSeekBarIsNotNull()) {
                    mLandscapeFragment.getSeekBar().setSelectedDate(mSecondsDate);
                }

                if (mHaveAudioDevice) {
                    mGetAudioData = false;
                }
                // Clearing the history flags before the requests makes the new day's history be
                // queried again. Audio data is marked stale only when an audio device is present.
                mIsGetHistory = false;

                resetQueryHistoryStatus();
                requestHistoryFlat(true);
                queryAllHistory();
            }
        });
    }

    private void updatePlayZonePTZShow() {
        // The PTZ button shows only with PTZ permission, play type 3 and the landscape frame not
        // visible. The null checks cover calls made before initPlayZoneView.
        if (mPTZPermission
                && mPlayType == 3
                && findViewById(R.id.c4player_frame_landscape_rly).getVisibility() != View.VISIBLE) {
            if (mPlayZonePTZShow != null) mPlayZonePTZShow.setVisibility(View.VISIBLE);
        } else {
            if (mPlayZonePTZShow != null) mPlayZonePTZShow.setVisibility(View.GONE);
        }
    }

    private void initFloatPlayView() {
        mPlayZoneFloatPlay = (ImageView) findViewById(R.id.storeplayer_float_play);

        mPlayZoneFloatPlay.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Only play type 6 opens PlayerFourActivity, with the merged date and time as
                // play_backtime, so mIStoreChannel must be set by then. Other types update the
                // float player only when the appraisals fragment exists.
                if (mPlayType == 6) {
                    Intent intent = new Intent(mContext, PlayerFourActivity.class);
                    intent.putExtra("store_id", storeID);
                    intent.putExtra("store_name", mIStoreChannel.getStoreName());
                    intent.putExtra("play_type", mPlayType);
                    intent.putExtra("play_backtime", DateUtils.mergeDateTime(mSecondsDate, mSecondsTime));


                    startActivity(intent);
                } else {
                    if (isAppraisalsFragmentAndNotNull()) {
                        updateFloatPlayer();
                    }
                }
            }
        });

    }

    private void initTradeView() {

        mTradeImgvNewTag = (ImageView) findViewById(R.id.c4player_img_pos_new_trade);
        mTradeImgvNewTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.d(TAG, "新小票提醒图标被点击啦！要到横屏展示小票");
                // Switches to landscape first if needed, then forces POS overlay on before showing
                // the trade.
                if (!mIsLandscape)
                    changeLandscape();

                mIsPosOverlay = true;

                showNewTrade(false, mIsPosOverlay);
            }
        });
        mTradeImgvNewTag.setVisibility(View.GONE);

        mTradeViewPager = (CustomViewPager) findViewById(R.id.c4player_layout_cash);
        mTradeViewPager.setVisibility(View.GONE);
    }

    private void initScanView() {
        mScanViewPager = (CustomScanViewPager) findViewById(R.id.c4player_layout_scan);
        mScanViewPager.setVisibility(View.GONE);
    }

    private void initPlayerControlLayout() {

        mControlLayout = (RelativeLayout) findViewById(R.id.c4player_controlLayout);
        mControlTbtnPlay = (ToggleButton) findViewById(R.id.c4player_tbtn_control_play);
        mControlTbtnPlay.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                clickPlay();
            }
        });

        mControlTxtSpeeds = (TextView) findViewById(R.id.c4player_txt_control_speed);
        mControlTBtnRotation = (ToggleButton) findViewById(R.id.c4player_tbtn_control_rotation);
        mControlTBtnRotation.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                rotation();
            }
        });
        mControlBtnSpeedParent = (RelativeLayout) findViewById(R.id.c4player_btn_control_speed_rl);
        mControlBtnSpeed = (Button) findViewById(R.id.c4player_btn_control_speed);
        mControlBtnSpeed.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                onClickSpeedFunc();
            }
        });
        mControlBtnRate = (Button) findViewById(R.id.c4player_btn_control_rate);
        mControlBtnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from queryPhoneCameraPermission cancels opening the popup and the
                // timer reset.
                if (queryPhoneCameraPermission()) {
                    return;
                }

                mControlPopupRates.showPopupWindow(mCurrentRate);
                mCountTimeThread.reset();
            }
        });
        // Both popups take mUluPlayerView, so the player view must be assigned before this method
        // runs.
        mControlPopupRates = new PlayerRateSelectorPopupWindow(this, mUluPlayerView, mControlBtnRate);
        mControlPopupRates.setOnPopupClickListener(new OnPopupClickListener() {
            @Override
            public void onPopupChannelClick(IStoreChannel channel, int channelPosition) {
            }

            @Override
            public void onPopupRateClick(String rate, int ratePosition) {
                clickRate(rate);
            }

            @Override
            public void onDismiss() {
                mCountTimeThread.reset();
            }
        });
        mControlBtnOriginalRatio = (Button) findViewById(R.id.c4player_btn_control_original_ratio);
        mControlBtnOriginalRatio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (queryPhoneCameraPermission()) {
                    return;
                }

                mControlPopupOriginalRatio.showPopupWindow(mControlBtnOriginalRatio.getText().toString());
                mCountTimeOriginalRatioThread.reset();
            }
        });
        mControlPopupOriginalRatio = new PlayerRateSelectorPopupWindow(this, mUluPlayerView, mControlBtnOriginalRatio);
        mControlPopupOriginalRatio.setOnPopupClickListener(new OnPopupClickListener() {
            @Override
            public void onPopupChannelClick(IStoreChannel channel, int channelPosition) {
            }

            @Override
            public void onPopupRateClick(String originalRatio, int ratePosition) {
                clickOriginalRatio(originalRatio);
            }

            @Override
            public void onDismiss() {
                mCountTimeOriginalRatioThread.reset();
            }
        });
        // These two entries are the texts clickOriginalRatio compares against.
        mControlPopupOriginalRatio.updateRateDatas(new String[]{getString(R.string.c4player_btn_control_full_screen), getString(R.string.c4player_btn_control_original_ratio)}, true);

        mControlTbtnAudio = (ToggleButton) findViewById(R.id.c4player_tbtn_control_audio);
        mControlTbtnAudio.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                clickAudio();
            }
        });
        mControlTbtnZoom = (ToggleButton) findViewById(R.id.c4player_tbtn_control_zoom);
        mControlTbtnZoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A pending message 4 is dropped before switching orientation.
                if (mDelayHandler.hasMessages(4)) {
                    mDelayHandler.removeMessages(4);
                }
                changeLandscape();
            }
        });
    }

    private void clickOriginalRatio(String originalRatio) {
        mControlBtnOriginalRatio.setText(originalRatio);

        // Any text other than the original-ratio string counts as full screen. The choice is
        // stored as "1" or "0" per store, device, channel and current rate.
        if (originalRatio.equals(getString(R.string.c4player_btn_control_original_ratio))) {
            OriginalRatioManager.getInstance().updateOriginalRadioValue(
                    mIStoreChannel.getStoreId(),
                    mIStoreChannel.getDeviceAutoId(),
                    mIStoreChannel.getChannelID(),
                    mCurrentRate,
                    "1"
            );
            // In landscape the choice is only stored, and the view ratio changes only in portrait.
            if (!mIsLandscape) {
                mUluPlayerView.setRatio(UluPlayerConfiguration.Ratio.Adaption);
            }
        } else {
            OriginalRatioManager.getInstance().updateOriginalRadioValue(
                    mIStoreChannel.getStoreId(),
                    mIStoreChannel.getDeviceAutoId(),
                    mIStoreChannel.getChannelID(),
                    mCurrentRate,
                    "0"
            );
            if (!mIsLandscape) {
                mUluPlayerView.setRatio(UluPlayerConfiguration.Ratio.FullScreen);
            }
        }
    }

    /**
     * Enabling sets the status directly. Disabling uses the toggle call, guarded by the current
     * status so it can only switch whole frame off. Both branches do nothing when the status
     * already matches or the player view is null.
     */
    public void clickWholeFrame(boolean isExpand) {
        if (isExpand) {
            if (mUluPlayerView != null) {
                if (!mUluPlayerView.getWholeFrameStatus()) {
                    mUluPlayerView.setWholeFrameStatus(true);
                    // The speed correction and toast happen only on an actual switch into whole
                    // frame.
                    changeCorrectSpeed();
                    Toast.makeText(this, R.string.c4player_wholeframe_speed_remind, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            if (mUluPlayerView != null) {
                if (mUluPlayerView.getWholeFrameStatus()) {
                    mUluPlayerView.changeWholeFrameStatus();
                }
            }
        }
    }

    private void changeCorrectSpeed() {
        if (mWholeFramePermission || mSDWholeFramePermission) {
            // Clamps 3 and 4 down to 2, matching the whole-frame cycle in onClickSpeedFunc that
            // skips them. updateSpeed is reapplied even when the index was already 0, 1, 2 or 5.
            if (speedIndex == 4 || speedIndex == 3) {
                speedIndex = 2;
            }
            updateSpeed(speedIndex);
        }
    }

    public void onClickSpeedFunc() {
        // Exits early when neither source grants speed, before the seek flag is examined.
        if (!mSpeedPermission && !mSDSpeedPermission) {
            showToast(R.string.c4player_speed_not_support);
            return;
        }

        // Under ALL, the current position decides: NVR permission is checked first, then SD, and a
        // position in neither refuses speed. CLOUD always reaches the final refusal.
        if (SeekFlag.ALL == mCurSeekFlat) {
            if (seekTimeCheck(TimeType.isNVR)) {
                if (!mSpeedPermission) {
                    showToast(R.string.c4player_speed_not_support);
                    return;
                }
            } else if (seekTimeCheck(TimeType.isSD)) {
                if (!mSDSpeedPermission) {
                    showToast(R.string.c4player_speed_not_support);
                    return;
                }
            } else {
                showToast(R.string.c4player_speed_not_support);
                return;
            }
        } else if (SeekFlag.SD == mCurSeekFlat) {
            if (!mSDSpeedPermission) {
                showToast(R.string.c4player_speed_not_support);
                return;
            }
        } else if (SeekFlag.NVR == mCurSeekFlat) {
            if (!mSpeedPermission) {
                showToast(R.string.c4player_speed_not_support);
                return;
            }
        } else {
            showToast(R.string.c4player_speed_not_support);
            return;
        }

        // Live play never changes speedIndex and only shows a reminder.
        if (mIsRealPlay) {
            showToast(R.string.c4player_speed_remind);
        } else {
            // !直播
            // 全帧模式下从2倍速直接跳过3倍、4倍速
            if (mWholeFramePermission || mSDWholeFramePermission) {
                if (mUluPlayerView != null) {
                    if (mUluPlayerView.getWholeFrameStatus()) {
                        // Setting 4 here makes the increment below land on 5. With whole frame on,
                        // the cycle is 1, 2, 5, 1, and 3 and 4 are never chosen.
                        if (speedIndex == 2) {
                            speedIndex = 4;
                        }
                    }
                }
            }
            // Indexes run 0 to 5. Wrapping 5 back to 0 before the pre-increment makes the button
            // cycle 1, 2, 3, 4, 5, 1, so index 0 is reached only through resetSpeedBtnTxt.
            if (speedIndex == 5) speedIndex = 0;
            updateSpeed(++speedIndex);
        }
    }

    /**
     * Cases 0 and 1 both play at normal speed and differ only in the button label. Any other index
     * leaves the player unchanged but still refreshes the button color.
     */
    private void updateSpeed(int index) {
        switch (index) {
            case 0:
                updateSpeedBtnText(R.string.c4player_btn_control_speed);
                mUluPlayerView.setPlayerControlNew(PlayControl.Speed.Normal);
                break;
            case 1:
                updateSpeedBtnText(R.string.c4player_btn_control_speed_1);
                mUluPlayerView.setPlayerControlNew(PlayControl.Speed.Normal);
                break;
            case 2:
                updateSpeedBtnText(R.string.c4player_btn_control_speed_2);
                mUluPlayerView.setPlayerControlNew(PlayControl.Speed.TwoAcceleration);
                break;
            case 3:
                updateSpeedBtnText(R.string.c4player_btn_control_speed_3);
                mUluPlayerView.setPlayerControlNew(PlayControl.Speed.ThreeAcceleration);
                break;
            case 4:
                updateSpeedBtnText(R.string.c4player_btn_control_speed_4);
                mUluPlayerView.setPlayerControlNew(PlayControl.Speed.FourAcceleration);
                break;
            case 5:
                updateSpeedBtnText(R.string.c4player_btn_control_speed_5);
                mUluPlayerView.setPlayerControlNew(PlayControl.Speed.TwoDeceleration);
                break;
            default:
                break;

        }
        updateSpeedBtnColor();
    }

    /**
     * Returns to index 0 without calling the player, so only the label and color reset.
     */
    private void resetSpeedBtnTxt() {
        speedIndex = 0;
        updateSpeedBtnText(R.string.c4player_btn_control_speed);
        updateSpeedBtnColor();
    }

    /**
     * Follows the same routing as onClickSpeedFunc: under ALL, NVR is checked before SD. A
     * position in neither, or the CLOUD flag, returns false.
     */
    public boolean checkShowWholeFrameBtn() {
        if (SeekFlag.ALL == mCurSeekFlat) {
            if (seekTimeCheck(TimeType.isNVR)) {
                return mWholeFramePermission;
            } else if (seekTimeCheck(TimeType.isSD)) {
                return mSDWholeFramePermission;
            }
        } else if (SeekFlag.SD == mCurSeekFlat) {
            return mSDWholeFramePermission;
        } else if (SeekFlag.NVR == mCurSeekFlat) {
            return mWholeFramePermission;
        }
        return false;
    }

    private void resetSpeedBtnColor(boolean disabled) {
        if (disabled) {
            mControlBtnSpeed.setTextColor(getResources().getColor(R.color.white_30transparent));
            // The landscape speed label is touched only when the fragment reports a seek bar.
            if (mLandscapeFragment.getSeekBarIsNotNull()) {
                mLandscapeFragment.getSpeed().setTextColor(getResources().getColor(R.color.white_30transparent));
            }
        } else {
            mControlBtnSpeed.setTextColor(Color.WHITE);
            if (mLandscapeFragment.getSeekBarIsNotNull()) {
                mLandscapeFragment.getSpeed().setTextColor(Color.WHITE);
            }
        }
    }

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

    /**
     * 显示快照图片
     */
    private void showSnap(Bitmap bitmap, final Intent intent) {
        // A null intent, or one without the record flag, gets the second caption.
        if (intent != null && intent.getBooleanExtra("player_snap_form_record", false)) {
            mPlayZoneImgvSnapInfo.setText(com.dramerio.library.view.R.string.player_view_17);
        } else {
            mPlayZoneImgvSnapInfo.setText(com.dramerio.library.view.R.string.player_view_18);
        }

        mPlayZoneImgvSnap.setImageBitmap(bitmap);
        mPlayZoneLayoutSnap.setVisibility(View.VISIBLE);
        hideSnapAuto();

        // Tapping the snapshot opens the given intent. A null intent sets no listener.
        if (intent != null) {
            mPlayZoneLayoutSnap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * 显示上次截图
     */
    private void showDefaultPic(Bitmap bitmap) {
        // A null bitmap hides the last-snapshot image.
        if (bitmap == null) {
            L.d("devlog", "隐藏上次截图(默认图片)");
            mPlayZoneImgvDefaultPic.setVisibility(View.GONE);
        } else {
            // Play type 7 never shows the last snapshot, even when a bitmap is given.
            if (mPlayType == 7) {
                mPlayZoneImgvDefaultPic.setVisibility(View.GONE);
                return;
            }
            // Scaled to the stored surface size before display.
            mPlayZoneImgvDefaultPic.setImageBitmap(BUtils.scale(bitmap, mSurfaceV, mSurfaceH));
            mPlayZoneImgvDefaultPic.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 截图后刷新相册
     */
    private void updateToRefreshGallery() {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.parse(getSnapPath());
        intent.setData(uri);
        StorePlayerActivity.this.sendBroadcast(intent);
        // The media scan runs in addition to the broadcast, and only while the activity is not
        // finishing, because the connection is bound to mContext.
        if (!isFinishing()){
            startScan(null);
        }
    }
    /**
     * 截图后刷新相册
     */
    private void updateToRefreshGallery(String uriString) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.parse(uriString);
        intent.setData(uri);
        StorePlayerActivity.this.sendBroadcast(intent);

        if (!isFinishing()){
            startScan(uriString);
        }
    }
    /**
     * A null path scans the snapshot path. Any earlier connection is disconnected first, so only
     * the newest scan holds the field.
     */
    private void startScan(String filePath) {
        if (filePath == null){
            filePath = getSnapPath();
        }

        if (mediaScannerConnection != null){
            mediaScannerConnection.disconnect();
        }
        // Final copy so the anonymous client can read the path.
        final String newfile = filePath;
        mediaScannerConnection = new MediaScannerConnection(mContext, new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                // Checks the field again, since stopScan may have cleared it before the connection
                // came up.
                if (mediaScannerConnection != null){
                    if (mediaScannerConnection.isConnected()){
                        mediaScannerConnection.scanFile(newfile, null);
                    }
                }
            }
            @Override
            public void onScanCompleted(String s, Uri uri) {
                // Once the single file is scanned, the connection is closed and released.
                StorePlayerActivity.this.stopScan();
            }
        });
        mediaScannerConnection.connect();

    }
    /**
     * Does nothing when no connection is held, so it can be called repeatedly.
     */
    private void stopScan() {
        if (mediaScannerConnection != null){
            if (mediaScannerConnection.isConnected()){
                mediaScannerConnection.disconnect();
            }
            mediaScannerConnection = null;
        }
    }


    /**
     * 显示新交易
     *
     */
    private void showNewTradeAnimation() {
        // A null or empty trade list shows nothing.
        if (mTradeLists != null && mTradeLists.size() > 0) {
            L.d(TAG, "小票来啦");
            // In landscape the trade is shown at once. In portrait only a tag slides in, from
            // 250px left over 500 ms, and message 6 is posted after 5000 ms.
            if (mIsLandscape) {// 已经是横屏直接显示
                L.d(TAG, "已经是横屏直接显示");
                mIsPosOverlay = true;
                showNewTrade(false,true);
            } else {// 竖屏后才进行显示
                mTradeImgvNewTag.setVisibility(View.VISIBLE);
                mTradeAnimNewTag = new TranslateAnimation(-250, 0, 0, 0);
                mTradeAnimNewTag.setDuration(500);
                mTradeAnimNewTag.setFillAfter(true);
                mTradeImgvNewTag.setAnimation(mTradeAnimNewTag);
                mDelayHandler.sendEmptyMessageDelayed(6, 5000);
            }
        }
    }

    /**
     * Does nothing unless in landscape. Pages come from one of three sources: mTargetPosTrade as a
     * single page when set, else one page from mPosOverlayTradeList picked by mShowTradeCount,
     * else one page per entry of mTradeLists.
     */
    private void showNewTrade(boolean isNeedAddIndex,boolean isPosOverlay) {
        L.d("devlog","计数器需要修正："+isNeedAddIndex+"显示叠加数据："+isPosOverlay);
    	if(!mIsLandscape){
    		return;
    	}

        List<View> viewList = new ArrayList<>();
        LayoutInflater inflater;
        // The overlay sources are used only when the play type is a POS overlay type and the
        // caller asks for overlay data. Otherwise the plain trade list is paged.
        if (StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)&& isPosOverlay) {
        	if(mTargetPosTrade!=null){
        		// 显示交易数据
                changControlLayoutShow(false);
                mTradeViewPager.setVisibility(View.VISIBLE);
                getLayoutInflater();
                View view = LayoutInflater.from(this).inflate(R.layout.layout_c4player_cash_register, null);

                L.d("devlog", "当前小票序号："+mShowTradeCount);
                if (!isFinishing()) {
                    if (isNeedAddIndex && !mIsLoopTrade){
                        TradeViewAdapter.getInstance().fillTradePosOverlay(this, view, mTargetPosTrade, mOverlayControlListener);
                    } else {
                        TradeViewAdapter.getInstance().fillTradePosOverlay(this, view, mTargetPosTrade, mOverlayControlListener);
                    }
                }

                viewList.add(view);
        	}else{
                 // Returns before the control layout or pager are touched, so an empty list leaves
                 // the screen as it was.
                 if (mPosOverlayTradeList == null || mPosOverlayTradeList.size() == 0) {
                     L.d(TAG, "交易记录为空，不显示");
                     return;
                 }
                 // 显示交易数据
                 changControlLayoutShow(false);
                 mTradeViewPager.setVisibility(View.VISIBLE);
                 getLayoutInflater();
                 View view = LayoutInflater.from(this).inflate(R.layout.layout_c4player_cash_register, null);

                 L.d("devlog", "当前小票序号："+mShowTradeCount);
                 if (isNeedAddIndex  && !mIsLoopTrade){
                     // When the counter needs correcting and trades are not looping, the previous
                     // entry is shown. For example, mShowTradeCount 3 shows entry 2, and 0 shows
                     // entry 0 rather than -1.
                     TradeViewAdapter.getInstance().fillTradePosOverlay(this, view, mPosOverlayTradeList.get((mShowTradeCount -1) < 0 ? 0:(mShowTradeCount -1)), mOverlayControlListener);
                 } else {
                     TradeViewAdapter.getInstance().fillTradePosOverlay(this, view, mPosOverlayTradeList.get(mShowTradeCount  < 0 ? 0:mShowTradeCount ), mOverlayControlListener);
                 }

                  viewList.add(view);
        	}
        } else {
            if (mTradeLists == null || mTradeLists.size() == 0) {
                L.d(TAG, "交易记录为空，不显示");
                return;
            }
            // 显示交易数据
            changControlLayoutShow(false);
            mTradeViewPager.setVisibility(View.VISIBLE);
            getLayoutInflater();
            inflater = LayoutInflater.from(this);
            View view;
            for (int i = 0; i < mTradeLists.size(); i++) {
                view = inflater.inflate(R.layout.layout_c4player_cash_register, null);
                TradeViewAdapter.getInstance().fillTrade(this, view, mTradeLists.get(i));

                viewList.add(view);
            }
        }
    	
        L.d(TAG, "页面总数" + viewList.size());
        // Each call replaces the adapter with a freshly built page list.
        mTradeViewPager.setAdapter(new CustomViewPagerAdapter(viewList,mTradeViewPager));
        mTradeViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        mTradeViewPager.setCurrentItem(0, true);
        mTradeViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int altype) {
                mTradeViewPager.oldCurrentItem = altype;

                // Selecting the last page stops auto-rotation. With 3 pages, selecting index 2
                // gives 3, which equals the page count.
                final int POS_OVERLAY_WILL_SHOW = altype + 1;
                if (POS_OVERLAY_WILL_SHOW == viewList.size()) {
                    // 最后一页
                    mTradeViewPager.stopImageTimerTask();
                }

                // 轮询一次重置下计时器
                mCountTimeThread_Trade.reset();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state != ViewPager.SCROLL_STATE_IDLE) {
                    int childCount = mTradeViewPager.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        mTradeViewPager.getChildAt(i).setLayerType(View.LAYER_TYPE_NONE, null);
                    }
                }
            }
        });

        // 执行开始方法重新开始轮询
        mTradeViewPager.startImageTimerTask();
        // 开始后重置下计时器
        mCountTimeThread_Trade.reset();
    }

    /**
     * Type 1 toggles visibility, types 2 and 3 show the control, type 4 reapplies the current
     * state, and other values are ignored.
     */
    public void showPTZDirection(int type) {
        switch (type) {
            case 1:// 切换显示/隐藏
                updatePTZDirectionVisibility(!getPTZDirectionVisibility() ? View.VISIBLE : View.INVISIBLE);
                break;
            case 2:
                updatePTZDirectionVisibility(View.VISIBLE);
                break;
            case 3:
                updatePTZDirectionVisibility(View.VISIBLE);
                break;
            case 4:// 按当前状态刷新
                if (getPTZDirectionVisibility()) {
                    updatePTZDirectionVisibility(View.VISIBLE);
                } else {
                    updatePTZDirectionVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * Only play type 6 with needScreenOff and a non-empty commodity list posts message 21, either
     * after 300 ms or at once. The scan pager is hidden in every case.
     */
    private void showLandscapeForScan(boolean needScreenOff, boolean isDelay) {
        if (needScreenOff && mPlayType == 6) {
            if (mScanCommodityList == null || mScanCommodityList.size() == 0) {
                L.d(TAG, "交易记录为空，不显示");
                return;
            }
            mScanViewPager.setVisibility(View.GONE);
            // 准备展示叠加内容
            if (isDelay) {
                mDelayHandler.sendEmptyMessageDelayed(21, 300);
            } else {
                mDelayHandler.sendEmptyMessage(21);
            }
        } else {
            mScanViewPager.setVisibility(View.GONE);
        }
    }

    /**
     * 显示扫码数据
     */
    private void showScan() {
        // Builds one page per commodity item. The pager is made visible only after its adapter,
        // listener and timer are set up.
        changControlLayoutShow(false);
        List<View> viewList = new ArrayList<>();
        LayoutInflater inflater;
        // 显示扫码数据
        getLayoutInflater();
        inflater = LayoutInflater.from(this);

        View view;
        for (int i = 0; i < mScanCommodityList.size(); i++) {
            view = inflater.inflate(R.layout.layout_c4player_scan_register, null);
            ScanViewAdapter.getInstance().fillTrade(view, mScanCommodityList.get(i));
            viewList.add(view);
        }

        mScanViewPager.setAdapter(new CustomViewPagerAdapter(viewList));
        mScanViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        mScanViewPager.setCurrentItem(0, true);
        mScanViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int altype) {
                mScanViewPager.oldCurrentItem = altype;
                // As with trades, reaching the last page stops auto-rotation.
                if (altype + 1 == viewList.size()) {
                    mScanViewPager.stopImageTimerTask();
                }

                // 轮询一次重置下计时器
                mCountTimeThread_Scan.reset();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state != ViewPager.SCROLL_STATE_IDLE) {
                    int childCount = mScanViewPager.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        mScanViewPager.getChildAt(i).setLayerType(View.LAYER_TYPE_NONE, null);
                    }
                }
            }
        });

        // 执行开始方法重新开始轮询
        mScanViewPager.startImageTimerTask();
        // 开始后重置下计时器
        mCountTimeThread_Scan.reset();

        mScanViewPager.setVisibility(View.VISIBLE);
    }
    /**
     * 更改全屏的抬头
     *
     */
    private void changeFullTitle(boolean isFullScreen) {
    	 if(isFullScreen){
     		mPlayerTopZone.setVisibility(View.GONE);
         }else{
        	 mPlayerTopZone.setVisibility(View.VISIBLE);
         }
	}

    /**
     * 更新录屏显示时间
     */
    private void changeRecordTime(boolean isRecording,String time) {
        // Assumes the record-time view sits in a RelativeLayout, since the cast needs
        // RelativeLayout params.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPlayZoneTxtRecodeTime.getLayoutParams();
        if (isRecording) {
            // Landscape uses a 50dp top margin and portrait 10dp.
            if(mIsLandscape){
            	params.topMargin= DPUtils.dp2px(this, 50);
            }else{
            	params.topMargin= DPUtils.dp2px(this, 10);
            }
        	mPlayZoneTxtRecodeTime.setLayoutParams(params);
        	mPlayZoneTxtRecodeTime.setVisibility(View.VISIBLE);
        	mPlayZoneTxtRecodeTime.setText(time);
            if (mIsShowRecordTimeIcon) {
            	mPlayZoneTxtRecodeTime.setCompoundDrawables(mDrawableRecordTimeIconRed, null, null, null);
            } else {
            	mPlayZoneTxtRecodeTime.setCompoundDrawables(mDrawableRecordTimeIconTransparent, null, null, null);
            }
            // The icon alternates between red and transparent on each call, so periodic updates
            // make it blink.
            mIsShowRecordTimeIcon = !mIsShowRecordTimeIcon;
        } else {
        	mPlayZoneTxtRecodeTime.setVisibility(View.GONE);
        }
    }

	public void changeActionFragment(FragmentType type) {
        // 摄像机权限检查
    	if(type!=FragmentType.Player_Default){
    		if(queryPhoneCameraPermission()){
        		return;
        	}
    	}
        switch (type) {
            case PlayerPTZ_PTZ://云台
                // The PTZ fragment is shown only when queryPTZPermission(0) returns true.
                if (queryPTZPermission(0)) {
                	changeActionFragment(R.id.c4player_frame_control,type);
                }
                break;

            case PlayerPTZ_Multimedia:
                // Play type 2 replaces the multimedia panel with the humanoid control panel.
                if (mPlayType == 2){
                	changeActionFragment(R.id.c4player_frame_control, FragmentType.PlayerHumanoid_Control);//人行控制
                }else{
                	changeActionFragment(R.id.c4player_frame_control, type);//显示多媒体
                }

                break;
            
            case PlayerHumanoid_Control:
            case PlayerPosOverlay_Control:
            case PlayerAppraisals_Control:
            	changeActionFragment(R.id.c4player_frame_control,type);
                break;
                
            case Player_Default://无
            	changeActionFragment(R.id.c4player_frame_control,type);
                break;
            case PlayerScanOverlay:
            	changeActionFragment(R.id.c4player_frame_control,type);
                break;
            default:
                break;
        }
    }


    /**
     * Keeps the type and the fragment in step. Callers update both together.
     */
    private void updateActionFragment(FragmentType type, BaseFragment fragment) {
        mActionFragmentType = type;
        mActionBaseFragment = fragment;
    }

    /**
     * Hides the current action fragment, then adds or shows the one for the type. Every branch
     * except PlayerPTZ_Multimedia and PlayerScanOverlay reuses a cached instance.
     */
    private void changeActionFragment(int resId, FragmentType type) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (mActionBaseFragment != null) {
            transaction.hide(mActionBaseFragment);
        }
        Bundle bundle = new Bundle();
        switch (type) {
            case PlayerPTZ_PTZ:
                L.d("fanlin", "PlayerPTZ_PTZ");
                // A new PTZ fragment is created on every call and given the type as an argument.
                mActionPTZFragment = new PlayerPTZFragment();
                bundle.putSerializable("play_fragment_type", type);
                mActionPTZFragment.setArguments(bundle);
                transaction.add(resId, mActionPTZFragment);
                updateActionFragment(type, mActionPTZFragment);
                break;
            case PlayerPTZ_Multimedia:
                L.d("fanlin", "PlayerPTZ_Multimedia");
                // Only the type changes here. mActionBaseFragment still points at the fragment
                // that was just hidden.
                mActionFragmentType = type;
                OtherConfigUtils.getInstance();
                OtherConfigUtils.isAnyan(this);
                break;
            case PlayerHumanoid_Control:
                L.d("fanlin", "PlayerHumanoid_Control");
                if (mActionHumanoidFragment == null) {
                    mActionHumanoidFragment = new PlayerHumanoidFragment();
                    transaction.add(resId, mActionHumanoidFragment);
                } else {
                    transaction.show(mActionHumanoidFragment);
                }
                updateActionFragment(type, mActionHumanoidFragment);
                break;
            case PlayerPosOverlay_Control:
                L.d("fanlin", "PlayerPosOverlay_Control");
                if (mActionPosOverlayFragment == null) {
                    mActionPosOverlayFragment = new PlayerPosOverlayFragment();
                    bundle.putInt("play_type", mPlayType);
                    mActionPosOverlayFragment.setArguments(bundle);
                    transaction.add(resId, mActionPosOverlayFragment);
                } else {
                    transaction.show(mActionPosOverlayFragment);
                }
                updateActionFragment(type, mActionPosOverlayFragment);
                break;
            case PlayerAppraisals_Control:
                L.d("fanlin", "PlayerAppraisals_Control");
                // The channel and device IDs are put on the activity intent before the fragment is
                // added or shown. This needs mIStoreChannel to be non-null.
                getIntent().putExtra("channel_id", mIStoreChannel.getChannelID())
                        .putExtra("device_auto_id", mIStoreChannel.getDeviceAutoId());
                if (mActionAppraisalsFragment == null) {
                    mActionAppraisalsFragment = new KpStartFreeNewFrament();
                    setAppraisalsListener();
                    transaction.add(resId, mActionAppraisalsFragment);
                } else {
                    transaction.show(mActionAppraisalsFragment);
                }
                // Store info and the search view are set on every switch, not only when the
                // fragment is first created.
                mActionAppraisalsFragment.setStoreInfo(mIStoreChannel.getDeviceAutoId(), mIStoreChannel.getChannelID());
                mActionAppraisalsFragment.setSeachModelView(mTitleTxtRight);
                updateActionFragment(type, mActionAppraisalsFragment);
                break;
            case Player_Default:
                L.d("fanlin", "Player_Default");
                if (mActionDefaultFragment == null) {
                    mActionDefaultFragment = new PlayerDefaultFragment();
                    transaction.add(resId, mActionDefaultFragment);
                } else {
                    transaction.show(mActionDefaultFragment);
                }
                updateActionFragment(type, mActionDefaultFragment);
                break;
            case PlayerScanOverlay:
                // The current fragment is removed rather than hidden, and a new detail fragment
                // replaces the container.
                transaction.remove(mActionBaseFragment);
                shopDetailFragment = new ShopDetailFragment();
                bundle.putInt("play_type", mPlayType);
                shopDetailFragment.setArguments(bundle);
                transaction.replace(resId, shopDetailFragment);
                updateActionFragment(type, shopDetailFragment);
                break;
        }
        // This commits even after the state has been saved, so the change can be lost if the
        // activity is restored.
        transaction.commitAllowingStateLoss();
    }

    private void setAppraisalsListener() {
        // The fragment's screenshot request is served by this activity's getSnap.
        mActionAppraisalsFragment.setShotPicIF(new KPStartShotPicIF() {
            @Override
            public Bitmap onShotPic() {
                return getSnap();
            }
        });
    }


    private void changeSurfaceSize(float width, float height) {
        // Sizes are cut to int, and the view is centered in its parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) width, (int) height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mUluPlayerView.setLayoutParams(layoutParams);
    }


    /**
     * 虚拟设备时禁用各控制按钮
     */
    @SuppressLint("ClickableViewAccessibility")
    private void changeVirtualControl() {
        // Anyan builds return early, so nothing is disabled for them.
        boolean isAnyan = OtherConfigUtils.isAnyan(this);
        if (isAnyan) {
            return;
        }
        // Only disables controls. Nothing in this method enables them again.
        if (mIsVirtual) {
            mTitleTxtRight.setClickable(false);
            mTitleTxtShare.setClickable(false);
            if (mLandscapeFragment.getRecodeIsNotNull()) {
                mLandscapeFragment.getRecode().setClickable(false);
            }
            mUluPlayerView.setOnTouchDownListener(null);
            mUluPlayerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false lets the touch continue to other handling after the tap
                    // toggles the controls.
                    hideControlView();
                    return false;
                }
            });
            mSeekBtnReal.setClickable(false);
            mSeekViewDateBar.getGridView().setOnItemClickListener(null);
            mSeekViewDateBar.setClickable(false);
            mSeekBtnDateSquare.setClickable(false);
            mSeekBtnAllHistory.setClickable(false);
            mSeekViewTimeBar.setOnTouchToMoveListener(null);
            mSeekViewTimeBar.setTouchable(false);
            if (mLandscapeFragment.getSeekBarIsNotNull()) {
                mLandscapeFragment.getSeekBar().setOnTouchToMoveListener(null);
                mLandscapeFragment.getSeekBar().setTouchable(false);
            }
            mActionTbtnRecode.setClickable(false);
        }
    }


    /**
     * 显示播放控件
     */
    private void changeVideoGLSurfaceView() {
        mUluPlayerView.setVisibility(View.VISIBLE);
    }

    private void changeVideoPlayView() {
        // Hides the player and resets the speed text to its placeholder.
        mUluPlayerView.setVisibility(View.GONE);
        mControlTxtSpeeds.setText("-- Kb/s");
    }


    /**
     * 设置云台动画
     */
    public void changePTZDirectionAnim(boolean isStart, int orientation, boolean isRemoteControl) {

        // Stopping resets all four animations to frame 0, so the next start begins from the first
        // frame.
        if (!isStart) {
            mPlayZonePTZAnimTop.stop();
            mPlayZonePTZAnimLeft.stop();
            mPlayZonePTZAnimRight.stop();
            mPlayZonePTZAnimBottom.stop();

            mPlayZonePTZAnimTop.selectDrawable(0);
            mPlayZonePTZAnimLeft.selectDrawable(0);
            mPlayZonePTZAnimRight.selectDrawable(0);
            mPlayZonePTZAnimBottom.selectDrawable(0);
            // In portrait the arrows are hidden only outside PTZ mode. In landscape they are
            // hidden only for remote control while direction display is off.
            if (!mIsLandscape) {

                if (!mIsPTZMode) {
                    updatePTZDirectionVisibility(View.INVISIBLE);
                }
            } else {
                if (isRemoteControl && !mIsShowDirection) {
                    updatePTZDirectionVisibility(View.INVISIBLE);
                }
            }
        } else {
            AnimationDrawable animPlatform = null;

            // 0 means left, 1 right, 2 top and 3 bottom. Any other value shows no arrow and starts
            // no animation.
            switch (orientation) {
                case 0:
                    mPlayZonePTZArrowLeft.setVisibility(View.VISIBLE);
                    animPlatform = mPlayZonePTZAnimLeft;
                    break;
                case 1:
                    mPlayZonePTZArrowRight.setVisibility(View.VISIBLE);
                    animPlatform = mPlayZonePTZAnimRight;
                    break;
                case 2:
                    mPlayZonePTZArrowTop.setVisibility(View.VISIBLE);
                    animPlatform = mPlayZonePTZAnimTop;
                    break;
                case 3:
                    mPlayZonePTZArrowBottom.setVisibility(View.VISIBLE);
                    animPlatform = mPlayZonePTZAnimBottom;
                    break;
            }
            if (animPlatform != null) {
                animPlatform.start();
            }
        }
    }

    /**
     * Same as changePTZDirectionAnim, with the arrows mirrored. In portrait the arrows are always
     * hidden on stop, whatever the PTZ mode.
     */
    public void changePTZDirectionAnimChange(boolean isStart, int orientation, boolean isRemoteControl) {

        if (!isStart) {
            mPlayZonePTZAnimTop.stop();
            mPlayZonePTZAnimLeft.stop();
            mPlayZonePTZAnimRight.stop();
            mPlayZonePTZAnimBottom.stop();

            mPlayZonePTZAnimTop.selectDrawable(0);
            mPlayZonePTZAnimLeft.selectDrawable(0);
            mPlayZonePTZAnimRight.selectDrawable(0);
            mPlayZonePTZAnimBottom.selectDrawable(0);
            if (!mIsLandscape) {

                updatePTZDirectionVisibility(View.INVISIBLE);
            } else {
                if (isRemoteControl && !mIsShowDirection) {
                    updatePTZDirectionVisibility(View.INVISIBLE);
                }
            }
        } else {
            AnimationDrawable animPlatform = null;

            // 方向与 changePTZDirectionAnim 相反
            switch (orientation) {
                case 0:
                    mPlayZonePTZArrowRight.setVisibility(View.VISIBLE);
                    animPlatform = mPlayZonePTZAnimRight;
                    break;
                case 1:
                    mPlayZonePTZArrowLeft.setVisibility(View.VISIBLE);
                    animPlatform = mPlayZonePTZAnimLeft;
                    break;
                case 2:
                    mPlayZonePTZArrowBottom.setVisibility(View.VISIBLE);
                    animPlatform = mPlayZonePTZAnimBottom;
                    break;
                case 3:
                    mPlayZonePTZArrowTop.setVisibility(View.VISIBLE);
                    animPlatform = mPlayZonePTZAnimTop;
                    break;
            }
            if (animPlatform != null) {
                animPlatform.start();
            }
        }
    }

    /**
     * 改变播放按钮标志
     */
    public void changePlayPrepare() {
        L.d(TAG, "是否是实时播放" + ":" + mIsRealPlay);

        // Clears the playing and recording flags. The rate button stays usable only in real-time
        // play and is grayed out otherwise.
        mIsPlaying = false;
        mCouldRecording = false;
        mControlBtnRate.setClickable(mIsRealPlay);
        if (mIsRealPlay) {
            mControlBtnRate.setTextColor(getResources().getColorStateList(R.color.white));
        } else {
            mControlBtnRate.setTextColor(getResources().getColorStateList(R.color.gray));
        }
        // The landscape rate button is updated only if the landscape fragment has created it.
        if (mLandscapeFragment.getRateIsNotNull()) {
            mLandscapeFragment.getRate().setClickable(mIsRealPlay);
            if (mIsRealPlay) {
                mLandscapeFragment.getRate().setTextColor(getResources().getColorStateList(R.color.white));
            } else {
                mLandscapeFragment.getRate().setTextColor(getResources().getColorStateList(R.color.gray));
            }
        }
    }

    public void changScanViewShow(int visibility) {
        switch (visibility) {
            // 0 is the value of View.VISIBLE. Showing sends message 22 and restarts the scan
            // timer, hiding only sends the message, and INVISIBLE does nothing.
            case 0:
                mDelayHandler.sendEmptyMessage(22);
                mCountTimeThread_Scan.reset();
                break;
            case View.GONE:
                mDelayHandler.sendEmptyMessage(22);
                break;
        }
    }

    /**
     * 显示隐藏窗口
     */
    private void changControlLayoutShow(boolean flag) {
        if (flag) {
            // The message code is the visibility value itself.
            mControlLayoutHandler.sendEmptyMessage(View.VISIBLE);
            // Brings the controls above the player surface, then forces layout and redraw so the
            // new order takes effect.
            mSurfaceLayout.bringChildToFront(mControlLayout);
            mControlLayout.bringToFront();
            mSurfaceLayout.requestLayout();
            mSurfaceLayout.invalidate();
            // Restarting both timers begins a new auto-hide countdown on each show.
            mCountTimeThread.reset();
            mCountTimeOriginalRatioThread.reset();
        } else {
            mControlLayoutHandler.sendEmptyMessage(View.GONE);
        }

    }

    private void changControlLayoutShow() {
        // In landscape the landscape fragment is toggled. In portrait the control layout is
        // toggled.
        if (mIsLandscape) {
            landscape(!mLandscapeFragmentIsShow);
        } else {
            changControlLayoutShow(!(mControlLayout.getVisibility() == View.VISIBLE));
        }
    }

    /**
     * 截图展示自动隐藏
     */
    private void hideSnapAuto() {
        // Cancels any running countdown so only one timer hides the snapshot. Each new snapshot
        // restarts the full 5 seconds.
        if (mSnapHideCountDown != null) {
            mSnapHideCountDown.cancel();
            mSnapHideCountDown = null;
        }
        // 5000 ms in total with 1000 ms ticks. Only onFinish acts.
        mSnapHideCountDown = new CountDown(5000L, 1000L, new CountDownCallBack() {
            @Override
            public void onFinish() {
                mPlayZoneLayoutSnap.setVisibility(View.GONE);
            }
        });
        mSnapHideCountDown.start();
    }


    /**
     * 屏幕点击事件
     */
    private void hideControlView() {
        // In landscape with PTZ arrows visible, taps are ignored. Otherwise each tap closes one
        // layer: the trade pager first, then the scan pager, then it toggles the controls.
        if ((!mIsLandscape) || (!getPTZDirectionVisibility())) {
            if (mTradeViewPager.getVisibility() == View.VISIBLE) {
                mTradeViewPager.setVisibility(View.GONE);
            } else if (mScanViewPager.getVisibility() == View.VISIBLE) {
                mScanViewPager.setVisibility(View.GONE);
            } else {
                changControlLayoutShow();
            }
        }
    }


    /**
     * Index-based trade playback. mShowTradeCount is wrapped to 0 when it reaches the total and
     * clamped at 0 if negative, before it is used as a list index. mTargetPosTrade, when set,
     * takes precedence over the list and skips the history check.
     */
    public void showPosOverlayTrade() {
        if (mShowTradeCount >= mPosOverlayTotalTradeCount) {
            L.d("fanlin", "最后一个小票播完，重新开始");
            mShowTradeCount = 0;
        }
        if (mShowTradeCount < 0) {
            mShowTradeCount = 0;
        }
        if (mTargetPosTrade != null) {
            mActionPosOverlayFragment.showTrade(mTargetPosTrade);
            mIsPosOverlay = true;
            showNewTrade(false, true);
            long seconds;

            // 从交易时间往前回看配置的秒数
            int posDataAboutBackTime = PosShareUtils.getPosDataAboutBackTime(this, 10);
            L.d("lbin6666", "提前多长时间播放-->time:" + posDataAboutBackTime);
            seconds = DateUtils.convertoDate(mTargetPosTrade.trade_time);
            seconds -= posDataAboutBackTime * 1000L;
            mSecondsDate = DateUtils.getDay(seconds);
            // mSecondsTime is whatever remains of the shifted value after taking away the
            // mSecondsDate part.
            mSecondsTime = seconds - mSecondsDate;
            requestPlayBack();
        } else if (mPosOverlayTotalTradeCount > 0) {
            L.d("fanlin", "当前小票序号：" + mShowTradeCount);
            mActionPosOverlayFragment.showTrade(mPosOverlayTradeList.get(mShowTradeCount));
            mIsPosOverlay = true;
            showNewTrade(false, true);
            long seconds;

            int posDataAboutBackTime = PosShareUtils.getPosDataAboutBackTime(this, 10);
            L.d("lbin6666", "提前多长时间播放-->time:" + posDataAboutBackTime);
            seconds = DateUtils.convertoDate(mPosOverlayTradeList.get(mShowTradeCount).trade_time);
            seconds -= posDataAboutBackTime * 1000L;
            mSecondsDate = DateUtils.getDay(seconds);
            mSecondsTime = seconds - mSecondsDate;
            // With history at the target time, the switch flag copies the playing state. Without
            // history, playback stops, real-time mode is turned off and the loading view is
            // hidden.
            if (checkSeekTimeIsHasHistory(mSecondsTime)) {
                if (mIsPlaying) {
                    mIsSwitchDevice = true;
                } else {
                    mIsSwitchDevice = false;
                }
                requestPlayBack();
            } else {
                updateStartTime();
                refreshDateTimeLayout();
                stop();
                mIsRealPlay = false;
                mLoadingHandler.sendEmptyMessageDelayed(View.GONE, 0);
                updatePlayZonePTZShow();
            }

        } else if (mShowTradeCount == 0) {
            showToast(getString(R.string.view_str_180));
        }

        // Looping keeps the count unchanged, so the same trade plays again on the next call.
        if (!mIsLoopTrade) {
            mShowTradeCount++;
        }
    }

    private void hideNewTradeAnimation() {

        //***小动画效果
        mTradeAnimNewTag = new TranslateAnimation(0f, -250f, 0f, 0f);
        mTradeAnimNewTag.setDuration(500);
        mTradeAnimNewTag.setFillAfter(true);
        mTradeImgvNewTag.setAnimation(mTradeAnimNewTag);
        mTradeImgvNewTag.setVisibility(View.GONE);
    }

    /**
     * Merges one source's history times into the portrait bar, the shared StorePlayerTime and, if
     * present, the landscape bar. It accepts them only when the filter is ALL or equals the source
     * that answered, so NVR times are dropped while the filter is CLOUD.
     */
    private void updateSeekBarTimes(ArrayList<Long> times, SeekFlag seekFlag){
        if (mCurSeekFlat == SeekFlag.ALL) {
            L.d(TAG, "当前为历史数据为 全部");
            mSeekViewTimeBar.addPlayTime(times);
            mSeekViewTimeBar.invalidate();
            StorePlayerTime.getInstance().addPlayTime(times);
            if (mLandscapeFragment.getSeekBarIsNotNull()) {
                mLandscapeFragment.getSeekBar().addPlayTime(times);
                mLandscapeFragment.getSeekBar().invalidate();
            }
        } else if (mCurSeekFlat == seekFlag) {
            L.d(TAG, "当前为历史数据为 指定");
            mSeekViewTimeBar.addPlayTime(times);
            mSeekViewTimeBar.invalidate();
            StorePlayerTime.getInstance().addPlayTime(times);
            if (mLandscapeFragment.getSeekBarIsNotNull()) {
                mLandscapeFragment.getSeekBar().addPlayTime(times);
                mLandscapeFragment.getSeekBar().invalidate();
            }
        } else {
            L.w(TAG, "什么情况");
        }
        // All three finish flags must be set, meaning every source has answered, before the date
        // status is rechecked or a queued date is loaded.
        if (mQueryNVRHistoryFinish && mQuerySDHistoryFinish && mQueryCloudHistoryFinish) {
            mIsGetHistory = false;
            boolean isChangeDateFlat = StorePlayerTime.getInstance().updateVideoCompleteStatus();
            if (isChangeDateFlat) {
                refreshSeekbarUI();
            }
            if (mShouldShowDate > 0) {
                mSecondsDate = mShouldShowDate;
                // Cleared before the new query starts, so the next round of completions does not
                // pick up the same queued date and query it again.
                mShouldShowDate = 0;
                requestHistoryFlat(true);
                queryAllHistory();
            }
        }
        // Playback runs once, after the last of the three sources answers; the flag is cleared so
        // later callbacks do not start it again.
        if (mShouldRunPlaybackFunc && mQueryNVRHistoryFinish && mQuerySDHistoryFinish && mQueryCloudHistoryFinish) {
            runPlaybackFunc();
            mShouldRunPlaybackFunc = false;
        }
        // Without an audio device, the custom jump waits for all three sources before resetting
        // and seeking. With one, custYmdhmdGoToSeekTime runs on every callback, whatever the
        // finish flags say.
        if (mCustYmdhmd) {
            if (!mHaveAudioDevice) {
                if (mQueryNVRHistoryFinish && mQuerySDHistoryFinish && mQueryCloudHistoryFinish) {
                    //  查询3个类型历史回放是否请求结束
                    resetQueryHistoryStatus();
                    hideViewStubLoading();
                    seekBarResult(mSecondsTime);
                }
            } else {
                //  自己跳转，且设备带有 音频通道
                custYmdhmdGoToSeekTime();
            }
        }
    }

    /******* 整体 UI 界面更新 *******/
    private void updatePlayInfo(String mac, int type, int channel, String uuid, String token) {
        mCamera.setCamera(mac, type, channel);
        mCamera.setToken(token);
        mCamera.setOwner(uuid);
    }

    public void updateShopName() {
        if (mIStoreChannel != null) {
            mTitleFullTxtCenter.setText(mIStoreChannel.getStoreName() + "/" + mIStoreChannel.getAlias());
            mLandscapeFragment.updateTitle(mIStoreChannel.getStoreName() + "-" + mIStoreChannel.getAlias());
            // An empty list is seeded with the current channel so the title pager has a page to
            // show.
            if (mStoreChannelList.size() < 1) {  //如果集合没有数据
                mStoreChannelList.add(mIStoreChannel);
                storePlayerTitleAdapter.notifyDataSetChanged();
            } else {
                //跳转完成后，重新设置滑动时间
                if (!mIsSmoothChangeVideo) {
                    // Duration 0 jumps the pager to the current channel without animation; 1000 is
                    // restored afterwards for user swipes.
                    if (mViewPagerScroller != null) {
                        mViewPagerScroller.setScrollDuration(0);
                    }
                    mTitleViewPager.setCurrentItem(getCurrentStoreChannelIndex());
                    if (mViewPagerScroller != null) {
                        mViewPagerScroller.setScrollDuration(1000);
                    }
                } else {
                    mIsSmoothChangeVideo = false;
                }
            }
            if (StorePlayerBuilder.PlayType.isPosOverlay(mPlayType) || mPlayType == 3 || mPlayType == 6) {
                setTitleCenterListener();
            }
        }
    }

    private void updateRate() {
        mControlBtnRate.setText(RateConfigure.getInstance().configureRate(mCurrentRate));
        if (mLandscapeFragment.getRateIsNotNull()) {
            mLandscapeFragment.getRate().setText(RateConfigure.getInstance().configureRate(mCurrentRate));
        }
        if (mLandscapeFragment.getBottomRateIsNotNull()) {
            mLandscapeFragment.getBottomRate().setText(RateConfigure.getInstance().configureRate(mCurrentRate));
        }
    }

    private void updateDeviceOnlineState(boolean isOnline) {
        // Only going offline sends message 4; coming back online sends nothing.
        mIsNotOnline = !isOnline;
        if (mIsNotOnline) {
            mLoadingHandler.sendEmptyMessage(4);
        }
    }

    public void updatePlayTimeout() {
        // A timeout counts as stopped: the button is unchecked and mIsPlaying cleared before
        // message 3 is sent.
        updatePlayButton(false);
        mIsPlaying = false;
        mLoadingHandler.sendEmptyMessage(3);
    }

    //横屏/竖屏 的方向 按钮变化
    public void updatePTZDirectionVisibility(int visibility) {
        mIsShowDirection = visibility == View.VISIBLE;
        mPlayZonePTZArrowTop.setVisibility(visibility);
        mPlayZonePTZArrowLeft.setVisibility(visibility);
        mPlayZonePTZArrowRight.setVisibility(visibility);
        mPlayZonePTZArrowBottom.setVisibility(visibility);
        if (mZoomPermission) {
            mPlayZonePTZArrowZoomIn.setVisibility(visibility);
            mPlayZonePTZArrowZoomOut.setVisibility(visibility);
        }
        // The close button is hidden in portrait, or in landscape when the arrows are hidden.
        if (!mIsLandscape || (mIsLandscape && !mIsShowDirection)) {
            mPlayZonePTZClose.setVisibility(View.GONE);
        }
        // For every play type except 3, this overrides the line above, and close simply follows
        // visibility.
        if (mPlayType != 3) {
            mPlayZonePTZClose.setVisibility(visibility);
        }
        if (mIsShowDirection) {
            delayHidePTZDirection();
        }
    }

    //延时隐藏方向 按钮
    private void delayHidePTZDirection() {
        // Any pending hide is removed first, so the 10000 ms (10 s) countdown restarts from the
        // latest show instead of firing early.
        if (mDelayHandler.hasMessages(32)) {
            mDelayHandler.removeMessages(32);
        }
        mDelayHandler.sendEmptyMessageDelayed(32, 10000L);
    }

    //隐藏播放区域 或者 显示播放区域
    private void updatePlayerMainZone(int visibility) {
        mSurfaceLayout.setVisibility(visibility);
        mSeekViewTimeBar.setVisibility(visibility);
        findViewById(R.id.c4player_play_layout_data).setVisibility(visibility);
    }

    //更新小窗口播放区域
    private void updateFloatPlayer() {
        Bitmap bitmap = myDecodeFile();
        UluFloatPlayerView2.getInstance().show(mContext, bitmap, new SmallPlayerView.FloatPlayListener() {
            @Override
            public void OnCreated(Surface surface) {
                StorePlayerActivity.this.updateFloatPlayer(View.VISIBLE, surface);
            }

            @Override
            public void OnDestroyed() {
            }
        }, new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                StorePlayerActivity.this.updateFloatPlayer(View.GONE, null);
            }
        }, new OnFloatPlayerStateListener() {
            @Override
            public void update() {
                if (mUluPlayerView.isPlaying()) {
                    UluFloatPlayerView2.getInstance().updateDefaultSnap(View.GONE);
                } else {
                    Bitmap bitmap = myDecodeFile();
                    UluFloatPlayerView2.getInstance().updateDefaultSnap(View.VISIBLE, bitmap);
                    if (bitmap != null) {
                        updateToRefreshGallery();  //刷图库
                    }
                }
            }
        });
        if (bitmap != null) {
            updateToRefreshGallery();  //刷图库
        }
    }

    /**
     * Returns null when no snapshot file exists at getSnapPath() or it cannot be decoded; callers
     * refresh the gallery only for a non-null bitmap.
     */
    private Bitmap myDecodeFile() {
        String savePath = getSnapPath();
        File file = new File(savePath);
        boolean fileIsExists = file.exists();
        Bitmap bitmap = null;
        if (fileIsExists) {
            bitmap = BitmapFactory.decodeFile(savePath);
        }
        return bitmap;
    }

    private void updateFloatPlayer(int visibility, Surface surface) {
        switch (visibility) {
            case View.GONE:
                // The window mode switches only if nothing is playing (state 0) or the player
                // accepts the new surface. Otherwise every flag and view stays as it was.
                if (mUluPlayerView.getPlayState() == 0 || mUluPlayerView.changPlayerView(null)) {
                    UluFloatPlayerView2.getInstance().close();
                    // A null surface marks a return from the floating window to the normal view.
                    if (surface == null) {
                        // 如果从悬浮窗口恢复正常，则判断surface是否为null
                        mActionAppraisalsFragment.setSmallWindow(false);
                    }
                    mSurfaceMoveHeight = 0;
                    L.d("fanlin", "正常模式");
                    mIsFloatPlayer = false;
                    findViewById(R.id.player_v3_main_play_zone).setVisibility(View.VISIBLE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    updatePlayerMainZone(View.VISIBLE);
                }
                break;
            case View.VISIBLE:
                if (mUluPlayerView.getPlayState() == 0 || mUluPlayerView.changPlayerView(surface)) {
                    mActionAppraisalsFragment.setSmallWindow(true);
                    mIsFloatPlayer = true;
                    findViewById(R.id.player_v3_main_play_zone).setVisibility(View.GONE);
                    // Drops any pending message 4 so it cannot act on the main zone while it is
                    // hidden.
                    mDelayHandler.removeMessages(4);
                    // Orientation stays fixed while the floating window is shown; the GONE branch
                    // restores sensor rotation.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
                    L.d("fanlin", "小窗模式:");
                }
                break;
        }
    }

    //更新 播放键(包括横屏时)
    private void updatePlayButton(boolean isPlay) {
        // Keeps the portrait play toggle and both landscape play toggles in the same state.
        mControlTbtnPlay.setChecked(isPlay);
        if (mLandscapeFragment.getPlayIsNotNull()) {
            mLandscapeFragment.getPlay().setChecked(isPlay);
        }
        if (mLandscapeFragment.getBottomPlayIsNotNull()) {
            mLandscapeFragment.getBottomPlay().setChecked(isPlay);
        }
    }

    private void updateCallButtonBackground(boolean isRollCall) {
        if (isRollCall) {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.player_v3_call);
            // setCompoundDrawables uses the drawable's existing bounds, so without setBounds the
            // icon would not be drawn.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mTitleTxtRight.setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.player_v3_call_empty);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mTitleTxtRight.setCompoundDrawables(null, null, drawable, null);
        }

    }

    /******* 竖屏按钮点击 *******/
    //点击截屏
    public void clickSnap() {
        if (queryPhoneCameraPermission()) {
            return;
        }
        if (mIsPlaying) {
            if (mSnapPermission) {
                snap();
            } else {
                showToast(R.string.permission_not_open);
            }
        } else {
            showToast(R.string.info_store_player_noscreen);
        }
    }

    //点击发送声音
    public void clickSpeakUp() {
        if (!IsCorridorModel()) {
            resetOrientation();
        }
        // Stopping is attempted only after a successful startSpeak; a release without a start only
        // logs.
        if (mIsSpeakStart) {
            if (querySpeakPermission()) {
                mUluPlayerView.stopSpeak();
                L.d(TAG, "onSend() 结束录音并自动判断是否发送");
                mIsSpeakStart = false;
            }
        } else {
            L.d(TAG, "发送失败：录音未开始" + mIsSpeakStart);
        }
    }

    //按下对讲 按钮
    public void clickSpeakDown() {
        if (mDelayHandler.hasMessages(4)) {
            mDelayHandler.removeMessages(4);
        }
        if (!IsCorridorModel()) {
            // Orientation is locked for the whole press; clickSpeakUp calls resetOrientation when
            // not in corridor mode.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }
        Calendar nowCalendar = Calendar.getInstance();
        // Presses less than 1000 ms after the last accepted press are refused with message 193.
        // Only accepted presses move the timestamp: with presses at 0, 600 and 1200 ms, 600 is
        // refused and 1200 is accepted, because 1200 - 0 > 1000.
        if (nowCalendar.getTimeInMillis() - mLastSpeakDownCalendar.getTimeInMillis() > 1000) {
            mLastSpeakDownCalendar.setTimeInMillis(nowCalendar.getTimeInMillis());
            if (querySpeakPermission()) {
                mIsSpeakStart = mUluPlayerView.startSpeak();
                L.d("fanlin", "DOWN：start() 开始录制声音:" + mIsSpeakStart);
            } else {
                L.w("fanlin", "DOWN：没权限？");
            }
        } else {
            Message msg = new Message();
            msg.what = 193;
            msg.obj = getResources().getString(R.string.c4player_store_player_voiceshort);
            mPlayerHandler.sendMessage(msg);
            L.d("fanlin", "DOWN：两次触发小于1s！！！");
        }
    }

    //移动对讲 按钮
    public void clickSpeakMove(MotionEvent event) {
        if (querySpeakPermission()) {
            // The speak gesture is cancelled only once the finger is more than 100 pixels above
            // the view's top edge. mIsSpeakStart is cleared even if talking never started.
            if (event.getY() < -100) {
                if (mIsSpeakStart) {
                    mUluPlayerView.cancelSpeak();
                    L.d("fanlin", "MOVE：onCancle() 手势上滑，录音被取消发送");
                } else {
                    L.w("fanlin", "MOVE：没开始？");
                }
                mIsSpeakStart = false;
            } else {
                L.w("fanlin", "MOVE：上滑不足" + event.getY());
            }
        } else {
            L.w("fanlin", "MOVE：没权限?");
        }

    }

    //点击框上声音 按钮:注意横屏时、小窗口时对button的变更
    public void clickAudio() {
        // Toggles audio and mirrors the state on the portrait toggle and both landscape toggles,
        // if they exist.
        mIsOpenAudio = !mIsOpenAudio;
        if (mIsOpenAudio) {
            mUluPlayerView.enableAudio();
        } else {
            mUluPlayerView.disableAudio();
        }
        mControlTbtnAudio.setChecked(mIsOpenAudio);
        if (mLandscapeFragment.getAudioIsNotNull()) {
            mLandscapeFragment.getAudio().setChecked(mIsOpenAudio);
        }
        if (mLandscapeFragment.getBottomAudioIsNotNull()) {
            mLandscapeFragment.getBottomAudio().setChecked(mIsOpenAudio);
        }
    }

    //点击码率 按钮:注意横屏时、小窗口时对button的变更
    public void clickRate(String rate) {
        if (queryPhoneCameraPermission()) {
            return;
        }
        if (mIsPlaying) {
            // Records whether a stream was running at the moment of the rate switch.
            mIsSwitchDevice = true;
        } else {
            mIsSwitchDevice = false;
        }
        mCurrentRate = rate;
        L.d(TAG, "码率切换至" + mCurrentRate);
        if (mIStoreToken != null) {
            mIStoreToken.getLive().setUpload_rate(mCurrentRate);
        }
        updateRate();
        // A new play request is made only in real-time mode; otherwise only the rate labels
        // change.
        if (mIsRealPlay) {
            requestPlay();
        }
    }

    //点击暂停或播放 按钮:包括横屏时、小窗口时对button的变更
    public void clickPlay() {
        // The last frame is captured before mIsPlaying flips, and only when it was playing.
        if (mUluPlayerView != null) {
            if (mIsPlaying) {
                getLastSnap();
            }
        }
        mIsPlaying = !mIsPlaying;
        changePlayerPauseStatus();
        // The button follows mIsPause as set by changePlayerPauseStatus, not mIsPlaying.
        updatePlayButton(!mIsPause);
        if (!mIsPause) {
            // Playback speed is reapplied on resume only for play types 1 and 3.
            if (mPlayType == 1 || mPlayType == 3) {
                updateSpeed(speedIndex);
            }
        }
    }

    //点击录制:注意横屏时、小窗口时对button的变更
    public void checkRecode(boolean isRecode, int screenState) {
        // The counter is reset before any check, so it is cleared even when recording is refused.
        mCountTimeThread.reset();
        if (queryPhoneCameraPermission()) {
            refreshRecode();
            return;
        }
        L.d(TAG, (screenState == 0 ? "横屏" : "竖屏") + "按钮，按了一下录制：" + isRecode);
        if (!queryRecordPermission()) {
            refreshRecode();
            return;
        }
        // Recording needs both a playing stream and mCouldRecording. Otherwise the user is told
        // and both record buttons are reset to unchecked.
        if (mIsPlaying && mCouldRecording) {
            if (mIsRecode != isRecode) {
                mIsRecode = isRecode;
                // screenState 1 updates the landscape button; any other value updates the portrait
                // one.
                if (screenState == 1) {
                    if (mLandscapeFragment.getRecodeIsNotNull())
                        mLandscapeFragment.getRecode().setChecked(mIsRecode);
                } else {
                    mActionTbtnRecode.setChecked(mIsRecode);
                }
                clickRecode(isRecode);
            } else {
                if (screenState == 1) {
                    mActionTbtnRecode.refreshDrawableState();
                } else {
                    if (mLandscapeFragment.getRecodeIsNotNull())
                        mLandscapeFragment.getRecode().refreshDrawableState();
                }
            }
            // Backgrounds of both record buttons follow isRecode, whether or not the state
            // changed.
            if (isRecode) {
                mActionTbtnRecode.setBackground(getResources().getDrawable(R.drawable.player_v3_action_record_press));
                if (mLandscapeFragment.getRecodeIsNotNull())
                    mLandscapeFragment.getRecode().setBackground(getResources().getDrawable(R.drawable.player_v3_action_landscape_record_press));
            } else {
                mActionTbtnRecode.setBackground(getResources().getDrawable(R.drawable.player_v3_action_record));
                if (mLandscapeFragment.getRecodeIsNotNull())
                    mLandscapeFragment.getRecode().setBackground(getResources().getDrawable(R.drawable.player_v3_action_landscape_record));
            }
        } else {
            showToast(R.string.info_store_player_init);
            refreshRecode();
        }
    }

    /**
     * Unchecks the portrait record button and, if it exists, the landscape one, and redraws both.
     */
    private void refreshRecode() {
        L.d("fanlin", "刷新录制按钮初始化");
        mActionTbtnRecode.setChecked(false);
        mActionTbtnRecode.refreshDrawableState();
        if (mLandscapeFragment.getRecodeIsNotNull()) {
            mLandscapeFragment.getRecode().setChecked(false);
            mLandscapeFragment.getRecode().refreshDrawableState();
        }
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
            String dir = F.getScreenShotFile();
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

    /**
     * 上传图片到又拍云
     */
    private void uploadPic(final File file, final String fileName) {
        UPYunUtils.getInstance(AppMgrUtils.getInstance().getUPYun()).uploadPic(file.getAbsolutePath(), fileName, new UPYunUtils.UploadPicCB() {
            @Override
            public void onSuccess() {
                // The shot is reported to the server only when RTMP is supported or the live token
                // has a channel id. Otherwise nothing is reported and the gallery is not
                // refreshed.
                if (supportRtmp() || (mIStoreToken != null && mIStoreToken.getLive() != null && mIStoreToken.getLive().getChannel_id() != null)) {
                    Map<String, String> params = new HashMap<>();
                    if (OtherConfigUtils.getInstance().isPrivateCloud(mContext)) {
                        params.put("bucket", UPYunUtils.URL.substring(UPYunUtils.URL.indexOf("//") + 2, UPYunUtils.URL.indexOf(".com") + 4));
                        params.put("pic_name", UPYunUtils.URL.substring(UPYunUtils.URL.indexOf(".com") + 5));
                        L.i("hb-4", "私有云云环境文件名：=" + UPYunUtils.URL.substring(UPYunUtils.URL.indexOf(".com") + 5));
                    } else {
                        // Public cloud: bucket is everything after "//", and pic_name is the local
                        // file name just uploaded.
                        params.put("bucket", UPYunUtils.URL.substring(UPYunUtils.URL.indexOf("//") + 2));
                        params.put("pic_name", fileName);
                    }
                    L.i("hb-4", "UPYunUtils.URL=" + UPYunUtils.URL);
                    L.i("hb-4", "bucket=" + UPYunUtils.URL.substring(UPYunUtils.URL.indexOf("//") + 2, UPYunUtils.URL.indexOf(".com") + 4));
                    params.put("capacity", file.length() + "");
                    params.put("device_auto_id", deviceAutoID);

                    // channel_id comes from the channel object under RTMP, otherwise from the live
                    // token. The condition above guarantees the chosen source is present.
                    if (supportRtmp()) {
                        params.put("channel_id", mIStoreChannel.getChannelID());
                    } else {
                        params.put("channel_id", mIStoreToken.getLive().getChannel_id());
                    }
                    params.put("store_id", storeID);
                    params.put("visit_time", System.currentTimeMillis() + "");
                    // "1" marks a shot taken during live play, "0" one taken during playback.
                    params.put("type", mIsRealPlay ? "1" : "0");
                    params.put("pic_type", "2");
                    CStoreManager.getInstance().requestUploadShotPic(params, new IUploadPicCallback<String>() {

                        @Override
                        public void onUploadPicSuccess(String entity) {
                            showToast(R.string.store_player_shot_success);
                        }

                        @Override
                        public void onUploadPicFailed(VolleyEntity json_message) {
                            // E:0x03 means the server report failed after the file upload
                            // succeeded. E:0x02 below means the file upload itself failed.
                            showToast(getString(R.string.store_player_shot_failed) + " E:0x03");
                        }
                    });
                    updateToRefreshGallery(file.getAbsolutePath());
                }
            }

            @Override
            public void onFail() {
                showToast(getString(R.string.store_player_shot_failed) + " E:0x02");
                // The local file was written before the upload, so the gallery is refreshed even
                // on failure.
                updateToRefreshGallery(file.getAbsolutePath());
            }
        });
    }

    private Bitmap mergeBitmap(Bitmap back, Bitmap front) {
        // The result takes the size and config of back. front is drawn at the top-left corner and
        // clipped to those bounds.
        Bitmap bitmap = Bitmap.createBitmap(back.getWidth(), back.getHeight(), back.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(back, new Matrix(), null);
        canvas.drawBitmap(front, 0, 0, null);
        return bitmap;
    }

    public Bitmap getSnap() {
        // A true result aborts the snapshot with no image.
        if (queryPhoneCameraPermission()) {
            return null;
        }
        // Returns null when nothing is playing or the screenshot could not be written.
        if (mIsPlaying) {
            String createTimeStrFileName = com.dramerio.model.thridpart.utils.DateUtils.getInstance().createTimeStrFileName() + ".jpg";
            File file = F.createNewFile(F.getScreenShotFile(), createTimeStrFileName);
            boolean ok = mUluPlayerView.getScreenShot(file.getAbsolutePath(), mIStoreChannel.getStoreName());
            if (ok) {
                return BUtils.createBitmap(file.getAbsolutePath(), 200);
            }
            return null;
        } else {
            showToast(R.string.info_store_player_noscreen);
        }
        return null;
    }

    public void uploadPicToUPYun(final Bitmap bitmap, final SnapType type) {
        final String fileName = com.dramerio.model.thridpart.utils.DateUtils.getInstance().createTimeStrFileName() + ".jpg";
        final File file = F.createNewFile(F.getScreenShotFile(), fileName);
        // The bitmap is written to a local file first because the uploader takes a file path.
        BUtils.storePic(bitmap, file.getAbsolutePath(), false);

        UPYunUtils.getInstance(AppMgrUtils.getInstance().getUPYun()).uploadPic(file.getAbsolutePath(), fileName, new UPYunUtils.UploadPicCB() {
            @Override
            public void onSuccess() {
                jumpCreateEventActivity(fileName, file, type);
            }

            @Override
            public void onFail() {
                Toast.makeText(mContext, R.string.event_cropper_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void jumpCreateEventActivity(final String fileName, final File file, final SnapType type) {
        final IShotPicture iShotPicture = new CShotPicture();
        switch (type) {
            case Event_Create: {
                NameValueUtils nvu = new NameValueUtils();
                nvu.put("store_ids", mIStoreChannel.getStoreId());
                nvu.put("widget_id", "1000067");
                showViewStubLoading();
                StoreManager.getInstance().check_store_widget(nvu, new BaseIF<CheckStoreWidgetEntity>() {
                    @Override
                    public void onSuccess(CheckStoreWidgetEntity response) {
                        hideViewStubLoading();
                        boolean isSupport = false;
                        // The widget counts as usable only when the first returned item has
                        // is_widget_expired equal to "0". A null or empty response counts as
                        // unsupported.
                        if (null != response && null != response.data && null != response.data.items && response.data.items.size() > 0) {
                            String is_widget_expired = response.data.items.get(0).is_widget_expired;
                            if ("0".equals(is_widget_expired)) {
                                isSupport = true;
                            }
                        }
                        if (isSupport) {
                            iShotPicture.setStoreID(mIStoreChannel.getStoreId());
                            iShotPicture.setStoreName(mIStoreChannel.getStoreName());
                            iShotPicture.setChannelName(mIStoreChannel.getAlias());
                            iShotPicture.setChannel(mIStoreChannel.getChannelID());
                            // Create time is the chosen date plus the chosen time of day, both in
                            // seconds. Midnight of the date plus 36000 gives 10:00 that day.
                            iShotPicture.setCreateTime(DateUtils.UTC2TimeString(mSecondsDate + mSecondsTime));
                            iShotPicture.setDeviceAutoID(mIStoreChannel.getDeviceAutoId());
                            // Abnormal-trade mode creates picture type 12 carrying the trade id,
                            // and goes straight to event creation after a permission check.
                            // Otherwise type 5 opens the generic event-create screen.
                            if (mHideTrade) {
                                iShotPicture.setPicType(String.valueOf(12));
                                iShotPicture.setTradeId(mAbnormalTradeId);
                            } else {
                                iShotPicture.setPicType(String.valueOf(5));
                            }
                            L.d("fanlin", "创建事件");
                            // Private cloud stores the host as path and the URL unchanged. Public
                            // cloud stores everything after "//" as path and appends "/" plus the
                            // file name to the URL.
                            if (OtherConfigUtils.getInstance().isPrivateCloud(StorePlayerActivity.this)) {
                                iShotPicture.setPicPath(UPYunUtils.URL.substring(UPYunUtils.URL.indexOf("//") + 2, UPYunUtils.URL.indexOf(".com") + 4));
                                iShotPicture.setUrl(UPYunUtils.URL);
                            } else {
                                iShotPicture.setPicPath(UPYunUtils.URL.substring(UPYunUtils.URL.indexOf("//") + 2));
                                iShotPicture.setUrl(UPYunUtils.URL + "/" + fileName);
                            }
                            iShotPicture.setCloudType("2");
                            iShotPicture.setCapacity((file.length() / 1024) + "");
                            if (mHideTrade) {
                                createEventAction(iShotPicture);
                            } else {
                                ModuleMgrUtils.getInstance().onJumpActivityToEventCreate(StorePlayerActivity.this, iShotPicture);
                            }
                        } else {
                            showContent(StorePlayerActivity.this, R.string.comm_no_store_widget);
                        }
                    }

                    @Override
                    public void onFailed(VolleyEntity response) {
                        hideViewStubLoading();
                        ErrorUtils.showEventError(StorePlayerActivity.this, response);
                    }
                });
                break;
            }
            case Event_Humanoid: {
                NameValueUtils nvu = new NameValueUtils();
                nvu.put("store_ids", mHumanoidItem.store_id);
                nvu.put("widget_id", "1000067");
                showViewStubLoading();
                StoreManager.getInstance().check_store_widget(nvu, new BaseIF<CheckStoreWidgetEntity>() {
                    @Override
                    public void onSuccess(CheckStoreWidgetEntity response) {
                        hideViewStubLoading();
                        boolean isSupport = false;
                        if (null != response && null != response.data && null != response.data.items && response.data.items.size() > 0) {
                            String is_widget_expired = response.data.items.get(0).is_widget_expired;
                            if ("0".equals(is_widget_expired)) {
                                isSupport = true;
                            }
                        }
                        if (isSupport) {
                            iShotPicture.setStoreID(mHumanoidItem.store_id);
                            iShotPicture.setStoreName(mHumanoidItem.store_name);
                            iShotPicture.setChannelName(mHumanoidItem.alias);
                            iShotPicture.setChannel(mHumanoidItem.channel_id);
                            iShotPicture.setCreateTime(mHumanoidItem.alarm_time);
                            iShotPicture.setDeviceAutoID(mHumanoidItem.device_auto_id);
                            // Humanoid alarms use picture type 10 and take every field from
                            // mHumanoidItem instead of the current channel.
                            iShotPicture.setPicType(String.valueOf(10));
                            iShotPicture.setHumanoidAlarmId(mHumanoidItem.id);
                            L.d("fanlin", "人形告警创建事件，告警id=" + mHumanoidItem.id);
                            if (OtherConfigUtils.getInstance().isPrivateCloud(StorePlayerActivity.this)) {
                                iShotPicture.setPicPath(UPYunUtils.URL.substring(UPYunUtils.URL.indexOf("//") + 2, UPYunUtils.URL.indexOf(".com") + 4));
                                iShotPicture.setUrl(UPYunUtils.URL);
                            } else {
                                iShotPicture.setPicPath(UPYunUtils.URL.substring(UPYunUtils.URL.indexOf("//") + 2));
                                iShotPicture.setUrl(UPYunUtils.URL + "/" + fileName);
                            }
                            iShotPicture.setCloudType("2");
                            iShotPicture.setCapacity((file.length() / 1024) + "");
                            ModuleMgrUtils.getInstance().onJumpActivityToEventCreate(StorePlayerActivity.this, iShotPicture);
                        } else {
                            showContent(StorePlayerActivity.this, R.string.comm_no_store_widget);
                        }
                    }

                    @Override
                    public void onFailed(VolleyEntity response) {
                        hideViewStubLoading();
                        ErrorUtils.showEventError(StorePlayerActivity.this, response);
                    }
                });
                break;
            }
        }
    }

    private void createEventAction(final IShotPicture iShotPicture) {
        // The event-create screen opens only if the user has this function code. Its result comes
        // back under request code 100.
        EventMgrUtils.getInstance().getPermissionFactory().checkUserFunction("10001005", new IPermissionCallback<Boolean>() {
            @Override
            public void onPermissionResult(Boolean isHavePower) {
                hideViewStubLoading();
                if (isHavePower) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("jump_extra", iShotPicture);
                    startActivityForResult(new Intent(mContext, EventCenterCreateActivityV3.class)
                            .setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            .putExtras(bundle), 100);
                } else {
                    Toast.makeText(mContext, com.dramerio.model.event.R.string.event_permission_none, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showRotationDialog() {
        // The dialog is built once and reused on every later rotation.
        if (null == mRotationDialog) {
            mRotationDialog = new CustomDialogCommon(StorePlayerActivity.this);
            mRotationDialog.setMessage(getString(R.string.str_rotation_msg));
            mRotationDialog.setOnLeftClickListener(getString(R.string.comm_cancel), new CustomDialogCommon.OnLeftClickListener() {
                @Override
                public void onClick() {
                    mRotationDialog.dismiss();
                }
            });
            mRotationDialog.setOnRightClickListener(getString(R.string.comm_sure), new CustomDialogCommon.OnRightClickListener() {
                @Override
                public void onClick() {
                    mRotationDialog.dismiss();
                    setVideoMirrorReq();
                }
            });
        }
        mRotationDialog.show();
        mRotationDialog.setCanceledOnTouchOutside(true);
    }

    public void rotation() {
        if (queryPhoneCameraPermission()) {
            return;
        }
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("device_auto_id", mIStoreChannel.getDeviceAutoId());
        nvu.put("channel", mIStoreChannel.getChannelID());
        showViewStubLoading();
        // On success the dialog is shown even if data is null. mVideoMirrorBean then keeps any
        // value from an earlier call. On failure the view is flipped locally with no dialog.
        DeviceManager.getInstance().getVideoMirrorReq(nvu, new BaseIF<VideoMirrorEntity>() {
            @Override
            public void onSuccess(VideoMirrorEntity response) {
                hideViewStubLoading();
                if (null != response && null != response.data) {
                    mVideoMirrorBean = response.data;
                }
                showRotationDialog();
            }

            @Override
            public void onFailed(VolleyEntity response) {
                hideViewStubLoading();
                rotationLocalCamera();
            }
        });
    }

    /**
     * Only the local view is turned. Each call toggles between 0 and 180 degrees.
     */
    private void rotationLocalCamera() {
        mIsRotation = !mIsRotation;
        if (mIsRotation) {
            mUluPlayerView.setRotation(UluPlayerConfiguration.Rotation.Rotation_180);
        } else {
            mUluPlayerView.setRotation(UluPlayerConfiguration.Rotation.Rotation_0);
        }
    }

    private void setVideoMirrorReq() {
        if (queryPhoneCameraPermission()) {
            return;
        }
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("device_auto_id", mIStoreChannel.getDeviceAutoId());
        nvu.put("channel", mIStoreChannel.getChannelID());
        // Without mirror info from the server, fall back to flipping the local view and send
        // nothing.
        if (null == mVideoMirrorBean) {
            rotationLocalCamera();
            return;
        }
        showViewStubLoading();
        // Mirror toggles closed to center or center to closed, only if the device supports the
        // target mode. Otherwise the request goes out without a "mirror" value.
        if ("closed".equals(mVideoMirrorBean.mirror)
                && DeviceManager.getInstance().isSupport(mVideoMirrorBean, "center")) {
            nvu.put("mirror", "center");
        } else if ("center".equals(mVideoMirrorBean.mirror)
                && DeviceManager.getInstance().isSupport(mVideoMirrorBean, "closed")) {
            nvu.put("mirror", "closed");
        }
        DeviceManager.getInstance().setVideoMirrorReq(nvu, new BaseIF<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity response) {
                hideViewStubLoading();
            }

            @Override
            public void onFailed(VolleyEntity response) {
                hideViewStubLoading();
                // When the device cannot be mirrored, the view is flipped locally instead.
                rotationLocalCamera();
            }
        });
    }

    //控制云台转动
    public void sendPTZ(int action, OnRequestListener<PTZEntity> listener) {
        // -1 is passed as stopTimer when the caller gives none.
        sendPTZ(action, -1, listener);
    }

    public void sendPTZ(int action, int stopTimer, OnRequestListener<PTZEntity> listener) {
        // Pressing the same direction twice acts as a toggle and sends a stop. Action 6 never
        // toggles: it falls through to the default branch and stops.
        if (mCurAction == action && action != 6) {
            requestPTZStop();
        } else {
            mCurAction = action;
            // UI actions 0 to 5 map to device codes 4, 3, 2, 1, 5, 6 in that order. Any other
            // action, 6 included, sends a stop.
            switch (action) {
                case 0: {
                    requestPTZStart(4, stopTimer);
                }
                break;
                case 1: {
                    requestPTZStart(3, stopTimer);
                }
                break;
                case 2: {
                    requestPTZStart(2, stopTimer);
                }
                break;
                case 3: {
                    requestPTZStart(1, stopTimer);
                }
                break;
                case 4: {
                    requestPTZStart(5, stopTimer);
                }
                break;
                case 5: {
                    requestPTZStart(6, stopTimer);
                }
                break;
                default: {
                    requestPTZStop();
                }
                break;
            }
        }
    }

    /**
     * Resetting to 6 first lets the next press of any direction start movement instead of toggling
     * a stop.
     */
    private void stopPTZ(boolean showAnim) {
        mCurAction = 6;
        changePTZDirectionAnim(false, 6, showAnim);
        requestPTZStop();
    }

    private void requestIStoreChannel() {
        CStoreManager.getInstance().queryStoreChannel(storeID, deviceAutoID, channelID, new IStoreChannelCallback<Map<String, String>>() {
            @Override
            public void onStoreChannelSuccess(Map<String, String> maps) {
                L.v(TAG, "获得渠道对象成功:" + Thread.currentThread().getId());
                // The callback can arrive after the screen is closing, so the result is dropped
                // then.
                if (mActivity.isFinishing()) {
                    L.d(TAG, "界面已销毁，业务取消");
                    return;
                }
                // mIStoreChannel stays null until this succeeds, and failure leaves it null.
                // getSnap, rotation and event creation dereference it.
                mIStoreChannel = CStoreManager.getInstance().createStoreChannel(maps);
                showDefaultPic(myDecodeFile());
                updateShopName();

                // The channel must be set before live play or playback is requested.
                if (mIsRealPlay) {
                    requestPlay();
                } else {
                    requestPlayBack();
                }
            }

            @Override
            public void onStoreChannelFailed(VolleyEntity json_message) {
                L.w(TAG, "获得渠道对象失败");
            }
        });
    }

    /**
     * All three history queries are marked unfinished together, so a new round starts from a clean
     * state.
     */
    private void resetQueryHistoryStatus() {
        mQueryNVRHistoryFinish = false;
        mQuerySDHistoryFinish = false;
        mQueryCloudHistoryFinish = false;
    }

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

    /**
     * queryCode "100010041000" selects live play and "100010041004" selects playback. With any
     * other code, a granted answer only runs changePlayPrepare(). A failed request is only logged
     * and does not call onPlayFailed().
     */
    private void queryHttpPlayPermission(final String queryCode) {
        //播放和回看权限是基础权限，恢复从db中查询，此权限必须查询
        L.d(TAG, "播放和回看权限是基础权限，恢复从db中查询，此权限必须查询");
        CPermissionManager.getInstance().queryUserFunction(queryCode,
                new IUserFunctionCallback<Boolean>() {
                    @Override
                    public void onUserFunctionHTTPSuccess(Boolean isValid) {
                        L.d(TAG, "查询用户对播放请求的许可成功,当前是直播？" + (queryCode.equals("100010041000")));

                        // The answer can arrive after the user has left the screen, so nothing is
                        // started on a finishing activity.
                        if (mActivity.isFinishing()) {
                            L.d(TAG, "界面已销毁，业务取消");
                            return;
                        }

                        if (!isValid) {
                            // A denial always reports failure first. The toast text then depends
                            // on whether live play or playback was refused.
                            onPlayFailed("");
                            if (queryCode.equals("100010041000")) {
                                showToast(R.string.info_store_player_dislive);
                            } else if (queryCode.equals("100010041004")) {
                                showToast(R.string.info_store_player_disback);
                            }
                            if (supportRtmp() && isLoadingShow()) {
                                hideViewStubLoading();
                            }
                        } else {
                            changePlayPrepare();
                            if (queryCode.equals("100010041000")) {//实时
                                // When a live token is already cached, playback starts straight
                                // away. Otherwise a new one is fetched, as long as a channel is
                                // known.
                                if (mIStoreToken != null && mIStoreToken.getLive() != null && mIStoreToken.getLive().getDeviceToken() != null && mIStoreToken.getLive().getDeviceToken().length() >= 0) {
                                    L.d(TAG, "查询用户对播放请求的许可->准备直播");
                                    onPlaySuccess(mIStoreToken);
                                } else {
                                    L.d(TAG, "查询用户对直播请求的许可->token未设置，准备获取");
                                    if (mIStoreChannel == null) {
                                        onPlayFailed("");
                                    } else {
                                        // RTMP-capable builds ask for a GB28181 stream. Others
                                        // request a device token, and the answer comes back
                                        // through IStoreDeviceTokenCallback.
                                        if (supportRtmp()) {
                                            requestGb28181PlayVideo();
                                        } else {
                                            requestDeviceToken();
                                        }
                                    }
                                }
                            } else if (queryCode.equals("100010041004")) {//回放
                                // Same decision as live play, but it uses the playback token and
                                // the playback callbacks.
                                if (mIStoreToken != null && mIStoreToken.getBack() != null && mIStoreToken.getBack().getDeviceToken() != null && mIStoreToken.getBack().getDeviceToken().length() >= 0) {
                                    L.d(TAG, "查询用户对播放请求的许可->准备回放");
                                    onPlayBackSuccess(mIStoreToken);
                                } else {
                                    L.d(TAG, "查询用户对回放请求的许可->token未设置，准备获取");
                                    if (mIStoreChannel == null) {
                                        onPlayBackFailed("");
                                    } else {
                                        if (supportRtmp()) {
                                            requestGb28181PlayBack();
                                        } else {
                                            requestDeviceToken();
                                        }
                                    }
                                }
                            }
                        }

                    }

                    @Override
                    public void onUserFunctionHTTPFailed(VolleyEntity entity) {
                        L.w(TAG, "查询用户对播放请求的许可失败");
                    }
                });
    }

    private void queryHttpSnapPermission() {
        CPermissionManager.getInstance().queryUserFunction("100010041006",
                new IUserFunctionCallback<Boolean>() {
                    @Override
                    public void onUserFunctionHTTPSuccess(Boolean isValid) {
                        mSnapPermission = isValid;
                        if (mActionDefaultFragment != null) {
                            mActionDefaultFragment.updatePermission();
                            mLandscapeFragment.updatePermission();
                        }
                    }

                    @Override
                    public void onUserFunctionHTTPFailed(VolleyEntity entity) {

                    }
                });
    }

    private void queryHttpDevicePermission() {
        // Reads the channel's comma-separated capability codes and turns them into PTZ, zoom,
        // audio-output and speed/whole-frame flags.
        CStoreManager.getInstance().requestDeviceFunction(deviceAutoID, channelID, new BaseIF<DeviceFunctionEntity>() {
            @Override
            public void onSuccess(DeviceFunctionEntity entity) {

                boolean isValid = true;
                if (null == entity) {
                    L.e(TAG, "queryHttpDevicePermission E:1");
                    isValid = false;
                } else if (null == entity.getData()) {
                    L.e(TAG, "queryHttpDevicePermission E:2");
                    isValid = false;
                } else if (null == entity.getData().getModelinfo()) {
                    L.e(TAG, "queryHttpDevicePermission E:3");
                    isValid = false;
                } else if (null == entity.getData().getModelinfo().getDevice_function()) {
                    L.e(TAG, "queryHttpDevicePermission E:4");
                    isValid = false;
                }
                // If any level of entity/data/modelinfo/device_function is missing, a toast is
                // shown and every flag keeps its earlier value.
                if (!isValid) {
                    showToast(getString(R.string.view_str_186));
                } else {
                    // The SD flags are cleared even when the capability string is empty. PTZ, zoom
                    // and audio output are cleared only when it is non-empty.
                    mSDSpeedPermission = false;
                    mSDWholeFramePermission = false;
                    String device_function = entity.getData().getModelinfo().getDevice_function();
                    if (device_function != null && device_function.length() > 0) {
                        // Codes must match exactly, so " 4" does not count. Example: "4,9,16" on a
                        // type "3" device sets PTZ, zoom and SD speed.
                        String array[] = device_function.split(",");
                        mPTZPermission = false;
                        mZoomPermission = false;
                        mAudioOutputPermission = false;
                        for (String func : array) {
                            //ptz
                            if (func.equals("4")) {
                                mPTZPermission = true;
                            }
                            //zoom
                            if (func.equals("9")) {
                                mZoomPermission = true;
                            }
                            //audio output
                            if (func.equals("6")) {
                                mAudioOutputPermission = true;
                            }

                            // Code 16 and code 18 mean speed and whole-frame for both device
                            // types. Type "3" stores them in the SD flags and type "2" in the
                            // regular flags. Any other type sets neither. Here the regular flags
                            // are only ever set to true, never cleared.
                            if (mIStoreChannel != null && "3".equals(mIStoreChannel.getDeviceType())) {
                                //滑动加速
                                if (func.equals("16")) {
                                    mSDSpeedPermission = true;
                                    //全帧录像
                                } else if (func.equals("18")) {
                                    mSDWholeFramePermission = true;
                                }
                            } else if (mIStoreChannel != null && "2".equals(mIStoreChannel.getDeviceType())) {
                                if (func.equals("16")) {
                                    mSpeedPermission = true;
                                } else if (func.equals("18")) {
                                    mWholeFramePermission = true;
                                }
                            }
                        }

                        // The PTZ zone visibility is refreshed only after a non-empty capability
                        // string has been parsed.
                        updatePlayZonePTZShow();
                        if (mActionDefaultFragment != null) {
                            mActionDefaultFragment.updatePermission();
                            mLandscapeFragment.updatePermission();
                        }
                    }
                }
            }

            @Override
            public void onFailed(VolleyEntity entity) {

            }
        });
    }

    /**
     * Same request as above for an explicit device and channel. It touches only the speed and
     * whole-frame flags and ignores the device type.
     */
    private void queryHttpDevicePermission(String deviceAutoId, String channelId) {
        CStoreManager.getInstance().requestDeviceFunction(deviceAutoId, channelId, new BaseIF<DeviceFunctionEntity>() {
            @Override
            public void onSuccess(DeviceFunctionEntity entity) {
                boolean isValid = true;
                if (null == entity) {
                    L.e(TAG, "queryHttpDevicePermission E:1");
                    isValid = false;
                } else if (null == entity.getData()) {
                    L.e(TAG, "queryHttpDevicePermission E:2");
                    isValid = false;
                } else if (null == entity.getData().getModelinfo()) {
                    L.e(TAG, "queryHttpDevicePermission E:3");
                    isValid = false;
                } else if (null == entity.getData().getModelinfo().getDevice_function()) {
                    L.e(TAG, "queryHttpDevicePermission E:4");
                    isValid = false;
                }
                if (!isValid) {
                    showToast(getString(R.string.view_str_186));
                } else {
                    // Both flags are cleared first, so a code missing from the new answer turns
                    // its feature off.
                    mSpeedPermission = false;
                    mWholeFramePermission = false;
                    String device_function = entity.getData().getModelinfo().getDevice_function();
                    if (device_function != null && device_function.length() > 0) {
                        String array[] = device_function.split(",");
                        for (String func : array) {
                            if (func.equals("16")) {
                                mSpeedPermission = true;
                            } else if (func.equals("18")) {
                                mWholeFramePermission = true;
                            }
                        }
                    }
                    // The speed button and whole-frame state are refreshed even when the
                    // capability string is empty.
                    updateSpeedBtnColor();
                    updateWholeFrameStatus();
                }
            }

            @Override
            public void onFailed(VolleyEntity entity) {

            }
        });
    }

    private void hideSpeedBtn() {
        mControlBtnSpeedParent.setVisibility(View.GONE);
        if (mLandscapeFragment.getSpeedParentIsNotNull()) {
            mLandscapeFragment.getmTitleSpeedParent().setVisibility(View.GONE);
        }
    }


    private void updateWholeFrameStatus() {
        // Only the landscape fragment shows the whole-frame button, so portrait mode skips the
        // refresh.
        if (mIsLandscape && null != mLandscapeFragment) {
            mLandscapeFragment.updateWholeFrameBtn();
        }
    }

    private void queryHttpSpeakPermission() {
        CPermissionManager.getInstance().queryUserFunction("100010041002",
                new IUserFunctionCallback<Boolean>() {
                    @Override
                    public void onUserFunctionHTTPSuccess(Boolean isValid) {

                        mAudioPermission = isValid;
                        if (mActionDefaultFragment != null) {
                            mActionDefaultFragment.updatePermission();
                            mLandscapeFragment.updatePermission();
                        }
                    }

                    @Override
                    public void onUserFunctionHTTPFailed(VolleyEntity entity) {

                    }
                });
    }

    private void queryHttpPresetAndWatchPermission() {
        CPermissionManager.getInstance().queryUserFunction("100010041008",
                new IUserFunctionCallback<Boolean>() {
                    @Override
                    public void onUserFunctionHTTPSuccess(Boolean isValid) {
                        // Only stored. No fragment is refreshed for this flag.
                        mPresetAndWatchPermission = isValid;
                    }

                    @Override
                    public void onUserFunctionHTTPFailed(VolleyEntity entity) {

                    }
                });
    }

    /**
     * Talking needs live playback that is running. A playback or idle stream is refused with its
     * own toast before the audio permission is checked.
     */
    public boolean querySpeakPermission() {
        if (!(mIsPlaying && mIsRealPlay)) {
            showToast(R.string.info_store_player_disvoice);
            return false;
        } else if (!mAudioPermission) {
            showToast(R.string.info_store_player_disvoice1);
        }
        return mAudioPermission;
    }

    private boolean queryPTZPermission(int action) {
        if (!this.mIsPlaying) {
            // Actions of -1 and above show a toast when refused. Lower values are refused
            // silently.
            if (action >= -1) {
                showToast(R.string.info_store_player_discontrol);
            }
            return false;
        } else if (!this.mIsRealPlay) {
            if (action >= -1) {
                showToast(R.string.info_store_player_discontrol);
            }
            return false;
        }

        return true;
    }

    public void queryHttpPTZPermission(final int action) {
        queryHttpPTZPermission(action, false, null);
    }

    private void queryHttpPTZPermission(final int action, final int step, final boolean isAuto) {
        // Step 0 means there is nothing to move, so no permission query or command is sent.
        if (step == 0) {
            return;
        }
        queryHttpPTZPermission(action, step, isAuto, null);
    }

    private void queryHttpPTZPermission(final int action, final boolean isAuto) {
        queryHttpPTZPermission(action, isAuto, null);
    }

    public void queryHttpPTZPermission(final int action, final boolean isAuto, final OnRequestListener<PTZEntity> requestListener) {
        // -1 is the step used when the caller gives none.
        queryHttpPTZPermission(action, -1, isAuto, requestListener);
    }

    public void queryHttpPTZPermission(final int action, final int step, final boolean isAuto, final OnRequestListener<PTZEntity> requestListener) {
        // Nothing is queried or sent when queryPhoneCameraPermission() returns true.
        if (queryPhoneCameraPermission()) {
            return;
        }
        if (!queryPTZPermission(action)) {
            return;
        }
        CPermissionManager.getInstance().queryUserFunction("100010041001",
                new IUserFunctionCallback<Boolean>() {
                    @Override
                    public void onUserFunctionHTTPSuccess(Boolean isValid) {
                        L.d(TAG, "云台权限确认完成：" + isValid);
                        if (mActivity.isFinishing()) {
                            L.d(TAG, "界面已销毁，业务取消");
                            return;
                        }

                        // The server answer replaces the device-function value set earlier, so the
                        // last query wins.
                        mPTZPermission = isValid;
                        if (isValid) {
                            // A non-negative action is a PTZ command. A negative action toggles
                            // PTZ mode on or off.
                            if (action >= 0) {
                                // actions 0..3 are the four pan/tilt directions
                                if (action == 0
                                        || action == 1
                                        || action == 2
                                        || action == 3) {
                                    changePTZDirectionAnimChange(true, action, false);
                                } else {
                                    changePTZDirectionAnim(true, action, false);
                                }

                                sendPTZ(action, step, requestListener);
                                // Auto mode sends a stop right after the move, which gives a
                                // single step instead of continuous motion.
                                if (isAuto) {
                                    sendPTZStop(true);
                                }

                            } else {
                                changControlLayoutShow(false);
                                // Each negative-action call flips the mode. Two calls in a row
                                // restore the previous state.
                                mIsPTZMode = !mIsPTZMode;
                                updatePTZDirectionVisibility(mIsPTZMode ? View.VISIBLE : View.INVISIBLE);
                                changePTZDirectionAnim(false, 0, false);
                            }
                        } else {
                            showToast(R.string.info_store_player_discontrol1);
                        }
                    }

                    @Override
                    public void onUserFunctionHTTPFailed(VolleyEntity entity) {
                        // A failed query disables PTZ, unlike the other queries, which keep their
                        // old value on failure.
                        mPTZPermission = false;
                    }
                });

    }

    private void queryHttpRecordPermission() {
        CPermissionManager.getInstance().queryUserFunction("100010041003",
                new IUserFunctionCallback<Boolean>() {
                    @Override
                    public void onUserFunctionHTTPSuccess(Boolean isValid) {
                        mRecordPermission = isValid;
                        if (mActionDefaultFragment != null) {
                            mActionDefaultFragment.updatePermission();
                            mLandscapeFragment.updatePermission();
                        }
                    }

                    @Override
                    public void onUserFunctionHTTPFailed(VolleyEntity entity) {

                    }
                });
    }

    public boolean getTalkPermission() {
        // NVR channels (type "2") use the voice intercom answer. Other channels use capability
        // code 6 (audio output).
        if (isNVR_Devcie()) {
            return mVoiceIntercomPermission;
        } else {
            return mAudioOutputPermission;
        }
    }

    private boolean isNVR_Devcie() {
        return null != mIStoreChannel && !TextUtil.isEmpty(mIStoreChannel.getDeviceType()) && mIStoreChannel.getDeviceType().equals("2");
    }

    private void queryNVRTalkPermission() {

        if (!isNVR_Devcie()) {
            return;
        }

        // The intercom service counts channels from 0 while mIStoreChannel counts from 1, so
        // channel "3" is sent as "2". A non-numeric ID throws NumberFormatException here.
        String channelId = String.valueOf(Integer.parseInt(mIStoreChannel.getChannelID()) - 1);
        VoiceIntercomManager.getInstance().VoiceIntercomPermission(mIStoreChannel.getDeviceAutoId(), channelId, new BaseIF<VoiceIntercomEntity>() {
            @Override
            public void onSuccess(VoiceIntercomEntity voiceIntercomEntity) {
                // Only an ability value of exactly "1" grants intercom. If the data is missing,
                // the previous flag stays, but the fragments are still refreshed.
                if (voiceIntercomEntity != null && voiceIntercomEntity.getData() != null) {
                    if (!TextUtil.isEmpty(voiceIntercomEntity.getData().getAbl_val()) && voiceIntercomEntity.getData().getAbl_val().equals("1")) {
                        mVoiceIntercomPermission = true;
                    } else {
                        mVoiceIntercomPermission = false;
                    }
                }
                if (mActionDefaultFragment != null) {
                    mActionDefaultFragment.updatePermission();
                    mLandscapeFragment.updatePermission();
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                // A failed request always disables intercom.
                mVoiceIntercomPermission = false;
                if (mActionDefaultFragment != null) {
                    mActionDefaultFragment.updatePermission();
                    mLandscapeFragment.updatePermission();
                }
            }
        });
    }

    public boolean queryRecordPermission() {
        // Recording needs a playing stream and the record permission. Each refusal has its own
        // toast.
        if (!this.mIsPlaying) {
            showToast(R.string.info_store_player_init);
            return false;
        } else if (!this.mRecordPermission) {
            showToast(R.string.info_store_player_disrecord);
            return false;
        }

        return true;
    }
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


    private void posOverlayBindFunc() {
        // pos订单叠加模式：查询当日订单并在进度条上打点；其他模式开启轮询
        if (StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)) {
            if (mPosOverlayBindDevices != null && mPosOverlayBindDevices.size() > 0) {
                // When a trade was passed in, it is shown directly and no day query is made.
                if (mTargetPosTrade != null) {
                    mShowTradeCount = 0;
                    showPosOverlayTrade();
                } else {
                    //强制重置打点
                    seekBarAddOverlayTime(new ArrayList<Long>());
                    PlayerPosOverlayTask.requestPosQueryTradeByTimeList(PlayerPosOverlayTask.createDateToYMD(mSecondsDate), mIStoreChannel.getStoreId(), 1, new PlayerPosOverlayTask.OnRequestTimeListListener() {
                        @Override
                        public void onTradeList(List<PosTrade> lists) {
                            mPosOverlayTradeList.clear();
                            mPosOverlayTradeList.addAll(lists);
                            // The total is the number of trades returned, not a server-side count.
                            mPosOverlayTotalTradeCount = mPosOverlayTradeList.size();
                            mActionPosOverlayFragment.updateNum(String.valueOf(mPosOverlayTotalTradeCount));
                            seekBarAddOverlayTime(PlayerPosOverlayTask.parsePosOverlayTimes(mPosOverlayTradeList));
                            // In play type 5 the seek bar drives playback from the current time.
                            // Any other overlay type jumps straight to the first trade.
                            if (mPlayType == 5) {//实时回看流程交给seekbar
                                seekBarResult(mSecondsTime);
                            } else {
                                //播放订单流程直接展示订单
                                mShowTradeCount = 0;
                                showPosOverlayTrade();
                            }
                        }

                        @Override
                        public void onTotal(int total) {

                        }
                    });
                }
            }
        } else {
            // Outside overlay mode, polling starts only when at least one binding exists.
            if (mPosOverlayBindDevices.size() > 0) {
                //开启轮询任务
                startTradeTimer();
            }
        }
    }

    public void seekBarAddOverlayTime(ArrayList<Long> times) {
        mSeekViewTimeBar.addPosOverlayTime(times);
        mSeekViewTimeBar.invalidate();

        // The portrait bar is always updated. The landscape bar is updated only once it exists.
        if (mLandscapeFragment.getSeekBarIsNotNull()) {
            mLandscapeFragment.getSeekBar().addPosOverlayTime(times);
            mLandscapeFragment.getSeekBar().invalidate();
        }
    }

    /***
     * 实时播放按游标查询pos订单
     */
    private void requestPosQueryTradeByCursor() {
        if (mPosOverlayBindDevices == null || mPosOverlayBindDevices.size() == 0) {
            return;
        }
        L.d(TAG, "实时播放查询pos订单");
        NameValueUtils utils = new NameValueUtils();
        utils.put("store_id", storeID);
        utils.put("cursor", mTradeCursor);
        utils.put("device_ids", getPosDevices());
        PosManager.getInstance().requestPosQueryTradeByCursor(utils);
    }

    public void onEventMainThread(PosTradeByCursorEntity entity) {
        L.d(TAG, "查询门店交易列表（游标全查询）1.按pos机设备id查询，成功.共" + entity.data.items.size() + "条，next_cursor=" + entity.data.next_cursor);

        // The cursor is adopted only when it is longer than 19 characters. Otherwise the old
        // cursor stays and the next poll repeats it.
        if (null != entity.data.next_cursor && entity.data.next_cursor.length() > 19) {
            L.d(TAG, "查询门店交易列表（游标全查询）1.按pos机设备id查询，成功.共" + entity.data.items.size() + "条，游标更新，" + entity.data.next_cursor.length());
            mTradeCursor = entity.data.next_cursor;
        } else {
            L.d(TAG, "查询门店交易列表（游标全查询）1.按pos机设备id查询，成功.共" + entity.data.items.size() + "条，游标未更新，"
                    + (entity.data.next_cursor == null ? 0 : entity.data.next_cursor.length()));
        }
        // The list holds only the latest response; earlier pages are dropped.
        mTradeLists.clear();
        mTradeLists.addAll(entity.data.items);

        mDelayHandler.sendEmptyMessage(5);
    }

    /***
     * 回看播放按时间区间查询pos订单
     */
    private void requestPosQueryTradeByTime() {
        if (mPosOverlayBindDevices == null || mPosOverlayBindDevices.size() == 0) {
            return;
        }
        L.d(TAG, "回看播放查询pos订单");
        NameValueUtils utils = new NameValueUtils();
        utils.put("store_id", storeID);
        utils.put("start_time", DateUtils.UTC2TimeString(mStartTime));
        // mStartTime moves forward 10000 ms per call, so successive calls query adjacent 10-second
        // windows.
        mStartTime += 10000;
        utils.put("end_time", DateUtils.UTC2TimeString(mStartTime));
        utils.put("device_ids", getPosDevices());
        PosManager.getInstance().requestPosQueryTradeByTime(utils);
    }

    private void requestPosDownloadGet() {
        NameValueUtils utils = new NameValueUtils();
        utils.put("trade_id", mAbnormalTradeId);
        utils.put("device_auto_id", mIStoreChannel.getDeviceAutoId());
        StoreMgrManager.getInstance().requestPosDownloadGet(utils, new BaseIF<PosTradeDownloadGet>() {
            @Override
            public void onSuccess(PosTradeDownloadGet entity) {
                if ("0".equals(entity.getCode())) {
                    if (entity.data != null && entity.data.size() > 0) {
                        mOrigialUrl = entity.data.get(0).url;
                        if (!TextUtils.isEmpty(entity.data.get(0).info)) {
                            PosTradeDownloadGet.PosTradeInfo tradeParseEntity = new Gson().fromJson(entity.data.get(0).info, PosTradeDownloadGet.PosTradeInfo.class);
                            // Both fields are in seconds and are stored in milliseconds, e.g. 600
                            // becomes 600000, which equals the initial default.
                            DEFAULT_DURATION = Long.parseLong(tradeParseEntity.video_duration) * 1000;
                            DEFAULT_BACK_DURATION = Long.parseLong(tradeParseEntity.prev_timestamp) * 1000;
                        }
                    }
                }
                // Set on both success and failure, so the cloud history step below runs whether or
                // not a URL arrived. It is skipped if the history update has already happened.
                mIsDoneGetedUrl = true;
                if (!mIsUpdateCloudHistory) {
                    if (!TextUtils.isEmpty(mOrigialUrl)) {
                        tenMinUrlCloudHistory();
                    } else {
                        clearCloudHistory();
                    }
                }
            }

            @Override
            public void onFailed(VolleyEntity entity) {
                // On failure no URL exists, so the history is cleared instead of building the
                // ten-minute range.
                mIsDoneGetedUrl = true;
                if (!mIsUpdateCloudHistory) {
                    clearCloudHistory();
                }
            }
        });
    }

    /**
     * 查询门店交易列表（时间区间全查询）
     */
    public void onEventMainThread(PosTradeByTimeEntity entity) {
        L.d(TAG, "查询门店交易列表（时间区间全查询），成功.共" + entity.data.items.size() + "条");
        mTradeLists.clear();
        mTradeLists.addAll(entity.data.items);
        mDelayHandler.sendEmptyMessage(5);
    }

    /***
     * 按订单号查询pos订单
     */
    public void requestPosQueryTradeByNum(String tradeNo) {
        if (mPosOverlayBindDevices == null || mPosOverlayBindDevices.size() == 0) {
            showToast(R.string.c4player_store_player_seach_trade_fail);
            return;
        }
        L.d(TAG, "按订单号查询pos订单");
        NameValueUtils utils = new NameValueUtils();
        // Only the first page of up to 10 matches is requested.
        utils.put("count", 10);
        utils.put("page", 1);
        utils.put("trade_no", tradeNo);
        PosManager.getInstance().requestPosQueryTradeByNum(utils);
    }

    public void onEventMainThread(PosTradeByNumEntity entity) {
        L.d(TAG, "查询交易列表（页码分页），成功.共" + entity.data.total_count + "条");
        mTradeLists.clear();
        for (PosTrade trade : entity.data.items) {
            for (PosOverlayBindEntity.Bindings binding : mPosOverlayBindDevices) {
                // A trade is added once for every binding whose pos_device_id matches, so a device
                // bound twice lists its trade twice. Only trades from bound POS devices are kept.
                if (trade.device_auto_id.equals(binding.pos_device_id)) {
                    mTradeLists.add(trade);
                }
            }
        }
        L.d(TAG, "查询交易列表（页码分页），成功.共" + mTradeLists.size() + "条有效");
        // If nothing is left after filtering, the method stops before any seek, history query or
        // overlay change.
        if (mTradeLists.size() <= 0) {
            showToast(R.string.c4player_store_player_seach_trade_null);
            return;
        } else {
            showToast(R.string.c4player_store_player_seach_trade_success);
        }
        // The day and seek time come from the first raw result, not from the first entry kept by
        // the binding filter above.
        long tempDate = DateUtils.convertoDate(entity.data.items.get(0).trade_time);
        Calendar calendar = DateUtils.getCalendarByMillisecond(tempDate);
        mSecondsDate = DateUtils.getZeroClock(calendar).getTimeInMillis();
        //提前播放时间
        int time = PosShareUtils.getPosDataAboutBackTime(this, 10);
        L.d("asmith6666", "提前多长时间播放-->time:" + time);
        // mSecondsTime is the trade's time of day in milliseconds, minus the user's lead time in
        // seconds. For example, a trade at 09:00:00 with a lead of 10 starts at 08:59:50.
        mSecondsTime = DateUtils.UTC2Hms(calendar) - time * 1000L;
        L.i(TAG, "C:seek mSecondsTime=" + mSecondsTime+",mSecondsDate="+DateUtils.createDate(mSecondsDate)
                +",trade_time="+DateUtils.createDate(tempDate));
        requestHistoryFlat(true);
        queryAllHistory();
        mDelayHandler.sendEmptyMessageDelayed(18, 2000);
        if (StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)) {
            mActionPosOverlayFragment.showTrade(mTradeLists.get(0));
            mIsPosOverlay = false;
            showNewTrade(false, false);
        }
    }

    /***
     * 地址：查询扫码一条记录
     *
     * @param commodityId
     */
    private void requestScanDetail(String commodityId) {
        L.d(TAG, "查询扫码叠加--商品详情执行中");
        NameValueUtils utils = new NameValueUtils();
        utils.put("store_id", storeID);
        utils.put("commodity_id", commodityId);
        ScanManager.getInstance().requestDetail(utils, new BaseIF<ScanOverlayGoodDetailResponse>() {
            @Override
            public void onSuccess(ScanOverlayGoodDetailResponse entity) {
                if (mPlayType == 6 && shopDetailFragment != null) {
                    showToast(R.string.player_view_52);
                    stop();
                    // Appending "000" turns create_time from seconds into milliseconds, e.g.
                    // "1700000000" becomes 1700000000000. Text that is not a number, including a
                    // null create_time (which becomes "null000"), throws NumberFormatException
                    // here.
                    long tempDate = Long.parseLong(entity.getData().getCreate_time() + "000");
                    Calendar calendar = DateUtils.getCalendarByMillisecond(tempDate);
                    mSecondsDate = DateUtils.getZeroClock(calendar).getTimeInMillis();
                    // Playback starts 10000 ms before the scan time, so the moment of scanning is
                    // already on screen.
                    mSecondsTime = DateUtils.UTC2Hms(calendar) - 10000;
                    L.i(TAG, "C:seek mSecondsTime=" + mSecondsTime+",mSecondsDate="+DateUtils.createDate(mSecondsDate)
                            +",trade_time="+DateUtils.createDate(tempDate));
                    shopDetailFragment.showCommodityDetail(entity.getData());
                    shopDetailFragment.requestCommodityList(false, DateUtils.UTC2Hms(calendar));
                    requestHistoryFlat(true);
                    queryAllHistory();
                    mDelayHandler.sendEmptyMessageDelayed(18, 2000);
                }
            }

            @Override
            public void onFailed(VolleyEntity entity) {
                showToast(R.string.player_view_51);
            }
        });
    }

    /***
     * 地址：查询分页，每次查询10秒区间
     */
    private void requestScan() {
        NameValueUtils utils = new NameValueUtils();
        utils.put("count", 10);
        utils.put("page", 1);
        utils.put("store_ids", storeID);
        // Scan windows skip 1 s before each 10 s window. Starting from 0, the first query is
        // [1000, 11000] and the next is [12000, 22000].
        mStartTime += 1000;//时间自动加1秒，否则始终是同一条数据
        utils.put("start_time", DateUtils.UTC2TimeString(mStartTime));
        mStartTime += 10000;
        utils.put("end_time", DateUtils.UTC2TimeString(mStartTime));
        utils.put("sort", "0");
        ScanManager.getInstance().getCommodityListByPage(utils, new BaseIF<ScanOverlayCommodityListEntity>() {
            @Override
            public void onSuccess(ScanOverlayCommodityListEntity entity) {
                L.d("jdoe", "扫码查询成功：" + entity.data.items.size());
                if (entity.data.items.size() > 0) {
                    mScanViewPager.setVisibility(View.GONE);
                    mScanCommodityList.clear();
                    mScanCommodityList.addAll(entity.data.items);
                    showLandscapeForScan(mIsLandscape, true);
                    shopDetailFragment.showCommodityDetail(entity.data.items);
                    changScanViewShow(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(VolleyEntity entity) {
                L.d("jdoe", "扫码查询失败：" + entity.getMsg());
            }
        });
    }

    /***
     * 地址：云历史视频
     */
    private void requestCloudHistory(CloudHistoryReq mHistoryReq) {
        L.d(TAG, "查询云历史执行中");
        NameValueUtils utils = new NameValueUtils();
        utils.put("device_id", mHistoryReq.getDevice_id());
        utils.put("channel_id", mHistoryReq.getChannel_id());
        utils.put("start_time", mHistoryReq.getStart_time());
        utils.put("end_time", mHistoryReq.getEnd_time());
        utils.put("sign", mHistoryReq.getSign());
        CosManager.getInstance().requestCloudHistory(utils);
    }

    /**
     * 查询云历史成功
     */
    public void onEventMainThread(CosCloudHistoryEntity entity) {
        // The result is posted to mPlayerHandler with what = 18, and the string serves only as a
        // log tag.
        long[] times = PlayerDataTransform.change(entity.data);
        L.d(TAG, "查询云历史成功，共" + times.length + "条");
        Long[] timesLong = new Long[times.length];
        for (int i = 0; i < times.length; i++) {
            // Each entry is scaled by 1000 and made relative to mSecondsDate, the day's midnight
            // in milliseconds. For example, 1700000000 with a midnight of 1699999200000 gives
            // 800000, which is 13:20 into the day.
            timesLong[i] = times[i] * 1000 - mSecondsDate;
        }
        // The list is replaced rather than cleared, so anyone holding the old reference keeps the
        // previous day's times.
        cloudArray = new ArrayList<>(Arrays.asList(timesLong));
        Message msg = new Message();
        msg.what = 18;
        msg.obj = "video nvr queryCloudHistory is back";
        mPlayerHandler.sendMessage(msg);
    }

    /***
     * 云台控制结果处理：他人控制时显示控制者
     */
    private void handlerPTZSuccess(Gb28181PtzCommonEntity enity) {
        // When the current user holds control, the controller label is hidden.
        if (enity.data != null && enity.data.user_id != null && enity.data.user_id.equals(AppMgrUtils.getInstance().getUserID())) {
            if (mActionPTZFragment != null && mActionPTZFragment.controller != null)
                mActionPTZFragment.controller.setVisibility(View.GONE);
        } else {
            // When data or real_name is null, the label is left as it was.
            if (enity.data != null && enity.data.real_name != null) {
                if (mActionPTZFragment != null && mActionPTZFragment.controller != null)
                    mActionPTZFragment.controller.setVisibility(View.VISIBLE);
                String name = enity.data.real_name;
                // An empty real_name falls back to user_name.
                if (name == null || name.length() == 0) name = enity.data.user_name;
                if (mActionPTZFragment != null && mActionPTZFragment.controller != null)
                    mActionPTZFragment.controller.setText(getString(R.string.store_player_controller, name));
            }
        }
    }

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

    public void onEventMainThread(GoodsMsgsendActivityBean bean) {
    }

    private void snapTrade(File file, boolean isFromAuto) {
       
    }

    private void bindVideoView() {

    }

    private void updateAudioEnd() {


    }

}
