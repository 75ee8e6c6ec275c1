/*
 * Drives VIPTagDetailActivity for tag t1 (Gold) in store s1 against a stub seeded by VipSeed. The
 * tests page through the tag's members, remove one by swipe, and add members through
 * VIPAddToTagActivity, whose result is handed back by hand. Each test must call start, which
 * creates both the stub and the activity, because tearDown uses both. Paging is checked through
 * the stub's request log: how many requests reach a path and the parameters of the last one.
 */
package com.dramerio.model.wechatvip.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.TestHost;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipTag;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipTagsEntity;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.wechatvip.R;
import com.dramerio.model.wechatvip.VipSeed;
import com.dramerio.stub.backend.BackendStub;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VIPTagDetailActivityTest {
    private BackendStub stub;
    private ActivityController<VIPTagDetailActivity> controller;

    @After
    public void tearDown() {
        // Runs the activity down through pause, stop and destroy before the stub it talks to is
        // stopped.
        controller.pause().stop().destroy();
        stub.stop();
    }

    private static WechatVipTag tag(String id, String name) {
        WechatVipTag t = new WechatVipTag();
        t.tag_id = id;
        t.tag_name = name;
        return t;
    }

    /**
     * Seeds u1 to uN in s1, all with t1, and x1 with no tags. The intent carries the store ids,
     * the tag being shown and the tag list (Gold, Silver).
     */
    private VIPTagDetailActivity start(int members) {
        stub = TestHost.backend(VipSeed.seed(members));
        WechatVipTagsEntity tags = new WechatVipTagsEntity();
        tags.data = new ArrayList<>(Arrays.asList(tag("t1", "Gold"), tag("t2", "Silver")));
        Intent intent = new Intent().putStringArrayListExtra("store_ids", new ArrayList<>(Arrays.asList("s1")))
                .putExtra("vip_tag", tag("t1", "Gold")).putExtra("vip_tags", tags);
        controller = Robolectric.buildActivity(VIPTagDetailActivity.class, intent).setup();
        return controller.get();
    }

    private static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.viptagdetail_listview)).getListView();
    }

    /**
     * Counts the requests the stub received on one path, whether they succeeded or failed.
     */
    private int requests(String path) {
        int n = 0;
        for (BackendStub.Req r : stub.requests()) if (r.path.equals(path)) n++;
        return n;
    }

    private static String total(Activity a) {
        return ((TextView) a.findViewById(R.id.viptagdetail_txt_total)).getText().toString();
    }

    @Test
    public void pagesTheTagsMembersRemovesOneAndAddsChosenOnes() {
        VIPTagDetailActivity a = start(14);
        // With 14 members the first page shows 12 rows, so a second page holds the last 2.
        TestHost.until(() -> list(a).getAdapter().getCount() == 12);
        assertEquals("14 members", total(a));
        assertEquals("Gold, Silver", VipSeed.text(list(a), 0, R.id.vip_row_info));
        VipSeed.loadMore(a.findViewById(R.id.viptagdetail_listview));
        TestHost.until(() -> list(a).getAdapter().getCount() == 14);
        assertEquals("2", stub.lastRequest("/website/wechat/user/list_by_tag").param("page_num"));
        // A third pull asks for page 3, which adds no rows.
        VipSeed.loadMore(a.findViewById(R.id.viptagdetail_listview));
        TestHost.until(() -> "3".equals(stub.lastRequest("/website/wechat/user/list_by_tag").param("page_num")));
        VipSeed.loadMore(a.findViewById(R.id.viptagdetail_listview));
        TestHost.until(() -> true);
        // After the empty page, a further pull sends no request: the count stays at 3 (pages 1, 2
        // and 3).
        assertEquals(3, requests("/website/wechat/user/list_by_tag"));
        assertEquals(14, list(a).getAdapter().getCount());

        // Row 0 is u1. Removing it sends tag_del for u1, the total drops to 13, and N2 moves to
        // the top.
        VipSeed.swipeDelete(list(a), 0);
        TestHost.until(() -> "13 members".equals(total(a)));
        assertEquals("u1", stub.lastRequest("/website/wechat/user/tag_del").param("wx_user_id"));
        assertEquals("N2", VipSeed.text(list(a), 0, R.id.vip_row_name));

        a.findViewById(R.id.viptagdetail_layout_add).performClick();
        ShadowActivity.IntentForResult add = shadowOf(a).getNextStartedActivityForResult();
        // The add screen is started for result with request code 1008.
        assertEquals(1008, add.requestCode);
        // The detail activity is paused while the chooser is in front, then resumed once the
        // result has been handed over.
        controller.pause();
        VIPAddToTagActivity chooser = Robolectric.buildActivity(VIPAddToTagActivity.class, add.intent).setup().get();
        ListView choices = (ListView) chooser.findViewById(R.id.vipaddtotag_listview);
        // The chooser lists the two s1 members not in the tag: u1, just removed, first, and x1
        // second.
        TestHost.until(() -> choices.getAdapter().getCount() == 2);
        assertEquals("N1", VipSeed.text(choices, 0, R.id.vip_row_name));
        choices.setItemChecked(1, true);
        chooser.onTitleBarClickRight(null);
        // The chooser's result intent is passed to the detail activity by hand through its shadow.
        shadowOf(a).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        controller.resume();
        // The total is back to 14 right after resume, before the tag_edit request has been seen.
        assertEquals("14 members", total(a));
        TestHost.until(() -> stub.lastRequest("/website/wechat/user/tag_edit") != null);
        assertEquals("x1", stub.lastRequest("/website/wechat/user/tag_edit").param("user_id_str"));
        TestHost.until(() -> {
            // Index 14 of vip_users is x1, since u1 to u14 come first. The wait lasts until the
            // stub has added t1 to x1's tags.
            for (JsonElement e : stub.table("vip_users").get(14).getAsJsonArray("tag_ids")) if (e.getAsString().equals("t1")) return true;
            return false;
        });

        // a second add sends only the member chosen then
        a.findViewById(R.id.viptagdetail_layout_add).performClick();
        ShadowActivity.IntentForResult again = shadowOf(a).getNextStartedActivityForResult();
        controller.pause();
        VIPAddToTagActivity chooser2 = Robolectric.buildActivity(VIPAddToTagActivity.class, again.intent).setup().get();
        ListView left = (ListView) chooser2.findViewById(R.id.vipaddtotag_listview);
        // After x1 was added, only u1 is left to choose, so the second request must name u1 alone.
        TestHost.until(() -> left.getAdapter().getCount() == 1);
        left.setItemChecked(0, true);
        chooser2.onTitleBarClickRight(null);
        shadowOf(a).receiveResult(again.intent, Activity.RESULT_OK, shadowOf(chooser2).getResultIntent());
        controller.resume();
        TestHost.until(() -> "u1".equals(stub.lastRequest("/website/wechat/user/tag_edit").param("user_id_str")));
    }

    @Test
    public void aFailedPageIsAskedForAgain() {
        VIPTagDetailActivity a = start(14);
        TestHost.until(() -> list(a).getAdapter().getCount() == 12);
        // Only the next member-list request fails, and that request is page 2.
        stub.failNext("/website/wechat/user/list_by_tag", "1", "busy");
        // pulled up until the page comes
        TestHost.until(() -> {
            if (list(a).getAdapter().getCount() == 14) return true;
            VipSeed.loadMore(a.findViewById(R.id.viptagdetail_listview));
            return false;
        });
        // The three requests are page 1, the failed page 2 and the retried page 2. The last
        // page_num of "2" shows the retry did not move on to page 3.
        assertEquals(3, requests("/website/wechat/user/list_by_tag"));
        assertEquals("2", stub.lastRequest("/website/wechat/user/list_by_tag").param("page_num"));
    }
}
