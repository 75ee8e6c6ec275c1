package com.dramerio.view.activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.frame.lib.log.L;
import com.frame.lib.utils.BUtils;
import com.dramerio.BasePlayerActivity;
import com.dramerio.library.view.R;
import com.dramerio.model.store.model.interf.IStoreDeviceTokenCallback;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTrade;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.ScanOverlayCommodityListEntity;
import com.dramerio.model.thridpart.utils.DPUtils;
import com.dramerio.model.thridpart.view.viewpager.CustomScanViewPager;
import com.dramerio.model.thridpart.view.viewpager.CustomViewPager;
import com.dramerio.model.thridpart.view.viewpager.CustomViewPagerAdapter;
import com.dramerio.model.util.player.StorePlayerBuilder;
import com.dramerio.uikit.CountTimeThread;
import com.dramerio.view.adapter.ScanViewAdapter;
import com.dramerio.view.adapter.TradeViewAdapter;
import com.dramerio.view.fragment.FragmentType;
import com.dramerio.view.view.ZoomOutPageTransformer;
import java.util.ArrayList;
import java.util.List;

/**
 * Store video player screen that shows snapshots, recording time, PTZ controls and POS trade or
 * scan overlays on top of the base player.
 */
public class StorePlayerActivity extends BasePlayerActivity implements IStoreDeviceTokenCallback {

    public static String TAG = "_devlog StorePlayerActivity";
    
    
    private LinearLayout mPlayZoneLayoutSnap;
    private ImageView mPlayZoneImgvSnap;
    private TextView mPlayZoneImgvSnapInfo;
    private ImageView mPlayZoneImgvDefaultPic;

    private int mSurfaceH;
    private int mSurfaceV;
    private RelativeLayout mPlayerTopZone;

    public List<ScanOverlayCommodityListEntity.Item> mScanCommodityList = new ArrayList<>();// 扫码实体
    private CountTimeThread mCountTimeThread_Trade;
    private CountTimeThread mCountTimeThread_Scan;

    // 播放类型
    public int mPlayType = 1;

    private CustomViewPager mTradeViewPager;
    private TextView mPlayZoneTxtRecodeTime;
    private TranslateAnimation mTradeAnimNewTag;
    private ImageView mTradeImgvNewTag;
    // 是否横屏
    private boolean mIsLandscape = false;
    private List<PosTrade> mTradeLists;
    private boolean mIsPosOverlay = false;// 是否正在显示收银机台数据
    private CustomScanViewPager mScanViewPager;

    private boolean mIsShowRecordTimeIcon = true;
    private Drawable mDrawableRecordTimeIconRed;
    private Drawable mDrawableRecordTimeIconTransparent;
    MediaScannerConnection mediaScannerConnection;
    private PosTrade mTargetPosTrade;//显示数据的对象交易

    public List<PosTrade> mPosOverlayTradeList = new ArrayList<>();
    // 当前显示的小票序号
    public int mShowTradeCount = 0;
    public boolean mIsLoopTrade = false;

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
}
