/*
 * Lets the user choose stores or devices from a searchable expandable list and returns the choice
 * to the caller in the result intent. An int extra sets the mode: 0 picks devices, 1 returns the
 * store at key1 with its devices, and 2 returns exactly two stores for comparison. The mode
 * decides the title, how the ids passed in are preselected and what the confirm button returns.
 * Store data comes from the ChooseDeviceUtil singleton, and the activity closes at once if it has
 * none. The adapter holds the chosen map and key1/key2, which confirm reads, and each change to
 * the search text filters it.
 */
package com.dramerio.model.passengeranalyzer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.adapter.PassengerAnalyzerComparisonOptionsAdapter;
import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerDeviceEntity;
import com.dramerio.model.passengeranalyzer.http.entity.ChooseEntity;
import com.dramerio.model.passengeranalyzer.http.entity.ComparisonOptionsEntity;
import com.dramerio.model.passengeranalyzer.utils.ChooseDeviceUtil;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.view.SearchEditText;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PassengerAnalyzerComparisonOptionsActivity extends BaseTitleBarActivity implements View.OnClickListener,
        PassengerAnalyzerComparisonOptionsAdapter.StoreListener, ExpandableListView.OnGroupClickListener,
        PassengerAnalyzerComparisonOptionsAdapter.OnRadioGroupClickListener, SearchEditText.OnEditClickListener, TextWatcher {

    private ExpandableListView create_list;
    private PassengerAnalyzerComparisonOptionsAdapter adapter;
    private Handler mHandler;

    private Button createConfirm;
    private SearchEditText etSearchKey;
    private List<AnalyzerDeviceEntity.Stores> allList;
    private InputMethodManager mInputMethodManager;
    /**
     * Mode 0, 1 or 2, and it stays 0 when the intent has no extras.
     */
    private int mCurType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //获取列表数据
        allList = ChooseDeviceUtil.getInstance().getAllList();
        if (allList == null || allList.isEmpty()) {
            Toast.makeText(this, R.string.analyzer_unfinddevice, Toast.LENGTH_SHORT).show();
            // Finishing before setContentView, then returning, skips all view setup for an empty
            // list.
            finish();
            return;
        }

        //获取类型
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 for a missing key, so the default is device mode.
            mCurType = bundle.getInt("passengerAnalyzerComparisonOptionsType");
        }

        mHandler = new Handler();
        setContentView(R.layout.activity_analyze_createposition);

        mInputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);

        initViews();
        // Posting runs adapter setup after onCreate returns, and adapter is null until then;
        // onTextChanged checks for that.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showViewStubLoading();
                fillAdapter();
                updateAdapter();
                hideViewStubLoading();
            }
        });

        registListener();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView title, TextView left, TextView right) {
        super.onChangedTitleBarStyle(title, left, right);
        //根据类型，显示标头
        switch (mCurType) {
            case 1:
                title.setText(R.string.analyzer_pos35);
                break;
            case 2:
                title.setText(R.string.analyzer_pos34);
                break;
            default:
                title.setText(R.string.analyzer_choosedevice);
                break;
        }
    }

    private void initViews() {
        create_list = (ExpandableListView) this.findViewById(R.id.create_list);
        createConfirm = (Button) this.findViewById(R.id.createConfirm);
        etSearchKey = (SearchEditText) this.findViewById(R.id.etSearchKeyWord);
        etSearchKey.addTextChangedListener(this);
        etSearchKey.setOnEditClickListener(this);
        mInputMethodManager.hideSoftInputFromWindow(etSearchKey.getWindowToken(), 0);
    }

    private void fillAdapter() {
        // Created without data; updateAdapter supplies the stores and preselection.
        adapter = new PassengerAnalyzerComparisonOptionsAdapter(this, null);
        adapter.setStoreListener(this);
        create_list.setAdapter(adapter);
        create_list.setGroupIndicator(null);
    }

    private void registListener() {
        createConfirm.setOnClickListener(this);
        createConfirm.setClickable(true);
        createConfirm.setBackgroundResource(R.drawable.bg_button);

        create_list.setOnGroupClickListener(this);
    }

    private void updateAdapter() {
        // Comma-separated ids chosen on an earlier visit, used to preselect entries.
        String ids = getIntent().getStringExtra("position_ids");
        Map<String, ChooseEntity> map = new HashMap<String, ChooseEntity>();
        if (ids != null && ids.length() > 0) {
            String[] idsArrays;
            switch (mCurType) {
                case 1:
                case 2:
                    // In these modes position_name must come with the ids, because it is split
                    // with no null check.
                    String position_name = getIntent().getStringExtra("position_name");
                    String[] names = position_name.split(",");
                    idsArrays = ids.split(",");

                    // Ids and names are paired by index, and any count mismatch skips
                    // preselection. For example, ids "a,b" with names "X,Y" give entries a→X and
                    // b→Y, with key1=a and key2=b. A single id "a" gives key1=a, and for more than
                    // two ids key1 is the last id.
                    if (idsArrays.length == names.length) {
                        int i = 0;
                        for (String id : idsArrays) {
                            ChooseEntity entity = new ChooseEntity();
                            entity.id = id;
                            // Entries of type 1 are left out of the device ids built on confirm in
                            // mode 0, while type 2 entries are put into them.
                            entity.type = 1;
                            entity.name = names[i];
                            map.put(entity.id, entity);
                            i++;
                            adapter.key1 = entity.id;
                        }
                        if (idsArrays.length == 2) {
                            adapter.key1 = idsArrays[0];
                            adapter.key2 = idsArrays[1];
                        }
                    }
                    break;

                default:
                    // In device mode each id becomes a nameless type-2 entry.
                    idsArrays = ids.split(",");
                    for (String id : idsArrays) {
                        ChooseEntity entity = new ChooseEntity();
                        entity.id = id;
                        entity.type = 2;
                        map.put(entity.id, entity);
                    }
                    break;
            }
        }
        // The adapter gets all stores, the preselected map, the mode and this activity as
        // listener.
        adapter.updateAdapter(allList, map, mCurType, this);
    }

    private boolean isTestEmpty(String text) {
        // True for null or whitespace-only text.
        if (text == null || text.trim().length() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        //判断是否能够点击
        if (mCurType == 2) {
            if (adapter.getChoose().size() != 2) {
                return;
            }
        } else {
            if (adapter.getChoose().size() < 1) {
                return;
            }
        }

        //选择设备
        if (mCurType == 0) {
            StringBuilder ids = new StringBuilder();
            // Builds a comma-led list, e.g. d1 and d2 give ",d1,d2", and replaceFirst later strips
            // the first comma. The id order follows map iteration.
            for (Map.Entry<String, ChooseEntity> choose : adapter.getChoose().entrySet()) {
                ChooseEntity entity = choose.getValue();
                if (entity.type != 1) {
                    ids.append(",").append(entity.id);
                }
            }
            // Empty when only type-1 entries are chosen.
            if (ids.length() == 0) {
                Toast.makeText(this, R.string.analyzer_choosedevice_null, Toast.LENGTH_SHORT).show();
                return;
            }

            // The launching intent is reused as the result, so the caller's extras come back along
            // with the new ones.
            Intent intent = getIntent();
            intent.putExtra("position_ids", ids.toString().replaceFirst(",", ""));
            int count = 0;
            // Counts stores having at least one chosen device. Wrapping both sides in commas, e.g.
            // ",d1,d2," checked for ",d1,", stops id "1" matching inside "11". The break counts
            // each store once.
            for (AnalyzerDeviceEntity.Stores values : allList) {
                if (values.getDevices() == null) continue;
                for (AnalyzerDeviceEntity.StoresDataItems item : values.getDevices()) {
                    if ((ids.toString() + ",").contains("," + item.getDevice_auto_id() + ",")) {
                        count++;
                        break;
                    }
                }
            }
            intent.putExtra("storeNum", count);
            setResult(RESULT_OK, intent);
            finish();

        } else if (mCurType == 2) {
            ComparisonOptionsEntity entity = new ComparisonOptionsEntity();
            entity.id_left = adapter.key1;
            // Names are looked up by key1 and key2, so both must be keys of the chosen map.
            entity.name_left = adapter.getChoose().get(adapter.key1).name;
            entity.id_right = adapter.key2;
            entity.name_right = adapter.getChoose().get(adapter.key2).name;
            entity.type = 1;

            Intent intent = getIntent();
            intent.putExtra("comparison_options", entity);
            setResult(RESULT_OK, intent);
            finish();

        } else if (mCurType == 1) {
            StringBuilder devices = new StringBuilder();
            // Joins the non-empty device ids of the first store whose id equals key1, and the
            // result is an empty string if none matches.
            for (AnalyzerDeviceEntity.Stores values : adapter.getmListAll()) {
                if (adapter.key1.equals(values.getStore_id()) && values.getDevices() != null) {
                    for (AnalyzerDeviceEntity.StoresDataItems item : values.getDevices()) {
                        if (!TextUtils.isEmpty(item.getDevice_auto_id())) {
                            devices.append(",").append(item.getDevice_auto_id());
                        }
                    }
                    break;
                }
            }

            Intent intent = getIntent();
            intent.putExtra("position_ids", adapter.key1);
            intent.putExtra("devices", devices.toString().replaceFirst(",", ""));
            intent.putExtra("position_name", adapter.getChoose().get(adapter.key1).name);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandLisetView, View v, int groupPosition, long id) {
        // Returning true consumes taps on groups, so they do not toggle; groups open only through
        // onStoreExpandGroup.
        return true;
    }

    @Override
    public void onStoreExpandGroup(boolean isExpand) {//搜索时展开
        if (isExpand) {
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                create_list.expandGroup(i);
            }
        }
    }

    @Override
    public void onEditClick(View v) {

    }

    @Override
    public void onEditSearch(View v, String content) {
        // The search action only hides the keyboard, since filtering already happens on every text
        // change.
        mInputMethodManager.hideSoftInputFromWindow(etSearchKey.getWindowToken(), 0);
    }

    @Override
    public void onEditDelete(View v) {
        etSearchKey.setText("");
        // Clearing the text restores the empty-state icon, as onTextChanged does for empty input.
        etSearchKey.addIconDrawable(true);
    }

    @Override
    public void onRadioGroupClicked() {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Passes true when the field is empty.
        etSearchKey.addIconDrawable((s == null || s.length() == 0) ? true : false);
        if (adapter != null) {
            // Filters the list on each change, and it is skipped until the posted setup has
            // created the adapter.
            adapter.updateAdapter(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
