/*
 * Tests the player's camera-switch and bitrate popups. The PopupWindow being shown is read from
 * the application shadow, and listener calls are recorded as strings in events. The camera-switch
 * test seeds a backend with the status of two channels and waits for the adapter to fetch them
 * before checking names, colours and icons. The rate tests check the labels for known rates, the
 * highlighting of the current rate, that closing reports nothing, and that the portrait popup
 * reports dismiss before the chosen rate.
 */
package com.dramerio.view.view.popup;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dramerio.TestHost;
import com.dramerio.library.view.R;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.stub.backend.BackendStub;
import com.dramerio.view.adapter.PlayerLandscapeCameraSwitchPopupWindowAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlayerPopupsTest {
    private BackendStub stub;
    private final List<String> events = new ArrayList<>();
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Each callback becomes a string in events, so tests can compare both content and order.
     */
    private final OnPopupClickListener listener = new OnPopupClickListener() {
        @Override
        public void onPopupChannelClick(IStoreChannel storeChannel, int position) {
            events.add("channel " + storeChannel.getDeviceAutoId() + " " + position);
        }

        @Override
        public void onPopupRateClick(String rate, int position) {
            events.add("rate " + rate + " " + position);
        }

        @Override
        public void onDismiss() {
            events.add("dismiss");
        }
    };

    @After
    public void tearDown() {
        // Only the camera-switch test starts a stub, so the stop is guarded against null.
        if (stub != null) stub.stop();
    }

    /**
     * Builds a channel through the store manager from a field map. Every channel here is in store
     * s1 with channel id 1, and only the device id and alias differ.
     */
    private static IStoreChannel channel(String deviceAutoId, String alias) {
        Map<String, String> map = new HashMap<>();
        map.put("store_id", "s1");
        map.put("device_auto_id", deviceAutoId);
        map.put("channel_id", "1");
        map.put("alias", alias);
        return CStoreManager.getInstance().createStoreChannel(map);
    }

    private static PopupWindow latestPopup() {
        // Returns the latest PopupWindow shown anywhere in the app, whichever class created it.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static ListView list(PopupWindow popup, int id) {
        return popup.getContentView().findViewById(id);
    }

    @Test
    public void cameraSwitchShowsTheChannelsOnlineStateAndSwitches() {
        // The stub reports status "1" for d1 and "0" for d2; the seed JSON uses single quotes.
        stub = TestHost.backend("{'tables':{'channels':[{'store_id':'s1','device_auto_id':'d1','channel_id':'1','status':'1'},"
                + "{'store_id':'s1','device_auto_id':'d2','channel_id':'1','status':'0'}]}}");
        List<IStoreChannel> channels = Arrays.asList(channel("d1", "Door"),
                channel("d2", "Till"));
        // Store s1, device d2 and channel 1 are passed as the current selection.
        PlayerLandscapeCameraSwitchPopupWindow window = new PlayerLandscapeCameraSwitchPopupWindow(host, "s1", "d2", "1", channels);
        window.setOnPopupClickListener(listener);
        window.showPopupWindow();
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        ListView lv = list(popup, R.id.player_v3_popup_camera_switch_landscape_listview);
        PlayerLandscapeCameraSwitchPopupWindowAdapter adapter = (PlayerLandscapeCameraSwitchPopupWindowAdapter) lv.getAdapter();
        // The online flags are checked only after the adapter marks its status update as done.
        TestHost.until(() -> adapter.mIsUpdateStatus);

        // The fetched statuses are written onto the channel objects passed in: "1" becomes online
        // and "0" offline.
        assertTrue(channels.get(0).isOnLine());
        assertFalse(channels.get(1).isOnLine());
        View door = adapter.getView(0, null, lv), till = adapter.getView(1, null, lv);
        TextView doorName = door.findViewById(R.id.player_v3_popup_camera_switch_landscape_adapter_name);
        TextView tillName = till.findViewById(R.id.player_v3_popup_camera_switch_landscape_adapter_name);
        assertEquals("Door", doorName.getText().toString());
        assertEquals(host.getResources().getColor(R.color.white), doorName.getCurrentTextColor());
        assertEquals(host.getResources().getColor(R.color.yellowFF860D), tillName.getCurrentTextColor());
        Drawable online = ((ImageView) door.findViewById(R.id.player_v3_popup_camera_switch_landscape_adapter_icon)).getDrawable();
        Drawable offline = ((ImageView) till.findViewById(R.id.player_v3_popup_camera_switch_landscape_adapter_icon)).getDrawable();
        // The icons are compared by constant state, because two drawables from the same resource
        // are still distinct instances.
        assertFalse(online.getConstantState().equals(offline.getConstantState()));

        // A click reports the channel's device auto id and its position, then closes the popup.
        lv.performItemClick(door, 0, 0);
        assertEquals(Arrays.asList("channel d1 0"), events);
        assertFalse(popup.isShowing());
    }

    @Test
    public void landscapeRatePopupNamesTheRatesAndReportsTheChosenOne() {
        // The current rate is "1000" out of 700 and 1000. 700 is labelled SD, and 1000, being
        // current, is drawn yellow.
        PlayerLandscapeRateSelectorPopupWindow window = new PlayerLandscapeRateSelectorPopupWindow(host, "1000", new String[]{"700", "1000"});
        window.setOnPopupClickListener(listener);
        window.showPopupWindow();
        PopupWindow popup = latestPopup();
        ListView lv = list(popup, R.id.player_v3_popup_selector_rate_landscape_listview);
        TextView sd = (TextView) lv.getAdapter().getView(0, null, lv), hd = (TextView) lv.getAdapter().getView(1, null, lv);
        assertEquals("SD", sd.getText().toString());
        assertEquals(host.getResources().getColor(R.color.yellowFF860D), hd.getCurrentTextColor());

        // The close button dismisses the popup without any listener call, not even onDismiss.
        popup.getContentView().findViewById(R.id.player_v3_popup_selector_rate_landscape_close).performClick();
        assertFalse(popup.isShowing());
        assertTrue(events.isEmpty());

        // Showing the popup again reuses the same content, so the earlier lv still works.
        window.showPopupWindow();
        lv.performItemClick(sd, 0, 0);
        assertEquals(Arrays.asList("rate 700 0"), events);
        assertFalse(popup.isShowing());
    }

    @Test
    public void portraitRatePopupShowsNamesOrGivenTextsAndDismissesBeforeReporting() {
        FrameLayout parent = new FrameLayout(host);
        TextView rateView = new TextView(host);
        parent.addView(rateView);
        host.setContentView(parent);
        // Receives the parent layout and the text view that shows the rate.
        PlayerRateSelectorPopupWindow window = new PlayerRateSelectorPopupWindow(host, parent, rateView);
        window.setOnPopupClickListener(listener);
        window.updateRateDatas(new String[]{"700", "1000"});
        // The current rate 1000 is labelled HD and is the only row selected.
        window.showPopupWindow("1000");
        PopupWindow popup = latestPopup();
        ListView lv = list(popup, R.id.lv_store_videoplay_popup);
        assertEquals("HD", ((TextView) lv.getAdapter().getView(1, null, lv)).getText().toString());
        assertTrue(lv.getAdapter().getView(1, null, lv).isSelected());
        assertFalse(lv.getAdapter().getView(0, null, lv).isSelected());

        lv.performItemClick(null, 0, 0);
        // The portrait popup reports dismiss before the chosen rate.
        assertEquals(Arrays.asList("dismiss", "rate 700 0"), events);

        // With the true flag, the given strings are shown exactly as they are, and "Original" is
        // selected as current.
        window.updateRateDatas(new String[]{"Full screen", "Original"}, true);
        window.showPopupWindow("Original");
        assertEquals("Full screen", ((TextView) lv.getAdapter().getView(0, null, lv)).getText().toString());
        assertTrue(lv.getAdapter().getView(1, null, lv).isSelected());
        // The same PopupWindow instance is reused across updates and shows.
        assertSame(popup, latestPopup());
    }
}
