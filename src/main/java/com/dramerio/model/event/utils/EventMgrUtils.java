/*
 * Gives the event module one shared PermissionFactory, which asks CPermissionManager whether the
 * user may use a function and reports the answer through IPermissionCallback.
 */
package com.dramerio.model.event.utils;

import com.dramerio.model.permission.model.CPermissionManager;
import com.dramerio.model.permission.model.interf.IUserFunctionCallback;
import com.dramerio.model.thridpart.module.factory.IPermissionCallback;
import com.dramerio.model.thridpart.volley.VolleyEntity;

/** The event module's access to the user's rights. */
public class EventMgrUtils {
    private static EventMgrUtils instance;
    /**
     * Created once with the singleton, so every caller gets the same factory.
     */
    private final PermissionFactory mPermissionFactory = new PermissionFactory();

    /**
     * Lazily creates the single instance under the class lock.
     */
    public static synchronized EventMgrUtils getInstance() {
        if (instance == null) {
            instance = new EventMgrUtils();
        }
        return instance;
    }

    public PermissionFactory getPermissionFactory() {
        return mPermissionFactory;
    }

    public static class PermissionFactory {
        /** Whether the user's role grants the function; false when it can't be asked. */
        public void checkUserFunction(String functionCode, final IPermissionCallback<Boolean> callback) {
            CPermissionManager.getInstance().queryUserFunction(functionCode, new IUserFunctionCallback<Boolean>() {
                @Override
                public void onUserFunctionHTTPSuccess(Boolean has) {
                    // The server's answer is passed on as received; only the failure path
                    // substitutes false.
                    callback.onPermissionResult(has);
                }

                @Override
                public void onUserFunctionHTTPFailed(VolleyEntity entity) {
                    callback.onPermissionResult(false);
                }
            });
        }
    }
}
