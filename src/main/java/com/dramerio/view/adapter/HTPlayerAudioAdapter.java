/*
 * Marks the entry whose audio_device_sn equals the chosen serial. A tap on a row stores that row's
 * serial as the new choice, redraws, and then passes the entity to the callback.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dramerio.entity.SeekAudioEntity;

import java.util.List;

/** The sound devices whose audio can go with the video; the chosen one is marked, a tap chooses. */
public class HTPlayerAudioAdapter extends RecyclerView.Adapter<HTPlayerAudioAdapter.Holder> {
    public interface Callback {
        void onChoose(SeekAudioEntity entity);
    }

    private final Context mContext;
    private final List<SeekAudioEntity> mList;
    /**
     * Serial of the chosen device; it may match no entry.
     */
    private String mChooseSn;
    private Callback mCallback;

    public HTPlayerAudioAdapter(Context context, List<SeekAudioEntity> list, String chooseSn) {
        mContext = context;
        mList = list;
        mChooseSn = chooseSn;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void updateAdapter(String chooseSn) {
        mChooseSn = chooseSn;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(new TextView(mContext));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final SeekAudioEntity e = mList.get(position);
        // An entry with a null serial is never marked, and a null chosen serial marks nothing.
        boolean chosen = e.audio_device_sn != null && e.audio_device_sn.equals(mChooseSn);
        holder.text.setText(e.alias);
        holder.text.setSelected(chosen);
        holder.text.setTextColor(chosen ? Color.parseColor("#FF860D") : Color.WHITE);
        // The listener is set on each bind and holds that row's entity.
        holder.text.setOnClickListener(v -> {
            // The marking is updated before the callback runs, so the callback sees the list
            // already showing the new choice.
            updateAdapter(e.audio_device_sn);
            if (mCallback != null) mCallback.onChoose(e);
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView v) {
            super(v);
            text = v;
        }
    }
}
