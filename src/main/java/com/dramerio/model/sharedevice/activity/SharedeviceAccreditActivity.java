/*
 * Shows the share authorizations of one shared device in a list and lets the user delete one by
 * swiping its row. onCreate builds the list, attaches an adapter and then loads data, in that
 * order, because initData fills the adapter that fillAdapter creates. The data is not fetched
 * here. It is read from the static sharedevices list and the pos index of SharedeviceListActivity,
 * so that screen must already have loaded the list and recorded a row. A confirmed delete removes
 * the entry from that shared list and sets RESULT_OK so the starting screen can redraw.
 */
package com.dramerio.model.sharedevice.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramerio.model.sharedevice.R;
import com.dramerio.model.sharedevice.adapter.SharedeviceAccreditAdapter;
import com.dramerio.model.sharedevice.http.entity.SharedeviceListEntity;
import com.dramerio.model.sharedevice.view.DeleteSharedeviceDialog;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.view.refresh.SwipeMenu;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuCreator;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuItem;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuListView;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.List;

public class SharedeviceAccreditActivity extends BaseTitleBarActivity implements
		SwipeMenuCreator, SwipeMenuListView.OnMenuItemClickListener {

	/**
	 * Set up with every pull flag false, and with this activity as both the swipe menu creator and
	 * the menu click listener.
	 */
	private PullToRefreshListView mRefreshListView;
	private SharedeviceAccreditAdapter mListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharedevice_accredit);

		initViews();
		fillAdapter();
		initData();
	}

	@Override
	protected void onChangedTitleBarStyle(TextView titleLeft,
			TextView titleCenter, TextView titleRight) {
		super.onChangedTitleBarStyle(titleLeft, titleCenter, titleRight);
		titleLeft.setText(R.string.sharedevice_accredit);
		// INVISIBLE hides the right title slot but keeps its space in the title bar.
		titleRight.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	private void initViews() {
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.accredit_list);
		mRefreshListView
				.setCanPullUpAndDowm(false, false, false, false);
		mRefreshListView.setSwipeMenuCreator(this);
		mRefreshListView.setOnMenuItemClickListener(this);
	}

	private void fillAdapter() {
		mListAdapter = new SharedeviceAccreditAdapter(this);
		mRefreshListView.setAdapter(mListAdapter);
	}

	private void initData() {
		// Reads the static list and index that SharedeviceListActivity sets before opening this
		// screen. The adapter gets the same list object that deletions later change. A screen
		// restored after the process was killed finds the list gone and closes.
		if (SharedeviceListActivity.sharedevices == null) {
			finish();
			return;
		}
		List<SharedeviceListEntity.Apply> aply_list = SharedeviceListActivity.sharedevices.get(SharedeviceListActivity.pos).getApply();
		mListAdapter.updateAdapter(aply_list);
	}

	@Override
	public void onCreateSwipeMenu(SwipeMenu menu) {
		// One red delete item, 90 dp wide. The list view converts the 90 dp to pixels, so the
		// button keeps its physical size at any screen density.
		SwipeMenuItem deleteItem = new SwipeMenuItem(this);
		deleteItem.setBackground(new ColorDrawable(Color.RED));
		deleteItem.setTitle(R.string.sharedevice_delete);
		deleteItem.setWidth(mRefreshListView.getListView().dp2px(90));
		deleteItem.setTitleSize(18);
		deleteItem.setTitleColor(Color.WHITE);
		// The menu holds only this item, so onMenuItemClick does not read index and treats every
		// click as a delete.
		menu.addMenuItem(deleteItem);
	}

	@Override
	public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
		// position is final because the dialog's success callback, which runs later, uses it to
		// remove the same row. The entry's id goes to the dialog.
		final SharedeviceListEntity.Apply apply = mListAdapter.getItem(position);
		DeleteSharedeviceDialog dialog = new DeleteSharedeviceDialog(this, apply.getId(), 2, getString(R.string.sharedevice_accredit_deleteshareinfo), new BaseIF<BaseEntity>() {
			@Override
			public void onSuccess(BaseEntity entity) {
				//删除之后更新界面
				List<SharedeviceListEntity.Apply> aply_list = SharedeviceListActivity.sharedevices.get(SharedeviceListActivity.pos).getApply();
				aply_list.remove(position);
				mListAdapter.updateAdapter(aply_list);
				
				//删除授权信息的时候，更新视频分享列表
				SharedeviceAccreditActivity.this.setResult(RESULT_OK);
			}
			@Override
			public void onFailed(VolleyEntity ve) {
				
			}
		});
		// Both dialog callbacks are empty, so the list changes only through the success callback
		// above.
		dialog.addCallback(new DeleteSharedeviceDialog.IDialogCallback() {
			@Override
			public void onDialogStart() {
			}
			@Override
			public void onDialogCancel() {
			}
		});
		dialog.show();
	}

}
