/*
 * Full-screen popup that lists unqualified item entries in a ComListView through
 * DjtjUnqualifiedItemsDetailPopAdapter, along with a totals count. The constructor copies the
 * given entries into mListData and attaches the adapter. updateDate later replaces the entries and
 * the count and refreshes the adapter. Tapping the backdrop or the close image dismisses the
 * popup, while taps on the center panel do nothing.
 */
package com.dramerio.model.inspect.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.adapter.DjtjUnqualifiedItemsDetailPopAdapter;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectUnqualifiedItemsSort;
import com.dramerio.model.thridpart.view.ComListView;
import com.dramerio.model.view.pop.BaseAllScreenPopwindow;

import java.util.ArrayList;
import java.util.List;

public class UnqualifiedItemDetailPopwindow extends BaseAllScreenPopwindow implements View.OnClickListener {
    RelativeLayout lay_pop;
    RelativeLayout lay_center;
    ImageView img_close;
    ComListView illegal_store_lv;
    DjtjUnqualifiedItemsDetailPopAdapter detailPopAdapter;
    private CallBackListener mCallback;
    /**
     * This list is the copy of the entries that is passed to the adapter. It is refilled in place
     * rather than replaced, so the adapter keeps working on the same list object.
     */
    List<InspectUnqualifiedItemsSort.UnqualifiedItemsData.UnqualifiedItemSingle.UnqualifiedItemSingleContent> mListData = new ArrayList<>();
    private int item_totals = 0;

    public UnqualifiedItemDetailPopwindow(Context context, List<InspectUnqualifiedItemsSort.UnqualifiedItemsData.UnqualifiedItemSingle.UnqualifiedItemSingleContent> unqualifiedItemSingleContentList, int totals) {
        super(context);
        if(unqualifiedItemSingleContentList != null){
            mListData.clear();
            mListData.addAll(unqualifiedItemSingleContentList);
        }
        this.item_totals = totals;
        // illegal_store_lv must already be bound when super(context) returns, because it is used
        // here.
        detailPopAdapter = new DjtjUnqualifiedItemsDetailPopAdapter(context, mListData,this.item_totals);
        illegal_store_lv.setAdapter(detailPopAdapter);
    }

    @Override
    protected void initPop() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.pop_unqualified_item_detail, null);
        setMyContentView(mViewContent);
    }

    @Override
    protected void initView() {
        lay_pop = (RelativeLayout) mViewContent.findViewById(R.id.lay_pop);
        lay_center = (RelativeLayout) mViewContent.findViewById(R.id.lay_center);
        img_close = (ImageView) mViewContent.findViewById(R.id.img_close);
        illegal_store_lv = (ComListView) mViewContent.findViewById(R.id.illegal_store_lv);
    }

    public void updateDate(List<InspectUnqualifiedItemsSort.UnqualifiedItemsData.UnqualifiedItemSingle.UnqualifiedItemSingleContent> unqualifiedItemSingleContentList,int totals) {
        // A null list keeps the current entries. The equals check skips the copy when the contents
        // already match. That also covers being passed mListData itself, where clear() followed by
        // addAll() would leave it empty.
        if(unqualifiedItemSingleContentList != null && !unqualifiedItemSingleContentList.equals(mListData)) {
            mListData.clear();
            mListData.addAll(unqualifiedItemSingleContentList);
        }
        // The count is stored and the adapter refreshed even when the entries were left unchanged.
        this.item_totals = totals;
        detailPopAdapter.updateAdapter(mListData, this.item_totals);
    }

    @Override
    protected void registListener() {
        lay_pop.setOnClickListener(this);
        lay_center.setOnClickListener(this);
        img_close.setOnClickListener(this);
    }

    public interface CallBackListener {
        public void callBack();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.lay_pop) {

            dismiss();
        } else if (i == R.id.lay_center) {
        } else if (i == R.id.img_close) {
            dismiss();
        }
    }

    public void setmCallback(CallBackListener listener) {
        this.mCallback = listener;
    }
}
