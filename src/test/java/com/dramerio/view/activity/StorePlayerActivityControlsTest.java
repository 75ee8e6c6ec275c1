/*
 * Checks the live player's controls using helpers from StorePlayerActivityTestBase. Most tests
 * call live with ALL_RIGHTS, press a control, and wait until the backend stub records the expected
 * request or table change. Controls that answer with a popup or dialog are reached through the
 * latest one, which is then searched for the view needed. findRecycler and findEdit walk a view
 * tree depth first and return the first match, or null when there is none.
 */
package com.dramerio.view.activity;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dramerio.TestHost;
import com.dramerio.library.view.R;
import com.dramerio.stub.backend.BackendStub;
import com.dramerio.view.fragment.PlayerPTZFragment;
import com.dramerio.view.view.CloudControlView;
import com.frame.lib.log.F;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The player's controls on a live channel: snapshot, recording, talk, PTZ and presets, mirror, TF plan, overlays, switch, landscape, share, reports. */
@RunWith(RobolectricTestRunner.class)
public class StorePlayerActivityControlsTest extends StorePlayerActivityTestBase {

    @Test
    public void snapshotAndRecordingTimer() {
        live(ALL_RIGHTS);
        a.findViewById(R.id.player_v3_default_snap).performClick();
        // The shot line and its player_view_18 text appear right after the press; the upload is
        // checked afterwards.
        assertEquals(View.VISIBLE, a.findViewById(R.id.c4player_vp_video_shotPicLine).getVisibility());
        assertEquals(a.getString(R.string.player_view_18), ((TextView) a.findViewById(R.id.c4player_vp_video_shotPic_info)).getText().toString());
        // the picture goes to the storage, then its name to the server's picture list
        TestHost.until(() -> !stub.table("shot_pics").isEmpty());
        // The shot_pics name must match the pictures row, and the base64 data must decode to as
        // many bytes as the file of that name under F.getScreenShotFile().
        String name = BackendStub.str(stub.table("shot_pics").get(0), "pic_name");
        assertEquals(name, BackendStub.str(stub.table("pictures").get(0), "name"));
        assertEquals(new File(F.getScreenShotFile(), name).length(), Base64.getDecoder().decode(BackendStub.str(stub.table("pictures").get(0), "data")).length);
        CheckBox record = a.findViewById(R.id.player_v3_default_record);
        record.performClick();
        assertTrue(a.mIsRecode);
        TextView timer = a.findViewById(R.id.c4player_play_recodeTime);
        // After idle(2500) the timer is visible and its text includes "02". The text is passed as
        // the failure message, so a mismatch shows what it held.
        idle(2500);
        assertEquals(View.VISIBLE, timer.getVisibility());
        assertTrue(timer.getText().toString(), timer.getText().toString().contains("02"));
        record.performClick();
        assertFalse(a.mIsRecode);
    }

    @Test
    public void talkWhileHeld() {
        live(ALL_RIGHTS);
        // Waits for both flags so the press below is not made before they are set.
        TestHost.until(() -> a.mVoiceIntercomPermission && a.getTalkPermission());
        sleep(1100); // a press within a second of the last one is refused as too short
        View talk = a.findViewById(R.id.player_v3_default_talk);
        // Pressing down starts speaking and lifting ends it, so talking lasts only while the
        // button is held.
        touch(talk, MotionEvent.ACTION_DOWN, 5, 5);
        assertTrue(a.mIsSpeakStart);
        touch(talk, MotionEvent.ACTION_UP, 5, 5);
        assertFalse(a.mIsSpeakStart);
    }

