/*
 * Builds several small dialogs and one popup on a bare host activity and drives each one through
 * clicks on its own views. The helper methods read a TextView's text, force a RecyclerView through
 * measure and layout at 800x1600 so its item views exist, and build minimal device and channel
 * objects with fixed answers. Each test checks what one dialog shows for its inputs and what it
 * does on commit: starting an intent, calling a listener, changing selection flags or closing
 * itself. Shared preferences and FileProvider's static cache outlive a single test, so the share
 * test clears that cache before it starts.
 */
package com.dramerio.view.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.INvrChannelItem;
import com.dramerio.model.store.db.bean.IStoreDeviceList;
import com.dramerio.model.thridpart.http.manager.stats.huidian.api.dramerio.com.entity.AccountBankNoEntity;
import com.dramerio.model.thridpart.utils.SharedPreferencesUtils;
import com.dramerio.view.entity.MeanValueEntity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScreensDialogsTest {
    private Activity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String text(View root, int id) {
        // A missing id throws NullPointerException, and a view that is not a TextView throws
        // ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * A RecyclerView creates its item views during layout, so this must run before any getChildAt
     * on it.
     */
    private static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 800, 1600);
    }

    /**
     * Only whether the channel is bound and which device id it is bound to are given; both are
     * fixed at creation.
     */
    private static INvrChannelItem channel(final boolean bound, final String deviceId) {
        return new INvrChannelItem() {
            public boolean isBind() {
                return bound;
            }

            public String getBindDeviceID() {
                return deviceId;
            }
        };
    }

    /**
     * Only the device id and its bound flag are given, fixed at creation.
     */
    private static IStoreDeviceList device(final boolean bound, final String id) {
        return new IStoreDeviceList() {
            public String getDeviceID() {
                return id;
            }

            public boolean isBind() {
                return bound;
            }
        };
    }

    @Test
    public void bindDeviceAsksByBothBindingsAndHandsOnWhetherTheyMatch() {
        final List<Boolean> commits = new ArrayList<>();
        BindDeviceDialog d = new BindDeviceDialog(host);
        // The callback records only the flag the dialog hands on at commit.
        d.addCallback((device, isBind) -> commits.add(isBind));
        d.setDevice(device(true, "cam1"), channel(true, "cam1"));
        d.show();
        assertEquals(host.getString(R.string.device_bind_ipc_5), text(d.getWindow().getDecorView(), R.id.tv_plan_delete_info));
        // setDevice on a dialog that is already showing rewrites the text at once. The three cases
        // are: both sides bound to cam1 gives ipc_5, a bound device with an unbound channel gives
        // ipc_2, and an unbound device with a channel bound to cam2 gives ipc_3.
        d.setDevice(device(true, "cam1"), channel(false, null));
        assertEquals(host.getString(R.string.device_bind_ipc_2), text(d.getWindow().getDecorView(), R.id.tv_plan_delete_info));
        d.setDevice(device(false, "cam1"), channel(true, "cam2"));
        assertEquals(host.getString(R.string.device_bind_ipc_3), text(d.getWindow().getDecorView(), R.id.tv_plan_delete_info));
        // For this last pair the ids differ, so commit passes false and the dialog closes.
        d.findViewById(R.id.btn_plan_delete_commit).performClick();
        assertEquals(Arrays.asList(false), commits);
        assertFalse(d.isShowing());
    }

    @Test
    public void storePhoneDialsTheNumberOrSaysThereIsNone() {
        StorePhoneDialog d = new StorePhoneDialog(host);
        // The number goes into the tel: URI unchanged, inner space included.
        d.addPhoneNumber("0551 123");
        d.show();
        d.findViewById(R.id.btn_plan_delete_commit).performClick();
        Intent dial = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0551 123", dial.getData().toString());
        assertFalse(d.isShowing());

        // The same instance is reused after closing. A number made only of spaces counts as none:
        // nothing is started and a toast appears instead.
        d.addPhoneNumber("  ");
        d.show();
        d.findViewById(R.id.btn_plan_delete_commit).performClick();
        assertNull(Shadows.shadowOf(host).getNextStartedActivity());
        assertEquals(host.getString(R.string.store_detail_phone_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chargeShowsTheAccountAndThePriceForTheAccountsFlags() {
        ChargeDialog d = new ChargeDialog(host);
        d.show();
        // setInfo is called after show. The name comes from data.account and the number from
        // data.bank_no.
        d.setInfo(new Gson().fromJson("{\"code\":\"0\",\"data\":{\"account\":\"Dramerio Ltd\",\"bank_no\":\"6222\"}}", AccountBankNoEntity.class));
        View root = d.getWindow().getDecorView();
        assertEquals("Dramerio Ltd 6222", text(root, R.id.tv_account_title) + " " + text(root, R.id.tv_account_no));
        assertEquals(host.getString(R.string.jifei_libstr_new10), text(root, R.id.tv_price));
        // The price text follows three boolean prefs. With none set it reads new10, with guangbi
        // and admin set it reads new11_admin, and with gaojing set and admin cleared it reads
        // new8_noadmin, even though guangbi is still true.
        SharedPreferencesUtils.saveData(host, "current_is_guangbi", true);
        SharedPreferencesUtils.saveData(host, "current_is_admin", true);
        // Null info fills both account fields with "--".
        d.setInfo(null);
        assertEquals("-- --", text(root, R.id.tv_account_title) + " " + text(root, R.id.tv_account_no));
        assertEquals(host.getString(R.string.jifei_libstr_new11_admin), text(root, R.id.tv_price));
        SharedPreferencesUtils.saveData(host, "current_is_gaojing", true);
        SharedPreferencesUtils.saveData(host, "current_is_admin", false);
        d.setInfo(null);
        assertEquals(host.getString(R.string.jifei_libstr_new8_noadmin), text(root, R.id.tv_price));
        d.findViewById(R.id.tv_i_know).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void cleanCacheCommitsAfterClosingAndTheBackKeyFollowsItsSwitch() {
        final List<String> calls = new ArrayList<>();
        CleanCacheDialog d = new CleanCacheDialog(host);
        // The listener records whether the dialog was still showing when commit fired.
        d.setOnDialogListener(new BaseDialog.OnDialogListener() {
            public void onDialogCommit() {
                calls.add(d.isShowing() ? "open" : "closed");
            }

            public void onDialogCannel() {
            }
        });
        d.show();
        assertEquals(host.getString(R.string.info_dialog_cache_info), text(d.getWindow().getDecorView(), R.id.tv_dialog_exitapp_info));
        d.findViewById(R.id.btn_dialog_exitapp_commit).performClick();
        // "closed" shows that the dialog is dismissed before onDialogCommit runs.
        assertEquals(Arrays.asList("closed"), calls);

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // CleanCacheDialog does not consume back. A plain BaseDialog consumes back but returns
        // false for any other key, such as menu.
        assertFalse(d.onKey(d, KeyEvent.KEYCODE_BACK, back));
        BaseDialog plain = new BaseDialog(host, R.style.DialogDefaultStyle);
        assertTrue(plain.onKey(plain, KeyEvent.KEYCODE_BACK, back));
        assertFalse(plain.onKey(plain, KeyEvent.KEYCODE_MENU, back));
    }

    @Test
    public void meanValuePopSelectsOneChoiceAndClosesOnTheShade() {
        View anchor = host.getWindow().getDecorView();
        ChooseMeanValuePop pop = new ChooseMeanValuePop(host, anchor);
        final List<String> picked = new ArrayList<>();
        // Each pick is recorded as position followed by name, so tapping row 1 gives "1Week".
        pop.setCallback((position, entity) -> picked.add(position + entity.name));
        // Day starts selected. The list is mutable and its entities are checked afterwards,
        // because the pop changes the flags on the very objects passed to updateData.
        List<MeanValueEntity> values = new ArrayList<>(Arrays.asList(new MeanValueEntity("Day", true), new MeanValueEntity("Week", false)));
        pop.updateData(values);
        pop.showAsDropDown(anchor);
        RecyclerView rv = (RecyclerView) pop.getContentView().findViewById(R.id.pop_content_rv);
        layout(rv);
        rv.getChildAt(1).performClick();
        assertEquals(Arrays.asList("1Week"), picked);
        assertFalse(values.get(0).isSelect);
        assertTrue(values.get(1).isSelect);
        // lay_diss is the shade around the list, and clicking it dismisses the pop.
        pop.getContentView().findViewById(R.id.lay_diss).performClick();
        assertFalse(pop.isShowing());
    }

    @Test
    public void shareFileSendsTheFileToTheTappedApp() throws Exception {
        // FileProvider keeps the folders of the first test that used it; each test has its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ShareFileDialog d = new ShareFileDialog(host);
        d.showDialog();
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        // The single target app has a package, an activity class and the label its row shows.
        app.activityInfo.packageName = "com.example.chat";
        app.activityInfo.name = "com.example.chat.Send";
        app.activityInfo.applicationInfo = new ApplicationInfo();
        app.nonLocalizedLabel = "Chat";
        d.updateData(Arrays.asList(app), new File(host.getFilesDir(), "snap/shot.jpg").getPath());
        // The window is two fifths of the screen height, truncated to int; for example, a 2000 px
        // screen gives 800.
        assertEquals((int) (host.getResources().getDisplayMetrics().heightPixels * 2f / 5f), d.getWindow().getAttributes().height);
        RecyclerView rv = (RecyclerView) d.findViewById(R.id.share_file_rv);
        layout(rv);
        assertEquals("Chat", text(rv.getChildAt(0), R.id.tv_share_file_name));
        // Tapping the row sends ACTION_SEND straight to that app's component with the jpeg type,
        // the content URI and a read grant, then closes the dialog.
        rv.getChildAt(0).performClick();
        Intent sent = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.example.chat.Send", sent.getComponent().getClassName());
        assertEquals("image/jpeg", sent.getType());
        assertEquals("content://com.dramerio.model.fileprovider/files/snap/shot.jpg", sent.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertFalse(d.isShowing());
    }
}
