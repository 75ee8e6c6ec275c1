/*
 * Backs a list of check boxes, one per EventSourceItem, and keeps the picked ones in chooseMap
 * keyed by event_type_id. Items come in through updateAdapter(List). After that,
 * updateAdapter(String), selectAll and cleanAll change the picks, getView draws each box from
 * chooseMap, and the box's click listener writes the user's toggle back into the map. The
 * id-string form of updateAdapter only matches against items already loaded, so the list must be
 * set first.
 */
package com.dramerio.model.event.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.dramerio.model.event.R;
import com.dramerio.model.thridpart.http.entity.EventSourceItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The event sources, any number of which can be picked.
 */
public class EventSourceAdapter extends BaseAdapter {
    private Context mContext;
    public List<EventSourceItem> mList = new ArrayList<>();
    /**
     * Insertion-ordered, so picks are read back in the order they were added; a repeated id
     * overwrites its entry instead of adding a second one.
     */
    public Map<String, EventSourceItem> chooseMap = new LinkedHashMap<>();

    public EventSourceAdapter(Context context) {
        mContext = context;
    }

    public void updateAdapter(List<EventSourceItem> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
    }

    /** Picks the sources whose ids are in the comma list. */
    public void updateAdapter(String ids) {
        if (TextUtils.isEmpty(ids)) {
            return;
        }
        // Ids must match exactly: "3, 5" splits into "3" and " 5", and the second matches no item.
        // Picks already in chooseMap are kept, so this only adds to them.
        List<String> idList = Arrays.asList(ids.split(","));
        for (EventSourceItem item : mList) {
            if (idList.contains(item.event_type_id)) {
                chooseMap.put(item.event_type_id, item);
            }
        }
    }

    public void selectAll() {
        for (EventSourceItem item : mList) {
            chooseMap.put(item.event_type_id, item);
        }
        notifyDataSetChanged();
    }

    public void cleanAll() {
        chooseMap.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public EventSourceItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_event_source, null);
        }
        final EventSourceItem item = mList.get(position);
        final CheckBox cb = (CheckBox) convertView.findViewById(R.id.cbEventSource);
        cb.setText(item.event_type_name);
        cb.setChecked(chooseMap.containsKey(item.event_type_id));
        // Set on every bind because a recycled row must act on the item now at its position. By
        // the time onClick runs the box has already toggled, so isChecked gives the new state.
        cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb.isChecked()) {
                    chooseMap.put(item.event_type_id, item);
                } else {
                    chooseMap.remove(item.event_type_id);
                }
            }
        });
        return convertView;
    }
}
