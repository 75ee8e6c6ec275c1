/*
 * Shows the settlements of a POS trade as list rows, each with the settlement's name and its
 * payment amount. The list and an optional text colour can both be replaced later. Each update
 * calls notifyDataSetChanged, so the list view rebinds every visible row.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTrade;

import java.util.List;

/**
 * The payment methods of a POS trade: one row each, its name and the amount paid by it.
 */
public class PlayerPosOverlayPaymentMethodAdapter extends BaseAdapter {
    private Context mContext;
    private List<PosTrade.Settlements> mList;
    /**
     * Stays null until updateTextColor is called. While it is null, getView leaves the layout's
     * own colours.
     */
    private Integer mTextColor;

    public PlayerPosOverlayPaymentMethodAdapter(Context context, List<PosTrade.Settlements> list) {
        mContext = context;
        mList = list;
    }

    public void updateAdapter(List<PosTrade.Settlements> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void updateTextColor(int color) {
        mTextColor = color;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are not reached for it.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : View.inflate(mContext, R.layout.item_pos_overlay_payment_method, null);
        TextView name = view.findViewById(R.id.item_payment_method_name);
        TextView payment = view.findViewById(R.id.item_payment_method_payment);
        name.setText(mList.get(position).settlement_name);
        payment.setText(mList.get(position).settlement_payment);
        // Once a colour is set it is never cleared, so every row bound afterwards, whether new or
        // recycled, gets it on both fields.
        if (mTextColor != null) {
            name.setTextColor(mTextColor);
            payment.setTextColor(mTextColor);
        }
        return view;
    }
}
