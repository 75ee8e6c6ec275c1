/*
 * Shows the patrol data list, or the collected-items list when the "type" extra is non-zero, by
 * hosting one PatrolDataFragment in fl_tab_content. onCreate copies the filter extras into fields
 * before initView, which hands them to the fragment through setData. The title bar's right button
 * reopens this activity in collection mode with request code 5, and results that come back are
 * passed on to the fragment.
 */
package com.dramerio.patrolshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.patrolshop.R;
import com.dramerio.patrolshop.fragment.PatrolDataFragment;

/**
 * 巡查数据界面
 *
 */
public class PatrolDataActivity extends BaseTitleBarActivity {

    private String start_date; // 筛选的开始时间
    private String end_date; // 结束时间
    private String store_id; // 筛选id
    private String model_id; // 模板id

    /**
     * Index handed to the fragment; it is -1 when the intent has no "index" extra, as in the
     * collection-mode launch from gotoCollect.
     */
    private int index = 0;

    private PatrolDataFragment mDataFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patrolshop_main_layout);
        index = getIntent().getIntExtra("index", -1);
        start_date = getIntent().getStringExtra("start_date");
        end_date = getIntent().getStringExtra("end_date");
        model_id = getIntent().getStringExtra("model_id");
        store_id = getIntent().getStringExtra("store_id");
        initView();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView title, TextView subtitle, TextView right) {
        // type 为 0 时是数据界面，否则是收藏界面
        if (getIntent().getIntExtra("type", 0) == 0) {
            title.setText(getString(R.string.patrolshop_string_data));
            right.setVisibility(View.VISIBLE);
            right.setTextColor(getColor(R.color.textcolorFF860D));
            right.setText(R.string.patrolshop_string_collect);
        } else {
            title.setText(getString(R.string.patrolshop_string_collect));
        }
    }

    @Override
    public void onTitleBarClickLeft(View v) {
        // Returns RESULT_OK so a caller that started this screen for a result, such as the data
        // screen with request code 5, gets a successful return.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onTitleBarClickRight(View v) {
        super.onTitleBarClickRight(v);
        gotoCollect();
    }

    private void gotoCollect() {
        Intent intent = new Intent(this, PatrolDataActivity.class);
        // Type 1 switches the new instance to the collection title and fragment mode; no filter
        // extras are passed, so its index is -1 and its four filter strings are null.
        intent.putExtra("type", 1);
        startActivityForResult(intent, 5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request was started from the activity, so its result is delivered here and not to
        // the fragment; forwarding it by hand lets the fragment react.
        if (mDataFragment != null) {
            mDataFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void initView() {
        FragmentManager fm = getSupportFragmentManager();
        // After a configuration change or restore, the FragmentManager has already re-added the
        // old fragment; reusing it keeps a second copy out of the same container, and setData
        // refreshes it with this intent's filters.
        Fragment restored = fm.findFragmentById(R.id.fl_tab_content);
        if (restored instanceof PatrolDataFragment) {
            mDataFragment = (PatrolDataFragment) restored;
            mDataFragment.setData(index, start_date, end_date, model_id, store_id);
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        mDataFragment = PatrolDataFragment.newInstance(getIntent().getIntExtra("type", 0));
        mDataFragment.setData(index, start_date, end_date, model_id, store_id);
        transaction.add(R.id.fl_tab_content, mDataFragment);
        // commitAllowingStateLoss does not throw if the state has already been saved, at the cost
        // that the add may be lost on restore.
        transaction.commitAllowingStateLoss();
    }
}
