/*
 * Fragment showing one store: a count line, the store's name and a horizontal list of its camera
 * channels that appear in a POS overlay binding entity. setOverlayNum keeps the date and fetches
 * the name asynchronously. setStore builds the adapter, asks CStoreManager for the store's
 * channels and keeps only bound ones. Tapping a channel starts playback of type 4 at the date last
 * stored. initUI must run before either setter.
 */
package com.dramerio.model.posoverlay.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dramerio.model.posoverlay.adapter.PosOverlayStoreCameraAdapter;
import com.dramerio.model.posoverlay.adapter.PosOverlayStoreDeviceAdapter;
import com.dramerio.model.posoverlay.utils.StoreChannelExpandableList;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosOverlayBindEntity;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.HorizontalListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.player.StorePlayerBuilder;

import demo.ulucu.com.posoverlay.R;

import java.util.ArrayList;
import java.util.List;

public class PosOverlayStoreFragment extends BaseFragment {

    private TextView mTxtStore, mTxtCount;
    private HorizontalListView mListView;
    private PosOverlayStoreDeviceAdapter mAdapter;
    private PosOverlayStoreCameraAdapter mAdapterCamera;
    private IStoreList mStore;

    /**
     * Date string kept by setOverlayNum and converted only when a channel is clicked.
     */
    private String mYMD;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_item_overlaystore;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        mTxtStore = (TextView) v.findViewById(R.id.posoverlay_store_txt_store);
        mTxtCount = (TextView) v.findViewById(R.id.posoverlay_store_txt_count);
        mListView = (HorizontalListView) v.findViewById(R.id.posoverlay_store_listview);

    }

    /**
     * The count text updates at once. The store name shows only when the query succeeds with at
     * least one result, and it is the first entry's name. A null, empty or failed result leaves
     * the previous name.
     */
    public void setOverlayNum(String storeId, String count, String ymd) {
        mYMD = ymd;
        mTxtCount.setText(getResources().getString(R.string.str_posoverlay_22, count));
        CStoreManager.getInstance().queryStoreList(storeId, new IStoreListCallback<List<IStoreList>>() {
            @Override
            public void onStoreListSuccess(List<IStoreList> resultEntity) {
                if (resultEntity == null || resultEntity.size() <= 0) {
                    return;
                }
                mTxtStore.setText(resultEntity.get(0).getStoreName());
            }

            @Override
            public void onStoreListFailed(VolleyEntity error) {

            }
        });
    }

    /**
     * Each call replaces the adapter. The list stays empty until the channel request succeeds, and
     * a failed request leaves it empty.
     */
    public void setStore(final PosOverlayBindEntity.Obj store) {
        mAdapter = new PosOverlayStoreDeviceAdapter(act);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Relies on the adapter's getItem returning an IStoreChannel for this position;
                // any other type would throw ClassCastException.
                IStoreChannel channel = (IStoreChannel) mAdapter.getItem(position);
                new StorePlayerBuilder(act).putPlayType(4)
                        .putPlaybackTime(DateUtils.getInstance().convertoDateYMD(mYMD))
                        .putPlayKey(channel).builder();
            }
        });
        CStoreManager.getInstance().requestStoreChannel(store.store_id, new IStoreChannelCallback<List<IStoreChannel>>() {
            @Override
            public void onStoreChannelSuccess(List<IStoreChannel> listChannel) {
                //过滤出通道数据
                List<IStoreChannel> listChannelReal = new ArrayList<>();
                // A channel is kept when both its device id and its channel id equal those of one
                // binding. The break ends the inner loop at the first match, so each channel is
                // added at most once, in listChannel's order. E.g. three channels with two
                // matching bindings yield a two-item list.
                for (IStoreChannel channel : listChannel) {
                    for (PosOverlayBindEntity.Bindings meta : store.bindings) {
                        if (channel.getDeviceAutoId().equals(meta.camera_device_id) && channel.getChannelID().equals(meta.channel_id)) {
                            listChannelReal.add(channel);
                            break;
                        }
                    }
                }
                mAdapter.updateAdapter(new StoreChannelExpandableList(store.store_id, listChannelReal));
            }

            @Override
            public void onStoreChannelFailed(VolleyEntity error) {
            }
        });
    }
}
