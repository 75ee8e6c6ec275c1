package com.dramerio.view.activity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dramerio.TestHost;
import com.dramerio.library.view.R;
import com.dramerio.model.NewBaseApplication;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.utils.SharedPreferencesUtils;
import com.dramerio.model.util.AppStatusManager;
import com.dramerio.model.util.player.StorePlayerBuilder;
import com.dramerio.play.support.DateUtils;
import com.dramerio.stub.backend.BackendStub;
import com.dramerio.uikit.UluSeekTimeBar;
import com.dramerio.uikit.VideoPlayLoadView;
import com.dramerio.view.view.popup.PlayerHistorySelectorPopupWindow;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** PY1: the store player, started with a store channel as StorePlayerBuilder starts it: play, playback, states, rules. */
@RunWith(RobolectricTestRunner.class)
public class StorePlayerActivityTest {
    static final String YESTERDAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
    static final String ALL_RIGHTS = "'100010041000','100010041001','100010041002','100010041003','100010041004','100010041006','100010041008','10001005'";
    BackendStub stub;
    StorePlayerActivity a;

    @After
    public void after() {
        if (stub != null) stub.stop();
    }

    /** User u1 (token tk1) with the given rights; store s1 with NVR channels d1/1 (Door: PTZ, talk, speed) and d2/1 (Till). */
    static String seed(String rights, String extraTables) {
        return ("{'tables':{'users':[{'user_id':'u1','real_name':'Ann','token':'tk1','functions':[" + rights + "]}],"
                + "'stores':[{'store_id':'s1','store_name':'Alpha'}],"
                + "'channels':[{'store_id':'s1','device_auto_id':'d1','channel_id':'1','alias':'Door','device_sn':'SN1','device_type':'2','status':'1'},"
                + "{'store_id':'s1','device_auto_id':'d2','channel_id':'1','alias':'Till','device_sn':'SN2','device_type':'2','status':'1'}],"
                + "'devices':[{'device_auto_id':'d1','device_sn':'SN1','status':1,'rates':['700','1000'],'device_function':'4,6,9,16','intercom':'1','mirror':'closed','mirror_support':['closed','center']},"
                + "{'device_auto_id':'d2','device_sn':'SN2','status':1,'rates':['700'],'device_function':'6'}],"
                + "'recordings':[{'device_auto_id':'d1','channel_id':'1','source':'cloud','start':'" + YESTERDAY + " 12:00:00','end':'" + YESTERDAY + " 12:30:00'}]"
                + extraTables + "}}").replace('\'', '"');
    }

    static IStoreChannel channel(String deviceAutoId, String alias, String status) {
        Map<String, String> m = new Gson().fromJson(String.format("{'store_id':'s1','store_name':'Alpha','device_auto_id':'%s','channel_id':'1','alias':'%s','device_sn':'SN%s','device_type':'2','status':'%s'}",
                deviceAutoId, alias, deviceAutoId.substring(1), status).replace('\'', '"'), Map.class);
        return CStoreManager.getInstance().createStoreChannel(m);
    }

    static Intent intent(int playType, IStoreChannel ch, long backTime) {
        Intent i = new Intent(StorePlayerBuilder.ACTION).putExtra("play_type", playType).putExtra(IStoreChannel.class.getName(), ch);
        return backTime > 0 ? i.putExtra("playback_time", backTime) : i;
    }

    /** Starts the player on the backend stand-in with the seed, signed in as u1. */
    StorePlayerActivity start(String seed, Intent intent) {
        AppStatusManager.getInstance().setAppStatus(1);
        SharedPreferencesUtils.saveData(NewBaseApplication.getAppContext(), "current_token", "tk1");
        SharedPreferencesUtils.saveData(NewBaseApplication.getAppContext(), "current_user_id", "u1");
        stub = TestHost.backend(seed);
        a = Robolectric.buildActivity(StorePlayerActivity.class, intent).setup().get();
        return a;
    }

    StorePlayerActivity live(String rights) {
        start(seed(rights, ""), intent(1, channel("d1", "Door", "1"), 0));
        TestHost.until(() -> a.mUluPlayerView.isPlaying() && stub.lastRequest("/base/device/function") != null);
        settle();
        return a;
    }

    StorePlayerActivity playback(String time) {
        start(seed(ALL_RIGHTS, ""), intent(0, channel("d1", "Door", "1"), at(time)));
        TestHost.until(() -> a.mUluPlayerView.getPlayState() == 1 && !a.cloudArray.isEmpty() && stub.lastRequest("/base/device/function") != null);
        settle();
        return a;
    }

    /** Lets pending answers and short timers run. */
    static void settle() {
        for (int i = 0; i < 10; i++) {
            idle(100);
            try {
                Thread.sleep(30);
            } catch (InterruptedException ignored) {
            }
        }
    }

    static void idle(long ms) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    static long at(String time) {
        return DateUtils.convertoDate(YESTERDAY + " " + time);
    }

    VideoPlayLoadView loading() {
        return a.findViewById(R.id.c4player_psb_loading);
    }

    static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void livePlayFromTheDeviceToken() {
        live(ALL_RIGHTS);
        assertEquals("d1", stub.lastRequest("/base/device/token").param("device_auto_id"));
        TestHost.until(() -> loading().getState() == VideoPlayLoadView.SUCCESS);
        assertEquals("Alpha/Door", ((TextView) a.findViewById(R.id.playcontroltitle_name)).getText().toString());
    }

