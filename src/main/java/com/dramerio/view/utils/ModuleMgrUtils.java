package com.dramerio.view.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.logger.ILoggerCallback;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.google.gson.reflect.TypeToken;

import www.ulucu.com.push.UPushInterface;

/** Hands work from one module to another: event creation from a picture, push unbinding at logout. */
public class ModuleMgrUtils {
    private static final String URL_LOGOUT = "/user/logout?";
    private static ModuleMgrUtils instance;

    public static ModuleMgrUtils getInstance() {
        if (instance == null) {
            instance = new ModuleMgrUtils();
        }
        return instance;
    }

    /** Opens event creation with the picture as its "jump_extra". */
    public void onJumpActivityToEventCreate(Activity activity, IShotPicture picture) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("jump_extra", picture);
        Intent intent = new Intent("com.dramerio.view.activity.action.EventCenterCreateActivityV3").putExtras(bundle);
        activity.startActivityForResult(ActivityStackUtils.setPackageName(intent, activity), 100);
    }

    /**
     * Stops the push service and logs the user (and its push registration id) out on the server;
     * the answer goes to the callback: code "0" to onLoggerSuccess, anything else to onLoggerFailed.
     */
    public void unbindJPushToModule(Context context, final ILoggerCallback callback) {
        NameValueUtils params = new NameValueUtils();
        params.put("registration_id", UPushInterface.getRegistrationID(context));
        UPushInterface.stop();
        String url = Common.builderUrl(Common.URL.HOST_BASE + URL_LOGOUT, Common.AV.V1);
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if ("0".equals(response.getCode())) {
                    callback.onLoggerSuccess();
                } else {
                    callback.onLoggerFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                callback.onLoggerFailed(volleyEntity);
            }
        }).createGsonRequestByPost(url, params.params, null, new TypeToken<BaseEntity>() {}));
    }
}
