/*
 * Lists storage-plan time slots, one row per StorageTimeBean, showing the weekday with the start
 * time and then the end time. It lets the user delete a slot through a popup. Tapping a row flips
 * its selected flag and shows one shared CommDeletePopWindow anchored to that row. The popup's
 * delete callback removes the entry and reports its index. Its dismiss callback clears every
 * selection and refreshes the list.
 */
package com.dramerio.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.popup.CommDeletePopWindow;
import com.dramerio.model.thridpart.view.OnMultiClickListener;
import com.dramerio.view.entity.StorageTimeBean;

import java.util.List;

public class StoragePlanTFTimeAdapter extends RecyclerView.Adapter<StoragePlanTFTimeAdapter.MyViewHolder> {
  CommDeletePopWindow mCommDeletePopWindow;
  private List<StorageTimeBean> mListData;

  /**
   * Static, so every instance shares it, and each constructor call replaces it with the weeks
   * passed in.
   */
  public static String[] mWeeks = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};


  public StoragePlanTFTimeAdapter(String[] weeks, List<StorageTimeBean> listData) {
    mListData = listData;
    this.mWeeks = weeks;
  }

  @Override
  public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tf_storage_time, parent, false);
    return new MyViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(final MyViewHolder holder, int position) {
    final StorageTimeBean bean = mListData.get(position);
    // week is one-based: week 3 reads mWeeks[2].
    holder.time_start_tv.setText(mWeeks[bean.week - 1] + " " + bean.startTime);
    holder.time_end_tv.setText(bean.endTime);
    holder.time_parent_rl.setSelected(bean.isSelect);
    holder.time_parent_rl.setOnClickListener(new OnMultiClickListener() {
      @Override
      public void onMultiClick(View v) {
        bean.isSelect = !bean.isSelect;
        // The holder's current position is used instead of the bound one, since rows may have
        // moved since binding.
        showDeleteWindow(holder.getAdapterPosition(), holder.time_parent_rl);
      }
    });
  }

  private void showDeleteWindow(final int index, View view) {
    // The popup and its listener are created once, on the first tap, and reused for later rows.
    if (mCommDeletePopWindow == null) {
      mCommDeletePopWindow = new CommDeletePopWindow(view.getContext());
      mCommDeletePopWindow.setCallBackListener(new CommDeletePopWindow.PopClickListener() {
        @Override
        public void shanchu(int index) {
          // The index comes from the popup, which got it through setIndex.
          mListData.remove(index);
          if (mCallback != null) {
            mCallback.onDelete(index);
          }
        }

        @Override
        public void dismiss() {
          for (int i = 0; i < mListData.size(); i++) {
            mListData.get(i).isSelect = false;
          }
          StoragePlanTFTimeAdapter.this.notifyDataSetChanged();
        }
      });
    }
    // A tap while the popup is already open changes only the row's flag, not the popup's target.
    if (!mCommDeletePopWindow.isShowing()) {
      mCommDeletePopWindow.setIndex(index);
      mCommDeletePopWindow.showPopupWindow(view);
      // Redraws the rows so the flipped selected state shows while the popup is open.
      notifyDataSetChanged();
    }
  }

  @Override
  public int getItemCount() {
    return mListData.size();
  }

  class MyViewHolder extends RecyclerView.ViewHolder {

    RelativeLayout time_parent_rl;
    TextView time_start_tv, time_end_tv;

    public MyViewHolder(View itemView) {
      super(itemView);
      time_parent_rl = (RelativeLayout) itemView.findViewById(R.id.time_parent_rl);
      time_start_tv = itemView.findViewById(R.id.time_start_tv);
      time_end_tv = itemView.findViewById(R.id.time_end_tv);
    }
  }

  private iDeleteItemCallback mCallback;

  public void setmCallback(iDeleteItemCallback mCallback) {
    this.mCallback = mCallback;
  }

  /**
   * Lets the owner learn which position was deleted.
   */
  public interface iDeleteItemCallback {
    void onDelete(int index);
  }
}
