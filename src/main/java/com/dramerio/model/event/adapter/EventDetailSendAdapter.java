/*
 * Lists users as checkboxes and keeps the ticked ones in mChooseUser, keyed by user_id in tick
 * order. Each bind sets the box from that map, and a tap adds or removes the user, so choices
 * outlast scrolling and updateAdapter. getChooseUser hands out the live map.
 */
package com.dramerio.model.event.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.dramerio.model.event.R;
import com.dramerio.model.thridpart.http.manager.event.entity.EventDetailUserInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Users an event can be pushed to; a tap picks or drops one.
 */
public class EventDetailSendAdapter extends BaseAdapter {
    private Context mContext;
    private List<EventDetailUserInfo> mList = new ArrayList<>();
    /**
     * Picks survive list replacement; a user whose id appears again comes back ticked.
     */
    private Map<String, EventDetailUserInfo> mChooseUser = new LinkedHashMap<>();

    public EventDetailSendAdapter(Context context) {
        mContext = context;
    }

    public void updateAdapter(List<EventDetailUserInfo> list) {
        mList.clear();
        // Replaces the rows but does not notify, so the caller must call notifyDataSetChanged to
        // redraw.
        if (list != null) {
            mList.addAll(list);
        }
    }

    public Map<String, EventDetailUserInfo> getChooseUser() {
        return mChooseUser;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public EventDetailUserInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_event_send_person, null);
        }
        final EventDetailUserInfo info = mList.get(position);
        final CheckBox cb = (CheckBox) convertView.findViewById(R.id.cbPerson);
        cb.setText(info.real_name);
        // Set from the map on every bind, since a recycled box may still hold another user's
        // state.
        cb.setChecked(mChooseUser.containsKey(info.user_id));
        cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already toggled when the click arrives, so isChecked gives the new
                // state.
                if (cb.isChecked()) {
                    mChooseUser.put(info.user_id, info);
                } else {
                    mChooseUser.remove(info.user_id);
                }
            }
        });
        return convertView;
    }
}
