/*
 * Lists the channels as single-choice rows in a drop-down under the anchor. Each row is named by
 * its alias, plus a POS tag when marking is on and a binding matches. updatePopupWindow rebuilds
 * the rows and the check from new data; updateSelect only moves the check. A tap closes the popup
 * and reports the channel in that row, and every dismissal reports onDismiss.
 */
package com.dramerio.view.view.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosOverlayBindEntity;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * The portrait channel switch: the store's channels under the top zone, the playing one checked;
 * with markPos, channels bound to a POS machine carry a "POS" tag.
 */
public class PlayerCameraSwitchPopupWindowV2 {
    public interface SwitchPopupListener {
        void onSelect(IStoreChannel channel);

        void onSelect(IStoreChannel channel, boolean isOnline);

        void onDismiss();
    }

    private final View mAnchor;
    private final boolean mMarkPos;
    private final SwitchPopupListener mListener;
    private final PopupWindow mPopupWindow;
    private final ListView mListView;
    /**
     * Channels in row order; tap positions index into this list, which is kept in step with the
     * adapter's names.
     */
    private final List<IStoreChannel> mChannels = new ArrayList<>();
    /**
     * Replaced on each update; null means no channel is tagged.
     */
    private List<PosOverlayBindEntity.Bindings> mBindings;

    public PlayerCameraSwitchPopupWindowV2(Activity activity, View anchor, IStoreChannel current,
                                           List<PosOverlayBindEntity.Bindings> bindings, SwitchPopupListener listener,
                                           List<IStoreChannel> channels, boolean markPos) {
        mAnchor = anchor;
        mMarkPos = markPos;
        mListener = listener;
        mListView = new ListView(activity);
        mListView.setBackgroundColor(Color.WHITE);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Dismissing first fires the dismiss listener, so onDismiss is reported along with every
        // selection.
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            mListener.onSelect(mChannels.get(position));
        });
        mPopupWindow = new PopupWindow(mListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOnDismissListener(() -> mListener.onDismiss());
        updatePopupWindow(current, bindings, channels);
    }

    private boolean isPosBound(IStoreChannel c) {
        // With marking off, the bindings are not looked at.
        if (!mMarkPos || mBindings == null) return false;
        for (PosOverlayBindEntity.Bindings b : mBindings) {
            // A channel counts as bound only when its device id and its channel id both match the
            // same binding.
            if (c.getDeviceAutoId().equals(b.camera_device_id) && c.getChannelID().equals(b.channel_id)) return true;
        }
        return false;
    }

    public void updatePopupWindow(IStoreChannel current, List<PosOverlayBindEntity.Bindings> bindings, List<IStoreChannel> channels) {
        mBindings = bindings;
        mChannels.clear();
        if (channels != null) mChannels.addAll(channels);
        List<String> names = new ArrayList<>();
        // E.g. alias Door with a matching binding is shown as "Door  POS".
        for (IStoreChannel c : mChannels) names.add(c.getAlias() + (isPosBound(c) ? "  POS" : ""));
        // A new adapter each time, so the rows follow the new list even when its size has changed.
        mListView.setAdapter(new ArrayAdapter<>(mListView.getContext(), android.R.layout.simple_list_item_single_choice, names));
        updateSelect(current);
    }

    public void updateSelect(IStoreChannel current) {
        for (int i = 0; i < mChannels.size(); i++) {
            IStoreChannel c = mChannels.get(i);
            // Matched by device and channel id, not by object identity, so a new object for the
            // same channel still finds its row; with current null nothing is checked. In
            // single-choice mode, checking a row clears the previous check.
            if (current != null && c.getDeviceAutoId().equals(current.getDeviceAutoId()) && c.getChannelID().equals(current.getChannelID())) {
                mListView.setItemChecked(i, true);
            }
        }
    }

    public void showPopupWindow() {
        // Drops down below mAnchor.
        mPopupWindow.showAsDropDown(mAnchor);
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }
}
