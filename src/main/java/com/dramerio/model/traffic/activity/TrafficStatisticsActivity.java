/*
 * Shows traffic statistics for a date range and a set of stores, switching between two fragments
 * with a pair of radio buttons. On creation it loads the store list, joins the ids into a
 * comma-separated string, and then checks the radio button that `extra_select_page` picks. That
 * check builds or shows the matching fragment and gives it the current range and stores. Results
 * from the date and store chooser screens replace `chooseTime` or `selectStoreIds`, refresh the
 * header labels and push the new values to every fragment that exists. The fragments call `onShow`
 * and `onHide` to drive the shared loading stub.
 */
package com.dramerio.model.traffic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.activity.ChooseDateActivity;
import com.dramerio.model.thridpart.activity.common.CommChooseStoreActivity;
import com.dramerio.model.thridpart.db.ChooseTimeBean;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.DoubleClickUtil;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.traffic.fragment.PlateFragment;
import com.dramerio.model.traffic.fragment.RankingContentFragmentNew;
import com.dramerio.model.traffic.fragment.StatisticsFragment;
import com.dramerio.model.traffic.http.entity.PassengerStoreEntity;
import com.dramerio.model.traffic.model.CPassengerManager;
import com.dramerio.model.traffic.model.interf.IPassengerStoreListCallback;
import com.dramerio.model.traffic.utils.FormatUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TrafficStatisticsActivity extends BaseTitleBarActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        RankingContentFragmentNew.ShowLoadingListener {

    /**
     * View fields are bound in `onCreate` after `setContentView`, so they are null before that
     * call.
     */
    private ImageView ivBack, ivSearch;
    private RadioButton rbManage, rbCensus;
    private FrameLayout flTimeName;
    private TextView tvTimeName;
    private FrameLayout flStoreName;
    private TextView tvStoreName;
    /**
     * Current date range; it starts as the same index-2 range that `getCurrTime` builds and is
     * replaced whole on each date result.
     */
    private ChooseTimeBean chooseTime;
    private FragmentManager fragmentManager;
    private StatisticsFragment mStatisticsFragment;
    private PlateFragment mPlateFragment;
    /**
     * Currently selected store ids, parsed from `selectStoreIds`; reassigned once when the store
     * list loads, then cleared and refilled in place on each store result.
     */
    public ArrayList<String> mChooseStores = new ArrayList<>();

    /**
     * Comma-joined selected ids, for example "a,b" for the list ["a","b"]; stays null until the
     * store list request succeeds.
     */
    private String selectStoreIds;
    /**
     * Filled only once, from the first loaded store list, so the store chooser is always filtered
     * by that initial set, not by later picks.
     */
    private ArrayList<String> mChooseStoresCopy = new ArrayList<>();

    private static final int REQUEST_CODE_STORE = 1001;
    private static final int REQUEST_CODE_TIME = 1002;
    /**
     * Initial tab: 2 opens the plate fragment and any other value opens the statistics fragment.
     */
    int select_page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        select_page = getIntent().getIntExtra("extra_select_page", 1);
        setContentView(R.layout.activity_traffic_statistics);
        setTitleBarViewGone();

        fragmentManager = getSupportFragmentManager();
        // After the activity is recreated, the fragment manager restores tagged fragments without
        // this activity's listener, so the listener is attached again here.
        mStatisticsFragment = (StatisticsFragment) fragmentManager.findFragmentByTag("statistics");
        if (mStatisticsFragment != null) {
            mStatisticsFragment.setShowLoadingListener(this);
        }
        mPlateFragment = (PlateFragment) fragmentManager.findFragmentByTag("plate");
        if (mPlateFragment != null) {
            mPlateFragment.setShowLoadingListener(this);
        }

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivSearch = (ImageView) findViewById(R.id.iv_search);
        rbManage = (RadioButton) findViewById(R.id.rb_manage);
        rbCensus = (RadioButton) findViewById(R.id.rb_census);
        flTimeName = (FrameLayout) findViewById(R.id.fl_time_name);
        tvTimeName = (TextView) findViewById(R.id.tv_time_name);
        flStoreName = (FrameLayout) findViewById(R.id.fl_store_name);
        tvStoreName = (TextView) findViewById(R.id.tv_store_name);

        ivBack.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        rbManage.setOnCheckedChangeListener(this);
        rbCensus.setOnCheckedChangeListener(this);
        flTimeName.setOnClickListener(this);
        tvTimeName.setOnClickListener(this);
        flStoreName.setOnClickListener(this);
        tvStoreName.setOnClickListener(this);

        // `initData` runs last because its callbacks write to `tvTimeName` and `tvStoreName` and
        // call `performClick` on the radio buttons.
        initData();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each tap fires this twice, once for the button being unchecked and once for the one
        // being checked; only the checked call switches fragments.
        if (isChecked) {
            int id = buttonView.getId();
            if (id == R.id.rb_manage) {
                changeFragment(1);
            } else if (id == R.id.rb_census) {
                changeFragment(2);
            }
        }
    }

    /**
     * Index 1 selects the statistics fragment and index 2 the plate fragment; any other value only
     * hides both. A fragment is created and tagged the first time and shown after that, and it
     * receives the current range and stores on every switch.
     */
    private void changeFragment(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragment(transaction);
        switch (index) {
            case 1:
                if (mStatisticsFragment == null) {
                    mStatisticsFragment = new StatisticsFragment();
                    mStatisticsFragment.setShowLoadingListener(this);
                    transaction.add(R.id.fl_content, mStatisticsFragment, "statistics");
                } else {
                    transaction.show(mStatisticsFragment);
                }
                mStatisticsFragment.setTimeAndStore(chooseTime, selectStoreIds, mChooseStores);
                break;
            case 2:
                if (mPlateFragment == null) {
                    mPlateFragment = new PlateFragment();
                    mPlateFragment.setShowLoadingListener(this);
                    transaction.add(R.id.fl_content, mPlateFragment, "plate");
                } else {
                    transaction.show(mPlateFragment);
                }
                mPlateFragment.setTimeAndStore(chooseTime, selectStoreIds);
                break;
        }
        // Allows state loss, so a switch made after the state has been saved is still applied
        // rather than throwing.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (mStatisticsFragment != null) {
            transaction.hide(mStatisticsFragment);
        }

        if (mPlateFragment != null) {
            transaction.hide(mPlateFragment);
        }
    }

    /**
     * Sets the default range and label first, then requests the store list with the loading stub
     * visible.
     */
    private void initData() {
        chooseTime = new ChooseTimeBean();
        chooseTime.setTime(2);
        chooseTime.setStartTime(DateUtils.getInstance().createDateToYMD(6));
        chooseTime.setEndTime(DateUtils.getInstance().createDateToYMD());
        setTimeStr();

        showViewStubLoading();
        CPassengerManager.getInstance().passengerStoreList(new IPassengerStoreListCallback() {
            @Override
            public void onPassengerStoreListSuccess(PassengerStoreEntity entity) {
                // A null entity, null data or an empty list all take the else branch: it shows a
                // toast and a count of 0, and no fragment is added.
                if (null != entity && null != entity.data && entity.data.size() > 0) {
                    final StringBuilder sb = new StringBuilder();
                    for (String s : entity.data) {
                        sb.append(s + ",");
                    }
                    // Every id appends a comma, so the last character is always a trailing comma
                    // that this removes.
                    if (sb.length() > 0) {
                        selectStoreIds = sb.toString().substring(0, sb.length() - 1);
                    }

                    mChooseStores = FormatUtil.getStoreIds(selectStoreIds);
                    mChooseStoresCopy.addAll(mChooseStores);
                    setStoreStr();
                    // `performClick` checks the button, and `onCheckedChanged` then opens the
                    // fragment. The stores must already be set at this point because
                    // `changeFragment` passes them on.
                    if(2 == select_page){
                        rbCensus.performClick();
                    }else{
                        rbManage.performClick();
                    }
                } else {
                    hideViewStubLoading();
                    Toast.makeText(TrafficStatisticsActivity.this, R.string.comm_thirdpart_str_67, Toast.LENGTH_SHORT).show();
                    tvStoreName.setText(
                            getResources().getString(R.string.traffic_store_select_str, 0)
                    );
                }
            }

            @Override
            public void onPassengerStoreListFailed(VolleyEntity entity) {
                hideViewStubLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Returns early when `isFastClick` reports true, so a second quick tap does not open the
        // same screen twice.
        if (DoubleClickUtil.isFastClick()) return;
        Intent intent;
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_search) {
            intent = new Intent(this, LicensePlateRecordActivity.class);
            startActivity(intent);
        } else if (id == R.id.fl_time_name || id == R.id.tv_time_name) {
            intent = new Intent(this, ChooseDateActivity.class);
            intent.putExtra("mIndex", chooseTime.getTime());
            // Only the text before the first space of each stored time is sent. For example, "A B"
            // is sent as "A".
            intent.putExtra("mDateStrStart", chooseTime.getStartTime().split(" ")[0]);
            intent.putExtra("mDateStrEnd", chooseTime.getEndTime().split(" ")[0]);
            intent.putExtra("from_type", 1);
            startActivityForResult(intent, REQUEST_CODE_TIME);
        } else if (id == R.id.fl_store_name || id == R.id.tv_store_name) {
            intent = new Intent(this, CommChooseStoreActivity.class);
            intent.putExtra("issupportmorestore", true);//是否多选
            intent.putExtra("choose_store_id", this.selectStoreIds);
            // Multi-select is on. The current ids come preselected, and the list is limited to the
            // initially loaded stores.
            intent.putStringArrayListExtra("store_id_filter", mChooseStoresCopy);
            startActivityForResult(intent, REQUEST_CODE_STORE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The plate fragment is forwarded every result before the result-code check, including
        // cancelled ones and requests it did not start.
        if (null != mPlateFragment) {
            mPlateFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_STORE:
                if (null == data) {
                    return;
                }
                this.selectStoreIds = data.getStringExtra("choose_store_id");
                // The list is cleared and refilled rather than replaced, so anything holding a
                // reference to this list object sees the new ids.
                mChooseStores.clear();
                mChooseStores.addAll(FormatUtil.getStoreIds(this.selectStoreIds));

                setStoreStr();
                requestData();
                break;
            case REQUEST_CODE_TIME:
                if (null == data) {
                    return;
                }
                chooseTime = getCurrTime(data);
                setTimeStr();
                requestData();
                break;
        }
    }

    /**
     * Updates only the fragments created so far; one created later gets the values from
     * `changeFragment` instead.
     */
    private void requestData() {
        if (null != mStatisticsFragment) {
            mStatisticsFragment.updateTimeAndStore(chooseTime, selectStoreIds, mChooseStores);
        }

        if (null != mPlateFragment) {
            mPlateFragment.updateTimeAndStore(chooseTime, selectStoreIds);
        }
    }

    private void setTimeStr() {
        // Shows "start~end", using the part of each time before its first space.
        String str = chooseTime.getStartTime().split(" ")[0] + "~" + chooseTime.getEndTime().split(" ")[0];
        tvTimeName.setText(str);
    }

    /**
     * With exactly one store, the label becomes that store's name once an asynchronous lookup
     * returns; if the lookup fails or returns an empty list, the label keeps its old text. Any
     * other count, including 0, shows the formatted count string.
     */
    private void setStoreStr() {
        if (mChooseStores.size() == 1) {
            CStoreManager.getInstance().queryStoreList(mChooseStores.get(0), new IStoreListCallback<List<IStoreList>>() {
                @Override
                public void onStoreListSuccess(List<IStoreList> list) {
                    if (null != list && list.size() > 0) {
                        tvStoreName.setText(list.get(0).getStoreName());
                    }
                }

                @Override
                public void onStoreListFailed(VolleyEntity entity) {

                }
            });
        } else {
            tvStoreName.setText(getResources().getString(R.string.traffic_store_select_str, mChooseStores.size()));
        }
    }

    /**
     * Rebuilds a range from the chooser's `mIndex`, which defaults to 2. Both dates default to
     * `createDateToYMD()`, so index 0 and any index not listed below give that same date for start
     * and end.
     */
    private ChooseTimeBean getCurrTime(Intent data) {
        ChooseTimeBean chooseTimeBean = new ChooseTimeBean();
        String start = DateUtils.getInstance().createDateToYMD();
        String end = DateUtils.getInstance().createDateToYMD();
        final String[] dateStr = new String[]{start, start};
        int time = data.getIntExtra("mIndex", 2);

        // custom range (5) takes the picked dates only when both are present
        if (time == 5 &&
                !TextUtils.isEmpty(data.getStringExtra("mDateStrStart")) && !TextUtils.isEmpty(data.getStringExtra("mDateStrEnd"))) {
            start = data.getStringExtra("mDateStrStart");
            end = data.getStringExtra("mDateStrEnd");
        }

        switch (time) {
            case 0:
                dateStr[0] = start;
                dateStr[1] = start;
                break;
            case 2:
                dateStr[0] = DateUtils.getInstance().createDateToYMD(6);
                dateStr[1] = DateUtils.getInstance().createDateToYMD();
                break;
            case 3:
                dateStr[0] = DateUtils.getInstance().createDateToYMD(29);
                dateStr[1] = DateUtils.getInstance().createDateToYMD();
                break;
            case 4:
                // Moving back one month and setting the day to 1 gives the first day of the
                // previous month.
                Calendar calendar_last_month = Calendar.getInstance();
                calendar_last_month.add(Calendar.MONTH, -1);
                calendar_last_month.set(Calendar.DAY_OF_MONTH, 1);
                dateStr[0] = DateUtils.getInstance().createDateToYMD(calendar_last_month.getTime());

                Calendar calendar_last_month_end = Calendar.getInstance();
                // Calendar is lenient by default, so day 0 rolls back to the last day of the
                // previous month. The two dates together cover that whole month.
                calendar_last_month_end.set(Calendar.DAY_OF_MONTH, 0);
                dateStr[1] = DateUtils.getInstance().createDateToYMD(calendar_last_month_end.getTime());
                break;
            case 6:
                dateStr[0] = DateUtils.getInstance().createDateToYMD(89);
                dateStr[1] = DateUtils.getInstance().createDateToYMD();
                break;
            case 7:
                dateStr[0] = DateUtils.getInstance().createDateToYMD(179);
                dateStr[1] = DateUtils.getInstance().createDateToYMD();
                break;
            // `start` and `end` were replaced earlier only when both picked dates were non-empty;
            // otherwise this case also gives `createDateToYMD()` for both ends.
            case 5:
                dateStr[0] = start;
                dateStr[1] = end;
                break;
        }
        chooseTimeBean.setStartTime(dateStr[0]);
        chooseTimeBean.setEndTime(dateStr[1]);
        chooseTimeBean.setTime(time);
        return chooseTimeBean;
    }

    @Override
    public void onShow() {
        // Shows the stub only when it is not already visible, so repeated `onShow` calls from
        // fragments do not stack.
        if (!isLoadingShow()) {
            showViewStubLoading();
        }
    }

    @Override
    public void onHide() {
        hideViewStubLoading();
    }

}
