/*
 * Fragment comparing two stores side by side, a "more" one and a "less" one, each with a count
 * line, its name and a horizontal list of its bound camera channels. A link opens a store list
 * screen. setOverlayNum fills both counts, keeps the date and fetches both names with independent
 * asynchronous queries. setStoreMore and setStoreLess each build their own adapter and filter the
 * channels CStoreManager returns against that store's bindings. A channel tap starts playback of
 * type 4 at the date last stored, and the link passes the same date; initUI must run before any
 * setter.
 */
package com.dramerio.model.posoverlay.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dramerio.model.posoverlay.activity.PosOverlayMainActivity;
import com.dramerio.model.posoverlay.activity.PosOverlayStoresActivity;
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

public class PosOverlayStoresFragment extends BaseFragment {

    private TextView mTxtStoreMore, mTxtStoreLess, mTxtCountMore, mTxtCountLess, mTxtMoreStore;
    private HorizontalListView mListViewMore, mListViewLess;
    private PosOverlayStoreDeviceAdapter mAdapterMore, mAdapterLess;
    private PosOverlayStoreCameraAdapter mAdapterCameraMore, mAdapterCameraLess;
    private IStoreList mStoreMore, mStoreLess;
    /**
     * Shared by both lists and the link, and set only by setOverlayNum.
     */
    private String mYMD;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_item_overlaystores;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);

        mTxtStoreMore = (TextView) v.findViewById(R.id.posoverlay_stores_txt_store1);
        mTxtCountMore = (TextView) v.findViewById(R.id.posoverlay_stores_txt_count1);
        mTxtStoreLess = (TextView) v.findViewById(R.id.posoverlay_stores_txt_store2);
        mTxtCountLess = (TextView) v.findViewById(R.id.posoverlay_stores_txt_count2);
        mListViewMore = (HorizontalListView) v.findViewById(R.id.posoverlay_stores_listview1);
        mListViewLess = (HorizontalListView) v.findViewById(R.id.posoverlay_stores_listview2);
        mTxtMoreStore = (TextView) v.findViewById(R.id.posoverlay_stores_txt_morestores);
        // Inside onClick, v is the clicked view and shadows the fragment's root view field used
        // above.
        mTxtMoreStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpStoresActivity();
            }
        });
    }

    /**
     * The two name queries may finish in either order, but each writes only its own text view, so
     * the order does not matter. A null, empty or failed result leaves that store's name
     * unchanged; a non-empty one uses the first entry's name.
     */
    public void setOverlayNum(String storeIdMore, String countMore, String storeIdLess, String countLess, String ymd) {
        mYMD = ymd;
        mTxtCountMore.setText(getResources().getString(R.string.str_posoverlay_22, countMore));
        mTxtCountLess.setText(getResources().getString(R.string.str_posoverlay_22, countLess));
        CStoreManager.getInstance().queryStoreList(storeIdMore, new IStoreListCallback<List<IStoreList>>() {
            @Override
            public void onStoreListSuccess(List<IStoreList> resultEntity) {
                if (resultEntity == null || resultEntity.size() <= 0) {
                    return;
                }
                mTxtStoreMore.setText(resultEntity.get(0).getStoreName());
            }

            @Override
            public void onStoreListFailed(VolleyEntity error) {

            }
        });
        CStoreManager.getInstance().queryStoreList(storeIdLess, new IStoreListCallback<List<IStoreList>>() {
            @Override
            public void onStoreListSuccess(List<IStoreList> resultEntity) {
                if (resultEntity == null || resultEntity.size() <= 0) {
                    return;
                }
                mTxtStoreLess.setText(resultEntity.get(0).getStoreName());
            }

            @Override
            public void onStoreListFailed(VolleyEntity error) {

            }
        });
    }

    /**
     * Each call installs a fresh adapter, dropping earlier data. The list stays empty until the
     * channel request succeeds.
     */
    public void setStoreMore(final PosOverlayBindEntity.Obj store) {
        mAdapterMore = new PosOverlayStoreDeviceAdapter(act);
        mListViewMore.setAdapter(mAdapterMore);
        mListViewMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The channel is taken by position from the first group of the adapter's list. A
                // click therefore needs that list to hold a first group whose channels cover this
                // position; those channels come from updateAdapter below.
                new StorePlayerBuilder(act).putPlayType(4)
                        .putPlaybackTime(DateUtils.getInstance().convertoDateYMD(mYMD))
                        .putPlayKey(mAdapterMore.mList.get(0).channels.get(position)).builder();
            }
        });
        CStoreManager.getInstance().requestStoreChannel(store.store_id, new IStoreChannelCallback<List<IStoreChannel>>() {
            @Override
            public void onStoreChannelSuccess(List<IStoreChannel> listChannel) {
                //过滤出通道数据
                List<IStoreChannel> listChannelReal = new ArrayList<>();
                // Same double loop as for the other lists: a channel is kept if its device id and
                // channel id both match one binding. The break adds it only once, and
                // listChannel's order is kept. E.g. channels A, B, C with bindings for A and C
                // give [A, C].
                for (IStoreChannel channel : listChannel) {
                    for (PosOverlayBindEntity.Bindings meta : store.bindings) {
                        if (channel.getDeviceAutoId().equals(meta.camera_device_id) && channel.getChannelID().equals(meta.channel_id)) {
                            listChannelReal.add(channel);
                            break;
                        }
                    }
                }
                mAdapterMore.updateAdapter(new StoreChannelExpandableList(store.store_id, listChannelReal));
            }

            @Override
            public void onStoreChannelFailed(VolleyEntity error) {
            }
        });
    }

    /**
     * Mirrors setStoreMore for the second list. The two adapters and click handlers are
     * independent, so calling one setter never touches the other list.
     */
    public void setStoreLess(final PosOverlayBindEntity.Obj store) {
        mAdapterLess = new PosOverlayStoreDeviceAdapter(act);
        mListViewLess.setAdapter(mAdapterLess);
        mListViewLess.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from mAdapterLess rather than the clicked parent, so the position must
                // index that adapter's first group's channels.
                new StorePlayerBuilder(act).putPlayType(4)
                        .putPlaybackTime(DateUtils.getInstance().convertoDateYMD(mYMD))
                        .putPlayKey(mAdapterLess.mList.get(0).channels.get(position)).builder();
            }
        });
        CStoreManager.getInstance().requestStoreChannel(store.store_id, new IStoreChannelCallback<List<IStoreChannel>>() {
            @Override
            public void onStoreChannelSuccess(List<IStoreChannel> listChannel) {
                //过滤出通道数据
                List<IStoreChannel> listChannelReal = new ArrayList<>();
                for (IStoreChannel channel : listChannel) {
                    for (PosOverlayBindEntity.Bindings meta : store.bindings) {
                        if (channel.getDeviceAutoId().equals(meta.camera_device_id) && channel.getChannelID().equals(meta.channel_id)) {
                            listChannelReal.add(channel);
                            break;
                        }
                    }
                }
                mAdapterLess.updateAdapter(new StoreChannelExpandableList(store.store_id, listChannelReal));
            }

            @Override
            public void onStoreChannelFailed(VolleyEntity error) {
            }
        });
    }

    /**
     * The cast requires the host activity to be PosOverlayMainActivity, otherwise it throws
     * ClassCastException. Its mChooseStores list and the stored date are passed as the extras
     * "choose_stores" and "choose_date".
     */
    private void jumpStoresActivity(){
        Intent it = new Intent(act, PosOverlayStoresActivity.class);
        it.putExtra("choose_date", mYMD);
        it.putStringArrayListExtra("choose_stores", ((PosOverlayMainActivity) act).mChooseStores);
        startActivity(it);
    }
}
