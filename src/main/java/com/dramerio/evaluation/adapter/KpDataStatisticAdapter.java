/*
 * Binds one summary item per row: store name, evaluation count and average score. A click copies
 * the date range from the hosting activity's own intent into a new intent, under different extra
 * names, and adds the store id and name. The list is held as given, so changes made by its owner
 * show after a refresh.
 */
package com.dramerio.evaluation.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dramerio.evaluation.activity.StoreTemplateSumaryActivity;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.ExamineStoreSummaryEntity;

import java.util.List;

/**
 * Per-store evaluation summary rows. A row opens that store's template summary for the date
 * range the hosting screen was started with ("start_time" / "end_time").
 */
public class KpDataStatisticAdapter extends RecyclerView.Adapter<KpDataStatisticAdapter.Holder> {
    private final Context mContext;
    /**
     * This is the caller's list and is not copied, so the owner must call the adapter's notify
     * methods after changing it.
     */
    private final List<ExamineStoreSummaryEntity.ExamineStoreSummaryItem> mList;

    public KpDataStatisticAdapter(Context context, List<ExamineStoreSummaryEntity.ExamineStoreSummaryItem> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_kp_data_statistic, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Declared final so the click listener can read the item bound at this position.
        final ExamineStoreSummaryEntity.ExamineStoreSummaryItem item = mList.get(position);
        holder.tvStore.setText(item.store_name);
        holder.tvCount.setText(item.examine_count);
        holder.tvScore.setText(item.avg_score);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's context must be an Activity, because the date range is read from
                // the intent that started it.
                Intent hostIntent = ((Activity) mContext).getIntent();
                Intent intent = new Intent(mContext, StoreTemplateSumaryActivity.class);
                // The host's "start_time" and "end_time" extras are passed on as "start_date" and
                // "end_date". An absent extra is passed on as null.
                intent.putExtra("start_date", hostIntent.getStringExtra("start_time"));
                intent.putExtra("end_date", hostIntent.getStringExtra("end_time"));
                intent.putExtra("storeid", item.store_id);
                intent.putExtra("storename", item.store_name);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView tvStore;
        TextView tvCount;
        TextView tvScore;

        Holder(View itemView) {
            super(itemView);
            tvStore = (TextView) itemView.findViewById(R.id.tv_kp_statistic_store);
            tvCount = (TextView) itemView.findViewById(R.id.tv_kp_statistic_count);
            tvScore = (TextView) itemView.findViewById(R.id.tv_kp_statistic_score);
        }
    }
}
