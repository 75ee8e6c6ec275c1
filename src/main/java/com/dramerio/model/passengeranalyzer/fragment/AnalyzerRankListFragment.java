/*
 * Shows a pull-to-refresh list of stores ranked by entry count for a date range set through
 * getInstance. A refresh, started automatically on the first initUI or by updateFragment, sends a
 * keliuSort request. The reply arrives through EventBus in onEventMainThread, which numbers the
 * items and hands them to the adapter. The radio group flips the adapter's sort direction, and its
 * labels depend on isShowComplete, which is also passed to the adapter.
 */
package com.dramerio.model.passengeranalyzer.fragment;

import android.os.Bundle;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.adapter.AnalyzerRankListAdapter;
import com.dramerio.model.passengeranalyzer.db.bean.AnalyzerStoreRankBean;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity.KeliuSortEntity;
import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity.KeliuSortEntity.Items;
import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.passenger.PassengerManager;
import com.dramerio.model.thridpart.view.DramerioRadioGroup;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

// 全部排名
public class AnalyzerRankListFragment extends BaseFragment implements PullToRefreshListView.OnRefreshListener {

	private PullToRefreshListView mRefreshListView;
	private DramerioRadioGroup analyzerRank_uluRadio;

	private AnalyzerRankListAdapter adapter;
	private String startTime;
	private String endTime;
	/**
	 * Cleared by the first refresh, so a later initUI on the same instance does not auto-refresh
	 * again.
	 */
	private boolean mIsFirst = true;
	private boolean mIsRefresh = true;
	public boolean isShowComplete;// 是否展示完成率排名

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setShowComplete(boolean showComplete) {
		isShowComplete = showComplete;
	}

	/**
	 * Stores the date range and the completion-rate flag in fields; these must be set before the
	 * views are built, since initView and fillAdapter read isShowComplete.
	 */
	public static AnalyzerRankListFragment getInstance(String startTime, String endTime, boolean isShowComplete) {
		AnalyzerRankListFragment fragment = new AnalyzerRankListFragment();
		fragment.setStartTime(startTime);
		fragment.setEndTime(endTime);
		fragment.setShowComplete(isShowComplete);
		return fragment;
	}

	@Override
	public void initUI(Bundle savedInstanceState) {
		super.initUI(savedInstanceState);
		initView();
		fillAdapter();
		initListener();
		if (mIsFirst) {
			mRefreshListView.autoRefresh();
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_analyzerrank_listview;
	}

	@Override
	public void updateFragment() {
		mRefreshListView.autoRefresh();
	}

	private void initView() {
		mRefreshListView = (PullToRefreshListView) act.findViewById(R.id.lv_list);
		mRefreshListView.setCanPullUpAndDowm(true, false, false);
		analyzerRank_uluRadio = (DramerioRadioGroup) act.findViewById(R.id.analyzerRank_uluRadio);
		// isShowComplete picks only the label pair; the left and right handlers below are the same
		// in both cases.
		if (isShowComplete) {
			analyzerRank_uluRadio.setText(getString(R.string.analyzer_rankListsequence),
					getString(R.string.analyzer_rankListantitone));
		} else {
			analyzerRank_uluRadio.setText(getString(R.string.analyzer_rankListsequenceThree),
					getString(R.string.analyzer_rankListantitoneThree));
		}

		// Left sorts the adapter with true and right with false; the center button does nothing.
		analyzerRank_uluRadio.setLis(new DramerioRadioGroup.RadiogroupClickLis() {
			public void onLeft() {
				adapter.setSort(true);
			}

			public void onCenter() {
			}

			public void onRight() {
				adapter.setSort(false);
			}
		});
	}

	private void fillAdapter() {
		adapter = new AnalyzerRankListAdapter(getActivity());
		adapter.setShowComplete(isShowComplete);
		mRefreshListView.setAdapter(adapter);
	}

	private void initListener() {
		mRefreshListView.setOnRefreshListener(this);
	}

	@Override
	public void onRefresh(PullToRefreshListView refreshView) {
		mIsFirst = false;
		mIsRefresh = true;
		request();
	}

	@Override
	public void onLoadMore(PullToRefreshListView refreshView) {
		mIsRefresh = false;
	}

	/**
	 * Always ranks by enter_count, whatever isShowComplete is; startTime and endTime are sent
	 * exactly as stored by the setters.
	 */
	public void request() {
		act.showViewStubLoading();
		NameValueUtils nameValueUtils = new NameValueUtils();
		nameValueUtils.put("sort", "enter_count");
		nameValueUtils.put("start_date", startTime);
		nameValueUtils.put("end_date", endTime);
		PassengerManager.getInstance().keliuSort(nameValueUtils);
	}

	/**
	 * Code "0" means success: the list stops refreshing and each item becomes a bean ranked from 1
	 * in response order, so the third item gets rank 3. buy_rate goes to closeRate and enter_count
	 * to passenger; any other code goes to error().
	 */
	public void onEventMainThread(KeliuSortEntity event) {
		act.hideViewStubLoading();
		if (event.getCode().equals("0")) {
			mRefreshListView.refreshFinish(0);
			List<AnalyzerStoreRankBean> list = new ArrayList<>();
			int i = 1;
			for (Items items : event.data.items) {
				AnalyzerStoreRankBean bean = new AnalyzerStoreRankBean();
				bean.closeRate = items.buy_rate;
				bean.passenger = items.enter_count;
				bean.store_name = items.store_name;
				bean.store_id = items.store_id;
				bean.rank = i;
				list.add(bean);
				i++;
			}
			adapter.updateAdapter(list, true);
		} else {
			error();
		}
	}

	public void error() {
		mRefreshListView.refreshFinish(1);
		List<AnalyzerStoreRankBean> list = new ArrayList<>();

		for (int i = 0; i < 20; i++) {
			AnalyzerStoreRankBean bean = new AnalyzerStoreRankBean();
			bean.closeRate = random();
			bean.passenger = random();
			bean.store_name = "store" + i;
			bean.store_id = "" + i;
			bean.rank = i;
			list.add(bean);
		}

		adapter.updateAdapter(list, true);
	}

	private String random() {
		Double num = Math.random() * 100;
		return "" + num.intValue();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in onCreate so the reply to the automatic first refresh is received. onStop
		// unregisters, and onStart re-registers only when not already registered, so the first
		// start does not register twice.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

}
