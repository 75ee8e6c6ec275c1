/*
 * Hosts the ranking fragment in fl_rank. The date range runs from six days back to today, which is
 * seven days counting both ends, and true is passed as the fragment's third argument.
 */
package com.dramerio.model.passengeranalyzer.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.fragment.AnalyzerRankListFragment;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.utils.DateUtils;

/** The stores ranked with their close rates over the last 7 days. */
public class PassengerAnalyzerPosMainActivity extends BaseTitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passenger_analyzer_pos);
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing fragment, and adding it again would place a second copy in
        // fl_rank.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_rank,
                    AnalyzerRankListFragment.getInstance(DateUtils.getInstance().createDateToYMD(6),
                            DateUtils.getInstance().createDateToYMD(), true)).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView title, TextView left, TextView right) {
        super.onChangedTitleBarStyle(title, left, right);
        title.setText(R.string.analyzer_klcx26);
    }
}
