/*
 * Single entry point for store data: it holds one CStoreNetwork for the server requests and one
 * CStoreDatabase for the area table and the picture history. Store lists pass from
 * deliveryStoreList or queryStoreListWithChannel through requestStoreList, which prepares each
 * record before the callback sees it. A channel can be flattened to a map of its JSON fields by
 * queryStoreChannel and rebuilt by createStoreChannel. Most other methods pass the request and
 * callback to the network object unchanged.
 */
package com.dramerio.model.store.model;

import android.text.TextUtils;

import com.dramerio.model.NewBaseApplication;
import com.dramerio.model.store.db.CStoreDatabase;
import com.dramerio.model.store.db.bean.CStoreChannel;
import com.dramerio.model.store.db.bean.IStoreArea;
import com.dramerio.model.store.db.bean.IStoreCamera;
import com.dramerio.model.store.db.bean.IStoreCameraState;
import com.dramerio.model.store.db.bean.IStoreList2;
import com.dramerio.model.store.http.bean.DeviceFunctionEntity;
import com.dramerio.model.store.model.interf.IStoreCameraCallback;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.store.model.interf.IStoreDefaultCallback;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.store.model.interf.IUploadPicCallback;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.bean.IUPYun;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.utils.Constant;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description：门店管理类
 */
public class CStoreManager implements IStoreFactory {

    /**
     * Created lazily by getInstance and then shared by every caller.
     */
    private static CStoreManager instance;
    public CStoreNetwork mStoreNetwork;
    private CStoreDatabase mStoreDatabase;

    /**
     * Both collaborators are built once, here; the database gets its context from
     * NewBaseApplication.
     */
    private CStoreManager() {
        mStoreNetwork = new CStoreNetwork();
        mStoreDatabase = new CStoreDatabase(NewBaseApplication.getAppContext());
    }

