/*
 * A lazily created singleton holds the last store-and-device list fetched from the report host.
 * requestAllList queues a GET and, on success, replaces the held list with the response's data.
 * getAllList returns whatever is held: null until the first success, and the previous list while a
 * load is still in flight.
 */
package com.dramerio.model.passengeranalyzer.utils;

import com.android.volley.Request;
import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerDeviceEntity;
import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.List;

/**
 * Holds the stores and passenger-counting devices the comparison options choose from, loaded
 * from the server when the analysis centre opens.
 */
public class ChooseDeviceUtil {
    private static final String URL_DEVICE_LIST = "/keliu/device_list?";
    private static ChooseDeviceUtil instance;
    private List<AnalyzerDeviceEntity.Stores> mAllList;

    /**
     * Synchronized so concurrent first calls can't create two instances.
     */
    public static synchronized ChooseDeviceUtil getInstance() {
        if (instance == null) {
            instance = new ChooseDeviceUtil();
        }
        return instance;
    }

    public List<AnalyzerDeviceEntity.Stores> getAllList() {
        return mAllList;
    }

    public void requestAllList() {
        String url = Common.builderUrl(Common.URL.HOST_REPORT + URL_DEVICE_LIST, Common.AV.V1);
        BaseIF<AnalyzerDeviceEntity> callback = new BaseIF<AnalyzerDeviceEntity>() {
            @Override
            public void onSuccess(AnalyzerDeviceEntity response) {
                mAllList = response.data;
            }

            // A failed load keeps the previous list, so getAllList may then return older data or
            // null.
            @Override
            public void onFailed(VolleyEntity response) {
            }
        };
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<AnalyzerDeviceEntity>(HttpRequest.toBaseIF(callback))
                .create(Request.Method.GET, url, null, null, AnalyzerDeviceEntity.class));
    }
}
