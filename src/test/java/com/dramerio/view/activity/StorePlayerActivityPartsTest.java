/*
 * Drives the store player activity through its landscape controls and its POS trade overlay, using
 * the base helpers that set the shared fields a, ctl and stub. landscapeControls calls live()
 * first, because the configuration change goes through the ctl that open() creates.
 * posTradeOverlay starts the player with play type 4 and a time yesterday at 10:30. It then parses
 * one PosTrade and feeds it to the overlay fragment and, separately, to TradeViewAdapter.
 */
package com.dramerio.view.activity;

import android.Manifest;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dramerio.TestHost;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTrade;
import com.dramerio.view.adapter.TradeViewAdapter;
import com.dramerio.view.fragment.PlayerPosOverlayFragment;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The landscape controls and the POS trade overlay, hosted by the real player screen. */
@RunWith(RobolectricTestRunner.class)
public class StorePlayerActivityPartsTest extends StorePlayerActivityTestBase {

    /** The landscape controls let one click through per 500 ms of the real clock. */
    static void pause500() {
        // Sleeps 600 ms, 100 ms over the window, so the next click is not taken as a repeat.
        sleep(600);
    }

    @Test
    public void landscapeControls() {
        live(ALL_RIGHTS);
        a.findViewById(R.id.c4player_tbtn_control_zoom).performClick();
        RuntimeEnvironment.setQualifiers("+land");
        // Setting the qualifiers alone does not reach the running activity; configurationChange
        // passes the new configuration in through the controller.
        ctl.configurationChange(a.getResources().getConfiguration());
        View v = a.mLandscapeFragment.getView();
        // Talk needs RECORD_AUDIO, so it is granted on the application shadow, and the test waits
        // until the activity reports the permission before touching the button.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        TestHost.until(() -> a.getTalkPermission());
        sleep(1100);
        View talk = v.findViewById(R.id.player_v3_fragment_landscape_talk);
        // ACTION_DOWN on the talk button starts speaking and shows the talk animation; the
        // matching ACTION_UP stops speaking.
        touch(talk, MotionEvent.ACTION_DOWN, 5, 5);
        assertTrue(a.mIsSpeakStart);
        assertEquals(View.VISIBLE, v.findViewById(R.id.player_v3_fragment_landscape_talk_anim).getVisibility());
        touch(talk, MotionEvent.ACTION_UP, 5, 5);
        assertFalse(a.mIsSpeakStart);
        pause500();
        v.findViewById(R.id.player_v3_fragment_landscape_control_rate).performClick();
        // The rate list is not in the fragment's view, so it is reached as the latest popup window
        // shown in the application.
        PopupWindow rates = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView lv = rates.getContentView().findViewById(R.id.player_v3_popup_selector_rate_landscape_listview);
        // d1 is seeded with rates ['700','1000'], so position 1 picks 1000, and the wait below
        // expects that rate with the player playing again.
        lv.performItemClick(null, 1, 1);
        TestHost.until(() -> "1000".equals(a.mCurrentRate) && a.mUluPlayerView.isPlaying());
        pause500();
        v.findViewById(R.id.player_v3_fragment_landscape_control_play).performClick();
        assertTrue(a.mIsPause);
    }

    @Test
    public void posTradeOverlay() {
        start(seed(ALL_RIGHTS, ""), intent(4, channel("d1", "Door", "1"), at("10:30:00")));
        // Lets the startup answers arrive before the overlay fragment is looked up in the control
        // frame.
        settle();
        PlayerPosOverlayFragment f = (PlayerPosOverlayFragment) a.getSupportFragmentManager().findFragmentById(R.id.c4player_frame_control);
        // Single quotes are swapped for double quotes before Gson parses the trade, so no value
        // may contain a quote.
        PosTrade t = new Gson().fromJson(("{'store_id':'s1','store_name':'x','trade_no':'T1','trade_time':'" + YESTERDAY + " 10:20:00','total_payment':'12.50','pay_type':'3',"
                + "'commodities':[{'commodity_title':'Tea','count':'2'}],'settlements':[{'settlement_name':'Cash','settlement_payment':'12.5'}]}").replace('\'', '"'), PosTrade.class);
        f.showTrade(t);
        // The overlay is expected to show Alpha, the seeded name of store s1, rather than the
        // trade's own store_name 'x'.
        TestHost.until(() -> "Alpha".equals(((TextView) f.getView().findViewById(R.id.pos_trade_view_store_name_vertical)).getText().toString()));
        // The receivable reads 12.5 for a trade whose total_payment is '12.50' and whose single
        // settlement is '12.5'.
        assertEquals("12.5", ((TextView) f.getView().findViewById(R.id.pos_trade_view_amounts_receivable_vertical)).getText().toString());
        // The single commodity (Tea, count 2) gives a single row in the trade list.
        assertEquals(1, ((ListView) f.getView().findViewById(R.id.pos_trade_view_trade_list_vertical)).getAdapter().getCount());
        ((Button) f.getView().findViewById(R.id.view_posoverlay_fragment_pause)).performClick();
        assertTrue(a.mIsPause);
        // The cash register layout is inflated on its own and filled through the adapter singleton
        // with the activity's overlay listener, so the same trade is checked outside the fragment.
        View r = LayoutInflater.from(a).inflate(R.layout.layout_c4player_cash_register, null);
        TradeViewAdapter.getInstance().fillTradePosOverlay(a, r, t, a.mOverlayControlListener);
        TestHost.until(() -> "Alpha".equals(((TextView) r.findViewById(R.id.pos_trade_view_store_name)).getText().toString()));
        assertEquals("T1", ((TextView) r.findViewById(R.id.pos_trade_view_trade_no)).getText().toString());
    }
}
