/*
 * Drives an ExpandableListView of stores and their devices. The chosen ids are kept in mChoose,
 * keyed by store or device id, in insertion order. updateAdapter with a list replaces the full
 * list, the choices and the mode, then filters with an empty keyword. updateAdapter with a keyword
 * rebuilds the shown list from the full list. Group rows choose stores through chooseStore, which
 * also tracks key1 and key2, while child rows toggle devices through chooseDevice.
 */
package com.dramerio.model.passengeranalyzer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;

import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerDeviceEntity;
import com.dramerio.model.passengeranalyzer.http.entity.ChooseEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores (groups) and their devices (children) to choose from. Type 0 chooses devices, type 1
 * one store (key1), type 2 two stores (key1 and key2). A keyword keeps the stores whose name
 * or a device's name holds it.
 */
public class PassengerAnalyzerComparisonOptionsAdapter extends BaseExpandableListAdapter {

    public interface StoreListener {
        void onStoreExpandGroup(boolean isExpand);
    }

    public interface OnRadioGroupClickListener {
        void onRadioGroupClicked();
    }

    private final Context mContext;
    /**
     * The full list the keyword filter starts from. mList is the filtered list on screen, and
     * group positions refer to mList.
     */
    private List<AnalyzerDeviceEntity.Stores> mListAll;
    private List<AnalyzerDeviceEntity.Stores> mList = new ArrayList<>();
    /**
     * Stores are put here with type 1 and devices with type 2. A store id and a device id that are
     * equal would share one entry.
     */
    private Map<String, ChooseEntity> mChoose = new LinkedHashMap<>();
    private int mType;
    private StoreListener mStoreListener;
    private OnRadioGroupClickListener mRadioListener;
    public String key1;
    public String key2;

    public PassengerAnalyzerComparisonOptionsAdapter(Context context, List<AnalyzerDeviceEntity.Stores> list) {
        mContext = context;
        mListAll = list;
    }

    public void setStoreListener(StoreListener listener) {
        mStoreListener = listener;
    }

    public void updateAdapter(List<AnalyzerDeviceEntity.Stores> list, Map<String, ChooseEntity> choose, int type,
                              OnRadioGroupClickListener listener) {
        mListAll = list;
        // Copied, so choices made here reach the caller only through getChoose.
        mChoose = new LinkedHashMap<>(choose);
        mType = type;
        mRadioListener = listener;
        updateAdapter("");
    }

    public void updateAdapter(String keyword) {
        mList = new ArrayList<>();
        for (AnalyzerDeviceEntity.Stores store : mListAll) {
            // An empty keyword keeps every store. A store whose name holds the keyword is added
            // once and its devices are not checked. Store names must not be null.
            if (keyword.isEmpty() || store.getStore_name().contains(keyword)) {
                mList.add(store);
                continue;
            }
            // A store with no device list can only match by its name.
            if (store.getDevices() == null) continue;
            for (AnalyzerDeviceEntity.StoresDataItems item : store.getDevices()) {
                if (item.getAlias() != null && item.getAlias().contains(keyword)) {
                    mList.add(store);
                    // The break keeps a store with several matching devices from being added more
                    // than once.
                    break;
                }
            }
        }
        notifyDataSetChanged();
        // devices are only shown expanded
        if (mStoreListener != null) mStoreListener.onStoreExpandGroup(mType == 0);
    }

    public Map<String, ChooseEntity> getChoose() {
        // Returns the live map, not a copy, so changes made through it affect which rows show as
        // checked.
        return mChoose;
    }

    public List<AnalyzerDeviceEntity.Stores> getmListAll() {
        return mListAll;
    }

    private void chooseStore(AnalyzerDeviceEntity.Stores store) {
        String id = store.getStore_id();
        // In type 1 the tapped store becomes the only choice. Tapping it again keeps it chosen,
        // because the map is cleared and the store is put back below.
        if (mType == 1) {
            mChoose.clear();
            key1 = id;
        } else if (mChoose.remove(id) != null) {
            if (id.equals(key1)) key1 = key2;
            key2 = null;
            id = null;
        } else if (key1 == null) {
            key1 = id;
        } else {
            // a third store replaces the second
            if (key2 != null) mChoose.remove(key2);
            // Example: key1 A and key2 B, then tapping C removes B from the map and gives key1 A
            // and key2 C.
            key2 = id;
        }
        // The put runs after the branches, which is how type 1 re-adds its store after clearing
        // the map.
        if (id != null) {
            ChooseEntity entity = new ChooseEntity();
            entity.id = id;
            entity.type = 1;
            entity.name = store.getStore_name();
            mChoose.put(id, entity);
        }
        notifyDataSetChanged();
        // Only store taps notify the radio listener; device taps in chooseDevice do not.
        if (mRadioListener != null) mRadioListener.onRadioGroupClicked();
    }

    private void chooseDevice(AnalyzerDeviceEntity.StoresDataItems item) {
        String id = item.getDevice_auto_id();
        // A device already chosen is removed; otherwise it is added. Each tap therefore toggles
        // it.
        if (mChoose.remove(id) == null) {
            ChooseEntity entity = new ChooseEntity();
            entity.id = id;
            entity.type = 2;
            entity.name = item.getAlias();
            mChoose.put(id, entity);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<AnalyzerDeviceEntity.StoresDataItems> devices = mList.get(groupPosition).getDevices();
        // Children exist only in type 0, so in the store modes a group expands to nothing.
        return mType == 0 && devices != null ? devices.size() : 0;
    }

    @Override
    public AnalyzerDeviceEntity.Stores getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public AnalyzerDeviceEntity.StoresDataItems getChild(int groupPosition, int childPosition) {
        // Only reached for groups that have children, which getChildrenCount limits to type 0 with
        // a device list.
        return mList.get(groupPosition).getDevices().get(childPosition);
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
        // Ids are positions, which change with every filter pass, so they are not stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final AnalyzerDeviceEntity.Stores store = getGroup(groupPosition);
        // Rows are built in code as CheckBoxes, and a recycled view is cast back to one.
        CheckBox row = convertView == null ? new CheckBox(mContext) : (CheckBox) convertView;
        row.setText(store.getStore_name());
        // The checked state comes from mChoose rather than the CheckBox's own toggle. The redraw
        // after each choice keeps the rows in step with the map.
        row.setChecked(mChoose.containsKey(store.getStore_id()));
        // type 0 chooses devices only
        row.setButtonDrawable(mType == 0 ? null : mContext.getResources().getDrawable(android.R.drawable.btn_radio));
        // In type 0 the store row gets no radio button and no click handler, so a store cannot be
        // chosen there.
        row.setOnClickListener(mType == 0 ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseStore(store);
            }
        });
        row.setClickable(mType != 0);
        return row;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final AnalyzerDeviceEntity.StoresDataItems item = getChild(groupPosition, childPosition);
        CheckBox row = convertView == null ? new CheckBox(mContext) : (CheckBox) convertView;
        row.setText(item.getAlias());
        row.setPadding(48, 0, 0, 0);
        // The checked state of device rows is read from mChoose by device id on every bind.
        row.setChecked(mChoose.containsKey(item.getDevice_auto_id()));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDevice(item);
            }
        });
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
