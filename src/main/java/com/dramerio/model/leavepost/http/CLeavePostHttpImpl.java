/*
 * Builds the receiver list URL from the leave-post host, its path and version V1. It then queues a
 * GET request whose Gson-parsed UserListEntity is posted to the EventBus.
 */
package com.dramerio.model.leavepost.http;

import com.dramerio.model.leavepost.db.bean.UserListEntity;
import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.google.gson.reflect.TypeToken;

/**
 * Leave-post requests on the leave-post host.
 */
public class CLeavePostHttpImpl implements ILeavePostHttpDao {
    private static final String URL_ALL_RECEIVE_PEOPLE = "/receiver/all?";

    @Override
    public void getAllReceivePeople() {
        String url = Common.builderUrl(Common.URL.HOSTURL_LEAVEPOST + URL_ALL_RECEIVE_PEOPLE, Common.AV.V1);
        // The empty anonymous TypeToken subclass keeps the generic type that Gson needs to parse
        // into UserListEntity.
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<UserListEntity>(HttpRequest.<UserListEntity>toEventBus())
                .createGsonRequestByGet(url, new TypeToken<UserListEntity>() {
                }));
    }
}
