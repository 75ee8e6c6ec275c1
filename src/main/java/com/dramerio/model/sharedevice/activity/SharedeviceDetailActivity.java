/*
 * Shows the share record chosen in the list screen and how many apply entries it has. The record
 * is read each time from SharedeviceListActivity's static sharedevices list at its static pos, so
 * the list screen must set both before starting this one. Tapping the accredit text opens
 * SharedeviceAccreditActivity for a result. On RESULT_OK the count is redrawn from the shared
 * record, and RESULT_OK is passed on to this screen's caller.
 */
package com.dramerio.model.sharedevice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramerio.model.sharedevice.R;
import com.dramerio.model.sharedevice.http.entity.SharedeviceListEntity;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;

/**
 * The share record picked in SharedeviceListActivity (sharedevices.get(pos)): its device and the
 * way to its apply entries. A change there is passed back as RESULT_OK.
 */
public class SharedeviceDetailActivity extends BaseTitleBarActivity implements View.OnClickListener {

    private TextView mTvAccredit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharedevice_detail);
        // A screen restored after the process was killed finds the list gone and closes.
        if (SharedeviceListActivity.sharedevices == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.sharedevice_detail_name)).setText(current().getAlias());
        mTvAccredit = (TextView) findViewById(R.id.sharedevice_detail_accredit);
        mTvAccredit.setOnClickListener(this);
        showApplyCount();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView titleLeft, TextView titleCenter, TextView titleRight) {
        super.onChangedTitleBarStyle(titleLeft, titleCenter, titleRight);
        titleLeft.setText(R.string.sharedevice_detail);
        titleRight.setVisibility(View.INVISIBLE);
    }

    private SharedeviceListEntity.Sharedevice current() {
        return SharedeviceListActivity.sharedevices.get(SharedeviceListActivity.pos);
    }

    private void showApplyCount() {
        // A null apply list counts as 0, the same as an empty one. For example, a record with
        // three entries shows 3.
        int count = current().getApply() == null ? 0 : current().getApply().size();
        mTvAccredit.setText(getString(R.string.sharedevice_apply_count, count));
    }

    @Override
    public void onClick(View v) {
        // Request code 1 is not checked in onActivityResult; only the result code decides.
        startActivityForResult(new Intent(this, SharedeviceAccreditActivity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including back, leaves the count and this screen's result untouched.
        if (resultCode == RESULT_OK) {
            showApplyCount();
            setResult(RESULT_OK);
        }
    }
}
