/*
 * Backs a checkable store list. A server-supplied list is loaded with an extra "all stores" row
 * put first, a keyword narrows the visible rows, and a tapped row is recorded in a selection map
 * keyed by store_id and passed on to a listener. mListAll keeps the full loaded list, so every
 * search can rebuild mList from it. mChooseMap is not touched by searching, so checkmarks survive
 * a filter. updateAdapter(List) must run first, or searching and selecting have no rows to work
 * on.
 */
package com.dramerio.model.figurewarming.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.figurewarming.R;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureStoreEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FigureStoreFragmentAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Rows currently shown; getCount, getItem and getView all read this list, so during a search
     * it holds only the matching subset.
     */
    private List<FigureStoreEntity.FigureStoretData> mList;
    private List<FigureStoreEntity.FigureStoretData> mListAll;
    /**
     * Checked stores keyed by store_id; a row is drawn checked exactly when its id is a key here.
     */
    private Map<String, FigureStoreEntity.FigureStoretData> mChooseMap;
    private boolean isFirst;
    private ChooseStoreLis chooseLis;

    public Map<String, FigureStoreEntity.FigureStoretData> getmChooseMap() {
        return mChooseMap;
    }


    public FigureStoreFragmentAdapter(Context mContext) {

        this.mContext = mContext;
        mList = new ArrayList<FigureStoreEntity.FigureStoretData>();
        mListAll = new ArrayList<FigureStoreEntity.FigureStoretData>();

        mChooseMap = new HashMap<String, FigureStoreEntity.FigureStoretData>();

    }

    /**
     * Replaces the data and resets the selection so only the "all stores" row (id "-1") starts
     * checked. That row is inserted at index 0 of the caller's own list, which the adapter then
     * keeps as mList.
     */
    public void updateAdapter(List<FigureStoreEntity.FigureStoretData> list) {
        FigureStoreEntity.FigureStoretData entity = new FigureStoreEntity.FigureStoretData();
        entity.store = mContext.getString(R.string.figure_allstore);
        entity.store_id = "-1";
        mChooseMap.clear();
        mChooseMap.put(entity.store_id, entity);
        mList = list;
        mList.add(0, entity);
        mListAll.clear();
        // The copy lets later searches clear and refill mList without losing the full source list.
        mListAll.addAll(mList);
        notifyDataSetChanged();

    }

    /**
     * Filters by case-sensitive substring match on store name, so the keyword "Nor" keeps "North
     * Mall" but not "north mall". A null, empty or whitespace-only keyword restores every row.
     */
    public void updateAdapter(String searchKeyWord) {
        mList.clear();
        if (searchKeyWord == null || searchKeyWord.trim().length() == 0) {
            mList.addAll(mListAll);
            notifyDataSetChanged();
            return;
        }
        boolean isAdd = false;
        List<FigureStoreEntity.FigureStoretData> temp = new ArrayList<FigureStoreEntity.FigureStoretData>();
        for (FigureStoreEntity.FigureStoretData storetemp : mListAll) {
            // Stores with no name never match; the "all stores" row matches when its label
            // contains the keyword.
            if (!TextUtils.isEmpty(storetemp.store) && storetemp.store.contains(searchKeyWord)) {
                temp.add(storetemp);
                isAdd = true;
            }
        }
        if (isAdd) {
            mList.addAll(temp);
        }
        notifyDataSetChanged();
    }

    /**
     * Only currently visible rows are checked; because the map is cleared first, stores hidden by
     * a search end up unchecked.
     */
    public void selectAll() {
        mChooseMap.clear();
        for (FigureStoreEntity.FigureStoretData storetemp : mList) {
            mChooseMap.put(storetemp.store_id, storetemp);
        }
        notifyDataSetChanged();
    }

    public void cancelAll() {
        mChooseMap.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.figurestorefragitem, null);
            holder.name = (TextView) convertView.findViewById(R.id.figurestorefragName);
            holder.figurestorefragStatus = (TextView) convertView.findViewById(R.id.figurestorefragStatus);
            holder.check = (CheckBox) convertView.findViewById(R.id.figurestorefragCheck);
            holder.mLayout = (RelativeLayout) convertView.findViewById(R.id.figurestorefrag_rl_click);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
      final   FigureStoreEntity.FigureStoretData entity = mList.get(position);
        holder.name.setText(entity.store);

        // The status label is shown for stores without an alarm and hidden for those the alarm
        // query marked.
        if (!entity.hasAlarm){
            holder.figurestorefragStatus.setVisibility(View.VISIBLE);
        }else{
            holder.figurestorefragStatus.setVisibility(View.GONE);
        }
        // Checked state is set on every bind because recycled row views still carry the previous
        // row's CheckBox state.
        holder.check.setChecked(mChooseMap.get(entity.store_id) != null);


        // The CheckBox and the surrounding layout each get a listener bound to this row's entity,
        // so a tap anywhere on the row selects it.
        holder.check.setOnClickListener(new CheckOnClick(entity));

        holder.mLayout.setOnClickListener(new CheckOnClick(entity));

        return convertView;

    }

    private class ViewHolder {
        TextView name,figurestorefragStatus;
        CheckBox check;
        RelativeLayout mLayout;
    }

    private class CheckOnClick implements View.OnClickListener {
        private FigureStoreEntity.FigureStoretData store;

        public CheckOnClick(FigureStoreEntity.FigureStoretData store) {
            this.store = store;
        }

        /**
         * A click only adds the store to the selection; a row leaves it only through cancelAll,
         * selectAll or a new updateAdapter(List).
         */
        public void onClick(View v) {
            mChooseMap.put(store.store_id, store);
            notifyDataSetChanged();
            if (chooseLis != null) {
                chooseLis.onChoose(store);
            }
        }

    }

    public void setChooseLis(ChooseStoreLis chooseLis) {
        this.chooseLis = chooseLis;
    }

    /**
     * Receives each tapped store after the selection map has been updated and a redraw requested.
     */
    public interface ChooseStoreLis {
        public void onChoose(FigureStoreEntity.FigureStoretData store);
    }

}
