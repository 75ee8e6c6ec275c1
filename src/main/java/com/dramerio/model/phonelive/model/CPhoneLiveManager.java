/*
 * Singleton that sends the phone live GET requests on the shared Volley queue: one asks for a
 * serial number for this phone, the other lists the phone cameras. Each method builds a versioned
 * URL, has Gson parse the response into its entity, and passes that entity or the VolleyEntity
 * failure to its own callback. Neither method looks at the entity's data, so callers must handle a
 * null data field themselves. The callback must be non-null, because it is called on both
 * outcomes.
 */
package com.dramerio.model.phonelive.model;

import com.dramerio.model.phonelive.http.entity.PhoneListEntity;
import com.dramerio.model.phonelive.http.entity.PhoneSNEntity;
import com.dramerio.model.phonelive.model.interf.IPhoneLiveCreateSNCallback;
import com.dramerio.model.phonelive.model.interf.IPhoneLiveListCallback;
import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.google.gson.reflect.TypeToken;

/**
 * Description：手机直播管理类
 */
public class CPhoneLiveManager {

    /**
     * Joined to Common.URL.HOST_BASE and passed to Common.builderUrl with version V1.
     */
    public static final String URL_PHONE_SN = "/phone/create_sn?";

    private static CPhoneLiveManager instance;

    /**
     * Created on first use; synchronized so that concurrent first calls share one instance.
     */
    public static synchronized CPhoneLiveManager getInstance() {
        if (instance == null)
            instance = new CPhoneLiveManager();
        return instance;
    }

    /**
     * A serial number for this phone as a new live camera.
     */
    public void requestPhoneCreateSN(final IPhoneLiveCreateSNCallback<PhoneSNEntity> callback) {
        String url = Common.builderUrl(Common.URL.HOST_BASE + URL_PHONE_SN, Common.AV.V1);
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<PhoneSNEntity>(HttpRequest.toBaseIF(new BaseIF<PhoneSNEntity>() {
            @Override
            public void onSuccess(PhoneSNEntity response) {
                callback.onPhoneLiveCreateSNHTTPSuccess(response);
            }

            @Override
            public void onFailed(VolleyEntity response) {
                callback.onPhoneLiveCreateSNHTTPFailed(response);
            }
        })).createGsonRequestByGet(url, new TypeToken<PhoneSNEntity>() {}));
    }

    /**
     * The phone cameras of the company (every device added by the app).
     */
    public void requestPhoneList(final IPhoneLiveListCallback<PhoneListEntity> callback) {
        // The path comes from Common.URL and the version is the same V1.
        String url = Common.builderUrl(Common.URL.HOST_BASE + Common.URL.URL_ALL_PHONE_DEVICE_LIST, Common.AV.V1);
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<PhoneListEntity>(HttpRequest.toBaseIF(new BaseIF<PhoneListEntity>() {
            @Override
            public void onSuccess(PhoneListEntity response) {
                callback.onPhoneLiveListHTTPSuccess(response);
            }

            @Override
            public void onFailed(VolleyEntity response) {
                callback.onPhoneLiveListHTTPFailed(response);
            }
        })).createGsonRequestByGet(url, new TypeToken<PhoneListEntity>() {}));
    }
}
