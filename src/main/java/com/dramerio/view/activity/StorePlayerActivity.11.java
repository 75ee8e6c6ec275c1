package com.dramerio.view.activity;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentTransaction;
import com.frame.lib.log.L;
import com.frame.lib.utils.cla.CountDown;
import com.frame.lib.utils.cla.CountDownCallBack;
import com.dramerio.BasePlayerActivity;
import com.dramerio.evaluation.fragment.KpStartFreeNewFrament;
import com.dramerio.evaluation.utils.KPStartShotPicIF;
import com.dramerio.library.view.R;
import com.dramerio.model.store.model.interf.IStoreDeviceTokenCallback;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.PosShareUtils;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTrade;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.view.viewpager.CustomScanViewPager;
import com.dramerio.model.thridpart.view.viewpager.CustomViewPager;
import com.dramerio.play.UluPlayerView;
import com.dramerio.play.support.DateUtils;
import com.dramerio.uikit.CountTimeThread;
import com.dramerio.uikit.CustomCheckBox;
import com.dramerio.uikit.StorePlayDateView;
import com.dramerio.uikit.UluSeekTimeBar;
import com.dramerio.view.fragment.FragmentType;
import com.dramerio.view.fragment.PlayerDefaultFragment;
import com.dramerio.view.fragment.PlayerHumanoidFragment;
import com.dramerio.view.fragment.PlayerLandscapeFragment;
import com.dramerio.view.fragment.PlayerPTZFragment;
import com.dramerio.view.fragment.PlayerPosOverlayFragment;
import com.dramerio.view.fragment.ShopDetailFragment;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StorePlayerActivity extends BasePlayerActivity implements IStoreDeviceTokenCallback {

    public static String TAG = "_fanlin StorePlayerActivity";


    private RelativeLayout mSurfaceLayout;        //播放容器Layout
    public UluPlayerView mUluPlayerView;             //播放
    private RelativeLayout mControlLayout;        //控制容器layout
    public CustomCheckBox mActionTbtnRecode = new CustomCheckBox();
    private Button mControlBtnRate;     //音视频速率
    private Button mSeekBtnReal;        //实时按钮
    public UluSeekTimeBar mSeekViewTimeBar;       //时间控件
    private StorePlayDateView mSeekViewDateBar;       //时间曲
    private ImageView mSeekBtnDateSquare;    //时间方框
    private Button mSeekBtnAllHistory;  //全部历史录像
    private TextView mTitleTxtShare;
    private TextView mTitleTxtRight;
    private LinearLayout mPlayZoneLayoutSnap;     //截图
    private ImageView mPlayZonePTZArrowLeft;         //云台箭头
    private ImageView mPlayZonePTZArrowRight;
    private ImageView mPlayZonePTZArrowTop;
    private ImageView mPlayZonePTZArrowBottom;
    private TextView mControlTxtSpeeds;        //视频流速
    private AnimationDrawable mPlayZonePTZAnimLeft;   //云台动画
    private AnimationDrawable mPlayZonePTZAnimRight;
    private AnimationDrawable mPlayZonePTZAnimTop;
    private AnimationDrawable mPlayZonePTZAnimBottom;
    private CustomViewPager mTradeViewPager;  //小票查看界面
    private ImageView mTradeImgvNewTag;


    public CountTimeThread mCountTimeThread;
    private CountTimeThread mCountTimeThread_Scan;
    public CountTimeThread mCountTimeOriginalRatioThread;
    private TranslateAnimation mTradeAnimNewTag;
    private CountDown mSnapHideCountDown;


    private CustomScanViewPager mScanViewPager; //扫码界面

    public boolean mIsVirtual;
    public boolean mIsPlaying = false;
    private boolean mCouldRecording = false;
    /**
     * Passed to the overlay and detail fragments as "play_type".
     */
    public int mPlayType = 1;
    private boolean mIsRealPlay = true;


    private BaseFragment mActionBaseFragment;   //控制layout

    public PlayerPTZFragment mActionPTZFragment;


    private PlayerHumanoidFragment mActionHumanoidFragment;
    private PlayerPosOverlayFragment mActionPosOverlayFragment;
    private PlayerDefaultFragment mActionDefaultFragment;
    private KpStartFreeNewFrament mActionAppraisalsFragment;
    private ShopDetailFragment shopDetailFragment;

    private FragmentType mActionFragmentType = FragmentType.Player_Default;

    private boolean mLandscapeFragmentIsShow = false;
    private boolean mIsLandscape = false;
    private boolean mIsShowDirection = false;


    private boolean mIsPosOverlay = false;
    private boolean mIsPTZMode;

    //云台横竖屏Layout
    public PlayerLandscapeFragment mLandscapeFragment;


    /**
     * 当前播放的设备
     */
    private IStoreChannel mIStoreChannel;

    private boolean mIsSwitchDevice = false;


    private PosTrade mTargetPosTrade;

    public long mSecondsDate;
    /**
     * Starts at the current time of day until a seek or trade sets it.
     */
    public long mSecondsTime = DateUtils.UTC2Hms(Calendar.getInstance());

    private int mPosOverlayTotalTradeCount = 0;
    public List<PosTrade> mPosOverlayTradeList = new ArrayList<>();
    /**
     * Index into mPosOverlayTradeList for the next trade to show.
     */
    public int mShowTradeCount = 0;
    public boolean mIsLoopTrade = false;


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

}
