/*
 * Works in two modes over one Intent. A caller chains the put methods, each returning this, and
 * builder then starts the activity for ACTION. The player instead calls parse with the Intent it
 * received and reads the extras back through the getters. Each getter returns a default (0, false
 * or null) when its extra is absent.
 */
package com.dramerio.model.util.player;

import android.content.Context;
import android.content.Intent;

import com.dramerio.model.thridpart.http.manager.figure.entity.FigureItemEntity;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.play.support.DateUtils;

import java.util.ArrayList;

/**
 * Builds the Intent that opens the store player on a channel, and reads it back in the player.
 * Play types: 1 and 3 live (3 with camera switching), 2 humanoid alarm, 4 and 5 POS overlay,
 * 6 scan overlay, 7 corridor; the others play back from playback_time.
 */
public class StorePlayerBuilder {

    public static final String ACTION = "com.dramerio.view.activity.action.StorePlayerActivity";

    public static class PlayType {
        /**
         * True only for play types 4 and 5.
         */
        public static boolean isPosOverlay(int playType) {
            return playType == 4 || playType == 5;
        }
    }

    private final Context mContext;
    /**
     * A fresh Intent for ACTION while building; parse replaces it with the received Intent for
     * reading.
     */
    private Intent mIntent = new Intent(ACTION);

    public StorePlayerBuilder(Context context) {
        mContext = context;
    }

    public StorePlayerBuilder putPlayType(int playType) {
        mIntent.putExtra("play_type", playType);
        return this;
    }

    public StorePlayerBuilder putPlayKey(IStoreChannel channel) {
        // Keyed by the interface's class name; getPlayKey reads the same key through
        // getSerializableExtra, so the channel must be Serializable.
        mIntent.putExtra(IStoreChannel.class.getName(), channel);
        return this;
    }

    public StorePlayerBuilder putPlaybackTime(long time) {
        mIntent.putExtra("playback_time", time);
        return this;
    }

    /**
     * Also sets playback_time from the item's alarm_time, so a later putPlaybackTime overrides
     * that time; item must not be null.
     */
    public StorePlayerBuilder putHumanoidItem(FigureItemEntity item) {
        mIntent.putExtra("humanoid_item", item);
        return putPlaybackTime(DateUtils.convertoDate(item.alarm_time));
    }

    /**
     * Last call of a chain: the Intent is passed through ActivityStackUtils.setPackageName, and
     * the Intent that call returns is started.
     */
    public void builder() {
        mContext.startActivity(ActivityStackUtils.setPackageName(mIntent, mContext));
    }

    /**
     * Must run before any getter in the player; otherwise the getters read the builder's own empty
     * Intent.
     */
    public void parse(Intent intent) {
        mIntent = intent;
    }

    public int getPlayType() {
        // 0 when no play type was put.
        return mIntent.getIntExtra("play_type", 0);
    }

    public IStoreChannel getPlayKey() {
        return (IStoreChannel) mIntent.getSerializableExtra(IStoreChannel.class.getName());
    }

    public long getPlaybackTime() {
        return mIntent.getLongExtra("playback_time", 0);
    }

    public FigureItemEntity getHumanoidItem() {
        return (FigureItemEntity) mIntent.getSerializableExtra("humanoid_item");
    }

    public boolean isSwitchCamera() {
        return mIntent.getBooleanExtra("switch_camera", false);
    }

    public boolean getExchangeCameraStatus() {
        return mIntent.getBooleanExtra("support_exchange_camera", false);
    }

    public ArrayList<String> getAdminPhoneList() {
        return mIntent.getStringArrayListExtra("admin_phone_list");
    }

    public String getIpcDeviceAutoId() {
        return mIntent.getStringExtra("ipc_device_auto_id");
    }

    public long getLeaveTime() {
        return mIntent.getLongExtra("leave_time", 0);
    }
}
