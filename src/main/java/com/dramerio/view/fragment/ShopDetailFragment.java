/*
 * Shows the commodities scanned in the store on the played day in a list, and one commodity in a
 * detail line. requestCommodityList asks ScanManager for up to 50 items between the start of that
 * day and the given time of day, then rebuilds the items and their text rows. Tapping a row, or a
 * call from the host, puts a commodity in the detail line. Time state lives in the hosting
 * StorePlayerActivity: mSecondsTime is set there before playback restarts, so the video and the
 * list follow the same time.
 */
package com.dramerio.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.scanoverlay.ScanManager;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.ScanOverlayCommodityListEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.play.support.DateUtils;
import com.dramerio.view.activity.StorePlayerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The scan overlay panel (play type 6): the commodities scanned in the store up to the played
 * time, and the one last shown on the video.
 */
public class ShopDetailFragment extends BaseFragment {
    private StorePlayerActivity mPlayer;
    private TextView mDetail;
    private ArrayAdapter<String> mAdapter;
    /**
     * Kept in step with mAdapter's rows at the same index, so a tapped row position picks its
     * item. Both are rebuilt together on each response.
     */
    private final List<ScanOverlayCommodityListEntity.Item> mItems = new ArrayList<>();
    /**
     * Bound to the main looper; removeAllMessage clears it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected int getLayoutResId() {
        return R.layout.player_v3_fragment_shop_detail;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        mPlayer = (StorePlayerActivity) act;
        mDetail = v.findViewById(R.id.shop_detail_current);
        ListView list = v.findViewById(R.id.shop_detail_list);
        mAdapter = new ArrayAdapter<>(act, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        // Relies on the row order in mAdapter matching mItems, which onSuccess keeps.
        list.setOnItemClickListener((parent, view, position, id) -> showCommodityDetail(mItems.get(position)));
    }

    /**
     * The commodities scanned on the played day up to timeOfDay (ms of the day); auto comes from
     * the player's own refresh once its token is there, and plays back from timeOfDay.
     */
    public void requestCommodityList(boolean auto, long timeOfDay) {
        // Nothing happens before initUI has set the host.
        if (mPlayer == null) {
            return;
        }
        if (auto) {
            // The time is stored on the host before onPlayBackSuccess so that the playback it
            // starts uses this time.
            mPlayer.mSecondsTime = timeOfDay;
            mPlayer.onPlayBackSuccess(mPlayer.mIStoreToken);
        }
        // The window runs from the start of the player's current day to day + timeOfDay. With
        // timeOfDay at 3600000 ms, for example, it asks for the first hour of that day.
        long day = DateUtils.getDay(mPlayer.updateStartTime());
        NameValueUtils utils = new NameValueUtils();
        // Only page 1 is fetched, holding at most 50 items, in the order given by sort 1.
        utils.put("count", 50);
        utils.put("page", 1);
        utils.put("store_ids", mPlayer.storeID);
        utils.put("start_time", DateUtils.UTC2TimeString(day));
        utils.put("end_time", DateUtils.UTC2TimeString(day + timeOfDay));
        utils.put("sort", "1");
        ScanManager.getInstance().getCommodityListByPage(utils, new BaseIF<ScanOverlayCommodityListEntity>() {
            @Override
            public void onSuccess(ScanOverlayCommodityListEntity entity) {
                // Each response replaces the list outright. A null data or items field gives an
                // empty list.
                mItems.clear();
                if (entity.data != null && entity.data.items != null) mItems.addAll(entity.data.items);
                mAdapter.clear();
                for (ScanOverlayCommodityListEntity.Item item : mItems) mAdapter.add(item.commodity_name + "  " + item.price);
            }

            // On failure, the previous list and rows stay as they were.
            @Override
            public void onFailed(VolleyEntity entity) {
            }
        });
    }

    public void showCommodityDetail(ScanOverlayCommodityListEntity.Item item) {
        if (mDetail != null && item != null) {
            mDetail.setText(item.commodity_name + "  " + item.price);
        }
    }

    public void showCommodityDetail(List<ScanOverlayCommodityListEntity.Item> items) {
        // Shows the last entry of a list. A null or empty list leaves the detail line unchanged.
        if (items != null && !items.isEmpty()) {
            showCommodityDetail(items.get(items.size() - 1));
        }
    }

    /** The user moved the ruler: the video and the list follow the new time. */
    public void seekBarResult(long timeOfDay) {
        // Requires initUI to have run, since mPlayer is used here without a check. The list
        // request is made with auto false, so playback is started only once, by requestPlayBack.
        mPlayer.mSecondsTime = timeOfDay;
        mPlayer.requestPlayBack();
        requestCommodityList(false, timeOfDay);
    }

    /** Shows the last scanned commodity again (loop on). */
    public void showScanOverlayTrade() {
        // With no items loaded yet, the detail line is left as it is.
        if (!mItems.isEmpty()) {
            showCommodityDetail(mItems.get(mItems.size() - 1));
        }
    }

    public void removeAllMessage() {
        // A null token removes every pending callback and message of this handler.
        mHandler.removeCallbacksAndMessages(null);
    }
}
