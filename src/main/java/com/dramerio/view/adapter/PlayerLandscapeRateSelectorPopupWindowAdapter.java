/*
 * Lists rate strings in the landscape popup, one TextView row per string, showing each through
 * RateConfigure's display text. The row equal to the current rate gets the select colour and every
 * other row gets the normal colour. The rates, the current rate and both colours are fixed in the
 * constructor, so a new selection needs a new adapter.
 */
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
 * Desc: 横屏播放器码率选择PopupWindow; items are the rate strings, the current one highlighted.
 */
public class PlayerLandscapeRateSelectorPopupWindowAdapter extends BaseAdapter {
    private Context mContext;
    private String mCurrentRate;
    private String[] mRates;
    private int mColorNormal;
    private int mColorSelect;

    public PlayerLandscapeRateSelectorPopupWindowAdapter(Context context, String currentRate, String[] rates) {
        mContext = context;
        mCurrentRate = currentRate;
        mRates = rates;
        mColorNormal = context.getResources().getColor(R.color.white);
        mColorSelect = context.getResources().getColor(R.color.yellowFF860D);
    }

    @Override
    public int getCount() {
        // A null array counts as empty. getItem and getView index the array directly, so the list
        // only calls them while the count is above zero.
        return mRates == null ? 0 : mRates.length;
    }

    @Override
    public Object getItem(int i) {
        return mRates[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A recycled row is reused as it is. The layout's root must be a TextView for this cast to
        // hold.
        TextView name = (TextView) (convertView != null ? convertView
                : View.inflate(mContext, R.layout.player_v3_popup_rate_selector_landscape_adapter, null));
        name.setText(RateConfigure.getInstance().configureRate(mRates[i]));
        // TextUtils.equals compares by content and is null-tolerant. A row is highlighted only
        // when its string equals mCurrentRate.
        name.setTextColor(TextUtils.equals(mRates[i], mCurrentRate) ? mColorSelect : mColorNormal);
        return name;
    }
}