    public static CStoreManager getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // building a manager.
            synchronized (CStoreManager.class) {
                if (instance == null)
                    instance = new CStoreManager();
            }
        }
        return instance;
    }

    public CStoreDatabase getStoreDateBase() {
        return mStoreDatabase;
    }

    /** Fills the area table that the add-store wheels read from the server's districts. */
    public void requestStoreArea() {
        mStoreNetwork.requestStoreArea(new BaseIF<CStoreNetwork.StoreAreaEntity>() {
            @Override
            public void onSuccess(CStoreNetwork.StoreAreaEntity response) {
                // A response without data leaves the stored area table as it was; otherwise the
                // whole table is replaced with the new list.
                if (response.data != null) mStoreDatabase.replaceStoreArea(new ArrayList<IStoreArea>(response.data));
            }

            @Override
            public void onFailed(VolleyEntity response) {
            }
        });
    }

    /**
     * The stores with the given ids (comma-separated), or every store for none. A failed request
     * delivers an empty list, so the caller always goes on.
     */
    @Override
    public void deliveryStoreList(final String storeIds, final IStoreCallback<List<IStoreList>> callback) {
        queryStoreList(storeIds, new IStoreListCallback<List<IStoreList>>() {
            @Override
            public void onStoreListSuccess(List<IStoreList> list) {
                // Only the unfiltered query refreshes Constant.allStoreList, so a filtered subset
                // never takes the place of the full list.
                if (TextUtils.isEmpty(storeIds))
                    Constant.allStoreList = list;
                callback.onDeliveryStoreList(list);
            }

            @Override
            public void onStoreListFailed(VolleyEntity error) {
                callback.onDeliveryStoreList(new ArrayList<IStoreList>());
            }
        });
    }

    public void queryStoreList(String storeIds, final IStoreListCallback<List<IStoreList>> callback) {
        NameValueUtils params = new NameValueUtils();
        if (!TextUtils.isEmpty(storeIds))
            params.put("store_ids", storeIds);
        requestStoreList(params, callback);
    }

    /**
     * Full store records filtered by ids, area and a name keyword, each only when given. Their
     * channel lists stay unfilled: no caller asks for them (withChannel is always false).
     */
    public void queryStoreListWithChannel(String storeIds, String areaId, boolean withChannel, String keyword, final IStoreListCallback<List<IStoreList2>> callback) {
        NameValueUtils params = new NameValueUtils();
        if (!TextUtils.isEmpty(storeIds))
            params.put("store_ids", storeIds);
        if (!TextUtils.isEmpty(areaId))
            params.put("area_id", areaId);
        if (!TextUtils.isEmpty(keyword))
            params.put("keyword", keyword);
        requestStoreList(params, callback);
    }

    /**
     * T is chosen by the caller's callback (IStoreList or IStoreList2), and the cast to it is
     * unchecked because of erasure, so each CStoreList record must also be of that type.
     */
    @SuppressWarnings("unchecked")
    private <T> void requestStoreList(NameValueUtils params, final IStoreListCallback<List<T>> callback) {
        mStoreNetwork.requestStoreList(params, new BaseIF<CStoreNetwork.StoreListEntity>() {
            @Override
            public void onSuccess(CStoreNetwork.StoreListEntity response) {
                // Missing data gives an empty list, so the success callback never receives null.
                List<T> list = new ArrayList<>();
                if (response.data != null) {
                    for (IStoreList2 store : response.data) {
                        // paserSortLetter runs on each record before the list is handed on, so
                        // callers get records it has already processed.
                        store.paserSortLetter();
                        list.add((T) store);
                    }
                }
                callback.onStoreListSuccess(list);
            }

            @Override
            public void onFailed(VolleyEntity response) {
                callback.onStoreListFailed(response);
            }
        });
    }

    public void requestStoreChannel(String storeId, IStoreChannelCallback<List<IStoreChannel>> callback) {
        mStoreNetwork.requestStoreChannel(storeId, callback);
    }

    /**
     * The channel's fields as a map (the names the server uses), for createStoreChannel.
     */
    public void queryStoreChannel(String storeId, final String deviceAutoId, final String channelId, final IStoreChannelCallback<Map<String, String>> callback) {
        // Fetches all of the store's channels and picks the first one whose device auto id and
        // channel id both match.
        mStoreNetwork.requestStoreChannel(storeId, new IStoreChannelCallback<List<IStoreChannel>>() {
            @Override
            public void onStoreChannelSuccess(List<IStoreChannel> list) {
                for (IStoreChannel channel : list) {
                    if (channel.getDeviceAutoId().equals(deviceAutoId) && channel.getChannelID().equals(channelId)) {
                        // Gson writes the channel as JSON and reads it back as a Map<String,
                        // String>, so the keys are the channel's JSON field names.
                        Gson gson = new Gson();
                        callback.onStoreChannelSuccess(gson.<Map<String, String>>fromJson(gson.toJson(channel),
                                new TypeToken<Map<String, String>>() {}.getType()));
                        return;
                    }
                }
                // Reached when the list is empty or no channel matches; the failure carries code
                // "-1" and names the pair that was asked for.
                callback.onStoreChannelFailed(new VolleyEntity("-1", "no channel " + deviceAutoId + "/" + channelId));
            }

            @Override
            public void onStoreChannelFailed(VolleyEntity error) {
                callback.onStoreChannelFailed(error);
            }
        });
    }

    /**
     * The reverse of queryStoreChannel: the map becomes JSON, which becomes a CStoreChannel. Keys
     * missing from the map leave the matching fields at their defaults.
     */
    public IStoreChannel createStoreChannel(Map<String, String> maps) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(maps), CStoreChannel.class);
    }

    /**
     * This and the requests that follow hand the caller's callback straight to CStoreNetwork,
     * which reports the answer or the Volley error.
     */
    public void requestStoreCamera(String storeId, IStoreCameraCallback<List<IStoreCamera>> callback) {
        mStoreNetwork.requestStoreCamera(storeId, callback);
    }

    public void requestStoreCameraStatus(String deviceAutoId, IStoreDefaultCallback<IStoreCameraState> callback) {
        mStoreNetwork.requestStoreCameraStatus(deviceAutoId, callback);
    }

    public void requestDeviceFunction(String deviceAutoId, String channelId, BaseIF<DeviceFunctionEntity> callback) {
        mStoreNetwork.requestDeviceFunction(deviceAutoId, channelId, callback);
    }

    public void requestUPYun(IStoreDefaultCallback<IUPYun> callback) {
        mStoreNetwork.requestUPYun(callback);
    }

    public void requestUploadShotPic(Map<String, String> params, IUploadPicCallback<String> callback) {
        mStoreNetwork.requestUploadShotPic(params, callback);
    }

    public void replaceStoreHistory(IStoreChannel channel, String picPath) {
        mStoreDatabase.replaceStoreHistory(channel, picPath);
    }
}
