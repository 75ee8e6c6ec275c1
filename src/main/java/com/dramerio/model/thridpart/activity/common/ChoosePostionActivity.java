/*
 * Screen where the user picks devices from a set of stores; it returns them as the "choosedevices"
 * extra with RESULT_OK. onCreate reads the store ids, the is_add flag and any earlier selection
 * from the intent. It loads store names from the store factory, then the devices for those stores,
 * and hands the stores that have devices to ChoosePositionAdapter. A search box filters through
 * updateAdapter, a select-all toggle drives selectAll and cancelAll, and the title bar's right
 * button collects the result. The activity is the adapter's StoreListener and re-expands every
 * group after each change.
 */
package com.dramerio.model.thridpart.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.BaseManager;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.WidgetControlDeviceEntity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.view.ClearEditText;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class ChoosePostionActivity extends BaseTitleBarActivity implements ChoosePositionAdapter.StoreListener, ExpandableListView.OnGroupClickListener {
    private ExpandableListView create_list;
    private TextView tv_select_all;
    /**
     * Decides what the next select-all tap does; only that button flips it, so single ticks leave
     * it unchanged.
     */
    private boolean all_choose_flag = false;
    private ChoosePositionAdapter mAdapter;
    private ClearEditText commSearchbar;
    private TextView commSearchbar_cancel;
    private InputMethodManager mInputMethodManager;
    /**
     * Comma-separated store ids from the intent; when empty or missing, no store entry is built
     * and the empty layout ends up shown.
     */
    String storeid = "";
    /**
     * When true, closed devices are dropped as they arrive; otherwise they are listed but cannot
     * be ticked.
     */
    boolean isAdd;
    private List<WidgetControlDeviceEntity.StoreBean> storeLists = new ArrayList<>();
    private List<WidgetControlDeviceEntity.StoreBean> allstore = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The adapter must exist and have this activity as its listener before requestData can
        // deliver data, because the adapter calls the listener without a null check.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_chooseposition);
        storeid = getIntent().getStringExtra("position_storeids");
        isAdd = getIntent().getBooleanExtra("is_add", true);
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        initViews();
        fillAdapter();
        registListener();
        requestData();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tvTitleBarLeft, TextView tvTitleBarTitle, TextView tvTitleBarRight) {
        super.onChangedTitleBarStyle(tvTitleBarLeft, tvTitleBarTitle, tvTitleBarRight);
        tvTitleBarLeft.setText(R.string.choose_position);
        tvTitleBarRight.setText(R.string.confirm);
        tvTitleBarRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTitleBarClickRight(View v) {
        super.onTitleBarClickRight(v);
        rightOnClick();
    }

    private void initViews() {
        create_list = (ExpandableListView) findViewById(R.id.create_list);
        tv_select_all = (TextView) findViewById(R.id.tv_select_all);
        tv_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!all_choose_flag) {
                    tv_select_all.setText(R.string.comm_select_week3);
                    all_choose_flag = true;
                    mAdapter.selectAll();
                } else {
                    tv_select_all.setText(R.string.comm_select_week2);
                    all_choose_flag = false;
                    mAdapter.cancelAll();
                }
            }
        });
    }

    private void fillAdapter() {
        mAdapter = new ChoosePositionAdapter(this);
        create_list.setAdapter(mAdapter);
        create_list.setGroupIndicator(null);
    }

    private void registListener() {
        mAdapter.setStoreListener(this);
        create_list.setOnGroupClickListener(this);
        searchBar();
    }

    private void requestData() {
        showViewStubLoading();
        // Builds one store entry per id, in the order the ids are given, using the first store
        // with that id; ids with no match are skipped. Devices are requested only inside this
        // callback, so allstore is filled before devices are matched to it.
        AppMgrUtils.getInstance().getStoreFactory().deliveryStoreList(null, new IStoreCallback<List<IStoreList>>() {
            @Override
            public void onDeliveryStoreList(List<IStoreList> storesList) {
                if (!TextUtils.isEmpty(storeid)) {
                    String[] pid = storeid.split(",");
                    for (String id : pid) {
                        for (IStoreList store : storesList) {
                            if (id.equals(store.getStoreId())) {
                                allstore.add(new WidgetControlDeviceEntity.StoreBean(store.getStoreName(), store.getStoreId()));
                                break;
                            }
                        }
                    }
                }
                requestRxBjDevice();
            }
        });
    }

    private void requestRxBjDevice() {
        NameValueUtils nameValueUtils = new NameValueUtils();
        if (!TextUtils.isEmpty(storeid)) {
            nameValueUtils.put("store_ids", storeid);
        }
        // Each device goes to the first store with the same store id; devices for other stores are
        // dropped.
        BaseManager.getInstance().requestgetWidgeControlDevice(nameValueUtils, new BaseIF<WidgetControlDeviceEntity>() {
            @Override
            public void onSuccess(WidgetControlDeviceEntity response) {
                hideViewStubLoading();
                if (null != response) {
                    if (null != response.data) {
                        for (WidgetControlDeviceEntity.WidgetControlDeviceBean wcdb : response.data) {
                            for (WidgetControlDeviceEntity.StoreBean sb : allstore) {
                                if (wcdb.store_id.equals(sb.storeid)) {
                                    if (isAdd) {
                                        if (wcdb.isOpen()) {
                                            sb.devices.add(wcdb);
                                        }

                                    } else {
                                        sb.devices.add(wcdb);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
                notifyAdapter();
            }

            @Override
            public void onFailed(VolleyEntity statusCode) {
                hideViewStubLoading();
                notifyAdapter();
            }
        });
    }

    /**
     * Keeps only stores that have devices and restores an earlier selection from the
     * "choosedevices" extra. A device is ticked only if it is open and matches on both
     * device_auto_id and channel_id. A store is checked only when that list is non-empty and every
     * one of its devices ends up ticked; for example, a store with 3 devices, one of them closed,
     * stays unchecked.
     */
    private void notifyAdapter() {
        ArrayList<WidgetControlDeviceEntity.WidgetControlDeviceBean> list = (ArrayList<WidgetControlDeviceEntity.WidgetControlDeviceBean>)
                getIntent().getSerializableExtra("choosedevices");
        for (WidgetControlDeviceEntity.StoreBean sb : allstore) {
            if (!sb.devices.isEmpty()) {
                storeLists.add(sb);
                boolean isCheckAll = false;
                if (null != list && !list.isEmpty()) {
                    isCheckAll = true;
                    for (WidgetControlDeviceEntity.WidgetControlDeviceBean wcdb : sb.devices) {
                        for (WidgetControlDeviceEntity.WidgetControlDeviceBean cheBean : list) {
                            if (wcdb.device_auto_id.equals(cheBean.device_auto_id) && wcdb.channel_id.equals(cheBean.channel_id)
                                    && wcdb.isOpen()) {
                                wcdb.isCheck = true;
                                break;
                            }
                        }
                        if (!wcdb.isCheck) {
                            isCheckAll = false;
                        }
                    }
                }
                sb.isCheck = isCheckAll;
            }
        }
        mAdapter.updaterData(storeLists);
        // Shows the empty layout when no store has devices.
        findViewById(R.id.lay_empty).setVisibility(storeLists.isEmpty() ? View.VISIBLE : View.GONE);
    }
    private void searchBar() {
        commSearchbar = (ClearEditText) findViewById(R.id.commSearchbar);
        commSearchbar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon appears only while there is text.
                if (commSearchbar != null && commSearchbar.isFocusable()) {
                    commSearchbar.setClearIconVisible(s.length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text also reaches updateAdapter, which treats it as no filter.
                if (s.length() == 0) {
                    commSearchbar_cancel.setVisibility(View.GONE);
                    mAdapter.updateAdapter("");
                } else {
                    commSearchbar_cancel.setVisibility(View.VISIBLE);
                    mAdapter.updateAdapter(s.toString());
                }
            }
        });
        commSearchbar.setOnClearListener(new ClearEditText.OnClearListener() {
            @Override
            public void onClear() {
                commSearchbar_cancel.setVisibility(View.GONE);
                // Setting empty text fires the watcher, which resets the filter.
                commSearchbar.setText("");
            }
        });
        mInputMethodManager.hideSoftInputFromWindow(commSearchbar.getWindowToken(), 0);
        commSearchbar_cancel = (TextView) findViewById(R.id.commSearchbar_cancel);
        commSearchbar_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the filter directly; clearing the text then fires the watcher, which
                // resets it a second time.
                mInputMethodManager.hideSoftInputFromWindow(commSearchbar.getWindowToken(), 0);
                mAdapter.updateAdapter("");
                commSearchbar.setText("");
                commSearchbar_cancel.setVisibility(View.GONE);
            }
        });
    }

    private boolean isTestEmpty(String trim) {
        return trim == null ? true : trim.trim().length() == 0;
    }

    private void rightOnClick() {
        // The selection comes from the full store list, so ticks hidden by the current filter are
        // included.
        ArrayList<WidgetControlDeviceEntity.WidgetControlDeviceBean> chooseDevices = mAdapter.getChoose();
        if (chooseDevices.isEmpty()) {
            Toast.makeText(this, R.string.choose_position_null, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            // Uses the same extra key that notifyAdapter reads, so passing this intent's list back
            // in restores the selection.
            intent.putExtra("choosedevices", chooseDevices);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onStoreExpandGroup(boolean isAll) {
        if (isAll) {
            for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                create_list.expandGroup(i);
            }
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupposition, long id) {
        Log.i("tag666666", "group " + groupposition);
        return false;
    }
}
