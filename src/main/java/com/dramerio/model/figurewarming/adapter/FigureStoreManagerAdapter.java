/*
 * Binds store-manager rows to a RecyclerView, showing each store's name, a manager label and the
 * manager's mobile number. The list passed to the constructor is kept as is, not copied, so the
 * caller's later changes to it appear after a notify call.
 */
package com.dramerio.model.figurewarming.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dramerio.model.figurewarming.R;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureStoreManagerEntity;

import java.util.List;

public class FigureStoreManagerAdapter extends RecyclerView.Adapter<FigureStoreManagerAdapter.StoreManagerHolder> {
    private List<FigureStoreManagerEntity.FigureStoreManagerItem> mDatas;
    private Context mContext;

    public FigureStoreManagerAdapter(List<FigureStoreManagerEntity.FigureStoreManagerItem> datas, Context context) {
        this.mDatas = datas;
        this.mContext = context;
    }

    @Override
    public StoreManagerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_ attributes on the row's root are not
        // applied against the RecyclerView.
        View view = View.inflate(mContext, R.layout.item_figure_store_manager_adapter, null);
        StoreManagerHolder holder = new StoreManagerHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(StoreManagerHolder holder, int position) {
        FigureStoreManagerEntity.FigureStoreManagerItem item = mDatas.get(position);
        holder.store_name.setText(item.store_name);
        // Builds the manager label from whichever of name and account is present, joined by two
        // spaces. For example, name "Ann" with account "a01" gives "Ann  a01", while an account
        // with no name keeps its two leading spaces.
        if (!TextUtils.isEmpty(item.manager_name)){
            if (!TextUtils.isEmpty(item.manager_account)){
                holder.manager_name.setText(item.manager_name+"  "+item.manager_account);
            }else{
                holder.manager_name.setText(item.manager_name);
            }
        }else{
            if (!TextUtils.isEmpty(item.manager_account)){
                holder.manager_name.setText("  "+item.manager_account);
            }else{
                // The text is cleared explicitly so a recycled holder does not keep the previous
                // row's label.
                holder.manager_name.setText("");
            }
        }
        holder.manager_phone.setText(item.manager_mobile);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class StoreManagerHolder extends RecyclerView.ViewHolder {

        TextView store_name, manager_name, manager_phone;

        public StoreManagerHolder(View itemView) {
            super(itemView);
            store_name = (TextView) itemView.findViewById(R.id.store_name);
            manager_name = (TextView) itemView.findViewById(R.id.manager_name);
            manager_phone = (TextView) itemView.findViewById(R.id.manager_phone);
        }
    }
}