    @Test
    public void ptzDirectionsAndPresets() {
        live(ALL_RIGHTS);
        // One preset for d1 channel 1 is added before the PTZ panel loads; with it, the grid
        // counts two entries.
        stub.table("presets").add(com.google.gson.JsonParser.parseString("{\"device_auto_id\":\"d1\",\"channel_id\":\"1\",\"name\":\"Gate\"}").getAsJsonObject());
        a.findViewById(R.id.player_v3_default_ptz).performClick();
        settle();
        PlayerPTZFragment ptz = (PlayerPTZFragment) a.getSupportFragmentManager().findFragmentById(R.id.c4player_frame_control);
        GridView presets = ptz.getView().findViewById(R.id.player_v3_ptz_presets);
        TestHost.until(() -> presets.getAdapter().getCount() == 2);
        ((CloudControlView) ptz.getView().findViewById(R.id.player_v3_ptz_pad)).sendCallback(0);
        TestHost.until(() -> stub.lastRequest("/base/device/ptz/start") != null);
        assertEquals("d1", stub.lastRequest("/base/device/ptz/start").param("device_auto_id"));
        ((EditText) ptz.getView().findViewById(R.id.player_v3_ptz_preset_name)).setText("Shelf");
        // With the name typed, clicking item 0 grows the grid to three. Clicking the item at
        // position 2 then stores "Shelf" as the device's preset.
        presets.performItemClick(presets, 0, 0);
        TestHost.until(() -> presets.getAdapter().getCount() == 3);
        presets.performItemClick(presets, 2, 2);
        TestHost.until(() -> "Shelf".equals(BackendStub.str(stub.table("devices").get(0), "preset")));
    }

    @Test
    public void mirrorReadAndSet() {
        live(ALL_RIGHTS);
        a.findViewById(R.id.c4player_tbtn_control_rotation).performClick();
        TestHost.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Confirming the mirror dialog with its right button stores "center" as the device's
        // mirror value.
        ShadowDialog.getLatestDialog().findViewById(com.dramerio.library.model.thridpart.R.id.btn_dialog_right).performClick();
        TestHost.until(() -> "center".equals(BackendStub.str(stub.table("devices").get(0), "mirror")));
    }

    @Test
    public void tfCardPlanReadAndSet() {
        live(ALL_RIGHTS);
        // Two plan entries: week 1 from 08:00 and week 2 from 09:00.
        stub.table("tf_plans").add(com.google.gson.JsonParser.parseString("{\"device_auto_id\":\"d1\",\"channel_id\":\"1\",\"plan\":[{\"week\":1,\"startTime\":\"08:00\",\"endTime\":\"12:00\"},{\"week\":2,\"startTime\":\"09:00\",\"endTime\":\"18:00\"}]}").getAsJsonObject());
        a.findViewById(R.id.player_v3_default_tf_plan).performClick();
        PopupWindow plan = latestPopup();
        RecyclerView list = findRecycler(plan.getContentView());
        TestHost.until(() -> list.getAdapter().getItemCount() == 2);
        // A RecyclerView creates view holders only after layout, so without these two calls
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Clicking entry 0 opens a second popup. Its delete button sends a plan that keeps the
        // 09:00 entry and drops the 08:00 one.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.time_parent_rl).performClick();
        latestPopup().getContentView().findViewById(R.id.comm_delete_tv).performClick();
        TestHost.until(() -> stub.lastRequest("/base/device/tf_plan/set") != null);
        assertTrue(stub.lastRequest("/base/device/tf_plan/set").param("plan").contains("09:00"));
        assertFalse(stub.lastRequest("/base/device/tf_plan/set").param("plan").contains("08:00"));
    }