    @Test
    public void offlineJitterFailureAndNoRecordStates() {
        start(seed(ALL_RIGHTS, ""), intent(1, channel("d1", "Door", "0"), 0));
        TestHost.until(() -> loading().getState() == VideoPlayLoadView.OFFLINE);
        a.mPlayerHandler.sendEmptyMessage(225);
        TestHost.until(() -> loading().getState() == VideoPlayLoadView.JITTER);
        a.updatePlayTimeout();
        TestHost.until(() -> loading().getState() == VideoPlayLoadView.FAILED);
    }

    @Test
    public void playbackByDateRowAndTimeRuler() {
        live(ALL_RIGHTS);
        GridView dates = ((com.dramerio.uikit.StorePlayDateView) a.findViewById(R.id.c4player_play_date)).getGridView();
        dates.performItemClick(dates, 1, 1);
        TestHost.until(() -> a.mSecondsDate == DateUtils.formatDateToSeconds(1) && a.mUluPlayerView.getPlayState() == 1 && stub.lastRequest("/base/user/function") != null
                && "100010041004".equals(stub.lastRequest("/base/user/function").param("function_code")));
        settle();
        long before = a.mSecondsTime;
        UluSeekTimeBar ruler = a.findViewById(R.id.c4player_ulu_seektime);
        touch(ruler, MotionEvent.ACTION_DOWN, 300, 10);
        touch(ruler, MotionEvent.ACTION_UP, 100, 10);
        TestHost.until(() -> a.mSecondsTime != before);
        assertTrue(a.mSecondsTime > before);
    }

    @Test
    public void speedsPauseAndResume() {
        playback("10:30:00");
        a.findViewById(R.id.c4player_btn_control_speed).performClick();
        settle();
        assertEquals(a.getString(R.string.c4player_btn_control_speed_2), ((TextView) a.findViewById(R.id.c4player_btn_control_speed)).getText().toString());
        a.findViewById(R.id.c4player_tbtn_control_play).performClick();
        settle();
        assertTrue(a.mIsPause);
        assertEquals(2, a.mUluPlayerView.getPlayState());
        try { Thread.sleep(600); } catch (InterruptedException ignored) { }
        a.findViewById(R.id.c4player_tbtn_control_play).performClick();
        settle();
        assertFalse(a.mIsPause);
        assertEquals(1, a.mUluPlayerView.getPlayState());
    }

    @Test
    public void cloudAndTfCardSwitch() {
        playback("10:30:00");
        a.findViewById(R.id.c4player_store_player_all).performClick();
        PopupWindow menu = PlayerHistorySelectorPopupWindow.getInstance().getPopupWindow();
        menu.getContentView().findViewById(R.id.store_player_history_cloud).performClick();
        assertEquals(StorePlayerActivity.SeekFlag.CLOUD, a.mCurSeekFlat);
        UluSeekTimeBar ruler = a.findViewById(R.id.c4player_ulu_seektime);
        assertEquals(Arrays.asList(12 * 3600000L, 12 * 3600000L + 1800000L), ruler.getPlayTime());
        a.findViewById(R.id.c4player_store_player_all).performClick();
        PlayerHistorySelectorPopupWindow.getInstance().getPopupWindow().getContentView().findViewById(R.id.store_player_history_sd).performClick();
        assertEquals(StorePlayerActivity.SeekFlag.SD, a.mCurSeekFlat);
        assertEquals(a.getString(R.string.store_player_sd), ((TextView) a.findViewById(R.id.c4player_store_player_all)).getText().toString());
    }

    // ---- rules ----

    /** Cloud recordings come in seconds and are kept as ms of the played day; an empty answer leaves none. */
    @Test
    public void cloudHistoryIsConvertedToTheDay() {
        playback("12:10:00");
        assertEquals(Arrays.asList(12 * 3600000L, 12 * 3600000L + 1800000L), a.cloudArray);
        assertEquals(at("12:09:00"), a.mSecondsDate + a.mSecondsTime, 60000);
    }

    @Test
    public void ptzRefusedWithoutTheRight() {
        live(ALL_RIGHTS.replace("'100010041001',", ""));
        a.queryHttpPTZPermission(0);
        TestHost.until(() -> a.getString(R.string.info_store_player_discontrol1).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.mPTZPermission);
        assertNull(stub.lastRequest("/base/device/ptz/start"));
    }

    @Test
    public void tokenAnsweredWithAnErrorCodeStopsPlay() {
        AppStatusManager.getInstance().setAppStatus(1);
        stub = TestHost.backend(seed(ALL_RIGHTS, ""));
        stub.failNext("/base/device/token", "2001", "no device");
        SharedPreferencesUtils.saveData(NewBaseApplication.getAppContext(), "current_token", "tk1");
        a = Robolectric.buildActivity(StorePlayerActivity.class, intent(1, channel("d1", "Door", "1"), 0)).setup().get();
        TestHost.until(() -> stub.lastRequest("/base/device/token") != null && loading().getState() == VideoPlayLoadView.REPLACE);
        assertFalse(a.mUluPlayerView.isPlaying());
        assertFalse(a.mIsPlaying);
    }
}
