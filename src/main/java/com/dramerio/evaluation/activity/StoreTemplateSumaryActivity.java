/*
 * Shows one store's evaluation-template summary for a date range as an expandable list with one
 * group per template. Creation reads the range and store from the launching intent, fills the
 * header texts and requests the template list. After that list arrives, two detail requests run
 * for a group, one for its summary item and one for its first page of examine records. They share
 * two completion flags, and refresh rebuilds the adapter and expands that group only once both
 * have answered. Only one group stays expanded at a time.
 */
package com.dramerio.evaluation.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dramerio.evaluation.adapter.KpStoreTemplateDetailExpandableAdapter;
import com.dramerio.evaluation.view.PinnedHeaderExpandableListView;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.evaluation.EvaluationManager;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.KpTemplateKpDetailSumaryEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.kpTemplateSumaryEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.kpTemplateSumaryItemEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class StoreTemplateSumaryActivity extends BaseTitleBarActivity implements ExpandableListView.OnGroupClickListener,
        PinnedHeaderExpandableListView.OnHeaderUpdateListener {

    PinnedHeaderExpandableListView expandlistview;
    KpStoreTemplateDetailExpandableAdapter adapter;
    public String start_date;
    public String end_date;
    public String storeid;
    public String storename;

    TextView tv_storename;
    TextView tv_time;

    /**
     * Template groups shared with the adapter, whose child, examine_list and link_event are filled
     * in place by the detail callbacks.
     */
    List<kpTemplateSumaryEntity.TemplateSumaryData> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        start_date = getIntent().getStringExtra("start_date");
        end_date = getIntent().getStringExtra("end_date");
        storeid = getIntent().getStringExtra("storeid");
        storename = getIntent().getStringExtra("storename");

        setContentView(R.layout.activity_store_template_sumary);
        expandlistview = (PinnedHeaderExpandableListView) findViewById(R.id.expandlistview);
        expandlistview.setOnGroupClickListener(this);
        expandlistview.setGroupIndicator(null);
        expandlistview.setOnHeaderUpdateListener(this);
        tv_storename = (TextView) findViewById(R.id.tv_storename);
        tv_time = (TextView) findViewById(R.id.tv_kptime);
        // The expand listener only reads adapter when a group expands, so attaching it before
        // fillAdapter creates the adapter is fine.
        initListener();
        fillAdapter();
        initData();
        requestData();
    }

    private void initData() {
        tv_storename.setText(storename);
        // start_date must be present, since equals is called on it. Equal dates show one date;
        // otherwise both are joined with a dash, as in start-end.
        if(start_date.equals(end_date)) {
            tv_time.setText(start_date);
        } else {
            tv_time.setText(start_date+"-"+end_date);
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView titleBarText, TextView titleBarLeftBtn, TextView titleBarRightBtn) {
        super.onChangedTitleBarStyle(titleBarText, titleBarLeftBtn, titleBarRightBtn);
        titleBarText.setText(R.string.evaluation_xdt_73);
    }

    private void initListener() {
        expandlistview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses every other group so that at most one is open; expanding group 2 of 4
                // collapses groups 0, 1 and 3.
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        expandlistview.collapseGroup(i);
                    }
                }
            }
        });
    }

    private void fillAdapter() {
        adapter = new KpStoreTemplateDetailExpandableAdapter(this);
        expandlistview.setAdapter(adapter);
    }

    /**
     * Completion flags for the paired detail requests; each is set on success and on failure, so a
     * failed call still lets the other's result be shown.
     */
    boolean requestSuccess1,requestSuccess2;
    private void requestData() {
        this.showViewStubLoading();
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("start_date",start_date);
        nameValueUtils.put("end_date",end_date);
        nameValueUtils.put("store_id",storeid);
        EvaluationManager.getInstance().kpTemplateSumary(nameValueUtils, new BaseIF<kpTemplateSumaryEntity>() {
            @Override
            public void onSuccess(kpTemplateSumaryEntity data) {
                // A null or empty template list hides the loader and leaves mList and the adapter
                // as they were.
                if (null != data && null != data.data && data.data.size() > 0) {
                    mList.clear();
                    mList.addAll(data.data);
                    showViewStubLoading();
                    requestSuccess1 = false;
                    requestSuccess2 = false;
                    // Only the first template's details are fetched up front; other groups load on
                    // click.
                    reqeustItemData(0);
                    reqeustKpItemData(0);
                } else {
                    hideViewStubLoading();
                }

            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                hideViewStubLoading();
            }
        });
    }

    private void reqeustItemData(final int index) {
        final kpTemplateSumaryEntity.TemplateSumaryData groupBean = mList.get(index);
        NameValueUtils mNameValueUtils = new NameValueUtils();
        mNameValueUtils.put("start_date", start_date);
        mNameValueUtils.put("end_date", end_date);
        mNameValueUtils.put("store_ids", storeid);
        mNameValueUtils.put("template_id", groupBean.template_id);
        EvaluationManager.getInstance().kpTemplateItemSumary(mNameValueUtils, new BaseIF<kpTemplateSumaryItemEntity>() {
            @Override
            public void onSuccess(kpTemplateSumaryItemEntity data) {
                if (null != data && null != data.data) {
                    // The group's children become exactly one element, the returned summary item.
                    // On failure or a null payload the old children are kept.
                    groupBean.child.clear();
                    groupBean.child.add(data.data);
                }
                requestSuccess1 = true;
                refresh(index);
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                requestSuccess1 = true;
                refresh(index);
            }
        });
    }

    private void refresh(final int index) {
        // Runs only after both callbacks of the current pair have fired, in either order, so the
        // adapter is rebuilt once per pair.
        if (requestSuccess1 && requestSuccess2) {
            hideViewStubLoading();
            adapter.updateAdapter(mList);
            // Expanding here fires the expand listener, which collapses every other group.
            expandGroupFirst(index);
        }
    }

    private void reqeustKpItemData(final int index) {
        final kpTemplateSumaryEntity.TemplateSumaryData groupBean = mList.get(index);
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("start_date",start_date);
        nameValueUtils.put("end_date",end_date);
        nameValueUtils.put("store_id",storeid);
        nameValueUtils.put("template_id",groupBean.template_id);
        // Asks for the first page only, with up to 20 examine records.
        nameValueUtils.put("page","1");
        nameValueUtils.put("count","20");
        EvaluationManager.getInstance().kpTemplateKpDetailItemSumary(nameValueUtils, new BaseIF<KpTemplateKpDetailSumaryEntity>() {
            @Override
            public void onSuccess(KpTemplateKpDetailSumaryEntity entity) {
                if(entity != null && entity.data != null && entity.data.items != null) {
                    mList.get(index).examine_list = entity.data.items;
                }
                // A missing or empty link_event is stored as "0", so on success the field is never
                // left empty. A failed call leaves the previous value.
                if(entity != null && entity.data != null && !TextUtils.isEmpty(entity.data.link_event)) {
                    mList.get(index).link_event = entity.data.link_event;
                } else {
                    mList.get(index).link_event = "0";
                }
                requestSuccess2 = true;
                refresh(index);
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                requestSuccess2 = true;
                refresh(index);
            }
        });

    }

    public void expandGroupFirst(int position) {
        // Checks only that the adapter has some groups; position is passed on as given.
        if (adapter != null && adapter.getGroupCount() > 0) {
            expandlistview.expandGroup(position);
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        //组列表项未展开且没有子数据时，请求详情数据
        if (expandlistview.isGroupExpanded(groupPosition) || adapter.getGroup(groupPosition).child == null || !adapter.getGroup(groupPosition).child.isEmpty()) {
            adapter.notifyDataSetChanged();
            return false;
        } else {
            showViewStubLoading();
            // The flags are reset before the pair starts so that refresh waits for both new
            // answers.
            requestSuccess1 = false;
            requestSuccess2 = false;
            reqeustItemData(groupPosition);
            reqeustKpItemData(groupPosition);
            // Returning false lets the list expand the empty group right away; refresh expands it
            // again once its data has arrived.
            return false;
        }
    }

    @Override
    public View getPinnedHeader() {
        // Supplies no pinned header view.
        return null;
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {

    }
}
