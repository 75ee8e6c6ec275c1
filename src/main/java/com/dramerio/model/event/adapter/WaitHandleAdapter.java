/*
 * Feeds an expandable list in which each GroupUser is a group row showing its real_name and count,
 * and each string in its items list is a child row. updateAdapter replaces the whole group list,
 * and the view methods read data by position on every call. Tapping a child passes its group and
 * child text to the callback registered with addExpandGroupCallback; with none registered, the tap
 * does nothing.
 */
package com.dramerio.model.event.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dramerio.model.event.R;
import com.dramerio.model.thridpart.http.manager.event.entity.WaitHandlEventCountEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The people with events waiting: one group each, its events' titles as children.
 */
public class WaitHandleAdapter extends BaseExpandableListAdapter {

    /**
     * Of its three methods, this adapter calls only onClick, and only from a child row's tap.
     */
    public interface IExpandGroupCallback {
        void onExpandGroup(List<WaitHandlEventCountEntity.GroupUser> list);

        void onClick(WaitHandlEventCountEntity.GroupUser item, String itemData);

        void onExpandGroup();
    }

    private Context mContext;
    public List<WaitHandlEventCountEntity.GroupUser> data = new ArrayList<>();
    private IExpandGroupCallback mCallback;

    public WaitHandleAdapter(Context context) {
        mContext = context;
    }

    public void addExpandGroupCallback(IExpandGroupCallback callback) {
        mCallback = callback;
    }

    public void updateAdapter(List<WaitHandlEventCountEntity.GroupUser> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
    }

    /**
     * A group whose items is null counts as having no children, so counts and lookups see an empty
     * list instead of failing on null.
     */
    private List<String> children(int groupPosition) {
        List<String> items = data.get(groupPosition).items;
        return items == null ? new ArrayList<String>() : items;
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children(groupPosition).size();
    }

    @Override
    public WaitHandlEventCountEntity.GroupUser getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        return children(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child ids repeat across groups (the first child of every group has id 0); hasStableIds
     * reporting false is what makes that acceptable.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_wait_handle_group, null);
        }
        WaitHandlEventCountEntity.GroupUser group = data.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.tvWaitUser)).setText(group.real_name);
        ((TextView) convertView.findViewById(R.id.tvWaitCount)).setText(String.valueOf(group.count));
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_wait_handle_child, null);
        }
        ((TextView) convertView.findViewById(R.id.tvWaitItem)).setText(getChild(groupPosition, childPosition));
        // The listener is replaced on every bind because the row view is reused. The group and
        // child are looked up at tap time from the positions captured here, not at bind time.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) mCallback.onClick(data.get(groupPosition), getChild(groupPosition, childPosition));
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
