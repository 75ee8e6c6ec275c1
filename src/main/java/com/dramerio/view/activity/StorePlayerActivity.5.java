package com.dramerio.view.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.frame.lib.log.L;
import com.dramerio.BasePlayerActivity;
import com.dramerio.entity.SeekAudioEntity;
import com.dramerio.library.view.R;
import com.dramerio.model.permission.model.CPermissionManager;
import com.dramerio.model.store.model.interf.IStoreDeviceTokenCallback;
import com.dramerio.model.thridpart.dialog.CustomDialogNotice;
import com.dramerio.model.thridpart.dialog.PlayerTimesSquareDialog;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosMachineBindEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosOverlayBindEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTrade;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.module.factory.IPermissionCallback;
import com.dramerio.model.thridpart.utils.DPUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.view.viewpager.CustomViewPager;
import com.dramerio.model.util.player.StorePlayerBuilder;
import com.dramerio.model.view.CustSpaceItemDecoration;
import com.dramerio.model.view.SpaceItemDecoration;
import com.dramerio.play.UluPlayerView;
import com.dramerio.play.struct.UluPlayerConfiguration;
import com.dramerio.uikit.CountTimeThread;
import com.dramerio.view.adapter.HTPlayerAudioAdapter;
import com.dramerio.view.adapter.StorePlayerTitleAdapter;
import com.dramerio.view.fragment.FragmentType;
import com.dramerio.view.fragment.PlayerLandscapeFragment;
import com.dramerio.view.view.MyCustViewPager;
import com.dramerio.view.view.popup.PlayerCallManagerPopupWindow;
import com.dramerio.view.view.popup.PlayerCameraSwitchPopupWindowV2;
import com.dramerio.view.view.popup.PlayerHistorySelectorPopupWindow;
import com.dramerio.view.view.popup.PlayerShareVideoPopupWindow;
import java.util.ArrayList;
import java.util.List;

public class StorePlayerActivity extends BasePlayerActivity implements IStoreDeviceTokenCallback {

    public static String TAG = "_fanlin StorePlayerActivity";

    private RelativeLayout mSurfaceLayout;
    private RelativeLayout mPlayerTopZone;
    private FrameLayout mPlayerBottomZone;
    private TextView mPlayZoneTxtPlayTime;
    private RelativeLayout mControlLayout;
    private Button mControlBtnOriginalRatio;

    private float VideoWindowWidth, VideoWindowHeight;
    private Drawable mDrawableRecordTimeIconRed;
    private Drawable mDrawableRecordTimeIconTransparent;
    private boolean mIsDoneGetedUrl = false, mIsUpdateCloudHistory = false;

    private boolean mControlTxtSpeedsShow = false;
    private MyCustViewPager mTitleViewPager;
    private CustomViewPager mTradeViewPager;

    private ArrayList<SeekAudioEntity> mHtChooseAudioList = new ArrayList<>();
    public int mPlayType = 1;

    public UluPlayerView mUluPlayerView;
    private StorePlayerTitleAdapter storePlayerTitleAdapter;
    private ImageView mPlayZoneFloatPlay;

    public PlayerLandscapeFragment mLandscapeFragment;
    private PlayerCameraSwitchPopupWindowV2 mCameraSwitchPopup;
    private PlayerTimesSquareDialog mDateSquareDialog;
    private CustomDialogNotice mCustomDialogNotice;
    private List<PosTrade> mTradeLists;
    private ImageView mTradeImgvNewTag;
    private int mSurfaceV, mSurfaceH, mSurfaceMoveMaxHeight;
    private List<PosOverlayBindEntity.Bindings> mPosOverlayBindDevices;
    public List<PosOverlayBindEntity.Bindings> mPosOverlayBindDevicesAll;

    private List<PosMachineBindEntity.Device> mPosBindDevices;
    private PlayerCallManagerPopupWindow mPlayerCallManagerPopupWindow;

    private boolean mLandscapeFragmentIsShow = false, mIsLandscape = false, mIsStreamCorridorModel = false, mIsDeviceReportCorridorModel = false, mBackground = false, mIsStopStream = false;

    private RecyclerView mPopAudioRv, mLandPopAudioRv;
    private String mChooseAudioDevice;
    private HTPlayerAudioAdapter htPlayerAudioAdapter;
    private HTPlayerAudioAdapter htLandPlayerAudioAdapter;

    private List<IStoreChannel> mStoreChannelList = new ArrayList<>();
    public boolean mIsChangeDCInFullScreen = false;
    private boolean mIsSupportStoreLimit = false;
    private boolean mIsSwitchDevice = false;
    private boolean mIsGetHistory = false;
    private PlayerShareVideoPopupWindow mShareVideoPopupWindow;
    ViewPagerScroller mViewPagerScroller;
    private boolean mHaveAudioDevice = false;

    private FragmentType mActionFragmentType = FragmentType.Player_Default;

    private boolean mHideTrade;
    boolean mShouldRunPlaybackFunc = false;

    private List<String> mSupportRateList = null;

    public CountTimeThread mCountTimeThread;
    public CountTimeThread mCountTimeOriginalRatioThread;
    public boolean mPresetAndWatchPermission;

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

}
