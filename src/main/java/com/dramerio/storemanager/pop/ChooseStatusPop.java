/*
 * Drop-down picker, anchored to a view, offering three status filters whose rows are plain string
 * resource ids. initPop inflates the layout, initView builds and binds the list from it, and
 * registListener wires lay_diss to close the popup. That order is required because each step reads
 * views the previous one stored. A row tap passes the position and that row's resource id to the
 * callback, then dismisses.
 */
package com.dramerio.storemanager.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.dramerio.model.thridpart.view.ComListView;
import com.dramerio.model.view.pop.BaseBelowPopwindow;
import com.dramerio.storemanager.R;
import com.dramerio.storemanager.adapter.PopStatusAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChooseStatusPop extends BaseBelowPopwindow implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    RelativeLayout lay_diss;
    private ComListView comListView;
    private PopStatusAdapter adapter;
    private CallBackListener mCallback;
    private List<Integer> mListData;

    public ChooseStatusPop(Context context, View anchor) {
        super(context, anchor);
    }

    @Override
    protected void initPop() {
        mViewContent = LayoutInflater.from(mContext).inflate(
                R.layout.pop_status_layout, null);
        setMyContentView(mViewContent);
    }

    @Override
    protected void initView() {
        lay_diss = (RelativeLayout) mViewContent.findViewById(R.id.lay_diss);
        comListView = (ComListView) mViewContent.findViewById(R.id.pop_lv);
        adapter = new PopStatusAdapter(mContext);
        // Each entry is itself an R.string id, so no wrapper bean is needed: position 0 is all
        // statuses, 1 the will entry, 2 the done entry.
        mListData = new ArrayList<Integer>();
        mListData.add(R.string.manager_str_all_status);
        mListData.add(R.string.manager_str_all_status_will);
        mListData.add(R.string.manager_str_all_status_done);
        adapter.updateAdapter(mListData);
        comListView.setAdapter(adapter);
        comListView.setOnItemClickListener(this);
    }

    @Override
    protected void registListener() {
        lay_diss.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lay_diss) {
            this.dismiss();
        }
    }

    public interface CallBackListener {
        /**
         * typeId is the Integer from mListData, which is the label's string resource id.
         */
        public void onClickitem(int position, int typeId);
    }


    public void setmCallback(CallBackListener mCallback) {
        this.mCallback = mCallback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mCallback != null) {
            mCallback.onClickitem(position, mListData.get(position));
        }
        // Closing happens after every row tap, with or without a listener.
        dismiss();
    }
}
