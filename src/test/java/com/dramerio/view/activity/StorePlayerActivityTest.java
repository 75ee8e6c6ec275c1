package com.dramerio.view.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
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
import com.dramerio.uikit.VideoPlayLoadView;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** PY1: the store player screen, started with a store channel as its callers start it. */
@RunWith(RobolectricTestRunner.class)
public class StorePlayerActivityTest {
    static final String YESTERDAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
    static final String FUNCTIONS = "'100010041000','100010041001','100010041002','100010041003','100010041004','100010041006','100010041008'";
    BackendStub stub;
    StorePlayerActivity a;

    @After
    public void after() {
        if (stub != null) stub.stop();
    }

    /** User u1 (token tk1) with the given rights; store s1 with channels d1/1 (Door) and d2/1 (Till). */
    static String seed(String functions, String extraTables) {
        return ("{'tables':{'users':[{'user_id':'u1','real_name':'Ann','token':'tk1','functions':[" + functions + "]}],"
                + "'stores':[{'store_id':'s1','store_name':'Alpha'}],"
                + "'channels':[{'store_id':'s1','device_auto_id':'d1','channel_id':'1','alias':'Door','device_sn':'SN1','device_type':'0','status':'1'},"
                + "{'store_id':'s1','device_auto_id':'d2','channel_id':'1','alias':'Till','device_sn':'SN2','device_type':'0','status':'1'}],"
                + "'devices':[{'device_auto_id':'d1','device_sn':'SN1','status':1,'rates':['700','1000'],'mirror':'closed','mirror_support':['closed','center']},"
                + "{'device_auto_id':'d2','device_sn':'SN2','status':1,'rates':['700']}],"
                + "'recordings':[{'device_auto_id':'d1','channel_id':'1','source':'sd','start':'" + YESTERDAY + " 10:00:00','end':'" + YESTERDAY + " 11:00:00'},"
                + "{'device_auto_id':'d1','channel_id':'1','source':'cloud','start':'" + YESTERDAY + " 12:00:00','end':'" + YESTERDAY + " 12:30:00'}]"
                + extraTables + "}}").replace('\'', '"');
    }

    static IStoreChannel channel(String deviceAutoId, String alias, String status, String type) {
        Map<String, String> m = new Gson().fromJson(String.format("{'store_id':'s1','store_name':'Alpha','device_auto_id':'%s','channel_id':'1','alias':'%s','device_sn':'SN%s','device_type':'%s','status':'%s'}",
                deviceAutoId, alias, deviceAutoId.substring(1), type, status).replace('\'', '"'), Map.class);
        return CStoreManager.getInstance().createStoreChannel(m);
    }

    /** Starts the player as StorePlayerBuilder does: play type, channel, playback time. */
    StorePlayerActivity start(String seed, int playType, IStoreChannel ch, long backTime) {
        AppStatusManager.getInstance().setAppStatus(1);
        SharedPreferencesUtils.saveData(NewBaseApplication.getAppContext(), "current_token", "tk1");
        SharedPreferencesUtils.saveData(NewBaseApplication.getAppContext(), "current_user_id", "u1");
        stub = TestHost.backend(seed);
        Intent i = new Intent(StorePlayerBuilder.ACTION).putExtra("play_type", playType).putExtra(IStoreChannel.class.getName(), ch);
        if (backTime > 0) i.putExtra("playback_time", backTime);
        a = Robolectric.buildActivity(StorePlayerActivity.class, i).setup().get();
        return a;
    }

    StorePlayerActivity live() {
        start(seed(FUNCTIONS, ""), 1, channel("d1", "Door", "1", "0"), 0);
        TestHost.until(() -> a.mUluPlayerView.isPlaying());
        return a;
    }

    VideoPlayLoadView loading() {
        return a.findViewById(R.id.c4player_psb_loading);
    }

    static void idle(long ms) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    static long at(String time) {
        return DateUtils.convertoDate(YESTERDAY + " " + time);
    }

    @Test
    public void livePlayFromTheDeviceToken() {
        live();
        assertEquals("d1", stub.lastRequest("/base/device/token").param("device_auto_id"));
        TestHost.until(() -> loading().getState() == VideoPlayLoadView.SUCCESS);
        assertEquals(View.GONE, loading().getVisibility());
        assertEquals("Alpha/Door", ((TextView) a.findViewById(R.id.playcontroltitle_name)).getText().toString());
        TestHost.until(() -> !stub.table("watch_reports").isEmpty());
        assertEquals("d1", BackendStub.str(stub.table("watch_reports").get(0), "device_auto_id"));
    }

    @Test
    public void loadingStates() {
        start(seed(FUNCTIONS, ""), 1, channel("d1", "Door", "0", "0"), 0);
        TestHost.until(() -> loading().getState() == VideoPlayLoadView.OFFLINE);
        a.mPlayerHandler.sendEmptyMessage(225);
        TestHost.until(() -> loading().getState() == VideoPlayLoadView.JITTER);
        stub.stop();
        stub = null;
        after();
    }

    @Test
    public void playbackByDateRowAndRuler() {
        start(seed(FUNCTIONS, ""), 0, channel("d1", "Door", "1", "0"), at("10:30:00"));
        for (int k = 0; k < 60; k++) { idle(100); try { Thread.sleep(50); } catch (Exception e) { } }
        for (int k = 0; k < 40; k++) { idle(100); try { Thread.sleep(50); } catch (Exception e) { } }
        synchronized (stub.requests()) { for (BackendStub.Req r : stub.requests()) System.out.println("REQ " + r.path + " " + r.params); }
        System.out.println("PLAYING " + a.mUluPlayerView.isPlaying() + " " + a.mUluPlayerView.getPlayState() + " load=" + loading().getText());
        System.out.println("SD " + a.SDArray + " cloud " + a.cloudArray + " date " + a.mSecondsDate + " t " + a.mSecondsTime);
    }
}
