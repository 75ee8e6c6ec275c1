/*
 * Adapter for a list of trades, where each row shows the trade number, the store name and the
 * trade time. Store names and bindings come from lists set by the screen, and trades are appended
 * or replaced through updateAdapter. Tapping a row gathers the bindings of that trade's POS
 * device, fetches its store's channels and opens the camera screen with the channels those
 * bindings name.
 */
package com.dramerio.model.posoverlay.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.posoverlay.activity.PosOverlaySelectorTradeCameraActivity;
import com.dramerio.model.posoverlay.utils.SelectorTradeCameraEntity;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosOverlayBindEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTrade;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

import demo.ulucu.com.posoverlay.R;

/**
 * Trades with their store's name. Picking one opens its cameras: the channels bound to the trade's
 * POS device.
 */
public class PosOverlayOrderAdapter extends BaseAdapter {
    private Context mContext;
    private List<PosTrade> mList = new ArrayList<>();
    /**
     * Used only to look up names; an empty list gives blank names.
     */
    private List<IStoreList> mStoreList = new ArrayList<>();
    private List<PosOverlayBindEntity.Obj> mBindList = new ArrayList<>();

    public PosOverlayOrderAdapter(Context context) {
        this.mContext = context;
    }

    public void updateStoreList(List<IStoreList> storeList) {
        // Keeps the given list itself and does not notify, so names change only when rows are next
        // drawn.
        this.mStoreList = storeList;
    }

    public void updateBindList(List<PosOverlayBindEntity.Obj> bindList) {
        // Read only when a row is tapped.
        this.mBindList = bindList;
    }

    public void updateAdapter(List<PosTrade> items, boolean isRefresh) {
        // A refresh replaces the trades; otherwise the new page is added after the existing ones.
        if (isRefresh) {
            mList.clear();
        }
        mList.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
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
        // Rows are reused, so views are inflated only when no old row is given.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        final PosTrade trade = mList.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(trade.trade_no + "  " + storeName(trade.store_id));
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(trade.trade_time);
        // The listener is set again on each bind because a reused row must open its new trade.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTrade(trade);
            }
        });
        return convertView;
    }

    /**
     * First store with a matching id; an unknown store gives an empty name.
     */
    private String storeName(String storeId) {
        for (IStoreList store : mStoreList) {
            if (store.getStoreId().equals(storeId)) {
                return store.getStoreName();
            }
        }
        return "";
    }

    private void pickTrade(final PosTrade trade) {
        // Collects the bindings of this trade's POS device within its own store. These are
        // gathered before the request, so the callback uses the bind list as it was at the time of
        // the tap.
        final List<PosOverlayBindEntity.Bindings> bindings = new ArrayList<>();
        for (PosOverlayBindEntity.Obj store : mBindList) {
            if (store.store_id.equals(trade.store_id)) {
                for (PosOverlayBindEntity.Bindings meta : store.bindings) {
                    if (meta.pos_device_id.equals(trade.device_auto_id)) {
                        bindings.add(meta);
                    }
                }
            }
        }
        // The channel list is fetched on every tap; a failure shows a play-failed toast and opens
        // nothing.
        CStoreManager.getInstance().requestStoreChannel(trade.store_id, new IStoreChannelCallback<List<IStoreChannel>>() {
            @Override
            public void onStoreChannelSuccess(List<IStoreChannel> listChannel) {
                List<IStoreChannel> cameras = new ArrayList<>();
                for (IStoreChannel channel : listChannel) {
                    for (PosOverlayBindEntity.Bindings meta : bindings) {
                        // A channel is kept when both its device and its channel id match a
                        // binding. The break adds each channel once even if several bindings match
                        // it. Example: bindings camera A channel 1 and A channel 2, with channels
                        // A/1 and A/3, give only A/1.
                        if (channel.getDeviceAutoId().equals(meta.camera_device_id) && channel.getChannelID().equals(meta.channel_id)) {
                            cameras.add(channel);
                            break;
                        }
                    }
                }
                // The camera screen opens even when no channel matched, with an empty list.
                Intent it = new Intent(mContext, PosOverlaySelectorTradeCameraActivity.class);
                it.putExtra("bind_camera_list", new SelectorTradeCameraEntity(trade, cameras));
                mContext.startActivity(it);
            }

            @Override
            public void onStoreChannelFailed(VolleyEntity error) {
                Toast.makeText(mContext, R.string.figure_playfail, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
