package com.dramerio.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.view.view.opengl.RateConfigure;

/**
 * The rows of the player's rate popup: rate strings shown by their names, or, with the override
 * value set, shown as given (e.g. the ratio choices). The selected row is highlighted.
 */
public class PopupRateAdapter extends BaseAdapter {
    private Context mContext;
    private String[] mRates = new String[0];
    private boolean mOverride;
    private String mSelected;

    public PopupRateAdapter(Context context) {
        mContext = context;
    }

    public void addRateToArrays(String[] rates) {
        mRates = rates == null ? new String[0] : rates;
        notifyDataSetChanged();
    }

    public void updateOverrideValue(boolean override) {
        mOverride = override;
        notifyDataSetChanged();
    }

    /** Selects the row of this rate (or shown text, with the override value set). */
    public void updateAdapter(String rate) {
        mSelected = rate;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mRates.length;
    }

    @Override
    public Object getItem(int position) {
        return mRates[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) (convertView != null ? convertView
                : View.inflate(mContext, R.layout.item_store_videorate_popup, null));
        tv.setText(mOverride ? mRates[position] : RateConfigure.getInstance().configureRate(mRates[position]));
        tv.setSelected(TextUtils.equals(mRates[position], mSelected));
        return tv;
    }
}
