/*
 * Loads the list of shared devices from the server and shows it in a pull-to-refresh list, and
 * tapping a row opens a detail screen for that device. The loaded list and the tapped row index
 * are kept in public static fields, so later screens can read and change the same entries without
 * passing them in the intent. A refresh starts on window focus until the first one has run. When a
 * later screen returns RESULT_OK, the list is redrawn, and the device is dropped if it has no
 * applies left.
 */
package com.dramerio.model.sharedevice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dramerio.model.sharedevice.R;
import com.dramerio.model.sharedevice.adapter.SharedeviceListAdapter;
import com.dramerio.model.sharedevice.http.entity.SharedeviceListEntity;
import com.dramerio.model.sharedevice.model.CShareDeviceManager;
import com.dramerio.model.sharedevice.utils.SharedeviceMgrUtils;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.List;

public class SharedeviceListActivity extends BaseTitleBarActivity implements
		 AdapterView.OnItemClickListener, PullToRefreshListView.OnRefreshListener, PullToRefreshListView.OnRefreshDistanceListener {

	private PullToRefreshListView mRefreshListView;
	private SharedeviceListAdapter mListAdapter;
	/**
	 * True until onRefresh runs for the first time. While it is true, each window focus change
	 * asks the list to refresh automatically.
	 */
	private boolean mIsFirst = true;

	/**
	 * Replaced only by a successful refresh and shared with other screens, which read entry pos
	 * and may remove items from its apply list. Because it is static, it outlives this activity
	 * but not the process.
	 */
	public static List<SharedeviceListEntity.Sharedevice> sharedevices;
	/**
	 * Row index of the last tapped device, used by other screens as the index into sharedevices.
	 */
	public static int pos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharedevice_list);

		initViews();
		fillAdapter();
		registListener();
	}

	@Override
	protected void onChangedTitleBarStyle(TextView titleLeft, TextView titleCenter, TextView titleRight) {
		super.onChangedTitleBarStyle(titleLeft, titleCenter, titleRight);
		String moudel_title = SharedeviceMgrUtils.getInstance().getModuleOtherConfigs().moduleTitle;
		// TextUtils.isEmpty covers both a null and an empty configured title, so either one falls
		// back to the built-in string.
		String custom_moudel_title = TextUtils.isEmpty(moudel_title)?getString(R.string.index_item_shareDevice):moudel_title;
		titleLeft.setText(custom_moudel_title);
		titleRight.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Focus can change several times before the first refresh. Once onRefresh has cleared
		// mIsFirst, later focus changes, such as coming back from the detail screen, do not
		// reload.
		if (mIsFirst) {
			mRefreshListView.autoRefresh();
		}
	}

	private void initViews() {
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.sharedevicelist);
		mRefreshListView
				.setCanPullUpAndDowm(true, false);
	}

	private void fillAdapter() {
		mListAdapter = new SharedeviceListAdapter(this);
		mRefreshListView.setAdapter(mListAdapter);
	}

	private void registListener() {
		mRefreshListView.setOnRefreshListener(this);
		mRefreshListView.setOnItemClickListener(this);
		mRefreshListView.setOnRefreshDistanceListener(this);
	}

	// 0 marks success, 1 marks failure
	private void onFinishRefreshOrLoad(boolean isRefresh, boolean isSuccess) {
		// Both calls in onRefresh pass true, so refreshFinish is the branch in use, and onLoadMore
		// does nothing.
		if (isRefresh) {
			mRefreshListView.refreshFinish(isSuccess ? 0 : 1);
		} else {
			mRefreshListView.loadmoreFinish(isSuccess ? 0 : 1);
		}
	}

	@Override
	public void onRefresh(PullToRefreshListView listView) {
		mIsFirst = false;
		CShareDeviceManager.getInstance().requestSharedeviceList(new OnRequestListener<SharedeviceListEntity>() {
			@Override
			public void onRequestSuccess(int requestCode, SharedeviceListEntity sharedeviceListEntity) {
				// Only a code of "0" replaces the static list. Any other code leaves both
				// sharedevices and the shown rows as they were and ends the refresh as failed.
				if (sharedeviceListEntity.getCode().equals("0")) {
					sharedevices = sharedeviceListEntity.getData();
					mListAdapter.updateAdapter(sharedevices);
					onFinishRefreshOrLoad(true, true);
				} else {
					onFinishRefreshOrLoad(true, false);
				}
			}
			@Override
			public void onRequestFailed(int requestCode, VolleyEntity ve) {
				// A request failure empties the adapter, but sharedevices keeps the previous data,
				// so pos still indexes the old list.
				mListAdapter.updateAdapter(null);
				onFinishRefreshOrLoad(true, false);
			}
		});
	}

	@Override
	public void onLoadMore(PullToRefreshListView listView) {
	}

	@Override
	public void onRefreshDistance(float distance) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// pos is written before the next screen starts, so screens that read it, such as
		// SharedeviceAccreditActivity, find this row at sharedevices.get(pos).
		pos = position;
		Intent intent = new Intent(
				"com.dramerio.model.sharedevice.activity.SharedeviceDetailActivity");
		intent = ActivityStackUtils.setPackageName(intent, this);
		// Request code 1 is passed, but onActivityResult does not check it and reacts to
		// resultCode alone.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK means entries under pos may have been removed elsewhere. Example: the device
		// at pos 2 had one apply and it was deleted. Its apply list is now empty, so the device is
		// removed and the rows after it move up one index. Otherwise the list is only redrawn.
		if (resultCode == RESULT_OK) {
			if (sharedevices.get(pos).getApply().size() == 0) {
				sharedevices.remove(pos);
			}
			mListAdapter.updateAdapter(sharedevices);
		}
	}

}
