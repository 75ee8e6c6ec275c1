/*
 * Sends the event-delete request as a POST carrying the event id and reports the outcome only
 * through the EventBus. Both the success and the failure path post one DelEventBean, so a
 * subscriber gets an answer either way.
 */
package com.dramerio.model.event.http;

import com.google.gson.reflect.TypeToken;
import com.dramerio.model.event.http.entity.DelEventBean;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.volley.GsonRequest;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Event requests whose answers are posted on the EventBus.
 */
public class IEventHttpImpl implements IEventHttpDao {

    @Override
    public void requestDelEvent(String eventId) {
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("event_id", eventId);
        GsonRequest<DelEventBean> request = new HttpRequest<DelEventBean>(new HttpRequest.RequestListener<DelEventBean>() {
            @Override
            public void onRequestSuccess(DelEventBean response) {
                // A reply counts as success only when its code is "0"; other codes still post the
                // parsed bean, with isSuccess false.
                response.isSuccess = "0".equals(response.getCode());
                EventBus.getDefault().post(response);
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                DelEventBean bean = new DelEventBean();
                // The bean is built by hand because no body was parsed; its code is the Volley
                // code as text, or an empty string when no entity was given.
                bean.code = volleyEntity == null ? "" : String.valueOf(volleyEntity.getCode());
                bean.isSuccess = false;
                EventBus.getDefault().post(bean);
            }
        }).createGsonRequestByPost(HttpUrlBuilder.getInstance().builderUrlEventDel(), nvu.params, null, new TypeToken<DelEventBean>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }
}
