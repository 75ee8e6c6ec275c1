/*
 * Each group is one template summary. Its children are produced on demand as one flat sequence:
 * first the items of all its item groups joined together, then its evaluation list. A child
 * position below the item count is an item, and anything past it indexes into the evaluations. The
 * child type follows the object's class, so recycled rows always match their layout.
 */
package com.dramerio.evaluation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.KpTemplateKpDetailSumaryEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.kpTemplateSumaryEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.kpTemplateSumaryItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One group a template (title, evaluation count, average score). Its children are the template's
 * items with how often each lost points, then its evaluations; the evaluations show their event
 * count when the template links events.
 */
public class KpStoreTemplateDetailExpandableAdapter extends BaseExpandableListAdapter {
    private static final int CHILD_ITEM = 0;
    /**
     * Child view types must stay in the range 0 to getChildTypeCount() - 1, here 0 and 1.
     */
    private static final int CHILD_EXAMINE = 1;
    private final Context mContext;
    private final List<kpTemplateSumaryEntity.TemplateSumaryData> mList = new ArrayList<>();

    public KpStoreTemplateDetailExpandableAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * The list must not be null; the groups are copied into the adapter's own list.
     */
    public void updateAdapter(List<kpTemplateSumaryEntity.TemplateSumaryData> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Rebuilt on every call by joining the items of each item group in order and skipping null
     * item lists. The group's child list itself must not be null.
     */
    private List<kpTemplateSumaryItemEntity.Item> items(int groupPosition) {
        List<kpTemplateSumaryItemEntity.Item> items = new ArrayList<>();
        for (kpTemplateSumaryItemEntity.ItemSumaryData data : mList.get(groupPosition).child) {
            if (data.items != null) {
                items.addAll(data.items);
            }
        }
        return items;
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<KpTemplateKpDetailSumaryEntity.KpDetailItem> examines = mList.get(groupPosition).examine_list;
        // Example: item groups holding 2 and 1 items plus 2 evaluations give 5 children. A null
        // evaluation list counts as 0.
        return items(groupPosition).size() + (examines == null ? 0 : examines.size());
    }

    @Override
    public kpTemplateSumaryEntity.TemplateSumaryData getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<kpTemplateSumaryItemEntity.Item> items = items(groupPosition);
        // With 3 items, child 2 is the last item and child 4 is evaluation 4 - 3 = 1.
        if (childPosition < items.size()) {
            return items.get(childPosition);
        }
        return mList.get(groupPosition).examine_list.get(childPosition - items.size());
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are just positions, so they are not stable across data changes.
        return false;
    }

    @Override
    public int getChildTypeCount() {
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // The type comes from the child's class, which lets the list hand getChildView only a
        // recycled view of the same layout.
        return getChild(groupPosition, childPosition) instanceof kpTemplateSumaryItemEntity.Item ? CHILD_ITEM : CHILD_EXAMINE;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_kp_template_group, null);
        }
        kpTemplateSumaryEntity.TemplateSumaryData group = mList.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.tv_kp_template_title)).setText(group.title);
        ((TextView) convertView.findViewById(R.id.tv_kp_template_count)).setText(group.examine_count);
        ((TextView) convertView.findViewById(R.id.tv_kp_template_score)).setText(group.avg_score);
        // The expanded state is shown through the row's selected state.
        convertView.setSelected(isExpanded);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Object child = getChild(groupPosition, childPosition);
        // Reusing convertView is safe here because getChildType keeps item and evaluation rows in
        // separate recycle pools.
        if (child instanceof kpTemplateSumaryItemEntity.Item) {
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_kp_template_item, null);
            }
            kpTemplateSumaryItemEntity.Item item = (kpTemplateSumaryItemEntity.Item) child;
            ((TextView) convertView.findViewById(R.id.tv_kp_item_title)).setText(item.title);
            ((TextView) convertView.findViewById(R.id.tv_kp_item_lose)).setText(item.lose_count);
            return convertView;
        }
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_kp_template_examine, null);
        }
        KpTemplateKpDetailSumaryEntity.KpDetailItem examine = (KpTemplateKpDetailSumaryEntity.KpDetailItem) child;
        ((TextView) convertView.findViewById(R.id.tv_kp_examine_title)).setText(examine.title);
        ((TextView) convertView.findViewById(R.id.tv_kp_examine_time)).setText(examine.create_time);
        ((TextView) convertView.findViewById(R.id.tv_kp_examine_score)).setText(examine.score + "/" + examine.total_score);
        TextView tvEvent = (TextView) convertView.findViewById(R.id.tv_kp_examine_event);
        // The event count is shown only when the group's link_event is "1". It is set on every
        // bind because the row may be recycled.
        tvEvent.setVisibility("1".equals(mList.get(groupPosition).link_event) ? View.VISIBLE : View.GONE);
        tvEvent.setText(examine.event_count);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows do not respond to selection.
        return false;
    }
}
