/*
 * Tests VIPTagListActivity for store s1 with two seeded members. It covers tag rows with member
 * counts, opening a tag's detail, deleting a tag by swipe, creating one through VIPNewTagActivity,
 * and refusing an empty name or a name already in use. start creates the stub and the activity and
 * waits until two tags are listed, which are the ones seeded for s1; t3 belongs to s2. tearDown
 * relies on start having run.
 */
package com.dramerio.model.wechatvip.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dramerio.TestHost;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipTag;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.wechatvip.R;
import com.dramerio.model.wechatvip.VipSeed;
import com.dramerio.stub.backend.BackendStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VIPTagListActivityTest {
    private BackendStub stub;
    private ActivityController<VIPTagListActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        stub.stop();
    }

    private VIPTagListActivity start() {
        stub = TestHost.backend(VipSeed.seed(2));
        Intent intent = new Intent().putStringArrayListExtra("store_ids", new ArrayList<>(Arrays.asList("s1")));
        controller = Robolectric.buildActivity(VIPTagListActivity.class, intent).setup();
        VIPTagListActivity a = controller.get();
        TestHost.until(() -> list(a).getAdapter().getCount() == 2);
        return a;
    }

    private static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.viptaglist_listview)).getListView();
    }

    @Test
    public void listsTheStoresTagsOpensDeletesAndAddsOne() {
        VIPTagListActivity a = start();
        assertEquals("Gold", VipSeed.text(list(a), 0, R.id.vip_row_name));
        // Gold is held by u1 and u2, so it shows 2. Silver is held only by u1, so it shows 1.
        assertEquals("2 members", VipSeed.text(list(a), 0, R.id.vip_row_info));
        assertEquals("1 members", VipSeed.text(list(a), 1, R.id.vip_row_info));

        // Clicking row 1 opens the detail screen for result, passing tag t2 as the "vip_tag"
        // extra.
        list(a).performItemClick(list(a).getAdapter().getView(1, null, list(a)), 1, 1);
        ShadowActivity.IntentForResult opened = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(VIPTagDetailActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals("t2", ((WechatVipTag) opened.intent.getSerializableExtra("vip_tag")).tag_id);

        // Swiping row 1 deletes t2 on the stub, and the list drops to one row.
        VipSeed.swipeDelete(list(a), 1);
        TestHost.until(() -> list(a).getAdapter().getCount() == 1);
        assertEquals("t2", stub.lastRequest("/website/wechat/tag/del").param("tag_id"));

        a.findViewById(R.id.viptaglist_layout_add).performClick();
        ShadowActivity.IntentForResult add = shadowOf(a).getNextStartedActivityForResult();
        // The new-tag screen is started for result with request code 1006.
        assertEquals(1006, add.requestCode);
        VIPNewTagActivity newTag = Robolectric.buildActivity(VIPNewTagActivity.class, add.intent).setup().get();
        ((EditText) newTag.findViewById(R.id.vipnewtag_edit_name)).setText("Platinum");
        newTag.onTitleBarClickRight(null);
        TestHost.until(newTag::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(newTag).getResultCode());
        // The result is handed back with no data. The list is still expected to reload to two
        // rows, with the new tag last.
        shadowOf(a).receiveResult(add.intent, Activity.RESULT_OK, null);
        TestHost.until(() -> list(a).getAdapter().getCount() == 2);
        assertEquals("Platinum", VipSeed.text(list(a), 1, R.id.vip_row_name));
    }

    @Test
    public void deletingATagGoneFromTheServerToastsAndKeepsTheList() {
        VIPTagListActivity a = start();
        // Gold is removed from the stub before its row is swiped, so the delete request finds no
        // such tag.
        stub.table("vip_tags").remove(0);
        VipSeed.swipeDelete(list(a), 0);
        TestHost.until(() -> ShadowToast.getTextOfLatestToast() != null);
        // The failure shows the str_vip_70 toast, and both rows stay in the list.
        assertEquals(a.getString(R.string.str_vip_70), ShadowToast.getTextOfLatestToast());
        assertEquals(2, list(a).getAdapter().getCount());
    }

    @Test
    public void aTagNameTakenInTheStoresIsRefused() {
        start();
        Intent intent = new Intent().putStringArrayListExtra("store_ids", new ArrayList<>(Arrays.asList("s1")));
        VIPNewTagActivity newTag = Robolectric.buildActivity(VIPNewTagActivity.class, intent).setup().get();
        // With the name left empty, the save is refused at once with the str_vip_10 toast.
        newTag.onTitleBarClickRight(null);
        assertEquals(newTag.getString(R.string.str_vip_10), ShadowToast.getTextOfLatestToast());
        ((EditText) newTag.findViewById(R.id.vipnewtag_edit_name)).setText("Gold");
        newTag.onTitleBarClickRight(null);
        // "Gold" already exists in s1. The wait is for a toast other than the empty-name one,
        // after which the screen must still be open and the stub must still hold its three tags.
        TestHost.until(() -> !newTag.getString(R.string.str_vip_10).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(false, newTag.isFinishing());
        assertEquals(3, stub.table("vip_tags").size());
    }
}
