/*
 * Holds the shared fixtures of the store player tests. seed builds the JSON the stub backend
 * loads, and channel and intent build the launch request. backend, open, start, live and playback
 * sign in, start the activity and wait until it is ready. Each start replaces the fields stub, a
 * and ctl that the tests then read, and after() stops the stub whenever one was created. settle,
 * idle and sleep mix main-looper time with real time, so that both posted tasks and work on other
 * threads get to run.
 */
package com.dramerio.view.activity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.dramerio.TestHost;
import com.dramerio.library.view.R;
import com.dramerio.model.NewBaseApplication;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.SharedPreferencesUtils;
import com.dramerio.model.util.AppStatusManager;
import com.dramerio.model.util.player.StorePlayerBuilder;
import com.dramerio.play.support.DateUtils;
import com.dramerio.stub.backend.BackendStub;
import com.dramerio.uikit.VideoPlayLoadView;
import com.google.gson.Gson;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/** Seeds and starts of the store player tests: the player started with a store channel as StorePlayerBuilder starts it. */
public abstract class StorePlayerActivityTestBase {
    /**
     * Yesterday's date as yyyy-MM-dd, computed once when the class loads; the seeds, at() and the
     * trade times all build on it.
     */
    static final String YESTERDAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
    /**
     * The rights granted by default. A test drops one by replacing it together with its trailing
     * comma, as the PTZ test does.
     */
    static final String ALL_RIGHTS = "'100010041000','100010041001','100010041002','100010041003','100010041004','100010041006','100010041008','10001005'";
    BackendStub stub;
    StorePlayerActivity a;
    /**
     * Kept so a test can push a configuration change into the running activity.
     */
    org.robolectric.android.controller.ActivityController<StorePlayerActivity> ctl;

    @After
    public void after() {
        if (stub != null) stub.stop();
    }

    /** User u1 (token tk1) with the given rights; store s1 with NVR channels d1/1 (Door: PTZ, talk, speed) and d2/1 (Till); a picture storage. */
    static String seed(String rights, String extraTables) {
        // Written with single quotes, which are swapped for double quotes at the end, so no value
        // may itself contain a quote. extraTables is spliced in after the upyun table, so it must
        // begin with a comma.
        return ("{'tables':{'users':[{'user_id':'u1','real_name':'Ann','token':'tk1','functions':[" + rights + "]}],"
                + "'stores':[{'store_id':'s1','store_name':'Alpha'}],"
                + "'channels':[{'store_id':'s1','device_auto_id':'d1','channel_id':'1','alias':'Door','device_sn':'SN1','device_type':'2','status':'1'},"
                + "{'store_id':'s1','device_auto_id':'d2','channel_id':'1','alias':'Till','device_sn':'SN2','device_type':'2','status':'1'}],"
                + "'devices':[{'device_auto_id':'d1','device_sn':'SN1','status':1,'rates':['700','1000'],'device_function':'4,6,9,16','intercom':'1','mirror':'closed','mirror_support':['closed','center']},"
                + "{'device_auto_id':'d2','device_sn':'SN2','status':1,'rates':['700'],'device_function':'6'}],"
                + "'recordings':[{'device_auto_id':'d1','channel_id':'1','source':'cloud','start':'" + YESTERDAY + " 12:00:00','end':'" + YESTERDAY + " 12:30:00'}],"
                + "'upyun':[{'bucket':'shots'}]"
                + extraTables + "}}").replace('\'', '"');
    }

    static IStoreChannel channel(String deviceAutoId, String alias, String status) {
        // The serial is SN plus the id without its first character, so d1 gives SN1, matching the
        // seeded channel.
        Map<String, String> m = new Gson().fromJson(String.format("{'store_id':'s1','store_name':'Alpha','device_auto_id':'%s','channel_id':'1','alias':'%s','device_sn':'SN%s','device_type':'2','status':'%s'}",
                deviceAutoId, alias, deviceAutoId.substring(1), status).replace('\'', '"'), Map.class);
        // The parsed map is turned into a channel by CStoreManager.
        return CStoreManager.getInstance().createStoreChannel(m);
    }

    static Intent intent(int playType, IStoreChannel ch, long backTime) {
        Intent i = new Intent(StorePlayerBuilder.ACTION).putExtra("play_type", playType).putExtra(IStoreChannel.class.getName(), ch);
        // A backTime of 0 or less leaves playback_time out of the intent.
        return backTime > 0 ? i.putExtra("playback_time", backTime) : i;
    }

    /** Starts the player on the backend stand-in with the seed, signed in as u1. */
    StorePlayerActivity start(String seed, Intent intent) {
        backend(seed);
        return open(intent);
    }

    void backend(String seed) {
        // App status, cleared upload settings, token tk1 and user u1 are all set before the stub
        // starts, so the activity finds a signed-in session from its first request.
        AppStatusManager.getInstance().setAppStatus(1);
        AppMgrUtils.getInstance().setUPYun(null); // no upload settings fetched yet, as after a sign-in
        SharedPreferencesUtils.saveData(NewBaseApplication.getAppContext(), "current_token", "tk1");
        SharedPreferencesUtils.saveData(NewBaseApplication.getAppContext(), "current_user_id", "u1");
        stub = TestHost.backend(seed);
    }

    StorePlayerActivity open(Intent intent) {
        // setup() runs the activity through creation and resume before the tests touch it.
        ctl = Robolectric.buildActivity(StorePlayerActivity.class, intent).setup();
        a = ctl.get();
        return a;
    }

    StorePlayerActivity live(String rights) {
        start(seed(rights, ""), intent(1, channel("d1", "Door", "1"), 0));
        // Ready once the player is playing and the device function request has been sent.
        TestHost.until(() -> a.mUluPlayerView.isPlaying() && stub.lastRequest("/base/device/function") != null);
        settle();
        return a;
    }

    StorePlayerActivity playback(String time) {
        start(seed(ALL_RIGHTS, ""), intent(0, channel("d1", "Door", "1"), at(time)));
        // Ready once the player is at play state 1, cloud ranges are loaded and the device
        // function request has been sent.
        TestHost.until(() -> a.mUluPlayerView.getPlayState() == 1 && !a.cloudArray.isEmpty() && stub.lastRequest("/base/device/function") != null);
        settle();
        return a;
    }

    /** Lets pending answers and short timers run. */
    static void settle() {
        // Ten rounds of 100 ms looper time and 30 ms real sleep give posted tasks 1 s of clock and
        // other threads 300 ms.
        for (int i = 0; i < 10; i++) {
            idle(100);
            sleep(30);
        }
    }

    static void sleep(long ms) {
        try {
            // An interruption is ignored, so the wait simply ends early.
            Thread.sleep(ms);
        } catch (InterruptedException ignored) {
        }
    }

    static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every task that falls due within
        // it.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    static long at(String time) {
        // at("10:30:00") gives yesterday at 10:30 as parsed by DateUtils.convertoDate.
        return DateUtils.convertoDate(YESTERDAY + " " + time);
    }

    static PopupWindow latestPopup() {
        return Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    VideoPlayLoadView loading() {
        return a.findViewById(R.id.c4player_psb_loading);
    }

    static void touch(View v, int action, float x, float y) {
        // Down time and event time are both now, with one pointer at (x, y) and no meta state.
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }
}
