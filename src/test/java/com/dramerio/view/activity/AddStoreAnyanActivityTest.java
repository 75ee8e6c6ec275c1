/*
 * Runs the add-and-edit store screen under Robolectric against a backend stub seeded with a
 * three-level area tree and a stores table. Each test first calls open, which seeds the stub, runs
 * the app's start so the area table is filled, waits for that, and only then builds the screen.
 * The tests type into fields, turn the area wheels or move the map camera, and press the title
 * bar's right button. They then check the stub's stores table, the toasts and whether the screen
 * is finishing.
 */
package com.dramerio.view.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.dramerio.TestHost;
import com.dramerio.library.view.R;
import com.dramerio.model.AppInitial;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.thridpart.http.manager.usermanager.entity.AnyanStoreInfo;
import com.dramerio.model.thridpart.view.wheel_v2.widget.WheelView;
import com.dramerio.model.util.AppStatusManager;
import com.dramerio.stub.backend.BackendStub;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AddStoreAnyanActivityTest {
    /**
     * Provinces have area_type 0 under parent "1", cities have type 1 and districts type 2. Anhui
     * (p1) holds Hefei (c1) and Luan (c3), and Beijing (p2) holds Capital (c2). Hefei has Shushan
     * (d1) and Baohe (d3), Capital has Chaoyang (d2), and Luan has no district, which the last
     * test relies on.
     */
    private static final String AREAS = "\"areas\":["
            + "{\"area_id\":\"p1\",\"parent_area_id\":\"1\",\"area_name\":\"Anhui\",\"area_type\":0},"
            + "{\"area_id\":\"p2\",\"parent_area_id\":\"1\",\"area_name\":\"Beijing\",\"area_type\":0},"
            + "{\"area_id\":\"c1\",\"parent_area_id\":\"p1\",\"area_name\":\"Hefei\",\"area_type\":1},"
            + "{\"area_id\":\"c2\",\"parent_area_id\":\"p2\",\"area_name\":\"Capital\",\"area_type\":1},"
            + "{\"area_id\":\"c3\",\"parent_area_id\":\"p1\",\"area_name\":\"Luan\",\"area_type\":1},"
            + "{\"area_id\":\"d1\",\"parent_area_id\":\"c1\",\"area_name\":\"Shushan\",\"area_type\":2},"
            + "{\"area_id\":\"d2\",\"parent_area_id\":\"c2\",\"area_name\":\"Chaoyang\",\"area_type\":2},"
            + "{\"area_id\":\"d3\",\"parent_area_id\":\"c1\",\"area_name\":\"Baohe\",\"area_type\":2}]";
    private BackendStub stub;
    private ActivityController<AddStoreAnyanActivity> ctl;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Clears the static field named instance on CStoreManager by reflection, so nothing an
        // earlier test in the same JVM left in that field carries over into this one.
        java.lang.reflect.Field f = CStoreManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        AppStatusManager.getInstance().setAppStatus(1);
        // Granted up front on the Robolectric application, so the screen's permission checks find
        // location already held.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /** The app's start fills the area table from the server; then the screen is opened. */
    private AddStoreAnyanActivity open(String stores, Intent intent) {
        // The stores argument is spliced into the JSON array unchanged: an empty string gives an
        // empty stores table, and the edit test passes one row.
        stub = TestHost.backend("{\"tables\":{" + AREAS + ",\"stores\":[" + stores + "]}}");
        AppInitial.getInstance().onCreate(app, app.getPackageName());
        // Parent "1" with type 0 returns the provinces, so a size of 2 means both seeded provinces
        // are stored before the screen reads the area table.
        TestHost.until(() -> CStoreManager.getInstance().getStoreDateBase().queryStoreAreaByStoreAnyan("1", 0).size() == 2);
        ctl = Robolectric.buildActivity(AddStoreAnyanActivity.class, intent).setup();
        return ctl.get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void addsAStoreWithTheAreaPickedOnTheWheelsAndTheLocatedAddress() {
        // Writes the located point into the amap_stub preferences. The address field then shows it
        // as latitude and longitude with six decimals, "31.820000,117.220000".
        app.getSharedPreferences("amap_stub", 0).edit().putString("latitude", "31.82").putString("longitude", "117.22").commit();
        AddStoreAnyanActivity a = open("", new Intent());
        TestHost.until(() -> text(a, R.id.edtAddress).equals("31.820000,117.220000"));

        // a drag within 5 km of the located point searches there
        AMap map = ((MapView) a.findViewById(R.id.mapView)).getMap();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.9, 117.3), 17));
        TestHost.until(() -> text(a, R.id.edtAddress).equals("31.900000,117.300000"));
        // the next stop, coming from more than 5 km away, is moved back to the located point
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.91, 117.31), 17));
        // Waiting on the camera target proves the move back happened, and at that point the
        // address still shows the first drag's point.
        TestHost.until(() -> map.getCameraPosition().target.latitude == 31.82);
        assertEquals("31.900000,117.300000", text(a, R.id.edtAddress));

        ((EditText) a.findViewById(R.id.edtAddStoreName)).setText("Store B");
        ((EditText) a.findViewById(R.id.edtAddStorePhone)).setText("555");
        a.findViewById(R.id.relSelectArea).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.relSelect).getVisibility());
        ((WheelView) a.findViewById(R.id.wheelProvince)).setCurrentItem(1);
        assertEquals("BeijingCapitalChaoyang", text(a, R.id.edtArea));
        a.findViewById(R.id.tvSure).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.relSelect).getVisibility());

        a.findViewById(R.id.tv_viewstub_titlebar_right1).performClick();
        TestHost.until(a::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(a).getResultCode());
        // The row holds the area ids p2, c2 and d2 rather than the names shown, and addr holds the
        // address field's coordinate text.
        JsonObject row = stub.table("stores").get(0);
        assertEquals("Store B", BackendStub.str(row, "store_name"));
        assertEquals("p2/c2/d2/555", BackendStub.str(row, "prov") + "/" + BackendStub.str(row, "city") + "/"
                + BackendStub.str(row, "area") + "/" + BackendStub.str(row, "tel"));
        assertEquals("31.900000,117.300000", BackendStub.str(row, "addr"));
    }

    @Test
    public void withoutAFixOrANameNothingIsSent() {
        // Nothing is stored in the amap_stub preferences here, so the wait is for the view_str_121
        // toast rather than for an address.
        AddStoreAnyanActivity a = open("", new Intent());
        TestHost.until(() -> a.getString(R.string.view_str_121).equals(ShadowToast.getTextOfLatestToast()));
        // with no fix, the second drag stays where it was dropped
        AMap map = ((MapView) a.findViewById(R.id.mapView)).getMap();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.9, 117.3), 17));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.91, 117.31), 17));
        TestHost.until(() -> text(a, R.id.edtAddress).equals("31.910000,117.310000"));
        ((EditText) a.findViewById(R.id.edtAddStorePhone)).setText("555");
        ((EditText) a.findViewById(R.id.edtAddress)).setText("Road 9");
        // The name field stays empty while phone and address are filled, so the press ends in the
        // anyan_add_store_tip toast and no request reaches the add path.
        a.findViewById(R.id.tv_viewstub_titlebar_right1).performClick();
        assertEquals(a.getString(R.string.anyan_add_store_tip), ShadowToast.getTextOfLatestToast());
        assertNull(stub.lastRequest("/base/store/add"));
    }

    @Test
    public void editsAStoreAndStaysOpenWhenTheServerRefuses() {
        AnyanStoreInfo info = new AnyanStoreInfo();
        info.store_id = "1";
        info.store = "Old";
        info.store_phone = "111";
        info.prov = "p1";
        info.city = "c1";
        info.area = "d1";
        info.addr = "Road 1";
        // The seeded row has an id and a name but no tel, which is why tel reads as an empty
        // string until a save succeeds.
        AddStoreAnyanActivity a = open("{\"store_id\":\"1\",\"store_name\":\"Old\"}",
                new Intent().putExtra("isEditStore", true).putExtra("currentuserobj", info));
        assertEquals(a.getString(R.string.anyan_edit_store), text(a, R.id.tv_viewstub_titlebar_title));
        assertEquals("Old/111/AnhuiHefeiShushan/Road 1", text(a, R.id.edtAddStoreName) + "/" + text(a, R.id.edtAddStorePhone)
                + "/" + text(a, R.id.edtArea) + "/" + text(a, R.id.edtAddress));
        ((EditText) a.findViewById(R.id.edtAddStorePhone)).setText("222");
        // Only the next call to the edit path fails, so the retry further down goes through.
        stub.failNext("/base/store/edit", "1", "refused");
        a.findViewById(R.id.tv_viewstub_titlebar_right1).performClick();
        TestHost.until(() -> a.getString(R.string.anyan_edit_store_error_tip).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertEquals("", BackendStub.str(stub.table("stores").get(0), "tel"));

        // the answer still arrives after the user leaves the screen for a moment
        ctl.pause().stop().restart().start().resume();
        // Calls the title bar handler directly with a null view after a full pause-to-resume
        // cycle. The save then succeeds, and the area stays d1 because the wheels were never
        // turned.
        a.onTitleBarClickRight(null);
        TestHost.until(a::isFinishing);
        assertEquals("222", BackendStub.str(stub.table("stores").get(0), "tel"));
        assertEquals("d1", BackendStub.str(stub.table("stores").get(0), "area"));
    }

    @Test
    public void aCityWithoutDistrictsSendsNoDistrict() {
        AddStoreAnyanActivity a = open("", new Intent());
        WheelView districts = a.findViewById(R.id.wheelDistrict);
        // Baohe of Hefei, then Luan, which has no districts
        districts.setCurrentItem(1);
        ((WheelView) a.findViewById(R.id.wheelCity)).setCurrentItem(1);
        districts.setCurrentItem(0);
        assertEquals("AnhuiLuan", text(a, R.id.edtArea));
        ((EditText) a.findViewById(R.id.edtAddStoreName)).setText("Store C");
        ((EditText) a.findViewById(R.id.edtAddStorePhone)).setText("555");
        ((EditText) a.findViewById(R.id.edtAddress)).setText("Road 9");
        a.findViewById(R.id.tv_viewstub_titlebar_right1).performClick();
        TestHost.until(a::isFinishing);
        JsonObject row = stub.table("stores").get(0);
        // With no district chosen, the area is stored empty, giving "p1/c3/".
        assertEquals("p1/c3/", BackendStub.str(row, "prov") + "/" + BackendStub.str(row, "city") + "/" + BackendStub.str(row, "area"));
    }
}
