/*
 * Draws each event row from an IEventList: store, types, description, time, a handled or pending
 * state and a reward button. Taps go to the callback set by addItemCallback: a row tap, a long
 * press, or a tap on the reward button through AddJcItemClick. The reward label reads "view" once
 * the event reports a reward or has been marked through notifyData.
 */
package com.dramerio.model.event.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramerio.model.event.R;
import com.dramerio.model.event.db.bean.IEventList;

/**
 * Event rows with a button that opens or adds the event's reward.
 */
public class EventCountCenterAdapter extends EventCenterListAdapter {

    /**
     * Adds the reward button's callback to the base adapter's row callbacks.
     */
    public interface IEventItemCallback extends EventCenterListAdapter.IEventItemCallback {
        void AddJcItemClick(IEventList eventList);
    }

    private IEventItemCallback mCallback;

    public EventCountCenterAdapter(Context context) {
        super(context);
    }

    public void addItemCallback(IEventItemCallback callback) {
        // Until a callback is set, or if it is set to null, every tap is ignored.
        mCallback = callback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates the row and caches its child views once; recycled rows reuse the holder stored
        // in the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_event_center_list, null);
            holder = new ViewHolder();
            holder.tvStoreName = (TextView) convertView.findViewById(R.id.tvStoreName);
            holder.tvProperty = (TextView) convertView.findViewById(R.id.tvProperty);
            holder.tvDescription = (TextView) convertView.findViewById(R.id.tvDescription);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
            holder.tvReward = (TextView) convertView.findViewById(R.id.tvReward);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final IEventList item = mList.get(position);
        holder.tvStoreName.setText(item.getStoreName());
        holder.tvProperty.setText(item.getPropertyNames());
        holder.tvDescription.setText(item.getDescription());
        holder.tvTime.setText(item.getCreateTime());
        // Only "1" shows handled; any other value, null included, shows pending.
        holder.tvStatus.setText("1".equals(item.getHandleStatus()) ? R.string.event_status_handled : R.string.event_status_pending);
        holder.tvReward.setText(item.getRewardState() || mMarked.contains(item.getEventID()) ? R.string.event_reward_view : R.string.event_reward_add);
        // Listeners are replaced on every bind, so a recycled row reports the event it shows now,
        // not the one it was first made for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) mCallback.EventItemClick(item);
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mCallback != null) mCallback.EventItemLongClick(item);
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
        holder.tvReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) mCallback.AddJcItemClick(item);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView tvStoreName, tvProperty, tvDescription, tvTime, tvStatus, tvReward;
    }
}
