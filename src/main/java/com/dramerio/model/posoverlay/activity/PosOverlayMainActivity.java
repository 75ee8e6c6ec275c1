/*
 * Shows one day's POS overlay by loading data in a chain of asynchronous steps, each of which
 * starts the next. requestStores resolves the chosen stores, then requestOverlay queries trades
 * for that day and the day before in one request. The trades arrive in onEventMainThread, which
 * counts them and asks for the stores' camera bindings, and the bindings event ends in
 * onOverlayLoaded, which fills the forms bar and the most and fewest trades fragment. Picking
 * another date runs the trade and binding steps again for the same stores. Subclasses change the
 * layout, the views, initData and onOverlayLoaded but keep this chain.
 */
package com.dramerio.model.posoverlay.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.model.posoverlay.utils.SelectorTradeEntity;
import com.dramerio.model.posoverlay.view.FormsBar;
import com.dramerio.model.posoverlay.view.PosOverlayStoresFragment;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.PosManager;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosOverlayBindEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTrade;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTradeByTimeEntity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import demo.ulucu.com.posoverlay.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * POS overlay module: the day's trades of the chosen stores against the day before, the stores
 * with the most and the fewest trades and their bound cameras; the day and a trade are picked
 * from here.
 */
public class PosOverlayMainActivity extends BaseTitleBarActivity {

