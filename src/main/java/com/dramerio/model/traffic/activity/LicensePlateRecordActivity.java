/*
 * Sets a typed licence plate on an embedded PlateFragment and reloads it when search is tapped.
 * Only the plate is set here, so the fragment's range and store ids stay unset and startDate and
 * endDate give null.
 */
package com.dramerio.model.traffic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.traffic.fragment.PlateFragment;

/** Searches the records of one licence plate at every store. */
public class LicensePlateRecordActivity extends BaseTitleBarActivity {
    private PlateFragment mPlateFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license_plate_record);
        final EditText plate = (EditText) findViewById(R.id.et_plate);
        // After a recreation the fragment manager already holds the fragment in fl_plate, so it is
        // reused and only a first start adds a new one.
        mPlateFragment = (PlateFragment) getSupportFragmentManager().findFragmentById(R.id.fl_plate);
        if (mPlateFragment == null) {
            mPlateFragment = new PlateFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_plate, mPlateFragment).commitAllowingStateLoss();
        }
        findViewById(R.id.tv_plate_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed plate is set first. updateFragment then requests only if the
                // fragment's view exists; before that, its initUI loads with this plate.
                mPlateFragment.setPlate(plate.getText().toString().trim());
                mPlateFragment.updateFragment();
            }
        });
    }

    @Override
    protected void onChangedTitleBarStyle(TextView mTitleView, TextView mSubTitleView, TextView mRightView) {
        super.onChangedTitleBarStyle(mTitleView, mSubTitleView, mRightView);
        mTitleView.setText(R.string.traffic_plate_search_title);
    }
}
