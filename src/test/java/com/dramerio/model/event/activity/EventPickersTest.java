/*
 * Robolectric tests of the event pickers and the picture flow. Store and type choices, the person
 * picker and the cropper are driven through their views. Their result intents are then checked,
 * and for the cropper the uploaded address is followed into a created event. The stub in the
 * shared field is only set by tests that need a backend, so tearDown stops it only when present.
 */
package com.dramerio.model.event.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.dramerio.TestHost;
import com.dramerio.model.event.EventSeed;
import com.dramerio.model.event.R;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.view.cropper1.CropImageView;
import com.dramerio.model.util.AppStatusManager;
import com.dramerio.stub.backend.BackendStub;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EventPickersTest {
    private BackendStub stub;

    @After
    public void tearDown() {
        if (stub != null) stub.stop();
    }

    /**
     * Builds a fresh row view from the adapter and clicks its check view, so the pick works only
     * if the row's listener updates the adapter's own state.
     */
    private static void tick(ListView list, int row, int checkId) {
        list.getAdapter().getView(row, null, list).findViewById(checkId).performClick();
    }

    @Test
    public void storePickerReturnsStoresSourcesAndTypes() {
        stub = TestHost.backend(EventSeed.seed(1));
        Intent in = new Intent().putExtra("key_property_id", "p1,").putExtra("key_event_source", "2");
        EventCenterCreateStoreActivity_V3 a = Robolectric.buildActivity(EventCenterCreateStoreActivity_V3.class, in).setup().get();
        TestHost.until(() -> stub.lastRequest("/base/template/list_all") != null && !a.isLoadingShow());
        a.findViewById(R.id.tvEventSource).performClick();
        ListView sources = (ListView) a.findViewById(R.id.listEventSource);
        TestHost.until(() -> sources.getAdapter().getCount() == 2);
        a.findViewById(R.id.tvStoreSelect).performClick();
        TestHost.until(() -> a.findViewById(R.id.lvPublicStore) != null && ((ListView) a.findViewById(R.id.lvPublicStore)).getAdapter().getCount() == 2);
        tick((ListView) a.findViewById(R.id.lvPublicStore), 1, R.id.cbPublicStore);
        a.findViewById(R.id.tvSure).performClick();
        ShadowActivity sa = Shadows.shadowOf(a);
        assertEquals(Activity.RESULT_OK, sa.getResultCode());
        assertEquals("s2", sa.getResultIntent().getStringExtra("store_id"));
        assertEquals("2", sa.getResultIntent().getStringExtra("key_event_source"));
        assertEquals("p1,", sa.getResultIntent().getStringExtra("key_property_id"));
    }

    @Test
    public void typesUntickedAfterSelectAllAreNotReturned() {
        stub = TestHost.backend(EventSeed.seed(1));
        EventCenterCreateStoreActivity_V3 a = Robolectric.buildActivity(EventCenterCreateStoreActivity_V3.class, new Intent()).setup().get();
        TestHost.until(() -> stub.lastRequest("/base/template/list_all") != null && !a.isLoadingShow());
        a.findViewById(R.id.tvSelectAll).performClick();
        RecyclerView tree = (RecyclerView) ((ViewGroup) a.findViewById(R.id.container)).getChildAt(0);
        TestHost.until(() -> tree.findViewHolderForAdapterPosition(3) != null);
        tree.findViewHolderForAdapterPosition(3).itemView.performClick();
        a.findViewById(R.id.tvSure).performClick();
        assertEquals("p1,", Shadows.shadowOf(a).getResultIntent().getStringExtra("key_property_id"));
    }

    @Test
    public void storePickerKeepsTheHandedStores() {
        stub = TestHost.backend(EventSeed.seed(1));
        Intent in = new Intent().putExtra("store_id", "s2");
        EventCenterCreateStoreActivity_V3 untouched = Robolectric.buildActivity(EventCenterCreateStoreActivity_V3.class, in).setup().get();
        untouched.findViewById(R.id.tvSure).performClick();
        assertEquals("s2", Shadows.shadowOf(untouched).getResultIntent().getStringExtra("store_id"));
        EventCenterCreateStoreActivity_V3 a = Robolectric.buildActivity(EventCenterCreateStoreActivity_V3.class, in).setup().get();
        a.findViewById(R.id.tvStoreSelect).performClick();
        TestHost.until(() -> a.findViewById(R.id.lvPublicStore) != null && ((ListView) a.findViewById(R.id.lvPublicStore)).getAdapter().getCount() == 2);
        ListView stores = (ListView) a.findViewById(R.id.lvPublicStore);
        assertTrue(((CheckBox) stores.getAdapter().getView(1, null, stores).findViewById(R.id.cbPublicStore)).isChecked());
        assertFalse(((CheckBox) stores.getAdapter().getView(0, null, stores).findViewById(R.id.cbPublicStore)).isChecked());
        a.findViewById(R.id.tvSure).performClick();
        assertEquals("s2", Shadows.shadowOf(a).getResultIntent().getStringExtra("store_id"));
    }

    @Test
    public void sendPersonReturnsCommaJoinedUsers() {
        stub = TestHost.backend(EventSeed.seed(2));
        EventDetailSendPersonActivity a = Robolectric.buildActivity(EventDetailSendPersonActivity.class,
                new Intent().putExtra("event_id", "2")).setup().get();
        ListView list = (ListView) a.findViewById(R.id.listview);
        TestHost.until(() -> list.getAdapter().getCount() == 2);
        a.findViewById(R.id.btn_confirm).performClick();
        assertEquals(a.getString(R.string.event_str_30), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        tick(list, 0, R.id.cbPerson);
        tick(list, 1, R.id.cbPerson);
        a.findViewById(R.id.btn_confirm).performClick();
        Intent result = Shadows.shadowOf(a).getResultIntent();
        assertEquals("u2,u3", result.getStringExtra("event_detail_person"));
        assertEquals("Bob,Cid", result.getStringExtra("event_detail_person_name"));
        assertTrue(a.isFinishing());
    }

    /**
     * Writes a 200 by 100 PNG to the given file and returns a crop intent with crop_type 5 and
     * that path.
     */
    private static Intent cropOf(File png) throws Exception {
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().putExtra("crop_type", 5).putExtra("crop_path", png.getAbsolutePath());
    }

    @Test
    public void croppedPictureIsUploadedAndTheEventCarriesItsAddress() throws Exception {
        stub = TestHost.backend(EventSeed.seed(1));
        JsonObject storage = new JsonObject();
        storage.addProperty("bucket", "event-pics");
        stub.table("upyun").add(storage);
        AppMgrUtils.getInstance().setUPYun(null);
        EventCenterCropperActivity crop = Robolectric.buildActivity(EventCenterCropperActivity.class, cropOf(File.createTempFile("event", ".png"))).setup().get();
        crop.findViewById(R.id.btn_crop_commit).performClick();
        TestHost.until(crop::isFinishing);
        assertNotNull(stub.lastRequest("/base/common/upyun"));
        IShotPicture picture = Shadows.shadowOf(crop).getResultIntent().getExtras().getParcelable("jump_extra");
        EventCenterCreateActivityV3 create = Robolectric.buildActivity(EventCenterCreateActivityV3.class,
                new Intent().putExtra("jump_extra", picture)).setup().get();
        create.findViewById(R.id.tvCreateStore).performClick();
        Shadows.shadowOf(create).receiveResult(Shadows.shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("choose_store_id", "s1"));
        create.findViewById(R.id.tvCreateProperty).performClick();
        Shadows.shadowOf(create).receiveResult(Shadows.shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("key_property_id", "p1,"));
        create.findViewById(R.id.btnCreateCommit).performClick();
        TestHost.until(create::isFinishing);
        // The created event must send the very URL the cropper returned, which points at the
        // stub's own base URL.
        assertEquals(picture.getUrl(), stub.lastRequest("/event/event/add").param("pic_url"));
        assertTrue(picture.getUrl().startsWith(stub.baseUrl()));
    }

    @Test
    public void cropperPreviewsTheHandedPicture() throws Exception {
        AppStatusManager.getInstance().setAppStatus(1);
        EventCenterCropperActivity a = Robolectric.buildActivity(EventCenterCropperActivity.class, cropOf(File.createTempFile("event", ".png"))).setup().get();
        Bitmap cropped = ((CropImageView) a.findViewById(R.id.civ_crop_cropimageview)).getCroppedBitmap();
        assertEquals(160, cropped.getWidth());
        assertEquals(80, cropped.getHeight());
    }
}