    /**
     * Ids of the stores shown. requestStores replaces them with the ids the store query returns,
     * and they are joined with commas for every request and for the trade screen.
     */
    public ArrayList<String> mChooseStores = new ArrayList<>();
    protected Context mContext;
    /**
     * The shown day; only its date part is used, through getYMD.
     */
    protected Calendar mCalendar = Calendar.getInstance();
    protected ArrayList<IStoreList> mStoreList = new ArrayList<>();
    /**
     * Camera bindings per store, taken from the last bind list event and read by getBinding.
     */
    protected ArrayList<PosOverlayBindEntity.Obj> mBindList = new ArrayList<>();
    /** Trades of the chosen day per store, in store order. */
    protected Map<String, Integer> mCounts = new LinkedHashMap<>();
    /**
     * Trades in the last result whose time falls outside the chosen day, meaning the day before,
     * counted over all stores.
     */
    private int mCountBefore;
    private FormsBar mFormsBar;
    private PosOverlayStoresFragment mStoresFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        setContentView(getLayoutId());
        initViews();
        initData();
    }

    protected int getLayoutId() {
        return R.layout.activity_posoverlay_main;
    }

    protected void initViews() {
        mFormsBar = findViewById(R.id.posoverlay_main_formsbar);
        mStoresFragment = new PosOverlayStoresFragment();
        // commitNow attaches the fragment at once, so onOverlayLoaded can call it as soon as data
        // arrives.
        getSupportFragmentManager().beginTransaction().add(R.id.posoverlay_main_stores, mStoresFragment).commitNow();
        findViewById(R.id.posoverlay_main_txt_trade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trade screen gets the same stores, the whole chosen day and the already
                // loaded stores and bindings.
                Intent it = new Intent(mContext, PosOverlaySelectorTradeActivity.class);
                it.putExtra("choose_stores", TextUtils.join(",", mChooseStores));
                it.putExtra("start_date", getYMD() + " 00:00:00");
                it.putExtra("end_date", getYMD() + " 23:59:59");
                it.putExtra("bind_entity", new SelectorTradeEntity(mStoreList, mBindList));
                startActivity(it);
            }
        });
    }

    protected void initData() {
        requestStores();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts from onResume to onStop; the check stops a resume that follows no
        // stop from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView titleView, TextView leftView, TextView rightView) {
        super.onChangedTitleBarStyle(titleView, leftView, rightView);
        titleView.setText(getString(R.string.str_posoverlay_1));
        rightView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTitleBarClickRight(View view) {
        super.onTitleBarClickRight(view);
        // 1001 is the request code that onActivityResult matches; the picker opens on the shown
        // day.
        startActivityForResult(new Intent(mContext, PosOverlaySelectorDateActivity.class).putExtra("choose_date", mCalendar), 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // Only the day changes; the stores are not queried again, only trades and bindings.
            mCalendar = (Calendar) data.getSerializableExtra("choose_date");
            requestOverlay();
        }
    }

    protected String getYMD() {
        return DateUtils.getInstance().createDateToYMD(mCalendar.getTimeInMillis());
    }

    /** The chosen stores (all stores when none is chosen), then their trades. */
    private void requestStores() {
        CStoreManager.getInstance().queryStoreList(TextUtils.join(",", mChooseStores), new IStoreListCallback<List<IStoreList>>() {
            @Override
            public void onStoreListSuccess(List<IStoreList> list) {
                mStoreList = new ArrayList<>(list);
                mChooseStores = new ArrayList<>();
                for (IStoreList store : list) {
                    mChooseStores.add(store.getStoreId());
                }
                requestOverlay();
            }

            @Override
            public void onStoreListFailed(VolleyEntity error) {
                L.d("devtag", "查询失败，" + error.getMsg());
            }
        });
    }

    /** Trades of the chosen day and the day before, counted in onEventMainThread. */
    protected void requestOverlay() {
        setRightText(getYMD());
        // One request runs from midnight of the day before to the end of the chosen day; cloning
        // keeps mCalendar itself unchanged.
        Calendar before = (Calendar) mCalendar.clone();
        before.add(Calendar.DATE, -1);
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("store_id", TextUtils.join(",", mChooseStores));
        nvu.put("start_time", DateUtils.getInstance().createDateToYMD(before.getTimeInMillis()) + " 00:00:00");
        nvu.put("end_time", getYMD() + " 23:59:59");
        PosManager.getInstance().requestPosQueryTradeByTime(nvu);
    }

    /**
     * Counts the trades by day and by store, then asks for the chosen stores' bindings, whose
     * event continues in the handler below.
     */
    public void onEventMainThread(PosTradeByTimeEntity entity) {
        String ymd = getYMD();
        mCounts = new LinkedHashMap<>();
        mCountBefore = 0;
        // Every chosen store starts at zero, so stores without trades are still listed and can
        // come last in sortedStores.
        for (String id : mChooseStores) {
            mCounts.put(id, 0);
        }
        for (PosTrade trade : entity.data.items) {
            // Trades are split by the date prefix of their time, which must use getYMD's format.
            // Example: on the chosen day store A has two trades and B has one, and four trades
            // fall on the day before; the result is A 2, B 1 and mCountBefore 4.
            if (!trade.trade_time.startsWith(ymd)) {
                mCountBefore++;
            } else if (mCounts.containsKey(trade.store_id)) {
                mCounts.put(trade.store_id, mCounts.get(trade.store_id) + 1);
            }
        }
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("store_id", TextUtils.join(",", mChooseStores));
        PosManager.getInstance().requestPosQueryOverlayBindList(nvu);
    }

    public void onEventMainThread(PosOverlayBindEntity entity) {
        mBindList = new ArrayList<>(entity.data);
        onOverlayLoaded();
    }

    public void onEventMainThread(VolleyEntity entity) {
        L.d("devtag", "查询失败，" + entity.getMsg());
    }

    /** The chosen stores, most trades first. */
    protected List<String> sortedStores() {
        List<String> ids = new ArrayList<>(mCounts.keySet());
        Collections.sort(ids, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                // Sorts by count, highest first. Collections.sort is stable, so stores with equal
                // counts keep their mChooseStores order.
                return mCounts.get(b) - mCounts.get(a);
            }
        });
        return ids;
    }

    /** The store's bindings; a store with none gets an empty list. */
    protected PosOverlayBindEntity.Obj getBinding(String storeId) {
        for (PosOverlayBindEntity.Obj obj : mBindList) {
            if (obj.store_id.equals(storeId)) {
                return obj;
            }
        }
        PosOverlayBindEntity.Obj obj = new PosOverlayBindEntity.Obj();
        obj.store_id = storeId;
        obj.bindings = new ArrayList<>();
        return obj;
    }

    protected void onOverlayLoaded() {
        // Total of the chosen day's trades over all chosen stores.
        int total = 0;
        for (int count : mCounts.values()) {
            total += count;
        }
        mFormsBar.setNums(total);
        // Change against the day before, in whole percent cut by integer division: 15 against 10
        // gives (15-10)*100/10 = 50%, and 5 against 10 gives -50%. With no trades the day before,
        // a fixed string is shown instead of dividing by zero.
        mFormsBar.setChange(mCountBefore == 0 ? getString(R.string.str_posoverlay_31) : (total - mCountBefore) * 100 / mCountBefore + "%");
        List<String> ids = sortedStores();
        // With no stores, the totals are set but the store fragment keeps what it showed before.
        if (ids.isEmpty()) {
            return;
        }
        // First and last of the sorted ids; with a single store, both are that store.
        String more = ids.get(0), less = ids.get(ids.size() - 1);
        mStoresFragment.setOverlayNum(more, String.valueOf(mCounts.get(more)), less, String.valueOf(mCounts.get(less)), getYMD());
        mStoresFragment.setStoreMore(getBinding(more));
        mStoresFragment.setStoreLess(getBinding(less));
    }
}
