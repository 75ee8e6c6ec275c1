package com.dramerio.view.activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.frame.lib.log.L;
import com.dramerio.BasePlayerActivity;
import com.dramerio.entity.SeekAudioEntity;
import com.dramerio.library.view.R;
import com.dramerio.model.store.model.interf.IStoreDeviceTokenCallback;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.huiting.HuitingManager;
import com.dramerio.model.thridpart.http.manager.huiting.entity.AudioVideoEntiry;
import com.dramerio.model.thridpart.http.manager.store.StoreManager;
import com.dramerio.model.thridpart.http.manager.store.entity.GroupStoreAllEntity;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.utils.ScreenUtils;
import com.dramerio.model.thridpart.view.ClearEditText;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.play.UluPlayerView;
import com.dramerio.play.base.AudioSourceFrom;
import com.dramerio.play.base.ScaleSurfaceView;
import com.dramerio.play.support.DateUtils;
import com.dramerio.uikit.StorePlayerTime;
import com.dramerio.uikit.UluSeekTimeBar;
import com.dramerio.view.fragment.PlayerLandscapeFragment;
import com.dramerio.view.view.MyCustViewPager;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 
 * <p>Description: (门店监控播放控件)</p>
 */

public class StorePlayerActivity extends BasePlayerActivity implements IStoreDeviceTokenCallback{
    private RecyclerView mPopAudioRv;
    private RecyclerView mLandPopAudioRv;
	private RelativeLayout mPlayerTopZone;
	private RelativeLayout mPlayerMainZone;
	private FrameLayout mPlayerBottomZone;

	public static String TAG = "_jdoe StorePlayerActivity";
	private List<String> mPhoneList = new ArrayList<>();
	public UluSeekTimeBar mSeekViewTimeBar;
	public UluPlayerView mUluPlayerView;
	private List<AudioVideoEntiry.AudioVideoItem> mAudioVideoItems = new ArrayList<>();
	public long mSecondsDate;
	public boolean mIsSupportExchangeCamera = false;
	private boolean mIsLandscape = false;
	public boolean mPTZPermission = false;
	public boolean mZoomPermission = false;
	private boolean mIsSeekingTime = false;  // 是否正在seek播放时间
	private boolean mIsPTZMode = false; // 是否PTZ控制模式
	private boolean mIsPTZControlIng = false; // 是否正在ptz控制中
	private boolean mHaveAudioDevice = false; // 是否有音频设备，默认false无
	public long mSecondsTime = DateUtils.UTC2Hms(Calendar.getInstance());
	private RelativeLayout mSurfaceLayout;
	private IStoreChannel mIStoreChannel;
	private boolean mGetStorePermission = false;
	private boolean mCurrentStoreHasHTPermisson = false;
	private long updateAudioIndex = 0;
	private boolean mCustYmdhmd = false;
	private boolean mGetAudioData = false;
	private int mSurfaceV;
	private int mSurfaceH;

	private View mTitleViewBar;
	private ImageView mTitleImgCenter;
	private TextView mTitleTxtCenter;
	private TextView mTitleTxtLeft;
	private TextView mTitleTxtRight;

	private LinearLayout mTitleFullViewBar;
	private TextView mTitleFullTxtCenter;
	private ImageView mTitleFullTxtLeft;

	public RelativeLayout mTradeRlSearch;
	private ClearEditText mTradeCledtSearch;
	private TextView mTradeTxtSeachCancel;
	private MyCustViewPager mTitleViewPager;
	boolean mQueryNVRHistoryFinish = false;
	boolean mQuerySDHistoryFinish = false;
	boolean mQueryCloudHistoryFinish = false;
	public PlayerLandscapeFragment mLandscapeFragment;
	private String mChooseAudioDevice;
	private SeekAudioEntity mCurrentAudioEntity; // 主音频
	private SeekAudioEntity mNextAudioEntity;  // 衔接音频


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
}
