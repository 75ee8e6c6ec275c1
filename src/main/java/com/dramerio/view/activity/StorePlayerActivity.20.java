package com.dramerio.view.activity;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import com.frame.lib.log.L;
import com.google.gson.Gson;
import com.dramerio.BasePlayerActivity;
import com.dramerio.library.view.R;
import com.dramerio.model.store.model.interf.IStoreDeviceTokenCallback;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.entity.CosCloudHistoryEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.Gb28181PtzCommonEntity;
import com.dramerio.model.thridpart.http.manager.others.com.CosManager;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.PosManager;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.PosShareUtils;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosOverlayBindEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTrade;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTradeByCursorEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTradeByNumEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTradeByTimeEntity;
import com.dramerio.model.thridpart.http.manager.scanoverlay.ScanManager;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.ScanOverlayCommodityListEntity;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.ScanOverlayGoodDetailResponse;
import com.dramerio.model.thridpart.http.manager.storemanager.StoreMgrManager;
import com.dramerio.model.thridpart.http.manager.storemanager.entity.PosTradeDownloadGet;
import com.dramerio.model.thridpart.http.req.CloudHistoryReq;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.view.viewpager.CustomScanViewPager;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.player.StorePlayerBuilder;
import com.dramerio.play.support.DateUtils;
import com.dramerio.uikit.UluSeekTimeBar;
import com.dramerio.uikit.others.PlayerDataTransform;
import com.dramerio.view.fragment.PlayerLandscapeFragment;
import com.dramerio.view.fragment.PlayerPTZFragment;
import com.dramerio.view.fragment.PlayerPosOverlayFragment;
import com.dramerio.view.fragment.ShopDetailFragment;
import com.dramerio.view.task.PlayerPosOverlayTask;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Player screen for one store channel that overlays POS trades and scan records on the seek bar
 * and shows PTZ control state. mStartTime is shared by the trade and scan queries, and each query
 * moves it forward.
 */
public class StorePlayerActivity extends BasePlayerActivity implements IStoreDeviceTokenCallback {
    public static String TAG = "_jdoe StorePlayerActivity";

    private IStoreChannel mIStoreChannel;

    public PlayerLandscapeFragment mLandscapeFragment;
    public PlayerPTZFragment mActionPTZFragment;
    private PlayerPosOverlayFragment mActionPosOverlayFragment;
    public UluSeekTimeBar mSeekViewTimeBar;

    private List<PosTrade> mTradeLists;
    private PosTrade mTargetPosTrade; //传递过来的trade

    private List<PosOverlayBindEntity.Bindings> mPosOverlayBindDevices;//绑定列表，无数据或无绑定不显示

    private ShopDetailFragment shopDetailFragment;
    private CustomScanViewPager mScanViewPager;
    public List<ScanOverlayCommodityListEntity.Item> mScanCommodityList = new ArrayList<>();//扫码查询数据
    private String mOrigialUrl;

    private boolean mIsDoneGetedUrl = false, mIsUpdateCloudHistory = false;

    public int mPlayType = 1;
    public long mSecondsDate; // 当日零点
    public long mSecondsTime = DateUtils.UTC2Hms(Calendar.getInstance());
    public ArrayList<Long> cloudArray = new ArrayList<>();
    private long mStartTime = updateStartTime();//欲查询商品的起始时间

    private boolean mIsLandscape = false;

    private boolean mIsPosOverlay = false;
    private String mAbnormalTradeId = "";
    private long DEFAULT_DURATION = 600000L;
    private long DEFAULT_BACK_DURATION = 480000L;
    public String storeID;
    private String mTradeCursor;//查询游标，根据返回的游标更新
    private int mPosOverlayTotalTradeCount = 0;//总的订单个数
    public List<PosTrade> mPosOverlayTradeList = new ArrayList<>();//订单绘制列表
    public int mShowTradeCount = 0;//已展示的订单个数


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


}
