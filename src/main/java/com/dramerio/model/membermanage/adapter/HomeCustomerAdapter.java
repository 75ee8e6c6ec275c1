/*
 * Binds a RecyclerView of metric cells. Each item is cast to a menu content bean, and its type
 * code is looked up among the setting entries by tag to get a display name and unit. The compare
 * field shows the percent change of num against lastNum. The click handler on each cell turns the
 * type code into a number and calls one of the three callbacks of the listener given to
 * setOnItemClickListener. When no setting entity is present, the name falls back to the raw type
 * code and no unit is shown.
 */
package com.dramerio.model.membermanage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.permission.http.bean.SortJsonEntity;
import com.dramerio.model.util.HomePageMenuType;

import java.util.List;
import java.util.Locale;

/**
 * Metric cells of the customer card: the metric's name and unit from the module settings, its
 * value, and its change against the comparison value. A tap opens the analysis the metric belongs
 * to: traffic (101001, 101005-101007), returning customers (101002-101004) or sales (101008 on).
 */
public class HomeCustomerAdapter extends RecyclerView.Adapter<HomeCustomerAdapter.Holder> {

    public interface OnItemClickListener {
        void startToKeLiuFenxi();

        void startHuiTouKeFenxi();

        void startXiaoFeiFenxi();
    }

    private Context mContext;
    /**
     * Items are held as Object, but each one is cast to HomePageMenuType.ContentBean when bound,
     * so any other type fails with a ClassCastException.
     */
    private List<Object> mList;
    private SortJsonEntity mSortJsonEntity;
    private OnItemClickListener mListener;

    public HomeCustomerAdapter(Context context, List<Object> list) {
        mContext = context;
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Only stores the entity. No notify call follows, so cells already on screen keep their old
     * name and unit until they are bound again.
     */
    public void setSortJsonEntity(SortJsonEntity entity) {
        mSortJsonEntity = entity;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_home_customer_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final HomePageMenuType.ContentBean bean = (HomePageMenuType.ContentBean) mList.get(position);
        SortJsonEntity.SortSubEntity sub = sub(bean.type);
        // With no matching setting, or one without a unit, the value is shown with nothing
        // appended.
        String unit = sub == null || sub.unit == null ? "" : sub.unit;
        holder.mTvName.setText(sub == null ? bean.type : sub.name);
        // An empty or null showNum shows "--" without the unit. Otherwise the unit is appended:
        // showNum "12.5" with unit "%" gives "12.5%".
        holder.mTvNum.setText(TextUtils.isEmpty(bean.showNum) ? "--" : bean.showNum + unit);
        holder.mTvCompare.setText(change(bean.num, bean.lastNum));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the cell is tapped, so one set after binding still
                // takes effect.
                if (mListener == null) return;
                // A type code that is not a whole number throws NumberFormatException here, at
                // click time.
                int type = Integer.parseInt(bean.type);
                // Checked from the top down: 101008 and above first, then 101002 to 101004. All
                // other codes, including those below 101001, go to the traffic analysis.
                if (type >= 101008) {
                    mListener.startXiaoFeiFenxi();
                } else if (type >= 101002 && type <= 101004) {
                    mListener.startHuiTouKeFenxi();
                } else {
                    mListener.startToKeLiuFenxi();
                }
            }
        });
    }

    /**
     * Linear search by tag, where the first match wins if tags repeat. Returns null when the
     * entity or its sub list is missing.
     */
    private SortJsonEntity.SortSubEntity sub(String tag) {
        if (mSortJsonEntity != null && mSortJsonEntity.sub != null) {
            for (SortJsonEntity.SortSubEntity s : mSortJsonEntity.sub) {
                if (TextUtils.equals(tag, s.tag)) return s;
            }
        }
        return null;
    }

    /** The change from last to num in percent, e.g. "+25.0%"; "--" when either is missing or last is 0. */
    private static String change(String num, String last) {
        try {
            // Example: num "125" and last "100" give (125-100)*100/100 = 25, shown as "+25.0%",
            // while num "80" gives "-20.0%". A null or non-numeric string throws and ends in the
            // catch.
            double n = Double.parseDouble(num), l = Double.parseDouble(last);
            if (l == 0) return "--";
            // Locale.US keeps the decimal point a dot whatever the device locale, and the + flag
            // prints the sign for positive values too.
            return String.format(Locale.US, "%+.1f%%", (n - l) * 100 / l);
        } catch (Exception e) {
            return "--";
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView mTvName, mTvNum, mTvCompare;

        Holder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tv_cell_name);
            mTvNum = (TextView) itemView.findViewById(R.id.tv_cell_num);
            mTvCompare = (TextView) itemView.findViewById(R.id.tv_cell_compare);
        }
    }
}