    static RecyclerView findRecycler(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findRecycler(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    @Test
    public void channelSwitchLandscapeAndShare() {
        // Started directly with the support_exchange_camera extra set, then waits until the player
        // view is playing.
        start(seed(ALL_RIGHTS, ""), intent(1, channel("d1", "Door", "1"), 0).putExtra("support_exchange_camera", true));
        TestHost.until(() -> a.mUluPlayerView.isPlaying());
        settle();
        a.findViewById(R.id.tv_viewstub_titlebar_right_share).performClick();
        PopupWindow share = latestPopup();
        EditText account = findEdit(share.getContentView());
        account.setText("bob@example.com");
        ((android.view.ViewGroup) account.getParent()).getChildAt(2).performClick();
        TestHost.until(() -> !stub.table("shares").isEmpty());
        assertTrue(stub.table("shares").get(0).toString().contains("bob@example.com"));
        a.findViewById(R.id.tv_viewstub_titlebar_title).performClick();
        ListView channels = (ListView) latestPopup().getContentView();
        TestHost.until(() -> channels.getAdapter() != null && channels.getAdapter().getCount() == 2);
        // Picking position 1 of the two channels requests a token for d2, and the wait also
        // requires playing to resume.
        channels.performItemClick(channels, 1, 1);
        TestHost.until(() -> "d2".equals(stub.lastRequest("/base/device/token").param("device_auto_id")) && a.mUluPlayerView.isPlaying());
        a.findViewById(R.id.c4player_tbtn_control_zoom).performClick();
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        // The zoom click only requests landscape. Setting the land qualifier and passing the new
        // configuration is what applies it, and then the landscape frame becomes visible.
        RuntimeEnvironment.setQualifiers("+land");
        ctl.configurationChange(a.getResources().getConfiguration());
        assertEquals(View.VISIBLE, a.findViewById(R.id.c4player_frame_landscape_rly).getVisibility());
    }

    static EditText findEdit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText r = findEdit(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    @Test
    public void watchTimeReportedWhenLeaving() {
        live(ALL_RIGHTS);
        // Waits for a first report row so the request checked below is the one sent on leaving,
        // which carries d1 and a positive duration.
        TestHost.until(() -> !stub.table("watch_reports").isEmpty());
        idle(3000);
        a.findViewById(R.id.tv_viewstub_titlebar_left).performClick();
        TestHost.until(() -> stub.lastRequest("/stats/watch/report") != null);
        assertEquals("d1", stub.lastRequest("/stats/watch/report").param("device_auto_id"));
        assertTrue(Integer.parseInt(stub.lastRequest("/stats/watch/report").param("duration")) > 0);
    }

    @Test
    public void posTradesOverTheLiveVideo() {
        // The binding links camera d1 channel 1 to POS device p1, and the seeded trade belongs to
        // p1. After the cursor request, the new-trade icon over the video becomes visible.
        start(seed(ALL_RIGHTS, ",'pos_bindings':[{'store_id':'s1','bindings':[{'camera_device_id':'d1','channel_id':'1','pos_device_id':'p1'}]}],"
                + "'pos_trades':[{'trade_no':'T1','store_id':'s1','device_auto_id':'p1','trade_time':'2099-01-01 10:00:00','total_payment':'12.50','pay_type':'3'}]"), intent(1, channel("d1", "Door", "1"), 0));
        TestHost.until(() -> stub.lastRequest("/pos/trade/by_cursor") != null);
        TestHost.until(() -> a.findViewById(R.id.c4player_img_pos_new_trade).getVisibility() == View.VISIBLE);
    }

    @Test
    public void scanOverlayPanel() {
        long t = at("10:00:00") / 1000;
        start(seed(ALL_RIGHTS, ",'scans':[{'store_id':'s1','commodity_id':'c1','commodity_name':'Tea','price':'3.50','create_time':'" + t + "'}]"),
                intent(6, channel("d1", "Door", "1"), at("10:05:00")));
        TestHost.until(() -> stub.lastRequest("/pos/scan/commodity/list") != null);
        settle();
        ListView list = a.findViewById(R.id.shop_detail_list);
        TestHost.until(() -> list.getAdapter().getCount() == 1 && a.mUluPlayerView.isPlaying());
        // The list item joins the commodity name and price with two spaces.
        assertEquals("Tea  3.50", list.getAdapter().getItem(0));
    }
}
