/*
 * Builds GsonRequests whose Volley success and error both end in one RequestListener, with errors
 * turned into a VolleyEntity. The static adapters route that listener's results by the answer's
 * code, either to a BaseIF or onto the EventBus. typeOf finds the type to parse from the type
 * argument a callback declares.
 */
package com.dramerio.model.thridpart.volley;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Builds GsonRequests whose answer, or failure, goes to one RequestListener.
 */
public class HttpRequest<T> {

    public interface RequestListener<T> {
        void onRequestSuccess(T response);

        void onRequestFailed(VolleyEntity volleyEntity);
    }

    private final RequestListener<T> mListener;

    public HttpRequest(RequestListener<T> listener) {
        mListener = listener;
    }

    public GsonRequest<T> createGsonRequestByGet(String url, TypeToken<T> type) {
        // A GET carries no params and no extra headers.
        return create(Request.Method.GET, url, null, null, type.getType());
    }

    public GsonRequest<T> createGsonRequestByPost(String url, Map<String, String> params, Map<String, String> headers, TypeToken<T> type) {
        return create(Request.Method.POST, url, params, headers, type.getType());
    }

    public GsonRequest<T> create(int method, String url, Map<String, String> params, Map<String, String> headers, Type type) {
        return new GsonRequest<T>(method, url, params, headers, type, new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                mListener.onRequestSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListener.onRequestFailed(toVolleyEntity(error));
            }
        });
    }

    private static VolleyEntity toVolleyEntity(VolleyError error) {
        // The code is -1 when the request got no HTTP answer at all, as with a timeout or no
        // connection; otherwise it is the HTTP status, such as 500.
        String code = error.networkResponse == null ? "-1" : String.valueOf(error.networkResponse.statusCode);
        // The message is the error's toString, which gives its class name and detail.
        return new VolleyEntity(code, error.toString());
    }

    /** Hands an answer with code "0" to onSuccess; any other code and a failed request to onFailed. */
    public static <E extends BaseEntity> RequestListener<E> toBaseIF(final BaseIF<E> callback) {
        return new RequestListener<E>() {
            @Override
            public void onRequestSuccess(E response) {
                // "0".equals keeps a missing code from throwing, and such an answer goes to
                // onFailed with a null code.
                if ("0".equals(response.getCode())) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                callback.onFailed(volleyEntity);
            }
        };
    }

    /** Posts an answer with code "0" on the EventBus; any other code and a failed request as a VolleyEntity. */
    public static <E extends BaseEntity> RequestListener<E> toEventBus() {
        return new RequestListener<E>() {
            @Override
            public void onRequestSuccess(E response) {
                if ("0".equals(response.getCode())) {
                    EventBus.getDefault().post(response);
                } else {
                    // Failures are posted as a VolleyEntity, so subscribers can tell them apart
                    // from successes by type.
                    EventBus.getDefault().post(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        };
    }

    /** The entity type a callback is written for: the type argument of its BaseIF. */
    public static Type typeOf(BaseIF<?> callback) {
        // Only the interfaces named by the callback's own class are searched. An anonymous new
        // BaseIF<X>() {...} gives X, while a lambda, or a class that gets BaseIF through a
        // superclass, falls back to BaseEntity.
        for (Type t : callback.getClass().getGenericInterfaces()) {
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == BaseIF.class) {
                return ((ParameterizedType) t).getActualTypeArguments()[0];
            }
        }
        return BaseEntity.class;
    }
}
