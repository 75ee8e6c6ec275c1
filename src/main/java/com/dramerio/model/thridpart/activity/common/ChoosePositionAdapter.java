/*
 * Backs a two-level list of stores and their devices, where the user ticks devices and can filter
 * by device alias. mListAll holds every store passed to updaterData. mList holds what is shown:
 * the same objects when no filter is set, or new store copies that share the matching device
 * objects when one is. Ticks live in the beans' own isCheck fields, so getChoose reads the final
 * selection from mListAll whatever the filter. Each change calls notifyDataSetChanged and then the
 * StoreListener without a null check, so setStoreListener must be called before any data or click
 * reaches the adapter.
 */
package com.dramerio.model.thridpart.activity.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.WidgetControlDeviceEntity;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class ChoosePositionAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Rows currently shown; group positions from the list view index into this list.
     */
    private List<WidgetControlDeviceEntity.StoreBean> mList;
    /**
     * Full data set; the source for every filter pass and for getChoose.
     */
    private List<WidgetControlDeviceEntity.StoreBean> mListAll;
    /**
     * Maps each filtered group copy shown in mList to its original in mListAll.
     */
    private Map<WidgetControlDeviceEntity.StoreBean, WidgetControlDeviceEntity.StoreBean> mCopyOrigins = new IdentityHashMap<>();

    /**
     * Each call made by this adapter passes true.
     */
    private StoreListener mSListener;

    public ChoosePositionAdapter(Context mContext) {
        this.mContext = mContext;
        this.mListAll = new ArrayList<>();
        this.mList = new ArrayList<>();
    }

    /**
     * Ticks every store but only the open devices in the full list. The shown list is walked too,
     * because under a filter its groups are copies whose isCheck is separate from the originals.
     * Device flags need no second pass, since the copies share device objects.
     */
    public void selectAll() {
        for (WidgetControlDeviceEntity.StoreBean sb : mListAll) {
            sb.isCheck = true;
            for (WidgetControlDeviceEntity.WidgetControlDeviceBean wcdb : sb.devices) {
                if (wcdb.isOpen()) {     //只选中打开的设备
                    wcdb.isCheck = true;
                }
            }
        }
        for (WidgetControlDeviceEntity.StoreBean sb : mList) {
            sb.isCheck = true;
        }
        notifyDataSetChanged();
        mSListener.onStoreExpandGroup(true);
    }

    /**
     * Clears every store and device check, closed devices included, in the same two passes as
     * selectAll.
     */
    public void cancelAll() {
        for (WidgetControlDeviceEntity.StoreBean sb : mListAll) {
            sb.isCheck = false;
            for (WidgetControlDeviceEntity.WidgetControlDeviceBean wcdb : sb.devices) {
                wcdb.isCheck = false;
            }
        }
        for (WidgetControlDeviceEntity.StoreBean sb : mList) {
            sb.isCheck = false;
        }
        notifyDataSetChanged();
        mSListener.onStoreExpandGroup(true);
    }

    /**
     * Rebuilds mList for the given search text. Before the current copies are dropped, each copy's
     * group check is written back to its original. The original ends up checked only if the copy
     * is checked and either the original already was or the copy showed every device. Example: a
     * filter shows 2 of 5 devices and both get ticked, so the copy is checked; the original was
     * unchecked and 2 is not 5, so it stays unchecked.
     */
    public void updateAdapter(String toString) {
        for (WidgetControlDeviceEntity.StoreBean shown : mList) {
            WidgetControlDeviceEntity.StoreBean original = mCopyOrigins.get(shown);
            if (original != null) {
                original.isCheck = shown.isCheck && (original.isCheck || shown.devices.size() == original.devices.size());
            }
        }
        mCopyOrigins.clear();
        mList.clear();
        // Null or blank text shows the full list using the original objects, so no copy mapping is
        // needed.
        if (toString == null || toString.trim().length() == 0) {
            mList.addAll(mListAll);
        } else {
            List<WidgetControlDeviceEntity.StoreBean> storeBeansList = new ArrayList<>();
            for (WidgetControlDeviceEntity.StoreBean sb : mListAll) {
                boolean isAdd = false;
                // Filtered groups are new StoreBean objects, but the devices added to them are the
                // same objects held in mListAll. Device checks made while a filter is active
                // therefore still reach getChoose. The group's own isCheck starts from the original,
                // is set on the copy, and is written back to the original when the filter changes.
                WidgetControlDeviceEntity.StoreBean sbean = new WidgetControlDeviceEntity.StoreBean(sb.storename, sb.storeid);
                sbean.isCheck = sb.isCheck;
                for (WidgetControlDeviceEntity.WidgetControlDeviceBean cdb : sb.devices) {
                    // A case-sensitive substring test on the alias, using the untrimmed text;
                    // stores with no matching device are left out.
                    if (cdb.alias.contains(toString)) {
                        isAdd = true;
                        sbean.devices.add(cdb);
                    }
                }
                if (isAdd) {
                    // Only kept copies are recorded, so the write-back above visits exactly the
                    // groups that were shown.
                    mCopyOrigins.put(sbean, sb);
                    storeBeansList.add(sbean);
                }
            }
            mList.addAll(storeBeansList);
        }
        notifyDataSetChanged();
        mSListener.onStoreExpandGroup(true);
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mList.get(groupPosition).devices.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).devices.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions that shift whenever the filter changes, matching hasStableIds
        // returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Uses the view-holder pattern. The group checkbox is a TextView whose selected state and
     * background both mirror the group's isCheck. A new listener bound to the current position is
     * set on each bind, because a recycled view can be reused for another group.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder gViewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.store_choosepositiongroup_item, null);
            gViewHolder = new GroupViewHolder();
            gViewHolder.store = (TextView) convertView.findViewById(R.id.groupstore);
            gViewHolder.choopsePos_checkBox = (TextView) convertView.findViewById(R.id.choopsePos_checkBox);
            gViewHolder.arrow_img = (ImageView) convertView.findViewById(R.id.arrow_img);
            gViewHolder.chooseposGroupRL = (RelativeLayout) convertView.findViewById(R.id.chooseposGroupRL);
            convertView.setTag(gViewHolder);
        } else {
            gViewHolder = (GroupViewHolder) convertView.getTag();
        }
        gViewHolder.store.setText(mList.get(groupPosition).storename);
        // Collapsed groups show the up arrow and expanded groups show the down arrow.
        if (!isExpanded) {
            gViewHolder.arrow_img.setImageResource(R.mipmap.img_arrow_up);
        } else {
            gViewHolder.arrow_img.setImageResource(R.mipmap.img_arrow_down);
        }
        if (mList.get(groupPosition).isCheck) {
            gViewHolder.choopsePos_checkBox.setSelected(true);
        } else {
            gViewHolder.choopsePos_checkBox.setSelected(false);
        }
        gViewHolder.choopsePos_checkBox.setBackgroundResource(gViewHolder.choopsePos_checkBox.isSelected() ? R.mipmap.img_checked : R.mipmap.img_normal);
        gViewHolder.choopsePos_checkBox.setOnClickListener(new CheckGoupOnClickListener(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        PositionViewHolder cViewHolder = null;
        if (convertView == null) {
            cViewHolder = new PositionViewHolder();
            convertView = View.inflate(mContext, R.layout.store_chooseposition_item, null);
            cViewHolder.name = (TextView) convertView.findViewById(R.id.createPositionName);
            cViewHolder.check = (AppCompatCheckBox) convertView.findViewById(R.id.createCheck);
            cViewHolder.mLayout = (RelativeLayout) convertView.findViewById(R.id.rl_click);
            convertView.setTag(cViewHolder);
        } else {
            cViewHolder = (PositionViewHolder) convertView.getTag();
        }
        WidgetControlDeviceEntity.WidgetControlDeviceBean wcdb = mList.get(groupPosition).devices.get(childPosition);
        // Closed devices get a suffix with the same string the toast shows when one is clicked.
        if(wcdb.isOpen()) {
            cViewHolder.name.setText(wcdb.alias);
        } else {
            cViewHolder.name.setText(wcdb.alias + "（" + mContext.getString(R.string.comm_thirdpart_str_50) + "）");
        }
        // A closed device is never drawn ticked, even if its isCheck flag is set.
        cViewHolder.check.setChecked(wcdb.isCheck && wcdb.isOpen());
        // The checkbox and the whole row both toggle the device; the group passed in is the shown
        // one, which may be a filtered copy.
        cViewHolder.check.setOnClickListener(new CheckOnClick(mList.get(groupPosition), wcdb));
        cViewHolder.mLayout.setOnClickListener(new CheckOnClick(mList.get(groupPosition), wcdb));
        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Appends to both lists without clearing them, so repeated calls add duplicates. The same
     * objects go into both lists, so no copies exist until a filter is set.
     */
    public void updaterData(List<WidgetControlDeviceEntity.StoreBean> storeBeansList) {
        mList.addAll(storeBeansList);
        mListAll.addAll(storeBeansList);
        notifyDataSetChanged();
        mSListener.onStoreExpandGroup(true);
    }

    /**
     * Reads from the full list, so devices ticked while filtered, or now hidden by the filter, are
     * still returned.
     */
    public ArrayList<WidgetControlDeviceEntity.WidgetControlDeviceBean> getChoose(){
        ArrayList<WidgetControlDeviceEntity.WidgetControlDeviceBean> des = new ArrayList<>();
        for (WidgetControlDeviceEntity.StoreBean sb : mListAll){
            for (WidgetControlDeviceEntity.WidgetControlDeviceBean wcdb : sb.devices){
                if(wcdb.isCheck){
                    des.add(wcdb);
                }
            }
        }
        return des;
    }

    public void setStoreListener(StoreListener l) {
        this.mSListener = l;
    }

    public class PositionViewHolder {
        TextView name;
        AppCompatCheckBox check;
        RelativeLayout mLayout;
    }

    public class GroupViewHolder {
        TextView store;
        TextView choopsePos_checkBox;
        ImageView arrow_img;
        RelativeLayout chooseposGroupRL;
    }

    /**
     * Toggles one device, or for a closed device shows a toast and forces it unticked. It then
     * sets the group check to whether every device in the shown group is ticked. Under a filter
     * that group is the copy, so only matching devices count. With 2 of 5 shown and both ticked,
     * the copy becomes checked, and updateAdapter later decides what the original gets.
     */
    private class CheckOnClick implements View.OnClickListener {

        private WidgetControlDeviceEntity.WidgetControlDeviceBean mIStoreProperty;
        public CheckOnClick(WidgetControlDeviceEntity.StoreBean sb, WidgetControlDeviceEntity.WidgetControlDeviceBean iStoreProperty) {
            this.mIStoreProperty = iStoreProperty;
            this.storeBean = sb;
        }
        WidgetControlDeviceEntity.StoreBean storeBean;

        @Override
        public void onClick(View view) {
            if (!mIStoreProperty.isOpen()) {
                Toast.makeText(mContext, R.string.comm_thirdpart_str_50, Toast.LENGTH_LONG).show();
                mIStoreProperty.isCheck = false;
            } else {
                mIStoreProperty.isCheck = !mIStoreProperty.isCheck;
            }

            // Any unticked device, closed ones included, leaves the group unchecked.
            boolean haveUnite = true;
            for (WidgetControlDeviceEntity.WidgetControlDeviceBean iStoreProperty : storeBean.devices) {
                if (!iStoreProperty.isCheck) {
                    haveUnite = false;
                    break;
                }
            }
            storeBean.isCheck = haveUnite;
            notifyDataSetChanged();
            mSListener.onStoreExpandGroup(true);
        }
    }

    /**
     * Flips the group checkbox view directly and stores the new state in the shown group. Each of
     * the group's devices is then ticked only if the group is now selected and the device is open.
     * Under a filter this touches only the matching devices, since those are the copy's devices.
     */
    private class CheckGoupOnClickListener implements View.OnClickListener {

        private int groupPosition;

        public CheckGoupOnClickListener(int groupPosition) {
            this.groupPosition = groupPosition;
        }

        @Override
        public void onClick(View view) {
            TextView temp = (TextView) view;
            // The position captured at bind time; a rebind after the list changes creates a new
            // listener with the new position.
            WidgetControlDeviceEntity.StoreBean storeProperty = mList.get(groupPosition);
            temp.setSelected(!temp.isSelected());
            boolean firstSelected = temp.isSelected();
            temp.setBackgroundResource(firstSelected ? R.mipmap.img_checked : R.mipmap.img_normal);
            storeProperty.isCheck = firstSelected;
            for (WidgetControlDeviceEntity.WidgetControlDeviceBean iStoreProperty : storeProperty.devices) {
                if(firstSelected && iStoreProperty.isOpen()) {      //只有选择打开的情况下才把其状态置为选中,
                    iStoreProperty.isCheck = true;
                } else {
                    iStoreProperty.isCheck = false;
                }
            }
            notifyDataSetChanged();
            mSListener.onStoreExpandGroup(true);
        }
    }

    /**
     * Called after every data or check change; the activity uses it to re-expand all groups.
     */
    public interface StoreListener {
        void onStoreExpandGroup(boolean isAll);
    }
}
