/*
 * Runs the store player activity against the stub backend. Each test starts it through the base
 * helpers, then drives views, touches, popups and handler calls. It waits with TestHost.until on
 * activity fields, the loading view state or requests the stub recorded. All tests build on the
 * base seed: store s1 Alpha, with channel d1/1 Door and one cloud recording yesterday from 12:00
 * to 12:30. playbackChecks counts the stub's recorded function checks so a wait can tell when a
 * new one was sent.
 */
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
import com.dramerio.model.figurewarming.activity.FigureListActivity;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.NewBaseApplication;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.thridpart.utils.SharedPreferencesUtils;
import com.dramerio.model.util.AppStatusManager;
import com.dramerio.model.util.player.StorePlayerBuilder;
import com.dramerio.play.support.DateUtils;
import com.dramerio.stub.backend.BackendStub;
import com.dramerio.uikit.UluSeekTimeBar;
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
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The store player, started with a store channel as StorePlayerBuilder starts it: play, playback, states, rules. */
@RunWith(RobolectricTestRunner.class)
public class StorePlayerActivityTest extends StorePlayerActivityTestBase {

    @Test
    public void livePlayFromTheDeviceToken() {
        live(ALL_RIGHTS);
        // The token request carries the device auto id of the channel passed in the intent.
        assertEquals("d1", stub.lastRequest("/base/device/token").param("device_auto_id"));
        TestHost.until(() -> loading().getState() == VideoPlayLoadView.SUCCESS);
        // The title joins the store name and the channel alias with a slash.
        assertEquals("Alpha/Door", ((TextView) a.findViewById(R.id.playcontroltitle_name)).getText().toString());
    }

    @Test
    public void offlineJitterAndFailureStates() {
        // The channel is given status '0', and the loading view is expected to show OFFLINE first;
        // each later step moves it on from there.
        start(seed(ALL_RIGHTS, ""), intent(1, channel("d1", "Door", "0"), 0));
        TestHost.until(() -> loading().getState() == VideoPlayLoadView.OFFLINE);
        // Sending message 225 to the player handler is how the test reaches the JITTER state.
        a.mPlayerHandler.sendEmptyMessage(225);
        TestHost.until(() -> loading().getState() == VideoPlayLoadView.JITTER);
        // Calling the timeout directly turns the loading view to FAILED.
        a.updatePlayTimeout();
        TestHost.until(() -> loading().getState() == VideoPlayLoadView.FAILED);
    }

    @Test
    public void playbackByDateRowAndTimeRuler() {
        live(ALL_RIGHTS);
        // Item 1 of the date row is picked. formatDateToSeconds(1) gives that day in ms, and the
        // history request must carry it divided by 1000 as start_time.
        GridView dates = ((com.dramerio.uikit.StorePlayDateView) a.findViewById(R.id.c4player_play_date)).getGridView();
        dates.performItemClick(dates, 1, 1);
        String day = String.valueOf(DateUtils.formatDateToSeconds(1) / 1000);
        TestHost.until(() -> stub.lastRequest("/base/cloud/history") != null && day.equals(stub.lastRequest("/base/cloud/history").param("start_time")));
        settle();
        assertEquals(DateUtils.formatDateToSeconds(1), a.mSecondsDate);
        long before = a.mSecondsTime;
        UluSeekTimeBar ruler = a.findViewById(R.id.c4player_ulu_seektime);
        // The count of playback-right checks taken before the drag lets the wait below detect one
        // sent after it.
        long asked = playbackChecks();
        // back from the time of day the row opened at, so the time stays within that day
        touch(ruler, MotionEvent.ACTION_DOWN, 100, 10);
        // The drag runs 200 px to the right, from x=100 to x=300, and the assertion below expects
        // it to lower mSecondsTime.
        touch(ruler, MotionEvent.ACTION_UP, 300, 10);
        // the playback right is asked again (other function checks may answer after it)
        TestHost.until(() -> a.mSecondsTime != before && playbackChecks() > asked);
        assertTrue(a.mSecondsTime < before);
        // Play state 1 is the same state playback() waits for before a test begins.
        TestHost.until(() -> a.mUluPlayerView.getPlayState() == 1 && a.mUluPlayerView.getPlayerProgress() >= 0);
    }

