/*
 * Runs a store-picker screen that lists stores, filters them by search text, preselects stores
 * passed in the intent, and returns the chosen stores as comma-joined id and name strings.
 * onCreate binds the views, reads the flags and the shared Constant.allStoreList, builds the
 * adapter and then applies the preselection. When the shared list is null, the list is fetched
 * from the store factory, and the preselection is applied again once it arrives. The confirm
 * button returns RESULT_OK after validation; the left title button returns RESULT_CANCELED without
 * validation, but still carries the current selection.
 */
package com.dramerio.evaluation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.evaluation.adapter.CreateStoreAdapter;
import com.dramerio.evaluation.bean.CStoreList;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.Constant;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.view.SearchEditText;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvaluationPostCreateStoreActivity extends BaseTitleBarActivity implements View.OnClickListener,
        TextWatcher, SearchEditText.OnEditClickListener {
    private SearchEditText etSearchKey;
    private InputMethodManager mInputMethodManager;
    private ListView create_list;
    private CreateStoreAdapter adapter;
    private List<IStoreList> storeList;
    /**
     * Passed to the adapter as its initial select-all flag, read from the select_all_store extra.
     */
    private boolean isFirst = false; // 是否全选
    private boolean isSupportMutilStore;
    /**
     * Set true by the confirm button and false by the left title button; it decides both whether
     * the empty-selection check runs and which result code is returned.
     */
    private boolean isShowTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_createstore);
        /**
         * Initialized tool
         */
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        /**
         * Add edittext listener
         */
        initViews();
        /**
         * Initialized distributation storeList
         */
        initData();
        /**
         * Fill adapter
         */
        fillAdapter();

        // Read only for the log line below; preselection reads the extra again inside
        // updateAdapter.
        String ids = getIntent().getStringExtra("store_id");
        updateAdapter();
        // The callback assigns storeList, pushes the list into the adapter, and then re-runs
        // updateAdapter so that the preselected entries apply to the fetched list.
        if (storeList == null) {
            AppMgrUtils.getInstance().getStoreFactory().deliveryStoreList(null, new IStoreCallback<List<IStoreList>>() {
                @Override
                public void onDeliveryStoreList(List<IStoreList> list) {
                    adapter.updateAdapter(storeList = list);
                    updateAdapter();
                }
            });
        }

        L.i("hb-5", "选择门店Id:" + ids);
    }

    /**
     * Dereferences rightView, so onChangedTitleBarStyle must already have assigned it before this
     * runs.
     */
    private void initData() {
        isFirst = getIntent().getBooleanExtra("select_all_store", false);
        isSupportMutilStore = getIntent().getBooleanExtra("isSupportMutilStore", false);
        if (isSupportMutilStore) {
            rightView.setVisibility(View.VISIBLE);
        } else {
            rightView.setVisibility(View.GONE);
        }
        storeList = Constant.allStoreList;
    }

    private TextView rightView;

    @Override
    protected void onChangedTitleBarStyle(TextView titleView, TextView leftView, TextView rightView) {
        super.onChangedTitleBarStyle(titleView, leftView, rightView);
        titleView.setText(R.string.eval_choose_store);
        this.rightView = rightView;
        rightView.setVisibility(View.VISIBLE);
        // The right label starts as cancel-select-all; onTitleBarClickRight flips it by comparing
        // the shown text with the two string resources.
        rightView.setText(R.string.cannel_select_all);

        rightView.setCompoundDrawables(null, null, null, null);
    }

    @Override
    public void onTitleBarClickRight(View v) {
        // Any label matching neither resource leaves both the label and the selection unchanged.
        if (getString(R.string.select_all).equals(mTvRight.getText().toString())) {
            mTvRight.setText(R.string.cannel_select_all);
            if (adapter != null) {
                adapter.selectAllStore();
                adapter.notifyDataSetChanged();
            }
        } else if (getString(R.string.cannel_select_all).equals(mTvRight.getText().toString())) {
            mTvRight.setText(R.string.select_all);
            if (adapter != null) {
                adapter.cleanData();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onTitleBarClickLeft(View v) {
        isShowTip = false;
        selectStore();
    }

    private void initViews() {
        etSearchKey = (SearchEditText) findViewById(R.id.etSearchKeyWord);
        if (etSearchKey == null) {
            L.i("hb-4", "etSearchKey=null");
        }
        etSearchKey.addTextChangedListener(this);
        etSearchKey.setOnEditClickListener(this);
        mInputMethodManager.hideSoftInputFromWindow(etSearchKey.getWindowToken(), 0);

        create_list = (ListView) findViewById(R.id.create_list);
        createConfirm = (Button) findViewById(R.id.createConfirm);
        createConfirm.setOnClickListener(this);
    }

    /**
     * Fill adapter data
     */
    private void fillAdapter() {
        L.i("hb-4", "是否选择所有门店：" + isFirst);
        adapter = new CreateStoreAdapter(this, isFirst, isSupportMutilStore);
        create_list.setAdapter(adapter);
        adapter.updateAdapter(storeList);
    }

    private void updateAdapter() {
        String id = getIntent().getStringExtra("store_id");
        String name = getIntent().getStringExtra("store_name");
        PringLog.print("hb-4", "已选择门店信息  id=" + id + " name=" + name);
        // A null or blank id leaves the adapter without preselection.
        if (isTestEmpty(id)) {
            return;
        }
        // Preselected entries take their names from store_name by position, or empty names when
        // missing. Duplicate ids collapse into one map entry, and "1,,2" yields an empty-string key.
        String[] idArr = id.split(",");
        String[] nameArr = name == null ? new String[0] : name.split(",", -1);
        Map<String, IStoreList> mutilMap = new HashMap<String, IStoreList>();
        for (int i = 0; i < idArr.length; i++) {
            mutilMap.put(idArr[i], new CStoreList(idArr[i], i < nameArr.length ? nameArr[i] : ""));
        }
        adapter.updateAdapter(mutilMap);
    }

    private boolean isTestEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }

    private Button createConfirm;

    @Override
    public void onClick(View v) {
        isShowTip = true;
        selectStore();
    }

    private void selectStore() {
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        // Each entry adds a leading comma, so two stores with ids 7 and 9 build ",7,9"; the
        // substring(1) below turns that into "7,9". Output order follows the iteration order of
        // the map returned by getMutilChoose.
        for (Map.Entry<String, IStoreList> entry : adapter.getMutilChoose().entrySet()) {
            IStoreList bean = entry.getValue();
            ids.append(',');
            ids.append(bean.getStoreId());

            names.append(',');
            names.append(bean.getStoreName());
        }

        if (isShowTip) {
            if (!isSupportMutilStore) {
                // Only confirm in single-store mode rejects an empty selection, showing a toast
                // and keeping the screen open; multi-store mode and the left button accept an
                // empty result.
                if (ids.length() == 0 || names.length() == 0) {
                    Toast.makeText(this, R.string.select_store, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

        // The adapter's selection is cleared only after ids and names have been collected, just
        // before the screen finishes.
        adapter.cleanData();

        Intent intent = new Intent();
        // An empty selection sends an empty string, not null, for both extras.
        intent.putExtra("store_id", !TextUtils.isEmpty(ids) ? ids.substring(1, ids.length()) : "");
        intent.putExtra("store_name", !TextUtils.isEmpty(names) ? names.substring(1, names.length()) : "");
        setResult(isShowTip ? RESULT_OK : RESULT_CANCELED, intent);
        PringLog.print("hb", "当前选择门店信息：" + "id=" + ids + " name=" + names);
        finish();
    }

    @Override
    public void onEditSearch(View v, String searchKey) {
        /**
         * hide softinput
         */
        mInputMethodManager.hideSoftInputFromWindow(etSearchKey.getWindowToken(), 0);
    }

    @Override
    public void onEditDelete(View v) {
        etSearchKey.setText("");
        etSearchKey.addIconDrawable(true);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s == null || s.length() == 0) {
            etSearchKey.addIconDrawable(true);
        } else {
            etSearchKey.addIconDrawable(false);
        }
        // Every edit re-filters the adapter with the full current text.
        adapter.updateAdapter(s.toString());
    }

    @Override
    public void onEditClick(View v) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
