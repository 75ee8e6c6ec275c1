/*
 * Shows a form for creating or editing a store: name, phone, a province, city and district picked
 * on three linked wheels, and an address that the map can fill in. The wheels are fed from the
 * local store database, and each level is queried by its parent's area id. The chosen ids are kept
 * in the three current*AreaCode fields, which the submit methods send. Location permission gates a
 * single location fix, and that fix and each later map pan start a reverse geocode that overwrites
 * the address field. After submit, a loading view stays up until an AddStoreEntity or
 * EditStoreEntity event arrives, and success closes the activity with RESULT_OK.
 */
package com.dramerio.view.activity;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.frame.lib.log.L;
import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.IStoreArea;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.usermanager.UserManager;
import com.dramerio.model.thridpart.http.manager.usermanager.entity.AddStoreEntity;
import com.dramerio.model.thridpart.http.manager.usermanager.entity.AnyanStoreInfo;
import com.dramerio.model.thridpart.http.manager.usermanager.entity.EditStoreEntity;
import com.dramerio.model.thridpart.utils.AmapUtil;
import com.dramerio.model.thridpart.view.wheel_v2.widget.OnWheelChangedListener;
import com.dramerio.model.thridpart.view.wheel_v2.widget.WheelView;
import com.dramerio.model.thridpart.view.wheel_v2.widget.adapters.StoreAreaWheelAdapter;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as its own listener for clicks, wheel changes, focus changes and permission results, so
 * each callback below tells its source apart by view id or by wheel.
 */
public class AddStoreAnyanActivity extends BaseTitleBarActivity implements View.OnClickListener, OnWheelChangedListener, View.OnFocusChangeListener, EasyPermissions.PermissionCallbacks {

