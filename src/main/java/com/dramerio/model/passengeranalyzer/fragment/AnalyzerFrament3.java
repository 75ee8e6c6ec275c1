/*
 * Compares two user-picked stores over a chosen date range. Tapping either store label or the time
 * label opens a picker activity, and onActivityResult stores the returned id, name or
 * ChooseTimeBean. Once both store ids are non-empty, each later change sends one statistics
 * request for both ids. The reply arrives through EventBus in onEventMainThread, which orders the
 * items as store 1 then store 2, fills six paired progress bars and draws a two-series radar
 * chart. A VolleyEntity event instead ends loading with a toast; EventBusRegister subscribes with
 * a guard against double registration.
 */
package com.dramerio.model.passengeranalyzer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.activity.PassengerAnalyzerComparisonOptionsActivity;
import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerReq;
import com.dramerio.model.passengeranalyzer.utils.AnalyzerPkProgRL;
import com.dramerio.model.thridpart.activity.ChooseTimeActivity;
import com.dramerio.model.thridpart.db.ChooseTimeBean;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity.KeliuStatisticsAllStoreEntity;
import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity.KeliuStatisticsAllStoreEntity.Items;
import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.passenger.PassengerManager;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.radarview.RadarDate;
import com.dramerio.model.thridpart.view.radarview.RadarView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

// 对比分析
public class AnalyzerFrament3 extends BaseFragment {

	private AnalyzerReq reqCur = new AnalyzerReq();

	/**
	 * Becomes true the first time both store ids are non-empty and is never reset, so no request
	 * is sent until two stores are chosen; after that, every time or store change requests at
	 * once.
	 */
	private boolean isReq = false;
	/**
	 * Ids returned by the store picker for the left and right slots; storeId1's row is always
	 * shown as value0 and storeId2's as value1.
	 */
	private String storeId1;
	private String storeId2;
	// 选择的组
	private String propertyIds;
	private TextView analyzerpk_vs_time_text;
	private ChooseTimeBean chooseTime;
	/**
	 * Request codes that let onActivityResult tell the time picker's result from the store
	 * picker's.
	 */
	private final int REQUEST_TIME = 1;
	private final int REQUEST_STORE = 2;

	private RadarView analyzerPK_rdv;
	private TextView analyzerPK_radarStore1, analyzerPK_radarStore2;

	// 统计项
	private AnalyzerPkProgRL analyzerpkVs_prog_enter_count;// 进店数 人
	private AnalyzerPkProgRL analyzerpkVs_prog_amount;// 销售额 元
	private AnalyzerPkProgRL analyzerpkVs_prog_pct;// 成交件数 件
	private AnalyzerPkProgRL analyzerpkVs_prog_unit_price;// 客单价 元
	private AnalyzerPkProgRL analyzerpkVs_prog_buy_rate;// 成交率 比例
	private AnalyzerPkProgRL analyzerpkVs_prog_apr;// 件单价 元

	private TextView analyzerpkVs_store1;
	private TextView analyzerpkVs_store2;

	@Override
	protected int getLayoutResId() {
		return R.layout.passengeranalyzer_pk;
	}

	@Override
	public void initUI(Bundle savedInstanceState) {
		super.initUI(savedInstanceState);
		initViews();
		initData();
	}

