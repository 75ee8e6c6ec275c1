/*
 * Shows the stores a user can pick from, with a search box above the list, and hands each tapped
 * store to the host FigureListActivity. Data arrives in two EventBus steps. onResume asks
 * FigureManager for the store list; the FigureStoreEntity event keeps it and requests the stores
 * that have alarms; the FigureHadAlarmEntity event flags those stores and loads the adapter. Every
 * change in the search box refilters the adapter. The fragment is registered from initData and
 * onResume and unregistered in onStop, so it stops handling events once stopped.
 */
package com.dramerio.model.figurewarming.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.frame.lib.log.L;
import com.dramerio.model.figurewarming.R;
import com.dramerio.model.figurewarming.activity.FigureListActivity;
import com.dramerio.model.figurewarming.adapter.FigureStoreFragmentAdapter;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.figure.FigureManager;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureHadAlarmEntity;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureStoreEntity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.view.SearchEditText;

import java.util.List;

public class FigureStoreFragment extends BaseFragment implements TextWatcher, SearchEditText.OnEditClickListener {
    private ListView create_list;
    private InputMethodManager mInputMethodManager;
    private SearchEditText etSearchKey;
    private FigureStoreFragmentAdapter adapter;
    /**
     * Last store list received; the alarm handler reads it, so the store-list event must arrive
     * first.
     */
    private FigureStoreEntity stores;
    private List<IStoreList> storeList;
    private String storeIds;

    @Override
    protected int getLayoutResId() {
        return R.layout.figure_selectstore;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        initViews();
        fillAdapter();
    }

    /**
     * First step: keep the store list and request alarm ids with flag "1". The list reaches the
     * adapter only when that reply arrives.
     */
    public void onEventMainThread(FigureStoreEntity eventMessage) {
        stores = eventMessage;
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("flag","1");
        FigureManager.getInstance().getHadAlarm(nameValueUtils);
    }

    /**
     * Second step: marks each store whose store_id is in the returned list. When the list is null,
     * no store is marked but the stores are still shown.
     */
    public void onEventMainThread(FigureHadAlarmEntity eventMessage) {
        List<String> hadAlarm = eventMessage.data;
        if (hadAlarm != null) {
            for (FigureStoreEntity.FigureStoretData store : stores.data) {
                if (hadAlarm.contains(store.store_id)) {
                    store.hasAlarm = true;
                }
            }
        }
        adapter.updateAdapter(stores.data);
    }


    private void initViews() {
        // Views are looked up through the host activity, so they must already exist in the
        // activity's layout when initData runs.
        mInputMethodManager = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        etSearchKey = (SearchEditText) act.findViewById(R.id.figure_etSearchKeyWord);
        if (etSearchKey == null) {
            L.i("hb-4", "etSearchKey=null");
        }
        etSearchKey.addTextChangedListener(this);
        etSearchKey.setOnEditClickListener(this);
        mInputMethodManager.hideSoftInputFromWindow(etSearchKey.getWindowToken(), 0);
        create_list = (ListView) act.findViewById(R.id.choose_list);
    }


    private void fillAdapter() {
        adapter = new FigureStoreFragmentAdapter(this.act);
        create_list.setAdapter(adapter);
        // The cast requires the host activity to be a FigureListActivity.
        adapter.setChooseLis(new FigureStoreFragmentAdapter.ChooseStoreLis() {
            @Override
            public void onChoose(FigureStoreEntity.FigureStoretData store) {
                ((FigureListActivity) FigureStoreFragment.this.act).chooseStore(store);
            }
        });
    }


    private boolean isTestEmpty(String key) {
        return key == null || key.trim().length() == 0;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The search icon is shown only while the box is empty. Each change refilters the list,
        // and empty text restores all rows.
        etSearchKey.addIconDrawable(s == null || s.length() == 0);
        adapter.updateAdapter(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onEditDelete(View view) {
        // Clearing the text fires onTextChanged, which restores the full store list.
        etSearchKey.setText("");
        etSearchKey.addIconDrawable(true);
    }

    @Override
    public void onEditSearch(View view, String s) {
        mInputMethodManager.hideSoftInputFromWindow(etSearchKey.getWindowToken(), 0);
    }

    @Override
    public void onEditClick(View view) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Requests the store list on every resume, which restarts the two-step load and resets the
        // adapter's selection.
        FigureManager.getInstance().visible_plan_stores();
        // On first creation initData has already registered, so this check avoids a second
        // registration; after onStop it registers again.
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