    @Test
    public void alarmRowPlaysBackFromFiveSecondsBeforeTheAlarm() {
        // The alarm lies halfway between midnight and now, cut to whole seconds. With now at
        // midnight + 36,000,700 ms, half is 18,000,350 ms, and cutting to seconds gives an alarm
        // at midnight + 18,000,000 ms.
        long midnight = DateUtils.formatDateToSeconds(0), alarm = midnight + (System.currentTimeMillis() - midnight) / 2 / 1000 * 1000;
        // The alarm row is spliced into the seed as an extra figure_alarms table for store s1 and
        // channel d1/1.
        backend(seed(ALL_RIGHTS, ",'figure_alarms':[{'id':'a1','store_id':'s1','store_name':'Alpha','device_auto_id':'d1','channel_id':'1',"
                + "'alias':'Door','alarm_time':'" + DateUtils.createDate(alarm) + "','is_deal':'0'}]"));
        FigureListActivity figures = Robolectric.buildActivity(FigureListActivity.class).setup().get();
        ListView rows = ((PullToRefreshListView) figures.findViewById(com.dramerio.model.figurewarming.R.id.figureList_list)).getListView();
        TestHost.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // Clicking the row makes the figure list start the player; that started intent is taken
        // off the shadow and opened as the player.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        TestHost.until(() -> Shadows.shadowOf(figures).peekNextStartedActivity() != null);
        open(Shadows.shadowOf(figures).getNextStartedActivity());
        TestHost.until(() -> a.mUluPlayerView.isPlaying() && stub.lastRequest("/base/device/token") != null);
        // The player starts 5000 ms before the alarm, so its date plus time of day equals alarm −
        // 5000.
        assertEquals(alarm - 5000, a.mSecondsDate + a.mSecondsTime);
    }

    @Test
    public void speedsPauseAndResume() {
        playback("10:30:00");
        a.findViewById(R.id.c4player_btn_control_speed).performClick();
        settle();
        // A single click on the speed button relabels it with the speed_2 string.
        assertEquals(a.getString(R.string.c4player_btn_control_speed_2), ((TextView) a.findViewById(R.id.c4player_btn_control_speed)).getText().toString());
        a.findViewById(R.id.c4player_tbtn_control_play).performClick();
        settle();
        assertTrue(a.mIsPause);
        // Pausing puts the player in state 2, and resuming returns it to state 1.
        assertEquals(2, a.mUluPlayerView.getPlayState());
        // The same 600 ms real-time gap used between landscape clicks separates the two play
        // clicks.
        sleep(600);
        a.findViewById(R.id.c4player_tbtn_control_play).performClick();
        settle();
        assertFalse(a.mIsPause);
        assertEquals(1, a.mUluPlayerView.getPlayState());
    }

    @Test
    public void cloudAndTfCardSwitch() {
        playback("10:30:00");
        a.findViewById(R.id.c4player_store_player_all).performClick();
        // The cloud item of the source popup sets the seek flag to CLOUD.
        latestPopup().getContentView().findViewById(R.id.store_player_history_cloud).performClick();
        assertEquals(StorePlayerActivity.SeekFlag.CLOUD, a.mCurSeekFlat);
        UluSeekTimeBar ruler = a.findViewById(R.id.c4player_ulu_seektime);
        // The single cloud recording shows on the ruler as ms of the day: 12:00 is 43,200,000 and
        // 12:30 is 45,000,000.
        assertEquals(Arrays.asList(12 * 3600000L, 12 * 3600000L + 1800000L), ruler.getPlayTime());
        // with the cloud alone a time outside its recordings has no record: playback stops there
        touch(ruler, MotionEvent.ACTION_DOWN, 300, 10);
        touch(ruler, MotionEvent.ACTION_UP, 250, 10);
        TestHost.until(() -> loading().getState() == VideoPlayLoadView.MESSAGE);
        assertEquals(a.getString(R.string.c4player_info_video_no_record), loading().getText().toString());
        assertFalse(a.mUluPlayerView.isPlaying());
        a.findViewById(R.id.c4player_store_player_all).performClick();
        // Choosing the SD item sets the SD flag and relabels the source button.
        latestPopup().getContentView().findViewById(R.id.store_player_history_sd).performClick();
        assertEquals(StorePlayerActivity.SeekFlag.SD, a.mCurSeekFlat);
        assertEquals(a.getString(R.string.store_player_sd), ((TextView) a.findViewById(R.id.c4player_store_player_all)).getText().toString());
    }