	private void initViews() {
		analyzerpkVs_store1 = (TextView) act.findViewById(R.id.analyzerpkVs_store1);
		analyzerpkVs_store2 = (TextView) act.findViewById(R.id.analyzerpkVs_store2);
		// Both store labels share selectStore; the slot number 1 or 2 goes to the picker and comes
		// back, so the result lands in the right slot.
		analyzerpkVs_store1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectStore(1);
			}
		});
		analyzerpkVs_store2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectStore(2);
			}
		});
		// 客流
		analyzerpkVs_prog_enter_count = (AnalyzerPkProgRL) act.findViewById(R.id.analyzerpkVs_prog_enter_count);
		analyzerpkVs_prog_amount = (AnalyzerPkProgRL) act.findViewById(R.id.analyzerpkVs_prog_amount);
		analyzerpkVs_prog_pct = (AnalyzerPkProgRL) act.findViewById(R.id.analyzerpkVs_prog_pct);
		analyzerpkVs_prog_unit_price = (AnalyzerPkProgRL) act.findViewById(R.id.analyzerpkVs_prog_unit_price);
		analyzerpkVs_prog_buy_rate = (AnalyzerPkProgRL) act.findViewById(R.id.analyzerpkVs_prog_buy_rate);
		analyzerpkVs_prog_apr = (AnalyzerPkProgRL) act.findViewById(R.id.analyzerpkVs_prog_apr);

		analyzerpk_vs_time_text = (TextView) act.findViewById(R.id.analyzerpk_vs_time_text);
		analyzerpk_vs_time_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTime();
			}
		});

		analyzerPK_rdv = (RadarView) act.findViewById(R.id.analyzerPK_rdv);
		analyzerPK_radarStore1 = (TextView) act.findViewById(R.id.analyzerPK_radarStore1);
		analyzerPK_radarStore2 = (TextView) act.findViewById(R.id.analyzerPK_radarStore2);
	}

	/**
	 * Default range before the user picks one: time code 1, which setDateTag labels as the week
	 * option, with start and end formatted as yyyy-MM-dd from DateUtils offsets 6 and 0.
	 */
	private void initData() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		chooseTime = new ChooseTimeBean();
		chooseTime.setTime(1);
		chooseTime.setStartTime(sdf.format(DateUtils.getInstance().formatDateToSeconds(6)));
		chooseTime.setEndTime(sdf.format(DateUtils.getInstance().formatDateToSeconds(0)));
	}

	/**
	 * Sends one request for both stores; store_ids is the comma-joined pair built in
	 * onActivityResult, e.g. "12,34". The loading view shown here is hidden by whichever
	 * onEventMainThread handler receives the reply.
	 */
	private void request() {
		act.showViewStubLoading();
		NameValueUtils nameValueUtils = new NameValueUtils();
		nameValueUtils.put("start_date", chooseTime.getStartTime());
		nameValueUtils.put("end_date", chooseTime.getEndTime());
		nameValueUtils.put("store_ids", propertyIds);
		PassengerManager.getInstance().keliuStatisticsAllStore(nameValueUtils);
	}

	/**
	 * EventBus calls this on the main thread with the statistics reply. Missing or empty items
	 * leave the bars and radar unchanged. Values are parsed from strings, and each bar's maximum
	 * is the larger of the two values, so the leading store fills its bar.
	 */
	public void onEventMainThread(KeliuStatisticsAllStoreEntity event) {
		act.hideViewStubLoading();
		if (null != event && null != event.data && null != event.data.items && event.data.items.size() != 0) {
			List<Items> result = dealStoreData(event.data.items);
			if (null != result && result.size() > 0) {
			    // 只匹配到一个店时，用返回的第一条数据补齐
                if(result.size() == 1){
                    // The code below reads two rows; if only one selected store matched, the first
                    // response item is appended, and that may be the same store.
                    result.add(event.data.items.get(0));
                }
				// -----------------------------
				float f1 = Float.parseFloat(result.get(0).enter_count);
				float f2 = Float.parseFloat(result.get(1).enter_count);
				analyzerpkVs_prog_enter_count.setMax(f1 > f2 ? f1 : f2);
				analyzerpkVs_prog_enter_count.setValue0(f1);
				analyzerpkVs_prog_enter_count.setValue1(f2);
				// -----------------------------
				float v1 = Float.parseFloat(result.get(0).amount);
				float v2 = Float.parseFloat(result.get(1).amount);
				analyzerpkVs_prog_amount.setMax(v1 > v2 ? v1 : v2);
				analyzerpkVs_prog_amount.setValue0(v1);
				analyzerpkVs_prog_amount.setValue1(v2);
				// -----------------------------
				float c1 = Float.parseFloat(result.get(0).pct);
				float c2 = Float.parseFloat(result.get(1).pct);
				analyzerpkVs_prog_pct.setMax(c1 > c2 ? c1 : c2);
				analyzerpkVs_prog_pct.setValue0(c1);
				analyzerpkVs_prog_pct.setValue1(c2);
				// -----------------------------
				float keDan1 = Float.parseFloat(result.get(0).unit_price);
				float keDan2 = Float.parseFloat(result.get(1).unit_price);
				analyzerpkVs_prog_unit_price.setMax(keDan1 > keDan2 ? keDan1 : keDan2);
				analyzerpkVs_prog_unit_price.setValue0(keDan1);
				analyzerpkVs_prog_unit_price.setValue1(keDan2);
				// -----------------------------
				float b1 = Float.parseFloat(result.get(0).buy_rate);
				float b2 = Float.parseFloat(result.get(1).buy_rate);
				// Buy rate is a fraction shown as a percentage: 0.25 and 0.4 give a max of 40 and
				// values of 25% and 40%.
				analyzerpkVs_prog_buy_rate.setMax(b1 > b2 ? b1 * 100 : b2 * 100);
				analyzerpkVs_prog_buy_rate.setValue0(b1 * 100, "%");
				analyzerpkVs_prog_buy_rate.setValue1(b2 * 100, "%");
				// -----------------------------
				float aprize1 = Float.parseFloat(result.get(0).apr);
				float aprize2 = Float.parseFloat(result.get(1).apr);
				analyzerpkVs_prog_apr.setMax(aprize1 > aprize2 ? aprize1 : aprize2);
				analyzerpkVs_prog_apr.setValue0(aprize1);
				analyzerpkVs_prog_apr.setValue1(aprize2);
				// -----------------------------
				dealRadarView(result);
			}
		}
	}

	/** 处理雷达图 */
	private void dealRadarView(List<Items> data) {
		// Builds one series per store, with six axes in the same order as the bars; buy_rate stays
		// a fraction here, unlike on its bar. Store 1 is drawn in blue and store 2 in orange,
		// following dealStoreData's order.
		RadarDate rd_1 = new RadarDate();
		List<Float> list_1 = new ArrayList<Float>();
		list_1.add(Float.parseFloat(data.get(0).enter_count));
		list_1.add(Float.parseFloat(data.get(0).amount));
		list_1.add(Float.parseFloat(data.get(0).pct));
		list_1.add(Float.parseFloat(data.get(0).unit_price));
		list_1.add(Float.parseFloat(data.get(0).buy_rate));
		list_1.add(Float.parseFloat(data.get(0).apr));
		rd_1.color = Color.rgb(62, 157, 223);
		rd_1.data = list_1;
		RadarDate rd_2 = new RadarDate();
		List<Float> list_2 = new ArrayList<Float>();
		list_2.add(Float.parseFloat(data.get(1).enter_count));
		list_2.add(Float.parseFloat(data.get(1).amount));
		list_2.add(Float.parseFloat(data.get(1).pct));
		list_2.add(Float.parseFloat(data.get(1).unit_price));
		list_2.add(Float.parseFloat(data.get(1).buy_rate));
		list_2.add(Float.parseFloat(data.get(1).apr));
		rd_2.color = Color.rgb(255, 127, 0);
		rd_2.data = list_2;
		List<RadarDate> mListDates = new ArrayList<RadarDate>();
		mListDates.add(rd_1);
		mListDates.add(rd_2);
		analyzerPK_rdv.setData(mListDates);
	}

	/**
	 * Failure event: hides the loading view and shows a short toast, leaving the displayed
	 * comparison unchanged.
	 */
	public void onEventMainThread(VolleyEntity event) {
		act.hideViewStubLoading();
		Toast.makeText(act, R.string.analyzer_str3, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Gives the picker the current ChooseTimeBean to start from; the result comes back under the
	 * same "chooseTime" key.
	 */
	private void selectTime() {
		Intent it = new Intent(act, ChooseTimeActivity.class);
		it.putExtra("chooseTime", chooseTime);
		startActivityForResult(it, REQUEST_TIME);
	}

	/**
	 * Passes the slot's current id and label as the starting selection, plus the slot number under
	 * "store", which the picker returns so onActivityResult knows which slot to update.
	 */
	private void selectStore(final int num) {
		startActivityForResult(new Intent(act, PassengerAnalyzerComparisonOptionsActivity.class)
				.putExtra("passengerAnalyzerComparisonOptionsType", 1)
				.putExtra("position_ids", num == 1 ? storeId1 : storeId2)
				.putExtra("position_name", (num == 1 ? analyzerpkVs_store1 : analyzerpkVs_store2).getText().toString()).putExtra("store", num),
				REQUEST_STORE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_TIME) {
				ChooseTimeBean ct = data.getParcelableExtra("chooseTime");
				// Code 5 is the custom range and is always applied, since two custom ranges share
				// the same code; any other code is applied only when it differs from the current
				// one.
				if (ct.getTime() == 5 || (ct != null && ct.getTime() != chooseTime.getTime())) {
					chooseTime = ct;
					setDateTag(chooseTime.getTime());
					if (isReq)
						request();
				}
			} else if (requestCode == REQUEST_STORE) {
				if (data.getIntExtra("store", 1) == 1) {
					analyzerpkVs_store1.setText(data.getStringExtra("position_name"));
					analyzerPK_radarStore1.setText(data.getStringExtra("position_name"));
					storeId1 = data.getStringExtra("position_ids");
				} else {
					analyzerpkVs_store2.setText(data.getStringExtra("position_name"));
					analyzerPK_radarStore2.setText(data.getStringExtra("position_name"));
					storeId2 = data.getStringExtra("position_ids");
				}
				if (!isReq && null != storeId1 && null != storeId2 && storeId1.length() > 0 && storeId2.length() > 0)
					isReq = true;
				if (isReq) {
					// Rebuilt on every store change, so the request always carries the current
					// pair in slot order.
					propertyIds = storeId1 + "," + storeId2;
					request();
				}
			}
		}
	}

	/**
	 * Maps the time code to the label text: 1 week, 2 month, 3 three months, 4 semester, 5 custom;
	 * any other code keeps the today string.
	 */
	private void setDateTag(int tag) {
		String time_string = getResources().getString(R.string.comm_date_today);
		switch (tag) {
		case 1:
			time_string = getResources().getString(R.string.firgure_week);
			break;
		case 2:
			time_string = getResources().getString(R.string.firgure_month);
			break;
		case 3:
			time_string = getResources().getString(R.string.firgure_3month);
			break;
		case 4:
			time_string = getResources().getString(R.string.firgure_semester);
			break;
		case 5:
			time_string = getResources().getString(R.string.comm_date_custom);
			break;
		default:
			break;
		}

		analyzerpk_vs_time_text.setText(time_string);
	}

	/**
	 * Puts the response into slot order: every item matching storeId1 first, then every item
	 * matching storeId2. Items for other stores are dropped, and if both slots hold the same id,
	 * its item appears twice.
	 */
	private List<Items> dealStoreData(List<Items> itemsList) {
		// 根据选择的店铺重新排列
		List<Items> result = new ArrayList<Items>();
		for (Items bean : itemsList) {
			if (bean.store_id.equals(storeId1)) {
				result.add(bean);
			}
		}
		for (Items bean : itemsList) {
			if (bean.store_id.equals(storeId2)) {
				result.add(bean);
			}
		}
		return result;
	}

	@Override
	public void EventBusRegister() {
		super.EventBusRegister();
		// The isRegistered check stops repeated calls from registering this fragment twice.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
	}

	@Override
	public void EventBusUnregister() {
		super.EventBusUnregister();
		EventBus.getDefault().unregister(this);
	}

}
