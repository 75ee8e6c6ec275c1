/*
 * Base adapter for event lists that keeps rows in mList and leaves getView to subclasses. Pages
 * appended through updateAdapter stay until clearData, and notifyData records an event id in
 * mMarked so subclasses can show that event's reward as added.
 */
package com.dramerio.model.event.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.dramerio.model.event.db.bean.IEventList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The event list: pages are appended until clearData.
 */
public abstract class EventCenterListAdapter extends BaseAdapter {

    public interface IEventItemCallback {
        void EventItemClick(IEventList eventList);

        void EventItemLongClick(IEventList eventList);
    }

    protected Context mContext;
    protected List<IEventList> mList = new ArrayList<>();
    /** events whose reward was added on this screen */
    protected Set<String> mMarked = new HashSet<>();

    public EventCenterListAdapter(Context context) {
        mContext = context;
    }

    public void updateAdapter(List<IEventList> list) {
        // A null page adds nothing but still refreshes the list.
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears only mList; ids in mMarked survive, so a reloaded event keeps its mark.
     */
    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void notifyData(String eventId) {
        mMarked.add(eventId);
        notifyDataSetChanged();
    }

    public void updateAdapterByDelEventId(IEventList event) {
        // Removes the first element equal to the given event, if there is one.
        mList.remove(event);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public IEventList getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
