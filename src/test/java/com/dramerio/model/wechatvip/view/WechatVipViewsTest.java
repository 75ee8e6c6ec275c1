/*
 * Robolectric tests that drive the VIP member screen and its popups against a seeded backend stub.
 * setUp starts the stub before building VIPMainActivity, so the requests the activity sends while
 * it is set up reach the seeded data, and tearDown stops the stub after each test. Lists fill
 * asynchronously, so the tests poll with TestHost.until or TestHost.untilAnswered before
 * asserting. The popup tests find the window just shown through the application shadow and click
 * its views directly. The permission test grants the camera permission part-way through, so the
 * same chooser is checked both with and without it.
 */
package com.dramerio.model.wechatvip.view;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dramerio.TestHost;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.WechatVipManager;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.wechatvip.R;
import com.dramerio.model.wechatvip.VipSeed;
import com.dramerio.model.wechatvip.activity.VIPMainActivity;
import com.dramerio.model.wechatvip.view.fragment.VIPStoresViewPageFragment;
import com.dramerio.model.wechatvip.view.fragment.WechatVipListFragment;
import com.dramerio.model.wechatvip.view.popup.SelectPictureOrCameraPopupWindow;
import com.dramerio.stub.backend.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WechatVipViewsTest {
    private VIPMainActivity a;
    private BackendStub stub;

    @Before
    public void setUp() {
        // The stub must exist before buildActivity(...).setup() runs, because the member list's
        // first request is sent during setup.
        stub = TestHost.backend(VipSeed.seed(2));
        a = Robolectric.buildActivity(VIPMainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Stopping the stub here lets the next test's setUp start a fresh one with its own seed.
        stub.stop();
    }

    @Test
    public void theVipScreenHostsTheMemberListAndTheStorePagerShowsACode() {
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.wechatvip_main_content);
        assertTrue(f instanceof WechatVipListFragment);
        ListView members = ((PullToRefreshListView) f.getView().findViewById(R.id.ptrlv_channel_list_wechatvip)).getListView();
        // The adapter is filled by an asynchronous response, so row 0 can only be read after the
        // expected three rows have arrived.
        TestHost.until(() -> members.getAdapter().getCount() == 3);
        assertEquals("N1", VipSeed.text(members, 0, R.id.vip_row_name));

        VIPStoresViewPageFragment page = new VIPStoresViewPageFragment();
        // commitNow runs the transaction synchronously, so the fragment's view exists when
        // getView() is called on the next line.
        a.getSupportFragmentManager().beginTransaction().add(R.id.wechatvip_main_content, page).commitNow();
        ImageView code = (ImageView) page.getView().findViewById(R.id.vip_stores_viewpager_fragment_image);
        // The code image is sized to a third of the screen width using integer division; for
        // example, a 480 px wide screen gives 160.
        assertEquals(a.getResources().getDisplayMetrics().widthPixels / 3, code.getLayoutParams().width);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        page.setQRCode(bitmap);
        // assertSame checks that setQRCode shows the very bitmap object it was given.
        assertSame(bitmap, ((BitmapDrawable) code.getDrawable()).getBitmap());
    }

    @Test
    public void aListAskedForByAnotherScreenLeavesTheMemberList() {
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.wechatvip_main_content);
        ListView members = ((PullToRefreshListView) f.getView().findViewById(R.id.ptrlv_channel_list_wechatvip)).getListView();
        TestHost.until(() -> members.getAdapter().getCount() == 3);
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("tag_id", "t2");
        nvu.put("store_group_id", "s1");
        // Waits until the stub has answered the by-tag list request once. The member list must
        // still hold its three rows afterwards, so a list requested elsewhere does not replace
        // this screen's adapter data.
        TestHost.untilAnswered("/wechat/user/list_by_tag", 1, () -> WechatVipManager.getInstance().requestWechatVipListByTag(nvu));
        assertEquals(3, members.getAdapter().getCount());
    }

    /**
     * Builds a store whose id and name are both the given string. The setters ignore their
     * argument and the phone getter returns an empty string.
     */
    private static IStoreList store(String name) {
        return new IStoreList() {
            public void setStoreId(String id) {
            }

            public String getStoreId() {
                return name;
            }

            public void setStoreName(String n) {
            }

            public String getStoreName() {
                return name;
            }

            public void setShopownerPhone(String p) {
            }

            public String getShoppownerPhone() {
                return "";
            }
        };
    }

    @Test
    public void theStorePopupReportsTheTappedStoreAndCloses() {
        List<String> picked = new ArrayList<>();
        // The listener records each pick as name@position, so one list entry checks both values
        // passed back.
        ChooseStorePopupWindow popup = new ChooseStorePopupWindow(a, (name, position) -> picked.add(name + "@" + position));
        View anchor = a.findViewById(R.id.wechatvip_main_content);
        popup.show(Arrays.asList(store("Alpha"), store("Beta")), anchor);
        PopupWindow window = shadowOf(a.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        ListView lv = (ListView) window.getContentView().findViewById(R.id.lv_store_popup);
        // Builds row 1 through the adapter, so its label must be the second store, "Beta".
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("Beta", ((TextView) row.findViewById(R.id.store_name)).getText().toString());
        // Clicks position 1 with id 1. The callback must report "Beta@1", and the popup must close
        // itself.
        lv.performItemClick(row, 1, 1);
        assertEquals(Arrays.asList("Beta@1"), picked);
        assertFalse(window.isShowing());
    }

    @Test
    public void thePictureSourceChooserPicksFromTheAlbumOrAsksForTheCamera() {
        SelectPictureOrCameraPopupWindow chooser = new SelectPictureOrCameraPopupWindow(a, new File(a.getCacheDir(), "h.jpg"));
        chooser.showPopupWindow();
        PopupWindow window = shadowOf(a.getApplication()).getLatestPopupWindow();
        window.getContentView().findViewById(R.id.select_porc_vip_album).performClick();
        // The album option starts a pick activity for result with request code 1010 and dismisses
        // the chooser.
        ShadowActivity.IntentForResult album = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        assertEquals(1010, album.requestCode);
        assertFalse(window.isShowing());

        chooser.showPopupWindow();
        window.getContentView().findViewById(R.id.select_porc_vip_camera).performClick();
        // Without the camera permission, the camera option starts exactly one activity for result,
        // with code 105. The null on the next line confirms no capture was started, and the
        // chooser stays open.
        assertEquals(105, shadowOf(a).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertTrue(window.isShowing());

        // With the permission granted, the same tap starts the image capture with code 1013 and
        // closes the chooser.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        window.getContentView().findViewById(R.id.select_porc_vip_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(1013, camera.requestCode);
        assertFalse(window.isShowing());
    }
}