    @Test
    public void gb28181LiveStreamIsKeptAlive() {
        // Device type 2 becomes 4 both in the seeded channels and on the channel object, so the
        // seed and the intent agree.
        String seed = seed(ALL_RIGHTS, "").replace("\"device_type\":\"2\"", "\"device_type\":\"4\"");
        IStoreChannel gb = channel("d1", "Door", "1");
        gb.setDeviceType("4");
        start(seed, intent(1, gb, 0));
        // With type 4, play goes through the gb28181 request, keyed by the device serial.
        TestHost.until(() -> stub.lastRequest("/base/gb28181/play_video") != null && a.mUluPlayerView.isPlaying());
        assertEquals("SN1", stub.lastRequest("/base/gb28181/play_video").param("sn"));
        settle();
        idle(31000); // the stream is kept alive every 30 s
        // The keep-alive request carries the serial joined to the channel id, so here it is SN1_1.
        TestHost.until(() -> stub.lastRequest("/media_keep_alive") != null);
        assertEquals("SN1_1", stub.lastRequest("/media_keep_alive").param("sn"));
    }

    // ---- rules ----

    /** Cloud recordings come in seconds and are kept as ms of the played day; an empty answer leaves none. */
    @Test
    public void cloudHistoryIsConvertedToTheDay() {
        playback("12:10:00");
        // The ranges are 12:00 and 12:30 yesterday, expressed as ms from the start of the played
        // day.
        assertEquals(Arrays.asList(12 * 3600000L, 12 * 3600000L + 1800000L), a.cloudArray);
        // The position is compared with 12:09:00 with a 60,000 ms tolerance, so any point from
        // 12:08 to 12:10 passes.
        assertEquals(at("12:09:00"), a.mSecondsDate + a.mSecondsTime, 60000);
    }

    @Test
    public void ptzRefusedWithoutTheRight() {
        // Removing code '100010041001' together with its trailing comma drops that right. The PTZ
        // query then answers with the discontrol toast and sends no PTZ start.
        live(ALL_RIGHTS.replace("'100010041001',", ""));
        a.queryHttpPTZPermission(0);
        TestHost.until(() -> a.getString(R.string.info_store_player_discontrol1).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.mPTZPermission);
        assertNull(stub.lastRequest("/base/device/ptz/start"));
    }

    @Test
    public void tokenAnsweredWithAnErrorCodeStopsPlay() {
        AppStatusManager.getInstance().setAppStatus(1);
        // The steps of backend() are repeated here by hand so that failNext can be set after the
        // stub exists and before the activity asks for the token.
        stub = TestHost.backend(seed(ALL_RIGHTS, ""));
        stub.failNext("/base/device/token", "2001", "no device");
        SharedPreferencesUtils.saveData(NewBaseApplication.getAppContext(), "current_token", "tk1");
        a = Robolectric.buildActivity(StorePlayerActivity.class, intent(1, channel("d1", "Door", "1"), 0)).setup().get();
        // An error code in the token answer leaves the loading view at REPLACE with nothing
        // playing.
        TestHost.until(() -> stub.lastRequest("/base/device/token") != null && loading().getState() == VideoPlayLoadView.REPLACE);
        assertFalse(a.mUluPlayerView.isPlaying());
        assertFalse(a.mIsPlaying);
    }

    /**
     * Counts the recorded user-function requests for code 100010041004, holding the list's lock
     * while streaming it so that additions made under that lock cannot change it mid-count.
     */
    private long playbackChecks() {
        synchronized (stub.requests()) {
            return stub.requests().stream().filter(r -> r.path.equals("/base/user/function")
                    && "100010041004".equals(r.param("function_code"))).count();
        }
    }
}
