package com.dramerio.model.membermanage.listener;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Result of a CMemberManageManager request: success for code "0", failed otherwise.
 */
public interface MemberCallBackListener<T> {
    void onRequestSuccess(T response);

    void onRequestFailed(VolleyEntity response);
}