    private EditText edtAddStoreName, edtAddStorePhone, edtArea, edtAddress;
    private RelativeLayout relSelectArea, relSelect;
    private TextView tvCancel, tvSure;
    private WheelView wheelProvince, wheelCity, wheelDistrict;
    /**
     * Backing lists for the three wheels; wheel positions index into them, and cityList and
     * districtList are replaced each time the parent level changes.
     */
    private List<IStoreArea> provinceList, cityList, districtList;
    /**
     * Area ids of the current selection; these, not the wheel positions, are what addStore and
     * editStore send, and currentDistrictAreaCode becomes null when a city has no districts.
     */
    private String currentProvinceAreaCode, currentCityAreaCode, currentDistrictAreaCode;
    public final static int TYPE_PROVINCE = 0, TYPE_CITY = 1, TYPE_DISTRICT = 2;
    private int mType;
    private InputMethodManager mInputMethodManager;
    /**
     * Read from the "isEditStore" intent extra; it picks both how the wheels are filled and which
     * request submit sends.
     */
    private boolean isEdit = false;
    /**
     * Store being edited, read from the "currentuserobj" extra; editStore takes its store_id from
     * it.
     */
    private AnyanStoreInfo currentObj;
    private MapView mMapView;
    private AMap aMap;
    private ImageView imgLocation;
    /**
     * lat and lng hold the latest camera center and lastLat and lastLng the one before it; all
     * start at 0, which the 5 km check treats as not yet set.
     */
    private double lat, lng, lastLat, lastLng;
    /**
     * First location fix; stays 0 until a fix with non-zero coordinates arrives, and the camera
     * listener measures drift from it.
     */
    private double latOrigin, lngOrigin;
    String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Created only in loacation, so it is null until location permission is granted.
     */
    private GeocodeSearch geocoderSearch;
    /**
     * Captured in onChangedTitleBarStyle so setStoreInfo can switch the title to edit mode later.
     */
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because the area loaders set adapters on the wheels
        // and aMap must exist before loacation registers its listeners.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.anyan_add_store);
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        initView();
        initData();
        // Without permission, loacation is deferred to onPermissionsGranted, so no camera or
        // location listener is registered until then.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.view_str_119), 110, perms);
        } else {
            loacation();
        }
        if (mMapView != null) {
            // The map view gets the saved state that onSaveInstanceState below writes into it.
            mMapView.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied; neither callback checks the request code 110.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Starts the same location setup that onCreate runs when permission is already held.
        loacation();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Toast.makeText(this, R.string.view_str_120, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs each activity lifecycle call forwarded to it; onPause, onSaveInstanceState
        // and onDestroy below do the same.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // After this, no store result events reach this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        mMapView.onDestroy();
    }

    private void hideSoftKeyboard() {
        // Sends one hide request per text field window token, because any of the three fields may
        // hold the keyboard.
        mInputMethodManager.hideSoftInputFromWindow(edtAddStoreName.getWindowToken(), 0);
        mInputMethodManager.hideSoftInputFromWindow(edtAddStorePhone.getWindowToken(), 0);
        mInputMethodManager.hideSoftInputFromWindow(edtAddress.getWindowToken(), 0);
    }

    /**
     * Looks up the form, the area picker panel and the map; the activity handles clicks on the
     * three text fields and the picker buttons, and focus changes on the text fields.
     */
    private void initView() {
        edtAddStoreName = (EditText) findViewById(R.id.edtAddStoreName);
        edtAddStorePhone = (EditText) findViewById(R.id.edtAddStorePhone);
        edtArea = (EditText) findViewById(R.id.edtArea);
        edtAddress = (EditText) findViewById(R.id.edtAddress);
        edtAddStoreName.setOnFocusChangeListener(this);
        edtAddStorePhone.setOnFocusChangeListener(this);
        edtAddress.setOnFocusChangeListener(this);
        edtAddStoreName.setOnClickListener(this);
        edtAddStorePhone.setOnClickListener(this);
        edtAddress.setOnClickListener(this);

        relSelectArea = (RelativeLayout) findViewById(R.id.relSelectArea);
        relSelectArea.setOnClickListener(this);
        relSelect = (RelativeLayout) findViewById(R.id.relSelect);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(this);
        tvSure = (TextView) findViewById(R.id.tvSure);
        tvSure.setOnClickListener(this);

        wheelProvince = (WheelView) findViewById(R.id.wheelProvince);
        wheelProvince.addChangingListener(this);
        wheelProvince.setVisibleItems(7);
        wheelCity = (WheelView) findViewById(R.id.wheelCity);
        wheelCity.addChangingListener(this);
        wheelCity.setVisibleItems(7);
        wheelDistrict = (WheelView) findViewById(R.id.wheelDistrict);
        wheelDistrict.addChangingListener(this);
        wheelDistrict.setVisibleItems(7);

        mMapView = (MapView) findViewById(R.id.mapView);

        // 初始化地图
        if (aMap == null) {
            // The map is fetched only once; loacation and both map listeners use this aMap.
            aMap = mMapView.getMap();

            /** 设置缩放平移比例控件可用*/
            aMap.getUiSettings().setZoomControlsEnabled(true);
            aMap.getUiSettings().setScaleControlsEnabled(true);
        }

    }

    private void initData() {
        // Picks edit mode or add mode from the intent; edit mode also fills in the form.
        isEdit = getIntent().getBooleanExtra("isEditStore", false);
        if (isEdit) {
            initProvCityDataEditMode();
        } else {
            initProvCityDataAddMode();
        }
    }

    /**
     * Fills the wheels top down, taking the first entry at each level; for example, province "1"/0
     * gives provinces, the first province's id with level 1 gives its cities, and the first city's
     * id with level 2 gives districts. An empty level returns early and leaves the lower lists and
     * codes null.
     */
    private void initProvCityDataAddMode() {
        provinceList = CStoreManager.getInstance().getStoreDateBase().queryStoreAreaByStoreAnyan("1", 0);
        if (null == provinceList || provinceList.size() <= 0)
            return;
        wheelProvince.setViewAdapter(new StoreAreaWheelAdapter(this, provinceList));
        currentProvinceAreaCode = provinceList.get(0).getAreaId();
        cityList = CStoreManager.getInstance().getStoreDateBase().queryStoreAreaByStoreAnyan(currentProvinceAreaCode, 1);
        if (null == cityList || cityList.size() <= 0)
            return;
        wheelCity.setViewAdapter(new StoreAreaWheelAdapter(this, cityList));
        wheelCity.setCurrentItem(0);
        currentCityAreaCode = cityList.get(0).getAreaId();
        districtList = CStoreManager.getInstance().getStoreDateBase().queryStoreAreaByStoreAnyan(currentCityAreaCode, 2);
        if (null == districtList || districtList.size() <= 0)
            return;
        currentDistrictAreaCode = districtList.get(0).getAreaId();
        wheelDistrict.setViewAdapter(new StoreAreaWheelAdapter(this, districtList));
        wheelDistrict.setCurrentItem(0);
    }

    private void initProvCityDataEditMode() {
        // If the extra is missing, the wheels stay empty and the form keeps its add-mode title.
        currentObj = (AnyanStoreInfo) getIntent().getSerializableExtra("currentuserobj");
        if (null == currentObj) {
            return;
        }
        provinceList = CStoreManager.getInstance().getStoreDateBase().queryStoreAreaByStoreAnyan("1", 0);
        if (null == provinceList || provinceList.size() <= 0)
            return;
        wheelProvince.setViewAdapter(new StoreAreaWheelAdapter(this, provinceList));
        // The wheel is positioned before the "0" fallback: with prov "0", getProvinceIndex finds
        // no match and returns 0, and the next lines switch the code to the first province's id,
        // so the wheel and the code agree on index 0.
        currentProvinceAreaCode = currentObj.prov;
        wheelProvince.setCurrentItem(getProvinceIndex(currentProvinceAreaCode));
        if ("0".equals(currentObj.prov)) {
            currentProvinceAreaCode = provinceList.get(0).getAreaId();
        }
        // Cities come from the fallback-adjusted province code, not straight from the stored prov.
        cityList = CStoreManager.getInstance().getStoreDateBase().queryStoreAreaByStoreAnyan(currentProvinceAreaCode, 1);
        if (null != cityList && cityList.size() > 0) {
            wheelCity.setViewAdapter(new StoreAreaWheelAdapter(this, cityList));
            currentCityAreaCode = currentObj.city;
            wheelCity.setCurrentItem(getCityIndex(currentCityAreaCode));
            if ("0".equals(currentObj.city)) {
                currentCityAreaCode = cityList.get(0).getAreaId();
            }
            districtList = CStoreManager.getInstance().getStoreDateBase().queryStoreAreaByStoreAnyan(currentCityAreaCode, 2);
            if (null != districtList && districtList.size() > 0) {
                // Unlike province and city, the district code has no "0" fallback; the stored area
                // is kept even when getDistricIndex finds no match and shows index 0.
                currentDistrictAreaCode = currentObj.area;
                wheelDistrict.setViewAdapter(new StoreAreaWheelAdapter(this, districtList));
                wheelDistrict.setCurrentItem(getDistricIndex(currentDistrictAreaCode));
            }
        }
        // Runs even when no cities were found, so name, phone and address still load.
        setStoreInfo(currentObj);
    }

    /**
     * Linear search of provinceList; an empty code, an empty list or an id that is not there each
     * give "".
     */
    private String getProvinceName(String areaCode) {
        if (TextUtils.isEmpty(areaCode))
            return "";
        String provinceName = "";
        if (null == provinceList || provinceList.size() == 0)
            return provinceName;
        for (IStoreArea provinceModel : provinceList) {
            if (provinceModel.getAreaId().equals(areaCode)) {
                provinceName = provinceModel.getAreaName();
                break;
            }
        }
        return provinceName;
    }

    /**
     * Returns the first matching position, or 0 when the code is empty or not found, so "not
     * found" cannot be told apart from the first item; for ids [A, B, C], "B" gives 1 and "X"
     * gives 0.
     */
    private int getProvinceIndex(String areaCode) {
        if (TextUtils.isEmpty(areaCode))
            return 0;
        int position = 0;
        if (null == provinceList || provinceList.size() == 0)
            return 0;
        for (int i = 0; i < provinceList.size(); i++) {
            if (provinceList.get(i).getAreaId().equals(areaCode)) {
                position = i;
                break;
            }
        }
        return position;
    }

    private String getCityName(String areaCode) {
        if (TextUtils.isEmpty(areaCode))
            return "";
        String cityName = "";
        if (null == cityList || cityList.size() == 0)
            return cityName;
        for (IStoreArea cityModel : cityList) {
            // Only the city lookup trims both ids before comparing; the index lookups compare them
            // as they are.
            if (cityModel.getAreaId().trim().equals(areaCode.trim())) {
                cityName = cityModel.getAreaName();
                break;
            }
        }
        return cityName;
    }

    private int getCityIndex(String areaCode) {
        if (TextUtils.isEmpty(areaCode))
            return 0;
        int position = 0;
        if (null == cityList || cityList.size() == 0)
            return 0;
        for (int i = 0; i < cityList.size(); i++) {
            if (cityList.get(i).getAreaId().equals(areaCode)) {
                position = i;
                break;
            }
        }
        return position;
    }

    private String getDistricName(String areaCode) {
        if (TextUtils.isEmpty(areaCode))
            return "";
        String districtName = "";
        if (null == districtList || districtList.size() == 0)
            return districtName;
        for (IStoreArea districModel : districtList) {
            if (districModel.getAreaId().equals(areaCode)) {
                districtName = districModel.getAreaName();
                break;
            }
        }
        return districtName;
    }

    private int getDistricIndex(String areaCode) {
        if (TextUtils.isEmpty(areaCode))
            return 0;
        int position = 0;
        if (null == districtList || districtList.size() == 0)
            return 0;
        for (int i = 0; i < districtList.size(); i++) {
            if (districtList.get(i).getAreaId().equals(areaCode)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Uses titleView, which is set only in onChangedTitleBarStyle, so that callback must have run
     * before edit-mode data loads.
     */
    private void setStoreInfo(AnyanStoreInfo model) {
        if (null != model) {
            titleView.setText(R.string.anyan_edit_store);
            edtAddStoreName.setText(model.store);
            edtAddStorePhone.setText(model.store_phone);
            // The names are joined with no separator, and an unmatched code adds nothing; province
            // "P", city "C" and a missing district give "PC".
            edtArea.setText(getProvinceName(model.prov) + getCityName(model.city) + getDistricName(model.area));
            edtAddress.setText(model.addr);
        }
    }

    private void loacation() {
        // 添加地图定位监听
        aMap.setOnCameraChangeListener(new MyOnCameraChangeListener());
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        // The location listener stops updates after its first non-null fix, so this gives one
        // position per call.
        AmapUtil.getInstance().startLocation(new MyLocationListenner());
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(mOnGeocodeSearchListener);
    }


    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A province change cascades through updateCity into updateDistrict, and a city change
        // runs only updateDistrict; in both cases the lower wheels reset to index 0.
        if (wheel == wheelProvince) {
            updateCity();
        } else if (wheel == wheelCity) {
            updateDistrict();
        } else if (wheel == wheelDistrict) {
            // The bounds check keeps a stale position from indexing past a district list that has
            // just been replaced.
            if (null != districtList && wheel.getCurrentItem() < districtList.size())
                currentDistrictAreaCode = districtList.get(wheel.getCurrentItem()).getAreaId();
        }
        // edtArea is rewritten on every wheel change, before the user presses the confirm button.
        setAreaName();
    }

    private void setAreaName() {
        edtArea.setText(getProvinceName(currentProvinceAreaCode) + getCityName(currentCityAreaCode) + getDistricName(currentDistrictAreaCode));
    }

    private void updateCity() {
        int index = wheelProvince.getCurrentItem();
        // If the new province has no cities, the method returns with the old cityList and the city
        // and district codes still set.
        currentProvinceAreaCode = provinceList.get(index).getAreaId();
        cityList = CStoreManager.getInstance().getStoreDateBase().queryStoreAreaByStoreAnyan(currentProvinceAreaCode, 1);
        if (null == cityList || cityList.size() <= 0)
            return;
        wheelCity.setViewAdapter(new StoreAreaWheelAdapter(this, cityList));
        wheelCity.setCurrentItem(0);
        // Reads wheelCity's position, which was just reset to 0, so the district list follows the
        // province's first city.
        updateDistrict();
    }

    private void updateDistrict() {
        int cityIndex = wheelCity.getCurrentItem();
        currentCityAreaCode = cityList.get(cityIndex).getAreaId();
        districtList = CStoreManager.getInstance().getStoreDateBase().queryStoreAreaByStoreAnyan(currentCityAreaCode, 2);
        if (null == districtList || districtList.size() <= 0) {
            // With no districts, the code is nulled and the wheel gets an empty adapter, so a
            // submit then sends a null area and edtArea shows only province and city.
            currentDistrictAreaCode = null;
            wheelDistrict.setViewAdapter(new StoreAreaWheelAdapter(this, new ArrayList<IStoreArea>()));
            return;
        }
        currentDistrictAreaCode = districtList.get(0).getAreaId();
        wheelDistrict.setViewAdapter(new StoreAreaWheelAdapter(this, districtList));
        wheelDistrict.setCurrentItem(0);
    }


    @Override
    protected void onStop() {
        // Stops any location request still running when the activity leaves the screen.
        AmapUtil.getInstance().stopLocation();
        super.onStop();
    }

    /**
     * Delivered through EventBus. It reaches this activity only between the register call in
     * onCreate and the unregister call in onDestroy.
     */
    public void onEventMainThread(AddStoreEntity entity) {
        // Hides the loading view shown in onTitleBarClickRight; on failure the form stays open so
        // the user can resubmit.
        hideViewStubLoading();
        if (entity.isSuccess) {
            Toast.makeText(this, R.string.anyan_add_store_success, Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(this, R.string.anyan_add_store_error, Toast.LENGTH_SHORT).show();
        }
    }

    public void onEventMainThread(EditStoreEntity entity) {
        // Mirrors the add handler, with edit-specific messages.
        hideViewStubLoading();
        if (entity.isSuccess) {
            Toast.makeText(this, R.string.anyan_edit_store_success_tip, Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(this, R.string.anyan_edit_store_error_tip, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tvTitle, TextView tvLeft,
                                          TextView tvRight) {
        super.onChangedTitleBarStyle(tvTitle, tvLeft, tvRight);
        // Sets the add-mode title and shows the right button as submit; setStoreInfo swaps the
        // title when an existing store is loaded.
        titleView = tvTitle;
        titleView.setText(R.string.anyan_add_store);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.anyan_submit_store);
    }

    @Override
    public void onTitleBarClickRight(View view) {
        hideSoftKeyboard();
        // The loading view shown here is hidden only by the two onEventMainThread handlers.
        if (check()) {
            showViewStubLoading();
            if (isEdit) {
                editStore();
            } else {
                addStore();
            }
        } else {
            Toast.makeText(this, R.string.anyan_add_store_tip, Toast.LENGTH_SHORT).show();
        }
    }

    private boolean check() {
        // Checks only that the text is non-empty; edtArea is empty only when no province, city or
        // district name could be resolved, so the area codes themselves are not checked.
        if (TextUtils.isEmpty(edtAddStoreName.getText()))
            return false;
        if (TextUtils.isEmpty(edtAddStorePhone.getText()))
            return false;
        if (TextUtils.isEmpty(edtArea.getText()))
            return false;
        if (TextUtils.isEmpty(edtAddress.getText()))
            return false;
        return true;
    }

    private void addStore() {
        NameValueUtils nameValueUtils = new NameValueUtils();
        // group_id "0", status "2" and an empty store_code are fixed values; only name, area ids,
        // address and phone come from the form.
        nameValueUtils.put("group_id", "0");
        nameValueUtils.put("store", edtAddStoreName.getText().toString());
        nameValueUtils.put("status", "2");
        nameValueUtils.put("store_code", "");
        nameValueUtils.put("prov", currentProvinceAreaCode);
        nameValueUtils.put("city", currentCityAreaCode);
        nameValueUtils.put("area", currentDistrictAreaCode);
        nameValueUtils.put("addr", edtAddress.getText().toString());
        nameValueUtils.put("tel", edtAddStorePhone.getText().toString());
        UserManager.getInstance().addStore(nameValueUtils);
    }

    private void editStore() {
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("group_id", "0");
        nameValueUtils.put("store", edtAddStoreName.getText().toString());
        // Sends the same fields as addStore plus store_id from currentObj, so the area ids reflect
        // any wheel changes made since loading.
        nameValueUtils.put("store_id", currentObj.store_id);
        nameValueUtils.put("status", "2");
        nameValueUtils.put("store_code", "");
        nameValueUtils.put("prov", currentProvinceAreaCode);
        nameValueUtils.put("city", currentCityAreaCode);
        nameValueUtils.put("area", currentDistrictAreaCode);
        nameValueUtils.put("addr", edtAddress.getText().toString());
        nameValueUtils.put("tel", edtAddStorePhone.getText().toString());
        UserManager.getInstance().editStore(nameValueUtils);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Toggles the picker panel and hides the keyboard so the wheels are not covered.
        if (v.getId() == R.id.relSelectArea || v.getId() == R.id.edtArea) {
            if (relSelect.getVisibility() == View.GONE) {
                relSelect.setVisibility(View.VISIBLE);
            } else {
                relSelect.setVisibility(View.GONE);
            }
            mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } else if (v.getId() == R.id.tvCancel) {
            // Only hides the panel; the codes and area text that onChanged already wrote stay in
            // effect.
            relSelect.setVisibility(View.GONE);
        } else if (v.getId() == R.id.tvSure) {
            // Rewrites edtArea from the current codes before hiding the panel.
            setAreaName();
            relSelect.setVisibility(View.GONE);
        } else if (R.id.edtAddStoreName == viewId || R.id.edtAddStorePhone == viewId || R.id.edtAddress == viewId) {
            // Tapping a text field closes the area picker so it does not overlap the keyboard.
            if (relSelect.getVisibility() == View.VISIBLE) {
                relSelect.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int viewId = v.getId();
        // Covers focus changes that arrive without a click, such as moving to the next field from
        // the keyboard.
        if (hasFocus) {
            if (R.id.edtAddStoreName == viewId || R.id.edtAddStorePhone == viewId || R.id.edtAddress == viewId) {
                if (relSelect.getVisibility() == View.VISIBLE) {
                    relSelect.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * 定位成功后回调函数
     */
    private class MyLocationListenner implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // A null callback leaves location running; the first non-null one stops it, whether or
            // not it has usable coordinates.
            if (amapLocation == null) {
                return;
            }
            AmapUtil.getInstance().stopLocation();
            // A fix with 0.0 latitude or longitude counts as a failure: it shows a message and
            // leaves latOrigin and lngOrigin at 0, which switches off the 5 km check.
            if (0.0 != amapLocation.getLatitude() && 0.0 != amapLocation.getLongitude()) {
                latOrigin = amapLocation.getLatitude();
                lngOrigin = amapLocation.getLongitude();
                LatLng latLng = new LatLng(latOrigin, lngOrigin);

                Log.d("dramerio", "onLocationChanged   latOrigin=" + latOrigin + ",lngOrigin=" + lngOrigin);
                // Moves the camera to the fix; when that camera move finishes, it also triggers
                // the camera listener's search.
                AmapUtil.getInstance().showMap(AddStoreAnyanActivity.this, aMap, latLng);

                AmapUtil.getInstance().searchNeayBy(AddStoreAnyanActivity.this, latOrigin, lngOrigin, poiListener);


                //地址
                LatLonPoint point = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
                RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP); // 第一个参数表示一个Latlng（记录的是经纬度），第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
                // The answer arrives in mOnGeocodeSearchListener, which overwrites edtAddress,
                // including anything already typed or loaded in edit mode.
                geocoderSearch.getFromLocationAsyn(query);
            } else {
                Toast.makeText(AddStoreAnyanActivity.this, R.string.view_str_121, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Created when the activity is built, so the delayed re-registration below runs on the main
     * thread.
     */
    Handler handler = new Handler();

    public class MyOnCameraChangeListener implements AMap.OnCameraChangeListener {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            LatLng latLng = cameraPosition.target;
            // Shifts the previous center into lastLat and lastLng before storing the new one.
            lastLat = lat;
            lastLng = lng;
            lat = latLng.latitude;
            lng = latLng.longitude;


            LatLng origin = new LatLng(latOrigin, lngOrigin);
            // The drift test uses the previous center, not the one just reached. If the first
            // camera stop comes 6000 m from the fix, lastLat is still 0 and the search runs there.
            // The next stop then finds last 6000 m from origin, over 5000, and snaps back.
            LatLng last = new LatLng(lastLat, lastLng);
            //如果搜索的周边位置距离上次搜索的位置大于5公里，则搜索改为搜索原来的位置
            if (latOrigin != 0 && lngOrigin != 0 && lastLat != 0 && lastLng != 0 && AMapUtils.calculateLineDistance(origin, last) > 5000) {

                aMap.setOnCameraChangeListener(null);//这里拖动地图时会自动调用myOnCameraChangeListener，所以移动地图之前把该事件先取消，移动完成后再继续监听地图拖动事件
                AmapUtil.getInstance().showMap(AddStoreAnyanActivity.this, aMap, origin);

                // After 1000 ms a new listener instance is registered; lat and lng keep the
                // snapped-from center, and the snap-back move itself goes unobserved.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        aMap.setOnCameraChangeListener(new MyOnCameraChangeListener());
                    }
                }, 1000);
                // Skips both searches for this move, so the address field is not updated from the
                // center that was out of range.
                return;
            }
            L.i("dramerio", "onCameraChangeFinish: " + lat + " , " + lng);
            // Searches around the new camera center and reverse geocodes it with the same 200 m
            // radius as the first fix.
            AmapUtil.getInstance().searchNeayBy(AddStoreAnyanActivity.this, lat, lng, poiListener);
            //地址
            LatLonPoint point = new LatLonPoint(lat, lng);
            RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP); // 第一个参数表示一个Latlng（记录的是经纬度），第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
            geocoderSearch.getFromLocationAsyn(query);
        }
    }


    private GeocodeSearch.OnGeocodeSearchListener mOnGeocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
            // Only a result code of 1000 with a non-null formatted address updates the field; any
            // other result leaves the address unchanged.
            if (rCode == 1000) {
                if (result != null && result.getRegeocodeAddress() != null
                        && result.getRegeocodeAddress().getFormatAddress() != null) {
                    edtAddress.setText(result.getRegeocodeAddress().getFormatAddress());
                }
            }
        }

        @Override
        public void onGeocodeSearched(GeocodeResult result, int rCode) {
        }
    };

    /**
     * Passed to both searchNeayBy calls, after the first fix and after each camera stop.
     */
    PoiSearch.OnPoiSearchListener poiListener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult poiResult, int i) {
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {
        }
    };
}
